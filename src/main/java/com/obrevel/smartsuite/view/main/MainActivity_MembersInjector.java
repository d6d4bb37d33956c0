/*
 * Fills the injected fields of a MainActivity from seven providers, one per dependency type. The
 * constructor or create only stores the providers. injectMembers then asks each provider for a
 * value and writes it into fields declared on MainActivity and on its superclasses BaseActivity
 * and DeskConnectActivity. The static inject methods set a single field from a given provider, so
 * another injector can reuse them without holding an instance of this class.
 */
package com.obrevel.smartsuite.view.main;

import com.obrevel.smartsuite.SystemFeatures;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.common.DeskConnectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than their values, so every injection asks them again; no dependency
   * is fetched when the injector is built.
   */
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<DeskSessionManager> deskSessionManagerProvider;

  private final Provider<SystemFeatures> systemFeaturesProvider;

  private final Provider<BLEScannerService> bleScannerServiceProvider;

  private final Provider<BLECompat> bleCompatProvider;

  public MainActivity_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<DeskSessionManager> deskSessionManagerProvider,
      Provider<SystemFeatures> systemFeaturesProvider,
      Provider<BLEScannerService> bleScannerServiceProvider,
      Provider<BLECompat> bleCompatProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.deskInteractorProvider = deskInteractorProvider;
    this.deskSessionManagerProvider = deskSessionManagerProvider;
    this.systemFeaturesProvider = systemFeaturesProvider;
    this.bleScannerServiceProvider = bleScannerServiceProvider;
    this.bleCompatProvider = bleCompatProvider;
  }

  /**
   * Factory that passes the seven providers straight to the constructor, in the same order the
   * constructor expects.
   */
  public static MembersInjector<MainActivity> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<DeskSessionManager> deskSessionManagerProvider,
      Provider<SystemFeatures> systemFeaturesProvider,
      Provider<BLEScannerService> bleScannerServiceProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new MainActivity_MembersInjector(storageManagerProvider,
    userProfileHelperProvider,
    deskInteractorProvider,
    deskSessionManagerProvider,
    systemFeaturesProvider,
    bleScannerServiceProvider,
    bleCompatProvider);
  }

  /**
   * Sets one field from the provider given, independent of this injector's own providers;
   * DeskConnectActivity_MembersInjector's counterpart is used the same way inside injectMembers.
   */
  public static void injectStorageManager(
      MainActivity instance, Provider<StorageManager> storageManagerProvider) {
    instance.storageManager = storageManagerProvider.get();
  }

  public static void injectDeskInteractor(
      MainActivity instance, Provider<DeskInteractor> deskInteractorProvider) {
    instance.deskInteractor = deskInteractorProvider.get();
  }

  public static void injectDeskSessionManager(
      MainActivity instance, Provider<DeskSessionManager> deskSessionManagerProvider) {
    instance.deskSessionManager = deskSessionManagerProvider.get();
  }

  public static void injectSystemFeatures(
      MainActivity instance, Provider<SystemFeatures> systemFeaturesProvider) {
    instance.systemFeatures = systemFeaturesProvider.get();
  }

  public static void injectBleScannerService(
      MainActivity instance, Provider<BLEScannerService> bleScannerServiceProvider) {
    instance.bleScannerService = bleScannerServiceProvider.get();
  }

  public static void injectBleCompat(
      MainActivity instance, Provider<BLECompat> bleCompatProvider) {
    instance.bleCompat = bleCompatProvider.get();
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails before any provider is asked, so a null activity leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseActivity) instance).storageManager = storageManagerProvider.get();
    // userProfileHelper is set only once, directly on the instance, unlike the three fields that
    // are written twice.
    instance.userProfileHelper = userProfileHelperProvider.get();
    ((DeskConnectActivity) instance).deskInteractor = deskInteractorProvider.get();
    // Delegates to the superclass injector for DeskConnectActivity's deskSessionManager; the
    // provider is asked again below for MainActivity's own field of that name.
    DeskConnectActivity_MembersInjector.injectDeskSessionManager(instance, deskSessionManagerProvider);
    // Each get() call is separate, so whether the superclass and subclass copies of a field share
    // one object depends on how the provider is bound.
    instance.systemFeatures = systemFeaturesProvider.get();
    instance.bleScannerService = bleScannerServiceProvider.get();
    // MainActivity declares its own storageManager, deskInteractor and deskSessionManager, which
    // hide the superclass fields set above; these lines set MainActivity's fields.
    instance.storageManager = storageManagerProvider.get();
    instance.deskInteractor = deskInteractorProvider.get();
    instance.deskSessionManager = deskSessionManagerProvider.get();
    // bleCompat is set last and only on MainActivity; the order of these writes does not matter
    // because no field reads another.
    instance.bleCompat = bleCompatProvider.get();
  }
}
