/*
 * Adapts ActivityModule.activity() to a Factory so the activity graphs can request the Activity;
 * get() checks the result for null, while proxyActivity calls the module without that check.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the activity held by the ActivityModule on every get().
 */
public final class ActivityModule_ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {  
    this.module = module;
  }

  @Override
  public Activity get() {  
    // The module hands back the activity it was built with, so each get() returns that one object;
    // a null throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ActivityModule module) {  
    return new ActivityModule_ActivityFactory(module);
  }

  public static Activity proxyActivity(ActivityModule instance) {  
    return instance.activity();
  }
}
