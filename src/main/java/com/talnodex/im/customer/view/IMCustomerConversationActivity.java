/*
 * Lists the stored messages about one followed customer as plain text rows, with the customer's
 * name as the title. readIntent takes the code and name from the intent extras. initView looks up
 * the messages for that code and shows one row per message's content.
 */
package com.talnodex.im.customer.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/** The messages pushed about a followed customer ("customerCode", "customerName"). */
public class IMCustomerConversationActivity extends BaseActivity {

    private String customerCode;
    private String customerName;

    @Override
    public void readIntent(Bundle savedInstanceState) {
        customerCode = getIntent().getStringExtra("customerCode");
        customerName = getIntent().getStringExtra("customerName");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(customerName);
        List<String> rows = new ArrayList<>();
        // Only each message's content is shown, in the order the Dao's list returns, with no time
        // or sender.
        for (IMCustomerConversation message : new IMCustomerConversation.Dao(this).list(customerCode)) {
            rows.add(message.getContent());
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
