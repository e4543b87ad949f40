package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.clue.presenter.ClueListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

/** Lead management leads to the lead pools, the lead follow-up limit and the lead protection rule;
 * the lead pools' and the subordinates' lead filters narrow their lists. */
@RunWith(RobolectricTestRunner.class)
public class CRMClueManageUITest {

    @Test
    public void leadSettingsOpenFromLeadManagement() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMClueManageUI");

        driver.step("click tv_clue_pool_setting");
        assertEquals(PublicSeaSettingActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiansuochishezhi") && driver.lastTexts.contains("East pool"));
        driver.step("click top_right_text");
        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("qingtianxiexiansuochimingcheng"));
        driver.step("back");
        driver.step("back");
        driver.step("back");

        driver.step("click tv_clue_limit");
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiansuogenjinshangxianshezhi"));
        driver.step("back");

        driver.step("click tv_clue_protect_rules");
        assertEquals(CustomerProtectDaysActivity.class, driver.top().getClass());
    }

    /** docs/steps-lead-pool-filters.txt: a source, the leads not taken and the leads entered today,
     * each confirmed choice narrowing the lead pool's list. */
    @Test
    public void theLeadPoolFilterGroupsNarrowThePool() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<String> pools = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-lead-pool-filters.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
            if (line.equals("click \"queding\"")) {
                pools.add(driver.lastTexts.contains("Wang Fang") + " " + driver.lastTexts.contains("Li Qiang"));
            }
        }
        // Trade fair (Wang Fang), not taken (Li Qiang), entered today (Wang Fang)
        assertEquals("[true false, false true, true false]", pools.toString());
    }

    /** An enterprise whose users hold no lead function sees the subordinates' leads, whose people
     * filter (as its picker hands the codes on) keeps the leads those people or departments follow. */
    @Test
    public void theSubordinatesLeadsFollowThePeopleChosen() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonArray functions = server.table("functionAuthorities");
        for (int i = functions.size() - 1; i >= 0; i--) {
            if ("F_CLUE".equals(functions.get(i).getAsJsonObject().get("code").getAsString())) {
                functions.remove(i);
            }
        }
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("click \"xiansuochi\"");
        ClueListPresenter subordinates = null;
        for (Fragment fragment : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && "type_subordinate".equals(fragment.getArguments().getString("key_type"))) {
                subordinates = ReflectionHelpers.getField(fragment, "presenter");
            }
        }
        // Li Lei's and the subordinates' lists each show his lead Wang Fang
        assertEquals(2, Collections.frequency(driver.lastTexts, "Wang Fang"));
        subordinates.onFilterChanged(people("e2"));
        driver.step("wait");
        assertEquals(1, Collections.frequency(driver.lastTexts, "Wang Fang"));
        subordinates.onFilterChanged(people("d1"));
        driver.step("wait");
        assertEquals(2, Collections.frequency(driver.lastTexts, "Wang Fang"));
    }

    private static Map<Integer, Object> people(String code) {
        Map<String, Object> picked = new HashMap<>();
        picked.put("select", new ArrayList<>(Collections.singletonList(code)));
        Map<Integer, Object> filter = new HashMap<>();
        filter.put(1542, picked);
        return filter;
    }
}
