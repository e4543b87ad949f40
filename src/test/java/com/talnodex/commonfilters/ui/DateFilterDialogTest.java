/*
 * Seeds a goal for the previous month into the stub server's goals table and logs in by replaying
 * a steps file. It then opens SaleTargetActivity and reads its table's first row, picks the
 * previous month in the date dialog and reads the row again. Only the month pick changes between
 * the two reads.
 */
package com.talnodex.commonfilters.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.DatePicker;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** A report's date button picks another month in the date dialog, and the report shows that month. */
@RunWith(RobolectricTestRunner.class)
public class DateFilterDialogTest {

    @After
    public void tearDown() {
        // Clears the global RxJava error handler so that a handler left in place does not carry
        // into later tests.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void thePickedMonthIsReported() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Calendar.add also rolls the year, so a run in January seeds December of the year before.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 10);
        lastMonth.add(Calendar.MONTH, -1);
        // Li Lei (Sales) had a goal of 20000 and two orders last month and has none this month.
        server.table("goals").add(JsonParser.parseString("{\"empCode\":\"e1\",\"month\":\""
                + new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()) + "\",\"goalAmount\":\"20000\",\"goalOrderCount\":\"2\"}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.report.ui.SaleTargetActivity");
        // With no goal this month, every column of the total row is zero.
        assertEquals("[0%, 0, 0]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());

        driver.step("click tv_top_right");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 1);
        // The positive button confirms the pick, and the wait lets the report reload.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.step("wait");
        // the total row: attainment, amount back, goal (in ten thousands)
        assertEquals("[0%, 0, 2]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());
    }
}
