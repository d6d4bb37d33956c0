/*
 * Looks up the three row views of an activity-level list item by id inside the given root view and
 * stores them in the holder's public fields. unbind clears those fields again so the holder no
 * longer holds the views.
 */
package com.obrevel.smartsuite.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class ActivityLevelAdapter$ViewHolder_ViewBinding<T extends ActivityLevelAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityLevelAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.activityLevelRadioButton = Utils.findRequiredViewAsType(source, R.id.activity_level_radio_button, "field 'activityLevelRadioButton'", RadioButton.class);
    target.activityLevelTitle = Utils.findRequiredViewAsType(source, R.id.activity_level_title, "field 'activityLevelTitle'", TextView.class);
    target.activityLevelDesc = Utils.findRequiredViewAsType(source, R.id.activity_level_desc, "field 'activityLevelDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind nulls it at the end, so a second call lands here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityLevelRadioButton = null;
    target.activityLevelTitle = null;
    target.activityLevelDesc = null;

    this.target = null;
  }
}
