/*
 * A mutable switch that starts as ENABLED. When a loader holds a DISABLED value, SdkManager skips
 * that loader.
 */
package com.ads.fullscreen;

public class ConnectOptions {

    public enum Status {
        ENABLED, DISABLED
    }

    private Status status = Status.ENABLED;

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
