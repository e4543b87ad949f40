package com.talnodex.customer.page.detail.relatedwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The customer detail's related-work tab: the customer's running and closed projects, grouped. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRelatedWorkFragmentTest {

    /** The fragment alone: the customer bindings of the customer module. */
    private void setUp() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void groupsTheCustomersProjectsByState() throws Exception {
        setUp();
        String running = StringResolver.getString(R.string.guanlianxiangmu);
        String closed = StringResolver.getString(R.string.guidangxiangmu);
        String none = StringResolver.getString(R.string.wu);
        // c1 has a running project and a closed one; c2's project is not among them
        assertEquals(Arrays.asList(running, "Acme workshop tools", closed, "Acme spare parts"), rows("c1"));
        // c3 has none: each group shows its blank row
        assertEquals(Arrays.asList(running, none, closed, none), rows("c3"));
    }

    /** A tab taken off and put back makes its list anew, while the fragment and its rows stay. */
    @Test
    public void theGroupsShowAgainWhenTheTabsViewIsMadeAgain() throws Exception {
        setUp();
        String running = StringResolver.getString(R.string.guanlianxiangmu);
        String closed = StringResolver.getString(R.string.guidangxiangmu);
        assertEquals(Arrays.asList(running, "Acme workshop tools", closed, "Acme spare parts"), rows("c1", true));
    }

    /** The customer detail's work records follow the time picked in their filter (docs/steps-work-record-time.txt): Cedar
     * Hotels' call of today this month, its visit of a year ago last year. */
    @Test
    public void theWorkRecordsFollowTheTimePicked() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-work-record-time.txt"));
        List<String> picked = new ArrayList<>();
        for (String line : steps.subList(0, steps.indexOf("click \"jibenxinxi\""))) {
            driver.step(line);
            if (line.equals("click btn_confirm")) {
                picked.add(String.valueOf(driver.lastTexts));
            }
        }
        assertTrue(picked.get(0), picked.get(0).contains("Booked the spring menu tasting"));
        assertFalse(picked.get(0), picked.get(0).contains("Went over last year's room rates"));
        assertTrue(picked.get(1), picked.get(1).contains("Went over last year's room rates"));
        assertFalse(picked.get(1), picked.get(1).contains("Booked the spring menu tasting"));
    }

    /** Blue River Foods' schedules (its follow tab's "all schedules") list a daily repeat's ended day of today as
     * completed (docs/steps-visit-repeat-day-lists.txt). */
    @Test
    public void theCustomersSchedulesListARepeatsEndedDay() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        String visit = "{\"scheduleId\":\"r1\",\"name\":\"Blue River Foods\",\"type\":\"1\",\"startTime\":%d,\"endTime\":%1$d,"
                + "\"repeat\":{\"type\":\"1\",\"endTime\":\"\"},\"customers\":[{\"code\":\"c2\"}],\"state\":%s}";
        server.table("schedules").add(com.google.gson.JsonParser.parseString(String.format(visit, now - 24L * 3600 * 1000, "{\"code\":\"0\",\"name\":\"Not started\"}")));
        server.table("scheduleDays").add(com.google.gson.JsonParser.parseString(String.format(visit, now, "{\"code\":\"2\",\"name\":\"Completed\"}")));
        AppDriver driver = new AppDriver();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-visit-repeat-day-lists.txt"));
        for (String line : steps.subList(steps.indexOf("start"), steps.indexOf("click \"richeng\""))) {
            driver.step(line);
        }
        for (String line : steps.subList(steps.indexOf("click \"kehu\""), steps.size())) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Completed"));
    }

    private List<String> rows(String customerCode) throws Exception {
        return rows(customerCode, false);
    }

    /** With viewMadeAgain, the loaded fragment is detached and attached again before its rows are read. */
    private List<String> rows(String customerCode, boolean viewMadeAgain) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerDetail detail = new CustomerDetail();
        detail.setCode(customerCode);
        Bundle arguments = new Bundle();
        arguments.putParcelable("customer_detail", detail);
        CustomerRelatedWorkFragment fragment = new CustomerRelatedWorkFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.relative_recycler);
        for (int i = 0; i < 200 && (CrmServer.busy() || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (viewMadeAgain) {
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            list = (RecyclerView) fragment.getView().findViewById(R.id.relative_recycler);
        }
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
