package com.obrevel.smartsuite.internal.di.modules;

import com.obrevel.smartsuite.view.login.LoginActivity;

/**
 * This is a Dagger module.
 */

@dagger.Module
public class UserModule {
    /**
     * The activity is stored for the module's lifetime, so the module must not outlive that
     * LoginActivity.
     */
    private final LoginActivity loginActivity;

	/**
	 * Constructor - LoginActivity
	 */
    public UserModule(LoginActivity activity) {
        loginActivity = activity;
    }
}
