package com.obrevel.smartsuite.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the desks that a scan finds. Each advertisement is read into a Device, and the ones that
 * the scan filter takes are kept, the latest per serial, and passed to the discovery listener.
 */
public class BLEScanCallback extends ScanCallback {

    private final DeskScanFilter deskScanFilter;
    /**
     * Keyed by serial in first-seen order. A repeat advertisement replaces the value but keeps its
     * place in the order.
     */
    private final Map<String, Device> desks = new LinkedHashMap<>();
    private DiscoveryListener deskDiscoveryListener;

    public BLEScanCallback(DeskScanFilter deskScanFilter) {
        this.deskScanFilter = deskScanFilter;
    }

    public void setDeskDiscoveryListener(DiscoveryListener deskDiscoveryListener) {
        this.deskDiscoveryListener = deskDiscoveryListener;
    }

    /**
     * The listener hears every advertisement that the filter takes, so the same desk can be
     * reported more than once.
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        Device device = Device.fromScanResult(result);

        if (device == null || !deskScanFilter.takes(device)) {
            return;
        }

        // Scan callbacks and getScanResults may run on different threads, so the map is only
        // touched under its own lock.
        synchronized (desks) {
            desks.put(device.getSerialNumber(), device);
        }

        if (deskDiscoveryListener != null)
            deskDiscoveryListener.onDeskDiscovered(device);
    }

    public Devices getScanResults() {
        synchronized (desks) {
            // Returns a copy, so later scan results do not change what the caller holds.
            return new Devices(new ArrayList<>(desks.values()));
        }
    }

    public interface DiscoveryListener {
        void onDeskDiscovered(Device device);
    }
}
