package com.selrinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here, where Robolectric is the Android host: starts the catalogue server
 * replacement, creates the launcher activity of the manifest, lets each screen run and follows
 * the screens it opens, printing each one and the text it shows. Run by the README's start
 * command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Intent intent = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                Intent next = null;
                // Lets the screen run for at most 10 s, or until it opens another.
                for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(50);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                List<String> texts = new ArrayList<>();
                collectTexts(activity.getWindow().getDecorView(), texts);
                System.out.println("Screen " + screen.getSimpleName() + " shows: " + texts);
                intent = next != null && next.getComponent() != null ? next : null;
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
