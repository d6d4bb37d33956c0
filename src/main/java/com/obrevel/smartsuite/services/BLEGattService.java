/*
 * Wraps one Android GATT client. initialize must run first to obtain the system adapter. connect
 * then opens a direct LE connection, whose events all arrive on mGattCallback. The callback and
 * connect/disconnect share connectionState and the attempt counter: a disconnect that arrives
 * while connecting triggers another connect until MAX_CONNECTION_ATTEMPTS is reached, and a
 * successful connect starts service discovery. Reads, writes, notifications and descriptor writes
 * come back as local broadcasts, with characteristic values wrapped in DeskResponse. The read,
 * write and notify methods return false while no client exists, and unbinding closes the client.
 */
package com.obrevel.smartsuite.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.obrevel.smartsuite.desk.DeskResponse;

import java.util.List;

import timber.log.Timber;

/**
 * Bound service that holds one GATT connection at a time. It reports every result to the app as a
 * local broadcast, kept inside the app, using the action constants below.
 */
public class BLEGattService extends Service {

    private static final String TAG = BLEGattService.class.getSimpleName();

    /**
     * Internal states kept in connectionState; getConnectionState does not return these but asks
     * the system for the profile state.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Actions of the local broadcasts sent by broadcastUpdate; receivers must register through
     * LocalBroadcastManager with these exact strings, and EXTRA_DATA holds a DeskResponse where a
     * characteristic is attached.
     */
    public static final String ACTION_GATT_CONNECTED = "com.obrevel.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.obrevel.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.obrevel.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_DESCRIPTOR_WRITE = "com.obrevel.bluetooth.le.ACTION_GATT_DESCRIPTOR_WRITE";
    public static final String ACTION_DATA_AVAILABLE = "com.obrevel.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_CHARACTERISTIC_READ = "com.obrevel.bluetooth.le.ACTION_GATT_CHARACTERISTIC_READ";
    public static final String ACTION_GATT_DESK_HEIGHT_READ = "com.obrevel.bluetooth.le.ACTION_GATT_DESK_HEIGHT_READ";
    public static final String EXTRA_DATA = "com.obrevel.bluetooth.le.EXTRA_DATA";

    /**
     * Compared as strings with characteristic.getUuid().toString() in onCharacteristicChanged,
     * which yields lowercase text, so these must stay lowercase to match.
     */
    public static final String BLE_COMMUNICATION_SERVICE_UUID = "fbd60001-8c8a-44cb-82e8-64589822aa2e";
    public static final String DESK_TX_CHARACTERISTIC_UUID = "fbd60002-8c8a-44cb-82e8-64589822aa2e";
    public static final String DESK_RX_CHARACTERISTIC_UUID = "fbd60003-8c8a-44cb-82e8-64589822aa2e";
    public static final String DESK_RSSI_CHARACTERISTIC_UUID = "fbd60004-8c8a-44cb-82e8-64589822aa2e";
    public static final String DESK_HEIGHT_CHARACTERISTIC_UUID = "fbd60005-8c8a-44cb-82e8-64589822aa2e";

    /**
     * Advertised service UUID that BLEScannerService uses as its scan filter.
     */
    public static final String BLE_PRIMARY_SERVICE_UUID = "58fc0001-91f7-4fac-96e5-f0ee1adeb191";

    /**
     * Limits one connect sequence: the first connect makes the count 1 and each retry adds 1, so
     * retries stop when the count reaches 10, giving at most 10 connectGatt calls before the
     * disconnect is broadcast.
     */
    public static final int MAX_CONNECTION_ATTEMPTS = 10;
    /**
     * Reset to 0 by close, disconnect and a successful connection.
     */
    private int mCurrentConnectionAttempts = 0;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Last device passed to connectGatt; kept so getConnectionState can query it, and cleared on
     * the final disconnect.
     */
    private BluetoothDevice device;
    private int connectionState = STATE_DISCONNECTED;

    private String mBluetoothDeviceAddress;

    private final IBinder mBinder = new LocalBinder();

    private void broadcastUpdate(final String action) {
        Intent i = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    /**
     * Wraps the characteristic in a DeskResponse and puts it in the intent as EXTRA_DATA, so
     * DeskResponse has to be Parcelable or Serializable.
     */
    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        final DeskResponse deskResponse = new DeskResponse(characteristic);

        intent.putExtra(EXTRA_DATA, deskResponse);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Releases the client and nulls it so later calls report not initialized; connectionState and
     * device are left as they are.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }

        Timber.d("Closing and cleaning up BLE gatt connection!!");
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mCurrentConnectionAttempts = 0;
    }

    /**
     * Returns true once connectGatt has been called; the real outcome arrives later in
     * onConnectionStateChange. A call while already connecting is not refused: it closes the
     * pending client and counts another attempt. From API 23 the LE transport is requested
     * explicitly, and older versions use the overload without a transport.
     */
    public boolean connect(@NonNull final String address) {
        if (mBluetoothAdapter == null || address == null || connectionState == STATE_CONNECTED) {
            Timber.e("Cannot connect to BLE device. Adapter is not in correct state.");
            return false;
        }

        // Look up the remote device
        device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Timber.e("Device not found.  Unable to connect. Address: %s", address);
            return false;
        }

        // Set before connectGatt so that a disconnect arriving during the attempt is seen as a
        // failed connect and retried.
        connectionState = STATE_CONNECTING;
        mCurrentConnectionAttempts++;

        // A client left from a failed attempt is closed before it is replaced
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();

        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        else
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);

        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Timber.w("BluetoothAdapter not initialized!!");
            return;
        }

        Timber.d("Disconnecting from Bluetooth device");
        // The platform disconnect is asynchronous; the callback's disconnected branch then closes
        // the client and broadcasts.
        mBluetoothGatt.disconnect();
        // Resetting the count here gives a later connect a full set of attempts.
        mCurrentConnectionAttempts = 0;
        // A connection still being made is not retried once its disconnect arrives
        if (connectionState == STATE_CONNECTING)
            connectionState = STATE_DISCONNECTED;
    }

    /**
     * Requires a client and a characteristic with at least one descriptor, because no null or
     * empty check is made. The returned value is only that of the local notification switch;
     * completion of the descriptor write is reported as ACTION_GATT_DESCRIPTOR_WRITE.
     */
    public boolean enableReadStreamOnCharacteristic(BluetoothGattCharacteristic characteristic, boolean enabled) {

        // Write the notification enable state for the given characteristic into the
        // peripheral's first descriptor
        BluetoothGattDescriptor descriptor = characteristic.getDescriptors().get(0);
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        // Write the descriptor before setting the characteristic notification
        mBluetoothGatt.writeDescriptor(descriptor);

        // Then notify the app on this side that we are ready to receive indications
        return setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * device is set only by connect, which needs the adapter that initialize obtains through
     * mBluetoothManager, so the manager exists whenever device is non-null. After the final
     * disconnect, device is null and the result is DISCONNECTED.
     */
    public int getConnectionState() {
        if (device != null)
            return mBluetoothManager.getConnectionState(device, BluetoothGatt.GATT);
        else
            return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Returns null without a client; the list holds only discovered services, so call it after
     * ACTION_GATT_SERVICES_DISCOVERED.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getServices();
    }

    /**
     * Must be called after binding and before connect; an existing manager is reused, but the
     * adapter is fetched again on every call.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Timber.e("Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Timber.e("Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // close() is invoked when the UI is disconnected from the Service so that
        // resources are cleaned up properly.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The boolean only reports whether the request was started; a successful read is broadcast as
     * ACTION_GATT_CHARACTERISTIC_READ.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Timber.w("BluetoothAdapter not initialized");
            return false;
        }

        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Only switches local delivery of notifications; the peripheral also needs the descriptor
     * written, as enableReadStreamOnCharacteristic does.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Timber.w("BluetoothAdapter not initialized");
            return false;
        }

        return mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Sends the value already set on the characteristic; a confirmed write is broadcast as
     * ACTION_DATA_AVAILABLE.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Timber.w("BluetoothAdapter not initialized");
            return false;
        }

        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;

            // Adopts the callback's client, resets the attempt count and broadcasts the connection
            // before starting discovery, whose result comes in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_GATT_CONNECTED;
                Timber.d("BleGatt Connected!!!");
                mBluetoothGatt = gatt;
                mCurrentConnectionAttempts = 0;
                connectionState = STATE_CONNECTED;
                broadcastUpdate(intentAction);
                mBluetoothGatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                // status is not checked, so any disconnect while connecting counts as a failed
                // attempt. Example: with the count at 3, 3 < 10, so connect runs again and the
                // count becomes 4.
                if (connectionState == STATE_CONNECTING && mCurrentConnectionAttempts < MAX_CONNECTION_ATTEMPTS) {
                    Timber.e("Failed to successfully connect to Desk. Received disconnect.");

                    // Retry the connection until the attempt limit is reached
                    connect(mBluetoothGatt.getDevice().getAddress());
                    // Returning here sends no disconnect broadcast while retries go on.
                    return;
                }

                // The final disconnect is reached when the state was not CONNECTING or the
                // attempts are used up. close resets the count and drops the client.
                intentAction = ACTION_GATT_DISCONNECTED;
                Timber.e("BleGatt Disconnected!!!");
                close();

                // Perform a cleanup of the BLE device
                device = null;

                // Set before the broadcast so receivers that query the service see it
                // disconnected.
                connectionState = STATE_DISCONNECTED;

                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so no broadcast follows.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Timber.e("onServicesDiscovered received: %s", status);
            }
        }

        // Failed reads are dropped without a broadcast.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Timber.i("Characteristic read: %s", characteristic.getUuid().toString());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_CHARACTERISTIC_READ, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Timber.i("Characteristic write callback received: %s", characteristic.getUuid().toString());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        // Routes by UUID: TX notifications share the read action, height notifications get their
        // own, and any other characteristic uses ACTION_DATA_AVAILABLE.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Timber.i("Characteristic changed callback received: %s", characteristic.getUuid().toString());
            if (characteristic.getUuid().toString().equals(DESK_TX_CHARACTERISTIC_UUID)) {
                broadcastUpdate(ACTION_GATT_CHARACTERISTIC_READ, characteristic);
            } else if (characteristic.getUuid().toString().equals(DESK_HEIGHT_CHARACTERISTIC_UUID)) {
                broadcastUpdate(ACTION_GATT_DESK_HEIGHT_READ, characteristic);
            } else {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        // RSSI results are only logged, never broadcast.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Timber.d("========== Rssi read received ==========");
            Timber.d("Rssi value: %d", rssi);
            Timber.d("Status value: %d", status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Timber.i("Descriptor write status is: %d", status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_DESCRIPTOR_WRITE);
            }
        }
    };


    /**
     * Gives clients in the same process direct access to the service instance after binding.
     */
    public class LocalBinder extends Binder {
        public BLEGattService getService() {
            return BLEGattService.this;
        }
    }
}
