/*
 * Scans for a desk, settles which one to use, and drives the connection through to writing the
 * user profile. onResume registers the desk listeners and starts the scan. The discovery listener
 * decides when to stop scanning, and the scanner-stop listener looks up the nearest desk's type
 * before connectToDesk routes it. Each desk is then connected, or handed to the activity to claim
 * or to report as unavailable. After a connection, the ready, connection-request and profile-write
 * listeners run in turn, and any failure is reported through connectFail. Listeners are added in
 * onResume and removed in onPause and onDestroy.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.liveos.components.BleConnectingAnimation;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLEScanCallback;
import com.obrevel.smartsuite.ble.DeskScanFilter;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.desk.DeskInterfaceError;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Fragment that scans for a desk, connects to it and writes the user profile to it.
 */
public class BleSetupConnectBluetooth extends BaseFragment {

	//region Constants

	public static final String DESK_SCAN_FILTER	= "deskScanFilter";

	//endregion

	//region Member Variables

	Handler handler;

	/**
	 * Read from the arguments in onCreate; onResume and the discovery listener use it to decide
	 * which desk types count as a match.
	 */
	DeskScanFilter deskScanFilter;

	/**
	 * Holds the desk handed to the activity for claiming, so claimDeskSuccess can connect to it
	 * later; onResume clears it.
	 */
	public Device claimedDeskResult = null;

	/**
	 * Counts hot desks seen by a user who already has an assigned desk; reaching 5 ends the scan
	 * as cancelled.
	 */
	int incorrectDesksFound;

	/**
	 * Subscription for the desk-type lookup; it is disposed before a new scan and in onDestroy.
	 */
	private Disposable deviceDisposable;

	@BindView(R.id.page_title) TextView pageTitle;
	@BindView(R.id.connecting_animation) BleConnectingAnimation connectingAnimationView;
	@BindView(R.id.cancel_button) Button cancelButton;

	//endregion

	//region Public Methods

	/**
	 * Allows the claim desk activity to tell us when claiming succeeds
	 */
	public void claimDeskSuccess() {
		// Nothing happens when no claim is pending, for example after onResume has cleared the
		// reference.
		if (claimedDeskResult != null) {
			pageTitle.setText(getString(R.string.connecting));
			deskInteractor.connectToDesk(claimedDeskResult);
		}
	}

	//endregion

	//region Fragment Overrides

	@Override
	protected void initializeDependencies() {
		getAppComponent().inject(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();

		if (getArguments() != null) {
			// The scan filter is expected under DESK_SCAN_FILTER, and the log lines read from it
			// straight away.
			this.deskScanFilter = getArguments().getParcelable(BleSetupConnectBluetooth.DESK_SCAN_FILTER);
			Timber.d("Scan for hot desks? %b", deskScanFilter.isHotDeskAllowed());
			Timber.d("Scan for ownable desks? %b", deskScanFilter.isOwnedDeskAllowed());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_ble_connect_bluetooth, container, false);

		ButterKnife.bind(this, parent);

		// A running scan is stopped as cancelled; otherwise a live connection is dropped. The
		// activity is told to cancel in every case.
		cancelButton.setOnClickListener(v -> {
			if (deskInteractor.isScanning()) {
				deskInteractor.stopScanner(true);
			} else if (deskInteractor.isConnected()) {
				deskInteractor.disconnectFromDesk();
			}

			((DeskConnectActivity)getActivity()).connectCancel();
		});

		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();

		claimedDeskResult = null; //Clean up the reference

		// Without BLE support no listeners are added and no scan starts; only a message is shown.
		if (bleCompat.hasBLEFeature()) {
			addDeskListeners();

			connectingAnimationView.start();
			pageTitle.setText(getString(R.string.looking_for_desk));

			// Reset on every resume, so the limit of 5 applies to each scan on its own.
			incorrectDesksFound = 0; // Incorrect desks found

			if (bleCompat.bluetoothIsEnabled()) {
				startDeskScan();
			} else {
				// Listeners were already added above and stay registered until onPause removes
				// them.
				Timber.e("Tried to start BLE Scanner with Bluetooth disabled");
				showMessage(R.string.bluetooth_adapter_disabled);
				((DeskConnectActivity)getActivity()).connectCancel();
			}
		}
		else {
			showMessage(R.string.ble_not_supported);
		}
	}

	@Override
	public void onDestroy() {
		// Disposing the lookup keeps a late result from reaching connectToDesk after the fragment
		// is destroyed.
		if (deviceDisposable != null) {
			deviceDisposable.dispose();
		}

		removeDeskListeners();

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		connectingAnimationView.end();

		// Listeners are removed right after the scan stops, which keeps them paired with the adds
		// in onResume.
		if (deskInteractor.isScanning()) {
			deskInteractor.stopScanner(true);
		}

		removeDeskListeners();
	}

	//endregion

	//region Private Methods


	private void connectToDesk(Device device) {
		if (device.isHotDesk()) {
			connectToHotDesk(device);
		}
		else {
			// User owns desk
			connectToOwnedDesk(device);
		}
	}

	private void connectToHotDesk(Device device) {
		// Used only when the desk is unavailable; it lets a user reach a taken hot desk that is
		// assigned to them.
		boolean isRightGuestDeskToConnect = userProfileHelper.hasAssignedDurable(device);
		// An available desk connects with the "connecting hot" title. An unavailable desk that is
		// assigned to the user connects with the title unchanged. Any other desk goes to
		// unavailableDesk(false).
		if (device.isAvailable()) {
			pageTitle.setText(getString(R.string.connecting_hot));
			deskInteractor.connectToDesk(device);
		} else if (isRightGuestDeskToConnect) {
			deskInteractor.connectToDesk(device);
		} else {
			((DeskConnectActivity)getActivity()).unavailableDesk(false);
		}
	}

	private void connectToOwnedDesk(Device device) {
		boolean isOnboardingComplete = storageManager.getUserOnBoardingComplete();
		// Only the first assigned durable's serial is compared below, even when the user has
		// several.
		boolean ownsDesk = !userProfileHelper.getAssignedDurables().isEmpty();

		final String claimedSerialNumber = device.getSerialNumber().toUpperCase();
		// Used as the serial when no durable is assigned, so the comparisons below run in either
		// case.
		String ownedSerialNumber = "NO OWNED DURABLES";

		if (ownsDesk) {
			ownedSerialNumber = userProfileHelper.getAssignedDurables().get(0).getSerial();
		}

		// Serials are compared ignoring case, here and in the branches below.
		if (!device.isAvailable() && isOnboardingComplete &&
				storageManager.canConnectToOwnedDesk() && claimedSerialNumber.equalsIgnoreCase(ownedSerialNumber)) {
			// User already owns the desk and completed onboarding.
			deskInteractor.connectToDesk(device);
		} else if ((!device.isAvailable() && deskScanFilter.willStartSession() && isOnboardingComplete) ||
				(!device.isAvailable() && !isOnboardingComplete && !claimedSerialNumber.equalsIgnoreCase(ownedSerialNumber))) {
			// Desk is taken and cannot be connected to from here
			((DeskConnectActivity)getActivity()).unavailableDesk(claimedSerialNumber.equalsIgnoreCase(ownedSerialNumber));
		} else {
			// Reached when the desk is available, or when the branches above miss for an
			// unavailable desk. With no assigned desk, or a serial that differs from the owned
			// one, the device is stored and claimed. With a matching serial, it connects directly.
			pageTitle.setText(getString(R.string.connecting));
			if (!ownsDesk) {
				// User does not own a desk yet
				claimedDeskResult = device;
				((DeskConnectActivity)getActivity()).claimDesk(device.getSerialNumber());
			} else if (claimedSerialNumber.equalsIgnoreCase(ownedSerialNumber)) {
				// Found desk is the one the user owns
				deskInteractor.connectToDesk(device);
			} else if (!claimedSerialNumber.equalsIgnoreCase(ownedSerialNumber)) {
				// User owns a different desk and is claiming this one
				claimedDeskResult = device;
				((DeskConnectActivity)getActivity()).claimDesk(device.getSerialNumber());
			}
		}
	}

	/**
	 * Flowable.just builds the request when this method is called; the call is made on the io
	 * scheduler, its device info is set on the device, and the result is delivered on the main
	 * thread.
	 */
	private Flowable<Device> deviceFlowable(final Device device) {

		return Flowable.just(ServiceGenerator.createService(UserInterface.class, storageManager.getTokenResponse(), storageManager)
						.getDeskType(device.getSerialNumber()))
				.observeOn(Schedulers.io())
				.map(ServiceGenerator::performRequest)
				.map(deviceResponse -> device.setDeviceType(deviceResponse.deviceInfo))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Mirrors removeDeskListeners; both cover the same seven listeners, so the two methods must
	 * change together.
	 */
	private void addDeskListeners() {
		deskInteractor.addReadyListener(readyListener);
		deskInteractor.addScannerStopListener(scannerStopListener);
		deskInteractor.addProfileWriteListener(profileWriteListener);
		deskInteractor.addReadTimeoutListener(readTimeoutListener);
		deskInteractor.addConnectListener(connectListener);
		deskInteractor.addDisconnectListener(disconnectListener);
		deskInteractor.addConnectionRequestListener(connectionRequestListener);
	}

	private void removeDeskListeners() {
		deskInteractor.removeReadyListener(readyListener);
		deskInteractor.removeScannerStopListener(scannerStopListener);
		deskInteractor.removeProfileWriteListener(profileWriteListener);
		deskInteractor.removeReadTimeoutListener(readTimeoutListener);
		deskInteractor.removeConnectListener(connectListener);
		deskInteractor.removeDisconnectListener(disconnectListener);
		deskInteractor.removeConnectionRequestListener(connectionRequestListener);
	}

	private void startDeskScan() {
		if (deviceDisposable != null) {
			deviceDisposable.dispose();
		}

		// Scan length comes from an integer resource, and each discovered device goes to
		// deskDiscoveryListener.
		deskInteractor.startScanner(getResources().getInteger(R.integer.desk_scanner_onboarding), deskScanFilter, deskDiscoveryListener);
	}

	private void stopScanner(boolean isCancelledEarly) {
		// Cancel stays disabled from here until a profile write succeeds and re-enables it.
		cancelButton.setEnabled(false);

		if (isCancelledEarly) {
			pageTitle.setText(getString(R.string.cancelled));
		} else {
			pageTitle.setText(getString(R.string.desk_found));
		}

		// provide it a second to complete the desk found
		handler.postDelayed(() -> deskInteractor.stopScanner(isCancelledEarly), 1000);
	}

	//endregion

	//region Inner Classes

	BLEScanCallback.DiscoveryListener deskDiscoveryListener = (device) -> {
		// Once onboarding is complete, the first desk of any kind ends the scan.
		if (storageManager.getUserOnBoardingComplete()) {
			stopScanner(false);

			return;
		}

		if (deskScanFilter.isOwnedDeskAllowed() && !device.isHotDesk()) {
			stopScanner(false);
		} else if (!userProfileHelper.getAssignedDurables().isEmpty() && device.isHotDesk()) {
			// Example: a user with an assigned desk sees hot desks only; the fifth one stops the
			// scan as cancelled and reports a wrong desk.
			incorrectDesksFound++;

			if (incorrectDesksFound == 5) {
				stopScanner(true);

				try {
					((DeskConnectActivity) getActivity()).connectWrongDesk();
				} catch (IllegalStateException e) {
					// Ignored
				}
			}
		} else if (deskScanFilter.isOwnedDeskAllowed() && !device.isHotDesk()) {
			stopScanner(false);
		} else if (deskScanFilter.isHotDeskAllowed() && device.isHotDesk()) {
			// A hot desk stops the scan when the filter allows hot desks and the user has no
			// assigned desk, since that case was taken by the branch above.
			stopScanner(false);
		}
	};

	DeskInteractor.ReadyListener readyListener = () -> {
		// Request to be our connected desk.
		try {
			// Runs once the desk reports ready. If the request throws, the link is dropped and the
			// failure is reported.
			deskInteractor.requestConnectionWithDesk();
		} catch (DeskConnectException e) {
			deskInteractor.disconnectFromDesk();
			((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_unexpected_disconnect));
			Timber.e("Unable to write profile to desk. Desk was disconnected.");
		}
	};

	DeskInteractor.ScannerStopListener scannerStopListener = (deskScannerResult) -> {
		// Null when the scan found nothing, which leads to the "no available desk" failure below.
		Device device = deskScannerResult.getDesks().getClosestResult();

		// Switches to the UI thread, since the branches touch the activity and start the lookup.
		getActivity().runOnUiThread(() -> {
			if (device != null) {
				// The nearest desk's type is fetched before routing, because connectToDesk needs
				// isHotDesk and availability; a lookup error reports a generic failure.
				deviceDisposable = LiveFlowables.getDeviceFlowable(storageManager, device).subscribe((deviceResult) -> { connectToDesk(deviceResult); }, (e) -> {
					Timber.e("Error occurred while trying to get device type");
					((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_could_not_connect_generic));
				});
			} else {
				Timber.e("No available desks found during scan");
				((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_available_desk_not_found));
			}
		});
	};

	DeskInteractor.ConnectListener connectListener = (deskResponse) -> {
		// The title moves to "authorizing" while the desk request and profile write are still to
		// come.
		pageTitle.setText(getString(R.string.authorizing));
		((DeskConnectActivity) getActivity()).updateUI();
	};

	DeskInteractor.DisconnectListener disconnectListener = (deskResponse) -> {
		Timber.e("Desk unexpectedly disconnected during connect process");
		((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_unexpected_disconnect));
	};

	DeskInteractor.ConnectionRequestListener connectionRequestListener = (deskResponse) -> {
		DeskInterfaceError error = deskResponse.getResponseCommandStatus();

		// On success, the profile is written with the user id, the company id, and a flag of 1 if
		// desk onboarding is complete, else 0.
		if (error.value() == DeskInterfaceError.SUCCESS.value()) {
			try {
				// write user profile to the desk
				deskInteractor.writeProfileToDesk(storageManager.getUserId(), userProfileHelper.companyId(), userProfileHelper.getDeskOnboardingComplete() ? 1 : 0);
			} catch (DeskConnectException e) {
				deskInteractor.disconnectFromDesk();
				((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_unexpected_disconnect));
				Timber.e("Unable to write profile to desk. Desk was disconnected.");
			}
		} else {
			Timber.e("Desk connection request Error! Response: %d", error.value());
			((DeskConnectActivity)getActivity()).connectFail(getString(R.string.connect_request_error));
		}
	};

	DeskInteractor.ProfileWriteListener profileWriteListener = (deskResponse) -> {
		DeskInterfaceError error = deskResponse.getResponseCommandStatus();

		if (error.value() == DeskInterfaceError.SUCCESS.value()) {
			// Re-enables the cancel button that stopScanner disabled.
			cancelButton.setEnabled(true);
			((DeskConnectActivity) getActivity()).connectSuccess();
			showMessage(R.string.desk_connected);
		}
		else {
			String errorDescription = error.errorMessage(getActivity());
			Timber.e("Desk profile Error! Response: %s", errorDescription);

			// The message template is filled with the desk's error description and the user id.
			String failMessage = String.format(getString(R.string.connect_error_could_not_authorize_user), errorDescription, storageManager.getUserId());
			((DeskConnectActivity)getActivity()).connectFail(failMessage);
		}
	};

	/**
	 * A read timeout ends the attempt with a communication-timeout failure.
	 */
	DeskInteractor.ReadTimeoutListener readTimeoutListener = () -> {
		((DeskConnectActivity)getActivity()).connectFail(getString(R.string.connect_error_desk_communication_timeout));
		Timber.e("Communication with the desk timed out.");
	};

	//endregion
}
