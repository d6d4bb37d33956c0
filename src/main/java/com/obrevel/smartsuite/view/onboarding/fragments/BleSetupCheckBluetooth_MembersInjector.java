/*
 * Fills the injectable fields of a BleSetupCheckBluetooth from four providers that are fixed when
 * the injector is built. create only forwards to the constructor. injectMembers calls get() on
 * every provider for each instance it is given, and injectBleCompat sets just the bleCompat field
 * from a provider the caller passes in. Values are fetched at the moment of injection, not when
 * the injector is created.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleSetupCheckBluetooth_MembersInjector implements MembersInjector<BleSetupCheckBluetooth> {

	/**
	 * Providers are stored, not resolved, so each injection asks them for a value again.
	 */
	private final Provider<StorageManager> storageManagerProvider;
	private final Provider<DeskInteractor> deskInteractorProvider;
	private final Provider<UserProfileHelper> userProfileHelperProvider;
	private final Provider<BLECompat> bleCompatProvider;

	public BleSetupCheckBluetooth_MembersInjector(
			Provider<StorageManager> storageManagerProvider,
			Provider<DeskInteractor> deskInteractorProvider,
			Provider<UserProfileHelper> userProfileHelperProvider,
			Provider<BLECompat> bleCompatProvider) {
		this.storageManagerProvider = storageManagerProvider;
		this.deskInteractorProvider = deskInteractorProvider;
		this.userProfileHelperProvider = userProfileHelperProvider;
		this.bleCompatProvider = bleCompatProvider;
	}

	public static MembersInjector<BleSetupCheckBluetooth> create(Provider<StorageManager> storageManagerProvider,
																 Provider<DeskInteractor> deskInteractorProvider,
																 Provider<UserProfileHelper> userProfileHelperProvider,
																 Provider<BLECompat> bleCompatProvider) {
		return new BleSetupCheckBluetooth_MembersInjector(storageManagerProvider, deskInteractorProvider,
				userProfileHelperProvider, bleCompatProvider);
	}

	@Override
	public void injectMembers(BleSetupCheckBluetooth instance) {
		// A null target fails fast with a NullPointerException before any provider is asked for a
		// value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.storageManager = storageManagerProvider.get();
			instance.deskInteractor = deskInteractorProvider.get();
			instance.userProfileHelper = userProfileHelperProvider.get();
			((BaseFragment) instance).bleCompat = bleCompatProvider.get();
			// The subclass declares its own bleCompat field, which hides the BaseFragment one set
			// just above, so both fields are filled, each from its own get() call.
			instance.bleCompat = bleCompatProvider.get();
		}
	}

	/**
	 * Sets only the subclass's bleCompat field; the BaseFragment field and the other three fields
	 * stay as they were.
	 */
	public static void injectBleCompat(BleSetupCheckBluetooth instance, Provider<BLECompat> bleCompatProvider) {
		instance.bleCompat = bleCompatProvider.get();
	}
}
