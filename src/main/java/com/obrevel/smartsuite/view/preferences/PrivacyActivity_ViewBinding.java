/*
 * Sets PrivacyActivity's toolbar and privacy text view from views found by id in a root view,
 * failing on a view that is missing or of the wrong type, and clears both on unbind. The target is
 * nulled last, so calling unbind twice throws IllegalStateException.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class PrivacyActivity_ViewBinding<T extends PrivacyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrivacyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_text_view, "field 'privacyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.privacyTextView = null;

    this.target = null;
  }
}
