/*
 * Robolectric tests that drive the desk onboarding wizard, the Settings height, activity-level and
 * workstation screens, and Main's redirect to onboarding, against a DeskStandIn desk and the api
 * object from AppTest. Most tests first build the user with signedIn, then bring up a desk with
 * deskOn before opening the screen that must find it. They wait on results with until, which moves
 * the main looper's clock forward in steps. Video pages are driven by ShadowMediaPlayer listeners
 * and by giveSurfaces, which feeds each TextureView its surface once and records it in shownVideos
 * for the rest of the test.
 */
package com.obrevel.smartsuite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrevel.liveos.components.HmViewPager;
import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.navigation.Navigator;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.stubs.desk.DeskStandIn;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.view.common.LoadingView;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingPagerAdapter;
import com.obrevel.smartsuite.view.onboarding.fragments.AdjustableDeskWelcome;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupCheckBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.ChairAdjustFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.DeskPaddleFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.FHDConfirmation;
import com.obrevel.smartsuite.view.onboarding.fragments.FinishOnboardErrorFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.PrivacyFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.SitHeightAdjust;
import com.obrevel.smartsuite.view.onboarding.fragments.StandHeightAdjust;
import com.obrevel.smartsuite.view.preferences.DeskPreferenceActivity;
import com.obrevel.smartsuite.view.preferences.EditUserActivity;
import com.obrevel.smartsuite.view.preferences.SetSittingHeight;
import com.obrevel.smartsuite.view.preferences.SetStandingHeight;
import com.obrevel.smartsuite.view.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Desk onboarding, claiming an owned desk, the nudge, desk heights, activity level, workstation and the redirect. */
public class OnboardingAndPreferencesTest extends AppTest {

    /**
     * Desk serials. The HOT ones are passed to DeskStandIn with hot set to true and are never held
     * for the user. OWNED_ADJUSTABLE is held for the user through api.holdDesk. OWNED_FIXED
     * becomes held only when the wizard's claim button is tapped.
     */
    private static final String HOT_ADJUSTABLE = "A4C138000001";
    private static final String HOT_FIXED = "A4C138000002";
    private static final String OWNED_ADJUSTABLE = "A4C138000003";
    private static final String OWNED_FIXED = "A4C138000004";

    /**
     * The desk most recently created. Tests replace it when they bring up another desk, and the
     * until lambdas read this field each time they run, so they check the new desk.
     */
    private DeskStandIn desk;
    /**
     * Set only by wizardConnectedTo. The nudge test uses it to pause and resume the wizard it got
     * back.
     */
    private ActivityController<UserOnboardingActivity> wizardScreen;
    /**
     * JUnit makes a fresh instance for each test, so this set lasts one test. Repeated
     * giveSurfaces calls then reach only views created since the last call, such as those rebuilt
     * after a pause and resume.
     */
    private final Set<TextureView> shownVideos = new HashSet<>();
    /**
     * Filled only by the create listener that wizardForMissingHeight installs. Tests read the last
     * entry as the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    // Jobs

    @Test
    public void adjustableDeskWizardSavesHeightsAndLevelAndFinishes() throws Exception {
        // With no heights and onboarding not done, the adjustable flow has 7 pages. Three taps on
        // the right button reach index 3, the sitting-height page, and the next tap reaches the
        // standing page.
        signedIn(false, 0, 0);
        UserOnboardingActivity wizard = wizardConnectedTo(HOT_ADJUSTABLE, true);
        assertEquals(7, adapter(wizard).getCount());
        next(wizard);
        next(wizard);
        next(wizard);
        saveHeightOnPage(wizard, 650);
        // Waits for the sitting save to reach the profile before moving on, so the next page is
        // not opened while that save is still running.
        until(() -> profile().sitHeightPreference() == 650);
        next(wizard);
        saveHeightOnPage(wizard, 1100);
        until(() -> desk.getStandPreset() == 1100);
        next(wizard);
        // The high label is expected to save activity level 2 on the server. After the action tap,
        // the same button reads "Done" and a second tap finishes the wizard.
        tap(wizard.findViewById(R.id.levelHighLabel));
        tap(action(wizard));
        until(() -> "Done".contentEquals(action(wizard).getText()));
        tap(action(wizard));
        until(() -> api.profile(userId).get("DeskOnboardingComplete").getAsBoolean());

        // Checks the server copy after finishing: both heights under Preferences.DeskHeights and
        // the activity level under Ergo. It also checks that the desk kept 650 as its sit preset.
        JsonObject saved = api.profile(userId);
        JsonObject heights = saved.getAsJsonObject("Preferences").getAsJsonObject("DeskHeights");
        assertEquals(650, heights.get("Sit").getAsInt());
        assertEquals(1100, heights.get("Stand").getAsInt());
        assertEquals(2, saved.getAsJsonObject("Ergo").get("ActivityLevel").getAsInt());
        assertEquals(650, desk.getSitPreset());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void ownedDeskIsClaimedAndFixedHeightWizardFinishes() throws Exception {
        // With hot set to false, wizardConnectedTo returns without waiting for a connection. The
        // claim button has to appear and be tapped before the desk connects.
        signedIn(false, 0, 0);
        UserOnboardingActivity wizard = wizardConnectedTo(OWNED_FIXED, false);
        until(() -> wizard.findViewById(R.id.claim_btn) != null);
        tap(wizard.findViewById(R.id.claim_btn));
        until(() -> desk.isConnected() && right(wizard).isEnabled());
        until(() -> !profile().getAssignedDurables().isEmpty());

        // deskHolder returns an Integer that can be null, so userId is boxed to compare the values
        // as objects.
        assertEquals(Integer.valueOf(userId), api.deskHolder(OWNED_FIXED));
        assertEquals(OWNED_FIXED, profile().getAssignedDurables().get(0).getSerial());
        assertEquals(OWNED_FIXED, api.profile(userId).getAsJsonArray("AssignedDurables").get(0)
                .getAsJsonObject().get("Serial").getAsString());
        // A fixed desk gives the 5-page flow. Three taps on the right button land on
        // FHDConfirmation at index 3, whose action button finishes onboarding.
        assertEquals(5, adapter(wizard).getCount());
        next(wizard);
        next(wizard);
        next(wizard);
        assertTrue(page(wizard) instanceof FHDConfirmation);
        tap(action(wizard));
        until(() -> api.profile(userId).get("DeskOnboardingComplete").getAsBoolean());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void tryANudgeAfterTheFirstLevelSave() throws Exception {
        // Heights are already set, so five taps on the right button reach DeskPaddleFragment at
        // index 5. Its action button opens the nudge popup.
        signedIn(false, 650, 1100);
        UserOnboardingActivity wizard = wizardConnectedTo(HOT_ADJUSTABLE, true);
        for (int i = 0; i < 5; i++) next(wizard);
        assertTrue(page(wizard) instanceof DeskPaddleFragment);
        tap(action(wizard));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.try_a_nudge_popup).getVisibility());

        // The 16:9 video keeps its shape in the popup's frame, and plays in one view after the wizard is left and resumed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow fields are set by reflection so every new player reports a 1920 by 1080
            // video.
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        // Each source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ViewGroup frame = wizard.findViewById(R.id.one_touch_frame);
        // The first round shows the popup video. The next two rounds pause and resume the wizard
        // first, then give surfaces to any new TextureView. Afterwards the frame must still hold
        // exactly one child.
        for (int i = 0; i < 3; i++) {
            if (i > 0) wizardScreen.pause().resume();
            idle();
            giveSurfaces(frame);
            idle();
        }
        assertEquals(1, frame.getChildCount());
        // The shown shape is the matrix x scale times the frame width, over the y scale times the
        // height. In a 1000 by 500 frame, scales of 0.889 and 1 give 0.889·1000/500 = 1.778, which
        // is 1920/1080 within the 0.02 allowed.
        float[] scale = new float[9];
        ((TextureView) frame.getChildAt(0)).getTransform(null).getValues(scale);
        assertEquals(1920f / 1080, scale[Matrix.MSCALE_X] * frame.getWidth() / (scale[Matrix.MSCALE_Y] * frame.getHeight()), 0.02);

        // The nudge button must make the desk receive 0x4B. The last command the desk received
        // must equal this exact byte array.
        tap(wizard.findViewById(R.id.try_a_nudge_button));
        until(() -> desk.hasReceived(0x4B));
        assertArrayEquals(new byte[] {2, 0, 0x4B, 1}, desk.getReceivedCommands().get(desk.getReceivedCommands().size() - 1));
    }

    @Test
    public void sittingAndStandingHeightsAreSavedFromSettings() throws Exception {
        // The user holds an owned desk and has onboarded, but has no heights yet. The height
        // screen is connected to a different, hot desk.
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        ActivityController<? extends Activity> sittingScreen =
                heightScreenConnectedTo(R.id.desk_sitting_view, SetSittingHeight.class, HOT_ADJUSTABLE);
        Activity sitting = sittingScreen.get();
        desk.setHeight(700);
        // Reading 700 from the desk must set the desk's sit preset and the server's Sit height.
        // The hot desk stays unheld, a saved dialog appears, and the last-updated subtitle no
        // longer shows the not-updated text.
        tap(saveButton(sitting));
        until(() -> desk.getSitPreset() == 700);
        assertEquals(700, heightsOnServer().get("Sit").getAsInt());
        assertNull(api.deskHolder(HOT_ADJUSTABLE));
        assertEquals(app.getString(R.string.sitting_height_saved), dialogMessage());
        assertFalse(app.getString(R.string.desk_height_not_updated).equals(subtitle(sitting, R.id.last_updated)));

        // Leaving before the server answers a second save: the answer does not reach the closed screen.
        List<Throwable> crashes = rxCrashes();
        api.setAnswerDelayMillis(500);
        desk.setHeight(720);
        tap(saveButton(sitting));
        sittingScreen.pause().stop().destroy();
        api.setAnswerDelayMillis(0);
        Thread.sleep(1000);
        idle();
        assertEquals(Collections.emptyList(), crashes);
        // The standing screen gets no connect step. One tap on the button is expected to save,
        // with the desk from the sitting screen still connected.
        Activity standing = openFromSettings(R.id.desk_standing_view, SetStandingHeight.class).get();
        desk.setHeight(1150);
        tap(saveButton(standing));
        until(() -> desk.getStandPreset() == 1150);
        assertEquals(1150, heightsOnServer().get("Stand").getAsInt());
        assertEquals(app.getString(R.string.standing_height_saved), dialogMessage());
    }

    @Test
    public void heightScreenIsFreedAfterAZeroReadAndAFailedSave() throws Exception {
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        Activity standing = heightScreenConnectedTo(R.id.desk_standing_view, SetStandingHeight.class, HOT_ADJUSTABLE).get();
        LoadingView loading = standing.findViewById(R.id.loading_view);
        // A height of 0 must show the read error dialog and stop the loading view. button1 is the
        // dialog's positive button and dismisses it.
        desk.setHeight(0);
        tap(saveButton(standing));
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.error_read_desk_height), dialogMessage());
        assertFalse(loading.isLoading());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // With the server shut down, a valid height fails to save. The failure must show the error
        // toast, stop loading, and leave Save enabled for a retry.
        api.shutdown();
        desk.setHeight(1150);
        tap(saveButton(standing));
        until(() -> app.getString(R.string.error_saving_desk_height).equals(lastToast()));
        assertFalse(loading.isLoading());
        assertTrue(saveButton(standing).isEnabled());
    }

    @Test
    public void leavingAHeightScreenWhileItShowsTheConnectedDeskIsNoCrash() throws Exception {
        // The desk is brought up before the screen opens, so the first tap on the button connects
        // to it. The wait ends once the desk has received 0x43.
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        deskOn(HOT_ADJUSTABLE, true);
        ActivityController<? extends Activity> standing = openFromSettings(R.id.desk_standing_view, SetStandingHeight.class);
        tap(saveButton(standing.get()));
        until(() -> desk.isConnected() && desk.hasReceived(0x43));
        // The screen is torn down right after the connection. Idling for the success-screen
        // timeout lets any delayed work posted for the closed screen run. The test passes if
        // nothing throws.
        standing.pause().stop().destroy();
        idleFor(app.getResources().getInteger(R.integer.success_screen_timeout));
    }

    @Test
    public void activityLevelRowTapSavesTheLevel() throws Exception {
        signedIn(true, 0, 0);
        RecyclerView levels = openFromSettings(R.id.user_activity_view, EditUserActivity.class).get()
                .findViewById(R.id.activity_level_list);
        // Row index 2 must save activity level 2. The server must then also hold 18 as the
        // StandGoalTrack nudge value.
        tap(levels.getChildAt(2));
        until(() -> app.getString(R.string.user_activity_level_saved).equals(lastToast()));
        assertEquals(2, api.profile(userId).getAsJsonObject("Ergo").get("ActivityLevel").getAsInt());
        assertEquals(18, api.profile(userId).getAsJsonObject("Preferences").getAsJsonObject("Nudges")
                .get("StandGoalTrack").getAsInt());
    }

    @Test
    public void workstationShowsDeskReviewsOnboardingAndRemovesDesk() throws Exception {
        // The desk name and location subtitles are read from the second child of each row.
        api.setCompany(userId, 3, "Acme", "Level 4, North Wing");
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 650, 1100);
        Activity workstation = openFromSettings(R.id.workstation_view, DeskPreferenceActivity.class).get();
        assertEquals("Owned Desk 3", subtitle(workstation, R.id.desk_name));
        assertEquals("Level 4, North Wing", subtitle(workstation, R.id.desk_location));

        // The review button must start the wizard with the review extra set to true.
        tap(workstation.findViewById(R.id.review_onboarding_btn));
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(UserOnboardingActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra(Navigator.ONBOARDING_REVIEW_CODE, false));

        // The desk moved to someone else first: the removal fails, the desk stays and can be tried again.
        api.holdDesk(OWNED_ADJUSTABLE, api.addUser("kim@example.com", PASSWORD, "Kim", "Lee"), 0);
        tap(workstation.findViewById(R.id.remove_from_workstation));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.remove_workstation_fail), shadowOf(failed).getMessage().toString());
        // After the failed removal, the local profile still lists the desk as the first assigned
        // durable.
        assertEquals(OWNED_ADJUSTABLE, profile().getAssignedDurables().get(0).getSerial());
        tap(failed.getButton(AlertDialog.BUTTON_POSITIVE));

        // The desk is held for the user again, and the second removal is retried. The wait ends
        // when a dialog other than the failure dialog appears, whose title must read desk_removed.
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        tap(workstation.findViewById(R.id.remove_from_workstation));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        assertNull(api.deskHolder(OWNED_ADJUSTABLE));
        assertEquals(app.getString(R.string.desk_removed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mainSendsUserToOnboardingUntilBypassed() throws Exception {
        // heightScreenConnectedTo leaves an adjustable desk connected for an onboarded user with
        // no heights. drainStarted clears the Settings intents, so the next started intent comes
        // from Main.
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        heightScreenConnectedTo(R.id.desk_sitting_view, SetSittingHeight.class, HOT_ADJUSTABLE);
        drainStarted();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent redirect = shadowOf(app).getNextStartedActivity();
        assertEquals(UserOnboardingActivity.class.getName(), redirect.getComponent().getClassName());
        // The default of true is passed, so reading false shows the extra is present and set to
        // false, not just missing.
        assertFalse(redirect.getBooleanExtra(Navigator.ONBOARDING_REVIEW_CODE, true));

        UserOnboardingActivity wizard = Robolectric.buildActivity(UserOnboardingActivity.class, redirect).setup().get();
        assertTrue(page(wizard) instanceof AdjustableDeskWelcome);
        drainStarted();
        // Back from the first shown page goes to Main. Main then starts nothing more, because the
        // bypass has been recorded.
        wizard.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted());
    }

    @Test
    public void ownedDeskIsConnectedWhenReviewingWhateverTheCaseOfItsStoredSerial() throws Exception {
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        // The walk-through flag is set, and the desk is created without being hot. The profile
        // object is kept to notice when the wizard replaces it.
        signedIn(true, 650, 1100);
        storage().setLiveDeskWalkThroughComplete(true);
        DeskStandIn.switchOnPhoneBluetooth();
        desk = new DeskStandIn(OWNED_ADJUSTABLE, false, false);
        desk.makeDiscoverable();
        Object fetched = profile().getUserProfile();
        UserOnboardingActivity wizard = Robolectric.buildActivity(UserOnboardingActivity.class,
                Navigator.getUserOnboardingIntent(app).putExtra(Navigator.ONBOARDING_REVIEW_CODE, true)).setup().get();
        // The lowercase serial is written only after the wizard's own profile fetch has replaced
        // the profile object. Otherwise that fetch would overwrite the change.
        until(() -> profile().getUserProfile() != fetched);
        profile().getAssignedDurables().get(0).setSerial(OWNED_ADJUSTABLE.toLowerCase());
        tap(action(wizard));
        until(() -> desk.isConnected());
    }

    @Test
    public void videoPagesKeepTheVideosShapeAndOneSurface() throws Exception {
        // The stand height is missing, so the wizard opens on the welcome page. The loop visits
        // four pages. On each, the newest player must play, the shape must match 1920/1080 within
        // 0.05, and a pause and resume must still leave one TextureView.
        ActivityController<UserOnboardingActivity> controller = wizardForMissingHeight(650, 0);
        UserOnboardingActivity wizard = controller.get();
        for (int page = 1; page <= 4; page++) {
            if (page > 1) next(wizard);
            idleFor(100);
            giveSurfaces(wizard.getWindow().getDecorView());
            idle();
            assertTrue(players.get(players.size() - 1).isPlaying());
            assertEquals(1920f / 1080, shownShape((Fragment) page(wizard)), 0.05f);
            controller.pause().resume();
            assertEquals(1, videoViews((Fragment) page(wizard)));
        }
        // Three taps on the left button go back from the fourth page visited to the first. That
        // page must still hold a single video view.
        for (int page = 4; page > 1; page--) tap(wizard.findViewById(R.id.onboard_left_nav_button));
        assertEquals(1, videoViews((Fragment) page(wizard)));
    }

    @Test
    public void wizardLetsGoOfItsPlayersAndDeskListenersWhenDestroyed() throws Exception {
        ActivityController<UserOnboardingActivity> controller = wizardForMissingHeight(0, 0);
        // one closed before it was ever shown
        Robolectric.buildActivity(UserOnboardingActivity.class).create().destroy();
        UserOnboardingActivity wizard = controller.get();
        next(wizard);
        tap(wizard.findViewById(R.id.onboard_left_nav_button));
        idleFor(100);
        giveSurfaces(wizard.getWindow().getDecorView());
        idleFor(1500);
        // The interactor's listener list is read by reflection before the wizard is destroyed.
        // Items 1 and 3 of the first adjustable flow are the welcome and sitting pages.
        List<?> connectListeners = ReflectionHelpers.getField(wizard.deskInteractor, "connectListeners");
        Object welcome = adapter(wizard).getItem(1), sitting = adapter(wizard).getItem(3);
        controller.pause().stop().destroy();
        // Every player created during the test must reach END once the wizard is destroyed.
        // Neither page's connect listener may remain registered.
        for (MediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(connectListeners.contains(ReflectionHelpers.getField(welcome, "connectListener")));
        assertFalse(connectListeners.contains(ReflectionHelpers.getField(sitting, "connectListener")));
    }

    @Test
    public void pagesOfAFixedDeskConnectedLaterInTheWizardAreShown() throws Exception {
        signedIn(false, 0, 0);
        UserOnboardingActivity wizard = wizardConnectedTo(HOT_ADJUSTABLE, true);
        next(wizard);
        next(wizard);
        // The desk drops while on page 2, and the next tap opens the sitting page with no desk.
        desk.dropConnection();
        next(wizard);
        // Save finds the desk gone and sends the user back to the first page
        saveHeightOnPage(wizard, 650);
        until(() -> page(wizard) instanceof BleSetupCheckBluetooth);
        // A fixed hot desk replaces the dropped one. The action button on the Bluetooth check page
        // connects to it. The pages then switch to the fixed flow, where index 3 is
        // FHDConfirmation, and that page must actually be visible.
        desk = new DeskStandIn(HOT_FIXED, true, true);
        desk.setRssi(-40);
        desk.makeDiscoverable();
        tap(action(wizard));
        until(() -> desk.isConnected() && right(wizard).isEnabled());
        idleFor(2500);
        next(wizard);
        next(wizard);
        next(wizard);
        assertTrue(page(wizard) instanceof FHDConfirmation);
        assertTrue(((Fragment) page(wizard)).isVisible());
    }

    @Test
    public void reconnectDuringTheStandingStepKeepsTheSittingHeight() throws Exception {
        signedIn(false, 0, 0);
        UserOnboardingActivity wizard = wizardConnectedTo(HOT_ADJUSTABLE, true);
        next(wizard);
        next(wizard);
        next(wizard);
        saveHeightOnPage(wizard, 650);
        until(() -> profile().sitHeightPreference() == 650);
        next(wizard);
        // The connection drops on the standing page after the sitting save. The try-again button
        // reconnects.
        desk.dropConnection();
        until(() -> wizard.findViewById(R.id.try_again_button) != null);
        tap(wizard.findViewById(R.id.try_again_button));
        until(() -> desk.isConnected());
        idleFor(2500);
        saveHeightOnPage(wizard, 1100);
        until(() -> desk.getStandPreset() == 1100);
        // The standing save after reconnecting must leave the sitting height at 650, both in the
        // profile and on the desk.
        assertEquals(650, profile().sitHeightPreference());
        assertEquals(650, desk.getSitPreset());
    }

    // Rules the jobs rest on

    @Test
    public void pagerGivesThePagesOfTheDeskType() {
        // The default flow has 7 pages. Setting an adjustable desk keeps it. A fixed desk swaps
        // the sit, stand and paddle pages for one FHDConfirmation page, giving 5.
        UserOnboardingPagerAdapter pages = new UserOnboardingPagerAdapter(null);
        assertEquals(Arrays.asList(BleSetupCheckBluetooth.class, PrivacyFragment.class, ChairAdjustFragment.class,
                SitHeightAdjust.class, StandHeightAdjust.class, DeskPaddleFragment.class,
                FinishOnboardErrorFragment.class), classes(pages));
        pages.setDeviceType(Device.DeviceType.ADJUSTABLE_DESK);
        assertEquals(7, pages.getCount());
        pages.setDeviceType(Device.DeviceType.FIXED_HEIGHT_DESK);
        assertEquals(Arrays.asList(BleSetupCheckBluetooth.class, PrivacyFragment.class, ChairAdjustFragment.class,
                FHDConfirmation.class, FinishOnboardErrorFragment.class), classes(pages));
        // The first adjustable flow differs from the default only at index 1, where
        // AdjustableDeskWelcome replaces PrivacyFragment.
        pages.switchToFirstAdjustableFlow();
        assertEquals(Arrays.asList(BleSetupCheckBluetooth.class, AdjustableDeskWelcome.class, ChairAdjustFragment.class,
                SitHeightAdjust.class, StandHeightAdjust.class, DeskPaddleFragment.class,
                FinishOnboardErrorFragment.class), classes(pages));
    }

    @Test
    public void zeroHeightFromDeskShowsErrorAndIsNotSaved() throws Exception {
        signedIn(false, 0, 0);
        UserOnboardingActivity wizard = wizardConnectedTo(HOT_ADJUSTABLE, true);
        next(wizard);
        next(wizard);
        next(wizard);
        // A 0 from the desk on the sitting page must show the read error and leave the profile's
        // sit height at 0. The right button must stay enabled.
        saveHeightOnPage(wizard, 0);
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.error_read_desk_height), dialogMessage());
        assertEquals(0, profile().sitHeightPreference());
        assertTrue(right(wizard).isEnabled());
    }

    @Test
    public void heightScreenAsksForBluetoothAndRefusesFixedDesk() throws Exception {
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        // Phone Bluetooth is switched on, then the adapter is shadowed as disabled. The button
        // then offers to enable Bluetooth, and tapping it must start the system request to enable
        // it.
        DeskStandIn.switchOnPhoneBluetooth();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<? extends Activity> screen = openFromSettings(R.id.desk_standing_view, SetStandingHeight.class);
        assertEquals(app.getString(R.string.enable_bluetooth), saveButton(screen.get()).getText().toString());
        tap(saveButton(screen.get()));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());

        // A fixed desk is brought up, and a pause and resume lets the screen see Bluetooth again.
        // Connecting to the fixed desk must disable Save and show the fixed-height status message.
        deskOn(HOT_FIXED, true);
        screen.pause().resume();
        connect(screen.get(), HOT_FIXED);
        assertFalse(saveButton(screen.get()).isEnabled());
        assertEquals(app.getString(R.string.cannot_save_at_fixed_height),
                ((TextView) screen.get().findViewById(R.id.statusMessage)).getText().toString());
    }

    @Test
    public void activityLevelFailureShowsFailureToast() throws Exception {
        signedIn(true, 0, 0);
        RecyclerView levels = openFromSettings(R.id.user_activity_view, EditUserActivity.class).get()
                .findViewById(R.id.activity_level_list);
        // With the server shut down, tapping row 0 must show the failure toast. After the failure,
        // the stored onboarding-complete flag must read false, although signedIn stored true.
        api.shutdown();
        tap(levels.getChildAt(0));
        until(() -> app.getString(R.string.user_activity_level_failed).equals(lastToast()));
        assertFalse(storage().getUserOnBoardingComplete());
    }

    @Test
    public void backOnFirstPagesLeavesForMainOrForSettingsWhenReviewing() throws Exception {
        signedIn(true, 650, 1100);
        // When reviewing, Back returns to Settings. Without the review extra, Back goes to Main
        // and stores the bypass flag.
        Robolectric.buildActivity(UserOnboardingActivity.class,
                Navigator.getUserOnboardingIntent(app).putExtra(Navigator.ONBOARDING_REVIEW_CODE, true))
                .setup().get().onBackPressed();
        assertEquals(SettingsActivity.class.getName(), nextStarted());

        Robolectric.buildActivity(UserOnboardingActivity.class).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(storage().getUserBypassingOnboarding());
    }

    @Test
    public void redirectNeedsAdjustableDeskCompletedOnboardingAndAMissingHeight() throws Exception {
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, 0, 0);
        // A connected fixed desk alone does not redirect.
        heightScreenConnectedTo(R.id.desk_standing_view, SetStandingHeight.class, HOT_FIXED);
        assertFalse(redirectsToOnboarding());

        // The fixed desk is dropped and an adjustable desk is connected from the sitting screen.
        // With both heights set, there is no redirect. With the stand height cleared but
        // onboarding not complete, there is still none. Only the three conditions together
        // redirect.
        desk.dropConnection();
        idle();
        desk = new DeskStandIn(HOT_ADJUSTABLE, true, true);
        desk.setRssi(-40);
        desk.makeDiscoverable();
        connect(openFromSettings(R.id.desk_sitting_view, SetSittingHeight.class).get(), HOT_ADJUSTABLE);
        profile().setSitHeightPreference(650);
        profile().setStandHeightPreference(1100);
        assertFalse(redirectsToOnboarding());
        profile().setStandHeightPreference(0);
        storage().setUserOnBoardingComplete(false);
        assertFalse(redirectsToOnboarding());
        storage().setUserOnBoardingComplete(true);
        assertTrue(redirectsToOnboarding());
    }

    // Helpers

    /** A user who logged in on this phone before, with the profile as the app last saved it. */
    private void signedIn(boolean onboarded, int sit, int stand) throws Exception {
        // The profile is fetched from the server and changed, then sent back, so fields the test
        // does not set keep their server values. The server's answer is then put into both the
        // helper and storage, so the app, the phone and the server start out agreeing.
        loggedIn();
        idle();
        UserInterface users = ServiceGenerator.createService(UserInterface.class, storage().getTokenResponse(), storage());
        profile().setUserProfile(ServiceGenerator.performRequest(users.getUserProfile(userId)));
        profile().setDeskOnboardingComplete(onboarded);
        profile().setSitHeightPreference(sit);
        profile().setStandHeightPreference(stand);
        UserProfileResponse saved = ServiceGenerator.performRequest(users.updateUserProfile(userId, profile().getUserProfile()));
        profile().setUserProfile(saved);
        storage().setUserProfile(saved);
        storage().setUserOnBoardingComplete(onboarded);
    }

    private UserProfileHelper profile() {
        return ((MainApplication) app).getAppComponent().userProfileHelper();
    }

    /**
     * Phone Bluetooth is switched on before the desk is created and made discoverable. The new
     * desk replaces the desk field.
     */
    private void deskOn(String serial, boolean hot) {
        DeskStandIn.switchOnPhoneBluetooth();
        desk = new DeskStandIn(serial, hot, true);
        desk.makeDiscoverable();
    }

    /** The wizard with a connect tapped on its first page; a hot desk is connected when this returns. */
    private UserOnboardingActivity wizardConnectedTo(String serial, boolean hot) throws Exception {
        // The desk is brought up before the wizard is built, and the first page's action button
        // starts the connection. For a hot desk, the wait ends when the right button is enabled.
        // The extra 2500 ms lets timed work after the connection finish before the caller taps on.
        deskOn(serial, hot);
        wizardScreen = Robolectric.buildActivity(UserOnboardingActivity.class).setup();
        UserOnboardingActivity wizard = wizardScreen.get();
        tap(action(wizard));
        if (hot) {
            until(() -> desk.isConnected() && right(wizard).isEnabled());
            idleFor(2500);
        }
        return wizard;
    }

    private ActivityController<? extends Activity> openFromSettings(int row, Class<? extends Activity> screen) {
        // Settings is built and the row tapped. The intent it starts must target the expected
        // screen. That same intent builds the screen, so its extras reach the screen.
        tap(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(row));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A height screen opened from Settings, connected to a hot desk. */
    private ActivityController<? extends Activity> heightScreenConnectedTo(int row, Class<? extends Activity> screen,
                                                                          String serial) throws Exception {
        // The desk is brought up before the screen opens so that connect can find it.
        deskOn(serial, true);
        ActivityController<? extends Activity> controller = openFromSettings(row, screen);
        connect(controller.get(), serial);
        return controller;
    }

    /** Taps Connect on a height screen and waits until the desk is connected and the screen offers Save. */
    private void connect(Activity heightScreen, String serial) throws Exception {
        // The same button first acts as Connect. Checking the serial makes sure the wait ends on
        // the desk just brought up. The wait ends only once the desk has received 0x43 and the
        // label reads "Save".
        tap(saveButton(heightScreen));
        until(() -> desk.isConnected() && desk.getSerial().equals(serial) && desk.hasReceived(0x43));
        until(() -> "Save".contentEquals(saveButton(heightScreen).getText()));
    }

    /** Starts Main as the user returns to it, and tells whether it sent the user to onboarding. */
    private boolean redirectsToOnboarding() {
        // Leftover intents are drained first, so only an intent started by this Main is read.
        drainStarted();
        Robolectric.buildActivity(MainActivity.class).setup();
        String next = nextStarted();
        return UserOnboardingActivity.class.getName().equals(next);
    }

    /** The wizard as Main opens it for a user who onboarded an adjustable desk and lacks a height; videos are landscape. */
    private ActivityController<UserOnboardingActivity> wizardForMissingHeight(int sit, int stand) throws Exception {
        // An adjustable desk is connected from the sitting screen for an onboarded user. Media
        // listeners are installed before the wizard is built, so every player it creates is
        // recorded in players and reports a 1920 by 1080 video.
        api.holdDesk(OWNED_ADJUSTABLE, userId, 0);
        signedIn(true, sit, stand);
        heightScreenConnectedTo(R.id.desk_sitting_view, SetSittingHeight.class, HOT_ADJUSTABLE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        ActivityController<UserOnboardingActivity> wizard = Robolectric.buildActivity(UserOnboardingActivity.class).setup();
        assertTrue(page(wizard.get()) instanceof AdjustableDeskWelcome);
        return wizard;
    }

    /** Width over height of the video as the page's newest video view shows it. */
    private static float shownShape(Fragment page) {
        // The last child of the frame is taken as the newest video view. For an 800 by 800 view
        // with x scale 1 and y scale 0.5625, the result is 800/(0.5625·800) = 1.778.
        ViewGroup frame = page.getView().findViewById(R.id.step_video_frame);
        TextureView video = (TextureView) frame.getChildAt(frame.getChildCount() - 1);
        float[] scale = new float[9];
        video.getTransform(null).getValues(scale);
        return scale[Matrix.MSCALE_X] * video.getWidth() / (scale[Matrix.MSCALE_Y] * video.getHeight());
    }

    /**
     * Only TextureView children are counted. Any other child of the frame is ignored.
     */
    private static int videoViews(Fragment page) {
        ViewGroup frame = page.getView().findViewById(R.id.step_video_frame);
        int videos = 0;
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i) instanceof TextureView) videos++;
        return videos;
    }

    /** The video plays to its end (the window gives each video view its surface), then Save reads the desk. */
    private void saveHeightOnPage(UserOnboardingActivity wizard, int millimetres) throws Exception {
        // The desk height is set before the video plays, so the read after Save sees it. The 1000
        // ms duration lets the video end, after which the button reads "Save".
        desk.setHeight(millimetres);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        giveSurfaces(wizard.getWindow().getDecorView());
        until(() -> "Save".contentEquals(action(wizard).getText()));
        tap(action(wizard));
    }

    /**
     * The search walks the view tree depth first. A TextureView that was already fed is skipped.
     * Its listener gets a new 100 by 100 SurfaceTexture directly, as the window would give it.
     */
    private void giveSurfaces(View view) {
        if (view instanceof TextureView && shownVideos.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock 100 ms and sleeps 10 ms of real time, so threads
        // off the looper can make progress. After 300 rounds, about 30 seconds of looper time, the
        // final check fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idleFor(100);
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Taps the right nav button, which moves the wizard one page forward.
     */
    private void next(UserOnboardingActivity wizard) {
        tap(right(wizard));
    }

    /**
     * Takes the next started intent off the queue and returns its class name, or null when the
     * queue is empty.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Takes started intents off the queue until none is left.
     */
    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Reads the heights as the server holds them, not the app's copy.
     */
    private JsonObject heightsOnServer() {
        return api.profile(userId).getAsJsonObject("Preferences").getAsJsonObject("DeskHeights");
    }

    /**
     * Reads the message view of the most recent dialog, and fails if no dialog was shown.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A row's subtitle is its second child, at index 1, and must be a TextView.
     */
    private static String subtitle(Activity activity, int item) {
        return ((TextView) ((ViewGroup) activity.findViewById(item)).getChildAt(1)).getText().toString();
    }

    private static List<Class<?>> classes(UserOnboardingPagerAdapter pages) {
        List<Class<?>> classes = new ArrayList<>();
        // Calls getItem once for each index up to getCount and records the class of each page.
        for (int i = 0; i < pages.getCount(); i++) classes.add(pages.getItem(i).getClass());
        return classes;
    }

    private static UserOnboardingPagerAdapter adapter(UserOnboardingActivity wizard) {
        // The wizard's pager adapter, cast to the onboarding adapter type.
        return (UserOnboardingPagerAdapter) ((HmViewPager) wizard.findViewById(R.id.onboardingViewPager)).getAdapter();
    }

    private static Object page(UserOnboardingActivity wizard) {
        // Returns the adapter item at the pager's current index.
        return adapter(wizard).getItem(((HmViewPager) wizard.findViewById(R.id.onboardingViewPager)).getCurrentItem());
    }

    private static Button action(Activity wizard) {
        // The single action button on a wizard page. Its label changes with the page and step, for
        // example to "Save" or "Done".
        return wizard.findViewById(R.id.page_action_button);
    }

    private static Button right(Activity wizard) {
        // The right nav button. Tests wait for it to be enabled as a sign that the desk has
        // connected.
        return wizard.findViewById(R.id.onboard_right_nav_button);
    }

    private static Button saveButton(Activity heightScreen) {
        // This one button serves as Connect, Enable Bluetooth and Save, depending on the screen's
        // state.
        return heightScreen.findViewById(R.id.connect_save_button);
    }
}
