/*
 * Dagger factory for UserLoginPresenter. Each get() builds a new presenter with the no-argument
 * constructor and hands it to the members injector, which fills the injected field. Every call
 * therefore returns a separate instance with storageManager set.
 */
package com.obrevel.smartsuite.view.login;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserLoginPresenter_Factory implements Factory<UserLoginPresenter> {
  private final MembersInjector<UserLoginPresenter> userLoginPresenterMembersInjector;

  public UserLoginPresenter_Factory(
      MembersInjector<UserLoginPresenter> userLoginPresenterMembersInjector) {
    this.userLoginPresenterMembersInjector = userLoginPresenterMembersInjector;
  }

  @Override
  public UserLoginPresenter get() {
    // Injection runs after construction because storageManager is a field rather than a
    // constructor argument.
    return MembersInjectors.injectMembers(
        userLoginPresenterMembersInjector, new UserLoginPresenter());
  }

  public static Factory<UserLoginPresenter> create(
      MembersInjector<UserLoginPresenter> userLoginPresenterMembersInjector) {
    return new UserLoginPresenter_Factory(userLoginPresenterMembersInjector);
  }
}
