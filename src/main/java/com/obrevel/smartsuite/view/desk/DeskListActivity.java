/*
 * Lists desks found over Bluetooth LE. onCreate sets up the toolbar and puts the injected
 * DeskListAdapter on the RecyclerView. When Bluetooth is on, onResume checks both location
 * permissions and either starts the scan or asks for them; a granted permission result then starts
 * the scan. Each desk the scan callback reports goes to the adapter's addDesk, and onPause passes
 * false with the callback to startLEScan and drops it. bleCompat, bleScannerService and
 * deskListAdapter come from a component built in initializeDependencies and are null until it has
 * run.
 */
package com.obrevel.smartsuite.view.desk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toolbar;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.BLEScanCallback;
import com.obrevel.smartsuite.ble.DeskScanFilter;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.view.adapter.DeskListAdapter;
import com.obrevel.smartsuite.view.common.BaseActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class DeskListActivity extends BaseActivity {

    @Inject
    BLECompat bleCompat;

    @Inject
    BLEScannerService bleScannerService;

    @Inject
    DeskListAdapter deskListAdapter;

    private RecyclerView deskListView;
    private View mainLayout;
    private Toolbar toolbar;
    private BLEScanCallback scanCallback;

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult;
     * other codes go to the superclass.
     */
    private static final int REQUEST_BLUETOOTH = 1;

    /**
     * Coarse location comes first, so grantResults[0] in the result answers for coarse location.
     */
    private static String[] PERMISSIONS_BLUETOOTH = {Manifest.permission
            .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String TAG = "DESK_LIST_ACTIVITY";

    @Override
    protected void initializeDependencies() {
        // The module carries this activity, so the component can supply it and a DeskListAdapter
        // alongside what the app component provides.
        DaggerDeskListActivityComponent.builder().appComponent(getApplicationComponent())
                .deskListActivityModule(new DeskListActivityModule(this)).build().inject(this);
    }

    private void setupDeskListView() {
        deskListView.setAdapter(deskListAdapter);
    }

    private void setupToolbar(){
        setActionBar(toolbar);
        getActionBar().setTitle(R.string.scan_desks);
    }

    protected void checkBluetoothPermissions() {
        Timber.i("Checking bluetooth permissions");
        Timber.i("Can access fine location on phone? %d", ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION));
        // Both fine and coarse location must be granted before scanning; missing either one asks
        // for both.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            Timber.i("Need to request bluetooth permission");
            requestBluetoothPermissions();
        } else {
            // Permission has already been granted
           Timber.i("App has bluetooth permission, start scanner");
            startScanner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_desk_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.activity_scan);
        deskListView = (RecyclerView)findViewById(R.id.ble_devices_list);
        setupToolbar();
        setupDeskListView();
    }

    /**
     * Scans for hot and owned desks alike and lists each one found; a scan already running is left
     * to go on.
     */
    protected void startScanner() {
        // The running check asks the service rather than scanCallback, so any scan the service
        // reports as running stops a second one from starting here.
        if (bleScannerService.isScanning()) {
            return;
        }
        scanCallback = new BLEScanCallback(new DeskScanFilter.Builder(true, true, false, null, "").build());
        scanCallback.setDeskDiscoveryListener(deskListAdapter::addDesk);
        bleScannerService.startLEScan(true, scanCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // scanCallback is only set when startScanner begins a scan, so this runs only after one.
        // Clearing it keeps a second pause from passing the same callback again.
        if (scanCallback != null) {
            bleScannerService.startLEScan(false, scanCallback);
            scanCallback = null;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_BLUETOOTH) {
            // Check if the first requested permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Bluetooth permission has been granted, start scanning.
               Timber.i("Permission granted, yay!");
                startScanner();
            } else {
               Timber.i("Permission denied, boo!");
                // A denial only shows the rationale message; no scan starts until a later resume
                // with Bluetooth on asks again.
                showMessage(R.string.permission_contacts_rationale);
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int location = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        /* Check if BLE is available on the device */
        if (! bleCompat.hasBLEFeature()) {
            showMessage(R.string.ble_not_supported);
        }
        /* Check if BLE is turned on */
        if (bleCompat.bluetoothIsEnabled()) {
            checkBluetoothPermissions();
        }
    }


    protected void requestBluetoothPermissions() {
        // If a rationale should be shown for either permission, the request waits behind an
        // indefinite Snackbar until OK is pressed; otherwise it is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)){
            // Show a rationale in a Snackbar with an 'OK' button that
            // asks for the permissions again.
            Snackbar.make(mainLayout, R.string.permission_contacts_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Fire off the bluetooth permission request
                            ActivityCompat.requestPermissions(DeskListActivity.this,
                                    PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
                        }
                    })
                    .show();
        } else {
            // Location permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS_BLUETOOTH,
                    REQUEST_BLUETOOTH);
        }
    }

    @Override
    public void showMessage(int messageResId) {
        super.showMessage(messageResId);
    }
}
