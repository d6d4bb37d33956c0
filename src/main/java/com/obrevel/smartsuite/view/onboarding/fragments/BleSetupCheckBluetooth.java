package com.obrevel.smartsuite.view.onboarding.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.desk.DeskInterfaceError;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingListener;

import javax.inject.Inject;

/**
 * Onboarding page that shows the Bluetooth state and lets the user enable Bluetooth or connect to a desk.
 */
public class BleSetupCheckBluetooth extends BaseFragment {

	//region Member Variables

	@Inject BLECompat bleCompat;

	@BindView(R.id.bluetoothOnOff) TextView bluetoothOnOff;

	//endregion

	//region Public Methods

	public static BleSetupCheckBluetooth newInstance() {

		final BleSetupCheckBluetooth fragment = new BleSetupCheckBluetooth();

		final Bundle arguments = new Bundle();
		fragment.setArguments(arguments);

		return fragment;
	}

	//endregion

	//region Fragment Overrides

	@Override
	protected void initializeDependencies() {
		getAppComponent().inject(this);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result of the enable Bluetooth request
		if (requestCode == 12) {
			// Request code 12 matches the one passed to startActivityForResult below; the result
			// code is ignored, so the UI is shown as enabled even if the user declined.
			configureUIState(true);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View parent = inflater.inflate(R.layout.fragment_ble_check_bluetooth, container, false);

		ButterKnife.bind(this, parent);

		return parent;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		removeListeners();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The Bluetooth state may have changed while paused, so the UI is refreshed before the
		// receiver starts delivering further changes.
		configureUIState(bleCompat.bluetoothIsEnabled());

		final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered on every resume and unregistered in onPause, so each resume and pause pair
		// must stay balanced.
		getActivity().registerReceiver(mReceiver, filter);

		setTheme();
	}

	@Override
	public void onPause() {
		super.onPause();

		try {

			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is swallowed below.
			getActivity().unregisterReceiver(mReceiver);
		}
		catch (IllegalArgumentException  e) {
			// This just means the Receiver wasn't registered, this is ok, we handle it here.
		}
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// parentContext is null until the fragment is attached, and the visibility hint can arrive
		// before that.
		if (parentContext != null && isVisibleToUser) {
			setTheme();
		}
	}

	//endregion

	//region Private Methods

	public void setTheme() {
		// Only the visible page owns the shared nav button and desk listeners; a hidden page
		// clears the label and listener so it cannot act on another page's button.
		if (parentContext != null && getUserVisibleHint()) {
			addListeners();
			((UserOnboardingListener)getActivity()).enableBlueTheme(true);
			configureUIState(bleCompat.bluetoothIsEnabled());
		} else if (parentContext != null) {
			removeListeners();
			((UserOnboardingListener)getActivity()).setNavLabel("");
			((UserOnboardingListener) getActivity()).setNavListener(null);
		}
	}

	/**
	 * Pass an {@link boolean} indicating if Bluetooth is on or not to configure the UI state
	 */
	private void configureUIState(final boolean isEnabled) {

		// If the desk is connected, we need to do some different things in the UI
		if(deskInteractor.isConnected()) {
			// A connected desk overrides the Bluetooth on/off display, whatever isEnabled says.
			setDeskConnectedState();
		}
		else {
			// Disable the nav button on the right
			parentContext.enableRightNav(false);

			if(!isEnabled) {
				// If Bluetooth Is disabled, show an Enable Bluetooth String
				parentContext.setNavLabel(getString(R.string.enable_bluetooth));
			}
			else {
				// Otherwise, display a Connect String
				parentContext.setNavLabel(getString(R.string.connect));
			}

			setBluetoothOnOffString(isEnabled);
		}

		// The listener captures isEnabled at call time, so it must be reset whenever the Bluetooth
		// state changes, as the receiver and listeners here do.
		parentContext.setNavListener(() -> {
			if(isEnabled) {
				((DeskConnectActivity) getActivity()).connectToDesk();
			}
			else {
				final Intent enableBtIntent = new Intent();
				enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 12 is checked in onActivityResult.
				startActivityForResult(enableBtIntent, 12);
			}
		});
	}

	private void addListeners(){
		deskInteractor.addConnectionRequestListener(connectionRequestListener);
		deskInteractor.addDisconnectListener(disconnectListener);
	}

	private void removeListeners() {
		deskInteractor.removeConnectionRequestListener(connectionRequestListener);
		deskInteractor.removeDisconnectListener(disconnectListener);
	}

	/**
	 * Pass an {@link boolean} indicating if Bluetooth is on or not to setBluetoothOnOffString the text appropriately
	 */
	private void setBluetoothOnOffString(final boolean isEnabled) {
		if(isEnabled) {
			bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_on));
		}
		else {
			bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_off));
		}
	}

	private void setDeskConnectedState() {
		// Clear the nav button on the right
		parentContext.setNavLabel("");
		// Unlike the disconnected state, the right nav is enabled so the user can move on.
		parentContext.enableRightNav(true);

		bluetoothOnOff.setText(getString(R.string.you_are_now_connected));

		// Check if desk onboarding is complete
		if (userProfileHelper.getDeskOnboardingComplete() &&
				(userProfileHelper.standHeightPreference() == 0 || userProfileHelper.sitHeightPreference() == 0)){
			// Take the user directly to page 2
			parentContext.navigateToPage(1);
		}

		// Recorded so a later owned-desk scan connects straight away instead of claiming again.
		storageManager.canConnectToOwnedDesk(true);
	}

	//endregion

	//region Inner Classes

	/**
	 * Receiver for BT connection state changes
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// Only the page shown owns the shared nav button.
			if (action != null && getUserVisibleHint()) {
				if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
					// ERROR is the default when the extra is missing, and it falls through to the
					// no-op default case.
					final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					switch (state) {
						case BluetoothAdapter.STATE_OFF:
							// Bluetooth was disabled, disable the button
							configureUIState(false);
							break;
						case BluetoothAdapter.STATE_ON:
							// Bluetooth was enabled, enable the button
							configureUIState(true);
							break;
						default:
							break;
					}
				}
			}
		}
	};

	/**
	 * Listener to fire when the request to connect to the desk has completed.
	 */
	DeskInteractor.ConnectionRequestListener connectionRequestListener = response -> {
		// isVisible guards against updating the UI of a page that is not showing, because
		// listeners stay registered until setTheme or onDetach removes them.
		if (response.getResponseCommandStatus().value() == DeskInterfaceError.SUCCESS.value() && isVisible()) {
			setDeskConnectedState();
		}
	};

	/**
	 * Listener for disconnect response
	 */
	DeskInteractor.DisconnectListener disconnectListener = response -> {
		if(isVisible()) {
			showMessage(R.string.ble_disconnected);
			configureUIState(bleCompat.bluetoothIsEnabled());
		}
	};

	//endregion
}
