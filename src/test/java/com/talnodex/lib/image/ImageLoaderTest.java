package com.talnodex.lib.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A missing picture shows the default image instead. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void anEmptyAddressShowsTheDefaultImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageLoader.with(activity).load("").defaultImage(R.drawable.avatar_default_1).circle().into(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.avatar_default_1, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
