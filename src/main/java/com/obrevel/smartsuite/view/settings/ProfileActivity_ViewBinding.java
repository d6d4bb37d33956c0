/*
 * Connects ProfileActivity's seven view fields to views in a layout tree and later clears them.
 * The constructor looks up each id under the given root view and writes the view, cast to the
 * field's type, into the activity. unbind nulls the same seven fields, drops the activity
 * reference and can succeed only once.
 */
package com.obrevel.smartsuite.view.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and it
    // puts the quoted field name into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.profile_activity, "field 'mDrawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", SettingsItem.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", SettingsItem.class);
    target.changePasswordButton = Utils.findRequiredViewAsType(source, R.id.change_password_btn, "field 'changePasswordButton'", Button.class);
    target.dataRightsButton = Utils.findRequiredViewAsType(source, R.id.data_rights_btn, "field 'dataRightsButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared before the fields, a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDrawerLayout = null;
    target.navigationView = null;
    target.userName = null;
    target.userEmail = null;
    target.changePasswordButton = null;
    target.dataRightsButton = null;
  }
}
