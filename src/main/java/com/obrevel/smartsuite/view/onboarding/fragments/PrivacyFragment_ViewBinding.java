/*
 * Sets the privacy fragment's notice text view from the view tree passed in, and unbind resets it
 * to null.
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
 * Binds the privacy page's notice link; the id is required, so binding throws if it is missing.
 */
public class PrivacyFragment_ViewBinding<T extends PrivacyFragment> implements Unbinder {
    /**
     * Refers to the fragment only between construction and unbind. After unbind it is null.
     */
    protected T target;

    @UiThread
    public PrivacyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.viewPrivacyNoticeText = Utils.findRequiredViewAsType(source, R.id.view_privacy_notice_text, "field 'viewPrivacyNoticeText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, which would otherwise go unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Code that reaches viewPrivacyNoticeText after this point sees null.
        target.viewPrivacyNoticeText = null;

        this.target = null;
    }
}
