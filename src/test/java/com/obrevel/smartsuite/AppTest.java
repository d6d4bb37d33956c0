package com.obrevel.smartsuite;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrevel.smartsuite.models.TokenResponse;
import com.obrevel.smartsuite.models.UserCredentials;
import com.obrevel.smartsuite.network.AuthInterface;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.stubs.api.WebApiStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test runs the web API stand-in, points the app at it and
 * brings the real MainApplication up as AppHost does for the start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {

    protected static final String EMAIL = "sam@example.com";
    protected static final String PASSWORD = "Secret123";

    protected WebApiStandIn api;
    protected Application app;
    protected int userId;

    @Before
    public void startHost() throws Exception {
        api = new WebApiStandIn();
        api.start();
        // Set before AppHost.start creates the application, and cleared in stopHost so no later
        // test sees this test's port.
        System.setProperty("smartsuite.api.url", api.url());
        userId = api.addUser(EMAIL, PASSWORD, "Sam", "Jones");
        app = AppHost.start();
        AppHost.grantLocation(app);
        // Runs what the application's onCreate posted to the main looper before the test acts.
        idle();
        // ButterKnife's debounced buttons take taps again after a post to the main looper; a test
        // that ends before it runs would leave them off for the next, where a device starts anew.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target.
        enabled.setBoolean(null, true);
    }

    @After
    public void stopHost() throws Exception {
        // The process ends here on a device; the bus, the desk's local broadcasts and the log trees
        // outlive a test in the JVM.
        EventBus.getDefault().unregister(app);
        ((MainApplication) app).deskInteractor.unbindGattService();
        // Each test's application plants its trees again. Without this, earlier trees would keep
        // receiving logs.
        Timber.uprootAll();
        // Removes a handler installed by rxCrashes so it stops collecting in later tests.
        RxJavaPlugins.setErrorHandler(null);
        System.clearProperty("smartsuite.api.url");
        // Shut down last, after the app's clients that point at it are released.
        api.shutdown();
    }

    protected StorageManager storage() {
        return ((MainApplication) app).getAppComponent().storageManager();
    }

    /** Logs in through the app's tokens call and stores what LoginActivity stores on success. */
    protected void loggedIn() throws Exception {
        StorageManager storage = storage();
        storage.setValuePropComplete(true);
        TokenResponse tokens = ServiceGenerator.performRequest(ServiceGenerator
                .createService(AuthInterface.class, storage)
                .getAuthToken(new UserCredentials(EMAIL, PASSWORD)));
        // Stores the user id, access token and refresh token as LoginActivity does, so screens
        // start as logged in.
        storage.setUserId(tokens.getUserId());
        storage.setAuthToken(tokens.getAccessToken());
        storage.setRefreshToken(tokens.getRefreshToken());
    }

    /** The notification posted for a push message whose data values are given in order. */
    protected Notification notificationFor(String... values) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        // Keys value0, value1 and so on follow the argument order, which the LinkedHashMap keeps.
        for (int i = 0; i < values.length; i++) {
            data.put("value" + i, values[i]);
        }
        firebaseService("com.google.firebase.MESSAGING_EVENT").onMessageReceived(new RemoteMessage("sender", data, null));
        // Only the notification with id 0 is read. Another id would make this return null.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    /** The app's service that the manifest routes a Firebase action to, as Firebase starts it. */
    protected FirebaseMessagingService firebaseService(String action) throws Exception {
        // Resolved through the manifest. If no service handles the action, routed is null and the
        // next line throws.
        ResolveInfo routed = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        return Robolectric.buildService(Class.forName(routed.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
    }

    /** Errors that Rx hands to no subscriber from now on; a device ends the app on each of them. */
    protected static List<Throwable> rxCrashes() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Replaces any earlier handler. stopHost resets it after the test.
        RxJavaPlugins.setErrorHandler(crashes::add);
        return crashes;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background network calls finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds, then one last idle and the check.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A tap on a view the user can see and use, and the frame after it (a debounced button takes the next tap only then). */
    protected static void tap(View view) {
        // A hidden or disabled view fails the test instead of taking a click a user could not
        // make.
        assertTrue("cannot tap " + view, view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    /** The next screen that the app started, brought up as Android would. */
    protected Activity nextScreen(Class<? extends Activity> expected) {
        // Takes the intent off Robolectric's list, so each started screen is returned once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", next);
        // Only the class name is compared. The intent's extras are handed on unchecked.
        assertTrue("started " + next.getComponent(),
                next.getComponent().getClassName().equals(expected.getName()));
        // setup drives the screen through create, start, post-create, resume and visible, as a
        // launch would.
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
