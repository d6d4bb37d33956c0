package com.obrevel.smartsuite.events;

/**
 * Event class to notify the app
 * that updates to the session timer
 * have occured
 */
public class DeskSessionTimerUpdateEvent {
    long sessionTimeRemaining;
    long sessionTimeElapsed;

    /**
     * Remaining and elapsed time are passed as given, and nothing here keeps their sum fixed.
     */
    public DeskSessionTimerUpdateEvent(long sessionTimeRemaining, long sessionTimeElapsed) {
        this.sessionTimeRemaining = sessionTimeRemaining;
        this.sessionTimeElapsed = sessionTimeElapsed;
    }

    public long getSessionTimeElapsed() {
        return sessionTimeElapsed;
    }

    public long getSessionTimeRemaining() {
        return sessionTimeRemaining;
    }
}
