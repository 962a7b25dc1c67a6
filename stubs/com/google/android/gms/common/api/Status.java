// Stand-in for Google Play services' result status (com.google.android.gms.common.api.Status).
package com.google.android.gms.common.api;

public class Status {

    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return statusMessage;
    }
}
