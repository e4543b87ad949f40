/*
 * Drives the app from a logged-in session to the first lead's detail and checks its fields and
 * enterprise-defined columns. It then writes a follow-up through the detail's form. The stub
 * server's "clues" table is both the input, since custom columns are added to lead 101 before
 * navigating, and the evidence, since the lead's history is read back from it after each save
 * instead of from the screen.
 */
package com.talnodex.hqcrm.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A lead's detail shows the lead (with its own columns, one under another); from it a follow-up is
 * written (not without a description) and joins the lead's history. */
@RunWith(RobolectricTestRunner.class)
public class ClueDetailActivityTest {

    /**
     * RxJavaPlugins holds static state, so clearing the handler after each test stops it from
     * catching errors raised in a later test.
     */
    @After
    public void tearDown() {
        // ProductApp installs a global Rx error handler
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void detailShowsTheLeadAndTakesAFollowUp() throws Exception {
        // The seed must contain lead 101; otherwise clue() throws an AssertionError before any
        // step runs.
        AppDriver driver = LoginFixture.logIn();
        // columns of the enterprise's own, filled in for this lead
        clue("101").add("customColumn", JsonParser.parseString("[{\"type\":\"0\",\"title\":\"Seats\",\"content\":\"40\"},"
                + "{\"type\":\"0\",\"title\":\"Terrace\",\"content\":\"Yes\"}]"));
        // The column list is added to the server before the list is opened, so the detail reads it
        // on its first load.
        driver.step("click \"kehu\"");
        driver.step("click \"xiansuochi\"");
        driver.step("row swipe_target 0");
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("Harbour Cafe"));
        assertTrue(driver.lastTexts.contains("13900000011"));
        assertTrue(driver.lastTexts.contains("Seats"));
        assertTrue(driver.lastTexts.contains("40"));
        // findText returns null when the text is not visibly shown, so a missing value ends here
        // with a NullPointerException rather than an assertion message.
        View seats = findText(driver.top().getWindow().getDecorView(), "40");
        int[] seatsAt = new int[2];
        int[] terraceAt = new int[2];
        seats.getLocationOnScreen(seatsAt);
        findText(driver.top().getWindow().getDecorView(), "Terrace").getLocationOnScreen(terraceAt);
        // The second column must start no higher than the bottom of the first column's value,
        // which means the columns stack rather than sit side by side; for example, a value at
        // y=300 that is 50 tall needs the next title at y≥350.
        assertTrue(terraceAt[1] >= seatsAt[1] + seats.getHeight());

        driver.step("click tv_follow");
        // A save with an empty description must be refused with the toast checked here, and the
        // lead's history must stay empty on the server.
        driver.step("click top_right_text");
        assertEquals("qingshurumiaoshuxinxi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, clue("101").getAsJsonArray("history").size());

        driver.step("type et_desc Asked for a tasting visit");
        driver.step("click top_right_text");
        // The first history entry is taken as the new follow-up, and its JSON only has to contain
        // the typed text somewhere, whatever field holds it.
        JsonObject entry = clue("101").getAsJsonArray("history").get(0).getAsJsonObject();
        assertTrue(entry.toString(), entry.toString().contains("Asked for a tasting visit"));
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given
     * string, or null when none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Linear scan of the server's live "clues" rows by id, so the result reflects edits made by
     * the app; an unknown id fails the test.
     */
    private JsonObject clue(String id) {
        for (JsonElement e : CrmServer.get().table("clues")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lead " + id);
    }
}
