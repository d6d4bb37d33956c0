/*
 * Looks up SitHeightAdjust's video frame, title and description views by id in a root view and
 * stores them in the fragment, failing if any is missing. No click handlers are wired, and the
 * video TextureView is not bound because the fragment creates it. unbind clears those fields and
 * may run only once.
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

public class SitHeightAdjust_ViewBinding<T extends SitHeightAdjust> implements Unbinder {
  protected T target;

  @UiThread public SitHeightAdjust_ViewBinding(T target, View source) {
    this.target = target;

    target.onboardStepVideoFrame = Utils.findRequiredViewAsType(source, R.id.step_video_frame, "field 'onboardStepVideoFrame'", FrameLayout.class);
    target.onboardPageTitle = Utils.findRequiredViewAsType(source, R.id.onboard_page_title, "field 'onboardPageTitle'", TextView.class);
    target.onboardPageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'onboardPageDescription'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onboardStepVideoFrame = null;
    target.onboardPageTitle = null;
    target.onboardPageDescription = null;

    this.target = null;
  }
}
