/*
 * Stand-in for Fabric, which is not served here: keeps the kits it is started with and reports
 * whether it has been started; it reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * Starts Fabric with the given kits; once started, later calls return the same instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(new ArrayList<>(Arrays.asList(kits)));
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /**
     * The started kit of the given class, or null when Fabric was not started with one.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        // Gives null here before Fabric.with; Fabric throws IllegalStateException instead.
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (kitClass.isInstance(kit)) {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }
}
