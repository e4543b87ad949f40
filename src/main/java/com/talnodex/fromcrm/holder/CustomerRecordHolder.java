/*
 * Caches the name TextView of a customer record row, so setting a name needs no repeated view
 * lookup.
 */
package com.talnodex.fromcrm.holder;

import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class CustomerRecordHolder {
    public static final int LAYOUT_RES = R.layout.listview_item_customer_record;

    private TextView nameView;

    public CustomerRecordHolder(View view) {
        nameView = ((TextView) view.findViewById(R.id.tv_Name));
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
