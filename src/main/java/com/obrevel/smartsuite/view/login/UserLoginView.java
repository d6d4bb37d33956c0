/*
 * Callbacks that tell a login view about a login success, a login failure with its cause, or a
 * failed validation.
 */
package com.obrevel.smartsuite.view.login;

public interface UserLoginView {

    void onLoginSuccess();
    void onLoginFail(final Throwable t);
    void onValidationFail();
}
