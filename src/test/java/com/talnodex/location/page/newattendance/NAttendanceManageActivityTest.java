/*
 * Exercises NAttendanceManageActivity against the server started in setUp. The tests cover a
 * fixed-shift sign-in for employee e1 with its stored fields and shown time, a flexible-hours
 * sign-in and sign-out for e2 reached from the home page's work grid, and the camera opened for a
 * sign-in photo. setUp grants the location permissions and gives the GPS provider a last-known
 * fix. The employee code is process-wide, so it is restored in tearDown.
 */
package com.talnodex.location.page.newattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.camera.CameraActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The attendance screen shows the day's shifts from the rule; a sign-in at the head office is kept
 * for the first shift with the address the device's geocoder gives, and shown; and signing in again asks before overwriting. */
@RunWith(RobolectricTestRunner.class)
public class NAttendanceManageActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    /**
     * Holds the employee code found before the test, so tearDown can put it back.
     */
    private String empCode;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        empCode = UserInfo.getUserInfo().getEmpCode();
        UserInfo.getUserInfo().setEmpCode("e1");
        // The granted permissions and an enabled GPS provider with a last-known fix give the
        // screen a position. The fix uses the same coordinates the sign-in test gives the driver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9092);
        fix.setLongitude(116.3974);
        // Stamped with the current time, so the fix is no older than the test.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void signsInForTheFirstShift() throws Exception {
        // The step's text after the coordinates is "Tiananmen East Chang'an Avenue, Beijing". The
        // stored address is expected to be "East Chang'an Avenue, Beijing", without the leading
        // Tiananmen.
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        // Morning and Afternoon are the shift names expected for e1. The first assertion prints
        // every shown text if it fails.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Morning"));
        assertTrue(driver.lastTexts.contains("Afternoon"));

        driver.step("click sign_force");
        driver.step("click sign_setup_sign_button");
        assertEquals(1, server.table("attendanceSigns").size());
        JsonObject sign = server.table("attendanceSigns").get(0).getAsJsonObject();
        assertEquals("e1", sign.get("empCode").getAsString());
        assertEquals("0", sign.get("signType").getAsString());
        // b1 is the time bucket the sign is expected under, the first shift's.
        assertEquals("b1", sign.get("timeBucketCode").getAsString());
        assertEquals("East Chang'an Avenue, Beijing", sign.get("address").getAsString());
        // The screen's own formatTime renders the stored sign time. A shown text only has to start
        // with it, so the label may carry more after the time.
        String shown = NAttendanceManageActivity.formatTime(sign.get("signTime").getAsLong());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.stream().anyMatch(t -> t.startsWith(shown)));

        // A second sign-in must ask before overwriting. The confirmation text shows and the table
        // still holds one record, so nothing is stored before the user answers.
        driver.step("click resign");
        driver.step("click sign_setup_sign_button");
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.shifoufugaiyiyouqiandaojilu)));
        assertEquals(1, server.table("attendanceSigns").size());
    }

    @Test
    public void flexibleHoursSignInAndOutFromTheWorkTab() throws Exception {
        // e2 replaces the e1 set in setUp. The screen is then expected to show an 8-hour flexible
        // duration.
        UserInfo.getUserInfo().setEmpCode("e2");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=HomePageFragment");
        GridView work = (GridView) driver.top().findViewById(R.id.gv_work);
        // Finds the index of the work grid's child that shows the text kaoqin. shows() fails the
        // test once the index runs past the last child.
        int kaoqin = 0;
        while (!shows(work.getChildAt(kaoqin), "kaoqin")) {
            kaoqin++;
        }
        // getChildAt counts from the first visible row, so the row step adds
        // getFirstVisiblePosition. For example, first visible position 3 and child 2 give row 5.
        driver.step("row gv_work " + (work.getFirstVisiblePosition() + kaoqin));
        assertTrue(driver.top() instanceof NAttendanceManageActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(StringResolver.getString(R.string.flexible_attendance_duration_in_hour, 8)));

        driver.step("click sign_force");
        driver.step("click sign_setup_sign_button");
        driver.step("click \"force_attendance_out\"");
        driver.step("click sign_setup_sign_button");
        // The second record, at index 1, is the sign-out, stored after the sign-in.
        assertEquals(2, server.table("attendanceSigns").size());
        assertEquals("1", server.table("attendanceSigns").get(1).getAsJsonObject().get("signType").getAsString());
    }

    @Test
    public void theSignInPhotoOpensTheCamera() throws Exception {
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click sign_force");
        driver.step("click sign_setup_sign_image");
        assertTrue(driver.top() instanceof CameraActivity);
    }

    /** Whether the work item (or one of its views) shows this text; past the last item the test fails. */
    private static boolean shows(View item, String text) {
        // A null item means getChildAt ran past the last child, so the caller's search loop ends
        // with a failure instead of running on.
        if (item == null) {
            throw new AssertionError("the work tab shows no " + text);
        }
        // contentEquals compares the characters of the shown CharSequence, whatever its concrete
        // type.
        if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
            return true;
        }
        if (item instanceof ViewGroup) {
            // Searches depth-first, so a match anywhere below the item counts.
            for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
                View child = ((ViewGroup) item).getChildAt(i);
                if (child != null && shows(child, text)) {
                    return true;
                }
            }
        }
        // False sends the caller's loop on to the next grid child.
        return false;
    }
}
