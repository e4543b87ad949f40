/*
 * Starts from startForResult, which packs the customer code, the mode and the excluded codes into
 * the intent; onCreate reads them back, wires the list to the shared contacts list and asks the
 * presenter to load. showContacts fills that list from the response, and onContactClick builds the
 * chosen list, which returnChosen sends back. Leaving through the back button finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.talnodex.customer.contact.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.db.entity.ContactCard;
import com.talnodex.deprecated._customer.adapter.CustomerContactAdapter;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customer.net.entity.CustomerContactDataList;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts of one customer (all stored contacts for an empty code), leaving out the
 * excluded codes. In mode 1 several contacts are tapped and then confirmed; in mode 0 the tapped
 * contact is returned at once. The chosen contacts go back with RESULT_OK as the parcelable list
 * "data".
 */
public class ChooseCustomerContactActivity extends UserTrackActivity implements CustomerContactAdapter.ContactClickListener {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;

    private static final String EXTRA_CUSTOMER_CODE = "customer_code";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_EXCLUDED_CODES = "excluded_codes";

    /**
     * Backs the adapter directly: showContacts edits it in place and then notifies the adapter.
     */
    private final List<CustomerContactItem> contacts = new ArrayList<>();
    /**
     * An ArrayList because putParcelableArrayListExtra takes one; it holds the same item objects
     * that the list shows.
     */
    private final ArrayList<CustomerContactItem> chosen = new ArrayList<>();
    private CustomerContactAdapter adapter;
    private TextView confirmView;
    private TextView emptyView;
    private int mode;
    private List<String> excludedCodes;

    public static void startForResult(Activity activity, int requestCode, String customerCode, int mode, ArrayList<String> excludedCodes) {
        Intent intent = new Intent(activity, ChooseCustomerContactActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_CODE, customerCode);
        intent.putExtra(EXTRA_MODE, mode);
        // A null list is allowed, and then nothing is excluded.
        intent.putStringArrayListExtra(EXTRA_EXCLUDED_CODES, excludedCodes);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A contact row: the contact's name.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_customer_contact);
        // A missing mode falls back to single choice.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
        excludedCodes = getIntent().getStringArrayListExtra(EXTRA_EXCLUDED_CODES);
        confirmView = (TextView) findViewById(R.id.tv_top_right);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // Only multiple choice needs a confirm button; single choice returns on the first tap.
        confirmView.setVisibility(mode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen shows a toast and keeps the screen open.
                if (chosen.isEmpty()) {
                    ToastUtils.showToast(ChooseCustomerContactActivity.this, StringResolver.getString(R.string.xuanzelianxiren));
                } else {
                    returnChosen();
                }
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_contacts);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerContactAdapter(this, contacts);
        adapter.setListener(this);
        list.setAdapter(adapter);
        new ChooseCustomerContactPresenter().loadContacts(getIntent().getStringExtra(EXTRA_CUSTOMER_CODE),
                new HttpCallback<CustomerContactDataList>() {
                    @Override
                    public void onSuccess(int statusCode, CustomerContactDataList data) {
                        // A null data list is handled by showContacts the same way as a failure,
                        // leaving the list empty.
                        showContacts(data.getData());
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // A failed load shows the same empty state as a customer without contacts;
                        // no error text is shown.
                        showContacts(null);
                    }
                });
    }

    private void showContacts(List<ContactCard> cards) {
        // Clearing first makes a second response replace the list rather than add to it.
        contacts.clear();
        if (cards != null) {
            for (ContactCard card : cards) {
                // Each card's id is compared with the excluded codes, and a card whose id is
                // listed is skipped.
                if (excludedCodes == null || !excludedCodes.contains(card.getId())) {
                    contacts.add(new CustomerContactItem(card.getId(), card.getName(), null, card.getNamePy(),
                            card.getCustomerName(), card.getTelephone(), false));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view follows the filtered list, so a customer whose contacts are all excluded
        // also shows it.
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContactClick(CustomerContactItem item) {
        if (mode == MODE_SINGLE) {
            // Single choice returns the tapped contact at once and leaves its selected flag
            // untouched.
            chosen.add(item);
            returnChosen();
            return;
        }
        // The item's own flag records the toggle; removal takes out the same object that was added
        // on the earlier tap.
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            chosen.add(item);
        } else {
            chosen.remove(item);
        }
        // The confirm label gains the count in parentheses; after taps on two different contacts
        // it ends in "(2)".
        confirmView.setText(StringResolver.getString(R.string.queding) + "(" + chosen.size() + ")");
    }

    private void returnChosen() {
        Intent data = new Intent();
        // Even in single choice the result is a list, holding one contact.
        data.putParcelableArrayListExtra("data", chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
