/*
 * Fills the four dependency fields of a BleSetupConnectBluetooth instance from providers given at
 * construction. The create method and the constructor only store the providers, and nothing is
 * fetched until injectMembers runs. Each injectMembers call asks every provider once and writes
 * the result straight into the instance's fields. Calling it again on the same fragment replaces
 * those fields with whatever the providers return at that moment.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleSetupConnectBluetooth_MembersInjector implements MembersInjector<BleSetupConnectBluetooth> {
    /**
     * A provider is kept instead of a value so each injection asks for the dependency anew;
     * whether that gives a shared or a new object is up to the provider.
     */
    private final Provider<StorageManager> storageManagerProvider;
    private final Provider<DeskInteractor> deskInteractorProvider;
    private final Provider<UserProfileHelper> userProfileHelperProvider;
    private final Provider<BLECompat> bleCompatProvider;

    public BleSetupConnectBluetooth_MembersInjector(
            Provider<StorageManager> storageManagerProvider
            , Provider<DeskInteractor> deskInteractorProvider
            , Provider<UserProfileHelper> userProfileHelperProvider
            , Provider<BLECompat> bleCompatProvider
    ) {
        this.storageManagerProvider = storageManagerProvider;
        this.deskInteractorProvider = deskInteractorProvider;
        this.userProfileHelperProvider = userProfileHelperProvider;
        this.bleCompatProvider = bleCompatProvider;
    }

    public static MembersInjector<BleSetupConnectBluetooth> create(
            Provider<StorageManager> storageManagerProvider, Provider<DeskInteractor> deskInteractorProvider
            , Provider<UserProfileHelper> userProfileHelperProvider, Provider<BLECompat> bleCompatProvider
    ) {
        return new BleSetupConnectBluetooth_MembersInjector(
                storageManagerProvider
                , deskInteractorProvider, userProfileHelperProvider, bleCompatProvider
        );
    }

    @Override
    public void injectMembers(BleSetupConnectBluetooth instance) {
        // A null target is rejected before any provider is asked, so no dependency is built for
        // nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The fields are written directly, so on the fragment they must be reachable from this
        // package, not private.
        instance.storageManager = storageManagerProvider.get();
        instance.deskInteractor = deskInteractorProvider.get();
        instance.userProfileHelper = userProfileHelperProvider.get();
        instance.bleCompat = bleCompatProvider.get();
    }
}
