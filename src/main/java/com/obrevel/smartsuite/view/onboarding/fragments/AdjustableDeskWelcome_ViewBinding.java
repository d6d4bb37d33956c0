/*
 * Binds the welcome page's four view fields from its inflated layout and clears them on unbind;
 * the video TextureView is not bound here because the fragment creates it.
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

public class AdjustableDeskWelcome_ViewBinding<T extends AdjustableDeskWelcome> implements Unbinder {
  protected T target;

  @UiThread
  public AdjustableDeskWelcome_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong view type.
    target.onboardStepVideoFrame = Utils.findRequiredViewAsType(source, R.id.step_video_frame, "field 'onboardStepVideoFrame'", FrameLayout.class);
    target.onboardPageTitle = Utils.findRequiredViewAsType(source, R.id.onboard_page_title, "field 'onboardPageTitle'", TextView.class);
    target.onboardPageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'onboardPageDescription'", TextView.class);
    target.warningBanner = Utils.findRequiredViewAsType(source, R.id.warning_banner, "field 'warningBanner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onboardStepVideoFrame = null;
    target.onboardPageTitle = null;
    target.onboardPageDescription = null;
    target.warningBanner = null;

    this.target = null;
  }
}
