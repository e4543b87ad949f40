package com.talnodex.visit.widget.swipetoloadlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pulling the list down refreshes, pulling it up at its end loads more; false ends each. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToLoadLayoutTest {

    private SwipeToLoadLayout layout;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        layout = new SwipeToLoadLayout(RuntimeEnvironment.getApplication());
        layout.addView(new RecyclerView(RuntimeEnvironment.getApplication()));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    private void drag(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            float y = fromY + (toY - fromY) * step / 5;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndSetRefreshingFalseEndsIt() {
        drag(100, 500);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());

        // While refreshing, another pull starts nothing.
        drag(100, 500);
        assertEquals(1, refreshes);

        layout.setRefreshing(false);
        assertFalse(layout.isRefreshing());
        drag(100, 500);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullUpAtTheEndLoadsMoreAndSetLoadingMoreFalseEndsIt() {
        drag(700, 300);
        assertEquals(1, loads);
        assertTrue(layout.isLoadingMore());
        assertEquals(0, refreshes);

        layout.setLoadingMore(false);
        assertFalse(layout.isLoadingMore());
    }

    @Test
    public void shortPullsAndDisabledDirectionsStartNothing() {
        drag(100, 130);
        layout.setLoadMoreEnabled(false);
        drag(700, 300);
        layout.setLoadingMore(true);
        layout.setRefreshEnabled(false);
        drag(100, 500);
        layout.setRefreshing(true);
        assertEquals(0, refreshes);
        assertEquals(0, loads);
    }
}
