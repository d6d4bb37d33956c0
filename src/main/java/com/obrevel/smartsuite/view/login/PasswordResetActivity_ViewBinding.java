package com.obrevel.smartsuite.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.LoadingView;

/**
 * Assigns the loading view and the web view to the activity; each lookup fails if the view is
 * absent or of another type.
 */
public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If this lookup throws, the web view is never looked up.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * Clears both bound fields; a second call throws, because target is set to null last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.webView = null;

    this.target = null;
  }
}
