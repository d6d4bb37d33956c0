/*
 * Dagger members injector for BleDeskSessionTime. It holds one provider for each injected field
 * and fills the fragment's storage manager, desk interactor, user profile helper and BLE compat
 * fields from them in injectMembers. Each injection asks every provider again, so whether
 * instances are shared depends on the providers' scopes.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleDeskSessionTime_MembersInjector implements MembersInjector<BleDeskSessionTime> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<BLECompat> bleCompatProvider;

  public BleDeskSessionTime_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.deskInteractorProvider = deskInteractorProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.bleCompatProvider = bleCompatProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<BleDeskSessionTime> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new BleDeskSessionTime_MembersInjector(
        storageManagerProvider,
        deskInteractorProvider,
        userProfileHelperProvider,
        bleCompatProvider);
  }

  @Override
  public void injectMembers(BleDeskSessionTime instance) {
    // A null instance throws before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storageManager = storageManagerProvider.get();
    instance.deskInteractor = deskInteractorProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    instance.bleCompat = bleCompatProvider.get();
  }
}
