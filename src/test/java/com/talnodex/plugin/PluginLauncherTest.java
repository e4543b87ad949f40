/*
 * Checks the intents that PluginLauncher builds when started from the application context, reading
 * each one from the application's shadow in the order it was started, and checks PluginActivity's
 * offline bar. Three launch forms are covered: a URL alone, a title with a URL, and a numeric
 * plugin id. The first two use mode "url" and the last uses mode "plugin".
 */
package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pages and plugins open in the app's web screen with what it needs to show them. */
@RunWith(RobolectricTestRunner.class)
public class PluginLauncherTest {

    @Test
    public void aPageOrAPluginOpensInTheWebScreen() {
        Application app = RuntimeEnvironment.getApplication();

        // With no title, the intent carries mode and url, and param_title is absent.
        PluginLauncher.launch(app, "http://host/hqapp_template/index.html?TmpType=log");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talnodex.plugin.PluginActivity", page.getComponent().getClassName());
        assertEquals("url", page.getStringExtra("mode"));
        assertEquals("http://host/hqapp_template/index.html?TmpType=log", page.getStringExtra("url"));
        assertFalse(page.hasExtra("param_title"));
        // Started from outside an activity, the screen needs a task of its own.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The titled form takes the context last and sets is_show_title to true alongside
        // param_title.
        PluginLauncher.launch("Terms", "http://host/terms.html", app);
        Intent titled = shadowOf(app).getNextStartedActivity();
        assertEquals("Terms", titled.getStringExtra("param_title"));
        assertTrue(titled.getBooleanExtra("is_show_title", false));

        // An int argument selects plugin mode; the default of -1 makes a missing pluginId fail the
        // check.
        PluginLauncher.launch(app, 12);
        Intent plugin = shadowOf(app).getNextStartedActivity();
        assertEquals("plugin", plugin.getStringExtra("mode"));
        assertEquals(12, plugin.getIntExtra("pluginId", -1));
    }

    @Test
    public void offlineThePageShowsItsBarWhoseCloseLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the device look offline before the activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, PluginActivity.class).putExtra("mode", "url").putExtra("url", "http://host/page.html");
        // setup() runs create through resume, so the bar's visibility is already decided when it
        // is read.
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();

        View bar = page.findViewById(R.id.disconnect);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The close control is looked up inside the bar view, not on the activity.
        bar.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }
}
