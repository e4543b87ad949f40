/*
 * Drives the sale comparison report through the app's own screens against CrmServer, whose
 * receiptRecords table each test fills before logging in and opening the activity, so every figure
 * the screen shows comes from those rows. The first test reads the FormView cells and the
 * best-month label, and the second taps the trend line and checks the detail screen it opens. Each
 * test starts its own server, and tearDown clears the global RxJava error handler afterwards.
 */
package com.talnodex.hqcrm.report.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SaleCompareActivityTest {

    /**
     * Clearing the RxJava error handler after every test keeps a handler installed during one test
     * from catching errors raised in the next.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Builds one receipt row: payee code, price as a quoted string and date as a bare
     * epoch-millisecond number, the same shape as the receipt rows seeded in the other report
     * tests.
     */
    private static String receipt(String empCode, String amount, long time) {
        return "{\"payee\":{\"code\":\"" + empCode + "\"},\"receiptsPrice\":\"" + amount + "\",\"receiptsDate\":" + time + "}";
    }

    @Test
    public void comparesThisMonthsReceiptsWithLastMonthAndTheBestMonth() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        // Moving to the first of the month before stepping back keeps each seeded date inside its
        // month; after both steps `day` holds the month before last, which the best-month
        // assertion below reads again.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1);
        long lastMonth = day.getTimeInMillis();
        day.add(Calendar.MONTH, -1);
        long monthBefore = day.getTimeInMillis();
        // Sales: 3000 this month, 2000 last month, 8000 the month before; Support: nothing.
        server.table("receiptRecords").add(JsonParser.parseString(receipt("e1", "3000", now)));
        server.table("receiptRecords").add(JsonParser.parseString(receipt("e1", "2000", lastMonth)));
        server.table("receiptRecords").add(JsonParser.parseString(receipt("e2", "8000", monthBefore)));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleCompareActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // In ten thousands: this month (with its count), per employee, last month, best month.
        assertEquals("[0.3/1dan, 0.1, 0.2, 0.8]", table.getData().get(0).toString());
        assertEquals("[0.3/1dan, 0.15, 0.2, 0.8]", table.getData().get(1).toString());
        // Support has no receipts, so every cell is zero and the count reads 0dan.
        assertEquals("[0/0dan, 0, 0, 0]", table.getData().get(2).toString());
        // The best month is the month before last.
        assertEquals(String.format("%dnian%02dyue:", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1),
                ((TextView) driver.top().findViewById(R.id.tv_best_month)).getText().toString());
    }

    @Test
    public void aTapOnTheTrendShowsItInDetail() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1);
        // Sales: 3000 this month, 2000 last month.
        server.table("receiptRecords").add(JsonParser.parseString(receipt("e1", "3000", now)));
        server.table("receiptRecords").add(JsonParser.parseString(receipt("e1", "2000", day.getTimeInMillis())));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleCompareActivity");
        // The month label is read before the tap so that the detail screen can be checked against
        // what the report showed.
        String month = ((TextView) driver.top().findViewById(R.id.tv_current_month)).getText().toString();

        View trend = driver.top().findViewById(R.id.line_view);
        long time = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (10, 10) is dispatched, with equal down and event times; the
        // assertions below require that event alone to open CompareDetailActivity.
        trend.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10, 0));
        // The wait lets the new activity start before driver.top() is read.
        driver.step("wait");
        assertEquals(CompareDetailActivity.class, driver.top().getClass());
        // The month shown on the report, and last month's line beside this month's.
        assertEquals(month, ((TextView) driver.top().findViewById(R.id.tv_current_month)).getText().toString());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.ll_last_month).getVisibility());
    }
}
