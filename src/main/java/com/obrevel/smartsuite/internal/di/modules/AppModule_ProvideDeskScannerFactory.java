/*
 * Produces the BLEScannerService bound through AppModule.provideDeskScanner, feeding it the
 * Application taken from the injected provider.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.services.BLEScannerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeskScannerFactory implements Factory<BLEScannerService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDeskScannerFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BLEScannerService get() {  
    // Keeps no instance of its own, so every call builds through the module again; a null return
    // fails with the given message.
    return Preconditions.checkNotNull(module.provideDeskScanner(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BLEScannerService> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideDeskScannerFactory(module, applicationProvider);
  }

  /**
   * Calls the module directly with a supplied Application, without the provider lookup or the null
   * check.
   */
  public static BLEScannerService proxyProvideDeskScanner(AppModule instance, Application application) {  
    return instance.provideDeskScanner(application);
  }
}
