/*
 * Activity-scoped Dagger subcomponent that uses DeskListActivityModule and injects a
 * DeskListActivity's fields.
 */
package com.obrevel.smartsuite.view.desk;

import com.obrevel.smartsuite.internal.di.scopes.ActivityScope;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(
     modules = {
         DeskListActivityModule.class
    }
)
public interface DeskListActivityComponent {
  DeskListActivity inject(DeskListActivity activity);
}
