/*
 * Connects SettingsActivity's twelve view fields, including the toolbar, drawer, loading overlay,
 * both preference groups and six switches, to views under a root view. The constructor fills them
 * by id with type checks. unbind later nulls the same fields and releases the activity. Only one
 * unbind call succeeds, because the target reference is cleared on the first one.
 */
package com.obrevel.smartsuite.view.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.LoadingView;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view is of a different type,
    // naming the quoted field in the message, so layout mismatches fail at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.settings_activity, "field 'mDrawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.workstationView = Utils.findRequiredViewAsType(source, R.id.preference_group_my_workstation, "field 'workstationView'", ConstraintLayout.class);
    target.devView = Utils.findRequiredViewAsType(source, R.id.preference_group_developer_controls, "field 'devView'", ConstraintLayout.class);
    target.switchMuteToday = Utils.findRequiredViewAsType(source, R.id.switch_mute_today, "field 'switchMuteToday'", Switch.class);
    target.switchMuteAll = Utils.findRequiredViewAsType(source, R.id.switch_mute_all, "field 'switchMuteAll'", Switch.class);
    target.dev_onboarding = Utils.findRequiredViewAsType(source, R.id.dev_onboarding, "field 'dev_onboarding'", Switch.class);
    target.dev_password = Utils.findRequiredViewAsType(source, R.id.dev_password, "field 'dev_password'", Switch.class);
    target.dev_valueProp = Utils.findRequiredViewAsType(source, R.id.dev_valueProp, "field 'dev_valueProp'", Switch.class);
    target.dev_walkthrough = Utils.findRequiredViewAsType(source, R.id.dev_walkthrough, "field 'dev_walkthrough'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared before the fields, a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views so the activity no longer refers to its layout after
    // unbinding.
    target.toolbar = null;
    target.mDrawerLayout = null;
    target.navigationView = null;
    target.loadingView = null;
    target.workstationView = null;
    target.devView = null;
    target.switchMuteToday = null;
    target.switchMuteAll = null;
    target.dev_onboarding = null;
    target.dev_password = null;
    target.dev_valueProp = null;
    target.dev_walkthrough = null;
  }
}
