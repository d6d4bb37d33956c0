/*
 * Fills a BaseActivity's storageManager and userProfileHelper fields by calling get() on the two
 * providers it was built with. create is a static factory equivalent to the constructor.
 */
package com.obrevel.smartsuite.view.common;

import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  public BaseActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Rejects a null instance before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether activities share one instance depends on how
    // each provider is set up.
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    return new BaseActivity_MembersInjector(storageManagerProvider, userProfileHelperProvider);
  }
}
