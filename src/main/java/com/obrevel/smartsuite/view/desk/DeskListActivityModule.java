/*
 * Supplies the DeskListActivity it was built with and a new DeskListAdapter. Both provide methods
 * are activity-scoped, so one component shares a single instance of each.
 */
package com.obrevel.smartsuite.view.desk;

import com.obrevel.smartsuite.internal.di.scopes.ActivityScope;
import com.obrevel.smartsuite.view.adapter.DeskListAdapter;

import dagger.Module;
import dagger.Provides;

@Module
public class DeskListActivityModule {

  private DeskListActivity deskListActivity;
  public DeskListActivityModule(DeskListActivity deskActivity){
    this.deskListActivity = deskActivity;
  }

  @ActivityScope
  @Provides
  DeskListActivity provideDeskListActivity(){
    return deskListActivity;
  }

  @ActivityScope
  @Provides
  DeskListAdapter provideDeskListAdapter(){
    return new DeskListAdapter();
  }


}
