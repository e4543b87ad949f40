/*
 * Logs into the stub CRM server as a user stripped of the customer function, opens the customer
 * list's filter screen and picks a department through the search picker. It then reads the filter
 * screen's result intent and checks the department entry. The picker's selection is static, so it
 * is cleared after the test.
 */
package com.talnodex.commonfilters.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** The all-customers list (shown to a user without the customer function) filters by the owning
 * department, picked through the tree data picker (type 38), and hands the picked codes back. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentFilterWrapTest {

    @After
    public void tearDown() {
        // Clears any RxJava error handler left in place, so the next test starts with RxJava's
        // default.
        RxJavaPlugins.setErrorHandler(null);
        // The picker keeps its selection in static state, which would otherwise leak into later
        // tests.
        DataPickerHelper.clearSelection();
    }

    @Test
    public void thePickedDepartmentComesBackAmongTheFilterValues() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonArray functions = server.table("functionAuthorities");
        // Walks backwards so that removing an entry never shifts an entry not yet checked; every
        // F_CUSTOMER row is removed before login reads the table.
        for (int i = functions.size() - 1; i >= 0; i--) {
            if ("F_CUSTOMER".equals(functions.get(i).getAsJsonObject().get("code").getAsString())) {
                functions.remove(i);
            }
        }
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("click tv_filter");
        Activity filters = driver.top();
        assertTrue(filters instanceof CommonFilterActivity);
        // The owning-department group label must be on the filter screen before its picker is
        // opened.
        assertTrue(driver.lastTexts.contains("guishubumen"));

        // Open the picker, search "Sup", check the first match and confirm; the row then shows the
        // picked name.
        driver.step("click rl_selector");
        driver.step("type et_search Sup");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Support"));
        // The second confirm closes the filter screen and sets its result.
        driver.step("click btn_confirm");

        Map<Integer, Object> result = (Map<Integer, Object>) shadowOf(filters).getResultIntent().getSerializableExtra("result");
        Map<String, Object> department = null;
        // The result is keyed by filter index; the department entry is found as the map holding
        // the selected-codes key, so its index does not matter. If more than one map matches, the
        // last one wins.
        for (Object values : result.values()) {
            if (values instanceof Map && ((Map) values).containsKey(DepartmentFilterWrap.RESULT_SELECTED_CODES)) {
                department = (Map<String, Object>) values;
            }
        }
        assertEquals(Arrays.asList("d2"), department.get(DepartmentFilterWrap.RESULT_SELECTED_CODES));
        // Sub-departments are included, though the test never sets this.
        assertEquals(true, department.get(DepartmentFilterWrap.RESULT_INCLUDE_SUB));
    }
}
