/*
 * Implements UserComponent for LoginActivity. The Builder takes an ActivityModule and a parent
 * AppComponent. initialize wires an Activity provider from the module, plus two providers that
 * read StorageManager and UserProfileHelper through the parent's accessors. Those two providers
 * feed the LoginActivity injector, so login works with the parent's instances.
 */
package com.obrevel.smartsuite.internal.di.components;

import android.app.Activity;

import com.obrevel.smartsuite.internal.di.modules.ActivityModule;
import com.obrevel.smartsuite.internal.di.modules.ActivityModule_ActivityFactory;
import com.obrevel.smartsuite.internal.di.modules.UserModule;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.login.LoginActivity;
import com.obrevel.smartsuite.view.login.LoginActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUserComponent implements UserComponent {
  /**
   * The fields assigned here are declared at the end of the class, which Java allows because field
   * position does not matter inside methods.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ActivityModule_ActivityFactory.create(builder.activityModule);
    // Each get() calls the parent accessor again and keeps no cache of its own; with a
    // DaggerAppComponent parent, this still yields that parent's one cached StorageManager. A null
    // result throws NullPointerException because the accessor is not marked @Nullable.
    this.storageManagerProvider = new Factory<StorageManager>() {
      // The parent is copied into a final field when initialize runs, so later changes to the
      // Builder cannot reach this provider.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public StorageManager get() {
        StorageManager __instance = appComponent.storageManager();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.userProfileHelperProvider = new Factory<UserProfileHelper>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UserProfileHelper get() {
        UserProfileHelper __instance = appComponent.userProfileHelper();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    // LoginActivity's injector needs only storage and the profile helper, and both come from the
    // parent graph.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(storageManagerProvider, userProfileHelperProvider);
  }

  /**
   * The Activity provider is not cached, so each call asks the module's factory again.
   */
  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  private DaggerUserComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private ActivityModule activityModule;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder userModule(UserModule userModule) {
      // The module is checked for null and then dropped; calling this setter changes nothing about
      // the built component.
      Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both the module and the parent must be set; otherwise build() throws IllegalStateException
     * naming the missing type.
     */
    public UserComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserComponent(this);
    }
  }

  private Provider<Activity> activityProvider;

  private Provider<StorageManager> storageManagerProvider;

  private Provider<UserProfileHelper> userProfileHelperProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;
}
