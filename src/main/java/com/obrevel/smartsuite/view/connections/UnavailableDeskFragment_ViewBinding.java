/*
 * Binds UnavailableDeskFragment's four text views and its close button to a view tree, and unbind
 * reverses it. The constructor looks up each view by id, failing if one is missing or of the wrong
 * type, and routes close-button clicks through a debouncing listener to onCloseOverlayButtonClick.
 * Unbind nulls the fields, detaches that listener and clears the target.
 */
package com.obrevel.smartsuite.view.connections;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class UnavailableDeskFragment_ViewBinding<T extends UnavailableDeskFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the close button's listener.
   */
  private View view2131230808;

  @UiThread
  public UnavailableDeskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.deskLocation = Utils.findRequiredViewAsType(source, R.id.page_description, "field 'deskLocation'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", TextView.class);
    target.detail1 = Utils.findRequiredViewAsType(source, R.id.detail_1, "field 'detail1'", TextView.class);
    target.detail2 = Utils.findRequiredViewAsType(source, R.id.detail_2, "field 'detail2'", TextView.class);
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
    // The target is cleared at the end, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deskLocation = null;
    target.title = null;
    target.detail1 = null;
    target.detail2 = null;

    view2131230808.setOnClickListener(null);
    view2131230808 = null;

    this.target = null;
  }
}
