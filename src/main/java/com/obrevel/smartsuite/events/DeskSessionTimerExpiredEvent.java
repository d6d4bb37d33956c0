package com.obrevel.smartsuite.events;

/**
 * Event class to notify the app that
 * the session timer has expired
 */
public class DeskSessionTimerExpiredEvent {

}
