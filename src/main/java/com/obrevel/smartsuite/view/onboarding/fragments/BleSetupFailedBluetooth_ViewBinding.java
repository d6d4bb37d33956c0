/*
 * Binds and releases the cancel button, try again button and error text of a
 * BleSetupFailedBluetooth fragment. The constructor looks up each view by id in source and stores
 * it on the target, throwing if one is missing or has another type. unbind clears those fields and
 * the target reference, after which another unbind throws IllegalStateException.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class BleSetupFailedBluetooth_ViewBinding<T extends BleSetupFailedBluetooth> implements Unbinder {
    protected T target;

    @UiThread
    public BleSetupFailedBluetooth_ViewBinding(T target, View source) {
        this.target = target;
        // The string only labels the field in the error message when the lookup fails.
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
        target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.try_again_button, "field 'tryAgainButton'", Button.class);
        target.errorDescription = Utils.findRequiredViewAsType(source, R.id.error_description, "field 'errorDescription'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cancelButton = null;
        target.tryAgainButton = null;
        target.errorDescription = null;

        this.target = null;
    }
}
