/*
 * Factory that hands out the module's DeskListActivity. get calls provideDeskListActivity and
 * throws NullPointerException with the given message if that returns null. create wraps a module,
 * and the static proxy calls the provide method without that null check.
 */
package com.obrevel.smartsuite.view.desk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeskListActivityModule_ProvideDeskListActivityFactory implements Factory<DeskListActivity> {
  private final DeskListActivityModule module;

  public DeskListActivityModule_ProvideDeskListActivityFactory(DeskListActivityModule module) {
    this.module = module;
  }

  @Override
  public DeskListActivity get() {
    return Preconditions.checkNotNull(
        module.provideDeskListActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeskListActivity> create(DeskListActivityModule module) {
    return new DeskListActivityModule_ProvideDeskListActivityFactory(module);
  }

  /** Proxies {@link DeskListActivityModule#provideDeskListActivity()}. */
  public static DeskListActivity proxyProvideDeskListActivity(DeskListActivityModule instance) {
    return instance.provideDeskListActivity();
  }
}
