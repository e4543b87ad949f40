package com.talnodex.widget.ptrListview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Pull to refresh tells the listener until refreshComplete; the last row asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class PullAndLoadMoreTest {

    private int refreshes;
    private int loads;

    @Test
    public void pullDownRefreshesUntilRefreshComplete() {
        PtrClassicDefaultFrameLayout frame = new PtrClassicDefaultFrameLayout(RuntimeEnvironment.getApplication());
        frame.addView(new ListView(RuntimeEnvironment.getApplication()));
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        frame.setOnRefreshListener(new PtrFrameLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                refreshes++;
            }
        });

        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(1, refreshes);
        assertTrue(frame.isRefreshing());

        frame.refreshComplete();
        assertFalse(frame.isRefreshing());
        frame.autoRefresh();
        assertEquals(2, refreshes);

        frame.refreshComplete();
        frame.setPullRefreshEnable(false);
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_MOVE, 100, 500, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(2, refreshes);
    }

    @Test
    public void reachingTheLastRowLoadsMoreOncePerPageWhileThereIsMore() {
        ClassicLoadMoreListView list = new ClassicLoadMoreListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setOnMoreRefreshListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });

        // A scroll listener the screen sets is told the scrolling; loading more goes on.
        final int[] scrolls = {0};
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrolls[0]++;
            }
        });

        list.onScroll(list, 0, 2, 4);
        assertEquals(0, loads);
        assertEquals(1, scrolls[0]);
        list.onScroll(list, 1, 3, 4);
        assertEquals(1, loads);
        list.onScroll(list, 1, 3, 4);
        assertEquals(1, loads);

        list.setHasMore(true);
        list.onScroll(list, 1, 3, 4);
        assertEquals(2, loads);

        list.setHasMore(false);
        list.onScroll(list, 1, 3, 4);
        assertEquals(2, loads);
    }
}
