/*
 * Connects LoginActivity's four view fields to views found under a given root, and clears them
 * again on unbind. The constructor and unbind are the only two steps, and a null target marks that
 * unbinding has already happened.
 */
package com.obrevel.smartsuite.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

/**
 * Assigns the email and password fields, the login button and the forgot-password link to the
 * activity; each lookup fails if the view is absent or of another type.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set by the constructor and held until unbind. unbind sets it to null last, so a second unbind
   * throws.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The ids are looked up under source, so its layout must already be inflated. The quoted field
    // name is only used in the error when a view is missing or of the wrong type.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", Button.class);
    target.forgotPasswordText = Utils.findRequiredViewAsType(source, R.id.forgot_password_text, "field 'forgotPasswordText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the field resets below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be released while the activity object itself may
    // live on.
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.forgotPasswordText = null;

    this.target = null;
  }
}
