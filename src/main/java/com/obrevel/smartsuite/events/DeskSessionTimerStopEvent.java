package com.obrevel.smartsuite.events;

/**
 * Event class to notify the app that
 * the session timer has been stopped
 */
public class DeskSessionTimerStopEvent {

}
