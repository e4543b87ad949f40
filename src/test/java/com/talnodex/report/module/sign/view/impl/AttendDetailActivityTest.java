package com.talnodex.report.module.sign.view.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.CrmServer;

/** An employee's attendance detail lists that employee's shifts of the day with their sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class AttendDetailActivityTest {

    private static JsonObject shift(String empCode, String date, String title, int signs) {
        JsonObject shift = new JsonObject();
        shift.addProperty("empCode", empCode);
        shift.addProperty("date", date);
        shift.addProperty("title", title);
        JsonArray records = new JsonArray();
        for (int i = 0; i < signs; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("planTime", "09:00");
            records.add(record);
        }
        shift.add("records", records);
        return shift;
    }

    @Test
    public void theShiftsOfTheEmployeeAreListed() throws Exception {
        CrmServer server = CrmServer.startForApp();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        server.table("empAttendance").add(shift("e1", today, "Morning", 2));
        server.table("empAttendance").add(shift("e1", today, "Afternoon", 1));
        server.table("empAttendance").add(shift("e2", today, "Night", 1));
        server.table("empAttendance").add(shift("e1", "2020-01-01", "Old", 1));
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.report.module.sign.view.impl.AttendDetailActivity empCode=e1");
        assertTrue(driver.lastTexts.contains("Morning: 2 sign-ins"));
        assertTrue(driver.lastTexts.contains("Afternoon: 1 sign-ins"));
        assertFalse(driver.lastTexts.contains("Night: 1 sign-ins"));
        assertFalse(driver.lastTexts.contains("Old: 1 sign-ins"));
    }
}
