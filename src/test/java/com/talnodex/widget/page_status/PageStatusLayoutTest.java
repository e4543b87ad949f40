package com.talnodex.widget.page_status;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page status shows its layer alone; NORMAL shows the page's own content again. */
@RunWith(RobolectricTestRunner.class)
public class PageStatusLayoutTest {

    @Test
    public void statusLayerReplacesTheContentUntilNormal() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat);
        PageStatusFrameLayout layout = new PageStatusFrameLayout(context);
        TextView content = new TextView(context);
        layout.addView(content);
        // The four status layers come first, all hidden.
        assertEquals(5, layout.getChildCount());
        View emptyLayer = layout.getChildAt(0);
        View failureLayer = layout.getChildAt(1);
        assertEquals(View.GONE, emptyLayer.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        layout.setStatus(PageStatus.EMPTY);
        assertEquals(View.VISIBLE, emptyLayer.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        layout.setStatus(PageStatus.CONNECTION_FAILURE);
        assertEquals(View.GONE, emptyLayer.getVisibility());
        assertEquals(View.VISIBLE, failureLayer.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        layout.setStatus(PageStatus.NORMAL);
        assertEquals(View.GONE, failureLayer.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
