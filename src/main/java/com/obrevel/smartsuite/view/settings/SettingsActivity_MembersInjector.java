/*
 * Fills a SettingsActivity's injected fields from two providers. As with the profile screen, the
 * StorageManager is written both to BaseActivity's field, through a cast, and to the subclass
 * field that hides it, and each write makes a separate provider.get() call. The static create
 * method only wraps the constructor.
 */
package com.obrevel.smartsuite.view.settings;

import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector
    implements MembersInjector<SettingsActivity> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  public SettingsActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {
    return new SettingsActivity_MembersInjector(storageManagerProvider, userProfileHelperProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseActivity) instance).storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    instance.storageManager = storageManagerProvider.get();
  }
}
