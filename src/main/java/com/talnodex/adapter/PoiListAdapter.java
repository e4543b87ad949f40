package com.talnodex.adapter;

import android.content.Context;

import com.talnodex.dao.PointInfo;

import java.util.List;

/**
 * The places around the user on the attendance screen: the rows of PoiAdapter under the names
 * that screen calls.
 */
public class PoiListAdapter extends PoiAdapter {

    private int selectedPosition = -1;

    public PoiListAdapter(Context context, List<PointInfo> points) {
        super(context, points);
    }

    @Override
    public void setData(List<PointInfo> data) {
        selectedPosition = -1;
        super.setData(data);
    }

    public PointInfo getPoint(int position) {
        return getPointInfo(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        select(position);
    }
}
