/*
 * Runs the settings screen. onCreate injects dependencies, binds views, sets up the drawer and
 * toolbar, hides the developer group and sets the two mute switches from the stored nudge
 * preferences before initListeners attaches handlers. Most switch handlers change the profile held
 * by userProfileHelper and call savePreferences. That method shows a loading overlay, stores the
 * profile through storageManager and sends it with LiveFlowables, keeping the subscription in
 * saveDisposables until onDestroy. Row taps go to navigateOptionClicked and drawer taps to
 * onNavigationItemSelected, and onResume hides the workstation group when no durables are
 * assigned.
 */
package com.obrevel.smartsuite.view.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.utils.TimeUtil;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.LoadingView;
import com.obrevel.smartsuite.view.preferences.DeskPreferenceActivity;
import com.obrevel.smartsuite.view.preferences.EditUserActivity;
import com.obrevel.smartsuite.view.preferences.PrivacyActivity;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight;
import com.obrevel.smartsuite.view.preferences.TermsActivity;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class SettingsActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{

    public static final String TAG = SettingsActivity.class.getSimpleName();

    Unbinder unbinder;

    /**
     * Collects every save subscription started by savePreferences so onDestroy can cancel them
     * together.
     */
    CompositeDisposable saveDisposables = new CompositeDisposable();

    @BindView(R.id.settings_activity)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.settings_toolbar)
    Toolbar toolbar;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.preference_group_my_workstation)
    ConstraintLayout workstationView;

    @BindView(R.id.preference_group_developer_controls)
    ConstraintLayout devView;

    @BindView(R.id.switch_mute_today)
    Switch switchMuteToday;

    @BindView(R.id.switch_mute_all)
    Switch switchMuteAll;

    @BindView(R.id.dev_onboarding)
    Switch dev_onboarding;

    @BindView(R.id.dev_password)
    Switch dev_password;

    @BindView(R.id.dev_valueProp)
    Switch dev_valueProp;

    @BindView(R.id.dev_walkthrough)
    Switch dev_walkthrough;

    @Inject
    public StorageManager storageManager;

    @Override
    protected void initializeDependencies() {
        getApplicationComponent ().inject(this);
    }

    /**
     * The public void (View) signature is the one Android requires for a layout's onClick
     * attribute. Each known row id maps to one preferences activity, and any other view falls to
     * the default, which opens the data rights address with ACTION_VIEW.
     */
    public void navigateOptionClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.desk_standing_view:
                intent = new Intent(SettingsActivity.this, SetStandingHeight.class);
                break;
            case R.id.desk_sitting_view:
                intent = new Intent(SettingsActivity.this, SetSittingHeight.class);
                break;
            case R.id.workstation_view:
                intent = new Intent(SettingsActivity.this, DeskPreferenceActivity.class);
                break;
            case R.id.user_activity_view:
                intent = new Intent(SettingsActivity.this, EditUserActivity.class);
                break;
            case R.id.terms_text_view:
                intent = new Intent(SettingsActivity.this, TermsActivity.class);
                break;
            case R.id.privacy_text_view:
                intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
                break;
            default:
                intent = new Intent (Intent.ACTION_VIEW);
                intent.setData (Uri.parse (getResources ().getString (R.string.data_rights_url)));
                break;
        }

        startActivity (intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Injection precedes the mute-switch setup below, which reads userProfileHelper.
        initializeDependencies ();
        setContentView (R.layout.settings_menu);
        // ButterKnife needs the layout that setContentView inflated in order to find the bound
        // views.
        unbinder = ButterKnife.bind (this);

        /** Set which menu item the drawer is on **/
        navigationView.getMenu ().findItem (R.id.drawer_menu_settings).setChecked (true);
        navigationView.setNavigationItemSelectedListener (this);

        setSupportActionBar (toolbar);
        getSupportActionBar ().setBackgroundDrawable (ContextCompat.getDrawable(getActivity (), R.drawable.pref_section_background));

        ActionBar actionBar = getSupportActionBar ();

        if (actionBar != null){
            // As on the profile screen, the up indicator becomes a menu icon, and initListeners
            // makes its click open the drawer.
            actionBar.setHomeAsUpIndicator (R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled (true);
            actionBar.setTitle (R.string.user_settings_toolbar_title);
        }

        /** Developer controls are hidden **/
        devView.setVisibility (View.GONE);

        // Mute all is the inverse of the nudges-enabled flag, so enabled true shows the switch
        // off.
        switchMuteAll.setChecked (!userProfileHelper.getUserProfile ().getPreferences ().getNudges ().getEnabled ());
        // Mute time is kept in seconds, so the current millis are divided by 1000 before
        // comparing: a mute time of 5000 against 4,000,000 ms (4000 s) shows the switch on, and a
        // stored 0 shows it off.
        switchMuteToday.setChecked (userProfileHelper.getUserProfile ().getPreferences ().getNudges ().getMuteTime () > (TimeUtil.getCurrentTimeMillis () / 1000L));
        // Listeners are attached only after both switches are set, so the setChecked calls above
        // do not start a save.
        initListeners ();
    }

    private void initListeners() {
        toolbar.setNavigationOnClickListener (view -> mDrawerLayout.openDrawer (Gravity.START));

        switchMuteToday.setOnCheckedChangeListener ((view, checked) -> {
            // Checking stores the end of the current day, in seconds, as the mute time; unchecking
            // stores 0, which is never in the future.
            Long muteTime = checked ? TimeUtil.getEndOfDayMillis () / 1000L : 0L;
            userProfileHelper.getUserProfile ().getPreferences ().getNudges ().setMuteTime (muteTime);
            savePreferences ();
        });

        switchMuteAll.setOnCheckedChangeListener ((view, checked) -> {
            // The value is inverted so a checked mute-all switch disables nudges.
            userProfileHelper.getUserProfile ().getPreferences ().getNudges ().setEnabled (!checked);
            savePreferences ();
        });

        /**
         * Developer Options
         */
        dev_password.setOnCheckedChangeListener ((view, checked) -> {
            // Marks the user as needing a password change and saves the profile.
            userProfileHelper.setMustChangePassword (checked);
            savePreferences ();
        });

        dev_walkthrough.setOnCheckedChangeListener ((view, checked) -> {
            // Only a local storage flag changes here, so there is no save and no loading overlay;
            // the same holds for dev_valueProp.
            storageManager.setLiveDeskWalkThroughComplete (checked);
        });

        dev_onboarding.setOnCheckedChangeListener ((view, checked) -> {
            // Onboarding is flagged both in local storage and in the profile, and only the profile
            // is passed on by savePreferences.
            storageManager.setUserOnBoardingComplete (checked);
            userProfileHelper.setDeskOnboardingComplete (checked);
            savePreferences ();
        });

        dev_valueProp.setOnCheckedChangeListener ((view, checked) -> {
            storageManager.setValuePropComplete (checked);
        });
    }

    /**
     * Each call stores the whole current profile and starts its own update, so quick successive
     * toggles start overlapping updates, and each completion fades the overlay out.
     */
    private void savePreferences() {
        loadingView.setLoadingMessage (R.string.loading_fragment_saving);
        loadingView.fadeInLoading ();
        storageManager.setUserProfile (userProfileHelper.getUserProfile ());

        // Success and failure both just hide the indicator; the local copy is kept either way.
        // Leaving the screen disposes the save, so neither runs after the views are unbound.
        saveDisposables.add (LiveFlowables.updateUserProfileFlowable (storageManager, userProfileHelper.getUserProfile ())
                .subscribe (
                        response -> updateUserProfileSuccess(),
                        error -> updateUserProfileFail ()
                ));
    }

    /**
     * Does the same as updateUserProfileSuccess: both only remove the saving message and the
     * overlay.
     */
    private void updateUserProfileFail() {
        loadingView.hideLoadingMessage ();
        loadingView.fadeOutLoading ();
    }

    private void updateUserProfileSuccess() {
        loadingView.hideLoadingMessage ();
        loadingView.fadeOutLoading ();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        // Disposal comes before unbind; once disposed, the CompositeDisposable also disposes any
        // subscription added to it afterwards.
        saveDisposables.dispose ();
        unbinder.unbind ();
    }

    @Override
    protected void onStart() {
        super.onStart ();
    }

    @Override
    protected void onStop() {
        super.onStop ();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawerLayout.closeDrawers ();

        switch (item.getItemId ()){
            case R.id.drawer_menu_home:
                // Records that onboarding is being bypassed before going to the main screen, as
                // the profile screen does.
                storageManager.setUserBypassingOnboarding (true);
                Navigator.navigateToMain (SettingsActivity.this);
                return true;
            case R.id.drawer_menu_profile:
                Navigator.navigateToProfile (SettingsActivity.this);
                return true;
            case R.id.drawer_menu_settings:
                //user clicked current activity
                return true;
            case R.id.drawer_menu_logout:
                logout ();
                return true;
            case R.id.drawer_menu_feedback:
                sendFeedbackEmail ();
                return true;
            default:
                // Unknown ids return false so no item is shown as selected.
                return false;
        }
    }

    public static Intent getCallingIntent(Context currentActivity) {
        return new Intent (currentActivity, SettingsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume ();
        navigationView.getMenu ().findItem (R.id.drawer_menu_settings).setChecked (true);

        // No code here makes the group visible again, so once hidden it stays hidden for the life
        // of this activity instance.
        if (userProfileHelper.getAssignedDurables ().isEmpty ()) {
            workstationView.setVisibility (View.GONE);
        }
    }
}
