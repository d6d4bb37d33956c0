/*
 * Binds LoadingView's three view fields by id from a source view and clears them on unbind. A
 * missing view, or one of the wrong type, makes the constructor throw, naming the field in the
 * message. unbind nulls each field and the target, so a second call throws IllegalStateException.
 */
package com.obrevel.smartsuite.view.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class LoadingView_ViewBinding<T extends LoadingView> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingView_ViewBinding(T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarMessage = Utils.findRequiredViewAsType(source, R.id.progress_bar_message, "field 'progressBarMessage'", TextView.class);
    target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBarContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.progressBarMessage = null;
    target.progressBarContainer = null;

    this.target = null;
  }
}
