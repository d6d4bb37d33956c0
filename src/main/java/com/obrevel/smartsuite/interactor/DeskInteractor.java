/*
 * Wraps a bound Bluetooth LE GATT service and a desk scanner so the rest of the app can find a
 * desk, connect to it, send it commands and hear the results through listener callbacks. The
 * expected order is: bindGattService binds the service and registers the broadcast receiver,
 * startScanner looks for desks, connectToDesk opens the link, and the receiver reacts to service
 * discovery by caching the rx, tx and height characteristics that the command methods use. Each
 * command is a byte array from a command builder, written to the rx characteristic. Replies arrive
 * as local broadcasts that the receiver sorts by action and by response command type, then passes
 * to the matching listener list. A handler-based read timeout is armed after most accepted
 * requests and is cancelled when a read response arrives.
 */
package com.obrevel.smartsuite.interactor;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.obrevel.smartsuite.BuildConfig;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLEScanCallback;
import com.obrevel.smartsuite.ble.DeskScanFilter;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.ble.Devices;
import com.obrevel.smartsuite.desk.BaseDeskCommand;
import com.obrevel.smartsuite.desk.ConnectionRequestCommand;
import com.obrevel.smartsuite.desk.DeskCommands;
import com.obrevel.smartsuite.desk.DeskNudgeStyle;
import com.obrevel.smartsuite.desk.DeskParameter;
import com.obrevel.smartsuite.desk.DeskResponse;
import com.obrevel.smartsuite.desk.DeskSessionRequest;
import com.obrevel.smartsuite.desk.SetParameterCommand;
import com.obrevel.smartsuite.desk.TriggerAnimationCommand;
import com.obrevel.smartsuite.desk.UserPreferencesCommand;
import com.obrevel.smartsuite.desk.UserProfileCommand;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.services.BLEGattService;
import com.obrevel.smartsuite.services.BLEScannerService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class DeskInteractor {

    private static final String TAG = "DeskInteractor";

    /**
     * Used to bind the GATT service, to register and unregister the broadcast receiver, and to
     * create the scanner.
     */
    private Application application;
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected. It stays null until
     * binding completes, and isConnected reports false while it is null.
     */
    private BLEGattService deskGatt;
    /**
     * Filled by discoverDeskGattServices once the desk's services are known. Every command method
     * writes to rxCharacteristic and readHeightFromDesk reads heightCharacteristic, so those calls
     * depend on discovery having run for the current connection.
     */
    private BluetoothGattCharacteristic rxCharacteristic, txCharacteristic, rssiCharacteristic,
        heightCharacteristic;

    /**
     * Set by connectToDesk before the connect call and cleared either by disconnectFromDesk or by
     * the disconnected broadcast. The receiver notifies disconnect listeners only while this is
     * non-null, so one link drop reaches them once.
     */
    public Device connectedDesk;

    private BLEScannerService deskScanner;
    private BLEScanCallback deskScannerCallback;
    /**
     * Holds the Devices returned by the last non-forced stopScanner call. A forced stop leaves the
     * previous value in place.
     */
    private Devices scanResults;
    /**
     * A new Timer is created for each scan. Its task runs on the Timer's own background thread,
     * not on the handler's thread.
     */
    private Timer scanTimer;

    private Handler handler;
    /**
     * Runs the read timeout. Because it is created by the no-argument Handler constructor, it
     * posts to the looper of the thread that built this object.
     */
    Handler readTimeoutHandler;
    Handler writeTimeoutHandler;
    Runnable readTimeoutRunnable;
    Runnable writeTimeoutRunnable;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener can add or remove listeners
     * from inside its own callback without a ConcurrentModificationException. The same holds for
     * every list below.
     */
    private CopyOnWriteArrayList<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<DisconnectListener> disconnectListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ServicesDiscoveredListener> servicesDiscoveredListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ScannerStartListener> scannerStartListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ScannerStopListener> scannerStopListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ProfileWriteListener> profileWriteListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PreferencesWriteListener> preferencesWriteListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<HeightReadListener> heightReadListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ReadTimeoutListener> readTimeoutListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ConnectionRequestListener> connectionRequestListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SessionRequestListener> sessionRequestListeners = new CopyOnWriteArrayList<>();

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none. This object must therefore be constructed on a looper thread, such as the
     * main thread.
     */
    public DeskInteractor(Application application) {
        this.application = application;
        handler = new Handler();
        readTimeoutHandler = new Handler();
        writeTimeoutHandler = new Handler();
    }

    /**
     * None of the add methods check for duplicates. A listener added twice is notified twice per
     * event, and each remove call takes out only one occurrence and returns whether one was found.
     */
    public void addConnectListener(ConnectListener listener) {
        connectListeners.add(listener);
    }

    public void addConnectionRequestListener(ConnectionRequestListener listener) {
        connectionRequestListeners.add(listener);
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    public void addHeightReadListener(HeightReadListener listener) {
        heightReadListeners.add(listener);
    }

    public void addPreferencesWriteListener(PreferencesWriteListener listener) {
        preferencesWriteListeners.add(listener);
    }

    public void addProfileWriteListener(ProfileWriteListener listener) {
        profileWriteListeners.add(listener);
    }

    public void addReadTimeoutListener(ReadTimeoutListener listener) {
        readTimeoutListeners.add(listener);
    }

    public void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addScannerStartListener(ScannerStartListener listener) {
        scannerStartListeners.add(listener);
    }

    public void addScannerStopListener(ScannerStopListener listener) {
        scannerStopListeners.add(listener);
    }

    public void addServicesDiscoveredListener(ServicesDiscoveredListener listener) {
        servicesDiscoveredListeners.add(listener);
    }

    public void addSessionRequestListener(SessionRequestListener listener) {
        sessionRequestListeners.add(listener);
    }

    /**
     * bindService returns before the service is connected. deskGatt is therefore still null when
     * this method returns and is set later in onServiceConnected. The scanner is created here, so
     * isScanning, startScanner and stopScanner need this method to have run first.
     */
    public void bindGattService() {
        Intent gattServiceIntent = new Intent(application, BLEGattService.class);
        application.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(application).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        deskScanner = new BLEScannerService(application);
    }

    /**
     * The desk is recorded before connecting, so a disconnected broadcast for this link finds it
     * non-null. The address comes from the scan result's device. Success or failure is reported
     * later through broadcasts, not through a return value.
     */
    public void connectToDesk(Device desk) {
        connectedDesk = desk;
        deskGatt.connect(desk.getScanResult().getDevice().getAddress());
    }

    /**
     * If the disconnected broadcast is delivered after this method returns, connectedDesk is
     * already null and the receiver skips the disconnect listeners for this link.
     */
    public void disconnectFromDesk() {
        deskGatt.disconnect();
        connectedDesk = null;
    }

    /**
     * Builds a new AssignedDurable on each call from the connected desk's serial number, with the
     * fixed values 0 and 1 for expiration time and type. It dereferences connectedDesk, so it
     * needs a desk to be connected.
     */
    public AssignedDurable getConnectedDesk() {
        AssignedDurable desk = new AssignedDurable();

        desk.setSerial(connectedDesk.getSerialNumber());
        desk.setSessionExpirationTime(0L);
        desk.setType(1);

        return desk;
    }

    /**
     * Null-tolerant form of the serial lookup: it returns null when no desk is recorded.
     */
    public String getConnectedDeskSerial() {
        String serial = null;
        if(connectedDesk != null) serial = connectedDesk.getSerialNumber();
        return serial;
    }

    /**
     * Returns true only when a bound service reports BluetoothProfile.STATE_CONNECTED. Any other
     * state, or no bound service, gives false. The raw state is logged on each call.
     */
    public boolean isConnected() {
        boolean connected = false;

        if(deskGatt != null) {
            int state = deskGatt.getConnectionState();
            Timber.d("Desk connection state: %d", state);
            if (state == BluetoothProfile.STATE_CONNECTED) connected = true;
        }

        return connected;
    }

    public boolean isScanning() {
        return deskScanner.isScanning();
    }

    /**
     * Like the other command methods, it first throws DeskConnectException when not connected,
     * filling deskConnected from a second isConnected call. The read is asynchronous: its value
     * comes back as a height-read or characteristic-read broadcast. The timeout is armed only if
     * the read request was accepted.
     */
    public void readHeightFromDesk() throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        boolean readResult = deskGatt.readCharacteristic(heightCharacteristic);
        if(readResult)
            startReadTimeout();
    }

    public boolean removeConnectListener(ConnectListener listener) {
        return connectListeners.remove(listener);
    }

    public boolean removeConnectionRequestListener(ConnectionRequestListener listener) {
        return connectionRequestListeners.remove(listener);
    }

    public boolean removeDisconnectListener(DisconnectListener listener) {
        return disconnectListeners.remove(listener);
    }

    public boolean removeHeightReadListener(HeightReadListener listener) {
        return heightReadListeners.remove(listener);
    }

    public boolean removePreferencesWriteListener(PreferencesWriteListener listener) {
        return preferencesWriteListeners.remove(listener);
    }

    public boolean removeProfileWriteListener(ProfileWriteListener listener) {
        return profileWriteListeners.remove(listener);
    }

    public boolean removeReadTimeoutListener(ReadTimeoutListener listener) {
        return readTimeoutListeners.remove(listener);
    }

    public boolean removeReadyListener(ReadyListener listener) {
        return readyListeners.remove(listener);
    }

    public boolean removeScannerStartListener(ScannerStartListener listener) {
        return scannerStartListeners.remove(listener);
    }

    public boolean removeScannerStopListener(ScannerStopListener listener) {
        return scannerStopListeners.remove(listener);
    }

    public boolean removeServicesDiscoveredListener(ServicesDiscoveredListener listener) {
        return servicesDiscoveredListeners.remove(listener);
    }

    public boolean removeSessionRequestListener(SessionRequestListener listener) {
        return sessionRequestListeners.remove(listener);
    }

    /**
     * Sends the connection request command. The desk's reply is read back from the tx
     * characteristic with type CONNECTION_RESPONSE and goes to the connection request listeners.
     */
    public void requestConnectionWithDesk() throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        // The four key parts come from build configuration and are passed to the builder in that
        // order.
        byte[] command = new ConnectionRequestCommand.Builder(BuildConfig.CHALLENGE_KEY_PART_1,
            BuildConfig.CHALLENGE_KEY_PART_2, BuildConfig.CHALLENGE_KEY_PART_3,
            BuildConfig.CHALLENGE_KEY_PART_4).build().toByteArray();
        // A GATT write sends the value currently stored on the characteristic, so the value must
        // be set before writeCharacteristic is called.
        rxCharacteristic.setValue(command);

        // writeCharacteristic returns false when the request could not be started. In that case no
        // timeout is armed and no listener is told anything.
        boolean writeResult = deskGatt.writeCharacteristic(rxCharacteristic);
        if(writeResult)
            startReadTimeout();
    }

    /**
     * The reply is read back as SESSION_REQUEST_RESPONSE and passed to the session request
     * listeners.
     */
    public void requestSessionWithDesk(long userId) throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        byte[] command = new DeskSessionRequest.Builder(userId).build().toByteArray();
        rxCharacteristic.setValue(command);

        boolean writeResult = deskGatt.writeCharacteristic(rxCharacteristic);
        if(writeResult)
            startReadTimeout();
    }

    /**
     * Unlike the other write methods, this one ignores the write result and arms no read timeout.
     * The receiver consumes SET_PARAMETER_RESPONSE without notifying any listener. The built
     * command's text form is logged before sending.
     */
    public void setParameterOnDesk(DeskParameter parameter, int parameterValue)
        throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        BaseDeskCommand deskCommand = new SetParameterCommand.Builder(parameter, parameterValue).build();
        Timber.d("Sending SetParameter command to desk: %s", deskCommand.toString());
        rxCharacteristic.setValue(deskCommand.toByteArray());

        deskGatt.writeCharacteristic(rxCharacteristic);
    }

    /**
     * Does nothing when a scan is already running, so the timeout, filter and discovery listener
     * of a second call are discarded. Otherwise it schedules a stop after timeout milliseconds,
     * which delivers results to the stop listeners. It then starts the scan with a callback built
     * from the filter and tells the start listeners.
     */
    public void startScanner(final long timeout,
                             DeskScanFilter deskRecordFilter,
                             @Nullable BLEScanCallback.DiscoveryListener deskDiscoveryListener) {

        if(!deskScanner.isScanning()) {
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopScanner();
                }
            }, timeout);

            deskScannerCallback = new BLEScanCallback(deskRecordFilter);
            // The discovery listener is optional. With null, the callback is used without one.
            if(deskDiscoveryListener != null)
                deskScannerCallback.setDeskDiscoveryListener(deskDiscoveryListener);

            deskScanner.startLEScan(true, deskScannerCallback);
            notifyScannerStartListeners();
        }
    }

    /**
     * A normal stop, which reports the collected results to the stop listeners.
     */
    public void stopScanner() { stopScanner(false); }

    /**
     * The reply arrives as TRIGGER_ANIMATION_RESPONSE. It is only logged, but as a characteristic
     * read it still cancels the timeout armed here.
     */
    public void triggerNudgeOnDesk(DeskNudgeStyle nudgeStyle) throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        byte[] command = new TriggerAnimationCommand.Builder(nudgeStyle).build().toByteArray();
        rxCharacteristic.setValue(command);

        boolean writeResult = deskGatt.writeCharacteristic(rxCharacteristic);
        if(writeResult)
            startReadTimeout();
    }

    /**
     * Pairs with bindGattService. Android's unbindService throws IllegalArgumentException if the
     * connection is not bound. The scanner and the cached characteristics are left as they are.
     */
    public void unbindGattService() {
        application.unbindService(mServiceConnection);
        LocalBroadcastManager.getInstance(application).unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * The desk answers this write with AUTHENTICATION_RESPONSE, which the receiver passes to the
     * profile write listeners.
     */
    public void writeProfileToDesk(int userId, int customerId, int setupFlag)
        throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        // setupFlag is passed through the builder's optional setter before building.
        byte[] command = new UserProfileCommand.Builder(userId, customerId)
            .setupFlag(setupFlag).build().toByteArray();
        rxCharacteristic.setValue(command);
        boolean writeResult = deskGatt.writeCharacteristic(rxCharacteristic);
        if(writeResult)
            startReadTimeout();
    }

    /**
     * The reply is read back as USER_PREFERENCES_RESPONSE and passed to the preferences write
     * listeners.
     */
    public void writeUserPreferencesToDesk(int sitHeight, int standHeight, int standGoal)
        throws DeskConnectException {
        if(!isConnected()) {
            DeskConnectException exception = new DeskConnectException("Desk is not connected");
            exception.deskConnected = isConnected();
            throw exception;
        }

        byte[] command = new UserPreferencesCommand.Builder(sitHeight, standHeight, standGoal)
            .build().toByteArray();
        rxCharacteristic.setValue(command);

        boolean writeResult = deskGatt.writeCharacteristic(rxCharacteristic);
        if(writeResult)
            startReadTimeout();
    }

    /**
     * The binder is cast to the service's local binder, which works only when the service runs in
     * this process. initialize runs once for each service connection. Clearing deskGatt on
     * disconnect makes isConnected report false.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            deskGatt = ((BLEGattService.LocalBinder) service).getService();
            deskGatt.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            deskGatt = null;
        }
    };

    /**
     * Walks the discovered services for the communication service, then matches three
     * characteristic UUIDs inside it. A characteristic not found keeps its earlier value, or null
     * if it was never found. A null list is logged and leaves every field unchanged.
     */
    private void discoverDeskGattServices(List<BluetoothGattService> deskGattServices) {
        if(deskGattServices == null) {
            Timber.e("No Gatt services found on device!");
            return;
        }

        for (BluetoothGattService gattService : deskGattServices) {
            // UUID.toString yields lowercase hex digits and the comparison is an exact equals, so
            // the UUID constants must be in that same lowercase form to match.
            if (gattService.getUuid().toString().equals(BLEGattService.BLE_COMMUNICATION_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (characteristic.getUuid().toString().equals(BLEGattService.DESK_RX_CHARACTERISTIC_UUID))
                        rxCharacteristic = characteristic;

                    if (characteristic.getUuid().toString().equals(BLEGattService.DESK_TX_CHARACTERISTIC_UUID)) {
                        txCharacteristic = characteristic;
                        // The read stream is enabled on tx as soon as it is found. The receiver
                        // expects command replies to be read back from tx.
                        deskGatt.enableReadStreamOnCharacteristic(txCharacteristic, true);
                    }

                    if (characteristic.getUuid().toString().equals(BLEGattService.DESK_HEIGHT_CHARACTERISTIC_UUID))
                        heightCharacteristic = characteristic;
                }
            }
        }
    }

    /**
     * The DeskResponse extra is read for every action. The data-available and characteristic-read
     * branches dereference it, so they rely on the service attaching one to those actions.
     * LocalBroadcastManager delivers onReceive on the main thread.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final DeskResponse response = (DeskResponse) intent.getSerializableExtra(BLEGattService.EXTRA_DATA);

            if (BLEGattService.ACTION_GATT_CONNECTED.equals(action)) {
                Timber.i("Connected to Bluetooth Gatt");
                notifyConnectListeners(response);
            } else if (BLEGattService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Timber.w("Disconnected from Bluetooth Gatt");

                // Guards against notifying twice, and against notifying after disconnectFromDesk
                // has already cleared the desk.
                if(connectedDesk != null) {
                    notifyDisconnectListeners(response);
                    connectedDesk = null;
                }
            } else if (BLEGattService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Timber.i("Received gatt services discovered action");
                // Characteristics are cached before the services-discovered listeners run, so
                // those listeners can send commands right away. deskGatt must still be bound when
                // this broadcast arrives.
                discoverDeskGattServices(deskGatt.getSupportedGattServices());
                notifyServicesDiscoveredListeners();
            } else if (BLEGattService.ACTION_DATA_AVAILABLE.equals(action)) {
                Timber.d("Action data available: %s", response.getCharacteristicUuid());
            } else if (BLEGattService.ACTION_GATT_DESCRIPTOR_WRITE.equals(action)) {
                Timber.d("Descriptor write!");
                notifyReadyListeners();
            } else if (BLEGattService.ACTION_GATT_DESK_HEIGHT_READ.equals(action)) {
                // Height listeners are notified before the timeout is cancelled. A listener that
                // starts a new read therefore has its fresh timeout removed by the reset that
                // follows.
                notifyHeightReadListeners(response);
                resetReadTimeout();
            } else if (BLEGattService.ACTION_GATT_CHARACTERISTIC_READ.equals(action)) {
                // The timeout is cancelled before the characteristic is inspected, so a read from
                // any characteristic clears the pending timeout.
                resetReadTimeout();

                if(response.getCharacteristicUuid().equals(BLEGattService.DESK_TX_CHARACTERISTIC_UUID)) {
                    Timber.i("Full command response %s", response.getFullResponse());

                    // Types not listed here, and SET_PARAMETER_RESPONSE and
                    // TRIGGER_ANIMATION_RESPONSE, reach no listener.
                    switch (response.getResponseCommandType()) {
                        case DeskCommands.SET_PARAMETER_RESPONSE:
                            break;
                        case DeskCommands.CONNECTION_RESPONSE:
                            Timber.i("Received desk authentication response");
                            notifyConnectionRequestListeners(response);
                            break;
                        case DeskCommands.AUTHENTICATION_RESPONSE:
                            Timber.i("Received profile id response");
                            notifyProfileWriteListeners(response);
                            break;
                        case DeskCommands.SESSION_REQUEST_RESPONSE:
                            Timber.i("Received session request response from desk");
                            notifySessionRequestListeners(response);
                            break;
                        case DeskCommands.USER_PREFERENCES_RESPONSE:
                            Timber.i("Received user preferences response");
                            notifyPreferencesWriteListeners(response);
                            break;
                        case DeskCommands.TRIGGER_ANIMATION_RESPONSE:
                            Timber.i("Received trigger animation response");
                            break;
                    }
                } else if(response.getCharacteristicUuid().equals(BLEGattService.DESK_HEIGHT_CHARACTERISTIC_UUID)) {
                    // Height values can reach the height listeners by this path as well as by the
                    // dedicated height-read action.
                    notifyHeightReadListeners(response);
                }
            }
        }
    };

    /**
     * Each notify helper calls its listeners in the order they were added. If a listener throws,
     * the rest are skipped and the exception reaches the caller, which is usually the receiver.
     */
    private void notifyConnectListeners(DeskResponse response) {
        for(ConnectListener listener : connectListeners)
            listener.onDeskConnected(response);
    }

    private void notifyDisconnectListeners(DeskResponse response) {
        for(DisconnectListener listener : disconnectListeners)
            listener.onDeskDisconnected(response);
    }

    private void notifyHeightReadListeners(DeskResponse response) {
        for(HeightReadListener listener : heightReadListeners)
            listener.onDeskHeightRead(response);
    }

    private void notifyPreferencesWriteListeners(DeskResponse response) {
        for(PreferencesWriteListener listener : preferencesWriteListeners)
            listener.onPreferencesWrite(response);
    }

    private void notifyProfileWriteListeners(DeskResponse response) {
        for(ProfileWriteListener listener : profileWriteListeners)
            listener.onProfileWrite(response);
    }

    /**
     * Called from readTimeoutHandler's looper when a posted timeout fires without a read response
     * cancelling it.
     */
    private void notifyReadTimeoutListeners() {
        for(ReadTimeoutListener listener : readTimeoutListeners)
            listener.onReadTimeout();
    }

    private void notifyReadyListeners() {
        for(ReadyListener listener : readyListeners)
            listener.onDeskReady();
    }

    private void notifyScannerStartListeners() {
        for(ScannerStartListener listener : scannerStartListeners)
            listener.onScannerStart();
    }

    /**
     * The results come from stopLeScan in a non-forced stop. When the timer triggers the stop,
     * these listeners run on the Timer's background thread.
     */
    private void notifyScannerStopListeners(Devices scanResults) {
        for(ScannerStopListener listener : scannerStopListeners)
            listener.onScannerStop(scanResults);
    }

    private void notifyConnectionRequestListeners(DeskResponse response) {
        for(ConnectionRequestListener listener : connectionRequestListeners)
            listener.onConnectionRequest(response);
    }

    private void notifyServicesDiscoveredListeners() {
        for(ServicesDiscoveredListener listener : servicesDiscoveredListeners)
            listener.onServicesDiscovered();
    }

    private void notifySessionRequestListeners(DeskResponse response) {
        for(SessionRequestListener listener : sessionRequestListeners)
            listener.onSessionRequest(response);
    }

    /**
     * Lists exactly the seven actions the receiver handles. An action added to the receiver must
     * also be added here, or it is never delivered.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLEGattService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BLEGattService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BLEGattService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BLEGattService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BLEGattService.ACTION_GATT_DESCRIPTOR_WRITE);
        intentFilter.addAction(BLEGattService.ACTION_GATT_CHARACTERISTIC_READ);
        intentFilter.addAction(BLEGattService.ACTION_GATT_DESK_HEIGHT_READ);
        return intentFilter;
    }

    /**
     * Removes the pending timeout runnable if one is queued.
     */
    private void resetReadTimeout() { readTimeoutHandler.removeCallbacks(readTimeoutRunnable); }

    /**
     * Cancels any earlier timeout first, so at most one is pending. The delay is the
     * ble_read_timeout integer resource, in milliseconds. For example, with a value of 5000, a
     * write accepted at t=0 with no read response by t=5000 notifies the timeout listeners, while
     * a response at t=3000 cancels the timeout.
     */
    private void startReadTimeout() {
        resetReadTimeout();
        readTimeoutRunnable = () -> notifyReadTimeoutListeners();

        readTimeoutHandler.postDelayed(readTimeoutRunnable, MainApplication.getContext()
            .getResources().getInteger(R.integer.ble_read_timeout));
    }

    /**
     * Does nothing when no scan is running. Cancelling the timer keeps the scheduled stop from
     * firing after a manual stop, and is allowed from inside the timer's own task. A forced stop
     * discards the results and tells no listener. A normal stop stores the results and reports
     * them.
     */
    public void stopScanner(boolean force) {
        if(deskScanner.isScanning()) {
            scanTimer.cancel();

            if(force){
                Timber.d("Cancelling BLE Scanner");
                deskScanner.stopLeScan(deskScannerCallback);
            } else {
                Timber.d("Stopping BLE Scanner");
                scanResults = deskScanner.stopLeScan(deskScannerCallback);
                notifyScannerStopListeners(scanResults);
            }
        }
    }

    public interface ConnectListener {
        void onDeskConnected(DeskResponse response);
    }

    public interface DisconnectListener {
        void onDeskDisconnected(DeskResponse response);
    }

    public interface HeightReadListener {
        void onDeskHeightRead(DeskResponse response);
    }

    public interface PreferencesWriteListener {
        void onPreferencesWrite(DeskResponse response);
    }

    /**
     * Called for AUTHENTICATION_RESPONSE replies, which follow writeProfileToDesk.
     */
    public interface ProfileWriteListener {
        void onProfileWrite(DeskResponse response);
    }

    /**
     * Called when no read response arrives within the ble_read_timeout delay after an accepted
     * request.
     */
    public interface ReadTimeoutListener {
        void onReadTimeout();
    }

    /**
     * Called when the service broadcasts a descriptor write.
     */
    public interface ReadyListener {
        void onDeskReady();
    }

    public interface ScannerStartListener {
        void onScannerStart();
    }

    /**
     * Called only on non-forced stops, with the Devices returned by the scanner.
     */
    public interface ScannerStopListener {
        void onScannerStop(Devices scanResults);
    }

    public interface ServicesDiscoveredListener {
        void onServicesDiscovered();
    }

    /**
     * Called for CONNECTION_RESPONSE replies, which follow requestConnectionWithDesk.
     */
    public interface ConnectionRequestListener {
        void onConnectionRequest(DeskResponse response);
    }

    public interface SessionRequestListener {
        void onSessionRequest(DeskResponse response);
    }
}
