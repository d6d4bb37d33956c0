package com.obrevel.smartsuite.utils;

import android.util.Patterns;

/**
 * Checks for the account form fields.
 */
public class ValidationUtil {

    /**
     * Minimum password length.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    public static boolean isValidEmail(String email) {
        // Null counts as invalid instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A strong password has at least 8 characters, with at least one upper-case letter, one
     * lower-case letter and one digit; "Desk2019" passes, "desk2019" does not.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return false;
        }
        boolean hasUpper = false;
        boolean hasLower = false;
        boolean hasDigit = false;
        // Symbols are allowed but count toward none of the three.
        for (char c : password.toCharArray()) {
            // Unicode letters and digits count, not only A-Z and 0-9.
            if (Character.isUpperCase(c)) {
                hasUpper = true;
            } else if (Character.isLowerCase(c)) {
                hasLower = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasUpper && hasLower && hasDigit;
    }
}
