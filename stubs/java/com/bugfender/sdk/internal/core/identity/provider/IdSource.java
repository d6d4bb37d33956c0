/*
 * Stand-in for the Bugfender SDK's internal IdSource (the served 0.8.4 has no internal classes):
 * gives the identifier that new ids are made from.
 */
package com.bugfender.sdk.internal.core.identity.provider;

public interface IdSource {

    String getIdentifier();
}
