/*
 * Creates StorageManager objects by passing the provider's Application into
 * AppModule.provideStorageManager; the user profile helper factory takes a provider of this type
 * as its input.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.storage.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStorageManagerFactory implements Factory<StorageManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideStorageManagerFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StorageManager get() {  
    // Nothing is cached here: each get() call reaches the module again, and a null result throws.
    return Preconditions.checkNotNull(module.provideStorageManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StorageManager> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideStorageManagerFactory(module, applicationProvider);
  }

  /**
   * Bypasses the provider and the null check for callers that already have the Application.
   */
  public static StorageManager proxyProvideStorageManager(AppModule instance, Application application) {  
    return instance.provideStorageManager(application);
  }
}
