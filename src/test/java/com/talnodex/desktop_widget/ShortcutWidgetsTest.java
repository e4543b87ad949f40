/*
 * Adds each shortcut widget through Robolectric's shadow AppWidgetManager, clicks its root view
 * and follows the launch in two hops. The widget's click starts WidgetShadowActivity, which on
 * create starts the template chooser. The test checks that the chooser is the target and that the
 * template type extra is "examine" for approvals and "log" for daily records. The session id set
 * before the clicks is cleared after each test.
 */
package com.talnodex.desktop_widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.approval.NewApprovalWidgetProvider;
import com.talnodex.desktop_widget.daily_record.NewDailyRecordWidgetProvider;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.SelectTemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new approval and new daily record shortcuts on the desktop open the choice of the templates of their type. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutWidgetsTest {

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
    }

    @Test
    public void eachShortcutOpensTheTemplatesOfItsType() {
        // The session id is set before either widget is clicked.
        UserInfo.getUserInfo().setSessionId("s1");
        Intent approval = opened(NewApprovalWidgetProvider.class);
        assertEquals(SelectTemplateActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals("examine", approval.getStringExtra(SelectTemplateActivity.EXTRA_TEMPLATE_TYPE));
        Intent dailyRecord = opened(NewDailyRecordWidgetProvider.class);
        assertEquals(SelectTemplateActivity.class.getName(), dailyRecord.getComponent().getClassName());
        assertEquals("log", dailyRecord.getStringExtra(SelectTemplateActivity.EXTRA_TEMPLATE_TYPE));
    }

    private static Intent opened(Class<? extends AppWidgetProvider> provider) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creating the widget with the shortcut layout lets its rl_root view be clicked.
        int id = shadowOf(manager).createWidget(provider, R.layout.common_widget_shortcuts);
        shadowOf(manager).getViewFor(id).findViewById(R.id.rl_root).performClick();
        // The click's intent is caught as the app's next started activity and used to create
        // WidgetShadowActivity. That activity's own next started activity is what gets returned.
        Intent handOver = shadowOf(app).getNextStartedActivity();
        WidgetShadowActivity shadowActivity = Robolectric.buildActivity(WidgetShadowActivity.class, handOver).create().get();
        return shadowOf(shadowActivity).getNextStartedActivity();
    }
}
