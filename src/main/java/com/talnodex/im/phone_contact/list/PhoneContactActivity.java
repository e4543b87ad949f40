/*
 * Shows the phone's contacts in a letter-indexed list, and either opens a contact's detail page or
 * returns the chosen contact's name and number to the caller. initData reads the IS_CUSTOMER flag,
 * creates the contact list and attaches the presenter. initView then binds the views and builds
 * the adapter and letter side bar. loadData asks for the contacts permission; once it is granted,
 * the presenter loads the contacts and later calls showContacts. In customer mode, a tap on a row,
 * or a result from the search screen, sets RESULT_OK with the contact and finishes.
 */
package com.talnodex.im.phone_contact.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.PhoneContactPersonalActivity;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.PhoneContactSearchActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactActivity extends BaseActivity implements PhoneContactContract.ContactListView {

    @BindView(R.id.phone_contact_list)
    ListView mListView;

    /**
     * The list that showContacts refills in place; it must exist before initView hands it to the
     * adapter.
     */
    private List<InviteContact> contacts;
    private PhoneContactAdapter adapter;
    private PhoneContactPresenter presenter;
    /**
     * True selects picking mode: rows return their contact instead of opening a detail page, and
     * the adapter hides the dial button.
     */
    private boolean isCustomer = false;    // 是否是客户

    /**
     * Launches in picking mode only, since IS_CUSTOMER is always true here; the caller receives
     * NAME and PHONE in onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneContactActivity.class);
        intent.putExtra("IS_CUSTOMER", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Defaults to false, so a plain startActivity without the extra opens detail pages.
        isCustomer = getIntent().getBooleanExtra("IS_CUSTOMER", false);

        contacts = new ArrayList<>();

        // The application context is given to the presenter so that it does not hold this activity
        // for the background load.
        presenter = new PhoneContactPresenter(getApplicationContext());
        presenter.attach(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_phone_contact);
        ButterKnife.bind(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                // The contact goes to PhoneContactPersonalActivity through a static setter rather
                // than an intent extra, and it must be set before startActivity.
                if (!isCustomer) {
                    Intent intent = new Intent(PhoneContactActivity.this, PhoneContactPersonalActivity.class);
                    PhoneContactPersonalActivity.setContact(adapter.getItem(position));
                    startActivity(intent);
                } else {
                    returnContact(adapter.getItem(position));
                }
            }
        });

        // isCustomer is passed as hideCallButton, so picking mode shows no dial button.
        adapter = new PhoneContactAdapter(this, contacts, R.layout.item_contact_member_with_catalog_for_address_book, isCustomer);
        mListView.setAdapter(adapter);

        TextView dialog = (TextView) findViewById(R.id.dialog);
        SideBar indexBar = (SideBar) findViewById(R.id.sidrbar);
        indexBar.setTextView(dialog);
        String[] sections = new String[]{"↑", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        indexBar.setLetters(sections);
        indexBar.requestLayout();
        indexBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // "↑" jumps to the top. Any other letter jumps to the first row whose first
                // character matches: touching "C" selects the index findPositionByCatalog('C')
                // returns. If no contact starts with C, it returns -1 and the list stays where it
                // is.
                if (s.equals("↑")) {
                    mListView.setSelection(0);
                } else {
                    int position = adapter.findPositionByCatalog(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        requestPhonePermission();
    }

    @Override
    public void requestPhonePermission() {
        // Loading starts only from onGranted. On denial, a toast is shown and the list stays
        // empty.
        PermissionRequester.request(getSupportFragmentManager(), PermissionConstants.CONTACTS,
            new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> grantedPermissions) {
                    presenter.loadContacts();
                }

                @Override
                public void onDenied(@NonNull List<String> deniedPermissions) {
                    ToastUtils.showToast(getApplicationContext(), R.string.huoququanxianshibai);
                }
            },
            "phone_tag");
    }

    @Override
    public void showContacts(List<InviteContact> contacts) {
        // Clearing first means a null or empty result leaves an empty list rather than stale
        // contacts.
        this.contacts.clear();
        if (CollectionUtils.isNotEmpty(contacts)) {
            this.contacts.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick(R.id.center_search)
    public void clickSearchView(View v) {
        Intent intent = new Intent(this, PhoneContactSearchActivity.class);
        intent.putExtra("IS_CUSTOMER", isCustomer);


        // In picking mode, the search screen is started for a result under code 100, so a contact
        // chosen there is passed back through onActivityResult.
        if (!isCustomer) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The caller reads the contact from the NAME and PHONE extras.
     */
    private void returnContact(InviteContact contact) {
        Intent data = new Intent();
        data.putExtra("NAME", contact.getContactName());
        data.putExtra("PHONE", contact.getPhoneNumber());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful search result with data is forwarded unchanged to this activity's own
        // caller, which then finishes; cancelled or other results leave the list open.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second call a no-op.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }
}
