/*
 * Stand-in for the Bugfender SDK's internal FatalException (the served 0.8.4 has no internal
 * classes): a failed request that will not succeed when tried again.
 */
package com.bugfender.sdk.internal.core.network.http.errors;

import com.bugfender.sdk.internal.core.base.errors.SdkException;

public class FatalException extends SdkException {

    public FatalException(String message) {
        super(message);
    }
}
