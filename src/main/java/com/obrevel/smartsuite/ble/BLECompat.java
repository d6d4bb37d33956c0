package com.obrevel.smartsuite.ble;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Checks what BLE needs on this phone: the Bluetooth LE feature, an enabled adapter and the
 * location permissions that LE scans require at the app's target SDK.
 */
@Singleton
public class BLECompat {

    /**
     * SplashActivity handles the result of this request code.
     */
    private static final int REQUEST_BLUETOOTH = 1;

    /**
     * Both location permissions are requested together, and every one must be granted.
     */
    private static final String[] PERMISSIONS_BLUETOOTH = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application application;

    @Inject
    public BLECompat(Application application) {
        this.application = application;
    }

    /**
     * True only when every location permission that scanning needs has been granted.
     */
    public boolean hasBluetoothPermissions(Activity activity) {
        for (String permission : PERMISSIONS_BLUETOOTH) {
            // Stops at the first permission that is not granted, so "denied" and "never asked"
            // look the same here.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with request code 1.
     */
    public void requestBluetoothPermissions(Activity activity) {
        // Change REQUEST_BLUETOOTH only together with the code that reads the result.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
    }

    /**
     * False as well when the phone has no Bluetooth adapter at all.
     */
    public boolean bluetoothIsEnabled() {
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        return adapter != null && adapter.isEnabled();
    }

    public boolean hasBLEFeature() {
        // LE support is a separate feature from classic Bluetooth, so an enabled adapter alone
        // does not mean scans can run.
        return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
