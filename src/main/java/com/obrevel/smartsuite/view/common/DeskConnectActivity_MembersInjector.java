/*
 * Fills the injected fields of a DeskConnectActivity from four providers: storage manager, user
 * profile helper, desk interactor and desk session manager. injectMembers rejects a null activity
 * and calls each provider's get once per injection, so any sharing of instances is up to the
 * providers. create is a static factory equal to the constructor, and injectDeskSessionManager
 * sets only the session manager field.
 */
package com.obrevel.smartsuite.view.common;

import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeskConnectActivity_MembersInjector
        implements MembersInjector<DeskConnectActivity> {
    private final Provider<StorageManager> storageManagerProvider;

    private final Provider<UserProfileHelper> userProfileHelperProvider;

    private final Provider<DeskInteractor> deskInteractorProvider;

    private final Provider<DeskSessionManager> deskSessionManagerProvider;

    public DeskConnectActivity_MembersInjector(
            Provider<StorageManager> storageManagerProvider,
            Provider<UserProfileHelper> userProfileHelperProvider,
            Provider<DeskInteractor> deskInteractorProvider,
            Provider<DeskSessionManager> deskSessionManagerProvider) {
        this.storageManagerProvider = storageManagerProvider;
        this.userProfileHelperProvider = userProfileHelperProvider;
        this.deskInteractorProvider = deskInteractorProvider;
        this.deskSessionManagerProvider = deskSessionManagerProvider;
    }

    public static MembersInjector<DeskConnectActivity> create(
            Provider<StorageManager> storageManagerProvider,
            Provider<UserProfileHelper> userProfileHelperProvider,
            Provider<DeskInteractor> deskInteractorProvider,
            Provider<DeskSessionManager> deskSessionManagerProvider) {
        return new DeskConnectActivity_MembersInjector(
                storageManagerProvider,
                userProfileHelperProvider,
                deskInteractorProvider,
                deskSessionManagerProvider);
    }

    @Override
    public void injectMembers(DeskConnectActivity instance) {
        // Fails with a clear message rather than on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The activity reads these two fields in connectToDesk and startDeskSession.
        instance.storageManager = storageManagerProvider.get();
        instance.userProfileHelper = userProfileHelperProvider.get();
        instance.deskInteractor = deskInteractorProvider.get();
        instance.deskSessionManager = deskSessionManagerProvider.get();
    }

    public static void injectDeskSessionManager(
            DeskConnectActivity instance, Provider<DeskSessionManager> deskSessionManagerProvider) {
        instance.deskSessionManager = deskSessionManagerProvider.get();
    }
}
