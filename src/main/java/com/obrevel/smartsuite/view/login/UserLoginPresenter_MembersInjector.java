/*
 * Fills the StorageManager field of a UserLoginPresenter from a Provider. injectMembers rejects a
 * null presenter with a NullPointerException that carries a message. The static
 * injectStorageManager sets the same field without that check.
 */
package com.obrevel.smartsuite.view.login;

import com.obrevel.smartsuite.storage.StorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLoginPresenter_MembersInjector
    implements MembersInjector<UserLoginPresenter> {
  private final Provider<StorageManager> storageManagerProvider;

  public UserLoginPresenter_MembersInjector(Provider<StorageManager> storageManagerProvider) {
    this.storageManagerProvider = storageManagerProvider;
  }

  public static MembersInjector<UserLoginPresenter> create(
      Provider<StorageManager> storageManagerProvider) {
    return new UserLoginPresenter_MembersInjector(storageManagerProvider);
  }

  @Override
  public void injectMembers(UserLoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so whether presenters share one StorageManager depends
    // on the provider's scope.
    instance.storageManager = storageManagerProvider.get();
  }

  public static void injectStorageManager(
      UserLoginPresenter instance, Provider<StorageManager> storageManagerProvider) {
    instance.storageManager = storageManagerProvider.get();
  }
}
