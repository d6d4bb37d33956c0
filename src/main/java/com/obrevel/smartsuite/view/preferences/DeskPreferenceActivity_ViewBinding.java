/*
 * Sets DeskPreferenceActivity's annotated view fields from views found by id in a given root view,
 * and clears them again on unbind. The constructor uses required lookups that check the type, so a
 * view that is missing or of another type makes construction fail, and the ids here must match the
 * layout. unbind nulls every field and then its own target, so calling it a second time throws
 * IllegalStateException.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.view.common.LoadingView;

public class DeskPreferenceActivity_ViewBinding<T extends DeskPreferenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeskPreferenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deskName = Utils.findRequiredViewAsType(source, R.id.desk_name, "field 'deskName'", SettingsItem.class);
    target.deskLocation = Utils.findRequiredViewAsType(source, R.id.desk_location, "field 'deskLocation'", SettingsItem.class);
    target.reviewOnboardingBtn = Utils.findRequiredViewAsType(source, R.id.review_onboarding_btn, "field 'reviewOnboardingBtn'", Button.class);
    target.removeFromWorkstationBtn = Utils.findRequiredViewAsType(source, R.id.remove_from_workstation, "field 'removeFromWorkstationBtn'", Button.class);
    target.spacerAbove = Utils.findRequiredViewAsType(source, R.id.space_onboarding, "field 'spacerAbove'", Space.class);
    target.spacerBelow = Utils.findRequiredViewAsType(source, R.id.space_onboarding2, "field 'spacerBelow'", Space.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.desk_removing_loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.deskName = null;
    target.deskLocation = null;
    target.reviewOnboardingBtn = null;
    target.removeFromWorkstationBtn = null;
    target.spacerAbove = null;
    target.spacerBelow = null;
    target.loadingView = null;

    // Clearing target last makes any later unbind fail the check above instead of touching the
    // activity again.
    this.target = null;
  }
}
