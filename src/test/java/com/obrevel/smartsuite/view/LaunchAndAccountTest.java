/*
 * Robolectric tests drive the app's launch screens and account flows against the test server
 * reached through `api`. They check which screen each stored state routes to, how login, token
 * refresh, logout and the password page change stored and server-side state, and which URLs each
 * build variant selects. Each test builds activities with Robolectric, lets queued and background
 * work settle with the base class's idle and wait helpers, and reads results from the shadow
 * application's started-activity queue, from storage and from the server's records. Because
 * `started` takes the next started intent off that queue, helpers that call it leave the queue
 * clear for the following check.
 */
package com.obrevel.smartsuite.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrevel.smartsuite.AppHost;
import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.BuildVariant;
import com.obrevel.smartsuite.models.CreateAccountRequest;
import com.obrevel.smartsuite.models.CreateAccountResponse;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.models.UserCredentials;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.network.AccountInterface;
import com.obrevel.smartsuite.network.AuthInterface;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.network.exceptions.ErrorRequestException;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.view.common.LoadingView;
import com.obrevel.smartsuite.view.login.LoginActivity;
import com.obrevel.smartsuite.view.login.PasswordResetActivity;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingActivity;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity;
import com.obrevel.smartsuite.view.splash.SplashActivity;
import com.obrevel.smartsuite.view.valueProp.ValuePropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and routing, value prop and the account jobs. */
public class LaunchAndAccountTest extends AppTest {

    @Test
    public void launchRoutesToTheFirstUnfinishedStep() throws Exception {
        // With nothing stored the first step is the value prop; each later block adds one more
        // finished step to the same storage, so each launch shows the next screen in the order
        // value prop, login, onboarding, main.
        assertEquals(ValuePropActivity.class.getName(), launch());

        storage().setValuePropComplete(true);
        assertEquals(LoginActivity.class.getName(), launch());

        signedIn();
        // Marking the current version as already run keeps this launch off the new-version path,
        // which `newVersionClearsTokensOnce` shows clearing the tokens.
        storage().setFirstRunForVersion(MainApplication.getAppVersion());
        assertEquals(UserOnboardingActivity.class.getName(), launch());

        storage().setUserOnBoardingComplete(true);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void newVersionClearsTokensOnce() throws Exception {
        signedIn();
        storage().setUserOnBoardingComplete(true);
        // An older version recorded as the last run makes this launch treat the current version as
        // new.
        storage().setFirstRunForVersion("0.9");

        // Onboarding is complete, so only the cleared tokens explain routing to login instead of
        // main.
        assertEquals(LoginActivity.class.getName(), launch());
        assertFalse(storage().hasAuthTokens());
        assertTrue(storage().getFirstRunForVersion(MainApplication.getAppVersion()));

        // A second launch under the same version keeps freshly stored tokens, which shows the
        // clearing happens once per version.
        signedIn();
        assertEquals(MainActivity.class.getName(), launch());
        assertTrue(storage().hasAuthTokens());
    }

    @Test
    public void missingLocationPermissionIsAskedForAndDenialExplained() {
        // Both location permissions are denied, so the splash must ask before it routes anywhere.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = launch.get();
        idleFor(2000);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Request code 1 is the code the permission results below are delivered with.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);

        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_contacts_rationale), lastToast());

        // The permission is granted before the second result arrives, so the resumed splash finds
        // it held.
        AppHost.grantLocation(app);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission screen closes and the splash resumes: the next screen starts once.
        launch.pause().resume();
        idleFor(2000);
        nextScreen(ValuePropActivity.class);
        // A null here proves the pause/resume started the next screen only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void airplaneModeHoldsTheLaunchUntilTurnedOff() {
        // A value of 1 turns airplane mode on before the splash is created.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.airplane_mode_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No screen has started while the dialog is up, so the launch is held.
        assertNull(shadowOf(app).getNextStartedActivity());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // After clearing the setting, the test sends the system broadcast so the splash can
        // re-read the airplane state.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        nextScreen(ValuePropActivity.class);
    }

    @Test
    public void valuePropPagesLeadToTheDeskSetupButton() throws Exception {
        // Every media source reports a 120000 ms duration and no preparation delay, so the value
        // prop's player can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        ValuePropActivity valueProp = Robolectric.buildActivity(ValuePropActivity.class).setup().get();
        TextureView.SurfaceTextureListener video = ((TextureView) valueProp.findViewById(R.id.vpVideo)).getSurfaceTextureListener();
        SurfaceTexture surface = new SurfaceTexture(0);
        // No real surface exists under Robolectric, so the TextureView's listener is called
        // directly to hand the video a surface.
        video.onSurfaceTextureAvailable(surface, 100, 100);
        ViewPager pager = valueProp.findViewById(R.id.vpPager);
        View setup = valueProp.findViewById(R.id.desk_setup_button);
        // Pages 1 and 2 keep the setup button hidden; only page 3, set below, shows it.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(View.GONE, setup.getVisibility());
        }
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, setup.getVisibility());

        tap(setup);
        assertTrue(storage().getValuePropComplete());
        nextScreen(LoginActivity.class);

        // The video's surface goes with the screen, and its player is released.
        Field player = ValuePropActivity.class.getDeclaredField("valuePropMediaPlayer");
        player.setAccessible(true);
        MediaPlayer played = (MediaPlayer) player.get(valueProp);
        video.onSurfaceTextureDestroyed(surface);
        // END is the shadow player's state once `release` has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }

    @Test
    public void loginStoresTokensOrShowsWhyNot() throws Exception {
        storage().setValuePropComplete(true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_button);

        // The email is filled but the password is empty, which the screen rejects before any
        // request.
        type(login, EMAIL, "");
        tap(button);
        assertEquals(app.getString(R.string.login_fields_required), lastToast());

        type(login, EMAIL, "wrong");
        tap(button);
        // The button is disabled while the login request runs, so its becoming enabled again marks
        // the failure as handled.
        waitFor(button::isEnabled);
        assertEquals(app.getString(R.string.login_failed), lastToast());
        assertFalse(storage().hasAuthTokens());

        tap(login.findViewById(R.id.forgot_password_text));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The forgot-password link opens a browser on a page under the server's base URL.
        assertEquals(api.url() + "forgot-password", browser.getDataString());

        logIn(login);
        assertEquals(userId, storage().getUserId());
        // Completing without an ErrorRequestException shows the stored tokens are accepted by the
        // server.
        ServiceGenerator.performRequest(userService().getUserProfile(userId));
    }

    @Test
    public void createdAccountCanLogIn() throws Exception {
        // The account request goes through a service built without tokens, as for a user who has
        // none yet.
        CreateAccountResponse created = ServiceGenerator.performRequest(
                ServiceGenerator.createService(AccountInterface.class, storage()).createAccount(
                        new CreateAccountRequest("Ada", "Byron", "ada@example.com", "Engine1843", "Engine1843")));
        assertTrue(created.response);
        int newId = api.userId("ada@example.com");
        // A non-zero id shows the server holds the new account.
        assertNotEquals(0, newId);

        TokenResponse tokens = ServiceGenerator.performRequest(ServiceGenerator.createService(AuthInterface.class, storage())
                .getAuthToken(new UserCredentials("ada@example.com", "Engine1843")));
        // The token answer names the same user, so the new credentials log in.
        assertEquals(newId, tokens.getUserId());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() throws Exception {
        signedIn();
        String oldAccess = storage().getAuthToken();
        // The server now rejects the stored access token, so the first profile call gets a 403.
        api.expireAccessTokens(userId);

        AtomicReference<UserProfileResponse> profile = new AtomicReference<>();
        // The server's connection count is recorded here so only the connections opened by the
        // flowable's call are counted.
        int connections = api.connections();
        LiveFlowables.userProfileFlowable(storage()).subscribe(profile::set);
        waitFor(() -> profile.get() != null);
        assertEquals(EMAIL, profile.get().getUserProfile().getEmail());
        // The retry goes over the 403's connection, released when the 403 was closed; only the refresh opens another.
        assertEquals(connections + 2, api.connections());
        // A changed access token shows the refreshed tokens were stored.
        assertNotEquals(oldAccess, storage().getAuthToken());
        idle();
        // The stored tokens are the stand-in's current ones: they work for the next call.
        ServiceGenerator.performRequest(userService().getUserProfile(userId));
    }

    @Test
    public void failedRefreshAnswers403AndKeepsTheTokens() throws Exception {
        signedIn();
        String access = storage().getAuthToken();
        // A refresh token the server does not know makes the refresh attempt fail.
        storage().setRefreshToken("stale");
        idle();
        api.expireAccessTokens(userId);
        try {
            ServiceGenerator.performRequest(userService().getUserProfile(userId));
            throw new AssertionError("call succeeded");
        } catch (ErrorRequestException e) {
            // The original 403 reaches the caller as an ErrorRequestException instead of a refresh
            // error.
            assertEquals(403, e.getResponse().code());
        }
        // The stored access token is unchanged after the failed refresh.
        assertEquals(access, storage().getAuthToken());
    }

    @Test
    public void logoutFromEachDrawerUnregistersAndShowsLogin() throws Exception {
        // `items` and `screens` are parallel arrays; index 0 is the main screen itself, so no
        // drawer tap is needed to reach it.
        int[] items = {R.id.drawer_menu_home, R.id.drawer_menu_settings, R.id.drawer_menu_profile};
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, ProfileActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each round logs in again because the previous round ended logged out.
            loggedInOnLoginScreen();
            // Logout is only checked once the device's push token is registered on the server.
            waitFor(() -> api.pushTokens(userId).contains(FirebaseInstanceId.getInstance().getToken()));
            // A non-zero sitting time makes logout's reset to 0 observable.
            storage().setSittingTimeSeconds(600);

            Activity screen = mainWithProfile();
            if (i > 0) {
                drawer(screen, items[i]);
                screen = nextScreen(screens[i].asSubclass(Activity.class));
            }
            drawer(screen, R.id.drawer_menu_logout);
            // Logout counts as done when the server has no push tokens for the user and the stored
            // push token is empty.
            waitFor(() -> api.pushTokens(userId).isEmpty() && "".equals(storage().getPushNotificationToken()));
            assertFalse(screens[i].getSimpleName(), storage().hasAuthTokens());
            assertEquals(0, storage().getSittingTimeSecondsRounded());
            assertTrue(screen.isFinishing());
            nextScreen(LoginActivity.class);
        }
    }

    @Test
    public void changePasswordPageClearsTheFlagEitherWay() throws Exception {
        // The two bridge method names are called in turn, and each must clear the
        // must-change-password flag and return to main.
        for (String leave : new String[]{"resetComplete", "cancelReset"}) {
            signedIn();
            UserProfile flagged = ServiceGenerator.performRequest(userService().getUserProfile(userId)).getUserProfile();
            flagged.setMustChangePassword(true);
            flagged.setDeskOnboardingComplete(true);
            // The flags are written to the server so the main screen's profile fetch sees them.
            ServiceGenerator.performRequest(userService().updateUserProfile(userId, flagged));

            drawer(mainWithProfile(), R.id.drawer_menu_profile);
            tap(nextScreen(ProfileActivity.class).findViewById(R.id.change_password_btn));
            WebView page = nextScreen(PasswordResetActivity.class).findViewById(R.id.webView);
            // The reset page is loaded with the current access token appended to its URL.
            assertEquals(api.url() + "reset?token=" + storage().getAuthToken(), shadowOf(page).getLastLoadedUrl());

            // The page calls the bridge on the WebView's own thread.
            Object bridge = shadowOf(page).getJavascriptInterface("Android");
            // `getMethod` finds only public methods, so both bridge methods must be public.
            Method call = bridge.getClass().getMethod(leave);
            call.setAccessible(true);
            Thread js = new Thread(() -> {
                try {
                    call.invoke(bridge);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            js.start();
            // Joining makes sure the bridge call has returned before waiting on its effects.
            js.join();
            // The wait needs both the server flag cleared and some screen started before `started`
            // reads it.
            waitFor(() -> !api.profile(userId).get("MustChangePassword").getAsBoolean()
                    && shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), started());
        }
    }

    @Test
    public void variantChoosesTheServerAndPasswordPages() {
        // With the URL property cleared, the URLs below come only from the stored variant.
        System.clearProperty("smartsuite.api.url");
        StorageManager storage = storage();
        // Nothing stored, or a value no variant has, means production.
        assertEquals(BuildVariant.NOTSET, BuildVariant.getBuildVariantById(9));
        // With no variant stored, PROD is chosen.
        assertEquals(BuildVariant.PROD, ServiceGenerator.getCurrentBuildVariant(storage));
        assertEquals("https://api.deskapp.example/mobile/tokens", tokensUrl(storage));
        assertEquals("https://reset.deskapp.example/forgot", ServiceGenerator.getForgotPasswordURL(storage, app));
        assertEquals("https://mobile-ui.deskapp.example/index.html?token=", ServiceGenerator.getPasswordResetURL(storage));

        // Selecting STAGE changes all three URLs in the same call chain, with no new storage
        // instance.
        storage.setSelectedBuildVariant(BuildVariant.STAGE);
        assertEquals("https://api.stage.deskapp.example/stg/tokens", tokensUrl(storage));
        assertEquals("https://reset.stage.deskapp.example/forgot", ServiceGenerator.getForgotPasswordURL(storage, app));
        assertEquals("http://reset.stage.deskapp.example/?token=", ServiceGenerator.getPasswordResetURL(storage));

        storage.setSelectedBuildVariant(BuildVariant.UAT);
        assertEquals("https://api.uat.deskapp.example/mobile/tokens", tokensUrl(storage));
        assertEquals("https://reset.uat.deskapp.example/forgot", ServiceGenerator.getForgotPasswordURL(storage, app));
        assertEquals("https://reset.uat.deskapp.example/?token=", ServiceGenerator.getPasswordResetURL(storage));
    }

    /** Launches the app from its splash screen and gives the class of the screen it routes to. */
    private String launch() {
        // `setup` takes the splash through create, start and resume before the wait lets its
        // checks and delays run.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2000);
        // Tearing the splash down lets the next launch in the same test start from a fresh one.
        splash.pause().stop().destroy();
        return started();
    }

    /** The class of the screen the app started last (its own work, not brought up here). */
    private String started() {
        // `getNextStartedActivity` removes the intent it returns, so each start is read once and a
        // second call finds the next one or null.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Logged in as LoginActivity leaves it, with the user's stored state written. The push token
     * registration that the app tried at start (without tokens) has given up first, as it has long
     * before a user can type.
     */
    private void signedIn() throws Exception {
        // A login written while the start-up push registration is still retrying could race with
        // it, so the test waits for its failure log first.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Failed to register device token")));
        loggedIn();
        // Idling lets the app finish writing the user's stored state after login.
        idle();
    }

    /** Logged in on the login screen that follows the value prop on a fresh install. */
    private void loggedInOnLoginScreen() throws Exception {
        // The same wait as in `signedIn` keeps the start-up registration from overlapping this
        // login.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Failed to register device token")));
        storage().setValuePropComplete(true);
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Logs in on the login screen, which sends the user on to desk onboarding. */
    private void logIn(Activity login) throws Exception {
        type(login, EMAIL, PASSWORD);
        tap(login.findViewById(R.id.login_button));
        // `peekNextStartedActivity` waits without removing the intent, leaving it for `started` to
        // take and check.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UserOnboardingActivity.class.getName(), started());
    }

    /** The main screen once it has fetched the user's profile and activity. */
    private Activity mainWithProfile() throws Exception {
        // With onboarding marked complete the main screen is used as a returning user's.
        storage().setUserOnBoardingComplete(true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadingView loading = main.findViewById(R.id.loading_view);
        // The loading view stops loading once the profile and activity fetches finish.
        waitFor(() -> !loading.isLoading());
        // The user email in the app component's profile helper confirms the profile was fetched
        // and kept.
        assertEquals(EMAIL, ((MainApplication) app).getAppComponent().userProfileHelper().getUserEmail());
        return main;
    }

    /**
     * Runs the drawer's menu item by id with no flags, as a tap on it would.
     */
    private static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Builds the token request without sending it and reads the URL it would go to.
     */
    private static String tokensUrl(StorageManager storage) {
        return ServiceGenerator.createService(AuthInterface.class, storage)
                .getAuthToken(new UserCredentials(EMAIL, PASSWORD)).request().url().toString();
    }

    /**
     * The service carries the stored token response, so its calls are made as the stored user.
     */
    private UserInterface userService() {
        return ServiceGenerator.createService(UserInterface.class, storage().getTokenResponse(), storage());
    }

    /**
     * Fills the login screen's email and password fields; empty strings leave a field blank.
     */
    private static void type(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
    }
}
