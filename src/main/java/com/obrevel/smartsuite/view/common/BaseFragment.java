/*
 * Base for the app's fragments. onCreate injects four shared services from the application's
 * component, then lets the subclass set up its own dependencies, then records the hosting activity
 * as an onboarding listener when it implements that interface. It also holds a visibility flag for
 * callers to set and read, and toast helpers that do nothing once the fragment has no activity.
 */
package com.obrevel.smartsuite.view.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.widget.Toast;

import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.internal.di.components.AppComponent;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingListener;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

  public static String TAG = BaseFragment.class.getSimpleName();

  /**
   * Null until onCreate runs the component injection; use them only from onCreate onward.
   */
  @Inject public StorageManager storageManager;
  @Inject public DeskInteractor deskInteractor;
  @Inject public BLECompat bleCompat;
  @Inject public UserProfileHelper userProfileHelper;

  protected Animation wobbleAnimation;


  /**
   * Get the app's dependency component.
   */
  protected AppComponent getAppComponent() {
    // Needs an attached activity; it is called from onCreate, where one exists.
    return ((MainApplication) getActivity().getApplication()).getAppComponent();
  }

  /**
   * Called after injection in onCreate, so implementations can use the injected fields.
   */
  protected abstract void initializeDependencies();

  private boolean isFragmentVisible = false;

  public boolean isFragmentVisible() {
    return isFragmentVisible;
  }

  public void setFragmentVisible(boolean fragmentVisible) {
    isFragmentVisible = fragmentVisible;
  }

  // When used in onboarding
  protected UserOnboardingListener parentContext;

  public void showMessage(int resId) {
    if (getActivity() != null) {
      Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
  }

  public void showMessage(String msg) {
    if (getActivity() != null) {
      Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inject dependencies from the app component.
    getAppComponent().inject(this);

    // Add any locally scoped dependencies needed to initialize.
    initializeDependencies();

    Activity parentActivity = getActivity();
    // Any other host leaves parentContext null, so subclasses must check it before use.
    if (parentActivity instanceof UserOnboardingListener) {
      parentContext = (UserOnboardingListener)parentActivity;
    }
    else {
      parentContext = null;
    }
  }
}
