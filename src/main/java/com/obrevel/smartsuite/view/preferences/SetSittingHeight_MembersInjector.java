/*
 * Fills the injected fields of SetSittingHeight from five providers. injectMembers rejects a null
 * target. It then sets storageManager and userProfileHelper, and the base-class deskInteractor and
 * deskSessionManager (the latter through DeskConnectActivity_MembersInjector). Last it sets the
 * subclass's own deskInteractor and bleCompat. Each field takes its own provider get call, so
 * whether the two deskInteractor fields share one object depends on the provider.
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

public final class SetSittingHeight_MembersInjector
    implements MembersInjector<SetSittingHeight> {
  /**
   * Providers are held and read on every injectMembers call.
   */
  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<DeskSessionManager> deskSessionManagerProvider;

  private final Provider<BLECompat> bleCompatProvider;

  public SetSittingHeight_MembersInjector(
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
   * Static factory that is equivalent to calling the constructor with the same providers.
   */
  public static MembersInjector<SetSittingHeight> create(
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider,
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<DeskSessionManager> deskSessionManagerProvider,
      Provider<BLECompat> bleCompatProvider) {
    return new SetSittingHeight_MembersInjector(
        storageManagerProvider,
        userProfileHelperProvider,
        deskInteractorProvider,
        deskSessionManagerProvider,
        bleCompatProvider);
  }

  @Override
  public void injectMembers(SetSittingHeight instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
    ((DeskConnectActivity) instance).deskInteractor = deskInteractorProvider.get();
    DeskConnectActivity_MembersInjector.injectDeskSessionManager(
        instance, deskSessionManagerProvider);
    instance.deskInteractor = deskInteractorProvider.get();
    instance.bleCompat = bleCompatProvider.get();
  }

  /**
   * Sets a single field from its provider, without touching the rest of the instance.
   */
  public static void injectBleCompat(
      SetSittingHeight instance, Provider<BLECompat> bleCompatProvider) {
    instance.bleCompat = bleCompatProvider.get();
  }

  public static void injectDeskInteractor(
      SetSittingHeight instance, Provider<DeskInteractor> deskInteractorProvider) {
    instance.deskInteractor = deskInteractorProvider.get();
  }
}
