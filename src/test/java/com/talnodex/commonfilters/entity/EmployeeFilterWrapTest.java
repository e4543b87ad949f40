/*
 * Builds a filter screen holding one selector filter, opens its tree picker, picks by search and
 * checks the codes that come back. The first test also reads the picker's own result and checks
 * the picked row's type. The second test picks twice in the same picker and expects the department
 * and the person in separate lists. Both log in against the stub server with the shared step file
 * first.
 */
package com.talnodex.commonfilters.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

/** The filter screen's follower filter picks departments or people through the tree data picker (type 39) and hands their codes back. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeFilterWrapTest {

    @Test
    public void thePickedFollowerComesBackAmongTheFilterValues() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // The result read at the end is looked up under key 0, the same number given here.
        SelectFilterData followers = new SelectFilterData(0);
        followers.setTitle("Followers");
        FilterState state = new FilterState();
        List<FilterData> data = new ArrayList<FilterData>();
        data.add(followers);
        state.setData(data);
        // Started for a result (request code 5) from the top activity, so the filter screen has a
        // caller to return to.
        CommonFilterActivity.startForResult(driver.top(), state, 5);
        // Lets the newly started screen come up before it is taken as the top activity.
        driver.step("wait");
        Activity filters = driver.top();

        driver.step("click rl_selector");
        // The selector row opens the list-and-search picker, not an inline list.
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);
        driver.step("type et_search Sup");
        driver.step("row rv_vertical 0");
        // Held before confirming, because afterwards the filter screen is back on top and the
        // picker's result would be out of reach.
        Activity picker = driver.top();
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Support"));
        // a department comes back as one (type "0")
        assertEquals("0", ((List<OrgTreeResult>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(ListAndSearchDataPickerActivity.RESULT_KEY)).get(0).getType());
        driver.step("click btn_confirm");

        Map<Integer, Map<String, Object>> result = (Map<Integer, Map<String, Object>>)
                shadowOf(filters).getResultIntent().getSerializableExtra("result");
        // A picked department comes back under "deptCodes", as a one-element list.
        assertEquals(Arrays.asList("d2"), result.get(0).get("deptCodes"));
    }

    @Test
    public void aDepartmentAndAPersonPickedTogetherBothComeBack() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        FilterState state = new FilterState();
        // No title is set here; the filter works without one.
        state.setData(new ArrayList<FilterData>(Arrays.asList(new SelectFilterData(0))));
        CommonFilterActivity.startForResult(driver.top(), state, 5);
        driver.step("wait");
        Activity filters = driver.top();

        driver.step("click rl_selector");
        driver.step("type et_search Sup");
        driver.step("row rv_vertical 0");
        // A second search keeps the first pick, so both rows are checked when confirming.
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        driver.step("click btn_confirm");

        Map<Integer, Map<String, Object>> result = (Map<Integer, Map<String, Object>>)
                shadowOf(filters).getResultIntent().getSerializableExtra("result");
        assertEquals(Arrays.asList("d2"), result.get(0).get("deptCodes"));
        // The person goes into "empCodes", apart from the department in "deptCodes".
        assertEquals(Arrays.asList("e2"), result.get(0).get("empCodes"));
    }
}
