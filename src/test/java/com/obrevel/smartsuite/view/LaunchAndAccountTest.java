package com.obrevel.smartsuite.view;

import com.obrevel.smartsuite.AppTest;
import com.obrevel.smartsuite.view.splash.SplashActivity;
import com.obrevel.smartsuite.view.valueProp.ValuePropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch and routing, value prop and the account jobs. */
public class LaunchAndAccountTest extends AppTest {

    @Test
    public void freshInstallLaunchesValueProp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2000);
        nextScreen(ValuePropActivity.class);
    }
}
