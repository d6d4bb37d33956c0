package com.obrevel.smartsuite.view.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.internal.di.components.AppComponent;
import com.obrevel.smartsuite.internal.di.modules.ActivityModule;
import com.obrevel.smartsuite.managers.MessagesManager;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shared base for activities. Subclasses supply initializeDependencies(), and onCreate injects
 * storageManager and userProfileHelper before that call.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageView {

  private static final String TAG = BaseActivity.class.getSimpleName();

  @Inject public StorageManager storageManager;
  @Inject public UserProfileHelper userProfileHelper;

  public FirebaseAnalytics firebaseAnalytics;

  @Override
  protected void attachBaseContext(Context newBase){
    // Wraps the base context for Calligraphy so font attributes in inflated layouts take effect.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Determine what the first activity of the app should be based on current state.
   */
  public void determineStartupActivity() {

    // Every onboarding step must be complete before main is shown. The branches below pick the
    // first unfinished step, in this order: value prop, then login, then user onboarding.
    if(!storageManager.hasAuthTokens() || !storageManager.getUserOnBoardingComplete() || !storageManager.getValuePropComplete()) {
      // Show the onboarding system
      if(!storageManager.getValuePropComplete()) {
        // Show the value prop activity first
        Navigator.navigateToValueProp(this);
      } else if(!storageManager.hasAuthTokens()) {
        Navigator.navigateToLogin(this);
      } else if(!storageManager.getUserOnBoardingComplete()) {
        Navigator.navigateToUserOnboard(this, false);
      }
    }
    else {
      // Reaching main by this path means onboarding is complete, so the bypass flag is reset.
      storageManager.setUserBypassingOnboarding(false);
      // Show the main activity
      Navigator.navigateToMain(this);
    }
  }

  /**
   * Helper method to define how all activities should be
   * dependency injected upon startup from the {@link android.app.Application}
   */
  protected abstract void initializeDependencies();

  /**
   * Converts dp to pixels
   */
  public int dpToPx(int dp) {
    // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 px, and 3 dp at
    // density 1.5 gives 4.5, which rounds to 5.
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  /**
   * Get the {@link AppComponent} for this app.
   *
   * @return {@link AppComponent}
   */
  protected AppComponent getApplicationComponent() {
    return ((MainApplication) getApplication()).getAppComponent();
  }

  /**
   * Get an {@link ActivityModule} dependency module.
   */
  protected ActivityModule getActivityModule() {
    return new ActivityModule(this);
  }


  /**
   * Get a Color from this activities context.
   *
   * @param context application context
   * @param resId Resource ID of color
   * @return color
   */
  protected int getColor(Context context, int resId) {
    // The context parameter is ignored; the colour is always resolved against this activity.
    return ContextCompat.getColor(this, resId);
  }

  /**
   * Get the Integer from Context Resources.
   *
   * @param resId Resource ID of Integer
   * @return num
   */
  protected int getInteger(int resId) {
    return getResources().getInteger(resId);
  }

  /**
   * Get a Drawable from this activities context.
   *
   * @param context application context
   * @param resId Resource ID of drawable
   * @return drawable
   */
  protected Drawable getDrawable(Context context, int resId) {
    return ContextCompat.getDrawable(context, resId);
  }

  protected BaseActivity getActivity() {
    return this;
  }

  @Override
  public void showAlert(int title, int message) {
    new AlertDialog.Builder(this, R.style.CustomDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .show();

  }

  @Override
  public void showMessage(int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }

  public void showMessage(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  protected void sendFeedbackEmail(){

    String recipient = getString(R.string.user_feedback_email);
    String subject = "LiveOS Feedback";

    // Only the subject is encoded; the recipient string is inserted into the mailto URI as it is.
    String uriText = "mailto:" + recipient + "?subject=" + Uri.encode(subject);

    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
    sendIntent.setData(Uri.parse(uriText));

    //check there's an app installed that handles e-mail
    try {
      // ACTION_SENDTO with a mailto URI is handled only by mail apps. When none is installed the
      // failure is logged and nothing is shown to the user.
      startActivity(sendIntent);
    }catch(ActivityNotFoundException anfe){
      Timber.e("Cannot send feedback email. No default email client is available.");
    }
  }

  // region: Check for running services and log out
  protected boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every running service, so a match is not missed because of a list
    // limit.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  protected void logout() {
    // The device token is unregistered before the auth tokens are cleared, then login is opened
    // and this activity is finished so it is not left in the back stack.
    MessagesManager.get().unregisterDeviceToken();

    storageManager.clearAuthTokens();
    storageManager.clearUserSettings();

    Navigator.navigateToLogin(this);
    this.finish();
  }
  // endregion

  //region: Lifecycle methods

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    /** Inject dependencies */
    getApplicationComponent().inject(this);

    /** Add dependencies if needed */
    initializeDependencies();

    // Obtain the FirebaseAnalytics instance.
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
  }

  protected int getThemeId() {
    // Returns 0 when the activity info cannot be found or declares no theme.
    int themeId = 0;
    try {
      themeId = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return themeId;
  }

  //endregion

}
