/*
 * Fills a BaseFragment's storageManager, deskInteractor, userProfileHelper and bleCompat fields
 * from four providers given at construction. The static create method builds the same injector as
 * the constructor.
 */
package com.obrevel.smartsuite.view.common;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<BLECompat> bleCompatProvider;

  /**
   * The parameter order puts userProfileHelper before bleCompat, unlike the field order in
   * BaseFragment; callers must pass providers in this order.
   */
  public BaseFragment_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.deskInteractorProvider = deskInteractorProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.bleCompatProvider = bleCompatProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null fragment throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so a fragment gets a shared or fresh instance according
    // to how each provider is set up.
    instance.storageManager = storageManagerProvider.get();
    instance.deskInteractor = deskInteractorProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    instance.bleCompat = bleCompatProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new BaseFragment_MembersInjector(storageManagerProvider, deskInteractorProvider, userProfileHelperProvider, bleCompatProvider);
  }
}
