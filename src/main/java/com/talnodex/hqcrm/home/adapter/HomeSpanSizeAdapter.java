/*
 * Resolves positions per child adapter in a grouped RecyclerView adapter: for
 * HomeCustomMadeAdapter every four positions map to one index (position 9 gives 2), others pass
 * through unchanged.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talnodex.hqcrm.crmcommon.adapter.GroupRvAdapter;

public class HomeSpanSizeAdapter extends GroupRvAdapter {
    public HomeSpanSizeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int resolvePosition(RecyclerView.Adapter adapter, int position) {
        if (adapter instanceof HomeCustomMadeAdapter) {
            return position / 4;
        }
        return position;
    }
}
