package com.obrevel.smartsuite.services;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.ble.BLEScanCallback;
import com.obrevel.smartsuite.ble.Devices;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A plain class, not an Android Service. It drives the default adapter's LE scanner.
 */
public class BLEScannerService {

    private MainApplication application;

    private boolean scanning;
    private Handler handler;

    protected List<ScanFilter> scanFilters;

    private ScanSettings scanSettings;

    public BLEScannerService(Application application) {
        this.application = (MainApplication) application;

        this.scanning = false;

        initializeScanner();
    }

    protected void initializeScanner(){
        // Low-latency mode finds devices fastest at the highest power cost.
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        // Only advertisers of the primary service UUID are reported.
        scanFilters = new ArrayList<>();

        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(UUID.fromString(BLEGattService.BLE_PRIMARY_SERVICE_UUID)))
                .build();

        scanFilters.add(scanFilter);
    }

    public boolean isScanning() { return scanning; }

    /**
     * Starts a BLE scan filtered on the primary service, or stops a scan
     * that is running.
     *
     * @param enable - the status of the scan. Supply "true"
     *               if the scan should be activated. Supply "false"
     *               if the scan should be deactivated.
     * @param callback - the callback that receives the scan results.
     */
    public void startLEScan(final boolean enable, @Nullable final BLEScanCallback callback) {
        // Stopping needs the same callback instance that started the scan. The scanning flag is
        // set whatever the scanner does. With Bluetooth off there is no LE scanner, and nothing to
        // start or stop.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (enable) {
            scanning = true;

            if (scanner != null)
                scanner.startScan(scanFilters, scanSettings, callback);
        } else {
            scanning = false;

            if (scanner != null)
                scanner.stopScan(callback);
        }
    }

    /**
     * Stops the scan and returns whatever the callback collected.
     */
    public Devices stopLeScan(@NonNull BLEScanCallback scanCallback){
        this.startLEScan(false, scanCallback);

        return scanCallback.getScanResults();
    }
}
