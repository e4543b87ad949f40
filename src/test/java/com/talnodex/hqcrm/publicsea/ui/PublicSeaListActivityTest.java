package com.talnodex.hqcrm.publicsea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** The public pool list's sort label shows the current sort; its tap opens the drawer of sorts, and a
 * sort tapped there orders the pool's customers anew; its filter's groups narrow the list. */
@RunWith(RobolectricTestRunner.class)
public class PublicSeaListActivityTest {

    private final AppDriver driver = new AppDriver();

    private String sortLabel() {
        return ((TextView) driver.top().findViewById(R.id.clue_tv_sort)).getText().toString();
    }

    @Test
    public void aSortPickedInTheDrawerReordersThePool() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("click tv_public_sea");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        driver.step("click top_right_text");
        driver.step("click \"West pool\"");
        driver.step("click \"queding\"");
        assertEquals("clue_sort_mode_recommend", sortLabel());
        assertTrue(driver.lastTexts.indexOf("Willow Paper") < driver.lastTexts.indexOf("Yarrow Print"));

        driver.step("click clue_tv_sort");
        assertTrue(driver.lastTexts.contains("chuangjianshijian"));
        driver.step("click \"chuangjianshijian\"");
        assertEquals("chuangjianshijian", sortLabel());
        // the newest created first
        assertTrue(driver.lastTexts.indexOf("Yarrow Print") < driver.lastTexts.indexOf("Willow Paper"));
    }

    /** docs/steps-public-pool-filters.txt: the taken customers, taken and not with a level, and an
     * area, each confirmed choice narrowing the pool's list. */
    @Test
    public void theFilterGroupsNarrowThePool() throws Exception {
        CrmServer.startForApp();
        List<String> pools = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-public-pool-filters.txt"))) {
            driver.step(line);
            if (line.equals("click \"queding\"") && driver.top() instanceof PublicSeaListActivity) {
                pools.add(driver.lastTexts.contains("Willow Paper") + " " + driver.lastTexts.contains("Yarrow Print"));
            }
        }
        // West pool chosen, then taken (Willow Paper), Bronze (Yarrow Print), Ningbo (Willow Paper)
        assertEquals("[true true, true false, false true, true false]", pools.toString());
    }
}
