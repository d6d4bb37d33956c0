/*
 * Request body holding one session end time as a long, set at construction.
 */
package com.obrevel.smartsuite.models;

public class StartSessionRequest {
    private long SessionEnd;

    public StartSessionRequest(long SessionEnd) {
        this.SessionEnd = SessionEnd;
    }

    public long getSessionEnd() {
        return SessionEnd;
    }
}
