/*
 * Lets the user record a follow-up on a project. It reads the project id, customer code and a
 * serializable list of contacts from the launching intent. The user picks a record type from three
 * fixed options and a contact from the passed list, and types the description or dictates it by
 * holding the voice button. Tapping the top-right text rejects an empty description and otherwise
 * calls presenter.save(), which reads the values back through getProjectId, getContact,
 * getDescription and getRecordType. The chosen record-type index and contact survive activity
 * recreation through the instance-state bundle.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.ProjectSavePresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.storage.DbHandler;
import com.talnodex.storage.VoiceInputHandler;
import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowUpNewOrEditActivity extends CRMBaseActivity implements ProjectSavePresenter.ProjectSaveView, DbHandler.SpeechCallback {
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.record_type_back)
    View recordTypeBack;
    @BindView(R.id.record_type_label)
    TextView recordTypeLabel;
    @BindView(R.id.record_type_arrow)
    ImageView recordTypeArrow;
    @BindView(R.id.record_type_value)
    TextView recordTypeValue;
    @BindView(R.id.contact_back)
    View contactBack;
    @BindView(R.id.contact_label)
    TextView contactLabel;
    @BindView(R.id.contact_arrow)
    ImageView contactArrow;
    @BindView(R.id.contact_value)
    TextView contactValue;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    private String projectId;
    private String customerCode;
    /**
     * Null when the launching intent carries no PARAM_CONTACTS extra; initData and onContactClick
     * both treat null like an empty list.
     */
    private List<Contact> contacts;

    private VoiceInputHandler voiceHelper;
    private ProjectSavePresenter presenter;
    private List<ConfigItem> recordTypes;
    /**
     * Index into recordTypes, so it stays between 0 and 2; it starts at 0 and is restored from the
     * bundle on recreation.
     */
    private int recordTypePosition;
    /**
     * Null means no contact has been chosen; getContact then returns an empty ContactItem instead
     * of null.
     */
    private Contact selectedContact;

    /**
     * Serializable so a list of these can travel as an intent extra and a single one can be stored
     * in the saved-state Bundle.
     */
    public static class Contact implements Serializable {
        private String customerContactId;
        private String name;

        public String getCustomerContactId() {
            return customerContactId;
        }

        public void setCustomerContactId(String customerContactId) {
            this.customerContactId = customerContactId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        customerCode = getIntent().getStringExtra("PARAM_CUSTOMERCODE");
        // Unchecked cast of the extra; the result is null if the caller did not supply one.
        contacts = (List<Contact>) getIntent().getSerializableExtra("PARAM_CONTACTS");
        // Passes this activity as context and as the speech callback; recognised text arrives in
        // onMessage.
        voiceHelper = new VoiceInputHandler(this, this, this);
        setContentView(R.layout.activity_followupneworedit);
        ButterKnife.bind(this);
        // initTopBar and initData must run after ButterKnife.bind because both write to bound
        // views.
        initTopBar();
        initData();

        // Restoring runs after initData so recordTypes already exists for the index lookup and the
        // saved values overwrite the defaults initData set.
        if (savedInstanceState != null) {
            recordTypePosition = savedInstanceState.getInt("typeSelectPosition");
            recordTypeValue.setText(recordTypes.get(recordTypePosition).getValue());
            selectedContact = (Contact) savedInstanceState.getSerializable("selectContact");
            if (selectedContact != null) {
                contactValue.setText(selectedContact.getName());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("typeSelectPosition", recordTypePosition);
        outState.putSerializable("selectContact", selectedContact);
    }

    private void initData() {
        recordTypes = new ArrayList<>();
        recordTypes.add(new ConfigItem("phone", "电话"));
        recordTypes.add(new ConfigItem("visit", "拜访"));
        recordTypes.add(new ConfigItem("other", "其他"));
        recordTypePosition = 0;
        // Record types are fixed in code as three ConfigItems keyed "phone", "visit" and "other";
        // the dialog and getRecordType index this list.
        recordTypeValue.setText(recordTypes.get(recordTypePosition).getValue());

        // A contact is chosen automatically only when exactly one was passed; with none or several
        // the field stays empty until the user picks.
        if (contacts != null && contacts.size() == 1) {
            selectedContact = contacts.get(0);
            contactValue.setText(selectedContact.getName());
        }
        presenter = new ProjectSavePresenter();
        presenter.attachView(this);
    }

    private void initTopBar() {
        topActivityName.setText(StringResolver.resolve(R.string.genjinjilu));
        topRightText.setText(StringResolver.resolve(R.string.queding));
        topRightText.setVisibility(View.VISIBLE);
    }

    @OnTouch(R.id.xunfei_btn)
    public boolean voiceTouch(MotionEvent event) {
        // Hold to talk: recognition starts on press and stops on release or cancel. Other actions
        // are ignored. Returning true consumes the gesture so ACTION_UP is delivered here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceHelper.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            voiceHelper.stop();
        }
        return true;
    }

    @OnClick(R.id.record_type_back)
    public void onRecordTypeClick(View v) {
        // Labels are added in the same order as recordTypes, so the position the dialog reports
        // maps straight back to an index.
        List<String> data = new ArrayList<>(3);
        for (ConfigItem type : recordTypes) {
            data.add(type.getValue());
        }
        LoadingDialog.with(this).choose(null, recordTypePosition, data, new LoadingDialog.OnChartSelectListener() {
            @Override
            public void onSelect(int position) {
                recordTypePosition = position;
                recordTypeValue.setText(recordTypes.get(recordTypePosition).getValue());
            }
        });
    }

    @OnClick(R.id.contact_back)
    public void onContactClick(View v) {
        // With a null or empty contact list the click does nothing.
        int size = contacts == null ? 0 : contacts.size();

        if (size > 0) {
            // Stays -1 when nothing is chosen or the chosen id is absent from the list. Example:
            // ids [a, b, c] with b selected gives current = 1.
            int current = -1;
            if (selectedContact != null) {
                for (int i = 0; i < size; i++) {
                    if (contacts.get(i).getCustomerContactId().equals(selectedContact.getCustomerContactId())) {
                        current = i;
                        break;
                    }
                }
            }
            List<String> data = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                data.add(contacts.get(i).getName());
            }
            LoadingDialog.with(this).choose(null, current, data, new LoadingDialog.OnChartSelectListener() {
                @Override
                public void onSelect(int position) {
                    // The position indexes contacts directly because the label list was built in
                    // the same order.
                    selectedContact = contacts.get(position);
                    contactValue.setText(selectedContact.getName());
                }
            });
        }
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View v) {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void onRightClick(View v) {
        // Only a zero-length description blocks saving; any other text goes to the presenter.
        if (TextUtils.isEmpty(getDescription())) {
            showToast(getString(R.string.qingshurumiaoshuxinxi));
        } else {
            presenter.save();
        }
    }

    @Override
    public void notifyDataChanged() {
        // Closes the screen when the presenter reports through this view method.
        finish();
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public ProjectDetail.ContactItem getContact() {
        // Always returns a new item; with no selection its id and name are left unset.
        ProjectDetail.ContactItem item;
        if (selectedContact == null) {
            item = new ProjectDetail.ContactItem();
        } else {
            item = new ProjectDetail.ContactItem();
            item.setCustomerContactId(selectedContact.getCustomerContactId());
            item.setName(selectedContact.getName());
        }
        return item;
    }

    @Override
    public String getDescription() {
        // Also used by onRightClick for the empty check, so the saved text and the checked text
        // are the same.
        return VdsAgent.trackEditTextSilent(etDesc).toString();
    }

    @Override
    public ConfigItem getRecordType() {
        return recordTypes.get(recordTypePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK and a non-null CustomerContactItem under "data"
        // changes the selection, replacing it with a new Contact built from that item's id and
        // contact name.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CustomerContactItem c = data.getParcelableExtra("data");
                if (c != null) {
                    selectedContact = new Contact();
                    selectedContact.setCustomerContactId(c.getId());
                    selectedContact.setName(c.getContactName());
                    contactValue.setText(c.getContactName());
                }
            }
        }

    }

    @Override
    public <T> void onMessage(T t) {
        // Expects a Message whose obj is a String; the text is appended at the end, so repeated
        // dictations accumulate in the description.
        Message m = (Message) t;
        String voices = (String) m.obj;
        VdsAgent.trackEditTextSilent(etDesc).append(voices);
    }
}
