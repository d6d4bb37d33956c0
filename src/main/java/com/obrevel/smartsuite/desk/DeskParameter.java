/*
 * Lists the desk parameters known here, each with a numeric id and a length; the two motor preset
 * heights use ids 48 and 49, both with length 2.
 */
package com.obrevel.smartsuite.desk;

public enum DeskParameter {
    MOTOR_SITTING_PRESET(48, 2),
    MOTOR_STANDING_PRESET(49, 2);

    private int parameterId;
    private int parameterLength;


    DeskParameter(int parameterId, int parameterLength) {
        this.parameterId = parameterId;
        this.parameterLength = parameterLength;
    }

    public int parameterId() {
        return parameterId;
    }
    public int parameterLength() {
        return parameterLength;
    }
}
