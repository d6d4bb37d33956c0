/*
 * Drives the settings, profile, terms, privacy and desk list screens under Robolectric and checks
 * what they show, which screens and links they open, and what they save to the server. Most tests
 * first call signedIn, which places a freshly fetched profile both in storage and in the app
 * component's UserProfileHelper, so screens built afterwards read it. Nudge saves finish
 * asynchronously, so they are checked by polling the server's profile through serverNudge. Opened
 * screens are read back in tap order from the shadow application's started-activity queue, and
 * each opened screen is closed with up.
 */
package com.obrevel.smartsuite.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.Nudges;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.stubs.desk.DeskStandIn;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.utils.TimeUtil;
import com.obrevel.smartsuite.view.adapter.DeskListAdapter;
import com.obrevel.smartsuite.view.desk.DeskListActivity;
import com.obrevel.smartsuite.view.login.PasswordResetActivity;
import com.obrevel.smartsuite.view.preferences.DeskPreferenceActivity;
import com.obrevel.smartsuite.view.preferences.EditUserActivity;
import com.obrevel.smartsuite.view.preferences.PrivacyActivity;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight;
import com.obrevel.smartsuite.view.preferences.TermsActivity;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, profile, terms and privacy, and the desk list screen. */
public class SettingsAndProfileTest extends AppTest {

    /** Logs in and loads the profile from the server as the dashboard does. */
    private UserProfileHelper signedIn() throws Exception {
        loggedIn();
        // A one-element array lets the subscribe lambda hand back its result, since a lambda may
        // only capture effectively final locals.
        UserProfileResponse[] fetched = new UserProfileResponse[1];
        LiveFlowables.userProfileFlowable(storage()).subscribe(response -> fetched[0] = response);
        // The profile arrives asynchronously, so reading fetched[0] straight after subscribe could
        // still see null.
        waitFor(() -> fetched[0] != null);
        storage().setUserProfile(fetched[0].getUserProfile());
        UserProfileHelper helper = ((MainApplication) app).getAppComponent().userProfileHelper();
        helper.setUserProfile(fetched[0]);
        return helper;
    }

    /** Whether the server's profile holds this nudge setting (none before the first save). */
    private boolean serverNudge(String name, Object value) {
        JsonObject profile = api.profile(userId);
        // Stays false until a Preferences object exists, so waitFor keeps polling until the first
        // save lands. The expected value goes through Gson, so for example 0L becomes the JSON
        // number 0 and compares equal to a stored MuteTime of 0.
        return profile.has("Preferences") && new Gson().toJsonTree(value).equals(
                profile.getAsJsonObject("Preferences").getAsJsonObject("Nudges").get(name));
    }

    private static boolean checked(Activity screen, int id) {
        return ((Switch) screen.findViewById(id)).isChecked();
    }

    /** The serials that the list's rows show, sorted. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each attached child is read as a TextView holding one serial.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        // Sorting makes the result independent of the order in which advertisements were scanned.
        Collections.sort(rows);
        return rows;
    }

    private void assertOpens(Class<?> screen, String action, String url) {
        // Each call consumes one started intent, so calls must follow the order of the taps. A
        // null screen expects an intent without a component, such as an ACTION_VIEW link.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        assertEquals(action, next.getAction());
        assertEquals(url, next.getDataString());
    }

    /** Taps the toolbar's Up arrow, which leaves the screen. */
    private static void up(Activity screen) {
        ArrayList<View> arrows = new ArrayList<>();
        // The Up arrow has no id here, so it is found by its content description.
        screen.getWindow().getDecorView().findViewsWithText(arrows, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(arrows.get(0));
        // isFinishing shows the tap closed the screen, leaving the caller's screen on top for the
        // next step.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsMuteSwitchesAreSavedAndRowsOpenTheirScreens() throws Exception {
        // Session end 0 holds the desk until check out, so the profile fetched next lists it among
        // the user's assigned durables.
        api.holdDesk("A4C138000003", userId, 0);
        signedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.preference_group_developer_controls).getVisibility());
        // A profile without nudge settings has nudges off, so mute all starts on.
        assertTrue(checked(settings, R.id.switch_mute_all));
        assertFalse(checked(settings, R.id.switch_mute_today));

        tap(settings.findViewById(R.id.switch_mute_today));
        // Computed as millis / 1000, matching the seconds the screen is expected to save, so the
        // exact comparison in serverNudge can succeed.
        long endOfDaySeconds = TimeUtil.getEndOfDayMillis() / 1000L;
        waitFor(() -> serverNudge("MuteTime", endOfDaySeconds));
        // Switching mute all off turns nudges on, saved as Enabled true.
        tap(settings.findViewById(R.id.switch_mute_all));
        waitFor(() -> serverNudge("Enabled", true));
        // The mute time saved earlier survives the later Enabled save in the local profile.
        assertEquals(endOfDaySeconds, (long) storage().getUserProfile().getUserProfile().getPreferences().getNudges().getMuteTime());

        int[] rows = {R.id.desk_standing_view, R.id.desk_sitting_view, R.id.workstation_view, R.id.user_activity_view};
        Class<?>[] screens = {SetStandingHeight.class, SetSittingHeight.class, DeskPreferenceActivity.class, EditUserActivity.class};
        // rows and screens are parallel arrays: the i-th row must open the i-th screen, and up
        // closes that screen before the next tap.
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            up(nextScreen(screens[i].asSubclass(Activity.class)));
        }
        View privacy = settings.findViewById(R.id.privacy_text_view);
        ViewGroup group = (ViewGroup) privacy.getParent();
        // The data rights link is found as the sibling right after the privacy text, so this
        // lookup depends on that layout order.
        tap(group.getChildAt(group.indexOfChild(privacy) + 1));
        assertOpens(null, Intent.ACTION_VIEW, app.getString(R.string.data_rights_url));
    }

    @Test
    public void muteAllReadsNudgesAsTheServerKeepsThem() throws Exception {
        // Nudges on, kept as the number 1.
        api.setPreferences(userId, "{\"Nudges\":{\"Enabled\":1}}");
        signedIn();
        // Enabled kept as the number 1 still reads as nudges on, so mute all is off.
        assertFalse(checked(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.switch_mute_all));

        // Neither desk heights nor nudges kept: nudges are off.
        api.setPreferences(userId, "{\"DeskHeights\":null,\"Nudges\":null}");
        // Fetching again replaces the profile loaded before with the one holding the new
        // preferences.
        signedIn();
        assertTrue(checked(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.switch_mute_all));
    }

    @Test
    public void muteTodayHoldsWhileItsTimeInSecondsIsAhead() throws Exception {
        // The helper's Nudges object is changed in place, with no server save; the settings
        // screens built below are expected to read it.
        Nudges nudges = signedIn().getUserProfile().getPreferences().getNudges();
        long now = TimeUtil.getCurrentTimeMillis() / 1000L;
        nudges.setEnabled(true);
        // A mute time 60 seconds in the past is not ahead, so mute today starts off; with nudges
        // enabled, mute all starts off too.
        nudges.setMuteTime(now - 60);
        ActivityController<SettingsActivity> shown = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertFalse(checked(shown.get(), R.id.switch_mute_today));
        assertFalse(checked(shown.get(), R.id.switch_mute_all));
        // Leaving before the server answers a save: the answer does not reach the closed screen.
        List<Throwable> crashes = rxCrashes();
        // A 500 ms answer delay lets the screen be destroyed before the save's answer comes back.
        api.setAnswerDelayMillis(500);
        tap(shown.get().findViewById(R.id.switch_mute_today));
        shown.pause().stop().destroy();
        api.setAnswerDelayMillis(0);
        // Sleeping twice the delay lets the late answer arrive, and idle then runs any queued
        // main-thread work before the crash list is checked.
        Thread.sleep(1000);
        idle();
        assertEquals(Collections.emptyList(), crashes);

        // A mute time 60 seconds ahead makes mute today start on.
        nudges.setMuteTime(now + 60);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(checked(settings, R.id.switch_mute_today));
        // Unmuting stores 0, which is never ahead.
        tap(settings.findViewById(R.id.switch_mute_today));
        waitFor(() -> serverNudge("MuteTime", 0L));
        // Turning mute today off leaves nudges enabled.
        assertTrue(serverNudge("Enabled", true));
    }

    @Test
    public void profileShowsTheUserAndOpensPasswordChangeAndDataRights() throws Exception {
        signedIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ViewGroup name = profile.findViewById(R.id.user_name);
        ViewGroup email = profile.findViewById(R.id.user_email);
        // Each row is a group whose child at index 1 holds the value shown.
        assertEquals("Sam Jones", ((TextView) name.getChildAt(1)).getText().toString());
        assertEquals(EMAIL, ((TextView) email.getChildAt(1)).getText().toString());

        tap(profile.findViewById(R.id.change_password_btn));
        // Password change opens its screen by class, with no action or data.
        assertOpens(PasswordResetActivity.class, null, null);
        tap(profile.findViewById(R.id.data_rights_btn));
        assertOpens(null, Intent.ACTION_VIEW, app.getString(R.string.data_rights_url));
    }

    @Test
    public void termsAndPrivacyOpenWithTheirText() throws Exception {
        signedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        tap(settings.findViewById(R.id.terms_text_view));
        AppCompatActivity terms = (AppCompatActivity) nextScreen(TermsActivity.class);
        // Both the toolbar title and the body text are checked against their string resources.
        assertEquals(app.getString(R.string.terms_toolbar_title), terms.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.terms_text_view)).getText().toString());
        up(terms);

        tap(settings.findViewById(R.id.privacy_text_view));
        AppCompatActivity privacy = (AppCompatActivity) nextScreen(PrivacyActivity.class);
        assertEquals(app.getString(R.string.privacy_toolbar_title), privacy.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.privacy_text_view)).getText().toString());
        up(privacy);
    }

    @Test
    public void deskListOpensWithItsList() {
        // Bluetooth must be on before the screen is built; without it the screen only toasts, as
        // the next test shows.
        DeskStandIn.switchOnPhoneBluetooth();
        DeskStandIn hot = new DeskStandIn();
        DeskStandIn owned = new DeskStandIn("A4C138000003", false, true);
        hot.makeDiscoverable();
        owned.makeDiscoverable();
        ActivityController<DeskListActivity> controller = Robolectric.buildActivity(DeskListActivity.class).setup();
        DeskListActivity desks = controller.get();

        assertEquals(app.getString(R.string.scan_desks), desks.getActionBar().getTitle());
        RecyclerView list = desks.findViewById(R.id.ble_devices_list);
        assertTrue(list.getAdapter() instanceof DeskListAdapter);
        assertNull(lastToast());
        // With Bluetooth on and no permission denied, the screen neither toasts nor asks for
        // permissions.
        assertNull(shadowOf(desks).getLastRequestedPermission());
        hot.advertise();
        owned.advertise();
        // idle delivers the queued scan results to the list before its rows are read.
        idle();
        List<String> serials = Arrays.asList(hot.getSerial(), owned.getSerial());
        assertEquals(serials, rows(list));

        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        controller.pause();
        // Pausing the screen stops its scan.
        assertTrue(scanner.getActiveScans().isEmpty());
        controller.resume();
        owned.advertise();
        idle();
        assertEquals(1, scanner.getActiveScans().size());
        // Resuming starts exactly one scan, and a desk that advertises again adds no second row.
        assertEquals(serials, rows(list));

        // Bluetooth (and its background scanning) switched off while the list shows: leaving the
        // screen has no scan to stop.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // This pause comes with Bluetooth off, and the test only requires that it completes
        // without throwing.
        controller.pause();
    }

    @Test
    public void deskListTellsWhatScanningLacks() {
        DeskListActivity desks = Robolectric.buildActivity(DeskListActivity.class).setup().get();
        // With phone Bluetooth not switched on, the screen toasts that BLE is unsupported.
        assertEquals(app.getString(R.string.ble_not_supported), lastToast());

        DeskStandIn.switchOnPhoneBluetooth();
        // With fine location denied, building the screen asks for both coarse and fine location.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        desks = Robolectric.buildActivity(DeskListActivity.class).setup().get();
        String[] asked = shadowOf(desks).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked));
        // Denying both answers to request code 1 makes the screen toast its rationale.
        desks.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_contacts_rationale), lastToast());
    }
}
