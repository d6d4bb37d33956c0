/*
 * Produces DeskInteractor objects by taking the current Application from its provider and handing
 * it to AppModule.provideDeskInteractor. get() repeats that call each time it runs, since the
 * factory stores no result, and it throws if the module returns null. create() builds the factory
 * from a module and a provider; proxyProvideDeskInteractor skips both the provider lookup and the
 * null check.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.interactor.DeskInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeskInteractorFactory implements Factory<DeskInteractor> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDeskInteractorFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeskInteractor get() {  
    return Preconditions.checkNotNull(module.provideDeskInteractor(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeskInteractor> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideDeskInteractorFactory(module, applicationProvider);
  }

  public static DeskInteractor proxyProvideDeskInteractor(AppModule instance, Application application) {  
    return instance.provideDeskInteractor(application);
  }
}
