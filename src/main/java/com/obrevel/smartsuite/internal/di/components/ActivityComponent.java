/*
 * Declares an activity-scoped graph that depends on AppComponent and includes ActivityModule,
 * exposing the Activity that the module supplies to graphs built on top of it.
 */
package com.obrevel.smartsuite.internal.di.components;

import android.app.Activity;

import com.obrevel.smartsuite.internal.di.modules.ActivityModule;
import com.obrevel.smartsuite.internal.di.scopes.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
interface ActivityComponent {
  //Exposed to sub-graphs.
  Activity activity();
}
