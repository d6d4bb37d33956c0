package com.obrevel.smartsuite;

import android.app.Application;

/**
 * App-wide holder of the device's system features, built once by AppModule and injected into the
 * screens that ask for it.
 */
public class SystemFeatures {

    /**
     * Holding the Application context keeps no screen alive.
     */
    private final Application application;

    public SystemFeatures(Application application) {
        this.application = application;
    }
}
