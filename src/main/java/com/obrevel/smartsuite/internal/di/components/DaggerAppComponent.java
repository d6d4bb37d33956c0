/*
 * Implements AppComponent as one object that holds a provider for each binding and a members
 * injector for each injectable type. The Builder takes the single required AppModule, and the
 * constructor runs initialize, which wires every provider once, in dependency order. Each binding
 * is wrapped in DoubleCheck, so it is created lazily on the first get() and reused after that.
 * Accessors return those cached instances, and each inject overload hands its argument to the
 * matching injector. That injector pulls from the shared providers, so every injected type sees
 * the same StorageManager, UserProfileHelper and other bindings.
 */
package com.obrevel.smartsuite.internal.di.components;

import android.app.Application;

import com.obrevel.smartsuite.BaseManager;
import com.obrevel.smartsuite.BaseManager_MembersInjector;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.MainApplication_MembersInjector;
import com.obrevel.smartsuite.SystemFeatures;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.BLECompat_Factory;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.desk.DeskSessionManager_MembersInjector;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.internal.di.modules.AppModule;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideApplicationFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideDeskInteractorFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideDeskScannerFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideDeskSessionManagerFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideStorageManagerFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideSystemFeaturesFactory;
import com.obrevel.smartsuite.internal.di.modules.AppModule_ProvideUserProfileHelperFactory;
import com.obrevel.smartsuite.managers.MessagesManager;
import com.obrevel.smartsuite.managers.MessagesManager_MembersInjector;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.BaseActivity_MembersInjector;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.BaseFragment_MembersInjector;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.common.DeskConnectActivity_MembersInjector;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.main.MainActivity_MembersInjector;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime_MembersInjector;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupCheckBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupCheckBluetooth_MembersInjector;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth_MembersInjector;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight_MembersInjector;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight_MembersInjector;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.ProfileActivity_MembersInjector;
import com.obrevel.smartsuite.view.settings.SettingsActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity_MembersInjector;
import com.obrevel.smartsuite.view.splash.SplashActivity;
import com.obrevel.smartsuite.view.splash.SplashActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * This is the root provider: every other provider here depends on it, with UserProfileHelper
   * depending on it indirectly through StorageManager.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<DeskInteractor> provideDeskInteractorProvider;

  /**
   * Injectors are kept in fields, so each inject call reuses the one built in initialize rather
   * than creating a new one.
   */
  private MembersInjector<MainApplication> mainApplicationMembersInjector;

  private Provider<StorageManager> provideStorageManagerProvider;

  private Provider<UserProfileHelper> provideUserProfileHelperProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DeskSessionManager> provideDeskSessionManagerProvider;

  private Provider<SystemFeatures> provideSystemFeaturesProvider;

  private Provider<BLEScannerService> provideDeskScannerProvider;

  private Provider<BLECompat> bLECompatProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<BleSetupCheckBluetooth> bleSetupCheckBluetoothMembersInjector;

  private MembersInjector<BleSetupConnectBluetooth> bleSetupConnectBluetoothMembersInjector;

  private MembersInjector<BleDeskSessionTime> bleDeskSessionTimeMembersInjector;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private MembersInjector<SetSittingHeight> setSittingHeightMembersInjector;

  private MembersInjector<SetStandingHeight> setStandingHeightMembersInjector;

  private MembersInjector<DeskConnectActivity> deskConnectActivityMembersInjector;

  private MembersInjector<DeskSessionManager> deskSessionManagerMembersInjector;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private MembersInjector<MessagesManager> messagesManagerMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the provider objects passed to it. A provider
   * must be assigned above any line that passes it on; for example, moving the StorageManager
   * assignment below the UserProfileHelper one would hand that factory a null field.
   */
  private void initialize(final Builder builder) {
    // Nothing is constructed yet: DoubleCheck defers the module call to the first get() and
    // returns that same instance on every later call.
    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.provideDeskInteractorProvider = DoubleCheck.provider(AppModule_ProvideDeskInteractorFactory.create(builder.appModule, provideApplicationProvider));
    // Injectors hold providers, not instances, so MainApplication's DeskInteractor is obtained
    // through the cached provider when injectMembers runs.
    this.mainApplicationMembersInjector = MainApplication_MembersInjector.create(provideDeskInteractorProvider);
    this.provideStorageManagerProvider = DoubleCheck.provider(AppModule_ProvideStorageManagerFactory.create(builder.appModule, provideApplicationProvider));
    // For example, the first userProfileHelper() call makes this provider ask its factory, which
    // gets the StorageManager, which in turn gets the Application. A second call returns the
    // cached helper without touching either of them.
    this.provideUserProfileHelperProvider = DoubleCheck.provider(AppModule_ProvideUserProfileHelperFactory.create(builder.appModule, provideStorageManagerProvider));
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider);
    this.provideDeskSessionManagerProvider = DoubleCheck.provider(AppModule_ProvideDeskSessionManagerFactory.create(builder.appModule, provideApplicationProvider));
    this.provideSystemFeaturesProvider = DoubleCheck.provider(AppModule_ProvideSystemFeaturesFactory.create(builder.appModule, provideApplicationProvider));
    this.provideDeskScannerProvider = DoubleCheck.provider(AppModule_ProvideDeskScannerFactory.create(builder.appModule, provideApplicationProvider));
    // BLECompat has no AppModule method: its factory builds it from the application provider
    // alone, yet it is cached like the module bindings.
    this.bLECompatProvider = DoubleCheck.provider(BLECompat_Factory.create(provideApplicationProvider));
    // Arguments match the injector's create parameters by position. The seven providers here are
    // the same cached ones shared by every other injector, so MainActivity and SplashActivity see
    // one BLECompat.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider, provideDeskInteractorProvider, provideDeskSessionManagerProvider, provideSystemFeaturesProvider, provideDeskScannerProvider, bLECompatProvider);
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider, bLECompatProvider);
    // BaseFragment and the three onboarding fragment injectors below take the same four providers
    // in the same order.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(provideStorageManagerProvider, provideDeskInteractorProvider, provideUserProfileHelperProvider, bLECompatProvider);
    this.bleSetupCheckBluetoothMembersInjector = BleSetupCheckBluetooth_MembersInjector.create(provideStorageManagerProvider, provideDeskInteractorProvider, provideUserProfileHelperProvider, bLECompatProvider);
    this.bleSetupConnectBluetoothMembersInjector = BleSetupConnectBluetooth_MembersInjector.create(provideStorageManagerProvider, provideDeskInteractorProvider, provideUserProfileHelperProvider, bLECompatProvider);
    this.bleDeskSessionTimeMembersInjector = BleDeskSessionTime_MembersInjector.create(provideStorageManagerProvider, provideDeskInteractorProvider, provideUserProfileHelperProvider, bLECompatProvider);
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider);
    this.profileActivityMembersInjector = ProfileActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider);
    // The two height screens share one provider list; DeskConnectActivity uses the same list
    // without BLECompat.
    this.setSittingHeightMembersInjector = SetSittingHeight_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider, provideDeskInteractorProvider, provideDeskSessionManagerProvider, bLECompatProvider);
    this.setStandingHeightMembersInjector = SetStandingHeight_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider, provideDeskInteractorProvider, provideDeskSessionManagerProvider, bLECompatProvider);
    this.deskConnectActivityMembersInjector = DeskConnectActivity_MembersInjector.create(provideStorageManagerProvider, provideUserProfileHelperProvider, provideDeskInteractorProvider, provideDeskSessionManagerProvider);
    // DeskSessionManager takes its providers in a different order from the activities: interactor,
    // storage, then profile helper.
    this.deskSessionManagerMembersInjector = DeskSessionManager_MembersInjector.create(provideDeskInteractorProvider, provideStorageManagerProvider, provideUserProfileHelperProvider);
    // BaseManager and MessagesManager each need only the StorageManager provider.
    this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideStorageManagerProvider);
    this.messagesManagerMembersInjector = MessagesManager_MembersInjector.create(provideStorageManagerProvider);
  }

  /**
   * Accessors return the DoubleCheck-cached instance, so repeated calls and dependent components
   * get the same object; the first call may set off creation of everything that instance depends
   * on.
   */
  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public BLEScannerService deskScanner() {
    return provideDeskScannerProvider.get();
  }

  /**
   * Fills MainApplication's members from the shared DeskInteractor provider; it has to run before
   * those members are used.
   */
  @Override
  public void inject(MainApplication application) {
    mainApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public StorageManager storageManager() {
    return provideStorageManagerProvider.get();
  }

  @Override
  public SystemFeatures systemFeatures() {
    return provideSystemFeaturesProvider.get();
  }

  @Override
  public UserProfileHelper userProfileHelper() {
    return provideUserProfileHelperProvider.get();
  }

  /**
   * The constructor is private, so instances come only from Builder.build(), which has already
   * checked that the module is present.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each inject call reuses the injector built in initialize; any binding that no earlier call has
   * touched is created during this call and cached.
   */
  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BleSetupCheckBluetooth fragment) {
    bleSetupCheckBluetoothMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BleSetupConnectBluetooth fragment) {
    bleSetupConnectBluetoothMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BleDeskSessionTime fragment) {
    bleDeskSessionTimeMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfileActivity activity) {
    profileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetSittingHeight activity) {
    setSittingHeightMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetStandingHeight activity) {
    setStandingHeightMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DeskConnectActivity activity) {
    deskConnectActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DeskSessionManager deskSessionManager) {
    deskSessionManagerMembersInjector.injectMembers(deskSessionManager);
  }

  @Override
  public void inject(BaseManager baseManager) {
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  @Override
  public void inject(MessagesManager messagesManager) {
    messagesManagerMembersInjector.injectMembers(messagesManager);
  }

  /**
   * appModule is the only input, and a null argument fails at once in checkNotNull rather than
   * later at build().
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Each build() makes a fresh component with its own cached instances, so two components built
     * this way would hold two separate StorageManagers.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
