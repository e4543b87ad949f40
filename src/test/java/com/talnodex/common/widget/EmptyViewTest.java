package com.talnodex.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The empty view shows its message and hint only while they have text. */
@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    @Test
    public void messageAndHintShowOnlyWithText() {
        EmptyView emptyView = new EmptyView(RuntimeEnvironment.getApplication());
        TextView msgView = (TextView) emptyView.getChildAt(1);
        TextView hintView = (TextView) emptyView.getChildAt(2);
        assertEquals(View.GONE, msgView.getVisibility());
        assertEquals(View.GONE, hintView.getVisibility());

        emptyView.setMsg("no records");
        emptyView.setHint("pull to refresh");
        assertEquals(View.VISIBLE, msgView.getVisibility());
        assertEquals("no records", msgView.getText().toString());
        assertEquals(View.VISIBLE, hintView.getVisibility());

        emptyView.setMsg("");
        emptyView.setHint(null);
        assertEquals(View.GONE, msgView.getVisibility());
        assertEquals(View.GONE, hintView.getVisibility());
    }
}
