/*
 * Lets the user store the desk's current height as their standing preset from a settings screen. A
 * single button drives the flow. With Bluetooth off it launches the system enable request, with no
 * desk connected it starts a connect through the parent activity, and with a desk connected it
 * asks the desk for its height. The reading arrives in heightReadListener, which is registered
 * from onResume to onPause; it sets the preference, and only once the profile update succeeds are
 * the date stamped and the preset written back to the desk. initializeUIBindings re-reads
 * Bluetooth and connection state to set the label, the enabled state and the status text; it runs
 * on resume, after a connect succeeds and after a save.
 */
package com.obrevel.smartsuite.view.preferences;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupFailedBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupSuccessBluetooth;

import java.util.Date;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * The SetStandingHeight is a screen in the settings views. When the button is pressed;
 * it will attempt to connect to the desk if the desk is not connected. If the connect is successful
 * the new standing preset will be stored in the user profile and
 * on the desk
 */
public class SetStandingHeight extends DeskConnectActivity implements BleDeskSessionTime.Callbacks {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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

    @Inject
    BLECompat bleCompat;
    @Inject
    DeskInteractor deskInteractor;

    Unbinder unbinder;
    Handler handler;
    Disposable updateProfileDisposable;

    /**
     * Handles height replies from the desk. A read is started by saveDeskHeight with the spinner
     * shown and the button disabled, and each outcome below eventually hides the spinner.
     */
    DeskInteractor.HeightReadListener heightReadListener = new DeskInteractor.HeightReadListener() {
        @Override
        public void onDeskHeightRead(DeskResponse response) {
            // The whole response is parsed as hexadecimal, so "02A8" becomes 0x2A8 = 680, and that
            // number is stored as the preference unchanged.
            int desk_height = Integer.parseInt(response.getFullResponse(), 16);
            // Zero counts as a failed read: nothing is stored, and the button is enabled again
            // when the dialog's OK is tapped, since the dialog cannot be dismissed any other way.
            if (desk_height != 0) {
                userProfileHelper.setStandHeightPreference(desk_height);
                // Only after the profile update succeeds is the date stamped and the preset
                // written to the desk. Leaving the screen disposes the subscription, so neither
                // handler runs after the views are unbound.
                updateProfileDisposable = LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                        .subscribe(profileResponse -> {
                            updateUserProfileSuccess();
                        }, throwable -> {
                            updateUserProfileFail();
                        });
            } else {
                Timber.e("Received zero height from desk for sitting height");
                loadingView.fadeOutLoading();
                new AlertDialog.Builder(SetStandingHeight.this, R.style.CustomDialogTheme)
                        .setTitle(R.string.error_read_desk_height_title)
                        .setMessage(R.string.error_read_desk_height)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            connectSaveButton.setEnabled(true);
                        })
                        .show();
            }
        }
    };

    /**
     * Updates the UI elements to match the bluetooth and desk connection state
     */
    private void initializeUIBindings() {
        // Desk connection is checked first, so a connected desk shows the save state whatever the
        // adapter reports. The other two branches give the connect and enable-Bluetooth labels,
        // which match what onConnectSaveButtonClick will do in those states.
        boolean bluetoothIsEnabled = bleCompat.bluetoothIsEnabled();
        if (deskInteractor.isConnected()) {
            connectSaveButton.setText(getString(R.string.save));
            bluetoothOnOff.setText(R.string.ble_connected);
            // A connected fixed-height desk still gets the Save label, but the button is disabled
            // and the cannot_save_at_fixed_height status is shown.
            if (deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.FIXED_HEIGHT_DESK) {
                statusMessage.setText(R.string.cannot_save_at_fixed_height);
                connectSaveButton.setEnabled(false);
            } else {
                statusMessage.setText(R.string.pref_height_status_connected_standing);
                connectSaveButton.setEnabled(true);
            }
        } else if (bluetoothIsEnabled) {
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
        setLastUpdatedDate();
    }

    private void setBluetoothOnOffString(boolean isOn) {
        if (isOn) {
            bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_on));
        } else {
            bluetoothOnOff.setText(getResources().getString(R.string.bluetooth_off));
        }
    }

    /**
     * Reads the stamp written by updateUserProfileSuccess as milliseconds since the epoch, the
     * form DateFormat.format takes; zero or a negative value means no height has been saved yet.
     */
    private void setLastUpdatedDate() {
        Long lastUpdateDate = storageManager.getDateLastStandHeightUpdate();
        if (lastUpdateDate > 0) {
            // The pattern yields the full month name, a two-digit day, a four-digit year and
            // 12-hour time with an AM/PM marker.
            lastUpdated.setSubTitleText(DateFormat.format("MMMM dd, yyyy h:mm a", lastUpdateDate.longValue()));
        } else {
            lastUpdated.setSubTitleText(getString(R.string.desk_height_not_updated));
        }
    }

    /**
     * Runs when storing the profile fails after the preference was already set in
     * userProfileHelper. The date stamp and the desk write are skipped, and the button is enabled
     * so the user can retry.
     */
    private void updateUserProfileFail() {
        loadingView.fadeOutLoading();
        connectSaveButton.setEnabled(true);
        showMessage(R.string.error_saving_desk_height);
    }

    /**
     * The date is stamped before initializeUIBindings so the refreshed last-updated row shows it.
     * The preset sent to the desk is read back from userProfileHelper, the value the listener just
     * stored. If the desk has dropped by then, only a message is shown and the profile keeps the
     * new height.
     */
    private void updateUserProfileSuccess() {
        loadingView.fadeOutLoading();
        storageManager.setDateLastStandHeightUpdate(new Date());
        initializeUIBindings();
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(R.string.desk_height_success)
                .setMessage(R.string.standing_height_saved)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
        try {
            // Make sure the new standing preset is stored on the desk
            deskInteractor.setParameterOnDesk(DeskParameter.MOTOR_STANDING_PRESET, userProfileHelper.standHeightPreference());
        } catch (DeskConnectException e) {
            showMessage(R.string.error_desk_disconnected);
        }
    }

    @Override
    public void connectCancel() {
        // After the parent handles the cancel, the button that the click handler disabled is
        // enabled again.
        super.connectCancel();
        connectSaveButton.setEnabled(true);
    }

    @Override
    public void failCancel() {
        // Same as connectCancel, for leaving the connect-failed step.
        super.failCancel();
        connectSaveButton.setEnabled(true);
    }

    @Override
    protected void initializeDependencies() {
        // Fills the @Inject fields of this class and its parent from the application component;
        // bleCompat, deskInteractor, storageManager and userProfileHelper stay null until then.
        getApplicationComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back may come in the middle of a save, so after the parent has handled the key any
        // spinner is hidden and the button enabled again.
        if (loadingView.isLoading()) {
            loadingView.fadeOutLoading();
        }
        connectSaveButton.setEnabled(true);
    }

    @OnClick(R.id.connect_save_button)
    public void onConnectSaveButtonClick(Button connectSaveButton) {
        // Checks run in order. Without BLE hardware only a message is shown. With the adapter off,
        // the system enable request is launched and the button stays enabled. Otherwise the button
        // is disabled until the save or connect flow enables it again.
        if (!bleCompat.hasBLEFeature()) {
            showMessage(R.string.ble_not_supported);
        } else if (!bleCompat.bluetoothIsEnabled()) {
            Intent enableBtIntent = new Intent();
            enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result is not awaited: initializeUIBindings runs again in onResume when the user
            // returns, which updates the label.
            startActivity(enableBtIntent);
        } else {
            connectSaveButton.setEnabled(false);
            /*if already connected save height,
            else request connect to desk*/
            if (deskInteractor.isConnected()) {
                // The spinner goes up before the read; saveDeskHeight's failure paths or the
                // listener's outcomes take it down.
                loadingView.fadeInLoading();
                saveDeskHeight();
            } else {
                // connectToDeskWithoutSession and connectCanceled are inherited. If the flag is
                // already set when the call returns, the button is enabled again and the flag is
                // cleared so it does not affect the next click.
                connectToDeskWithoutSession();
                if (connectCanceled) {
                    connectSaveButton.setEnabled(true);
                    connectCanceled = false;
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pref_activity_set_desk_height);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.pref_desk_standing_height);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));

        handler = new Handler();
        // Instantiate the BLE fragments
        bleSetupConnectBluetooth = new BleSetupConnectBluetooth();
        bleSetupFailBluetooth = new BleSetupFailedBluetooth();
        bleSetupSuccessBluetooth = new BleSetupSuccessBluetooth();
    }

    /**
     * Both session-time callbacks only remove the session-time fragment and leave the button and
     * spinner as they are.
     */
    @Override
    public void onDeskDisconnectWhileWaitingForSessionTime() {
        removeSessionTimeFragment();
    }

    @Override
    public void onDeskNotConnectedWhenStartingSessionTime() {
        removeSessionTimeFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a nonzero height has been read on this screen.
        if (updateProfileDisposable != null) {
            updateProfileDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deskInteractor.removeHeightReadListener(heightReadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State is read again on each resume, so Bluetooth being toggled, or a desk being
        // connected or lost while away, is reflected.
        deskInteractor.addHeightReadListener(heightReadListener);
        initializeUIBindings();
    }

    @Override
    protected void removeConnectSuccessFragment() {
        // Once the parent removes the connect-success step, the state is re-read so the button
        // turns to Save.
        super.removeConnectSuccessFragment();
        initializeUIBindings();
    }

    /**
     * The reading is delivered to heightReadListener and is not taken from the readHeightFromDesk
     * call itself.
     */
    protected void saveDeskHeight() {
        // Only adjustable desks are read; any other state, or a desk gone by the read, hides the
        // spinner, enables the button again and reports a disconnect.
        if (deskInteractor.isConnected() && deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK) {
            try {
                deskInteractor.readHeightFromDesk();
            } catch (DeskConnectException e) {
                loadingView.fadeOutLoading();
                connectSaveButton.setEnabled(true);
                showMessage(R.string.error_desk_disconnected);
            }
        } else {
            loadingView.fadeOutLoading();
            connectSaveButton.setEnabled(true);
            showMessage(R.string.error_desk_disconnected);
        }
    }
}
