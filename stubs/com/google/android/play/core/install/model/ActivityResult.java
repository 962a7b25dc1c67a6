// Stand-in for Play Core's update flow result codes
// (com.google.android.play.core.install.model.ActivityResult).
package com.google.android.play.core.install.model;

public final class ActivityResult {

    // Apart from Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
    public static final int RESULT_IN_APP_UPDATE_FAILED = 1;

    private ActivityResult() {
    }
}
