/*
 * Stand-in for Fabric's Kit, which is not served here: the common type of the kits handed to
 * Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {

    /**
     * Names the kit: its class name.
     */
    public String getIdentifier() {
        return getClass().getName();
    }
}
