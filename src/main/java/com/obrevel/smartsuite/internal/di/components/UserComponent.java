package com.obrevel.smartsuite.internal.di.components;

import com.obrevel.smartsuite.internal.di.modules.ActivityModule;
import com.obrevel.smartsuite.internal.di.modules.UserModule;
import com.obrevel.smartsuite.internal.di.scopes.ActivityScope;
import com.obrevel.smartsuite.view.login.LoginActivity;

import dagger.Component;

/**
 * Login graph: the activity graph plus the user bindings, reading storage and profile objects from
 * AppComponent.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, UserModule.class})
public interface UserComponent extends ActivityComponent {
  // LoginActivity calls this once, after building the component with its own UserModule.
  void inject(LoginActivity activity);
}
