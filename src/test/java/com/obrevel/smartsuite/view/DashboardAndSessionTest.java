/*
 * Drives MainActivity through Robolectric against the API and DeskStandIn desks. It covers the
 * dashboard, its drawer, finding and connecting a desk, and the start, extension, checkout and end
 * of hot-desk sessions. Helpers build state in layers: storedProfile saves a profile, dashboard
 * opens and waits for the loads, desk makes a discoverable desk, findDesk scans,
 * connectedToHotDesk reaches the session-time page, and sessionStarted starts a session. Pages
 * over the screen are read with shown(). The fields screen, main and desk carry the current screen
 * and desk between helpers and the closing step.
 */
package com.obrevel.smartsuite.view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.events.DeskSessionTimerUpdateEvent;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.services.BLEGattService;
import com.obrevel.smartsuite.stubs.desk.DeskStandIn;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.common.LoadingView;
import com.obrevel.smartsuite.view.connections.ClaimDeskFragment;
import com.obrevel.smartsuite.view.connections.UnavailableDeskFragment;
import com.obrevel.smartsuite.view.fragments.LiveDeskWalkthrough;
import com.obrevel.smartsuite.view.login.LoginActivity;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupFailedBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupSuccessBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupWrongDesk;
import com.obrevel.smartsuite.view.onboarding.fragments.ExtendSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.SessionAlmostExpired;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, its drawer, finding and connecting a desk, and hot-desk sessions. */
public class DashboardAndSessionTest extends AppTest {

    /**
     * Every desk made with this serial is created as a hot desk, unlike A4C138000003, which tests
     * hold with end 0, or A4C138000004, created as not hot.
     */
    private static final String HOT = DeskStandIn.DEFAULT_SERIAL;
    /**
     * Tests read these values back. Company id 7 reaches the desk as the customer id, and the
     * location appears on the dashboard. Sit 700 and stand 1100 become the desk presets, and stand
     * goal 15 appears in the goal label.
     */
    private static final String PROFILE = "{\"Givenname\":\"Sam\",\"Surname\":\"Jones\",\"Email\":\"" + EMAIL + "\","
            + "\"DeskOnboardingComplete\":true,\"Company\":{\"Id\":7,\"Name\":\"Acme\",\"LocationName\":\"Floor 3\"},"
            + "\"Ergo\":{\"ActivityLevel\":1},\"Preferences\":{\"DeskHeights\":{\"Sit\":700,\"Stand\":1100},"
            + "\"Nudges\":{\"StandGoal\":15,\"StandGoalTrack\":15}}}";

    /**
     * Stays null in tests that never open the dashboard, which closeScreen checks before tearing
     * down.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private DeskStandIn desk;

    /** The screen and the session manager leave the bus, as they do when the process ends. */
    @After
    public void closeScreen() throws Exception {
        if (screen == null) return;
        // The session manager is private to DeskConnectActivity, so it is read by reflection. The
        // default EventBus is shared across the process, so a manager left registered would
        // receive the next test's events.
        Field sessions = DeskConnectActivity.class.getDeclaredField("deskSessionManager");
        sessions.setAccessible(true);
        EventBus.getDefault().unregister(sessions.get(main));
        screen.pause().stop().destroy();
    }

    @Test
    public void dashboardShowsProfileActivityAndSession() throws Exception {
        // The owned desk is held with end 0. The hot desk's session ends 3659 seconds from now,
        // which shows as 1h 00m because only whole minutes are shown.
        api.holdDesk("A4C138000003", userId, 0);
        api.holdDesk(HOT, userId, now() + 3659);
        // Activity from ten minutes ago: 40 minutes sitting, 20 standing and 3 transitions, which
        // the total below adds up to 1h 00m.
        api.recordActivity(userId, now() - 600, 40, 20, 3);

        dashboard(PROFILE);

        // The name field shows the held desk's label, not the profile's given name.
        assertEquals("Hot Desk 1", text(R.id.user_given_name));
        assertEquals("Floor 3", text(R.id.desk_location));
        assertEquals("Checked In", text(R.id.user_status));
        assertEquals("1h 00m", text(R.id.desk_session_time));
        assertEquals("Goal: 15 min standing per hour", text(R.id.current_balance_goal_label));
        assertEquals("0h 40m", text(R.id.sitting_time));
        assertEquals("0h 20m", text(R.id.standing_time));
        assertEquals("1h 00m", text(R.id.total_activity_time));
        assertEquals("3", text(R.id.transitions));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_wheel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.find_hot_desk_button).getVisibility());
    }

    @Test
    public void sessionAtFixedHeightDeskHidesActivity() throws Exception {
        api.holdDesk("A4C138000002", userId, now() + 3659);
        api.recordActivity(userId, now() - 600, 40, 20, 1);

        dashboard(PROFILE);
        // The scroll view may still be showing when the loads end, so the test waits for it to go.
        waitFor(() -> main.findViewById(R.id.scroll_view).getVisibility() == View.GONE);

        assertEquals("Hot Desk 2", text(R.id.user_given_name));
        assertEquals(View.GONE, main.findViewById(R.id.activity_goal_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_desk_icon).getVisibility());
    }

    @Test
    public void failedProfileLoadGoesToLogin() throws Exception {
        // A refresh token of "unknown" plus expired access tokens leave the app no way to
        // authorize, so the profile load fails.
        storedProfile(PROFILE);
        storage().setRefreshToken("unknown");
        idle();
        api.expireAccessTokens(userId);

        open();
        // peek leaves the intent in place for nextScreen to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextScreen(LoginActivity.class);

        // Back on the dashboard, it tries the profile again. The push registration's own refresh
        // may have renewed the tokens meanwhile, so they are made unusable once more.
        storage().setRefreshToken("unknown");
        idle();
        api.expireAccessTokens(userId);
        screen.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextScreen(LoginActivity.class);
    }

    @Test
    public void drawerOpensFeedbackSettingsAndProfile() throws Exception {
        dashboard(PROFILE);

        // Feedback opens a SENDTO mail intent with a mailto address and a subject. Settings and
        // profile each start their own activity.
        drawer(R.id.drawer_menu_feedback);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:feedback@deskapp.example?subject="));
        drawer(R.id.drawer_menu_settings);
        nextScreen(SettingsActivity.class);
        drawer(R.id.drawer_menu_profile);
        nextScreen(ProfileActivity.class);
    }

    @Test
    public void findDeskConnectsAndOffersSessionTime() throws Exception {
        dashboard(PROFILE);
        desk = desk(HOT, true, true);

        findDesk();

        // The desk is seen as adjustable and got the connection request 0x41. It also received the
        // user id and customer id 7 from the profile.
        assertEquals(Device.DeviceType.ADJUSTABLE_DESK, ((DeskConnectActivity) main).deskInteractor.connectedDesk.getDeviceType());
        assertTrue(desk.hasReceived(0x41));
        assertEquals(userId, desk.getUserId());
        assertEquals(7, desk.getCustomerId());
        assertEquals(BleSetupSuccessBluetooth.class, shown().getClass());
        assertEquals("Desk connected", lastToast());
        // The desk's events stay inside the app: none is sent to, or taken from, other apps.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BLEGattService.ACTION_GATT_CONNECTED)));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(sent -> sent.getAction().startsWith("com.obrevel.bluetooth.le")));
        // The success page stays about two seconds before the session-time page replaces it.
        idleFor(2000);
        assertEquals(BleDeskSessionTime.class, shown().getClass());
    }

    @Test
    public void failedConnectAttemptIsClosedAndRetried() throws Exception {
        dashboard(PROFILE);
        desk = desk(HOT, true, true);
        // Only the first connection attempt fails, so the app has to make a second GATT client.
        desk.failConnectionAttempts(1);

        findDesk();

        assertEquals(BleSetupSuccessBluetooth.class, shown().getClass());
        List<BluetoothGatt> clients = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(desk.getAddress())).getBluetoothGatts();
        // Two clients in all, with the first closed, shows that the failed client was closed
        // before the retry instead of being left open.
        assertEquals(2, clients.size());
        assertTrue(shadowOf(clients.get(0)).isClosed());
    }

    @Test
    public void nearestOfTwoDesksIsConnected() throws Exception {
        dashboard(PROFILE);
        DeskStandIn.switchOnPhoneBluetooth();
        // Both desks advertise. The one at -50 dBm has the stronger signal and is connected, as
        // its 0x43 user profile command shows. The -80 dBm desk never gets a connection request.
        DeskStandIn far = new DeskStandIn(HOT, true, true);
        far.setRssi(-80);
        far.makeDiscoverable();
        desk = new DeskStandIn("A4C138000002", true, true);
        desk.setRssi(-50);
        desk.makeDiscoverable();

        findDesk();

        assertTrue(desk.hasReceived(0x43));
        assertFalse(far.hasReceived(0x41));
    }

    @Test
    public void deskHeldByAnotherUserShowsUnavailable() throws Exception {
        int other = api.addUser("kim@example.com", "Secret456", "Kim", "Lee");
        // Another user holds the hot desk for the next hour, so the scan reports it unavailable
        // and no connection is made.
        api.holdDesk(HOT, other, now() + 3600);
        dashboard(PROFILE);
        desk = desk(HOT, true, false);

        findDesk();

        assertEquals(UnavailableDeskFragment.class, shown().getClass());
        assertFalse(desk.isConnected());
    }

    @Test
    public void hotDeskFoundByDeskOwnerShowsWrongDesk() throws Exception {
        // The user owns A4C138000003 and has not finished desk onboarding, so finding a hot desk
        // shows the wrong-desk page and sends no connection request.
        api.holdDesk("A4C138000003", userId, 0);
        dashboard(PROFILE.replace("\"DeskOnboardingComplete\":true", "\"DeskOnboardingComplete\":false"));
        desk = desk(HOT, true, true);

        // Instead of going through findDesk, the button is tapped and the desk advertises four
        // times before the page is read.
        tap(main.findViewById(R.id.find_hot_desk_button));
        for (int i = 0; i < 4; i++) desk.advertise();
        idleFor(1000);

        assertEquals(BleSetupWrongDesk.class, shown().getClass());
        assertFalse(desk.hasReceived(0x41));
    }

    @Test
    public void refusedOrLostConnectionFailsAndTryAgainConnects() throws Exception {
        dashboard(PROFILE);
        desk = desk(HOT, true, true);
        // The desk refuses connection requests, so no 0x43 user profile follows and the link is
        // not kept.
        desk.refuseConnectionRequests(true);

        findDesk();
        assertEquals(BleSetupFailedBluetooth.class, shown().getClass());
        assertFalse(desk.hasReceived(0x43));
        assertFalse(desk.isConnected());

        // This time the desk goes out of range as soon as the link is up.
        desk.refuseConnectionRequests(false);
        // This listener drops the link as soon as the connect reply arrives. The failed page
        // reports that as an unexpected disconnect.
        DeskInteractor.ConnectListener outOfRange = response -> desk.dropConnection();
        ((DeskConnectActivity) main).deskInteractor.addConnectListener(outOfRange);
        tap(shown().getView().findViewById(R.id.try_again_button));
        idleFor(1000);
        waitFor(() -> shown() instanceof BleSetupFailedBluetooth);
        assertEquals("The desk disconnected unexpectedly.", text(shown(), R.id.error_description));

        ((DeskConnectActivity) main).deskInteractor.removeConnectListener(outOfRange);
        tap(shown().getView().findViewById(R.id.try_again_button));
        idleFor(1000);
        waitFor(() -> shown() instanceof BleSetupSuccessBluetooth);
        assertTrue(desk.isConnected());
    }

    @Test
    public void walkthroughShowsOnFirstConnectThenConnects() throws Exception {
        dashboard(PROFILE);
        // With the walkthrough not done, tapping find-desk shows it first. Skipping it starts the
        // scan and stores the walkthrough as done.
        storage().setLiveDeskWalkThroughComplete(false);
        desk = desk(HOT, true, true);

        tap(main.findViewById(R.id.find_hot_desk_button));
        assertEquals(LiveDeskWalkthrough.class, shown().getClass());
        tap(shown().getView().findViewById(R.id.skipWalkthrough));
        idleFor(1000);
        waitFor(() -> shown() instanceof BleSetupSuccessBluetooth);

        assertTrue(storage().liveDeskWalkThroughComplete());
        assertTrue(desk.hasReceived(0x43));
    }

    @Test
    public void claimDeskReplacesOwnedDeskThenConnects() throws Exception {
        // The user already owns A4C138000003, and the desk found, A4C138000004, is not hot, so the
        // app offers to claim it.
        api.holdDesk("A4C138000003", userId, 0);
        dashboard(PROFILE);
        desk = desk("A4C138000004", false, true);

        findDesk();
        assertEquals(ClaimDeskFragment.class, shown().getClass());
        tap(shown().getView().findViewById(R.id.claim_btn));
        // Claiming releases the old owned desk on the server, gives the new one to the user, and
        // then connects.
        waitFor(() -> desk.hasReceived(0x43) && api.deskHolder("A4C138000003") == null);

        assertEquals(Integer.valueOf(userId), api.deskHolder("A4C138000004"));
        assertTrue(desk.isConnected());
    }

    @Test
    public void claimPageOutlivesARescanAndAFailedClaimClosesIt() throws Exception {
        int other = api.addUser("kim@example.com", "Secret456", "Kim", "Lee");
        // Another user owns the desk, so the claim fails on the server even though the claim page
        // is offered.
        api.holdDesk("A4C138000004", other, 0);
        dashboard(PROFILE);
        desk = desk("A4C138000004", false, true);
        findDesk();
        assertEquals(ClaimDeskFragment.class, shown().getClass());

        // The user leaves the app and comes back: the connect screen below scans and offers the claim again.
        screen.pause().resume();
        idleFor(1000);
        // The wait is for the connect fragment to hold a claimedDeskResult again, which shows the
        // rescan has offered the claim anew.
        waitFor(() -> main.getFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof BleSetupConnectBluetooth && ((BleSetupConnectBluetooth) f).claimedDeskResult != null));
        assertEquals(ClaimDeskFragment.class, shown().getClass());

        tap(shown().getView().findViewById(R.id.claim_btn));
        // A failed claim removes the page so shown() is null, shows a toast and leaves the desk
        // unconnected.
        waitFor(() -> shown() == null);
        assertEquals("The desk session could not be started.", lastToast());
        assertFalse(desk.isConnected());
        assertEquals(Integer.valueOf(other), api.deskHolder("A4C138000004"));
    }

    @Test
    public void startSessionReservesDeskAndStartsCountdown() throws Exception {
        sessionStarted();

        assertEquals(Integer.valueOf(userId), api.deskHolder(HOT));
        // With the session-time page untouched, the session lasts 3000 seconds, or 50 minutes. The
        // server's end is checked within 5 seconds, and the desk's end within 1 second of the
        // server's.
        assertTrue(Math.abs(api.sessionEnd(HOT) - (now() + 3000)) < 5);
        assertTrue(Math.abs(desk.getSessionEnd() - api.sessionEnd(HOT)) <= 1);
        // The session request 0x47 must reach the desk before the preferences 0x49.
        assertEquals(Arrays.asList(0x47, 0x49), sessionCommands());
        assertEquals(700, desk.getSitPreset());
        assertEquals(1100, desk.getStandPreset());
        // Either 49 or 50 minutes, since a second may pass between the start and this read.
        assertTrue(text(R.id.desk_session_time).matches("0h (49|50)m"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.check_out_button).getVisibility());

        // A Ticks subscriber is registered for two seconds of looper time to collect the
        // countdown's events.
        Ticks ticks = new Ticks();
        EventBus.getDefault().register(ticks);
        idleFor(2000);
        EventBus.getDefault().unregister(ticks);
        // Each tick tells the time since the session started, in milliseconds.
        assertTrue(ticks.elapsed.size() > 0 && ticks.elapsed.stream().allMatch(ms -> ms >= 0 && ms < 60_000));
    }

    @Test
    public void sessionTimeStepsStopAtEightHoursAndAtTheMinimum() throws Exception {
        connectedToHotDesk();
        // The buttons turn disabled at the bounds, so tapping until disabled reaches the top, 8h
        // 0m, and the bottom, 0h 50m.
        View add = shown().getView().findViewById(R.id.add_time_button);
        View remove = shown().getView().findViewById(R.id.remove_time_button);

        while (add.isEnabled()) tap(add);
        assertEquals("8h 0m", text(shown(), R.id.total_time));
        while (remove.isEnabled()) tap(remove);
        assertEquals("0h 50m", text(shown(), R.id.total_time));
    }

    @Test
    public void startOnDeskReservedByAnotherUserShowsConflict() throws Exception {
        int other = api.addUser("kim@example.com", "Secret456", "Kim", "Lee");
        connectedToHotDesk();
        // The desk is taken by another user on the server after the app has connected, so the
        // start meets a conflict.
        api.holdDesk(HOT, other, now() + 3600);

        tap(shown().getView().findViewById(R.id.save_extended_session_button));
        waitFor(() -> shown() instanceof BleSetupFailedBluetooth);

        assertEquals("This desk is already reserved for that time.", text(shown(), R.id.error_description));
        assertEquals(Integer.valueOf(other), api.deskHolder(HOT));
        assertFalse(desk.hasReceived(0x47));
        assertFalse(desk.isConnected());
    }

    @Test
    public void deskLostBeforeSessionRequestFailsTheStart() throws Exception {
        connectedToHotDesk();

        shown().getView().findViewById(R.id.save_extended_session_button).performClick();
        // The desk goes out of range while the server starts the session.
        desk.dropConnection();
        waitFor(() -> shown() instanceof BleSetupFailedBluetooth);

        assertEquals(app.getString(R.string.error_starting_session), text(shown(), R.id.error_description));
        assertFalse(desk.hasReceived(0x47));
        // A failed start stores no session serial.
        assertEquals("", storage().getSessionDeskSerial());
    }

    @Test
    public void deskLostAfterSessionRequestStillStartsSession() throws Exception {
        connectedToHotDesk();
        ((DeskConnectActivity) main).deskInteractor.addSessionRequestListener(response -> desk.dropConnection());

        // The session-request listener drops the desk once the 0x47 reply arrives. The preferences
        // 0x49 are then never sent, yet the session counts as started and its serial is stored.
        tap(shown().getView().findViewById(R.id.save_extended_session_button));
        waitFor(() -> "Session started".equals(lastToast()));

        assertTrue(desk.hasReceived(0x47));
        assertFalse(desk.hasReceived(0x49));
        assertEquals(HOT, storage().getSessionDeskSerial());
    }

    @Test
    public void startWithoutNetworkShowsStartError() throws Exception {
        connectedToHotDesk();
        // With the API offline the server cannot start the session, and the app disconnects the
        // desk.
        api.setOffline(true);

        tap(shown().getView().findViewById(R.id.save_extended_session_button));
        waitFor(() -> shown() instanceof BleSetupFailedBluetooth);

        assertEquals("The desk session could not be started.", text(shown(), R.id.error_description));
        assertFalse(desk.isConnected());
    }

    @Test
    public void extendSessionLengthensItOnServerAndCountdown() throws Exception {
        sessionStarted();
        long end = api.sessionEnd(HOT);

        tap(main.findViewById(R.id.extend_session_button));
        assertEquals(ExtendSessionTime.class, shown().getClass());
        // Confirming adds another 3000 seconds to the server's end, so the countdown shows 1h 39m
        // or 1h 40m.
        tap(shown().getView().findViewById(R.id.save_extended_session_button_confirm));
        waitFor(() -> "Session extended".equals(lastToast()));

        assertEquals(end + 3000, api.sessionEnd(HOT));
        assertTrue(text(R.id.desk_session_time).matches("1h (39|40)m"));
    }

    @Test
    public void checkOutEndsSessionAndDisconnects() throws Exception {
        sessionStarted();
        // The phone is turned: the screen is made anew, and only the new one answers the checkout.
        screen.recreate();
        main = screen.get();
        waitFor(() -> !((LoadingView) main.findViewById(R.id.loading_view)).isLoading());
        // The count taken before checkout lets the test demand exactly two more toasts. A screen
        // left over from before the turn that also answered would add a third.
        int toasts = ShadowToast.shownToastCount();

        tap(main.findViewById(R.id.check_out_button));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "You have checked out.".equals(lastToast()));
        assertEquals("checkout started and done", toasts + 2, ShadowToast.shownToastCount());

        assertNull(api.deskHolder(HOT));
        assertFalse(desk.isConnected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_hot_desk_button).getVisibility());
    }

    @Test
    public void countdownEndClearsSessionAndDisconnects() throws Exception {
        sessionStarted();

        // 3,000,000 ms of looper time is the session's 50 minutes, so the countdown reaches its
        // end.
        idleFor(3000_000);

        assertFalse(desk.isConnected());
        assertEquals("", storage().getSessionDeskSerial());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_hot_desk_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.desk_session_time).getVisibility());
    }

    @Test
    public void sessionEndedOnServerIsClearedWhenDashboardReturns() throws Exception {
        sessionStarted();
        // The server's session is moved to end a second ago. Resuming the dashboard then finds it
        // over, so the app disconnects and clears its stored session.
        api.holdDesk(HOT, userId, now() - 1);

        screen.pause().resume();
        waitFor(() -> !desk.isConnected());

        assertEquals("", storage().getSessionDeskSerial());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_hot_desk_button).getVisibility());
    }

    @Test
    public void sessionAlmostExpiredOffersExtendAndCheckOut() throws Exception {
        sessionStarted();
        long end = api.sessionEnd(HOT);

        // The warning with 540 seconds left is pushed and its notification tapped, which opens the
        // almost-expired page.
        warningTapped();
        assertEquals(SessionAlmostExpired.class, shown().getClass());
        tap(shown().getView().findViewById(R.id.save_extended_session_button));
        waitFor(() -> "Session extended".equals(lastToast()));
        assertEquals(end + 3000, api.sessionEnd(HOT));

        // After the extension the warning is tapped again, and this time the page's check-out link
        // ends the session.
        warningTapped();
        assertEquals(SessionAlmostExpired.class, shown().getClass());
        tap(shown().getView().findViewById(R.id.check_out_text));
        waitFor(() -> "You have checked out.".equals(lastToast()));
        assertNull(api.deskHolder(HOT));
        assertFalse(desk.isConnected());
    }

    /**
     * The dashboard of a logged-in user, once it has loaded and the activity fetch has answered: a held desk's
     * session start hides the progress view too, and may come first.
     */
    private void dashboard(String profile) throws Exception {
        storedProfile(profile);
        open();
        // The activity fetch logs one of these two messages, depending on its outcome, so waiting
        // for either covers success and failure.
        waitFor(() -> !((LoadingView) main.findViewById(R.id.loading_view)).isLoading()
                && ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("retrieveUserActivityCallSuccess")
                        || log.msg.startsWith("Error fetching user activity")));
    }

    /** The user's profile on the server, and stored on the phone as onboarding leaves it. */
    private void storedProfile(String profile) throws Exception {
        loggedIn();
        // idle runs pending main-thread work after login, before the profile is saved through the
        // app's own UserInterface service with the stored tokens.
        idle();
        UserProfileResponse response = ServiceGenerator.performRequest(ServiceGenerator
                .createService(UserInterface.class, storage().getTokenResponse(), storage())
                .updateUserProfile(userId, new Gson().fromJson(profile, UserProfile.class)));
        storage().setUserProfile(response.getUserProfile());
        storage().setUserOnBoardingComplete(response.getUserProfile().getDeskOnboardingComplete());
        // The walkthrough is marked done so that find-desk goes straight to the scan. The
        // walkthrough test sets it back to false.
        storage().setLiveDeskWalkThroughComplete(true);
        ((MainApplication) app).getAppComponent().userProfileHelper().setUserProfile(response);
    }

    private void open() {
        // setup takes the activity through create, start and resume, so its loads begin.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    private static DeskStandIn desk(String serial, boolean hot, boolean available) {
        // The phone's Bluetooth is switched on before the desk is made discoverable, so a scan can
        // find it.
        DeskStandIn.switchOnPhoneBluetooth();
        DeskStandIn desk = new DeskStandIn(serial, hot, available);
        desk.makeDiscoverable();
        return desk;
    }

    /** Taps find-desk and waits until the connect screen has given way to the next one. */
    private void findDesk() throws Exception {
        tap(main.findViewById(R.id.find_hot_desk_button));
        // One second of looper time lets the scan run and see the advertising desk.
        idleFor(1000);
        waitFor(() -> shown() != null && !(shown() instanceof BleSetupConnectBluetooth));
    }

    private void connectedToHotDesk() throws Exception {
        dashboard(PROFILE);
        desk = desk(HOT, true, true);
        findDesk();
        // Two more seconds let the success page give way to the session-time page.
        idleFor(2000);
        assertEquals(BleDeskSessionTime.class, shown().getClass());
    }

    /** Started, and shown on the dashboard as the user waits for it: extend and check out can be tapped. */
    private void sessionStarted() throws Exception {
        connectedToHotDesk();
        tap(shown().getView().findViewById(R.id.save_extended_session_button));
        waitFor(() -> "Session started".equals(lastToast()) && usable(R.id.extend_session_button) && usable(R.id.check_out_button));
    }

    private boolean usable(int id) {
        View view = main.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // also makes the button unusable.
        return view.isShown() && view.isEnabled();
    }

    /** The session's warning pushed and its notification tapped: Main opens anew from its intent. */
    private void warningTapped() throws Exception {
        // 540 seconds is 9 minutes left. Sending the content intent starts MainActivity, and that
        // intent is used to build a fresh screen once the old one is destroyed.
        notificationFor("warn", "540").contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MainActivity.class, opened).setup();
        main = screen.get();
        idle();
    }

    /**
     * performIdentifierAction with flags 0 runs the item as a tap would. The idle after it lets
     * the started activity or intent be recorded.
     */
    private void drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(item, 0);
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The overlay on top of the screen's content, or null. */
    private Fragment shown() {
        // findFragmentById returns the fragment most recently added to that container, which is
        // the page on top.
        return main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The session request and preference commands the desk received, in order. */
    private List<Integer> sessionCommands() {
        List<Integer> commands = new ArrayList<>();
        for (byte[] frame : desk.getReceivedCommands()) {
            // frame[2] is the command byte in every frame. Both codes are below 0x80, so the cast
            // from byte to int keeps them positive.
            if (frame[2] == 0x47 || frame[2] == 0x49) commands.add((int) frame[2]);
        }
        return commands;
    }

    /** The elapsed time of each countdown tick. */
    public static class Ticks {
        final List<Long> elapsed = new ArrayList<>();

        @Subscribe
        public void onTick(DeskSessionTimerUpdateEvent event) {
            elapsed.add(event.getSessionTimeElapsed());
        }
    }

    private static long now() {
        // Seconds since the epoch, the unit that holdDesk times and the API's session ends use.
        return System.currentTimeMillis() / 1000;
    }
}
