/*
 * Sets the Bluetooth check fragment's bluetoothOnOff text view from the view tree passed in, and
 * unbind resets it to null.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

/**
 * Binds the Bluetooth check page's on/off text; the id is required, so binding throws if it is
 * missing.
 */
public class BleSetupCheckBluetooth_ViewBinding<T extends BleSetupCheckBluetooth> implements Unbinder {
    /**
     * Held from construction until unbind. Null afterwards means the binding is already cleared.
     */
    protected T target;

    @UiThread
    public BleSetupCheckBluetooth_ViewBinding(T target, View source) {
        this.target = target;

        target.bluetoothOnOff = Utils.findRequiredViewAsType(source, R.id.bluetoothOnOff, "field 'bluetoothOnOff'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // From here on the fragment's field is null, so code that reads bluetoothOnOff after
        // unbind gets a NullPointerException.
        target.bluetoothOnOff = null;

        this.target = null;
    }
}
