/*
 * Binds ClaimDeskFragment's five view fields and its close-button handler to a view tree, and
 * unbind undoes that. The constructor stores the target, fills each field from the source view by
 * id, and wires the close button through a debouncing listener that calls
 * onCloseOverlayButtonClick. Unbind clears the fields, removes that listener and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.obrevel.smartsuite.view.connections;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class ClaimDeskFragment_ViewBinding<T extends ClaimDeskFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the close button so unbind can remove its listener.
   */
  private View view2131230808;

  @UiThread
  public ClaimDeskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup needs a view with this id and type to exist; the quoted text names the field in
    // the error raised otherwise.
    target.detail1 = Utils.findRequiredViewAsType(source, R.id.detail_1, "field 'detail1'", TextView.class);
    target.detail2 = Utils.findRequiredViewAsType(source, R.id.detail_2, "field 'detail2'", TextView.class);
    target.claim_btn = Utils.findRequiredViewAsType(source, R.id.claim_btn, "field 'claim_btn'", Button.class);
    target.deskLocation = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'deskLocation'", TextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'titleLabel'", TextView.class);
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

    target.detail1 = null;
    target.detail2 = null;
    target.claim_btn = null;
    target.deskLocation = null;
    target.titleLabel = null;

    view2131230808.setOnClickListener(null);
    view2131230808 = null;

    this.target = null;
  }
}
