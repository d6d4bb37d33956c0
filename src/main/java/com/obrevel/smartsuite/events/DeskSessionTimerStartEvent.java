package com.obrevel.smartsuite.events;

/**
 * Event class to notify the app that the
 * session has started
 */
public class DeskSessionTimerStartEvent {
    /**
     * Carries the remaining time and the start time as given, with no check that they agree.
     */
    long sessionTimeRemaining;
    long sessionStartTime;

    public DeskSessionTimerStartEvent(long sessionTimeRemaining, long sessionStartTime) {
        this.sessionTimeRemaining = sessionTimeRemaining;
        this.sessionStartTime = sessionStartTime;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public long getSessionTimeRemaining() {
        return sessionTimeRemaining;
    }
}
