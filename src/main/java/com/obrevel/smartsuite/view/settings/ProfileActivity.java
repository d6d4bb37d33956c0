/*
 * Shows the user's profile screen. onCreate injects dependencies, binds views, fills the name and
 * email rows from userProfileHelper and wires the password-reset and data-rights buttons. It also
 * sets up a navigation drawer that the toolbar icon opens. Drawer choices go to
 * onNavigationItemSelected, which closes the drawer and hands off to Navigator or to the inherited
 * logout and feedback actions. View bindings last from onCreate until onDestroy releases them.
 */
package com.obrevel.smartsuite.view.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.view.common.BaseActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{

    public static final String TAG = ProfileActivity.class.getSimpleName();

    /**
     * Keeps the handle returned by ButterKnife.bind so onDestroy can clear the bound view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.profile_activity)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.user_name)
    SettingsItem userName;

    @BindView(R.id.user_email)
    SettingsItem userEmail;

    @BindView(R.id.change_password_btn)
    Button changePasswordButton;

    @BindView(R.id.data_rights_btn)
    Button dataRightsButton;

    /**
     * The injector fills this field and also BaseActivity's field of the same name; this
     * declaration hides that one, so code here reads this copy.
     */
    @Inject
    public StorageManager storageManager;

    @Override
    protected void initializeDependencies() {
        getApplicationComponent ().inject (this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Injection has to happen before the rows below are filled, since they read
        // userProfileHelper.
        initializeDependencies ();
        setContentView (R.layout.activity_user_profile);
        // Binding must follow setContentView because it looks up each @BindView id in the inflated
        // layout.
        unbinder = ButterKnife.bind (this);

        /** Set the user name string to "firstname lastname" **/
        userName.setSubTitleText (getString (R.string.name_pattern, userProfileHelper.givenName (), userProfileHelper.surName ()));
        userEmail.setSubTitleText (userProfileHelper.getUserEmail ());

        changePasswordButton.setOnClickListener (view -> {
            Timber.i ("User selected change password from profile");
            Navigator.navigateToPasswordReset (getActivity ());
        });

        dataRightsButton.setOnClickListener (view -> {
            Intent intent = new Intent (Intent.ACTION_VIEW);
            // The address comes from string resources and is opened with ACTION_VIEW, so the
            // system chooses which app shows it.
            intent.setData (Uri.parse (getResources ().getString (R.string.data_rights_url)));
            startActivity (intent);
        });

        navigationView.setNavigationItemSelectedListener (this);

        // Marks this screen's entry as current in the drawer; onResume repeats this each time the
        // activity returns to the front.
        navigationView.getMenu ().findItem (R.id.drawer_menu_profile).setChecked (true);

        setSupportActionBar (toolbar);

        ActionBar actionBar = getSupportActionBar ();

        if (actionBar != null){
            // The up indicator becomes a menu icon, and its click is routed to the drawer further
            // down instead of up navigation.
            actionBar.setHomeAsUpIndicator (R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled (true);
            actionBar.setTitle (R.string.user_settings_profile_title);
        }

        toolbar.setNavigationOnClickListener (view -> mDrawerLayout.openDrawer (Gravity.START));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        unbinder.unbind ();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first, so it is already shutting when the next screen or action
        // starts.
        mDrawerLayout.closeDrawers ();

        switch (item.getItemId ()){
            case R.id.drawer_menu_home:
                // Records that onboarding is being bypassed before going to the main screen.
                storageManager.setUserBypassingOnboarding (true);
                Navigator.navigateToMain (ProfileActivity.this);
                return true;
            case R.id.drawer_menu_settings:
                Navigator.navigateToSettings (ProfileActivity.this);
                return true;
            case R.id.drawer_menu_logout:
                logout ();
                return true;
            case R.id.drawer_menu_feedback:
                sendFeedbackEmail ();
                return true;
            default:
                // Unlisted ids, including this screen's own profile entry, return false so the
                // item is not shown as selected.
                return false;

        }
    }

    /**
     * Intent that will send the user to the activity
     * @param currentActivity - used to set activity that launched ProfileActivity
     * @return intent that starts ProfileActivity
     */
    public static Intent getCallingIntent(Context currentActivity) {
        return new Intent (currentActivity, ProfileActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume ();
        navigationView.getMenu ().findItem (R.id.drawer_menu_profile).setChecked (true);
    }
}
