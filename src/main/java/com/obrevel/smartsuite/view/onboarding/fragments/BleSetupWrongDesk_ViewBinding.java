/*
 * Wires the try again button of a BleSetupWrongDesk fragment to its onTryAgainClick method and
 * unwires it on unbind. The view is kept in a field so unbind can remove the listener and drop
 * both references; a second unbind throws.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class BleSetupWrongDesk_ViewBinding<T extends BleSetupWrongDesk> implements Unbinder {
    protected T target;
    private View tryAgainButtonView;

    @UiThread
    public BleSetupWrongDesk_ViewBinding(final T target, View source) {
        this.target = target;

        // Only the view is looked up, with no type check, since nothing beyond setOnClickListener
        // is needed.
        tryAgainButtonView = Utils.findRequiredView(source, R.id.try_again_button, "method 'onTryAgainClick'");
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // quick double tap runs onTryAgainClick once.
        tryAgainButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryAgainClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        tryAgainButtonView.setOnClickListener(null);
        tryAgainButtonView = null;

        this.target = null;
    }
}
