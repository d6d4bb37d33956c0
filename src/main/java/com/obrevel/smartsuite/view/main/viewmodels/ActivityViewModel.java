/*
 * Backs the main screen's data binding. Its @Bindable getters derive visibility flags, labels and
 * formatted durations from StorageManager, UserProfileHelper, DeskSessionManager and the
 * interactor's connected desk, and its click handlers pass work to the attached
 * ActivityViewCallback. refreshData sets the state to REFRESHING_DATA and fetches the user
 * profile. On success it stores the profile, tags log and crash reporting with the user, syncs
 * local desk sessions, then fetches activity totals and, when a session desk serial is stored, the
 * desk device. The activity callbacks and a successful device fetch end in updateUIBindings, which
 * makes every binding re-read and sets the state back to IDLE so a later resume can refresh again.
 * Each call to the view is guarded by hasViewCallback.
 */
package com.obrevel.smartsuite.view.main.viewmodels;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.view.View;

import com.bugfender.sdk.Bugfender;
import com.crashlytics.android.Crashlytics;
import com.obrevel.smartsuite.BR;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.models.UserActivity;
import com.obrevel.smartsuite.models.UserActivityResponse;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.utils.TimeUtil;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class ActivityViewModel extends BaseViewModel {

  private UserProfileHelper userProfileHelper;
  private StorageManager storageManager;
  private DeskSessionManager deskSessionManager;
  private DeskInteractor deskInteractor;
  private Context context;
  private BLECompat bleCompat;

  /**
   * Starts true. The click handlers clear it when they hand work to the view. In this class it is
   * turned back on only when connecting cannot start.
   */
  private Boolean actionButtonsEnabled = true;

  public ActivityViewModel(Context context,
      StorageManager storageManager,
      UserProfileHelper userProfileHelper,
      DeskSessionManager deskSessionManager,
      DeskInteractor deskInteractor,
      BLECompat bleCompat) {
    this.context = context;
    this.storageManager = storageManager;
    this.userProfileHelper = userProfileHelper;
    this.deskSessionManager = deskSessionManager;
    this.deskInteractor = deskInteractor;
    this.bleCompat = bleCompat;
  }


  /**
   * This interface should be implemented by the owning view. The view model calls
   * these methods when appropriate, and the view is responsible for updating the
   * view layer accordingly.
   */
  public interface ActivityViewCallback extends com.obrevel.smartsuite.view.main.View {

    void userProfileFetchFailed();

    void checkOut();

    void extendSession();

    void beginConnectingToHotDesk();

    void onShowProgressView(boolean value);

    void onShowEnableBluetoothMessage();

    void animateActivityUserIcon();

    void animateActivityGoalBar();

    void updateLoadingMessage(int messageId);

    void onShowProgressViewWithMessage(boolean value, int msg);

    void updateActivityChart(int sittingSeconds, int standingSeconds);
  }

  /**
   * Applies one value to top and bottom padding and sets left and right to zero; for example 16
   * gives (0, 16, 0, 16).
   */
  @BindingAdapter("paddingTop")
  public static void setPadding(View view, int padding) {
    view.setPadding(0, padding, 0, padding);
  }

  public void updateUIBindings() {
    if (hasViewCallback()) {
      if (storageManager.getStandingMinutesPerHour() != 0) {
        getViewCallback().animateActivityGoalBar();
        getViewCallback().animateActivityUserIcon();
      }
      if (hasOwnedDesk()) {
        getViewCallback().updateActivityChart(
            storageManager.getSittingTimeSecondsRounded(),
            storageManager.getStandingTimeSecondsRounded());
      }
    }
    notifyPropertyChanged(BR._all);
    state = NetworkState.IDLE;
  }

  /**
   * Resolves a dimension resource id, such as the one from
   * getActivityContainerVerticalPaddingResourceId, to an integer pixel offset.
   */
  public int getActivityContainerVerticalPadding(Context context, int id) {
    return context.getResources().getDimensionPixelOffset(id);
  }

  /**
   * Any existing connection is dropped first. When connecting proceeds, the buttons stay disabled
   * here; they are re-enabled only when Bluetooth is off or no view is attached.
   */
  public void onConnectToLiveDeskClicked() {
    setActionButtonsEnabled(false);
    if (deskInteractor.isConnected()) {
      deskInteractor.disconnectFromDesk();
    }
    if (bleCompat.bluetoothIsEnabled() && hasViewCallback()) {
      getViewCallback().beginConnectingToHotDesk();
    } else if (hasViewCallback()) {
      getViewCallback().onShowEnableBluetoothMessage();
      setActionButtonsEnabled(true);
    } else {
      setActionButtonsEnabled(true);
    }
  }

  /**
   * With no view attached nothing happens, so the buttons are not left disabled with no one to
   * re-enable them.
   */
  public void onCheckOutButtonClicked() {
    if (hasViewCallback()) {
      setActionButtonsEnabled(false);
      getViewCallback().checkOut();
    }
  }

  public void onExtendSessionButtonClicked() {
    if (hasViewCallback()) {
      setActionButtonsEnabled(false);
      getViewCallback().extendSession();
    }
  }

  /**
   * Notifies only the actionButtonsEnabled binding, not the whole model.
   */
  public void setActionButtonsEnabled(boolean enabled) {
    actionButtonsEnabled = enabled;
    notifyPropertyChanged(BR.actionButtonsEnabled);
  }

  @Override
  public void refreshData() {
    System.out.println("Should refresh is " + shouldRefresh() + "\n and has view callback is "
        + hasViewCallback());
    // The guard lets only one profile fetch be in flight at a time. state stays REFRESHING_DATA
    // until updateUIBindings resets it, or a failed profile fetch does.
    if (shouldRefresh() && hasViewCallback()) {
      state = NetworkState.REFRESHING_DATA;
      System.out.println("Going out to get data fam");
      // Shows the progress view before subscribing, so even a fast result finds it already up.
      getViewCallback().onShowProgressViewWithMessage(true, R.string.loading_profile_message);
      LiveFlowables.userProfileFlowable(storageManager)
          .subscribe(
              this::onFetchProfileSuccess,
              this::onFetchProfileFail);
    }
  }

  /**
   * The following getters are all used for binding in the xml layouts.
   * The <b>@Bindable</b> annotations allow us to make these values observable.
   * Each getter is called every time there is a change in one of the view model members.
   * When this happens the getter is called and the return value is
   * set as the new attribute value.
   */

  @Bindable
  public boolean getActionButtonsEnabled() {
    return actionButtonsEnabled;
  }

  @Bindable
  public int getCheckedInButtonsVisibility() {
    // Exact complement of getConnectToLiveDeskButtonVisibility: one is VISIBLE whenever the other
    // is GONE.
    return hasActiveSession() ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public int getConnectToLiveDeskButtonVisibility() {
    return hasActiveSession() ? View.GONE : View.VISIBLE;
  }

  @Bindable
  public int getCurrentBalanceVisibility() {
    // Shown only with non-zero standing minutes on a desk that is not fixed-height; no connected
    // desk counts as not fixed-height.
    return storageManager.getStandingMinutesPerHour() != 0 && !currentDeskIsFixedHeight()
        ? View.VISIBLE
        : View.GONE;
  }

  @Bindable
  public int getDeskInfoVisibility() {
    return (hasOwnedDesk() || hasActiveSession()) ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public String getDeskLocation() {
    return userProfileHelper.deskLocation();
  }

  @Bindable
  public String getDeskName() {
    return userProfileHelper.deskName();
  }

  @Bindable
  public String getDeskStatus() {
    return hasActiveSession() ? "Checked In" : "Active";
  }

  @Bindable
  public int getNoDeskIconVisibility() {
    // VISIBLE exactly when getDeskInfoVisibility is GONE.
    return !hasOwnedDesk() && !hasActiveSession()
        ? View.VISIBLE
        : View.GONE;
  }

  @Bindable
  public String getSessionTime() {
    return TimeUtil.getFormattedSessionDuration(
        deskSessionManager.getSessionTimeRemaining(), false);
  }

  @Bindable
  public String getTotalActivityDisplayValue() {
    // Adds the rounded standing and sitting seconds before formatting; for example 1200 + 1800
    // gives 3000.
    final int totalTime =
        storageManager.getStandingTimeSecondsRounded() + storageManager.getSittingTimeSecondsRounded();
    return TimeUtil.getFormattedSessionDuration(totalTime, false);
  }

  @Bindable
  public String getStandingTimeDisplayValue() {
    return TimeUtil.getFormattedSessionDuration(
        storageManager.getStandingTimeSecondsRounded(),false);
  }

  /**
   * Returns false when no desk is connected, so the getters below treat that case like an
   * adjustable desk.
   */
  private boolean currentDeskIsFixedHeight() {
    boolean result = false;
    Device connectedDesk = deskInteractor.connectedDesk;
    if (connectedDesk != null && connectedDesk.getDeviceType()
        == Device.DeviceType.FIXED_HEIGHT_DESK) {
      result = true;
    }
    return result;
  }

  @Bindable
  public int getFHDActivityVisibility() {
    return (currentDeskIsFixedHeight()) ? View.GONE : View.VISIBLE;
  }

  @Bindable
  public int getActivityWheelVisibility() {
    return hasOwnedDesk() && !currentDeskIsFixedHeight() ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public int getTodaysActivityVisibility() {
    // Relies on View.VISIBLE being 0 and GONE being 8. The wheel is VISIBLE only when the desk is
    // not fixed-height, and in that case the other flag is VISIBLE too. So a fixed-height desk
    // gives 8 & 8 = GONE, and any other case gives 0 = VISIBLE, whether or not a desk is owned.
    return getActivityWheelVisibility() & getFHDActivityVisibility();
  }

  @Bindable
  public String getTransitionsTitle() {
    // Uses the singular string only for exactly 1; 0 and every other count take the plural.
    return storageManager.getTransitions() == 1
        ? context.getResources().getString(R.string.transition)
        : context.getResources().getString(R.string.transitions);
  }

  @Bindable
  public String getTransitions() {
    return Integer.toString(storageManager.getTransitions());
  }

  @Bindable
  public int getActivityContainerVerticalPaddingResourceId() {
    // The result is a resource id, not pixels; getActivityContainerVerticalPadding converts it.
    return hasOwnedDesk()
        ? R.dimen.activity_container_owned_vertical_padding
        : R.dimen.activity_container_live_vertical_padding;
  }

  @Bindable
  public int getActivityGoal() {
    return userProfileHelper.getStandTrackGoal();
  }

  public String getActivityGoalText(Context context, int goal) {
    // Inserts goal into the string resource's format argument.
    return context.getResources().getString(R.string.activity_level_description, goal);
  }

  @Bindable
  public int getCurrentBalanceNoActivityVisibility() {
    // VISIBLE exactly when standing minutes are 0, which is also when getCurrentBalanceVisibility
    // is GONE.
    return storageManager.getStandingMinutesPerHour() != 0 ? View.GONE : View.VISIBLE;
  }


  @Bindable
  public String getSittingTimeDisplayValue() {
    return TimeUtil.getFormattedSessionDuration(
        storageManager.getSittingTimeSecondsRounded(),false);
  }

  @Bindable
  public String getTimeAtDeskValue() {
    // Formats the same sitting total as getSittingTimeDisplayValue.
    return TimeUtil.getFormattedSessionDuration(
        storageManager.getSittingTimeSecondsRounded(), false);
  }

  @Override
  protected ActivityViewCallback getViewCallback() {
    // Narrows the stored callback. It throws ClassCastException if the attached view does not
    // implement ActivityViewCallback, and returns null when no view is attached.
    return (ActivityViewCallback) super.getViewCallback();
  }

  /*
   * ##############################################################
   * Utility Methods
   * ##############################################################
   */
  public boolean hasActiveSession() {
    // A remaining time of 0 or below counts as no session.
    return deskSessionManager.getSessionTimeRemaining() > 0;
  }

  public boolean hasOwnedDesk() {
    // False for a null list or an empty one. The getter is called twice.
    return userProfileHelper.getAssignedDurables() != null
        && userProfileHelper.getAssignedDurables().size() != 0;
  }

  /*
   * ###############################################################
   * Private Methods
   * ###############################################################
   */
  private void onFetchProfileSuccess(UserProfileResponse response) {
    // The profile is stored before the helper and logging calls, so getUserId below reads the new
    // user.
    storageManager.setUserProfile(response.getUserProfile());
    storageManager.setUserOnBoardingComplete(response.getUserProfile().getDeskOnboardingComplete());
    userProfileHelper.setUserProfile(response);
    Bugfender.setDeviceInteger("User Id", storageManager.getUserId());
    Bugfender.setDeviceString("User Email", userProfileHelper.getUserEmail());
    Bugfender.setDeviceString("User Full Name",
        userProfileHelper.givenName() + " " + userProfileHelper.surName());
    // Crashlytics is tagged only when Fabric is initialized; Bugfender is tagged in every case.
    if (Fabric.isInitialized()) {
      Crashlytics.setUserIdentifier(Integer.toString(storageManager.getUserId()));
      Crashlytics.setUserEmail(userProfileHelper.getUserEmail());
      Crashlytics.setUserName(
          userProfileHelper.givenName() + " " + userProfileHelper.surName());
      Bugfender.setDeviceString("Fabric Id", Crashlytics.getInstance().getIdentifier());
    }
    if (!userProfileHelper.getCheckedOutDurables().isEmpty()) {
      // Starts a local session for each checked-out durable, with the remaining time set to
      // expiration minus the current epoch time; for example expiry 1000 and now 400 gives 600.
      for (AssignedDurable d : userProfileHelper.getCheckedOutDurables()) {
        deskSessionManager.startLocalSession(
            d.getSessionExpirationTime() - TimeUtil.epochTimeUtc(), d.getSerial());
      }
    } else if (deskSessionManager.getSessionDuration() != 0) {
      // With no checked-out durables, a non-zero local session is stopped so the screen stops
      // showing it.
      deskSessionManager.stopLocalSession();
    }
    if (hasViewCallback()) {
      getViewCallback().updateLoadingMessage(R.string.loading_profile_activity_message);
    }
    // Started only after a successful profile fetch, so the progress view stays up until one of
    // the activity callbacks hides it.
    LiveFlowables.userActivityFlowable(storageManager)
        .subscribe(
            this::getUserActivitySuccess,
            this::getUserActivityFail);
    // An empty serial means no session desk, and the device lookup is skipped. On failure
    // connectedDesk keeps its previous value and the bindings are not refreshed.
    if (!storageManager.getSessionDeskSerial().equals("")) {
      LiveFlowables.getDeviceFlowable(storageManager, new Device(storageManager.getSessionDeskSerial()))
          .subscribe((connectedDesk) -> {
            deskInteractor.connectedDesk = connectedDesk;
            updateUIBindings();
          }, throwable -> {});
    }
  }

  private void onFetchProfileFail(Throwable e) {
    Timber.e("Error fetching user profile: %s", e.getMessage());
    // Returning to IDLE lets the next resume retry the fetch; the 0 message is passed along with
    // hiding the progress view.
    state = NetworkState.IDLE;
    if (hasViewCallback()) {
      getViewCallback().onShowProgressViewWithMessage(false, 0);
      getViewCallback().userProfileFetchFailed();
    }
  }

  private void getUserActivitySuccess(UserActivityResponse activityResponse) {
    UserActivity activity = activityResponse.getUserActivityData();
    // All four values are stored before updateUIBindings, so the getters read the new totals.
    storageManager.setStandingMinutesPerHour(activity.getStandingMinutesPerHour());
    storageManager.setStandingTimeSeconds(activity.getStandTimeSeconds());
    storageManager.setSittingTimeSeconds(activity.getSitTimeSeconds());
    storageManager.setTransitions(activity.getTransitions());
    Timber.w("retrieveUserActivityCallSuccess");
    if (hasViewCallback()) {
      getViewCallback().onShowProgressViewWithMessage(false, 0);
    }
    updateUIBindings();
  }

  private void getUserActivityFail(Throwable e) {
    Timber.e("Error fetching user activity: %s", e.getMessage());
    if (hasViewCallback()) {
      getViewCallback().onShowProgressViewWithMessage(false, 0);
    }
    // Previously stored activity values stay as they were, but the bindings still refresh and
    // state returns to IDLE.
    updateUIBindings();
  }
}
