package com.talnodex.duang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.CrmServer;

/** A chat message goes out as a must-read message to the chat's people, and the chat learns it was sent. */
@RunWith(RobolectricTestRunner.class)
public class DuangSendActivityTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
        assertTrue(EmployeeManager.getInstance().refresh());
    }

    @After
    public void tearDown() {
        server.store.remove("duangs");
    }

    @Test
    public void aSingleChatsTextIsSentToThePeerAndAnswersWithAnIntent() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DuangSendActivity.startForSingleText(chat, "demo__e2", new ArrayList<>(Arrays.asList("e2")), "Visit at 3", 28);
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        DuangSendActivity activity = Robolectric.buildActivity(DuangSendActivity.class, intent).setup().get();
        assertEquals("To: Han Meimei", ((android.widget.TextView) activity.findViewById(R.id.tv_receivers)).getText().toString());

        activity.findViewById(R.id.rb_sms).performClick();
        activity.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        JsonObject sent = server.table("duangs").get(0).getAsJsonObject();
        assertEquals("[\"e2\"]", sent.get("receivers").toString());
        assertEquals("Visit at 3", sent.get("content").getAsString());
        assertEquals(1, sent.get("sendType").getAsInt());
    }

    @Test
    public void aGroupsReceiversAreTheMentionedOrTheMembersLessTheExcluded() {
        assertEquals(Arrays.asList("e1", "e2"),
                DuangSendActivity.groupReceivers("demo__e1,demo__e2,demo__e3", null, Arrays.asList("e3")));
        assertEquals(Arrays.asList("e2"),
                DuangSendActivity.groupReceivers("demo__e1,demo__e2,demo__e3", Arrays.asList("demo__e2"), null));

        DuangSendActivity empty = Robolectric.buildActivity(DuangSendActivity.class).setup().get();
        empty.findViewById(R.id.tv_send).performClick();
        assertEquals("Please choose receivers", ShadowToast.getTextOfLatestToast());
    }
}
