package com.talnodex.hqcrm.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A lead's detail shows the lead; from it a follow-up is written (not without a description) and
 * joins the lead's history. */
@RunWith(RobolectricTestRunner.class)
public class ClueDetailActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setEmpCode(null);
    }

    @Test
    public void detailShowsTheLeadAndTakesAFollowUp() throws Exception {
        driver.step("open com.talnodex.hqcrm.clue.ui.ClueDetailActivity clue_id=101");
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("Harbour Cafe"));
        assertTrue(driver.lastTexts.contains("13900000011"));

        driver.step("click tv_follow");
        driver.step("click top_right_text");
        assertEquals("qingshurumiaoshuxinxi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, clue("101").getAsJsonArray("history").size());

        driver.step("type et_desc Asked for a tasting visit");
        driver.step("click top_right_text");
        JsonObject entry = clue("101").getAsJsonArray("history").get(0).getAsJsonObject();
        assertTrue(entry.toString(), entry.toString().contains("Asked for a tasting visit"));
    }

    private JsonObject clue(String id) {
        for (JsonElement e : server.table("clues")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lead " + id);
    }
}
