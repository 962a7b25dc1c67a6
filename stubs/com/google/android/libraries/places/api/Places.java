// Stand-in for Google Places' entry point (com.google.android.libraries.places.api.Places).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /**
     * Ignores the context, which Google Places uses to set up its client.
     */
    public static void initialize(Context context, String key) {
        apiKey = key;
    }
}
