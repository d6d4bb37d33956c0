/*
 * Connects StandHeightAdjust's three annotated view fields to views in the inflated layout, and
 * clears them again on unbind.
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

public class StandHeightAdjust_ViewBinding<T extends StandHeightAdjust> implements Unbinder {
  protected T target;

  @UiThread
  public StandHeightAdjust_ViewBinding(T target, View source) {
    this.target = target;

    // Looks up each id in the source view and casts it, failing if the view is missing or of the
    // wrong type; the string names the field in that error.
    target.onboardStepVideoFrame = Utils.findRequiredViewAsType(source, R.id.step_video_frame, "field 'onboardStepVideoFrame'", FrameLayout.class);
    target.onboardPageTitle = Utils.findRequiredViewAsType(source, R.id.onboard_page_title, "field 'onboardPageTitle'", TextView.class);
    target.onboardPageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'onboardPageDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onboardStepVideoFrame = null;
    target.onboardPageTitle = null;
    target.onboardPageDescription = null;

    this.target = null;
  }
}
