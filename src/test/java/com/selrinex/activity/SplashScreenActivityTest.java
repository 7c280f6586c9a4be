/*
 * Tests of the splash screen's version check against the Firebase "Application" node that the
 * server provides. A MinSupportedVersion above the installed versionName brings up a
 * non-cancelable update dialog and stores isForceUpdate. The dialog's positive button opens the
 * store page and finishes the splash screen. A missing node, a failed read, an installed version
 * at or above the minimum, and no network all lead to home. Every change to server.data is undone
 * in a finally block so that the tests do not depend on their order.
 */
package com.selrinex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import catalogue.CatalogueServer;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTest {

    @Test
    public void minimumAboveInstalledVersionForcesTheUpdate() throws Exception {
        // A minimum of 1.5 is expected to be above the installed version, which triggers the
        // forced update.
        server.data.getAsJsonObject("Application").addProperty("MinSupportedVersion", "1.5");
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("A new version is out: please update to go on.", shadowOf(dialog).getMessage());
            assertFalse(shadowOf(dialog).isCancelable());
            assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isForceUpdate", false));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = nextStarted(splash);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.selrinex", store.getDataString());
            assertTrue(splash.isFinishing());

            // Without a Message the dialog gives its own text.
            JsonElement message = server.data.getAsJsonObject("Application").remove("Message");
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // Waits for a second dialog, different from the one already checked, from the new
            // splash screen.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You have to update"));
            server.data.getAsJsonObject("Application").add("Message", message);
        } finally {
            server.data.getAsJsonObject("Application").addProperty("MinSupportedVersion", "1.0");
        }
    }

    @Test
    public void noApplicationNodeOrAMinimumBelowTheInstalledVersionOpensHome() throws Exception {
        // remove returns the node so that finally can put it back.
        JsonElement application = server.data.remove("Application");
        try {
            next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), HomeCategoryActivity.class);
        } finally {
            server.data.add("Application", application);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.selrinex").versionName = "1.10";
        server.data.getAsJsonObject("Application").addProperty("MinSupportedVersion", "1.9");
        try {
            next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), HomeCategoryActivity.class);
        } finally {
            server.data.getAsJsonObject("Application").addProperty("MinSupportedVersion", "1.0");
        }
    }

    @Test
    public void installedVersionAtTheMinimumOpensHome() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        next(splash, HomeCategoryActivity.class);
    }

    @Test
    public void failedReadOpensHome() throws Exception {
        server.stop();
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertEquals(HomeCategoryActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            server = CatalogueServer.start();
        }
    }

    @Test
    public void offlineOpensHomeAfter3000ms() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The clock reading before setup, from which the 3000 ms are counted.
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Showing the screen itself moves the clock on a little.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        // At 2999 ms after creation, home must not have started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more millisecond reaches 3000 ms, and home is expected to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(HomeCategoryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
