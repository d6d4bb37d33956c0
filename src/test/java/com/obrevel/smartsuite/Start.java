package com.obrevel.smartsuite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.smartsuite.stubs.api.WebApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the web API stand-in, points the app at it and brings the app up in Robolectric,
 * its host, from the manifest's launcher (MainApplication and SplashActivity as the app joins them).
 * It follows the app to the screen that it routes to and prints that screen's class and visible text.
 * Run with: mvn -q -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Start {

    @Test
    public void start() throws Exception {
        WebApiStandIn api = new WebApiStandIn();
        api.start();
        System.setProperty("smartsuite.api.url", api.url());
        try {
            Application app = AppHost.start();
            AppHost.grantLocation(app);

            // The launcher comes from the manifest's launch intent rather than a named class.
            // Routing therefore starts where a real launch would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Robolectric.buildActivity(launcher, launch).setup();
            // Runs everything the launcher posted for the next five seconds of looper time, so any
            // delayed hand-off to the next screen happens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            // If the launcher started nothing, this is null and the next line throws.
            Intent next = shadowOf(app).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen: " + screen.getName());
            printText(shown.getWindow().getDecorView());
        } finally {
            api.shutdown();
        }
    }

    private static void printText(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
