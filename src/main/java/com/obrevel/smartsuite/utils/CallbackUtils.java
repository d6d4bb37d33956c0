package com.obrevel.smartsuite.utils;

import android.app.Activity;

/**
 * Helpers for fragments that talk to their host activity through a callbacks interface.
 */
public class CallbackUtils {

    /**
     * Returns the activity as the fragment's callbacks type, or throws IllegalStateException when
     * the activity does not implement it.
     */
    public static <T> T assertCallbacks(Object fragment, Activity activity, Class<T> callbacksClass) {
        // A null activity does not give IllegalStateException; it throws NullPointerException
        // while building the message.
        if (!callbacksClass.isInstance(activity)) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " must implement "
                    + fragment.getClass().getSimpleName() + "." + callbacksClass.getSimpleName());
        }
        // After the isInstance check this cast cannot fail.
        return callbacksClass.cast(activity);
    }
}
