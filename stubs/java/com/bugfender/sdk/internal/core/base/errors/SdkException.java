/*
 * Stand-in for the Bugfender SDK's internal SdkException (the served 0.8.4 has no internal
 * classes): the error an upload request ends with.
 */
package com.bugfender.sdk.internal.core.base.errors;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
