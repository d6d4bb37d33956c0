/*
 * Factory over DeskListActivityModule's adapter method. get calls provideDeskListAdapter, which
 * builds a new DeskListAdapter on each call, and rejects a null result with NullPointerException.
 * create wraps a module, and the static proxy calls the provide method directly with no null
 * check.
 */
package com.obrevel.smartsuite.view.desk;

import com.obrevel.smartsuite.view.adapter.DeskListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeskListActivityModule_ProvideDeskListAdapterFactory implements Factory<DeskListAdapter> {
  private final DeskListActivityModule module;

  public DeskListActivityModule_ProvideDeskListAdapterFactory(DeskListActivityModule module) {
    this.module = module;
  }

  @Override
  public DeskListAdapter get() {
    return Preconditions.checkNotNull(
        module.provideDeskListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeskListAdapter> create(DeskListActivityModule module) {
    return new DeskListActivityModule_ProvideDeskListAdapterFactory(module);
  }

  /** Proxies {@link DeskListActivityModule#provideDeskListAdapter()}. */
  public static DeskListAdapter proxyProvideDeskListAdapter(DeskListActivityModule instance) {
    return instance.provideDeskListAdapter();
  }
}
