/*
 * Stores one sign-in for employee e1 at 08:55 today in the stub server, adds the sign-in widget,
 * and checks its two shift rows and the first row's sign state; logged out it must list none. The
 * shared UserInfo's session and employee code are set per test and restored in tearDown.
 */
package com.talnodex.desktop_widget.sign_manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.WidgetHost;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.CrmServer;

/** The sign-in widget on the home screen lists the user's shifts of today, the first one signed in on time; logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class SignManageWidgetTest {

    /**
     * Captured when the instance is built, before a test sets "e1", so that tearDown can put it
     * back.
     */
    private final String empCode = UserInfo.getUserInfo().getEmpCode();

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void listsTodaysShiftsWithTheirSigns() throws Exception {
        CrmServer server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEmpCode("e1");
        UserInfo.getUserInfo().setSessionId("s1");
        JsonObject sign = new JsonObject();
        sign.addProperty("empCode", "e1");
        sign.addProperty("signType", "0");
        // The sign time is 08:55 of today, from parseTodayTime, stored as a string.
        sign.addProperty("signTime", String.valueOf(NAttendanceManageActivity.parseTodayTime("08:55")));
        sign.addProperty("timeBucketCode", "b1");
        server.table("attendanceSigns").add(sign);

        ListView list = loadedList();
        // Only one sign was stored, yet both shifts are expected, with "Morning" first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Morning", WidgetHost.text(list, 0, R.id.tv_title));
        assertEquals("Afternoon", WidgetHost.text(list, 1, R.id.tv_title));
        // The first row's left description is the signed-in string and the on-time string joined
        // by "-", both read from resources.
        assertEquals(StringResolver.getString(R.string.yiqiandao) + "-" + StringResolver.getString(R.string.zhunshi),
                WidgetHost.text(list, 0, R.id.tv_left_desc));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws Exception {
        CrmServer.startForApp();
        // The employee code is set as in the first test, so only the missing session makes the
        // list empty.
        UserInfo.getUserInfo().setEmpCode("e1");
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedList().getAdapter().getCount());
    }

    /** The widget added to the home screen, its list shown once loaded. */
    private static ListView loadedList() throws InterruptedException {
        // The widget is added straight away, then the loop waits up to 200 rounds (50 ms of app
        // clock plus 20 ms of real sleep each) while the server is busy or SignManageState reports
        // STATUS_LOADING.
        ListView list = WidgetHost.addList(SignManageWidgetProvider.class);
        for (int i = 0; i < 200 && (CrmServer.busy() || SignManageState.getInstance().getStatus() == SignManageState.STATUS_LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        WidgetHost.dataChanged(list);
        return list;
    }
}
