/*
 * Request body holding one session end time as a long, set only at construction.
 */
package com.obrevel.smartsuite.models;

public class ExtendSessionRequest {
    private long SessionEnd;

    public ExtendSessionRequest(long SessionEnd) {
        this.SessionEnd = SessionEnd;
    }

    public long getSessionEnd() {
        return SessionEnd;
    }
}
