/*
 * Drives the app from its start screen through the login steps, then taps each bottom tab in turn.
 * For each tab it checks four things: the tab is selected, its text colour differs from another
 * tab's, exactly one fragment is visible, and that fragment shows some non-empty text. shownTexts
 * walks the view tree to gather the text a user could actually see.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** From the start to the main screen: each tab, tapped on the bar, reads as the open one and shows its fragment, none of them blank. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Test
    public void startLogsInToTheMainScreenAndEachTabShows() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the steps file is one driver command, run in order; the path is relative,
        // so it resolves against the working directory the tests run in.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        assertEquals(MainFragmentActivity.class, driver.top().getClass());
        FragmentActivity main = (FragmentActivity) driver.top();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        assertTrue(tabs.getChildCount() > 0);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            driver.step("click main_tab " + i); // as a finger reaches it on the bar
            // Lets work queued by the tap settle before lastTexts is read for the guide label.
            driver.step("wait");
            if (driver.lastTexts.contains("zhidaole")) {
                driver.step("click \"zhidaole\""); // a tab's first-visit guide covers it until the user closes it
            }
            assertTrue(tabs.getChildAt(i).isSelected());
            // The open tab is compared with the next one, wrapping around: with 4 tabs and i = 3,
            // (3 + 1) % 4 = 0 compares it with the first tab; this needs at least two tabs, since
            // with one the index points back to the same tab.
            assertNotEquals("the open tab reads as the others", ((TextView) tabs.getChildAt(i)).getCurrentTextColor(),
                    ((TextView) tabs.getChildAt((i + 1) % tabs.getChildCount())).getCurrentTextColor());
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    // Fails as soon as a second visible fragment turns up, so exactly one fragment
                    // may be visible per tab.
                    assertEquals(null, shown);
                    shown = fragment;
                }
            }
            assertNotNull("tab " + i + " shows no fragment", shown);
            assertNotNull(shown.getView());
            assertFalse("tab " + i + " is blank", shownTexts(shown.getView()).isEmpty());
        }
    }

    /**
     * Collects texts depth-first in child order. A TextView (buttons included, as they extend it)
     * adds its text only if it is shown and non-empty. Any other ViewGroup is walked through its
     * children. Views of any other kind add nothing.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so text under a hidden
        // container is skipped even though that container is still walked.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
