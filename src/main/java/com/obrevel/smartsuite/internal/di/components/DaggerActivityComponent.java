/*
 * Implements ActivityComponent. A Builder collects an ActivityModule and a parent AppComponent,
 * build() checks that both are present, and the constructor wires a provider that reaches the
 * Activity through the module's factory. Each call to activity() delegates to that provider.
 */
package com.obrevel.smartsuite.internal.di.components;

import android.app.Activity;

import com.obrevel.smartsuite.internal.di.modules.ActivityModule;
import com.obrevel.smartsuite.internal.di.modules.ActivityModule_ActivityFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider is not wrapped in DoubleCheck, so every activity() call goes back to the module's
   * factory instead of reusing a cached result.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ActivityModule_ActivityFactory.create(builder.activityModule);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }


  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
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
     * The setters already reject null through checkNotNull, so these checks only catch a setter
     * that was never called.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
