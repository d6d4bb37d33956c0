/*
 * Binds the three views of a BleSetupConnectBluetooth fragment from an inflated layout and later
 * releases them. The constructor looks up each view by id in source and assigns it to the target's
 * field, failing if the view is missing or of another type. unbind nulls the same fields and then
 * drops the target, so a second unbind throws.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.liveos.components.BleConnectingAnimation;
import com.obrevel.smartsuite.R;

public class BleSetupConnectBluetooth_ViewBinding<T extends BleSetupConnectBluetooth> implements Unbinder {
    protected T target;

    @UiThread
    public BleSetupConnectBluetooth_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text only names the field in the error raised when the id is absent or the
        // view has the wrong type.
        target.connectingAnimationView = Utils.findRequiredViewAsType(source, R.id.connecting_animation, "field 'connectingAnimationView'", BleConnectingAnimation.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.connectingAnimationView = null;
        target.cancelButton = null;
        target.pageTitle = null;

        this.target = null;
    }
}
