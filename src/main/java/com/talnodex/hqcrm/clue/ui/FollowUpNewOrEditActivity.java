/*
 * Lets the user write a follow-up record for a clue by picking one of three fixed record types,
 * typing or dictating a description, and confirming. start passes the clue id in the intent.
 * onCreate binds the views, sets up the title bar, builds the type list and attaches
 * ClueSavePresenter, then restores the chosen type and contact after a recreation. On confirm
 * presenter.save runs, and the view exposes the record through getContent, getRecordType and
 * getClueId; onSaved then closes the screen.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Context;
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

import com.talnodex.StringResolver;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.clue.presenter.ClueSavePresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.storage.DbHandler;
import com.talnodex.storage.VoiceInputHandler;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowUpNewOrEditActivity extends CRMBaseActivity implements ClueSavePresenter.ClueSaveView, DbHandler.SpeechCallback {

    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.record_type_back)
    View recordTypeBack;
    @BindView(R.id.record_type_label)
    TextView recordTypeLabel;
    @BindView(R.id.record_type_arrow)
    ImageView recordTypeArrow;
    @BindView(R.id.record_type_value)
    TextView recordTypeValue;
    @BindView(R.id.et_desc_line1)
    View etDescLine1;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.xunfei_btn)
    ImageView xunfeiBtn;
    @BindView(R.id.et_desc_line2)
    View etDescLine2;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    private String clueId;
    /**
     * Contact picked in onActivityResult; it is kept across recreation through the saved state
     * bundle.
     */
    private SelectedContact selectedContact;
    private List<ConfigItem> recordTypes;
    /**
     * Index into recordTypes of the chosen type; it is also the row that is preselected in the
     * choice dialog.
     */
    private int selectedTypeIndex;
    private ClueSavePresenter presenter;
    /**
     * Created in onCreate; voiceTouch starts it and stops it.
     */
    private VoiceInputHandler voiceInput;


    public static void start(Context context, String clueId) {
        // Builds an explicit intent with the clue id under PARAM_CLUEID, the key that onCreate
        // reads back.
        Intent intent = new Intent();
        intent.setClass(context, FollowUpNewOrEditActivity.class);
        intent.putExtra("PARAM_CLUEID", clueId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clueId = getIntent().getStringExtra("PARAM_CLUEID");
        voiceInput = new VoiceInputHandler(this, this, this);
        setContentView(R.layout.activity_clue_followupneworedit);
        ButterKnife.bind(this);
        initTopBar();
        // initRecordTypes resets the index to 0 and fills recordTypes, so restoring must come
        // after it, both to keep the saved index and to have a list to look it up in.
        initRecordTypes();
        if (savedInstanceState != null) {
            selectedTypeIndex = savedInstanceState.getInt("typeSelectPosition");
            // The restored index is shown at once; for example, a saved index 2 shows the third
            // label again.
            recordTypeValue.setText(recordTypes.get(selectedTypeIndex).getValue());
            selectedContact = (SelectedContact) savedInstanceState.getSerializable("selectContact");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate. SelectedContact is Serializable so it
        // can go into the bundle, and a null contact is stored as null.
        outState.putInt("typeSelectPosition", selectedTypeIndex);
        outState.putSerializable("selectContact", selectedContact);
    }

    private void initRecordTypes() {
        recordTypes = new ArrayList<>();
        // The keys phone, visit and other are fixed, and their order sets the dialog order; index
        // 0, phone, is the default.
        recordTypes.add(new ConfigItem("phone", "电话"));
        recordTypes.add(new ConfigItem("visit", "拜访"));
        recordTypes.add(new ConfigItem("other", "其他"));
        selectedTypeIndex = 0;
        recordTypeValue.setText(recordTypes.get(selectedTypeIndex).getValue());
        // The presenter is created and attached here, after the views are bound.
        presenter = new ClueSavePresenter();
        presenter.attachView(this);
    }

    private void initTopBar() {
        topActivityName.setText(StringResolver.getString(R.string.genjinjilu));
        topRightText.setText(StringResolver.getString(R.string.queding));
        topRightText.setVisibility(View.VISIBLE);
    }

    @OnTouch(R.id.xunfei_btn)
    public boolean voiceTouch(MotionEvent ev) {
        // Pressing starts voice input and releasing stops it. Returning true claims the
        // ACTION_DOWN, which Android needs before it delivers the later ACTION_UP to this view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            voiceInput.start();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            voiceInput.stop();
        }
        return true;
    }

    @OnClick(R.id.record_type_back)
    public void onRecordTypeClick(View view) {
        // Labels are listed in recordTypes order, so the index the dialog returns maps straight
        // back onto recordTypes.
        List<String> datas = new ArrayList<>(3);
        for (ConfigItem item : recordTypes) {
            datas.add(item.getValue());
        }
        LoadingDialog.with(this).showSingleChoice(null, selectedTypeIndex, datas, new LoadingDialog.OnChartSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedTypeIndex = index;
                recordTypeValue.setText(recordTypes.get(selectedTypeIndex).getValue());
            }
        });
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View view) {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void onRightClick(View view) {
        // Only an empty description is refused; text made only of spaces passes TextUtils.isEmpty
        // and goes on to be saved.
        if (TextUtils.isEmpty(getContent())) {
            showToast(getString(R.string.qingshurumiaoshuxinxi));
        } else {
            presenter.save();
        }
    }

    @Override
    public void onSaved() {
        finish();
    }

    @Override
    public String getContent() {
        return etDesc.getText().toString();
    }

    @Override
    public ConfigItem getRecordType() {
        return recordTypes.get(selectedTypeIndex);
    }

    @Override
    public String getClueId() {
        // The presenter stores this as the record's clue id.
        return clueId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 111 that carries data is used; a cancelled or empty
        // result keeps the earlier contact.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            CustomerContactItem contact = data.getParcelableExtra("data");
            if (contact != null) {
                // Only the contact's id and name are copied, into a new SelectedContact that
                // replaces any earlier choice.
                selectedContact = new SelectedContact();
                selectedContact.setCustomerContactId(contact.getId());
                selectedContact.setName(contact.getContactName());
            }
        }
    }

    @Override
    public <T> void onMessage(T msg) {
        // msg is cast to a Message whose obj holds a String. The text is appended to the end of
        // the description, so several results add up instead of replacing each other.
        Message message = (Message) msg;
        String text = (String) message.obj;
        etDesc.getText().append(text);
    }

    /**
     * Small serializable holder for the picked contact's id and name, so it can survive in the
     * instance state bundle.
     */
    public static class SelectedContact implements Serializable {

        private String customerContactId;

        private String name;

        public void setCustomerContactId(String customerContactId) {
            this.customerContactId = customerContactId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
