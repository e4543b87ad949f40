package com.talnodex.ent_plugin.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * A plugin's reviews are listed with its score, a tag at a time; a new review needs a tag and a
 * comment, and then joins them under its writer's name and counts in the review tab's summary.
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
    public void pagesThroughMoreThanFortyReviews() throws Exception {
        addReviews(CrmServer.startForApp(), 45);
        driver.step("open com.talnodex.ent_plugin.detail.activity.AllReviewActivity pluginId=101");
        assertEquals(46, scrolledToTheEnd());
    }

    @Test
    public void aTagChosenAfterMorePagesListsItsReviewsAlone() throws Exception {
        addReviews(CrmServer.startForApp(), 25);
        driver.step("open com.talnodex.ent_plugin.detail.activity.AllReviewActivity pluginId=101");
        assertEquals(26, scrolledToTheEnd());
        ((ListView) driver.top().findViewById(com.talnodex.mgm.R.id.more_listview)).setSelection(0);
        driver.step("wait");

        driver.step("click \"Fast（1）\"");
        assertEquals(1, shownReviews());
    }

    /** Reviews of plugin 101 under its first tag ("Easy"), beside the seeded one. */
    private static void addReviews(CrmServer server, int count) {
        for (int i = 0; i < count; i++) {
            server.table("pluginReviews").add(JsonParser.parseString("{\"pluginId\":\"101\",\"userName\":\"Ann Lee\",\"comment\":\"Review "
                    + i + "\",\"score\":4.0,\"commentOn\":1700000000000,\"tags\":[{\"tagCode\":\"t1\",\"tagName\":\"Easy\"}]}"));
        }
    }

    /** Scrolls the list to its end, as a finger does, until no more pages come; the reviews shown. */
    private int scrolledToTheEnd() throws Exception {
        ListView list = driver.top().findViewById(com.talnodex.mgm.R.id.more_listview);
        int shown = -1;
        for (int i = 0; i < 10 && shown != shownReviews(); i++) {
            shown = shownReviews();
            list.setSelection(list.getCount() - 1);
            driver.step("wait");
        }
        return shownReviews();
    }

    private int shownReviews() {
        ListView list = driver.top().findViewById(com.talnodex.mgm.R.id.more_listview);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void writesAReviewWithATagAndAComment() throws Exception {
        CrmServer server = CrmServer.startForApp();
        int before = reviewsOf(server, "101");
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // written from the plug-in's review tab, which then shows the summary with the review
        driver.step("open com.talnodex.ent_plugin.detail.activity.PluginDetailActivity pluginId=101");
        driver.step("click detail_tv");
        assertTrue(driver.lastTexts.contains("Easy（1）"));
        driver.step("click write_tv");
        driver.step("click top_right_text");
        assertEquals("qingxuanzepingfenbiaoqian", ShadowToast.getTextOfLatestToast());

        driver.step("click \"Easy\"");
        driver.step("click top_right_text");
        assertEquals("qingtianxiepinglun", ShadowToast.getTextOfLatestToast());

        WriteReviewActivity page = (WriteReviewActivity) driver.top();
        driver.step("type review_et Clear and quick");
        // a touch on the fourth of the bar's five stars rates 4
        android.widget.RatingBar stars = page.findViewById(com.talnodex.mgm.R.id.ratingBar);
        driver.step("touch ratingBar " + (stars.getPaddingLeft() + 3.8f * stars.getProgressDrawable().getIntrinsicWidth()) + " 5");
        driver.step("click top_right_text");
        assertEquals(before + 1, reviewsOf(server, "101"));
        JsonArray reviews = server.table("pluginReviews");
        assertEquals(4, reviews.get(reviews.size() - 1).getAsJsonObject().get("score").getAsDouble(), 0);
        assertTrue(page.isFinishing());
        driver.step("click detail_tv");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Easy（2）"));
        // the list shows the review under its writer's name
        driver.step("open com.talnodex.ent_plugin.detail.activity.AllReviewActivity pluginId=101");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei"));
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
