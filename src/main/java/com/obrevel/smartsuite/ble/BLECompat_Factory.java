package com.obrevel.smartsuite.ble;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds BLECompat through its injected constructor, taking the Application from its provider each
 * time get() is called.
 */
public final class BLECompat_Factory implements Factory<BLECompat> {
  private final Provider<Application> applicationProvider;

  public BLECompat_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BLECompat get() {
    // Builds a new BLECompat on every call. This factory itself caches no instance.
    return new BLECompat(applicationProvider.get());
  }

  public static Factory<BLECompat> create(Provider<Application> applicationProvider) {
    return new BLECompat_Factory(applicationProvider);
  }
}
