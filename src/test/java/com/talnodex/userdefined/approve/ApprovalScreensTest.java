/*
 * Runs the approval screens end to end through AppDriver against the stub CRM server, with e1 as
 * the current user. setUp replaces the examines table with two records built by instance(): x1,
 * sent by e2 and waiting on e1, and x2, sent by e1 to e3. Tests read the table back to see what
 * each screen wrote. The template test drives SelectTemplateActivity directly, once with a calling
 * activity and once without. tearDown drops every table the tests fill, so the shared store starts
 * fresh for the next test.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** Approvals are listed, decided and withdrawn; logs and photo messages are listed; templates picked. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalScreensTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // With e1 as the user, x1 counts as waiting on me and x2 as sent by me; which list each
        // record falls into follows from this code.
        UserInfo.getUserInfo().setEmpCode("e1");
        // the test's own approvals only, not the seeded CRM ones
        server.store.remove("examines");
        // Status "0" is the undecided state, shown as "Waiting"; the tests below see it become "1"
        // (Passed) on agreeing and "3" (Withdrawn) on revoking.
        server.table("examines").add(instance("x1", "0", "e2", "e1", "Leave", "Days", "2"));
        server.table("examines").add(instance("x2", "0", "e1", "e3", "Travel", "City", "Shanghai"));
    }

    @After
    public void tearDown() {
        server.store.remove("examines");
        server.store.remove("dailies");
        server.store.remove("photoMsgs");
    }

    /**
     * Builds the JSON by string concatenation, so no argument may contain a quote or backslash.
     * sender fills both empCode and empName, and the single form field is shown on the detail as
     * "key: value", for example "Days: 2".
     */
    private static JsonObject instance(String detailId, String status, String sender, String approver, String name,
                                       String key, String value) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-examine\",\"status\":\""
                + status + "\",\"empCode\":\"" + sender + "\",\"empName\":\"" + sender + "\",\"approver\":\"" + approver
                + "\",\"summary\":{\"template\":{\"name\":\"" + name + "\"},\"view\":{\"forms\":[{\"key\":\"" + key
                + "\",\"value\":\"" + value + "\"}]}}}").getAsJsonObject();
    }

    @Test
    public void anApproverAgreesToAWaitingApprovalAndTheListReloads() throws Exception {
        // This list holds only approvals whose approver is e1, so x1 appears and x2 (approver e3)
        // does not.
        driver.step("open com.talnodex.userdefined.approve.ApproveActivity TYPE=ISWAITMEAPPROVAL");
        assertTrue(driver.lastTexts.contains("Leave"));
        assertFalse(driver.lastTexts.contains("Travel"));

        // Row 0 is x1, the only waiting approval.
        driver.step("row lv_approvals 0");
        assertTrue(driver.top() instanceof ApprovesDetailActivity);
        assertTrue(driver.lastTexts.contains("Days: 2"));
        assertTrue(driver.lastTexts.contains("Waiting"));

        driver.step("type et_reason fine");
        // Agreeing writes status "1" with the typed reason, shows Passed and hides the Agree
        // button, since a decided approval cannot be decided again.
        driver.step("click btn_agree");
        assertTrue(driver.lastTexts.contains("Passed"));
        assertFalse(driver.lastTexts.contains("Agree"));
        // Index 0 is x1 because setUp added it first.
        JsonObject decided = server.table("examines").get(0).getAsJsonObject();
        assertEquals("1", decided.get("status").getAsString());
        assertEquals("fine", decided.get("reason").getAsString());

        // The list reloads on return; x1 is no longer waiting, so its name is gone.
        driver.step("back");
        assertTrue(driver.top() instanceof ApproveActivity);
        assertFalse(driver.lastTexts.contains("Leave"));
    }

    @Test
    public void refusingNeedsAReasonAndTheSenderMayWithdraw() throws Exception {
        // The detail is opened straight by detailId; refusing with an empty reason only shows a
        // toast and leaves the stored status at "0".
        driver.step("open com.talnodex.userdefined.approve.ApprovesDetailActivity detailId=x1");
        driver.step("click btn_refuse");
        assertEquals("Please give a reason", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.table("examines").get(0).getAsJsonObject().get("status").getAsString());

        // The sent-by-me list shows x2. Its sender gets no Agree button but can revoke, which
        // stores status "3".
        driver.step("open com.talnodex.userdefined.approve.ApproveActivity TYPE=ISSENDBYME");
        assertTrue(driver.lastTexts.contains("Travel"));
        driver.step("row lv_approvals 0");
        assertFalse(driver.lastTexts.contains("Agree"));
        driver.step("click btn_revoke");
        assertTrue(driver.lastTexts.contains("Withdrawn"));
        assertEquals("3", server.table("examines").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aPickedTemplateGoesBackToItsCallerOrOpensItsForm() throws Exception {
        // Templates load asynchronously. The loop polls up to 200 times, 20 ms apart (about 4 s),
        // and idles the main looper each time so posted callbacks run; if the list is still empty
        // afterwards, the click below finds no row.
        TemplateManager.getInstance().refresh();
        for (int i = 0; i < 200 && TemplateManager.getInstance().getTemplates("visit").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A plain activity acts as the caller. setCallingActivity is applied before setup so that
        // the picker sees a caller and returns the pick as its result instead of opening a form.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(caller, SelectTemplateActivity.class).putExtra("templateType", "visit");
        ActivityController<SelectTemplateActivity> controller = Robolectric.buildActivity(SelectTemplateActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        SelectTemplateActivity picker = controller.setup().get();
        ((ListView) picker.findViewById(R.id.lv_templates)).performItemClick(null, 0, 0);
        // The first visit template is t-visit, named Visit, and both reach the caller through the
        // result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("t-visit", shadowOf(picker).getResultIntent().getStringExtra("templateId"));
        assertEquals("Visit", shadowOf(picker).getResultIntent().getStringExtra("templateName"));

        // This second picker has no calling activity, so the same pick starts PluginActivity with
        // the template-edit page and the template's id and type in the URL.
        SelectTemplateActivity opener = Robolectric.buildActivity(SelectTemplateActivity.class, intent).setup().get();
        ((ListView) opener.findViewById(R.id.lv_templates)).performItemClick(null, 0, 0);
        Intent web = shadowOf(opener).getNextStartedActivity();
        assertEquals("com.talnodex.plugin.PluginActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("template-edit.html?templateId=t-visit&templateType=visit"));
    }

    @Test
    public void logsAndAnExecutionsPhotoMessagesAreListed() throws Exception {
        // A daily log uses the same record shape with empty status and approver; its form field
        // shows as "Done: 3 visits".
        server.table("dailies").add(instance("d1", "", "e2", "", "Daily log", "Done", "3 visits"));
        JsonObject photoMsg = instance("p1", "", "e2", "", "Photo", "Shelf", "full");
        // exeScheduleId ties the photo message to execution s9; the other message, tied to s8,
        // must not appear in s9's list.
        photoMsg.addProperty("exeScheduleId", "s9");
        // Two photo URLs, so the viewer opened from row 0 shows its position as "1/2".
        photoMsg.add("extend", JsonParser.parseString("{\"photo\":[\"http://x/a.png\",\"http://x/b.png\"]}"));
        server.table("photoMsgs").add(photoMsg);
        JsonObject other = instance("p2", "", "e3", "", "Photo", "Door", "closed");
        other.addProperty("exeScheduleId", "s8");
        server.table("photoMsgs").add(other);

        driver.step("open com.talnodex.userdefined.daily.DailyActivity");
        assertTrue(driver.lastTexts.contains("Done: 3 visits"));

        driver.step("open " + PhotoMsgsDetailListActivity.class.getName() + " detailId=s9");
        assertTrue(driver.lastTexts.contains("Shelf: full"));
        assertFalse(driver.lastTexts.contains("Door: closed"));
        driver.step("row lv_photo_msgs 0");
        assertTrue(driver.lastTexts.contains("1/2"));
    }
}
