/*
 * Drives the picture picker and the picture pager as Robolectric activities. The first test starts
 * the picker with a limit of two and two preset paths, picks one grid cell, presses done and reads
 * the result intent. The second has a plain activity start the pager, then builds the pager from
 * the intent that was recorded.
 */
package com.talnodex.picselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Pictures are picked up to the allowed count and handed back as "all_path"; the pager shows them. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    @Test
    public void picksUpToTheMostAndHandsBackAllPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class);
        // MOST_IMAGE_NUM caps the pick at two, which the done label shows as the denominator in
        // "Done (1/2)".
        intent.putExtra("MOST_IMAGE_NUM", 2);
        intent.putExtra("SELECT_IMAGE_PATHS", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"});
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_images);
        // Runs pending main-looper work, so the grid is filled before a cell is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 is expected to map to /sdcard/b.jpg, the second path passed in, as the result
        // below shows; the label then counts one pick.
        grid.performItemClick(null, 0, 0);
        assertEquals("Done (1/2)", ((TextView) activity.findViewById(R.id.tv_done)).getText().toString());
        activity.findViewById(R.id.tv_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // all_path holds the chosen paths as an array, and getSelectedPath reads a single path
        // from the same intent.
        assertArrayEquals(new String[]{"/sdcard/b.jpg"}, result.getStringArrayExtra("all_path"));
        assertEquals("/sdcard/b.jpg", ImageSelectorActivity.getSelectedPath(result));
    }

    @Test
    public void pagerStartsAtTheGivenPicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for the pager on three URLs at index 1. The start goes through
        // startActivityForResult, so the intent is read back from the caller's shadow.
        ImagePagerActivity.start(caller, 3, Arrays.asList("http://x/1.png", "http://x/2.png", "http://x/3.png"), 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();

        // Index 1 is zero-based, so the indicator shows it as the second of three, "2/3".
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vp_images)).getCurrentItem());
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_indicator)).getText().toString());
    }
}
