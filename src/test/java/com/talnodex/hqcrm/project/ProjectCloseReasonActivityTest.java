/*
 * Opens the close-reason screen for a project, submits through top_right_text, and checks the
 * toast and the stored project in the stub server. For p2, an empty reason is refused and its
 * status stays 0, while a given reason sets status 2 and stores the reason as note. For p3, which
 * is already closed with the note Budget cut, the close fails, the note is kept and the screen
 * does not finish.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A project is closed with a reason; an empty reason is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCloseReasonActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void emptyReasonIsRefusedAndAGivenReasonClosesTheProject() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectCloseReasonActivity PARAM_PROJECTID=p2");
        driver.step("click top_right_text");
        assertEquals("apply_input_reason", ShadowToast.getTextOfLatestToast());
        // Status 0 after the refused submit shows that the stored project was left untouched.
        assertEquals("0", project("p2").get("status").getAsString());

        driver.step("type et_reason Customer chose another supplier");
        driver.step("click top_right_text");
        assertEquals("caozuochenggong", ShadowToast.getTextOfLatestToast());
        JsonObject closed = project("p2");
        // Status 2 is the closed value, the same one p3 carries in the other project tests.
        assertEquals("2", closed.get("status").getAsString());
        assertEquals("Customer chose another supplier", closed.get("note").getAsString());
    }

    @Test
    public void closingAProjectThatIsAlreadyClosedFails() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectCloseReasonActivity PARAM_PROJECTID=p3");
        driver.step("type et_reason Again");
        driver.step("click top_right_text");
        assertEquals("caozuoshibai", ShadowToast.getTextOfLatestToast());
        assertEquals("Budget cut", project("p3").get("note").getAsString());
        // isFinishing is false, so a failed close leaves the screen open.
        assertFalse(driver.top().isFinishing());
    }

    /**
     * Same lookup as ProjectBaseInfoJobsTest.project, but over the server returned by setUp.
     */
    private JsonObject project(String id) {
        for (JsonElement e : server.table("projects")) {
            if (id.equals(e.getAsJsonObject().get("projectId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no project " + id);
    }
}
