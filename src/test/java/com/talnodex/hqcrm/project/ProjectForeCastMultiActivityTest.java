/*
 * Tests the forecast-by-period screen, opened directly for project p2 through intent_project_id,
 * against a stub server started fresh for each test. Saving goes through tv_top_right, and each
 * test checks the latest toast and whether p2's row in the "projects" table gained a
 * multiforecastDetail. A save is refused while the month is missing or the amount holds a
 * thousands comma; otherwise the detail and the project's own total are written.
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

/** A forecast by period needs its month before it is saved; saved, it becomes the project's
 * forecast. */
@RunWith(RobolectricTestRunner.class)
public class ProjectForeCastMultiActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void periodForecastNeedsItsMonthThenIsSaved() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p2");
        driver.step("type input_retamount 8000");
        driver.step("click tv_top_right");
        // The refusal leaves p2 without any multiforecastDetail, so no save reached the server.
        assertEquals("qingtianxieyuceshijian", ShadowToast.getTextOfLatestToast());
        assertFalse(project("p2").has("multiforecastDetail"));

        // The month is set through time_back and the dialog's "OK" before saving again.
        driver.step("click time_back");
        driver.step("click \"OK\"");
        driver.step("click tv_top_right");
        // One period of 8000 gives a detail total of 8000 with one data row, and the project's own
        // multiforecastTotalMoney is also set to 8000.
        JsonObject detail = project("p2").getAsJsonObject("multiforecastDetail");
        assertEquals("8000", detail.get("multiforecastTotalMoney").getAsString());
        assertEquals(1, detail.getAsJsonArray("multiforecastData").size());
        assertEquals("8000", project("p2").get("multiforecastTotalMoney").getAsString());
    }

    @Test
    public void anAmountWithAThousandsCommaIsRefusedNotSaved() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p2");
        // Even with the month chosen, "8,000" is refused with the amount message and nothing is
        // stored.
        driver.step("type input_retamount 8,000");
        driver.step("click time_back");
        driver.step("click \"OK\"");
        driver.step("click tv_top_right");
        assertEquals("qingtianxieyucejine", ShadowToast.getTextOfLatestToast());
        assertFalse(project("p2").has("multiforecastDetail"));
    }

    /**
     * Same lookup as the other tests: an unknown id fails the test with an AssertionError.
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
