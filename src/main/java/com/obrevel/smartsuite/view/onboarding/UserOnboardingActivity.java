/*
 * Runs a paged onboarding flow inside a desk-connecting activity. A view pager shows pages from
 * UserOnboardingPagerAdapter above a shared nav bar with left and right buttons, a page action
 * button, a progress bar and a "try a nudge" video popup. Pages drive that bar through the
 * UserOnboardingListener methods: they set the label, enable or hide buttons, switch the theme,
 * jump to a page and finish. onCreate builds the pager and picks the starting flow from the
 * connected desk and the stored height preferences. onResume refetches the user profile, and
 * finishOnboarding saves completion, pushes the profile and opens the main screen.
 */
package com.obrevel.smartsuite.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugfender.sdk.Bugfender;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obrevel.liveos.components.HmConstraintLayout;
import com.obrevel.liveos.components.HmViewPager;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.desk.DeskNudgeStyle;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.managers.MediaManager;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.utils.StringHelper;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import timber.log.Timber;

public class UserOnboardingActivity extends DeskConnectActivity implements UserOnboardingListener {

    /**
     * A page registers this through setNavListener so the shared page action button can run
     * page-specific behaviour. Only one listener is held at a time, and onPageActionClick ignores
     * clicks while none is set.
     */
    public interface UserOnboardingNavListener {

        void onActionLinkClick();

    }

    /**
     * Adds no extras, so isReview reads false unless the caller adds the ONBOARDING_REVIEW_CODE
     * boolean extra.
     */
    public static Intent getCallingIntent(Context context) {

        return new Intent(context, UserOnboardingActivity.class);

    }

    /**
     * Created in onCreate. Its getCount sets the progress step in setOnboardingProgress and the
     * last-page check in showProfileUpdateFailedView.
     */
    UserOnboardingPagerAdapter pagerAdapter;

    @BindView(R.id.onboardingViewPager)
    HmViewPager onboardingViewPager;
    @BindView(R.id.onboard_left_nav_button)
    Button leftNavButton;
    @BindView(R.id.onboard_right_nav_button)
    Button rightNavButton;
    @BindView(R.id.activity_user_onboarding)
    HmConstraintLayout activity_user_onboarding;
    @BindView(R.id.nav_container)
    ConstraintLayout navContainer;
    @BindView(R.id.page_action_button)
    Button pageActionButton;
    @BindView(R.id.onboarding_progress_bar)
    MaterialProgressBar onboardingProgressBar;
    @BindView(R.id.onboarding_progress_bar_blue)
    MaterialProgressBar onboardingProgressBarBlue;
    @BindView(R.id.saving_indicator)
    ProgressBar savingIndicator;
    @BindView(R.id.try_a_nudge_popup)
    ConstraintLayout tryANudgePopup;
    @BindView(R.id.try_a_nudge_content_area)
    ConstraintLayout tryANudgeContentArea;
    @BindView(R.id.try_a_nudge_description)
    TextView tryANudgeDescription;
    @BindView(R.id.one_touch_frame)
    FrameLayout oneTouchFrameLayout;

    /**
     * Set by pages through setNavListener and reset to null in onCreate.
     */
    private UserOnboardingNavListener navListener;
    /**
     * Plays the bundled try_a_nudge video inside oneTouchFrameLayout; it is paused and resumed
     * with the activity lifecycle.
     */
    private MediaManager mediaManager;
    /**
     * Created in onCreate, so the delayed removal posted from connectSuccess runs on this
     * activity's thread.
     */
    private Handler handler;
    /**
     * Kept so onDestroy can dispose the profile fetch started in onResume.
     */
    private Disposable getUserProfileDisposable;

    /**
     * Read from the ONBOARDING_REVIEW_CODE extra. When true, back from the first two pages goes to
     * settings instead of the main screen.
     */
    private boolean isReview;

    @Override
    protected void initializeDependencies() {
        // Injects this activity's dependencies from the application component.
        getApplicationComponent().inject(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_onboarding);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every @BindView field is null until then.
        ButterKnife.bind(this);

        handler = new Handler();
        navListener = null;

        // A desk still connected while desk onboarding is incomplete is dropped, so the flow
        // begins without a live connection.
        if(deskInteractor != null && deskInteractor.isConnected() && !userProfileHelper.getDeskOnboardingComplete()){
            deskInteractor.disconnectFromDesk();
        }

        pagerAdapter = new UserOnboardingPagerAdapter(getFragmentManager());
        onboardingViewPager.setAdapter(pagerAdapter);
        onboardingViewPager.enableSwipe = false;
        onboardingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection recomputes both progress bars and re-enables the left
                // button, undoing any disable a page applied.
                setOnboardingProgress(position);
                enableLeftNav(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tryANudgeDescription.setText(StringHelper.fromHTML(getResources().getString(R.string.try_a_nudge_description)));

        activity_user_onboarding.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so enableLeftNav
                        // runs once after layout instead of on every pass.
                        activity_user_onboarding.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        enableLeftNav(true);
                    }
                });

        final String videoPath = "android.resource://" + this.getActivity().getPackageName() + "/" + R.raw.try_a_nudge;

        mediaManager = new MediaManager(videoPath, oneTouchFrameLayout, this);

        // Sets progress before any page is selected; with 5 pages this is (100 / 5) * 1 = 20.
        setOnboardingProgress(0);

        // Starts in the light palette: the regular progress bar is visible and the blue one
        // hidden.
        enableBlueTheme(false);

        // The start event is sent only when Fabric is initialized; otherwise nothing is logged.
        if(Fabric.isInitialized()){
            Answers.getInstance().logCustom(new CustomEvent("User On-Boarding Started")
                    .putCustomAttribute("Timestamp", new Date().toString()));
        }

        isReview = getIntent().getBooleanExtra("ONBOARDING_REVIEW_CODE", false);
        storageManager.canConnectToOwnedDesk(isReview);

        if(this.deskInteractor.connectedDesk != null ) {
            // Any one of these takes the normal path: both heights are nonzero, the device is not
            // an adjustable desk, or desk onboarding is incomplete. For example, an adjustable
            // desk with onboarding complete and sit height 0 fails all three and takes the else
            // branch.
            if ((userProfileHelper.sitHeightPreference() != 0 &&
                    userProfileHelper.standHeightPreference() != 0) ||
                    this.deskInteractor.connectedDesk.getDeviceType() != Device.DeviceType.ADJUSTABLE_DESK ||
                    userProfileHelper.getDeskOnboardingComplete() != true
            ) {
                pagerAdapter.setDeviceType(this.deskInteractor.connectedDesk.getDeviceType());
            } else {
                //adjustable desk, onboarding already complete but a sit or stand height preference is missing: start with the first adjustable step
                pagerAdapter.switchToFirstAdjustableFlow();
                // Right after setAdapter the current item is 0, so this moves to page 1.
                onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set only in onResume, so it is null when the activity was never resumed.
        if (getUserProfileDisposable != null) {
            // Disposing stops a pending profile fetch from calling onFetchProfileSuccess after the
            // activity is destroyed.
            getUserProfileDisposable.dispose();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // mediaManager is assigned in onCreate, so it is non-null by the time the lifecycle
        // reaches pause or resume.
        mediaManager.pauseMedia();
    }

    @Override
    public void onResume(){
        super.onResume();
        mediaManager.resumeMedia();
        // Runs on every resume, not only the first, so returning from another screen refreshes the
        // stored profile and the logging identity.
        getUserProfile();
    }

    @Override
    public void connectSuccess() {
        Timber.d("Connect success method called");
        // Replaces the connect fragment with the success fragment, then removes it after the success screen timeout
        if(bleSetupConnectBluetooth.isAdded()){
            if(!bleSetupConnectBluetooth.isRemoving()) {
                // Popping first takes the connect fragment off the back stack, so the success
                // fragment replaces it instead of stacking above it.
                getFragmentManager().popBackStack();
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state, for example when the connect result arrives while it is
                // stopped.
                getFragmentTransaction().replace(rootViewId, bleSetupSuccessBluetooth).addToBackStack(null).commitAllowingStateLoss();
                // The delay is the success_screen_timeout integer resource, in milliseconds.
                handler.postDelayed( () -> removeConnectSuccessFragment(), getResources().getInteger(R.integer.success_screen_timeout));
            }
        }

        pagerAdapter.setDeviceType(deskInteractor.connectedDesk.getDeviceType());

        deskInteractor.connectedDesk.isAvailable();

        if (userProfileHelper.getAssignedDurables().isEmpty() &&
                !userProfileHelper.getDeskOnboardingComplete() &&
                !deskInteractor.connectedDesk.isHotDesk() &&
                deskInteractor.connectedDesk.isAvailable())
        {

            // Starts a session with a 0L argument. Both result handlers are empty, so neither
            // outcome changes the onboarding flow.
            LiveFlowables.startDeskSessionFlowable(storageManager, deskInteractor.connectedDesk.getSerialNumber(), 0L).subscribe(
                    response -> {
                    },
                    error -> {
                    }
            );
            // Connection is checked again before the desk is assigned locally, saved to storage
            // and pushed to the server; the push result is ignored.
            if (deskInteractor.isConnected()) {
                userProfileHelper.setAssignedDurable(deskInteractor.getConnectedDesk());
                storageManager.setUserProfile(userProfileHelper.getUserProfile());
                LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile()).subscribe(
                        user -> {
                        },
                        error -> {
                        }
                );
            }
        }

        updateUI();
    }

    /**
     * Caches the fetched profile and mirrors its onboarding flag into storage, then loads it into
     * userProfileHelper. Bugfender, and Crashlytics when Fabric is ready, are then tagged with the
     * user id, email and "given surname" full name.
     */
    private void onFetchProfileSuccess(UserProfileResponse userProfileResponse) {
        storageManager.setUserProfile(userProfileResponse.getUserProfile());
        storageManager.setUserOnBoardingComplete(userProfileResponse.getUserProfile().getDeskOnboardingComplete());
        userProfileHelper.setUserProfile(userProfileResponse);

        Bugfender.setDeviceInteger("User Id", storageManager.getUserId());
        Bugfender.setDeviceString("User Email", userProfileHelper.getUserEmail());
        Bugfender.setDeviceString("User Full Name", userProfileHelper.givenName() + " " + userProfileHelper.surName());

        if (Fabric.isInitialized()) {
            Crashlytics.setUserIdentifier(Integer.toString(storageManager.getUserId()));
            Crashlytics.setUserEmail(userProfileHelper.getUserEmail());
            Crashlytics.setUserName(userProfileHelper.givenName() + " " + userProfileHelper.surName());
            // Also records the Crashlytics identifier in Bugfender, so entries in the two logs can
            // be matched.
            Bugfender.setDeviceString("Fabric Id", Crashlytics.getInstance().getIdentifier());
        }

    }

    private void setOnboardingProgress(int position) {
        // Integer division runs first, so each page adds a truncated share. With 3 pages each step
        // is 33 and the last page shows 99; with 7 pages each step is 14 and the last shows 98. A
        // count of 0 throws ArithmeticException.
        int progress = (100 / pagerAdapter.getCount()) * (position + 1);
        onboardingProgressBar.setProgress(progress);
        onboardingProgressBarBlue.setProgress(progress);
    }



    /**
     * If pages remain, advances one page so the flow continues. On the last page it clears the
     * label, hides both nav buttons and shows the failure message.
     */
    private void showProfileUpdateFailedView() {
        enableSavingIndicator(false);

        if (onboardingViewPager.getCurrentItem() < (pagerAdapter.getCount() -1)){
            onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() + 1);
        } else {
            setNavLabel(null);
            hideLeftNav(true);
            hideRightNav(true);
            showMessage(R.string.error_onboarding_failed);
        }
    }

    private void updateProfileFailure(){
        // Reverts the completion flag that finishOnboarding stored as true, then updates the view.
        storageManager.setUserOnBoardingComplete(false);
        showProfileUpdateFailedView();
    }

    @Override
    public void enableBlueTheme(boolean blue) {
        if (blue) {
            leftNavButton.setBackground(getDrawable(this, R.drawable.onboard_left_nav_button_white_selector));
            rightNavButton.setBackground(getDrawable(this, R.drawable.onboard_right_nav_button_white_selector));
            activity_user_onboarding.setBackgroundColor(getColor(this, R.color.main_blue));
            navContainer.setBackgroundColor(getColor(this, R.color.main_blue));
            getWindow().setStatusBarColor(getColor(this, R.color.dark_blue));
            pageActionButton.setTextColor(getColor(this, R.color.main_blue));
            pageActionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.white_round_button));

            onboardingProgressBarBlue.setVisibility(View.VISIBLE);
            onboardingProgressBar.setVisibility(View.INVISIBLE);
        } else {
            leftNavButton.setBackground(getDrawable(this, R.drawable.onboard_left_nav_selector));
            rightNavButton.setBackground(getDrawable(this, R.drawable.onboard_right_nav_selector));
            activity_user_onboarding.setBackgroundColor(getColor(this, R.color.light_brown));
            navContainer.setBackgroundColor(Color.WHITE);
            getWindow().setStatusBarColor(getColor(this, R.color.onboarding_status_bar));
            pageActionButton.setTextColor(Color.WHITE);
            pageActionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_round_button));

            onboardingProgressBarBlue.setVisibility(View.INVISIBLE);
            onboardingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enableLeftNav(boolean flag) {
        leftNavButton.setEnabled(flag);
    }

    @Override
    public void enableRightNav(boolean flag) {
        // The null check covers calls made while binding fields are cleared. Enabling also makes
        // the button visible; disabling leaves its visibility unchanged.
        if (rightNavButton != null) {
            rightNavButton.setEnabled(flag);
            if (flag) hideRightNav(false);
        }
    }

    @Override
    public void enableSavingIndicator(boolean flag) {
        // INVISIBLE rather than GONE keeps the indicator's layout space, so the surrounding views
        // do not shift.
        if (flag) {
            savingIndicator.setVisibility(View.VISIBLE);
        } else {
            savingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishOnboarding() {
        enableSavingIndicator(true);

        userProfileHelper.setDeskOnboardingComplete(true);
        storageManager.setUserOnBoardingComplete(true);
        userProfileHelper.getUserProfile().getPreferences().getNudges().setEnabled(true);

        UserProfileResponse userProfileResponse = new UserProfileResponse();
        userProfileResponse.setUserProfile(userProfileHelper.getUserProfile());
        storageManager.setUserProfile(userProfileResponse);

        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("User On-Boarding Completed")
                    .putCustomAttribute("Timestamp", new Date().toString()));
        }

        LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile()).subscribe(
                user -> {
                },
                error -> {
                    updateProfileFailure();
                }
        );

        // The indicator is hidden as soon as subscribe returns; it does not wait for the push
        // result.
        enableSavingIndicator(false);
        
        // A hot desk with a session duration of 0 is disconnected before leaving onboarding.
        if(deskInteractor.isConnected()){
            if(deskInteractor.connectedDesk.isHotDesk() &&
                    deskSessionManager.getSessionDuration() == 0){
                deskInteractor.disconnectFromDesk();
            }
        }

        // Marks onboarding as bypassed and clears the owned-desk flag that onCreate set from
        // isReview, then opens the main screen.
        storageManager.setUserBypassingOnboarding(true);
        storageManager.canConnectToOwnedDesk(false);

        Navigator.navigateToMain(UserOnboardingActivity.this);
    }

    @Override
    public String getNavLabel() {
        return String.valueOf(pageActionButton.getText());
    }

    /**
     * Profile errors are only logged at debug level through Timber; there is no retry, and the
     * stored profile stays as it was.
     */
    public void getUserProfile(){
        getUserProfileDisposable = LiveFlowables.userProfileFlowable(storageManager).subscribe(
                this::onFetchProfileSuccess,
                Timber::d
        );
    }

    @Override
    public void hideLeftNav(boolean flag) {
        if (leftNavButton != null) {
            if (flag){
                leftNavButton.setVisibility(View.INVISIBLE);
            }else{
                leftNavButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideRightNav(boolean flag) {
        if (rightNavButton != null) {
            if (flag){
                rightNavButton.setVisibility(View.INVISIBLE);
            }else{
                rightNavButton.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void navigateToPage(int page) {
        onboardingViewPager.setCurrentItem(page, true);
    }

    @Override
    public void onBackPressed() {

        if(bleSetupConnectBluetooth.isAdded() || bleSetupFailBluetooth.isAdded() || bleDeskSessionTime.isAdded() ||bleSetupSuccessBluetooth.isAdded() || setupWrongDesk.isAdded()){
            super.onBackPressed();
        }
        else if (onboardingViewPager.getCurrentItem() > 1) {
            onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() - 1);
        } else {
            if(isReview){
                Navigator.navigateToSettings(this);
            } else {
                storageManager.setUserBypassingOnboarding(true);
                Navigator.navigateToMain(this);
            }

        }

    }

    @OnClick(R.id.onboard_left_nav_button)
    public void onLeftNavClick(@Nullable Button leftNavButton) {

        // Uses the same page thresholds as onBackPressed but ignores isReview, so leaving from
        // page 0 or 1 always marks onboarding as bypassed and opens the main screen.
        if (onboardingViewPager.getCurrentItem() > 1) {
            onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() - 1);
        } else if(onboardingViewPager.getCurrentItem() == 1 || onboardingViewPager.getCurrentItem() == 0 ){
            storageManager.setUserBypassingOnboarding(true);
            Navigator.navigateToMain(UserOnboardingActivity.this);
        }
    }

    @OnClick(R.id.onboard_right_nav_button)
    public void onRightNavClick(Button rightNavButton) {

        onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.page_action_button)
    public void onPageActionClick(Button pageActionButton) {

        if (navListener != null) {
            navListener.onActionLinkClick();
        }
    }

    @OnClick(R.id.close_try_a_nudge_button)
    public void onCloseTryANudgeClick() {
        // Stops the video before the popup is hidden.
        mediaManager.done();

        tryANudgePopup.setVisibility(View.GONE);

        tryANudgePopup.animate()
                .setDuration(1000)
                .setListener(null);
    }

    @OnClick(R.id.try_a_nudge_button)
    public void onTryANudgeClick() {

        try {
            // A connection failure while nudging is logged and reported through connectFail with
            // the unexpected-disconnect message.
            deskInteractor.triggerNudgeOnDesk(DeskNudgeStyle.NUDGE_WITH_HAPTIC);
        } catch (DeskConnectException e) {
            Timber.e(e.getMessage());
            ((DeskConnectActivity) getActivity()).connectFail(getString(R.string.connect_error_unexpected_disconnect));
        }

    }

    @Override
    public void setNavLabel(String label) {

        if (pageActionButton != null) {

            pageActionButton.setText(label);

            if (label == null || label.length() == 0) {
                if (pageActionButton.getVisibility() == View.VISIBLE) {
                    pageActionButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (pageActionButton.getVisibility() == View.INVISIBLE) {
                    pageActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setNavListener(UserOnboardingNavListener listener) {
        navListener = listener;
    }

    @Override
    public void showTryANudgePopup() {

        tryANudgePopup.setVisibility(View.VISIBLE);
        mediaManager.start();

        tryANudgePopup.animate()
                .setDuration(500)
                .setListener(null);

    }

}
