/*
 * Adapts AppModule.provideApplication() to a Factory so bindings that need the Application can
 * request it. get() asks the module on every call and rejects null, while proxyProvideApplication
 * skips that check.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the Application held by AppModule; the root that the other app bindings build from.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Application get() {  
    // A null from the module throws NullPointerException here, so it never reaches anything built
    // from the Application.
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Application proxyProvideApplication(AppModule instance) {  
    return instance.provideApplication();
  }
}
