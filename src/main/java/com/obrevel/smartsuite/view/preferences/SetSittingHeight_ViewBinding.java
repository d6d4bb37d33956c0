/*
 * Binds the layout views of SetSittingHeight to its fields by id and routes taps on the
 * connect/save button to onConnectSaveButtonClick. The constructor looks up each view in source
 * and fails if one is missing or of the wrong type. unbind nulls the fields, detaches the click
 * listener and may run only once.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.view.common.LoadingView;

public class SetSittingHeight_ViewBinding<T extends SetSittingHeight> implements Unbinder {
  protected T target;

  /**
   * The button is kept so unbind can detach its click listener.
   */
  private View view2131230813;

  @UiThread
  public SetSittingHeight_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.connect_save_button, "field 'connectSaveButton' and method 'onConnectSaveButtonClick'");
    target.connectSaveButton = Utils.castView(view, R.id.connect_save_button, "field 'connectSaveButton'", Button.class);
    view2131230813 = view;
    // A debouncing listener, so quick repeated taps reach onConnectSaveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is cast to the Button parameter of the handler.
        target.onConnectSaveButtonClick(Utils.castParam(p0, "doClick", 0, "onConnectSaveButtonClick", 0));
      }
    });
    target.bluetoothOnOff = Utils.findRequiredViewAsType(source, R.id.bluetoothOnOff, "field 'bluetoothOnOff'", TextView.class);
    target.statusMessage = Utils.findRequiredViewAsType(source, R.id.statusMessage, "field 'statusMessage'", TextView.class);
    target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.last_updated, "field 'lastUpdated'", SettingsItem.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.connectSaveButton = null;
    target.bluetoothOnOff = null;
    target.statusMessage = null;
    target.lastUpdated = null;
    target.loadingView = null;

    view2131230813.setOnClickListener(null);
    view2131230813 = null;

    this.target = null;
  }
}
