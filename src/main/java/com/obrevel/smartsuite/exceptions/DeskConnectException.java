package com.obrevel.smartsuite.exceptions;

/**
 * Thrown when a command cannot be sent to the desk; deskConnected records whether the desk was
 * still connected when the command failed.
 */
public class DeskConnectException extends Exception {

    /**
     * Starts false because the constructor leaves it unset. Whoever throws must set it.
     */
    public boolean deskConnected;

    public DeskConnectException(String message) {
        super(message);
    }
}
