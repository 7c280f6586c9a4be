/*
 * Shared base for the Robolectric screen tests. One CatalogueServer runs for each test class, and
 * storage permissions are granted before each test. The static helpers let tests follow
 * asynchronous loads and activity launches in order. waitFor polls a condition every 10 ms while
 * advancing the main looper, and fails after 10 s of wall time. nextStarted, next, click and
 * productList are all built on waitFor.
 */
package com.selrinex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import catalogue.CatalogueServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the screens against the catalogue server replacement, and follows them as the app does.
 */
public abstract class AppTest {
    /**
     * Static, so one server serves every test of a class. It is package-private so a test that
     * stops it can start a new one here, and stopServer then stops whichever server the field
     * holds.
     */
    static CatalogueServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CatalogueServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, with the network and background threads, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not looper time. The sleep between checks gives the
        // server and background threads time to work. The condition is checked before the first
        // idle, so a condition that is already true returns at once.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the main looper's clock by 10 ms, running the posted and delayed tasks
            // through which results from other threads reach the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static Intent nextStarted(final Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // consumes the intent, so the value from the successful check has to be kept rather than
        // read again.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates the screen that from opens next, with the intent it was opened with. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = nextStarted(from);
        // Fails if from opened a different screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(RecyclerView list, int position) throws Exception {
        // A row that is not yet bound gives a null holder, so this waits until the row exists
        // before clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The product list of category 1, as home opens it. */
    static ProductListActivity productList() throws Exception {
        HomeCategoryActivity home = Robolectric.buildActivity(HomeCategoryActivity.class).setup().get();
        click(home.rvCategory, 0);
        ProductListActivity list = next(home, ProductListActivity.class);
        waitFor(() -> list.productList.size() > 0);
        return list;
    }
}
