/*
 * Connects DeskPaddleFragment's annotated view fields and click methods to the views of its
 * inflated layout. The constructor finds each required view by id and casts it into the fragment's
 * field. It also gives the three level labels debounced click listeners that call the fragment's
 * click methods. unbind reverses this by nulling the fields and detaching the listeners. It may
 * run only once per binding.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class DeskPaddleFragment_ViewBinding<T extends DeskPaddleFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind. Null means the bindings were already cleared.
   */
  protected T target;

  /**
   * The three label views are kept here so unbind can still detach their listeners after the
   * fragment's fields have been nulled.
   */
  private View view2131230919;

  private View view2131230920;

  private View view2131230918;

  @UiThread
  public DeskPaddleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activityLevelSeekbarMask = Utils.findRequiredViewAsType(source, R.id.user_activity_level_seekbar_mask, "field 'activityLevelSeekbarMask'", FrameLayout.class);
    target.activityLevelSeekbar = Utils.findRequiredViewAsType(source, R.id.user_activity_level_seekbar, "field 'activityLevelSeekbar'", SeekBar.class);
    // Each label is fetched once as a plain View. That same object is cast into the field and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.levelLowLabel, "field 'activityLowLabel' and method 'onLowActivityLevelClick'");
    target.activityLowLabel = Utils.castView(view, R.id.levelLowLabel, "field 'activityLowLabel'", TextView.class);
    view2131230919 = view;
    // A debouncing listener drops taps that arrive in quick succession, so a fast double tap on a
    // label triggers a single level change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLowActivityLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.levelMediumLabel, "field 'activityMediumLabel' and method 'onMedActivityLevelClick'");
    target.activityMediumLabel = Utils.castView(view, R.id.levelMediumLabel, "field 'activityMediumLabel'", TextView.class);
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMedActivityLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.levelHighLabel, "field 'activityHighLabel' and method 'onHighActivityLevelClick'");
    target.activityHighLabel = Utils.castView(view, R.id.levelHighLabel, "field 'activityHighLabel'", TextView.class);
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHighActivityLevelClick();
      }
    });
    target.activityPerHour = Utils.findRequiredViewAsType(source, R.id.activity_per_hour, "field 'activityPerHour'", TextView.class);
    target.pageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'pageDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityLevelSeekbarMask = null;
    target.activityLevelSeekbar = null;
    target.activityLowLabel = null;
    target.activityMediumLabel = null;
    target.activityHighLabel = null;
    target.activityPerHour = null;
    target.pageDescription = null;

    // Listeners are removed through the stored references, because the fragment's label fields
    // were already nulled above.
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;

    this.target = null;
  }
}
