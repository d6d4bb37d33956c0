/*
 * Wraps AppModule.provideSystemFeatures as a Factory, resolving the Application argument from its
 * provider only when an instance is asked for.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.SystemFeatures;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSystemFeaturesFactory implements Factory<SystemFeatures> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideSystemFeaturesFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SystemFeatures get() {  
    // Calls the module anew on every get(); a null SystemFeatures from the module throws a
    // NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(module.provideSystemFeatures(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemFeatures> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideSystemFeaturesFactory(module, applicationProvider);
  }

  /**
   * Same module call with a caller-supplied Application, no provider and no null check.
   */
  public static SystemFeatures proxyProvideSystemFeatures(AppModule instance, Application application) {  
    return instance.provideSystemFeatures(application);
  }
}
