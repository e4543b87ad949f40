/*
 * Holds its own copy of the places and one selected index, where -1 means none. Rows use the
 * platform two-line layout, and the selected row is marked through its activated state.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The places around a point of a map screen: each row shows the place's name and address; the
 * selected row is marked.
 */
public class PoiAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PointInfo> points = new ArrayList<PointInfo>();
    private int selected = -1;

    public PoiAdapter(Context context, List<PointInfo> points) {
        this.inflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list do not change the rows; a null
        // list throws here.
        this.points.addAll(points);
    }

    public void setData(List<PointInfo> data) {
        points.clear();
        points.addAll(data);
        // Clears the selection, because the old index would point at a different place in the new
        // data.
        selected = -1;
        notifyDataSetChanged();
    }

    public void clear() {
        setData(new ArrayList<PointInfo>());
    }

    public void select(int position) {
        // There is no range check; an index outside the rows just marks no row.
        selected = position;
        notifyDataSetChanged();
    }

    public PointInfo getPointInfo(int position) {
        return points.get(position);
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return getPointInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PointInfo point = points.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(point.getPoiName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(point.getAddress());
        // Set on every bind, because recycled views keep their activated state; how it looks
        // depends on the row's background.
        convertView.setActivated(position == selected);
        return convertView;
    }
}
