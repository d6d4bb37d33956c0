/*
 * Maps status codes read from desk responses to named errors, each with an Android string resource
 * for a user-facing message; DeskResponse looks codes up through valueOf(int).
 */
package com.obrevel.smartsuite.desk;

import android.content.Context;

import com.obrevel.smartsuite.R;

import java.util.HashMap;
import java.util.Map;

public enum DeskInterfaceError {

    SUCCESS (0, R.string.ble_command_success),
    USER_ID_INVALID (1, R.string.ble_error_user_id_invalid),
    CUSTOMER_ID_INVALID (2, R.string.ble_error_customer_id_invalid),
    DESK_UNASSIGNED (3, R.string.ble_error_desk_unassigned),
    COMM_NOT_AUTHORIZED (4, R.string.ble_error_comm_not_autorized),
    USER_NOT_AUTHORIZED (5, R.string.ble_error_user_not_authorized),
    DESK_NOT_AVAILABLE (6, R.string.ble_error_desk_not_available),
    DESK_NOT_A_HOTDESK (7, R.string.ble_error_desk_not_hotdesk),
    DESK_ALREADY_CHECKED_OUT (8, R.string.ble_error_desk_already_checked_out)
    ;


    private int value;
    private int errorMessage;


    /**
     * byteValue is the numeric status code; resourceId is resolved to text only when errorMessage
     * is called with a Context.
     */
    DeskInterfaceError(int byteValue, int resourceId) {
        value = byteValue;
        errorMessage = resourceId;
    }


    public String errorMessage(Context context) {
        return context.getString(errorMessage);
    }

    public int value() {
        return value;
    }

    /**
     * Filled once when the enum class initializes; the codes 0 to 8 are unique, so each maps to
     * exactly one constant.
     */
    private static Map<Integer, DeskInterfaceError> map = new HashMap<>();

    static {
        for (DeskInterfaceError interfaceError : DeskInterfaceError.values()) {
            map.put(interfaceError.value, interfaceError);
        }
    }

    /**
     * Unlike the generated valueOf(String), this overload returns null for a code with no
     * constant, e.g. 9, so callers must check for null.
     */
    public static DeskInterfaceError valueOf(int interfaceError) {
        return map.get(interfaceError);
    }

}
