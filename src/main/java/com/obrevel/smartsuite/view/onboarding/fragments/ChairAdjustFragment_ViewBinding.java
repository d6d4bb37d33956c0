/*
 * Binds the warning banner, video frame, title and description views of a ChairAdjustFragment from
 * its inflated layout and releases them. Each lookup by id fails with an error naming the field if
 * the view is absent or of another type. unbind nulls the four fields and then the target, so
 * calling it twice throws IllegalStateException. Fragment code that uses these fields after unbind
 * finds them null.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class ChairAdjustFragment_ViewBinding<T extends ChairAdjustFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChairAdjustFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.warningBanner = Utils.findRequiredViewAsType(source, R.id.warning_banner, "field 'warningBanner'", FrameLayout.class);
        // The frame is only a container; ChairAdjustFragment adds and removes its TextureView
        // inside it in code.
        target.onboardStepVideoFrame = Utils.findRequiredViewAsType(source, R.id.step_video_frame, "field 'onboardStepVideoFrame'", FrameLayout.class);
        target.onboardPageTitle = Utils.findRequiredViewAsType(source, R.id.onboard_page_title, "field 'onboardPageTitle'", TextView.class);
        target.onboardPageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'onboardPageDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.warningBanner = null;
        target.onboardStepVideoFrame = null;
        target.onboardPageTitle = null;
        target.onboardPageDescription = null;

        this.target = null;
    }
}
