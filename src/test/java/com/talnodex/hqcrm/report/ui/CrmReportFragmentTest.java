package com.talnodex.hqcrm.report.ui;

import android.app.Dialog;
import android.widget.ListView;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.mgm.R;
import com.talnodex.sync.model.task.FunctionAuthorityTask;
import com.talnodex.sync.model.task.ModuleAuthorityTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CrmReportFragmentTest {

    @Test
    public void theReportTabListsTheSubscribedReportsAndOpensOne() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
        // The authorities as the sync after login loads them.
        new ModuleAuthorityTask(RuntimeEnvironment.getApplication(), "module").run();
        new FunctionAuthorityTask(RuntimeEnvironment.getApplication(), "function").run();

        // The report tab (the home page's first row also offers a "baobiao" entry).
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=CrmReportFragment");
        driver.step("click \"zhidaole\""); // the tab's first-visit guide covers it until the user closes it
        ListView list = (ListView) driver.top().findViewById(R.id.report_lsv);
        List<String> types = new ArrayList<>();
        // The first row is the list's header.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            types.add(((ReportType) list.getAdapter().getItem(i)).getType());
        }
        // The reports the user holds the authority of, in their order.
        assertEquals("[6, 1, 7, 10, 3, 8, 9, 13, 12, 500, 501, 502, 503, 506, 507, 508, 509, 510, 511, 512, 513]", types.toString());

        driver.step("row report_lsv 13");
        assertEquals(SaleFunnelActivity.class, driver.top().getClass());
    }
}
