/*
 * Opens LocationAlertActivity with four alert types and checks each one's title and the visibility
 * of its setting link. open() builds each screen from an intent carrying the type and a no-trace
 * minute count, and text() reads a view's text back.
 */
package com.talnodex.location.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location alert tells why the location record stopped: a low battery, no trace for some
 * minutes, or the network; the settings link only shows for other alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAlertActivityTest {

    @Test
    public void eachAlertTypeShowsItsReason() {
        LocationAlertActivity battery = open(10004, 15);
        assertEquals(StringResolver.getString(R.string.nindeshoujidianliangguodi), text(battery, R.id.title));
        assertEquals(View.GONE, battery.findViewById(R.id.setting).getVisibility());

        LocationAlertActivity noTrace = open(10007, 30);
        // The title is formatted with the intent's minute count as text, so 30 minutes gives the
        // string filled with "30".
        assertEquals(StringResolver.getString(R.string.ninyijing15fenwuguiji, "30"), text(noTrace, R.id.title));

        LocationAlertActivity offline = open(10006, 15);
        assertEquals(StringResolver.getString(R.string.dingweijiluyilixian), text(offline, R.id.title));

        // 10001 is none of the three types checked above, and for it the setting link is expected
        // visible, against GONE for the battery alert.
        LocationAlertActivity other = open(10001, 15);
        assertEquals(View.VISIBLE, other.findViewById(R.id.setting).getVisibility());
    }

    private static LocationAlertActivity open(int type, int noTraceMinutes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationAlertActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key_no_trace_time", noTraceMinutes);
        // setup() runs the activity through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(LocationAlertActivity.class, intent).setup().get();
    }

    private static String text(LocationAlertActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
