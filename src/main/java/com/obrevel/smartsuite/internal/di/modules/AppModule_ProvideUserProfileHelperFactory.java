/*
 * Produces the UserProfileHelper by pulling a StorageManager from its provider and passing it to
 * AppModule.provideUserProfileHelper, which loads the stored profile into the helper. Unlike the
 * other factories here, its input is another provided manager rather than the Application.
 */
package com.obrevel.smartsuite.internal.di.modules;

import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserProfileHelperFactory implements Factory<UserProfileHelper> {
  private final AppModule module;

  private final Provider<StorageManager> storageManagerProvider;

  public AppModule_ProvideUserProfileHelperFactory(AppModule module, Provider<StorageManager> storageManagerProvider) {  
    this.module = module;
    this.storageManagerProvider = storageManagerProvider;
  }

  @Override
  public UserProfileHelper get() {  
    // The StorageManager is resolved only when get() runs; errors from reading the profile are
    // absorbed inside the module method, so this throws only if that method returns null.
    return Preconditions.checkNotNull(module.provideUserProfileHelper(storageManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserProfileHelper> create(AppModule module, Provider<StorageManager> storageManagerProvider) {  
    return new AppModule_ProvideUserProfileHelperFactory(module, storageManagerProvider);
  }

  public static UserProfileHelper proxyProvideUserProfileHelper(AppModule instance, StorageManager storageManager) {  
    return instance.provideUserProfileHelper(storageManager);
  }
}
