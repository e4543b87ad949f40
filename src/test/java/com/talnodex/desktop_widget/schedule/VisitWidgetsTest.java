/*
 * Checks where each visit shortcut widget leads. A click on the widget's root first starts
 * WidgetShadowActivity, and that screen, created from the same intent, starts the real target,
 * which depends on whether the shared user has a session. No server is started; only the session
 * id changes.
 */
package com.talnodex.desktop_widget.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.WidgetShadowActivity;
import com.talnodex.mgm.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visit shortcuts on the desktop open their screens through the widget's hand-over screen: a new visit the
 * quick schedule screen, a temporary visit the nearby customers; logged out, the start screen. */
@RunWith(RobolectricTestRunner.class)
public class VisitWidgetsTest {

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        UserInfo.getUserInfo().setSessionId("s1");
        assertEquals(ScheduleQuickOperationActivity.class.getName(), opened(NewVisitWidgetProvider.class));
        assertEquals(NearbyCustomerActivity.class.getName(), opened(TempVisitWidgetProvider.class));
        // The same temporary visit shortcut, with the session cleared, must lead to the splash
        // screen instead.
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(SplashActivity.class.getName(), opened(TempVisitWidgetProvider.class));
    }

    private static String opened(Class<? extends AppWidgetProvider> provider) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Each call creates a new widget id from the shared shortcut layout.
        int id = shadowOf(manager).createWidget(provider, R.layout.common_widget_shortcuts);
        shadowOf(manager).getViewFor(id).findViewById(R.id.rl_root).performClick();
        // The click must start the hand-over screen rather than the target directly, or this
        // assertion fails.
        Intent handOver = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetShadowActivity.class.getName(), handOver.getComponent().getClassName());
        // Only create() runs on the hand-over screen, and the target it starts is read from that
        // screen's own started activities.
        WidgetShadowActivity shadowActivity = Robolectric.buildActivity(WidgetShadowActivity.class, handOver).create().get();
        return shadowOf(shadowActivity).getNextStartedActivity().getComponent().getClassName();
    }
}
