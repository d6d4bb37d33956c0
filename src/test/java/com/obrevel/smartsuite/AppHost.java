package com.obrevel.smartsuite;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obrevel.smartsuite.services.BLEGattService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android does for the app and Robolectric leaves to the caller. Android
 * creates BLEGattService and hands its binder to the bindService call that MainApplication.onCreate
 * makes; Robolectric looks the binder up when bindService is called, so it is registered before the
 * application is created (the caller runs with @LazyApplication(LazyLoad.ON)).
 */
public final class AppHost {

    private AppHost() {
    }

    /** Creates the application through Robolectric, with the GATT service bound as on a device. */
    public static Application start() throws Exception {
        BLEGattService service = new BLEGattService();
        Intent intent = new Intent().setComponent(
                new ComponentName(BuildConfig.APPLICATION_ID, BLEGattService.class.getName()));
        // Reached through reflection with access forced. It ties this intent to the service's
        // binder.
        Method bind = ShadowInstrumentation.class.getDeclaredMethod(
                "setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, IBinder.class);
        bind.setAccessible(true);
        bind.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent,
                intent.getComponent(), service.onBind(intent));
        // This creates MainApplication. Its onCreate calls bindService, which now finds the binder
        // registered above.
        Application app = RuntimeEnvironment.getApplication();
        // The service's onCreate runs only once the application exists.
        ServiceController.of(service, intent).create();
        return app;
    }

    /** The user's answer to the app's location permission request. */
    public static void grantLocation(Application app) {
        // Both fine and coarse location are granted, as the app requests both.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Up to a screen's manifest parent: Android finishes the screen to return to the parent below
     * it in the task, where Robolectric's navigateUpTo does nothing.
     */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Returning true reports that the navigation took place. Robolectric shows the parent
            // only if the test starts it.
            activity.finish();
            return true;
        }
    }
}
