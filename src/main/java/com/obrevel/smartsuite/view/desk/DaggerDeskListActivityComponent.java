/*
 * Builds the provider graph for DeskListActivity and fills in its fields. Builder collects the
 * module and the AppComponent, and build() stops if either is missing. initialize() then does
 * three things: it wraps each AppComponent method in a Factory, builds BLECompat from the
 * application provider, and caches the adapter for the life of the component. inject() passes all
 * five providers to the members injector in one call.
 */
package com.obrevel.smartsuite.view.desk;

import android.app.Application;

import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.BLECompat_Factory;
import com.obrevel.smartsuite.internal.di.components.AppComponent;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.adapter.DeskListAdapter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Desk list graph: the adapter comes from DeskListActivityModule, once per component; storage,
 * profile, scanner and application are read from AppComponent.
 */
public final class DaggerDeskListActivityComponent implements DeskListActivityComponent {
  private Provider<StorageManager> storageManagerProvider;

  private Provider<UserProfileHelper> userProfileHelperProvider;

  private Provider<Application> applicationProvider;

  private Provider<BLECompat> bLECompatProvider;

  private Provider<BLEScannerService> deskScannerProvider;

  private Provider<DeskListAdapter> provideDeskListAdapterProvider;

  private MembersInjector<DeskListActivity> deskListActivityMembersInjector;

  /**
   * Private, so an instance comes only from Builder.build(), which has already checked both
   * inputs.
   */
  private DaggerDeskListActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each anonymous factory captures the AppComponent during initialize and calls it again on
    // every get(). Whether the same object comes back each time depends on AppComponent. A null
    // result throws NullPointerException.
    this.storageManagerProvider = new Factory<StorageManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public StorageManager get() {
        return Preconditions.checkNotNull(
            appComponent.storageManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.userProfileHelperProvider = new Factory<UserProfileHelper>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UserProfileHelper get() {
        return Preconditions.checkNotNull(
            appComponent.userProfileHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.applicationProvider = new Factory<Application>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Application get() {
        return Preconditions.checkNotNull(
            appComponent.application(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // BLECompat is the one binding built here rather than read from AppComponent. Its only input
    // is the application provider above, so that provider must exist first.
    this.bLECompatProvider = BLECompat_Factory.create(applicationProvider);
    this.deskScannerProvider = new Factory<BLEScannerService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public BLEScannerService get() {
        return Preconditions.checkNotNull(
            appComponent.deskScanner(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Scoped to the component, so one adapter serves the activity it is built for.
    this.provideDeskListAdapterProvider = DoubleCheck.provider(
        DeskListActivityModule_ProvideDeskListAdapterFactory.create(builder.deskListActivityModule));
    // The arguments follow the parameter order of DeskListActivity_MembersInjector.create. All
    // five providers have to be assigned before this line.
    this.deskListActivityMembersInjector = DeskListActivity_MembersInjector.create(
        storageManagerProvider, userProfileHelperProvider, bLECompatProvider, deskScannerProvider,
        provideDeskListAdapterProvider);
  }

  @Override
  public DeskListActivity inject(DeskListActivity activity) {
    // Sets every injected field in one pass and returns the same activity it was given.
    deskListActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private DeskListActivityModule deskListActivityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null module throws NullPointerException at once, instead of failing later in build().
     */
    public Builder deskListActivityModule(DeskListActivityModule deskListActivityModule) {
      this.deskListActivityModule = Preconditions.checkNotNull(deskListActivityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both setters must have run before this. If one is missing, build() throws
     * IllegalStateException naming the missing type.
     */
    public DeskListActivityComponent build() {
      if (deskListActivityModule == null) {
        throw new IllegalStateException(DeskListActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDeskListActivityComponent(this);
    }
  }
}
