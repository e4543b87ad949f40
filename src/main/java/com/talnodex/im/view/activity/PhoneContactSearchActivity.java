/*
 * Loads the phone's contacts once into allContacts, then filters them into results on every change
 * of the search text. The adapter is bound to results, so each search rewrites that list and
 * notifies the adapter. The extras read in initData choose what a tap does in onContactClicked,
 * checked in order: return the contact to the caller, send an invite, or open the contact page. An
 * accepted invite is recorded in the local contact table.
 */
package com.talnodex.im.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.activity.PhoneContactPersonalActivity;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.db.dao.PhoneContactDao;
import com.talnodex.db.entity.ContactRecord;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactHelper;
import com.talnodex.im.phone_contact.PhoneContactInviteRequest;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the phone's contacts by name or number. With "IS_CUSTOMER" a tap returns the contact's
 * "NAME" and "PHONE" to the caller; with "mode" a tap invites the contact into the company (into
 * "deptCode" when given); otherwise a tap opens the contact's page.
 */
public class PhoneContactSearchActivity extends BaseActivity {

    /**
     * Every contact, sorted by index; filled once in loadData and only read afterwards.
     */
    private final List<InviteContact> allContacts = new ArrayList<>();
    /**
     * The adapter's backing list, so it is cleared and refilled in place, never replaced.
     */
    private final List<InviteContact> results = new ArrayList<>();
    private boolean isCustomer;
    /**
     * Only read when isCustomer is false, because the customer case is checked first.
     */
    private boolean inviteMode;
    /**
     * Passed to the invite as it is; null when the extra was absent.
     */
    private String deptCode;
    private BaseListAdapter<InviteContact> adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isCustomer = getIntent().getBooleanExtra("IS_CUSTOMER", false);
        inviteMode = getIntent().getBooleanExtra("mode", false);
        deptCode = getIntent().getStringExtra("deptCode");
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_phone_contact_search;
    }

    @Override
    public void initView() {
        ListView listView = (ListView) findViewById(R.id.im_search_list);
        adapter = new BaseListAdapter<InviteContact>(this, results, R.layout.im_contact_row) {
            @Override
            public void convert(BaseViewHolder2 holder, InviteContact contact) {
                holder.setText(R.id.im_row_title, contact.getContactName())
                        .setText(R.id.im_row_subtitle, contact.getPhoneNumber());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index results, the list the adapter shows.
                onContactClicked(results.get(position));
            }
        });
        ((EditText) findViewById(R.id.im_search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search runs after every edit with the trimmed text, so leading or trailing
                // spaces do not change the matches.
                search(s.toString().trim());
            }
        });
    }

    @Override
    public void loadData() {
        PhoneContactHelper helper = new PhoneContactHelper();
        // Contacts are read from the phone, prepared, then sorted by index before being kept, so
        // search results keep that order.
        allContacts.addAll(helper.sortByIndex(helper.prepareContacts(helper.loadContacts(this))));
    }

    private void search(String key) {
        results.clear();
        // An empty key leaves results empty, so clearing the field empties the list instead of
        // showing every contact.
        if (!TextUtils.isEmpty(key)) {
            for (InviteContact contact : allContacts) {
                // A plain, case-sensitive substring match on name or number. A null name is
                // skipped but the number is still checked; e.g. the key "138" matches any number
                // containing 138.
                if ((contact.getContactName() != null && contact.getContactName().contains(key))
                        || contact.getPhoneNumber().contains(key)) {
                    results.add(contact);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onContactClicked(final InviteContact contact) {
        // Customer mode wins when both extras are true.
        if (isCustomer) {
            Intent data = new Intent();
            data.putExtra("NAME", contact.getContactName());
            data.putExtra("PHONE", contact.getPhoneNumber());
            setResult(RESULT_OK, data);
            finish();
        } else if (inviteMode) {
            new PhoneContactInviteRequest().sendInvite(contact, deptCode, new JsonResponseHandler() {
                @Override
                protected void onSuccess(Object response, String headers) {
                    String state = ((HttpResponse<JsonElement>) response).getStatus();
                    // Statuses "0" and "2" both count as success and save a record with the
                    // contact's name and phone; any other status shows the network error toast.
                    if ("0".equals(state) || "2".equals(state)) {
                        ContactRecord record = new ContactRecord();
                        record.setName(contact.getContactName());
                        record.setPhone(contact.getPhoneNumber());
                        new PhoneContactDao().save(record);
                        ToastUtils.showToast(PhoneContactSearchActivity.this, StringResolver.getString(R.string.yaoqingchenggong));
                    } else {
                        ToastUtils.showToast(PhoneContactSearchActivity.this, getString(R.string.net_error));
                    }
                }

                @Override
                protected void onFailure(int responseCode, boolean throwable, String error) {
                    ToastUtils.showToast(PhoneContactSearchActivity.this, getString(R.string.net_error));
                }
            });
        } else {
            // The contact is handed over through a static setter instead of the intent, so it has
            // to be set before the page starts.
            PhoneContactPersonalActivity.setContact(contact);
            startActivity(new Intent(this, PhoneContactPersonalActivity.class));
        }
    }
}
