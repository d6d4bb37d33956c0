/*
 * Fills a SplashActivity's injected fields from the providers given at construction. create is a
 * static factory for the same constructor. injectMembers sets every field by calling each matching
 * provider's get(). The two static helpers set a single field each. The instance must be non-null.
 */
package com.obrevel.smartsuite.view.splash;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<BLECompat> bleCompatProvider;

  public SplashActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.bleCompatProvider = bleCompatProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new SplashActivity_MembersInjector(
        storageManagerProvider, userProfileHelperProvider, bleCompatProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The null check comes before any assignment, so a null instance fails with no field touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseActivity) instance).storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    // storageManager is fetched from its provider a second time for SplashActivity's own field,
    // after BaseActivity's field was set just above. Whether both get() calls return one object
    // depends on how the provider is scoped.
    instance.storageManager = storageManagerProvider.get();
    instance.bleCompat = bleCompatProvider.get();
  }

  public static void injectStorageManager(
      SplashActivity instance, Provider<StorageManager> storageManagerProvider) {
    instance.storageManager = storageManagerProvider.get();
  }

  /**
   * Sets bleCompat alone and leaves the other fields as they are.
   */
  public static void injectBleCompat(SplashActivity instance, Provider<BLECompat> bleCompatProvider) {
    instance.bleCompat = bleCompatProvider.get();
  }
}
