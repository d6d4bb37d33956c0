/*
 * Wires UserOnboardingActivity's annotated view fields and click methods to views found under a
 * source view, and undoes the wiring in unbind. Each lookup is required, so a missing id or wrong
 * view type throws with a message naming the field or method. Click handlers go through
 * DebouncingOnClickListener, which drops rapid repeat clicks. Views with click bindings are kept
 * in private fields so unbind can detach their listeners. unbind then nulls every target field and
 * the target itself, so a second call throws.
 */
package com.obrevel.smartsuite.view.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.liveos.components.HmConstraintLayout;
import com.obrevel.liveos.components.HmViewPager;
import com.obrevel.smartsuite.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class UserOnboardingActivity_ViewBinding<T extends UserOnboardingActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * This and the next four fields each hold one clicked view, so unbind can remove its listener.
   */
  private View view2131230955;

  private View view2131230957;

  private View view2131230964;

  private View view2131230809;

  private View view2131231133;

  @UiThread
  public UserOnboardingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.onboardingViewPager = Utils.findRequiredViewAsType(source, R.id.onboardingViewPager, "field 'onboardingViewPager'", HmViewPager.class);
    // The view is looked up once and used both for the field and as the click source; the
    // description string only appears in the error message.
    view = Utils.findRequiredView(source, R.id.onboard_left_nav_button, "field 'leftNavButton' and method 'onLeftNavClick'");
    target.leftNavButton = Utils.castView(view, R.id.onboard_left_nav_button, "field 'leftNavButton'", Button.class);
    view2131230955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the Button parameter of onLeftNavClick; parameter
        // index 0 maps to index 0.
        target.onLeftNavClick(Utils.castParam(p0, "doClick", 0, "onLeftNavClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.onboard_right_nav_button, "field 'rightNavButton' and method 'onRightNavClick'");
    target.rightNavButton = Utils.castView(view, R.id.onboard_right_nav_button, "field 'rightNavButton'", Button.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightNavClick(Utils.castParam(p0, "doClick", 0, "onRightNavClick", 0));
      }
    });
    target.activity_user_onboarding = Utils.findRequiredViewAsType(source, R.id.activity_user_onboarding, "field 'activity_user_onboarding'", HmConstraintLayout.class);
    target.navContainer = Utils.findRequiredViewAsType(source, R.id.nav_container, "field 'navContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.page_action_button, "field 'pageActionButton' and method 'onPageActionClick'");
    target.pageActionButton = Utils.castView(view, R.id.page_action_button, "field 'pageActionButton'", Button.class);
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageActionClick(Utils.castParam(p0, "doClick", 0, "onPageActionClick", 0));
      }
    });
    target.onboardingProgressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_bar, "field 'onboardingProgressBar'", MaterialProgressBar.class);
    target.onboardingProgressBarBlue = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_bar_blue, "field 'onboardingProgressBarBlue'", MaterialProgressBar.class);
    target.savingIndicator = Utils.findRequiredViewAsType(source, R.id.saving_indicator, "field 'savingIndicator'", ProgressBar.class);
    target.tryANudgePopup = Utils.findRequiredViewAsType(source, R.id.try_a_nudge_popup, "field 'tryANudgePopup'", ConstraintLayout.class);
    target.tryANudgeContentArea = Utils.findRequiredViewAsType(source, R.id.try_a_nudge_content_area, "field 'tryANudgeContentArea'", ConstraintLayout.class);
    target.tryANudgeDescription = Utils.findRequiredViewAsType(source, R.id.try_a_nudge_description, "field 'tryANudgeDescription'", TextView.class);
    target.oneTouchFrameLayout = Utils.findRequiredViewAsType(source, R.id.one_touch_frame, "field 'oneTouchFrameLayout'", FrameLayout.class);
    // The close and try-a-nudge buttons have no field in the activity, only a method binding, so
    // only their listeners are stored here.
    view = Utils.findRequiredView(source, R.id.close_try_a_nudge_button, "method 'onCloseTryANudgeClick'");
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseTryANudgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.try_a_nudge_button, "method 'onTryANudgeClick'");
    view2131231133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryANudgeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.onboardingViewPager = null;
    target.leftNavButton = null;
    target.rightNavButton = null;
    target.activity_user_onboarding = null;
    target.navContainer = null;
    target.pageActionButton = null;
    target.onboardingProgressBar = null;
    target.onboardingProgressBarBlue = null;
    target.savingIndicator = null;
    target.tryANudgePopup = null;
    target.tryANudgeContentArea = null;
    target.tryANudgeDescription = null;
    target.oneTouchFrameLayout = null;

    // Removing the listeners stops the views from holding references to the activity through the
    // click closures.
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131231133.setOnClickListener(null);
    view2131231133 = null;

    this.target = null;
  }
}
