/*
 * Declares the application-wide singleton graph built from AppModule, which DaggerAppComponent
 * implements. Its accessor methods are the only bindings that dependent components such as
 * DaggerUserComponent can read from it. Each inject overload fills the injectable members of one
 * concrete type from the same shared instances.
 */
package com.obrevel.smartsuite.internal.di.components;

import android.app.Application;

import com.obrevel.smartsuite.BaseManager;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.SystemFeatures;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.internal.di.modules.AppModule;
import com.obrevel.smartsuite.managers.MessagesManager;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupCheckBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity;
import com.obrevel.smartsuite.view.splash.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * This component inject dependencies to all Activities across the application
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
  //Exposed to sub-graphs.
  Application application();
  // Together with application(), these getters are all that dependent graphs can see; bindings
  // such as DeskInteractor, DeskSessionManager and BLECompat stay inside this graph.
  StorageManager storageManager();
  UserProfileHelper userProfileHelper();
  BLEScannerService deskScanner();
  SystemFeatures systemFeatures();

  //our code needs to inject these
  void inject(MainApplication application);
  // Java picks the overload by the argument's static type, so an object passed as BaseActivity
  // gets only BaseActivity's members; a subclass with its own injected fields needs its own
  // overload, such as MainActivity.
  void inject(BaseActivity activity);
  void inject(MainActivity activity);
  void inject(SplashActivity activity);
  void inject(BaseFragment fragment);
  void inject(BleSetupCheckBluetooth fragment);
  void inject(BleSetupConnectBluetooth fragment);
  void inject(BleDeskSessionTime fragment);

  void inject(SettingsActivity activity);
  void inject(ProfileActivity activity);
  void inject(SetSittingHeight activity);
  void inject(SetStandingHeight activity);

  void inject(DeskConnectActivity activity);

  // Non-view classes receive members the same way, so inject must be called on them before any
  // injected field is read.
  void inject(DeskSessionManager deskSessionManager);

  void inject(BaseManager baseManager);

  void inject(MessagesManager messagesManager);


}
