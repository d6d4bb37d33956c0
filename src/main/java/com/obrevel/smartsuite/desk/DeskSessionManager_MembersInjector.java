/*
 * Dagger members injector that fills DeskSessionManager's deskInteractor, storageManager and
 * userProfileHelper fields from three providers. An instance built through create keeps the
 * providers. injectMembers calls get on each provider at call time, in the order interactor,
 * storage, profile, and writes the results straight into the fields. Because it writes them from
 * another class, those fields cannot be private. Each static inject method sets one field from the
 * provider it is given.
 */
package com.obrevel.smartsuite.desk;

import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeskSessionManager_MembersInjector implements MembersInjector<DeskSessionManager> {
  private final Provider<DeskInteractor> deskInteractorProvider;

  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<UserProfileHelper> userProfileHelperProvider;

  /**
   * Only stores the providers, so no dependency is resolved until injectMembers runs.
   */
  public DeskSessionManager_MembersInjector(
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {  
    this.deskInteractorProvider = deskInteractorProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.userProfileHelperProvider = userProfileHelperProvider;
  }

  public static MembersInjector<DeskSessionManager> create(
      Provider<DeskInteractor> deskInteractorProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<UserProfileHelper> userProfileHelperProvider) {  
      return new DeskSessionManager_MembersInjector(deskInteractorProvider, storageManagerProvider, userProfileHelperProvider);
  }

  @Override
  public void injectMembers(DeskSessionManager instance) {  
    // Fails fast with a clear message instead of a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deskInteractor = deskInteractorProvider.get();
    instance.storageManager = storageManagerProvider.get();
    instance.userProfileHelper = userProfileHelperProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters skip the null check, so a null instance fails on
   * the field write.
   */
  public static void injectDeskInteractor(DeskSessionManager instance, Provider<DeskInteractor> deskInteractorProvider) {
    instance.deskInteractor = deskInteractorProvider.get();
  }

  public static void injectStorageManager(DeskSessionManager instance, Provider<StorageManager> storageManagerProvider) {
    instance.storageManager = storageManagerProvider.get();
  }

  public static void injectUserProfileHelper(DeskSessionManager instance, Provider<UserProfileHelper> userProfileHelperProvider) {
    instance.userProfileHelper = userProfileHelperProvider.get();
  }
}
