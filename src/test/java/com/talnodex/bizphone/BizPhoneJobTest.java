package com.talnodex.bizphone;

import android.app.Dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.service.BizPhoneService;
import com.talnodex.bizphone.ui.BizPhoneCallActivity;
import com.talnodex.bizphone.ui.BizPhoneListActivity;
import com.talnodex.bizphone.ui.MeetingCallDetailActivity;
import com.talnodex.bizphone.ui.SingleCallDetailActivity;
import com.talnodex.bizphone.widget.FloatMenu;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;
import com.talnodex.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.CrmServer;

/** The business phone: a meeting call made from the call list, its details and a call record. */
@RunWith(RobolectricTestRunner.class)
public class BizPhoneJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // a notice the main screen may show over itself is closed first
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    @After
    public void tearDown() {
        BizPhoneService.ISRUNNING = false;
        BizPhoneService.mPhone = null;
    }

    /** The colleagues of these names are picked in the organisation picker. */
    private void pick(String... names) throws Exception {
        for (String name : names) {
            driver.step("type et_search " + name);
            driver.step("row rv_vertical 0");
        }
        driver.step("click btn_confirm");
        driver.step("wait");
    }

    @Test
    public void meetingCallIsMadeListedAndGetsARecord() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_meeting");
        // Without people the meeting is not made.
        driver.step("click btn_start_call");
        assertEquals("qingxuanzecanhuiren", ShadowToast.getTextOfLatestToast());

        driver.step("click tv_add_member");
        // the picker leaves the user out and finds colleagues of every department
        assertFalse(driver.lastTexts.contains("Li Lei"));
        pick("Han", "Wang");
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("13800000002"));
        driver.step("type et_topic Weekly sales");
        driver.step("click btn_start_call");
        assertTrue(driver.top() instanceof BizPhoneCallActivity);
        assertTrue(driver.lastTexts.contains("Weekly sales"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        // The floating call window's service is started with the call the server made.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BizPhoneService.class.getName(), service.getComponent().getClassName());
        assertEquals("call-1", ((BizPhone) service.getSerializableExtra("KEY_OBJ")).getSid());

        driver.step("click btn_over");
        assertTrue(driver.top() instanceof BizPhoneListActivity);
        // the list, started again as the call screen closes, shows the call
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(driver.lastTexts.contains("Weekly sales"));

        driver.step("row swipe_target 0");
        assertTrue(driver.top() instanceof MeetingCallDetailActivity);
        assertTrue(driver.lastTexts.contains("Li Lei"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));

        driver.step("click tv_addrecord");
        // An empty record is refused on the screen.
        driver.step("click top_right_text");
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        driver.step("type et_desc Agreed on the price");
        driver.step("click top_right_text");
        assertTrue(driver.top() instanceof MeetingCallDetailActivity);
        driver.step("open com.talnodex.bizphone.ui.MeetingCallDetailActivity PARAM_DETAILID=call-1");
        assertTrue(driver.lastTexts.contains("Agreed on the price"));
    }

    /** The meeting call's detail made again, as after the phone is turned, still lists its people. */
    @Test
    public void aMeetingCallsDetailMadeAgainStillListsItsPeople() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_meeting");
        driver.step("click tv_add_member");
        pick("Han");
        driver.step("click btn_start_call");
        driver.step("click btn_over");
        driver.step("row swipe_target 0");
        driver.top().recreate();
        driver.step("wait");
        assertTrue(driver.top() instanceof MeetingCallDetailActivity);
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }

    /** A call's detail made again, as after the phone is turned, still binds the project picked on it. */
    @Test
    public void aCallsDetailMadeAgainStillBindsThePickedProject() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_call");
        pick("Han");
        driver.step("click btn_over");
        driver.step("row swipe_target 0");
        driver.top().recreate();
        driver.step("wait");
        driver.step("click constraintLayout2");
        driver.step("row listview 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }

    /** docs/steps-bizphone-meeting-two-goes.txt: the picker opened again comes with the first pick
     * ticked, and the meeting keeps the people of both goes. */
    @Test
    public void aMeetingsPeoplePickedInTwoGoesAreAllKept() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_meeting");
        driver.step("click tv_add_member");
        pick("Zhao");
        driver.step("click tv_add_member");
        assertTrue(driver.lastTexts.contains("queding(1)"));
        pick("Han");
        assertTrue(driver.lastTexts.contains("Zhao Qiang"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }

    @Test
    public void singleCallRingsTheCallerIsListedWithItsDetailAndRecordingCanBeSwitchedOn() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_call");
        pick("Han");
        assertTrue(driver.top() instanceof BizPhoneCallActivity);
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        // The server rings the user's own phone first.
        assertTrue(driver.lastTexts.contains("qingjietinglaidian"));
        driver.step("click btn_over");
        // the listed call's time stands on one line beside its type
        assertEquals(1, ((TextView) driver.top().findViewById(R.id.tv_start_time)).getLineCount());
        driver.step("row swipe_target 0");
        assertTrue(driver.top() instanceof SingleCallDetailActivity);
        assertTrue(driver.lastTexts.contains("Li Lei"));

        driver.step("open com.talnodex.bizphone.ui.SettingsUI");
        driver.step("click iv_record");
        assertEquals("true", CrmServer.get().table("bizPhoneSettings").get(0).getAsJsonObject().get("record").getAsString());
    }

    @Test
    public void aMinimisedCallLeavesAFloatingButtonThatBringsTheCallBack() throws Exception {
        driver.step("open com.talnodex.bizphone.ui.BizPhoneListActivity");
        driver.step("click btn_create_call");
        pick("Han");
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // the platform runs the service that the call screen starts
        ServiceController<BizPhoneService> service = Robolectric.buildService(BizPhoneService.class,
                application.getNextStartedService()).create().startCommand(0, 1);
        try {
            driver.step("click btn_minimize");
            Intent show = application.getNextStartedService();
            service.withIntent(show).startCommand(0, 2);
            WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
            List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
            FloatMenu floating = null;
            for (View view : shown) {
                if (view instanceof FloatMenu) {
                    floating = (FloatMenu) view;
                }
            }
            assertEquals(View.VISIBLE, floating.getVisibility());

            while (application.getNextStartedActivity() != null) {
                // the screens the driver opened are left behind
            }
            floating.getChildAt(0).performClick();
            // the call screen opens over the app's launcher screen (the newest started comes first)
            Intent call = application.getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
            assertEquals(BizPhoneCallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("call-1", ((BizPhone) call.getSerializableExtra("KEY_TARGET")).getSid());
        } finally {
            service.destroy();
        }
    }
}
