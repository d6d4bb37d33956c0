package com.obrevel.smartsuite;

import android.app.Application;

import com.obrevel.smartsuite.internal.di.components.AppComponent;
import com.obrevel.smartsuite.storage.StorageManager;

import javax.inject.Inject;

/**
 * Shared base for app-wide managers. The constructor calls initializeDependencies(), so
 * storageManager is filled before a subclass constructor body runs.
 */
public abstract class BaseManager {

    /**
     * This must be the MainApplication, because getApplicationComponent casts it to that type.
     */
    protected Application application;

    @Inject
    public StorageManager storageManager;

    public BaseManager(Application application) {
        this.application = application;
        // This call runs before subclass field initialisers, so an override here sees its own
        // subclass fields still unset.
        initializeDependencies();
    }

    /**
     * Get the {@link AppComponent} for this app.
     *
     * @return {@link AppComponent}
     */
    protected AppComponent getApplicationComponent() {
        return ((MainApplication) application).getAppComponent();
    }

    /**
     * Injects the fields BaseManager declares; subclasses with fields of their own inject
     * themselves through their own overload instead.
     */
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }
}
