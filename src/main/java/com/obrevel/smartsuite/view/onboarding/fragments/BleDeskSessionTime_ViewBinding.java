/*
 * Binds the session-time page's views and its two click handlers, then undoes both on unbind. The
 * save button serves as both a field and a click target, while the close button is bound only for
 * its click.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.liveos.components.TimerControl;
import com.obrevel.smartsuite.R;

public class BleDeskSessionTime_ViewBinding<T extends BleDeskSessionTime> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the save button.
   */
  private View view2131231006;
  
  /**
   * Kept so unbind can detach the click listener from the close button.
   */
  private View view2131230808;

  @UiThread
  public BleDeskSessionTime_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.timerControl = Utils.findRequiredViewAsType(source, R.id.timer_control, "field 'timerControl'", TimerControl.class);
    // One lookup serves both the field and the click handler. castView then checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.save_extended_session_button, "field 'saveSessionButton' and method 'onSaveSessionButtonClick'");
    target.saveSessionButton = Utils.castView(view, R.id.save_extended_session_button, "field 'saveSessionButton'", Button.class);
    view2131231006 = view;
    // Butter Knife's debouncing listener drops a click that comes too soon after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSessionButtonClick();
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.pageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'pageDescription'", TextView.class);
    // Found only for its click; it has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.close_overlay_button, "method 'onCloseOverlayButtonClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOverlayButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerControl = null;
    target.saveSessionButton = null;
    target.pageTitle = null;
    target.pageDescription = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbind.
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;

    this.target = null;
  }
}
