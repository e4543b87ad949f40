package com.talnodex.ent_plugin.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * A plugin's reviews are listed with its score, a tag at a time; a new review needs a tag and a
 * comment, and then joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginReviewsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void listsTheReviewsOfAPlugin() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.detail.activity.AllReviewActivity pluginId=101");
        // The first tag is chosen at the start: only its reviews are listed.
        assertTrue(driver.lastTexts.contains("Saves me an hour a week"));
        assertFalse(driver.lastTexts.contains("Good, a bit slow"));

        driver.step("click \"Fast（1）\"");
        assertTrue(driver.lastTexts.contains("Good, a bit slow"));
        assertFalse(driver.lastTexts.contains("Saves me an hour a week"));
    }

    @Test
    public void writesAReviewWithATagAndAComment() throws Exception {
        CrmServer server = CrmServer.startForApp();
        int before = reviewsOf(server, "101");
        driver.step("open com.talnodex.ent_plugin.detail.activity.WriteReviewActivity pluginId=101");
        driver.step("click top_right_text");
        assertEquals("qingxuanzepingfenbiaoqian", ShadowToast.getTextOfLatestToast());

        driver.step("click \"Easy\"");
        driver.step("click top_right_text");
        assertEquals("qingtianxiepinglun", ShadowToast.getTextOfLatestToast());

        WriteReviewActivity page = (WriteReviewActivity) driver.top();
        driver.step("type review_et Clear and quick");
        driver.step("click top_right_text");
        assertEquals(before + 1, reviewsOf(server, "101"));
        assertTrue(page.isFinishing());
    }

    private static int reviewsOf(CrmServer server, String pluginId) {
        int count = 0;
        for (JsonElement review : server.table("pluginReviews")) {
            if (pluginId.equals(review.getAsJsonObject().get("pluginId").getAsString())) {
                count++;
            }
        }
        return count;
    }
}
