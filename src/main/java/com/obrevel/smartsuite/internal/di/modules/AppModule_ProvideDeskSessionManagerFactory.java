/*
 * Bridges AppModule.provideDeskSessionManager to the Factory interface, resolving the Application
 * argument through a provider at the moment an instance is requested.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.desk.DeskSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeskSessionManagerFactory implements Factory<DeskSessionManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDeskSessionManagerFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeskSessionManager get() {  
    // The Application is fetched from the provider on each call rather than at construction, and a
    // null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(module.provideDeskSessionManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeskSessionManager> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideDeskSessionManagerFactory(module, applicationProvider);
  }

  /**
   * Direct path for callers that already hold the module and an Application; no null check is
   * applied.
   */
  public static DeskSessionManager proxyProvideDeskSessionManager(AppModule instance, Application application) {  
    return instance.provideDeskSessionManager(application);
  }
}
