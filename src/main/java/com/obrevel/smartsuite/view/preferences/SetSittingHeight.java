/*
 * Lets the user save the desk's current height as their sitting-height preference, then writes it
 * back to the desk as its sitting preset. The save button works through a chain of checks. Without
 * BLE support it shows a message. With Bluetooth off it asks Android to enable it. Without a
 * connection it starts the desk connection flow. When connected, it asks the desk for its height.
 * The reply arrives asynchronously in heightReadListener, which is registered only between
 * onResume and onPause. A non-zero height goes into the user profile through
 * updateUserProfileFlowable, and on success it is timestamped and sent to the desk.
 * initializeUIBindings redraws the button text, status and last-updated date from the Bluetooth
 * and connection state after each of these steps.
 */
package com.obrevel.smartsuite.view.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.desk.DeskParameter;
import com.obrevel.smartsuite.desk.DeskResponse;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.common.LoadingView;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;

import java.util.Date;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class SetSittingHeight extends DeskConnectActivity implements BleDeskSessionTime.Callbacks {

    /**
     * Receives the desk's height reply that saveDeskHeight requests. It is added in onResume and
     * removed in onPause, so replies arriving while the screen is paused are not handled here.
     */
    DeskInteractor.HeightReadListener heightReadListener = new DeskInteractor.HeightReadListener() {
        @Override
        public void onDeskHeightRead(DeskResponse response) {
            // The reply text is read as hexadecimal, so "1F4" becomes 500. A result of zero counts
            // as a failed read and takes the dialog branch instead of being saved.
            int sitHeight = Integer.parseInt(response.getFullResponse(), 16);
            if (sitHeight != 0) {
                // The preference is set before getUserProfile is read for the update below.
                userProfileHelper.setSitHeightPreference(sitHeight);
                // Success and failure handling both run from this subscription; the save button
                // stays disabled until one of them or the dialog below re-enables the UI. Leaving the
                // screen disposes the subscription, so neither runs after the views are unbound.
                updateProfileDisposable = LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                        .subscribe(profileResponse -> {
                            updateUserProfileSuccess();
                        }, throwable -> {
                            updateUserProfileFail();
                        });
            } else {
                Timber.e("Received zero height from desk for sitting height");
                // The spinner is hidden before the dialog shows, but the button stays disabled
                // until the user presses OK.
                loadingView.fadeOutLoading();
                new AlertDialog.Builder(SetSittingHeight.this, R.style.CustomDialogTheme)
                        .setTitle(R.string.error_read_desk_height_title)
                        .setMessage(R.string.error_read_desk_height)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            connectSaveButton.setEnabled(true);
                        }).show();
            }
        }
    };

    /**
     * These fields are filled by SetSittingHeight_MembersInjector through initializeDependencies.
     */
    @Inject BLECompat bleCompat;
    @Inject DeskInteractor deskInteractor;

    Unbinder unbinder;
    /**
     * Kept so that onDestroy can dispose a pending profile update; it is null until a height has
     * been read.
     */
    Disposable updateProfileDisposable;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.connect_save_button)
    Button connectSaveButton;
    @BindView(R.id.bluetoothOnOff)
    TextView bluetoothOnOff;
    @BindView(R.id.statusMessage)
    TextView statusMessage;
    @BindView(R.id.last_updated)
    SettingsItem lastUpdated;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @OnClick(R.id.connect_save_button)
    public void onConnectSaveButtonClick(Button button) {
        // The checks run in order: BLE hardware, then Bluetooth state, then the connection. The
        // first two branches leave the button enabled so the user can tap again after acting on
        // the message or the system prompt.
        if (!bleCompat.hasBLEFeature()) {
            showMessage(R.string.ble_not_supported);
        } else if (!bleCompat.bluetoothIsEnabled()) {
            Intent intent = new Intent();
            intent.setAction(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        } else {
            // Disabling the button blocks repeat saves while a read or connect is in flight. Each
            // failure and cancel path below re-enables it.
            button.setEnabled(false);
            if (deskInteractor.isConnected()) { // read height of desk before writing to profile
                // Every ending of saveDeskHeight, the listener and the profile callbacks fades
                // this spinner out again.
                loadingView.fadeInLoading();
                saveDeskHeight();
            } else {
                // The connect flow lives in DeskConnectActivity. On success,
                // removeConnectSuccessFragment refreshes the UI, which re-enables the button with
                // Save text. On cancel or failure, connectCancel or failCancel re-enable it.
                connectToDeskWithoutSession();
                // If the cancel flag is already set when the call returns, the button is restored
                // here and the flag cleared, so the next tap starts a fresh attempt.
                if (connectCanceled) {
                    button.setEnabled(true);
                    connectCanceled = false;
                }
            }
        }
    }

    @Override
    protected void initializeDependencies() {
        // Fills the @Inject fields of this class and of DeskConnectActivity from the application
        // component.
        getApplicationComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pref_activity_set_desk_height);
        // Views are bound only after setContentView. The returned unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.pref_desk_sitting_height);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));
    }

    @Override
    protected void removeConnectSuccessFragment() {
        super.removeConnectSuccessFragment();
        // Refreshes the UI after a successful connection so the button switches from Connect to
        // Save.
        initializeUIBindings();
    }

    @Override
    public void connectCancel() {
        super.connectCancel();
        connectSaveButton.setEnabled(true);
    }

    @Override
    public void failCancel() {
        super.failCancel();
        connectSaveButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. Any loading spinner is then hidden and the button
        // re-enabled, so an interrupted save does not leave the screen stuck.
        if (loadingView.isLoading()) {
            loadingView.fadeOutLoading();
        }
        connectSaveButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateProfileDisposable != null) {
            updateProfileDisposable.dispose();
        }
        unbinder.unbind();
    }

    protected void saveDeskHeight() {
        // Only adjustable desks report a sitting height worth saving; any other device type, or no
        // connection, ends with an error, the spinner hidden and the button enabled again.
        if (deskInteractor.isConnected() && (deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK)) {
            try {
                // The height is not returned here; it comes later through heightReadListener. The
                // catch handles a desk that drops before the request is sent.
                deskInteractor.readHeightFromDesk();
            } catch (DeskConnectException e) {
                showMessage(R.string.error_desk_disconnected);
                loadingView.fadeOutLoading();
                connectSaveButton.setEnabled(true);
            }
        } else {
            showMessage(R.string.error_desk_disconnected);
            loadingView.fadeOutLoading();
            connectSaveButton.setEnabled(true);
        }
    }

    @Override
    public void onDeskDisconnectWhileWaitingForSessionTime() {
        // Both session-time callbacks only remove the session-time fragment, since this screen
        // does not start a session.
        removeSessionTimeFragment();
    }

    @Override
    public void onDeskNotConnectedWhenStartingSessionTime() {
        removeSessionTimeFragment();
    }

    /**
     * Three states are shown: connected, Bluetooth on but not connected, and Bluetooth off. The
     * null check skips the view updates when the views are not bound.
     */
    private void initializeUIBindings() {
        boolean bleIsOn = bleCompat.bluetoothIsEnabled();
        boolean connected = deskInteractor.isConnected();

        if (connectSaveButton != null && bluetoothOnOff != null && statusMessage != null) {
            if (connected) {
                connectSaveButton.setText(getString(R.string.save));
                bluetoothOnOff.setText(R.string.ble_connected);

                // Only a fixed-height desk disables Save here. Other device types get an enabled
                // button, but saveDeskHeight goes on to read only from an adjustable desk.
                if (deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.FIXED_HEIGHT_DESK) {
                    statusMessage.setText(R.string.cannot_save_at_fixed_height);
                    connectSaveButton.setEnabled(false);
                } else {
                    statusMessage.setText(R.string.pref_height_status_connected_sitting);
                    connectSaveButton.setEnabled(true);
                }
            } else if (bleIsOn) {
                connectSaveButton.setText(getString(R.string.connect));
                connectSaveButton.setEnabled(true);
                setBluetoothOnOffString(true);
                statusMessage.setText(R.string.pref_height_status_connect_first);
            } else {
                connectSaveButton.setText(getString(R.string.enable_bluetooth));
                connectSaveButton.setEnabled(true);
                setBluetoothOnOffString(false);
                statusMessage.setText(R.string.pref_height_status_enable_bluetooth);
            }
        }
        setLastUpdatedDate();
    }

    private void setBluetoothOnOffString(boolean value) {
        if (value) {
            bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_on));
        } else {
            bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_off));
        }
    }

    private void setLastUpdatedDate() {
        Long lastUpdatedDate = storageManager.getDateLastSitHeightUpdate();
        // The stored value is milliseconds since the epoch, as DateFormat.format expects. Zero or
        // less means no sitting height has been saved yet.
        if (lastUpdatedDate > 0L) {
            lastUpdated.setSubTitleText(DateFormat.format("MMMM dd, yyyy h:mm a", lastUpdatedDate));
        } else {
            lastUpdated.setSubTitleText(getString(R.string.desk_height_not_updated));
        }
    }

    private void updateUserProfileFail() {
        loadingView.fadeOutLoading();
        connectSaveButton.setEnabled(true);
        showMessage(R.string.error_saving_desk_height);
    }

    private void updateUserProfileSuccess() {
        loadingView.fadeOutLoading();
        // The timestamp is stored before initializeUIBindings, so the refreshed subtitle already
        // shows the new date.
        storageManager.setDateLastSitHeightUpdate(new Date());
        initializeUIBindings();
        new AlertDialog.Builder(SetSittingHeight.this, R.style.CustomDialogTheme)
                .setTitle(R.string.desk_height_success)
                .setMessage(R.string.sitting_height_saved)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null).show();
        try {
            // The value just saved to the profile is also written to the desk as its sitting
            // preset. If the desk has disconnected, only a message is shown and the profile update
            // stands.
            deskInteractor.setParameterOnDesk(DeskParameter.MOTOR_SITTING_PRESET, userProfileHelper.sitHeightPreference());
        } catch (DeskConnectException e) {
            showMessage(R.string.error_desk_disconnected);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener before the UI refresh means a height reply after resume is handled.
        deskInteractor.addHeightReadListener(heightReadListener);
        initializeUIBindings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deskInteractor.removeHeightReadListener(heightReadListener);
    }
}
