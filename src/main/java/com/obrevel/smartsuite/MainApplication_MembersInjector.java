/*
 * Dagger members injector for MainApplication. On each injectMembers call it takes a value from
 * the DeskInteractor provider and writes it into the application's field.
 */
package com.obrevel.smartsuite;

import com.obrevel.smartsuite.interactor.DeskInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets deskInteractor on the MainApplication from the given provider.
 */
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<DeskInteractor> deskInteractorProvider;

  public MainApplication_MembersInjector(Provider<DeskInteractor> deskInteractorProvider) {  
    this.deskInteractorProvider = deskInteractorProvider;
  }

  @Override
  public void injectMembers(MainApplication instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // deskInteractor has package access, so this injector must stay in MainApplication's package.
    instance.deskInteractor = deskInteractorProvider.get();
  }

  public static MembersInjector<MainApplication> create(Provider<DeskInteractor> deskInteractorProvider) {  
    return new MainApplication_MembersInjector(deskInteractorProvider);
  }
}
