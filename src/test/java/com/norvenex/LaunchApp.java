/*
 * Resolves the launcher activity through the package manager and starts it with Robolectric, then
 * polls. Each round advances the looper by 100 ms and opens any activity the current screen
 * started, so a chain of screens is followed to its end. The walk ends when the current screen
 * finishes without starting another, or after 300 rounds. The final screen's visible texts and the
 * latest toast are then printed.
 */
package com.norvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start command (scripts/start.sh), not part of the test run: launches the manifest's
 * launcher activity on a fresh install as Android does, follows the screens that it opens, and
 * prints the screen that it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = start(launch);
        // waited counts looper time in 100 ms steps up to 30000, so there are at most 300 rounds.
        // The real Thread.sleep gives background threads time to work between rounds.
        for (int waited = 0; waited < 30000; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A started activity is checked before finishing, so a screen that opens the next one
            // and closes itself is followed, not taken as the end.
            if (next != null) {
                screen = start(next);
            } else if (screen.isFinishing()) {
                break;
            }
            Thread.sleep(10);
        }
        System.out.println("Landed on: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        printTexts(screen.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Opens: " + intent.getComponent().getShortClassName());
        // Class.forName and asSubclass make any activity named by an Intent launchable; setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view's whole subtree is skipped.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
