package com.talnodex.im.contact_member;

import android.content.Context;
import android.widget.ListView;

/**
 * Lets a long list be dragged quickly by its scroll thumb.
 */
public class ListFastScroller {

    public void setup(Context context, ListView listView) {
        listView.setFastScrollEnabled(true);
    }
}
