/*
 * Checks that an activated install with no password set goes from the splash screen straight to
 * the dashboard. The dashboard is then built from the started intent.
 */
package com.norvenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvenex.Installs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void activatedInstallLandsOnTheDashboard() {
        Installs.activated("PREMIUM");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the looper by 2000 ms so the splash screen's delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        // Building the dashboard from the splash's own intent checks it starts without error.
        Robolectric.buildActivity(MainInterfaceActivity.class, next).setup();
    }
}
