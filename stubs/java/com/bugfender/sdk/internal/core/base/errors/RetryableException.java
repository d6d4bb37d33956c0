/*
 * Stand-in for the Bugfender SDK's internal RetryableException (the served 0.8.4 has no internal
 * classes): a failed request that may succeed when tried again.
 */
package com.bugfender.sdk.internal.core.base.errors;

public class RetryableException extends SdkException {

    public RetryableException(String message) {
        super(message);
    }
}
