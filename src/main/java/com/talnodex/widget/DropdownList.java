/*
 * A TextView that opens a DropdownPopup list when tapped and, unlike a Spinner, starts with no
 * item chosen. Each constructor builds the popup once, from a fixed layout and list id. setAdapter
 * and setListTag pass straight through to the popup. When a row is picked, the wrapper installed
 * by setListener forwards the pick to the caller's ItemPickedListener, copies the row's text into
 * this view and closes the popup. Picks only echo here after setListener has been called.
 */
package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

/**
 * 下拉菜单（类似Spinner，只是Spinner必须默认选中一个item）
 */
public class DropdownList extends TextView implements View.OnClickListener {

    /**
     * Created by initPopup in both constructors, so it is non-null once construction has finished.
     */
    private DropdownPopup popup;
    private ItemPickedListener listener;
    private Context context;

    public DropdownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPopup();
    }

    public DropdownList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPopup();
    }

    public void initPopup() {
        popup = new DropdownPopup(context, R.layout.layout_list_caslist, R.id.lv_caslist);
        setOnClickListener(this);
    }

    public void setListTag(int listTag) {
        popup.setListTag(listTag);
    }

    public int getListTag() {
        return popup.getListTag();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Skips show() while the popup is already open, so repeated taps do not stack show calls.
        if (popup != null && !popup.isShowing()) {
            popup.show();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        popup.setAdapter(adapter);
    }

    public void setListener(ItemPickedListener listener) {
        this.listener = listener;
        // 拦截监听器，实现默认回显
        popup.setOnItemSelectListener(new DropdownPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs first; the text echo and the dismiss follow it.
                DropdownList.this.listener.onItemPicked(parent, view, position, id);
                // Casts the picked row view to TextView, so every row the adapter returns must be
                // a TextView or this throws ClassCastException.
                DropdownList.this.setText(((TextView) view).getText());
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    public interface ItemPickedListener {
        void onItemPicked(AdapterView<?> parent, View view, int position, long id);
    }

}
