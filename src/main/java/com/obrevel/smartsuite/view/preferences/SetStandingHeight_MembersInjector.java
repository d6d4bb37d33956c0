/*
 * Fills a SetStandingHeight's injected fields from five providers: storage manager, user profile
 * helper, desk interactor, desk session manager and BLE helper. Providers are stored at
 * construction and get() is called only when injecting, so each injection takes whatever instance
 * each provider supplies at that moment. injectMembers sets the inherited fields first and then
 * the ones declared on this class; the two static helpers each set a single field.
 */
package com.obrevel.smartsuite.view.preferences;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.common.DeskConnectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetStandingHeight_MembersInjector implements MembersInjector<SetStandingHeight> {
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<DeskSessionManager> deskSessionManagerProvider;

  private final Provider<BLECompat> bleCompatProvider;

  public SetStandingHeight_MembersInjector(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<DeskSessionManager> deskSessionManagerProvider,
      Provider<BLECompat> bleCompatProvider) {
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
    this.deskInteractorProvider = deskInteractorProvider;
    this.deskSessionManagerProvider = deskSessionManagerProvider;
    this.bleCompatProvider = bleCompatProvider;
  }

  /**
   * Only wraps the constructor; no provider is consulted until injectMembers runs.
   */
  public static MembersInjector<SetStandingHeight> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<DeskSessionManager> deskSessionManagerProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new SetStandingHeight_MembersInjector(storageManagerProvider,
        userProfileHelperProvider,
        deskInteractorProvider,
        deskSessionManagerProvider,
        bleCompatProvider);
  }

  @Override
  public void injectMembers(SetStandingHeight instance) {
    // A null instance fails at once with an explicit message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    ((DeskConnectActivity) instance).deskInteractor = deskInteractorProvider.get();
    // The session manager field belongs to the parent, so the parent's injector sets it from the
    // provider.
    DeskConnectActivity_MembersInjector.injectDeskSessionManager(instance, deskSessionManagerProvider);
    instance.deskInteractor = deskInteractorProvider.get();
    instance.bleCompat = bleCompatProvider.get();
  }

  public static void injectBleCompat(SetStandingHeight instance,
      Provider<BLECompat> bleCompatProvider) {
    instance.bleCompat = bleCompatProvider.get();
  }

  public static void injectDeskInteractor(SetStandingHeight instance,
      Provider<DeskInteractor> deskInteractorProvider) {
    instance.deskInteractor = deskInteractorProvider.get();
  }
}
