/*
 * Wires SessionAlmostExpired to a root view and later undoes that wiring. The constructor looks up
 * the timer and save button by id and stores them in the target's fields. It gives the save
 * button, close button and check-out text click listeners that call the matching target methods.
 * It keeps those three views so unbind can detach their listeners, then clears the target; unbind
 * may run only once.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.liveos.components.TimerControl;
import com.obrevel.smartsuite.R;

public class SessionAlmostExpired_ViewBinding<T extends SessionAlmostExpired>
    implements Unbinder {
  protected T target;

  /**
   * These three fields hold the save button, close button and check-out text, in that order, so
   * unbind can remove their click listeners.
   */
  private View view2131231006;

  private View view2131230808;

  private View view2131230801;

  @UiThread public SessionAlmostExpired_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.timerControl = Utils.findRequiredViewAsType(source, R.id.timer_control, "field 'timerControl'", TimerControl.class);
    // The save button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.save_extended_session_button, "field 'saveSessionButton' and method 'onSaveSessionButtonClick'");
    target.saveSessionButton = Utils.castView(view, R.id.save_extended_session_button, "field 'saveSessionButton'", Button.class);
    view2131231006 = view;
    // A debouncing listener drops rapid repeated clicks, so one tap does not extend the session
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSessionButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_overlay_button, "method 'onCloseOverlayClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOverlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_out_text, "method 'onCheckOutClick'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckOutClick();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerControl = null;
    target.saveSessionButton = null;

    // Removing listeners stops the views from calling into the fragment after unbinding.
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;

    this.target = null;
  }
}
