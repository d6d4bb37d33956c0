/*
 * Dagger members injector for BaseManager. On each injectMembers call it fetches a fresh value
 * from the provider and assigns it to the public storageManager field.
 */
package com.obrevel.smartsuite;

import com.obrevel.smartsuite.storage.StorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets storageManager on a BaseManager from the given provider.
 */
public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<StorageManager> storageManagerProvider;

  public BaseManager_MembersInjector(Provider<StorageManager> storageManagerProvider) {  
    this.storageManagerProvider = storageManagerProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {  
    // A null instance is refused before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storageManager = storageManagerProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<StorageManager> storageManagerProvider) {  
    return new BaseManager_MembersInjector(storageManagerProvider);
  }
}
