/*
 * Connects ExtendSessionTime's annotated fields and click handlers to the views of the desk
 * session layout. The constructor looks up and casts each required view into the fragment. It
 * attaches debounced click listeners to the confirm button and the close button. unbind nulls the
 * fields and detaches both listeners, and it may run only once.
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

public class ExtendSessionTime_ViewBinding<T extends ExtendSessionTime> implements Unbinder {
  /**
   * Holds the fragment until unbind. Null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clickable views are kept so unbind can detach their listeners. The close button has no
   * matching field on the fragment, so this is its only reference.
   */
  private View view2131231007;

  private View view2131230808;

  @UiThread
  public ExtendSessionTime_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.timerControl = Utils.findRequiredViewAsType(source, R.id.timer_control, "field 'timerControl'", TimerControl.class);
    target.saveSessionButton = Utils.findRequiredViewAsType(source, R.id.save_extended_session_button, "field 'saveSessionButton'", Button.class);
    // The confirm button is both a bound field and a click target, so it is fetched once and
    // shared between the cast and the listener.
    view = Utils.findRequiredView(source, R.id.save_extended_session_button_confirm, "field 'saveSessionButtonConfirm' and method 'onSaveSessionButtonClick'");
    target.saveSessionButtonConfirm = Utils.castView(view, R.id.save_extended_session_button_confirm, "field 'saveSessionButtonConfirm'", Button.class);
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSessionButtonClick();
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.pageDescription = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'pageDescription'", TextView.class);
    target.checkOutText = Utils.findRequiredViewAsType(source, R.id.check_out_text, "field 'checkOutText'", TextView.class);
    // The close button is bound only for its click method, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.close_overlay_button, "method 'onCloseOverlayClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOverlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerControl = null;
    target.saveSessionButton = null;
    target.saveSessionButtonConfirm = null;
    target.pageTitle = null;
    target.pageDescription = null;
    target.checkOutText = null;

    // Both listeners are removed, and the stored views are released afterwards.
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;

    this.target = null;
  }
}
