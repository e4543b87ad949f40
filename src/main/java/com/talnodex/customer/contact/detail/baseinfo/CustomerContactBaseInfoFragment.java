/*
 * Draws a contact as a vertical column of text rows inside a scroll view, built in code without a
 * layout file. The contact can arrive through showContact before or after onCreateView. It is kept
 * in a field, and render runs as soon as both the contact and the row container exist. Each render
 * first empties the container, so a later contact replaces the rows instead of adding to them.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;

/**
 * The contact's fields, one row each: name, phone, customer, then its custom fields.
 */
public class CustomerContactBaseInfoFragment extends BaseFragment implements CustomerContactBaseInfoContract.View2 {

    private LinearLayout rows;
    /**
     * The last contact passed to showContact, kept so that onCreateView can draw it when it
     * arrives first.
     */
    private CustomerContactDetail contact;

    public static CustomerContactBaseInfoFragment newInstance() {
        return new CustomerContactBaseInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        if (contact != null) {
            render();
        }
        return scrollView;
    }

    @Override
    public void showContact(CustomerContactDetail contact) {
        this.contact = contact;
        if (rows != null) {
            render();
        }
    }

    private void render() {
        rows.removeAllViews();
        addRow(StringResolver.getString(R.string.lianxiren), contact.getContactName());
        addRow(StringResolver.getString(R.string.dianhua), contact.getContactPhone());
        addRow(StringResolver.getString(R.string.kehumingcheng), contact.getCustomerName());
        ContactJson contactJson = contact.getContactJson();
        // Custom fields are optional: a missing JSON block or column list leaves only the three
        // fixed rows, and null entries in the list are skipped.
        if (contactJson != null && contactJson.getCustomColumn() != null) {
            for (CustomColumn column : contactJson.getCustomColumn()) {
                if (column != null) {
                    addRow(column.getTitle(), column.getContext());
                }
            }
        }
    }

    private void addRow(String title, String value) {
        TextView row = new TextView(rows.getContext());
        // Twelve density-independent pixels converted to pixels and truncated, e.g. density 1.5
        // gives 18 and 2.0 gives 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // A null value shows as the title followed by two spaces.
        row.setText(title + "  " + (value == null ? "" : value));
        rows.addView(row);
    }
}
