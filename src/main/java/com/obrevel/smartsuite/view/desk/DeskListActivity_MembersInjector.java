/*
 * Fills the five injected fields of a DeskListActivity from the providers it was given.
 * injectMembers sets all five, storage manager and user profile helper included, calling each
 * provider's get once per injection. The static inject methods each set one of the three fields
 * declared on DeskListActivity itself from a provider passed in.
 */
package com.obrevel.smartsuite.view.desk;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.adapter.DeskListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeskListActivity_MembersInjector implements MembersInjector<DeskListActivity> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<BLECompat> bleCompatProvider;

  private final Provider<BLEScannerService> bleScannerServiceProvider;

  private final Provider<DeskListAdapter> deskListAdapterProvider;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers or a static inject
   * method runs.
   */
  public DeskListActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider,
      Provider<BLEScannerService> bleScannerServiceProvider,
      Provider<DeskListAdapter> deskListAdapterProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.bleCompatProvider = bleCompatProvider;
    this.bleScannerServiceProvider = bleScannerServiceProvider;
    this.deskListAdapterProvider = deskListAdapterProvider;
  }

  public static MembersInjector<DeskListActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<BLECompat> bleCompatProvider,
      Provider<BLEScannerService> bleScannerServiceProvider,
      Provider<DeskListAdapter> deskListAdapterProvider) {
    return new DeskListActivity_MembersInjector(
        storageManagerProvider,
        userProfileHelperProvider,
        bleCompatProvider,
        bleScannerServiceProvider,
        deskListAdapterProvider);
  }

  @Override
  public void injectMembers(DeskListActivity instance) {
    // A null instance is refused with NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, so a provider that throws leaves the later fields unset.
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    instance.bleCompat = bleCompatProvider.get();
    instance.bleScannerService = bleScannerServiceProvider.get();
    instance.deskListAdapter = deskListAdapterProvider.get();
  }

  /**
   * Each static method sets one field and leaves the others untouched, calling get on the provider
   * afresh every time.
   */
  public static void injectBleCompat(
      DeskListActivity instance, Provider<BLECompat> bleCompatProvider) {
    instance.bleCompat = bleCompatProvider.get();
  }

  public static void injectBleScannerService(
      DeskListActivity instance, Provider<BLEScannerService> bleScannerServiceProvider) {
    instance.bleScannerService = bleScannerServiceProvider.get();
  }

  public static void injectDeskListAdapter(
      DeskListActivity instance, Provider<DeskListAdapter> deskListAdapterProvider) {
    instance.deskListAdapter = deskListAdapterProvider.get();
  }
}
