package com.talnodex.lib.pageroute;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen is opened by the name its @Page gives; other names are taken as class names. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    @Page("PAGE_TEST_NAMED")
    public static class NamedActivity extends Activity {
    }

    @Test
    public void aPageNameOpensTheActivityThatCarriesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.packageName = context.getPackageName();
        info.name = NamedActivity.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);

        Intent intent = PageRouter.getInstance().getIntent(context, "PAGE_TEST_NAMED");
        assertEquals(NamedActivity.class.getName(), intent.getComponent().getClassName());

        Intent byClass = PageRouter.getInstance().buildIntent(context, "com.talnodex.SomeActivity");
        assertEquals("com.talnodex.SomeActivity", byClass.getComponent().getClassName());
    }
}
