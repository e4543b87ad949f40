/*
 * Lays out the goods list screen at 480 by 800 pixels and checks that the list container gets more
 * than half of the height, so the filter bar above it leaves room for rows.
 */
package com.talnodex.goods.page.list;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods list gets the screen below the filter bar, so its rows can show. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListLayoutTest {

    @Test
    public void theListFillsTheRestOfTheScreen() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.goods.page.list.GoodsListActivity");
        View root = driver.top().getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed size, so getHeight returns a
        // real value to compare with 400, half of the 800 given.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View list = driver.top().findViewById(R.id.fl_list_container);
        assertTrue("list height " + list.getHeight(), list.getHeight() > 400);
    }
}
