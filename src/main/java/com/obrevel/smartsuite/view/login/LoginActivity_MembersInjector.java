/*
 * Sets a LoginActivity's storage manager and user profile helper fields from two providers. create
 * and the constructor only store the providers, and no value is read from them until injectMembers
 * runs, so one injector can fill any number of activities.
 */
package com.obrevel.smartsuite.view.login;

import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a LoginActivity from the two providers.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Asked for a value once per injectMembers call, never at construction.
   */
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  public LoginActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    return new LoginActivity_MembersInjector(storageManagerProvider, userProfileHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity fails here with a message, before either provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers afresh, so whether two activities share one StorageManager
    // depends on how those providers are scoped.
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
  }
}
