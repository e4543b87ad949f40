package com.talnodex.hqcrm.crmcommon.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Maps a position of the RecyclerView to the index in an inner adapter's items. Wrapping
 * adapters that add rows before the inner ones override it; the plain mapping keeps the position.
 */
public class AdapterPositionMapper {

    public int mapPosition(int position, RecyclerView.Adapter innerAdapter) {
        return position;
    }
}
