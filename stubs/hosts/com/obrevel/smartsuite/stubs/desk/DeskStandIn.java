/*
 * Stand-in for the desk, a BLE device these machines lack: one desk (hot or owned, available or
 * held) that advertises the primary service 58fc0001-91f7-4fac-96e5-f0ee1adeb191 with, as service
 * data under that UUID, its serial in 6 bytes (the serial's 12 hex digits) and a flag byte (bit 0
 * hot desk, bit 1 available: a hot desk is held while the session it took has not ended); and that
 * serves the communication service fbd60001-... over GATT.
 * Commands written to RX (fbd60003-...) are answered by notifications on TX (fbd60002-...) once
 * the TX client configuration descriptor enables them; frames are [length][0x00][command][payload],
 * the length counting command and payload. The height characteristic (fbd60005-...) serves the
 * desk's current height in mm, 2 bytes big-endian. The desk keeps the presets, preferences, user
 * and session it is sent, and every command it received.
 *
 * It works through Robolectric's Bluetooth shadows, so the app's own BLE code runs unchanged: its
 * advertisement goes to ShadowBluetoothLeScanner (delivered to scans that start later, and to
 * scans already running); the BluetoothGatt that the app's connectGatt creates is taken over
 * through ShadowBluetoothDevice's connection interceptor (the desk's service becomes discoverable,
 * and the app's callback is wrapped so that the desk sees every write); and its connection shows
 * in ShadowBluetoothManager, where BluetoothManager.getConnectionState reads it. Connection events
 * and replies are posted to the main looper, as the Bluetooth stack delivers them.
 */
package com.obrevel.smartsuite.stubs.desk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.obrevel.smartsuite.BuildConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;

import static org.robolectric.Shadows.shadowOf;

public class DeskStandIn {

    /** A hot, adjustable desk in the web API stand-in's data. */
    public static final String DEFAULT_SERIAL = "A4C138000001";

    static final UUID PRIMARY_SERVICE_UUID = UUID.fromString("58fc0001-91f7-4fac-96e5-f0ee1adeb191");
    static final UUID COMMUNICATION_SERVICE_UUID = UUID.fromString("fbd60001-8c8a-44cb-82e8-64589822aa2e");
    static final UUID TX_UUID = UUID.fromString("fbd60002-8c8a-44cb-82e8-64589822aa2e");
    static final UUID RX_UUID = UUID.fromString("fbd60003-8c8a-44cb-82e8-64589822aa2e");
    static final UUID HEIGHT_UUID = UUID.fromString("fbd60005-8c8a-44cb-82e8-64589822aa2e");
    static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Commands, each answered by the id one higher.
    static final int SET_PARAMETER = 0x20;
    static final int CONNECTION_REQUEST = 0x41;
    static final int USER_PROFILE = 0x43;
    static final int SESSION_REQUEST = 0x47;
    static final int USER_PREFERENCES = 0x49;
    static final int TRIGGER_ANIMATION = 0x4B;

    // Status codes in the replies.
    static final int SUCCESS = 0;
    static final int USER_ID_INVALID = 1;
    static final int COMM_NOT_AUTHORIZED = 4;
    static final int DESK_NOT_A_HOTDESK = 7;

    static final int SITTING_PRESET = 48;
    static final int STANDING_PRESET = 49;

    private final String serial;
    private final boolean hotDesk;
    private final boolean available;
    private int rssi = -60;

    private final BluetoothDevice device;
    private final BluetoothGattService communicationService;
    private final BluetoothGattCharacteristic tx;
    private final BluetoothGattCharacteristic heightCharacteristic;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int height;
    private int sitPreset;
    private int standPreset;
    private int standGoal;
    private long userId;
    private long customerId;
    private long sessionEnd;
    private boolean refuseConnectionRequests;
    private int failedConnectionAttempts;
    private boolean discoverable;
    private final List<byte[]> receivedCommands = new ArrayList<>();

    /** The open GATT connection, or null. */
    private Link link;

    public DeskStandIn() {
        this(DEFAULT_SERIAL, true, true);
    }

    /**
     * @param serial 12 hex digits; its bytes are also the desk's Bluetooth address
     */
    public DeskStandIn(String serial, boolean hotDesk, boolean available) {
        this.serial = serial.toUpperCase(Locale.US);
        this.hotDesk = hotDesk;
        this.available = available;

        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address(this.serial));
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);

        communicationService = new BluetoothGattService(COMMUNICATION_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tx = new BluetoothGattCharacteristic(TX_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        heightCharacteristic = new BluetoothGattCharacteristic(HEIGHT_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        communicationService.addCharacteristic(tx);
        communicationService.addCharacteristic(rx);
        communicationService.addCharacteristic(heightCharacteristic);

        setHeight(720);
    }

    /**
     * The phone's side that the desk needs: the Bluetooth LE feature, and the adapter switched on.
     */
    public static void switchOnPhoneBluetooth() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * From now on every scan that starts hears the desk once; scans already running hear it now.
     */
    public void makeDiscoverable() {
        if (!discoverable) {
            scanner().addScanResult(scanResult());
            discoverable = true;
        }
        advertise();
    }

    /**
     * One advertisement, heard by every running scan whose filters match it.
     */
    public void advertise() {
        ScanResult result = scanResult();

        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner().getActiveScans())) {
            if (scan.scanCallback() != null && matches(scan.scanFilters(), result))
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Signal strength of the advertisements made from now on. */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** Moves the desk, as its user does; the height characteristic serves it from now on. */
    public void setHeight(int millimetres) {
        height = millimetres;
        heightCharacteristic.setValue(new byte[] {(byte) (millimetres >> 8), (byte) millimetres});
    }

    public int getHeight() {
        return height;
    }

    /** Refused connection requests are answered with COMM_NOT_AUTHORIZED and the link is dropped. */
    public void refuseConnectionRequests(boolean refuse) {
        refuseConnectionRequests = refuse;
    }

    /** The next count connection attempts fail: each is reported disconnected before it connects. */
    public void failConnectionAttempts(int count) {
        failedConnectionAttempts = count;
    }

    /** Drops the open connection, as a desk going out of range. */
    public void dropConnection() {
        Link dropped = link;
        if (dropped != null) {
            shadowOf(dropped.gatt).notifyDisconnection(device.getAddress());
            linkDown(dropped);
        }
    }

    public boolean isConnected() {
        return link != null;
    }

    public String getSerial() {
        return serial;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** Each frame written to RX, oldest first. */
    public List<byte[]> getReceivedCommands() {
        return receivedCommands;
    }

    public boolean hasReceived(int command) {
        for (byte[] frame : receivedCommands) {
            if (frame.length > 2 && (frame[2] & 0xFF) == command)
                return true;
        }
        return false;
    }

    public int getSitPreset() {
        return sitPreset;
    }

    public int getStandPreset() {
        return standPreset;
    }

    public int getStandGoal() {
        return standGoal;
    }

    public long getUserId() {
        return userId;
    }

    public long getCustomerId() {
        return customerId;
    }

    /** The end (epoch seconds) of the last session requested. */
    public long getSessionEnd() {
        return sessionEnd;
    }

    private static String address(String serial) {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) address.append(':');
            address.append(serial, i, i + 2);
        }
        return address.toString();
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) return true;
        }
        return false;
    }

    /**
     * Advertising data (flags, complete list of 128-bit service UUIDs) followed by the scan
     * response (service data under the primary service).
     */
    private ScanResult scanResult() {
        byte[] primaryService = littleEndian(PRIMARY_SERVICE_UUID);
        ByteBuffer record = ByteBuffer.allocate(3 + 18 + 25);
        record.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        record.put((byte) 17).put((byte) 0x07).put(primaryService);
        record.put((byte) 24).put((byte) 0x21).put(primaryService);
        for (int i = 0; i < 12; i += 2) {
            record.put((byte) Integer.parseInt(serial.substring(i, i + 2), 16));
        }
        record.put((byte) ((hotDesk ? 0x01 : 0) | (isAvailable() ? 0x02 : 0)));

        return new ScanResult(device, ScanRecord.parseFromBytes(record.array()), rssi, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * The state given to the constructor until a hot desk takes a session; then free only once
     * that session has ended.
     */
    private boolean isAvailable() {
        if (hotDesk && sessionEnd != 0) return sessionEnd <= System.currentTimeMillis() / 1000;
        return available;
    }

    private static byte[] littleEndian(UUID uuid) {
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
        for (int i = 0; i < 8; i++) {
            byte b = bytes[i];
            bytes[i] = bytes[15 - i];
            bytes[15 - i] = b;
        }
        return bytes;
    }

    /**
     * Called inside the app's connectGatt. The desk takes one central at a time; a closed link no
     * longer counts.
     */
    private void onGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        Link newLink = new Link(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(newLink);
        shadowGatt.addDiscoverableService(communicationService);
        shadowGatt.allowCharacteristicNotification(tx);

        if (failedConnectionAttempts > 0) {
            failedConnectionAttempts--;
            mainHandler.post(() -> newLink.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        mainHandler.post(() -> {
            if (link != null && !shadowOf(link.gatt).isClosed()) return;
            link = newLink;
            publishConnectionState(true);
            shadowGatt.notifyConnection(device.getAddress());
        });
    }

    private void linkDown(Link down) {
        if (link == down) {
            link = null;
            publishConnectionState(false);
        }
    }

    /**
     * ShadowBluetoothManager only adds entries, so every other entry is kept across a reset and
     * this desk's GATT entry is added back only while it is connected.
     */
    private void publishConnectionState(boolean connected) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        ShadowBluetoothManager shadowManager = shadowOf(manager);
        List<int[]> kept = new ArrayList<>();
        List<BluetoothDevice> keptDevices = new ArrayList<>();

        for (int profile : new int[] {BluetoothProfile.GATT, BluetoothProfile.GATT_SERVER}) {
            for (int state = BluetoothProfile.STATE_DISCONNECTED; state <= BluetoothProfile.STATE_DISCONNECTING; state++) {
                for (BluetoothDevice other : manager.getDevicesMatchingConnectionStates(profile, new int[] {state})) {
                    if (!other.equals(device)) {
                        kept.add(new int[] {profile, state});
                        keptDevices.add(other);
                    }
                }
            }
        }

        ShadowBluetoothManager.reset();
        for (int i = 0; i < kept.size(); i++) {
            shadowManager.addDevice(kept.get(i)[0], kept.get(i)[1], keptDevices.get(i));
        }
        if (connected)
            shadowManager.addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
    }

    private void receive(Link from, byte[] frame) {
        if (link != from) return;
        receivedCommands.add(frame);

        // A frame whose length byte does not match, or that is too short for its command, is dropped.
        if (frame.length < 3 || (frame[0] & 0xFF) != frame.length - 2) return;
        int command = frame[2] & 0xFF;
        if (payloadLength(command) < 0 || frame.length < 3 + payloadLength(command)) return;

        int status = SUCCESS;
        if (command == CONNECTION_REQUEST) {
            from.authorized = !refuseConnectionRequests && challengeMatches(frame);
            status = from.authorized ? SUCCESS : COMM_NOT_AUTHORIZED;
        } else if (!from.authorized) {
            status = COMM_NOT_AUTHORIZED;
        } else if (command == USER_PROFILE) {
            long user = read(frame, 3, 8);
            if (user == 0) {
                status = USER_ID_INVALID;
            } else {
                userId = user;
                customerId = read(frame, 11, 4);
            }
        } else if (command == SESSION_REQUEST) {
            if (hotDesk) sessionEnd = read(frame, 3, 4);
            else status = DESK_NOT_A_HOTDESK;
        } else if (command == USER_PREFERENCES) {
            sitPreset = (int) read(frame, 3, 2);
            standPreset = (int) read(frame, 5, 2);
            standGoal = (int) read(frame, 7, 2);
        } else if (command == SET_PARAMETER) {
            int value = (int) read(frame, 5, frame.length - 5);
            if (frame[4] == SITTING_PRESET) sitPreset = value;
            else if (frame[4] == STANDING_PRESET) standPreset = value;
        }

        // The set-parameter reply echoes the device type and parameter id before its status.
        byte[] reply = command == SET_PARAMETER
                ? new byte[] {4, 0, (byte) (command + 1), frame[3], frame[4], (byte) status}
                : new byte[] {2, 0, (byte) (command + 1), (byte) status};
        mainHandler.post(() -> notifyTx(from, reply));

        if (command == CONNECTION_REQUEST && !from.authorized)
            mainHandler.post(() -> {
                if (link == from) dropConnection();
            });
    }

    /** -1 for a command the desk does not know, so that it is dropped. */
    private static int payloadLength(int command) {
        switch (command) {
            case CONNECTION_REQUEST: return 16;
            case USER_PROFILE: return 17;
            case SESSION_REQUEST: return 4;
            case USER_PREFERENCES: return 6;
            case TRIGGER_ANIMATION: return 1;
            case SET_PARAMETER: return 3;
            default: return -1;
        }
    }

    private static boolean challengeMatches(byte[] frame) {
        return read(frame, 3, 4) == (BuildConfig.CHALLENGE_KEY_PART_1 & 0xFFFFFFFFL)
                && read(frame, 7, 4) == (BuildConfig.CHALLENGE_KEY_PART_2 & 0xFFFFFFFFL)
                && read(frame, 11, 4) == (BuildConfig.CHALLENGE_KEY_PART_3 & 0xFFFFFFFFL)
                && read(frame, 15, 4) == (BuildConfig.CHALLENGE_KEY_PART_4 & 0xFFFFFFFFL);
    }

    /** Big-endian unsigned value of count bytes from offset. */
    private static long read(byte[] frame, int offset, int count) {
        long value = 0;
        for (int i = offset; i < offset + count; i++) {
            value = (value << 8) | (frame[i] & 0xFF);
        }
        return value;
    }

    /** A reply reaches the app only over a live link whose TX notifications are on. */
    private void notifyTx(Link over, byte[] reply) {
        if (link != over || !over.txNotifying) return;
        tx.setValue(reply);
        over.app.onCharacteristicChanged(over.gatt, tx, reply);
    }

    /**
     * Sits between the GATT client and the app's callback: passes every event on, and lets the
     * desk see its link go down, the TX descriptor written and each RX write.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        boolean authorized;
        boolean txNotifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) linkDown(this);
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == tx && descriptor.getUuid().equals(CLIENT_CONFIG_UUID))
                txNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic.getUuid().equals(RX_UUID) && characteristic.getValue() != null)
                receive(this, characteristic.getValue().clone());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(gatt, characteristic, value, status);
        }
    }
}
