package com.obrevel.smartsuite.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * What a scan found, one entry per desk with its latest advertisement.
 */
public class Devices {

    private final DeviceResults desks;

    Devices(List<Device> desks) {
        this.desks = new DeviceResults(desks);
    }

    public DeviceResults getDesks() {
        return desks;
    }

    public static class DeviceResults {

        private final List<Device> devices;

        DeviceResults(List<Device> devices) {
            // Copied, so later changes to the caller's list do not affect this result.
            this.devices = new ArrayList<>(devices);
        }

        /**
         * The device heard with the strongest signal, or null when none was found.
         */
        public Device getClosestResult() {
            Device closest = null;

            for (Device device : devices) {
                // RSSI is negative, so the larger value is the stronger signal: -40 beats -70. On
                // a tie, the earlier device is kept.
                if (closest == null || device.getScanResult().getRssi() > closest.getScanResult().getRssi())
                    closest = device;
            }

            return closest;
        }
    }
}
