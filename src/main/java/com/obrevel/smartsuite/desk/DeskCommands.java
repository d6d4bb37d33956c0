/*
 * Holds command id constants for the desk protocol in request/response pairs, where each response
 * id is its request id plus one, e.g. CONNECTION_REQUEST 0x41 and CONNECTION_RESPONSE 0x42.
 */
package com.obrevel.smartsuite.desk;

public class DeskCommands {

    public static final int AUTHENTICATION_REQUEST = 0x43;
    public static final int AUTHENTICATION_RESPONSE = 0x44;

    /**
     * ConnectionRequestCommand writes this value as its one-byte command id field.
     */
    public static final int CONNECTION_REQUEST = 0x41;
    public static final int CONNECTION_RESPONSE = 0x42;

    public static final int ONBOARDING_COMPLETE = 0x45;
    public static final int ONBOARDING_COMPLETE_RESPONSE = 0x46;

    public static final int SESSION_REQUEST = 0x47;
    public static final int SESSION_REQUEST_RESPONSE = 0x48;

    public static final int USER_PREFERENCES = 0x49;
    public static final int USER_PREFERENCES_RESPONSE = 0x4A;
    public static final int TRIGGER_ANIMATION = 0x4B;
    public static final int TRIGGER_ANIMATION_RESPONSE = 0x4C;

    /**
     * These pairs lie in a lower range (0x0B to 0x23) than the block above, but keep the same
     * plus-one pairing.
     */
    public static final int CHECK_IN_OUT = 0x0D;
    public static final int CHECK_IN_OUT_RESPONSE = 0x0E;

    public static final int HEIGHT_FEEDBACK = 0x0B;
    public static final int HEIGHT_FEEDBACK_RESPONSE = 0x0C;

    public static final int GET_PARAMETER = 0x22;
    public static final int GET_PARAMETER_RESPONSE = 0x23;
    public static final int SET_PARAMETER = 0x20;
    public static final int SET_PARAMETER_RESPONSE = 0x21;
}
