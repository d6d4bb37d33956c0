/*
 * Main screen for a desk user: a data-bound layout backed by an ActivityViewModel, a navigation
 * drawer, and a loading view shown while a desk connection, session start, extension or checkout
 * runs. Desk and session outcomes arrive through the callback interfaces it implements and through
 * EventBus events delivered on the main thread. Most of these hide the loading view, re-enable the
 * action buttons and refresh the view model's bindings. It registers with EventBus and the
 * DeskSessionManager in onCreate and attaches the view model in onStart. In several places it
 * sends the user to onboarding when an adjustable desk is connected and a sit or stand height is
 * still 0.
 */
package com.obrevel.smartsuite.view.main;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.obrevel.smartsuite.BR;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.SystemFeatures;
import com.obrevel.smartsuite.ble.BLECompat;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.databinding.ActivityMainBinding;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.events.DeskSessionTimerExpiredEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerStartEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerStopEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerUpdateEvent;
import com.obrevel.smartsuite.events.ShowMessageEvent;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.models.ActivityRange;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.network.exceptions.ErrorRequestException;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends DeskConnectActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        BleDeskSessionTime.Callbacks,
        ActivityViewModel.ActivityViewCallback,
        DeskSessionManager.DeskSessionManagerReceiver {

    public static final String TAG = MainActivity.class.getSimpleName();

    @Inject
    BLEScannerService bleScannerService;

    @Inject
    BLECompat bleCompat;

    @Inject
    DeskInteractor deskInteractor;

    @Inject
    StorageManager storageManager;

    @Inject
    DeskSessionManager deskSessionManager;

    @Inject
    SystemFeatures systemFeatures;

    private ActivityMainBinding binding;

    private ActivityViewModel viewModel;

    private NavigationView navigationView;

    /**
     * The activity bar's full width stands for 30 units. For example, 15 standing minutes per hour
     * on a 600 px bar places the user at 300 px.
     */
    float baseUnit = 30.0f;

    public static Intent getCallingIntent(final Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void animateActivityGoalBar() {
        // Both translations are reset to 0 so the animations start from the layout position, not
        // from where the last animation ended.
        binding.activityGoalRange.setTranslationX(0);
        binding.goalRangeLabel.setTranslationX(0);

        ActivityRange lowAndHighRanges = ActivityRange.valueOf(userProfileHelper.getActivityLevel());
        // For example, a low range of 10 and a high range of 20 on a 600 px bar give left 200 and
        // right 400, so the range view becomes 200 px wide.
        float left = ((float)(lowAndHighRanges.lowRange) / baseUnit) * binding.activityGoalBar.getWidth();
        float right = ((float)(lowAndHighRanges.highRange) / baseUnit) * binding.activityGoalBar.getWidth();

        binding.activityGoalRange.animate().translationX(left).setDuration(1000);

        ViewGroup.LayoutParams layoutParams = binding.activityGoalRange.getLayoutParams();
        layoutParams.width = Math.round(right - left);
        binding.activityGoalRange.setLayoutParams(layoutParams);

        // This centres the label over the range by shifting it left by half of what it is wider
        // than the range. For example, a 260 px label over a 200 px range is offset by 30 and
        // moves to 170.
        float labelOffset = (float)((binding.goalRangeLabel.getMeasuredWidth()-layoutParams.width) * 0.5);
        left -= labelOffset;
        binding.goalRangeLabel.animate().translationX(left).setDuration(1000);
    }

    @Override
    public void animateActivityUserIcon() {

        float left;
        float activityLevel = storageManager.getStandingMinutesPerHour();
        int labelWidth = binding.profileIconLabel.getWidth();
        int barWidth = binding.activityGoalBar.getWidth();

        binding.profileIconLabel.setTranslationX(0);
        binding.profileIconIndicator.setTranslationX(labelWidth / 2);

        // Subtracting half the label width (integer division) centres the label on the point. For
        // example, 15 minutes on a 600 px bar with an 80 px label gives 300 - 40 = 260.
        left = (activityLevel / baseUnit) * barWidth;
        left = left - (labelWidth / 2);

        // The position is clamped to 10 px from either end. For example, 30 minutes on that bar
        // gives 560, and 560 + 80 + 10 >= 600, so left becomes 600 - 80 - 10 = 510. Before layout
        // all widths are 0, so left is 0 and is clamped to 10.
        if(left <= 9.0f) //make sure the user icon doesnt go off the range bar
        {
            left = 10.0f;
        } else if((left + labelWidth + 10.0f) >= barWidth) {
            left = barWidth - labelWidth-10;
        }

        binding.profileIconLabel.animate().translationX(left).setDuration(1000);
        binding.profileIconIndicator.animate().translationX(left).setDuration(1000);
    }

    @Override
    public void beginConnectingToHotDesk() {
        // The loading view is shown before connectToDesk from the base class starts the
        // connection.
        onShowProgressView(true);
        connectToDesk();
    }

    @Override
    public void checkOut() {
        // The negative button has no listener and only closes the dialog. Only the positive button
        // shows the progress view and starts checkoutOfHotDesk.
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(R.string.checkout_confirm_title)
                .setMessage(R.string.checkout_confirm_message)
                .setNegativeButton(R.string.checkout_confirm_negative_button, null)
                .setPositiveButton(R.string.checkout_confirm_positive_button, (dialog, which) -> {
                    onShowProgressView(true);
                    checkoutOfHotDesk();
                }).show();
    }

    @Override
    public void connectCancel() {
        super.connectCancel();
        onShowProgressView(false);

        // runOnUiThread runs the re-enable at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> viewModel.setActionButtonsEnabled(true));
    }

    @Override
    public void extendSession() {
        // The progress view shown here is hidden again by onExtendSessionSuccess or
        // onExtendSessionFail.
        onShowProgressView(true);
        showExtendSessionTimer();
    }

    @Override
    public void failCancel() {
        super.failCancel();
        onShowProgressView(false);

        runOnUiThread(() -> viewModel.setActionButtonsEnabled(true));
    }

    @Override
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so a shown fragment is popped (or the activity finished) before the
        // progress view, if it is showing, is hidden.
        super.onBackPressed();

        // Only a back press made while loading hides the progress view and re-enables the buttons.
        if(binding.loadingView.isLoading()) {
            onShowProgressView(false);
            viewModel.setActionButtonsEnabled(true);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deskSessionManager.addEventReceiver(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        viewModel = new ActivityViewModel(this, storageManager, userProfileHelper, deskSessionManager, deskInteractor, bleCompat);
        binding.setItem(viewModel);

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setSupportActionBar((Toolbar) binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_menu);
            // SRC_ATOP keeps the menu icon's shape but paints it white.
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        navigationView = (NavigationView) binding.navView;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(R.id.drawer_menu_home).setChecked(true);

        //make text label italic
        binding.currentBalanceGoalLabel.setTypeface(null, Typeface.ITALIC);

        // A warn action shows the almost-expired prompt only while more than 0 session time
        // remains. The end action and any other action do nothing here.
        String action = getIntent().getAction();
        if (action != null) {
            switch(action) {
                case "com.obrevel.liveos.ACTION_NOTIFICATION_SESSION_WARN":
                    if(deskSessionManager.getSessionTimeRemaining() > 0){
                        showSessionAlmostExpired();
                    }
                    break;
                case "com.obrevel.liveos.ACTION_NOTIFICATION_SESSION_END":
                    break;
                default:
                    break;
            }
        }

        // Onboarding opens only when a desk is connected, a stand or sit height is 0, the desk is
        // adjustable, onboarding is marked complete, and bypass is not set.
        if(deskInteractor.connectedDesk != null) {
            if (userProfileHelper.standHeightPreference() == 0
                    || userProfileHelper.sitHeightPreference() == 0) {
                if(deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK)
                {
                    if(storageManager.getUserOnBoardingComplete())
                    {
                        if (!storageManager.getUserBypassingOnboarding()) {
                            Navigator.navigateToUserOnboard(this, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeskDisconnectWhileWaitingForSessionTime() {
        // Unlike the not-connected case below, this also hides the progress view.
        removeSessionTimeFragment();
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Override
    public void onDeskNotConnectedWhenStartingSessionTime() {
        removeSessionTimeFragment();
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeskSessionTimerExpiredEvent(DeskSessionTimerExpiredEvent event) {
        Timber.i("Main activity received desk session expired event");
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeskSessionTimerStartEvent(DeskSessionTimerStartEvent event) {
        Timber.i("Main activity received desk session start event");
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeskSessionTimerStopEvent(DeskSessionTimerStopEvent event) {
        Timber.i("Main activity received desk session complete event");
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeskSessionTimerUpdateEvent(DeskSessionTimerUpdateEvent event) {
        viewModel.notifyPropertyChanged(BR.sessionTime);

        // The buttons come back only once elapsed time exceeds 30000; an update at exactly 30000
        // leaves them as they were. Every update refreshes the sessionTime binding.
        if (event.getSessionTimeElapsed() > 30000L) {
            viewModel.setActionButtonsEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate.
        EventBus.getDefault().unregister(this);
        deskSessionManager.removeEventReceiver(this);

        viewModel.onViewDetached();
    }

    @Override
    public void onExtendSessionFail() {
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
        // updateUI runs updateUIBindings again and also onViewResumed and the onboarding check.
        updateUI();
    }

    @Override
    public void onExtendSessionSuccess() {
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
    }

    @Override
    public boolean onNavigationItemSelected(final @NonNull MenuItem menuItem) {
        // The drawer closes for every selection. Items not listed, Home among them, return false
        // and so are not shown as selected.
        binding.activityMain.closeDrawers();

        switch(menuItem.getItemId()) {
            case R.id.drawer_menu_feedback:
                sendFeedbackEmail();
                return true;
            case R.id.drawer_menu_settings:
                Navigator.navigateToSettings(this);
                return true;
            case R.id.drawer_menu_profile:
                Navigator.navigateToProfile(this);
                return true;
            case R.id.drawer_menu_logout:
                logout();
                return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button opens the drawer from the start edge instead of
                // navigating up.
                binding.activityMain.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing profile sends the user to login.
        if(userProfileHelper.getUserProfile() == null) {
            Navigator.navigateToLogin(this);
        }

        // This is the same onboarding check as in onCreate, tested in a different order, and it
        // runs on every resume.
        if(deskInteractor.connectedDesk != null) {
            if(deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK) {
                if(storageManager.getUserOnBoardingComplete()) {
                    if (userProfileHelper.standHeightPreference() == 0
                            || userProfileHelper.sitHeightPreference() == 0) {
                        if (!storageManager.getUserBypassingOnboarding()) {
                            Navigator.navigateToUserOnboard(this, false);
                        }
                    }
                }
            }
        }

        // Home is re-checked each time the screen resumes.
        navigationView.getMenu().findItem(R.id.drawer_menu_home).setChecked(true);

        viewModel.onViewResumed();
    }

    @Override
    public void onShowEnableBluetoothMessage() {
        final Intent bleEnableIntent = new Intent();
        bleEnableIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system is asked to turn Bluetooth on with startActivity, so no result comes back to
        // this activity.
        startActivity(bleEnableIntent);
    }

    @Override
    public void onShowProgressView(boolean show) {
        if(show) {
            binding.loadingView.fadeInLoading();
        } else {
            binding.loadingView.fadeOutLoading();
        }
    }

    @Override
    public void onShowProgressViewWithMessage(final boolean show, final int resourceId) {
        if(show) {
            binding.loadingView.fadeInLoading();
            binding.loadingView.setLoadingMessage(resourceId);
        } else {
            binding.loadingView.fadeOutLoading();
            binding.loadingView.hideLoadingMessage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The view model is attached on every start and detached in onDestroy.
        viewModel.onViewAttached(this);
    }

    @Override
    public void onStartSessionFailure(final Throwable e) {
        viewModel.setActionButtonsEnabled(true);
        // HTTP 409 is shown as a reservation conflict; any other failure, such as a lost network
        // or a desk that could not be reached, as an error starting the session.
        boolean conflict = e instanceof ErrorRequestException && ((ErrorRequestException) e).getResponse().code() == 409;
        // connectFail from the base class shows the chosen message.
        connectFail(getString(conflict ? R.string.error_reservation_conflict : R.string.error_starting_session));
        viewModel.updateUIBindings();
    }

    @Override
    public void onStartSessionSuccess() {
        updateUI();
    }

    @Override
    public void onStopSessionFail() {
        Timber.e("Desk session checkout failed");
        EventBus.getDefault().post(new ShowMessageEvent(R.string.checkout_failed));
        onShowProgressView(false);
        viewModel.setActionButtonsEnabled(true);
        viewModel.updateUIBindings();
    }

    @Override
    public void onStopSessionSuccess() {
        Timber.i("Desk session stopped by checkout");

        EventBus.getDefault().post(new ShowMessageEvent(R.string.checkout_done));
        viewModel.updateUIBindings();
        onShowProgressView(false);
    }

    @Override
    protected void removeConnectSuccessFragment() {
        // This acts only when the success fragment is added. A hot desk pops the top back-stack
        // entry and shows the session-time fragment in the root view on the back stack. Any other
        // desk may open onboarding, then removes the success fragment, hides the progress view and
        // re-enables the buttons.
        if (bleSetupSuccessBluetooth.isAdded()) {
            FragmentTransaction transaction = getFragmentTransaction();

            Device connectedDesk = deskInteractor.connectedDesk;
            if (connectedDesk != null && connectedDesk.isHotDesk()) {
                getFragmentManager().popBackStack();

                // commitAllowingStateLoss lets the transaction commit even after the activity's
                // state has been saved.
                transaction.replace(rootViewId, bleDeskSessionTime).addToBackStack(null).commitAllowingStateLoss();
            } else {
                if(deskInteractor.connectedDesk != null) {
                    // Onboarding is considered only when a session duration is set or the user has
                    // assigned durables, and a sit or stand height is 0. Unlike updateUI, this
                    // path does not check bypass.
                    if ((storageManager.getSessionDuration() != 0 || !userProfileHelper.getAssignedDurables().isEmpty())
                            && (userProfileHelper.standHeightPreference() == 0
                            || userProfileHelper.sitHeightPreference() == 0)) {
                        if(deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK)
                        {
                            if(storageManager.getUserOnBoardingComplete()) {
                                Navigator.navigateToUserOnboard(this, false);
                            }
                        }
                    }
                }

                transaction.remove(bleSetupSuccessBluetooth).commitAllowingStateLoss();

                onShowProgressView(false);
                runOnUiThread(() -> viewModel.setActionButtonsEnabled(true));
            }
        }
    }

    @Override
    public void startDeskSession(final long sessionDuration) {
        // The session is started remotely only when the connected desk's serial matches none of
        // the user's assigned durables. A null or empty list starts it.
        removeSessionTimeFragment();

        boolean dontStartSession = false;

        if(userProfileHelper.getAssignedDurables() != null) {
            if(!userProfileHelper.getAssignedDurables().isEmpty()) {
                // The loop ends true only on a match. For example, with durables [A, B], desk B
                // starts nothing, while desk C starts a session of sessionDuration.
                for (AssignedDurable assignedDurable : userProfileHelper.getAssignedDurables()) {
                    if (assignedDurable.getSerial().equals(deskInteractor.getConnectedDeskSerial())) {
                        dontStartSession = true;
                        break;
                    } else {
                        dontStartSession = false;
                    }
                }
            }
        }

        if(!dontStartSession) {
            deskSessionManager.startRemoteSession(deskInteractor.getConnectedDeskSerial(), sessionDuration);
        }
    }

    @Override
    public void updateActivityChart(final int sittingSeconds, final int standingSeconds) {
        binding.activityWheel.refreshActivityChart(sittingSeconds, standingSeconds);
    }

    @Override
    public void updateLoadingMessage(final int resourceId) {
        binding.loadingView.setLoadingMessage(resourceId);
    }

    @Override
    public void updateUI() {
        viewModel.updateUIBindings();
        viewModel.onViewResumed();

        if(deskInteractor.connectedDesk != null) {
            // Onboarding here also requires that bypass is not set.
            if ((storageManager.getSessionDuration() != 0 || !userProfileHelper.getAssignedDurables().isEmpty())
                    && (userProfileHelper.standHeightPreference() == 0
                    || userProfileHelper.sitHeightPreference() == 0)) {
                if (deskInteractor.connectedDesk.getDeviceType() == Device.DeviceType.ADJUSTABLE_DESK) {
                    if (storageManager.getUserOnBoardingComplete() && !storageManager.getUserBypassingOnboarding()) {
                        Navigator.navigateToUserOnboard(this, false);
                    }
                }
            }
        }
    }

    @Override
    public void userProfileFetchFailed() {
        // A failed profile fetch sends the user back to login.
        Navigator.navigateToLogin(this);
    }

    @Override
    public void onUpdateUserProfileFail() {
    }

    @Override
    public void onUpdateUserProfileSuccess() {
    }
}
