package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a pick list loaded from the server: each item's name with a check mark, shown when the
 * item is checked. In multi-select the mark is a box that every row has.
 */
public class NetDataAdapter extends BaseAdapter {

    private final Context context;
    private final List<ItemModel> data = new ArrayList<ItemModel>();
    private boolean multiSelect;
    private String keyword;

    public NetDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ItemModel> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    public void addData(List<ItemModel> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public List<ItemModel> getData() {
        return data;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /** The keyword being typed; the list itself changes only when the next search ends. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_net_data, parent, false);
        ItemModel item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_net_data_name)).setText(item.getName());
        ImageView check = (ImageView) view.findViewById(R.id.single_check);
        check.setVisibility(multiSelect || item.isChecked() ? View.VISIBLE : View.GONE);
        check.setSelected(item.isChecked());
        return view;
    }
}
