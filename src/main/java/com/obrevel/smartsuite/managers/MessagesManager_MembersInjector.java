/*
 * Fills the storageManager field of a MessagesManager from a StorageManager provider.
 * injectMembers rejects a null target with a NullPointerException and then assigns the provider's
 * current value. create wraps a provider in a new injector.
 */
package com.obrevel.smartsuite.managers;

import com.obrevel.smartsuite.storage.StorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesManager_MembersInjector implements MembersInjector<MessagesManager> {
  private final Provider<StorageManager> storageManagerProvider;

  public MessagesManager_MembersInjector(Provider<StorageManager> storageManagerProvider) {  
    this.storageManagerProvider = storageManagerProvider;
  }

  @Override
  public void injectMembers(MessagesManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storageManager = storageManagerProvider.get();
  }

  public static MembersInjector<MessagesManager> create(Provider<StorageManager> storageManagerProvider) {  
    return new MessagesManager_MembersInjector(storageManagerProvider);
  }
}
