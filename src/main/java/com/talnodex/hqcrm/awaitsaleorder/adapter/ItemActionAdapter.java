/*
 * Header adapter that forwards each header bind to ItemActionListener.onItemShown and each footer
 * bind to onItemHidden, passing the bound view. The listener is optional, and binds that happen
 * before it is set send nothing.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.view.View;

import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;

public class ItemActionAdapter extends HeaderRvAdapter {

    private ItemActionListener listener;

    public ItemActionAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the listener for the header and footer callbacks. A null listener silences both
     * callbacks.
     */
    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean shouldShowHeaderInEmpty() {
        return true;
    }

    @Override
    protected void onBindHeaderView(View holder, int position, boolean isEmpty) {
        if (listener != null) {
            listener.onItemShown(holder);
        }
    }

    @Override
    protected void onBindFooterView(View holder, int position, boolean isEmpty) {
        if (listener != null) {
            listener.onItemHidden(holder);
        }
    }

    public interface ItemActionListener {
        void onItemShown(View headerView);

        void onItemHidden(View footerView);
    }
}
