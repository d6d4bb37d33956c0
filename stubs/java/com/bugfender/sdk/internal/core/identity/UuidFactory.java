/*
 * Stand-in for the Bugfender SDK's internal UuidFactory (the served 0.8.4 has no internal
 * classes): makes a new UUID from an identifier.
 */
package com.bugfender.sdk.internal.core.identity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UuidFactory {

    private UuidFactory() {
    }

    /**
     * A name-based UUID over the identifier and a random part, so each call gives a new id.
     */
    public static UUID fromIdentifier(String identifier) {
        return UUID.nameUUIDFromBytes((identifier + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
    }
}
