package com.talnodex.im.phone_contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.db.dao.PhoneContactDao;
import com.talnodex.db.entity.ContactRecord;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.PhoneContactSearchActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.InfoDialogFragment;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists device contacts whose numbers are not employee numbers and lets the user invite them one
 * by one. initData reads the department code and attaches a presenter. initView builds the list,
 * the side letter index and the invite click path. loadData asks for contacts permission before
 * the presenter loads anything. The presenter calls back into showContacts and onInviteResult, and
 * each contact's invite state is kept in the shared list so the adapter redraws buttons and labels
 * from it.
 */
public class PhoneContactImportActivity extends BaseActivity implements PhoneContactImportContract.PhoneContactImportView {

    @BindView(R.id.phone_contact_list)
    ListView mListView;

    /**
     * Optional department code from the launching intent; it is forwarded with each invite and
     * passed on to the search screen.
     */
    private String deptCode;

    /**
     * The same list instance the adapter holds, so it is refilled in place rather than replaced.
     */
    private List<InviteContact> contacts;
    private PhoneContactImportPresenter presenter;
    private PhoneContactAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        deptCode = getIntent().getStringExtra("deptCode");
        contacts = new ArrayList<>();
        presenter = new PhoneContactImportPresenter(getApplicationContext());
        presenter.attach(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_phone_contact_import);
        ButterKnife.bind(this);

        adapter = new PhoneContactAdapter(this, contacts, R.layout.phone_contact_import_item_with_letter);
        mListView.setAdapter(adapter);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        // "↑" jumps to the top; every other entry is matched against the contacts' firstChar
        // through findPosition.
        sideBar.setLetters(new String[]{"↑", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"});
        sideBar.requestLayout();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                if (s.equals("↑")) {
                    mListView.setSelection(0);
                } else {
                    int position = adapter.findPosition(s.charAt(0));
                    // A letter with no contacts leaves the scroll position unchanged.
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            }
        });
        adapter.setListener(new PhoneContactAdapter.OnInviteClickListener() {
            @Override
            public void onInvite(InviteContact contact) {
                presenter.invite(contact, deptCode);
            }
        });
    }

    /**
     * Contacts load only after the CONTACTS permission is granted; on denial a toast is shown and
     * the list stays empty.
     */
    @Override
    public void loadData() {
        // 权限
        PermissionRequester.request(getSupportFragmentManager(),
                PermissionConstants.CONTACTS,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> grantedList) {
                        presenter.loadContacts();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedList) {
                        ToastUtils.show(getApplicationContext(),
                                StringResolver.getString(R.string.huoququanxianshibai));
                    }
                }
                , "contact_tag");


    }

    @OnClick(R.id.center_search)
    public void clickSearchView(View view) {
        Intent intent = new Intent(this, PhoneContactSearchActivity.class);
        // Passes mode true and the same department code to the search screen.
        intent.putExtra("mode", true);
        intent.putExtra("deptCode", deptCode);
        startActivity(intent);
    }

    @Override
    public void showContacts(List<InviteContact> contacts) {
        // Clearing first means an empty result empties the list instead of keeping old rows.
        this.contacts.clear();
        if (CollectionUtils.isNotEmpty(contacts)) {
            this.contacts.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInviteResult(InviteContact contact, String state) {
        if ("0".equals(state)) {
            ToastUtils.showToast(this, StringResolver.getString(R.string.yaoqingchenggong));
            saveInvited(contact);
        } else if ("2".equals(state)) {
            ToastUtils.showToast(this, StringResolver.getString(R.string.gaizhanghaoyibeiyaoqing));
            saveInvited(contact);
        } else if ("-10".equals(state)) {
            ServerExpireActivity.start(this,
                    StringResolver.getString(R.string.zengjiaqiyeyuangongshuliang),
                    getResources().getString(R.string.nopay_personnumlimit));
            updateStatus(contact, "able");
        } else if ("9".equals(state) || "10".equals(state)) {
            updateStatus(contact, "able");
            showAlertDialog();
        } else if ("11".equals(state)) {
            updateStatus(contact, "able");
            InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(StringResolver.getString(R.string.yishenqing_meitongyi));

            FragmentManager fm = getSupportFragmentManager();
            // Shown under the tag "confirm", routed through VdsAgent when the fragment is a
            // DialogFragment.
            if (infoDialogFragment instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) infoDialogFragment, fm, "confirm");
            } else {
                infoDialogFragment.show(fm, "confirm");
            }
        } else {
            showNetError(contact);
        }
    }

    @Override
    public void onInviteFailure(InviteContact contact, int responseCode, String errorMsg) {
        showNetError(contact);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    private void showAlertDialog() {
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(StringResolver.getString(R.string.gaiyonghuyijingshihongquanyonghu));

        FragmentManager fm = getSupportFragmentManager();
        if (infoDialogFragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) infoDialogFragment, fm, "confirm");
        } else {
            infoDialogFragment.show(fm, "confirm");
        }
    }

    /**
     * Marks the contact "ed" in the list and stores its name and number as a ContactRecord through
     * PhoneContactDao.
     */
    public void saveInvited(InviteContact contact) {
        updateStatus(contact, "ed");
        ContactRecord contactRecord = new ContactRecord();
        contactRecord.setName(contact.getContactName());
        contactRecord.setPhone(contact.getPhoneNumber());
        new PhoneContactDao().save(contactRecord);
    }

    protected void showNetError(InviteContact contact) {
        ToastUtils.showToast(this, getString(R.string.net_error));
        updateStatus(contact, "able");
    }

    /**
     * Updates only the first contact equal to the given one, then refreshes the adapter even when
     * nothing matched; an empty list or a null contact does nothing.
     */
    private void updateStatus(InviteContact contact, String state) {
        if (CollectionUtils.isEmpty(contacts) || contact == null) {
            return;
        }

        for (InviteContact c : contacts) {
            if (contact.equals(c)) {
                c.setInviteState(state);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
