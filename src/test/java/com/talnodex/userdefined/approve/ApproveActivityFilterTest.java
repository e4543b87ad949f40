/*
 * Opens the CRM approvals list as e1 with two approvals from e2 that differ only in status, "0"
 * and "1". It then checks a status in the common filter screen and confirms. After that the list
 * must hold only the status "1" approval. server is assigned inside the test so that tearDown can
 * remove the examines table afterwards.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The approvals list's filter: the approvals of the checked status replace the list. */
@RunWith(RobolectricTestRunner.class)
public class ApproveActivityFilterTest {

    private CrmServer server;

    @After
    public void tearDown() {
        server.store.remove("examines");
    }

    @Test
    public void theFilterListsTheApprovalsOfTheCheckedStatus() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEmpCode("e1");
        server.table("examines").add(instance("x1", "0", "Contract approval"));
        server.table("examines").add(instance("x2", "1", "Discount approval"));
        AppDriver driver = new AppDriver();
        // Before any filter is applied, the status "0" approval is listed.
        driver.step("open com.talnodex.hqcrm.home.ui.CrmApproveActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Contract approval"));

        driver.step("click tv_filter");
        assertTrue(driver.top() instanceof CommonFilterActivity);
        // The quoted step clicks the filter option by its shown label. After btn_confirm the list
        // is replaced with the approvals of the checked status, here only x2.
        driver.step("click \"yitongguo\"");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Discount approval"));
        assertFalse(driver.lastTexts.contains("Contract approval"));
    }

    /**
     * Builds the record by concatenation, so name must not contain quotes. createTime is a fixed
     * epoch-millisecond string and the form list is empty, because only the template name is
     * listed.
     */
    private static JsonObject instance(String detailId, String status, String name) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-examine\",\"templateType\":\"3\","
                + "\"status\":\"" + status + "\",\"empCode\":\"e2\",\"empName\":\"e2\",\"approver\":\"e1\",\"createTime\":\"1700000000000\","
                + "\"summary\":{\"template\":{\"name\":\"" + name + "\"},\"view\":{\"forms\":[]}}}").getAsJsonObject();
    }
}
