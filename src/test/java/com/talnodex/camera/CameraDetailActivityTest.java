/*
 * Builds the camera detail activity with one image path and checks that its pager has exactly one
 * page. Both the adapter count and the pager's laid-out children must equal 1.
 */
package com.talnodex.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera detail screen shows the one picture whose file it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDetailActivityTest {

    @Test
    public void theGivenPictureIsTheOnlyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDetailActivity.class);
        intent.putExtra("imgfilepath", "/sdcard/DCIM/sign_photo.jpg");
        // setup() runs create, start, postCreate, resume and visible, so the pager has added its
        // page view by the time getChildCount is read.
        CameraDetailActivity activity = Robolectric.buildActivity(CameraDetailActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_images);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
    }
}
