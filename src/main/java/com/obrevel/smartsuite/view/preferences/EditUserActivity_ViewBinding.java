/*
 * Sets EditUserActivity's toolbar, activity-level list and loading view from views found by id in
 * a root view, using required lookups that check the type, and nulls them on unbind. A missing
 * view or one of the wrong type makes construction fail; a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.LoadingView;

public class EditUserActivity_ViewBinding<T extends EditUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.activityLevelRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_level_list, "field 'activityLevelRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.activityLevelRecyclerView = null;
    target.loadingView = null;

    // Cleared last so the null check above can tell that the bindings are gone.
    this.target = null;
  }
}
