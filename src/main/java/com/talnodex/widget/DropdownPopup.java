package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * The list a DropdownList drops down: a dialog showing the given layout, whose list (the view with
 * the given id) shows the adapter's rows and reports the row picked.
 */
public class DropdownPopup extends Dialog {

    public interface ItemSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView listView;
    private int listTag;

    public DropdownPopup(Context context, int layoutId, int listViewId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        listView = (ListView) findViewById(listViewId);
    }

    public void setListTag(int listTag) {
        this.listTag = listTag;
    }

    public int getListTag() {
        return listTag;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemSelectListener(final ItemSelectListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position, id);
            }
        });
    }
}
