/*
 * Supplies MessagesManager objects through AppModule.provideMessagesManager, using the Application
 * that the stored provider returns.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.managers.MessagesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMessagesManagerFactory implements Factory<MessagesManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideMessagesManagerFactory(AppModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessagesManager get() {  
    // Each call builds a new manager through the module, and that manager starts device token
    // registration in its own constructor; the factory keeps nothing between calls and rejects a
    // null result.
    return Preconditions.checkNotNull(module.provideMessagesManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessagesManager> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideMessagesManagerFactory(module, applicationProvider);
  }

  /**
   * Invokes the module method with a given Application and returns its result unchecked.
   */
  public static MessagesManager proxyProvideMessagesManager(AppModule instance, Application application) {  
    return instance.provideMessagesManager(application);
  }
}
