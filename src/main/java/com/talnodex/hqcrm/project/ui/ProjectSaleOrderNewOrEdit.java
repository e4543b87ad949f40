/*
 * The activity serves as the view of a RemarkPresenter. It reads the project id and four stage and
 * contact extras from the intent, then asks the presenter to load the options. The presenter
 * returns ConfigItems through showStageAndContact, which keeps them so getSalesStage and
 * getContact can hand them back. Tapping the top-right text asks the presenter to save, and the
 * view's getters supply the project id, both items and the remark. Progress, errors and success
 * come back through showLoading, hideLoading, showError and showSaveSuccess.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.RemarkPresenter;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

/**
 * Writes a sales progress entry (a sale order note) for one project: the project's current sales
 * stage and contact situation, as the detail page hands them over, and a required note. Saving
 * sends the entry and closes the page.
 */
public class ProjectSaleOrderNewOrEdit extends CRMBaseActivity implements RemarkPresenter.RemarkView {

    private RemarkPresenter presenter;
    private String projectId;
    /**
     * Stays null until showStageAndContact runs, and until then getSalesStage and getContact
     * return null.
     */
    private ConfigItem salesStage;
    private ConfigItem contact;
    private TextView salesStageView;
    private TextView contactView;
    private EditText remarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_saleorder_edit);
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        salesStageView = (TextView) findViewById(R.id.tv_saleorder_salestage);
        contactView = (TextView) findViewById(R.id.tv_saleorder_contact);
        remarkView = (EditText) findViewById(R.id.et_saleorder_remark);
        ((TextView) findViewById(R.id.top_activity_name)).setText(StringResolver.getString(R.string.lidanxiangqing));
        TextView save = (TextView) findViewById(R.id.top_right_text);
        save.setText(StringResolver.getString(R.string.wancheng));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned further down in onCreate, but a click can only arrive
                // after onCreate returns, so it is set by then.
                presenter.saveRemark();
            }
        });
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new RemarkPresenter();
        // The view is attached before the load starts, so whatever the load reports has a view to
        // reach.
        presenter.attachView(this);
        // The extras are passed in this order: stage, contact period, stage value, contact period
        // value. Which of them is used is up to the presenter.
        presenter.loadStageContactOptions(getIntent().getStringExtra("PARAM_SALESTAGE"),
                getIntent().getStringExtra("PARAM_CONTACTPERIOD"),
                getIntent().getStringExtra("PARAM_SALESTAGEVALUE"),
                getIntent().getStringExtra("PARAM_CONTACTPERIODVALUE"));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Nothing more to do here, since showStageAndContact already fills the fields.
     */
    @Override
    public void onLoadFinished() {
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Keeps the items themselves, not only their text, so a save hands over the same ConfigItems
     * that are shown. A null item would throw on getValue.
     */
    @Override
    public void showStageAndContact(ConfigItem stage, ConfigItem contactSituation) {
        salesStage = stage;
        contact = contactSituation;
        salesStageView.setText(stage.getValue());
        contactView.setText(contactSituation.getValue());
    }

    @Override
    public ConfigItem getContact() {
        return contact;
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public ConfigItem getSalesStage() {
        return salesStage;
    }

    /**
     * Gives the text as typed, untrimmed; an empty field gives an empty string.
     */
    @Override
    public String getRemark() {
        return remarkView.getText().toString();
    }

    /**
     * Closes the page once the entry is saved.
     */
    @Override
    public void showSaveSuccess() {
        ToastUtils.showToast(this, StringResolver.getString(R.string.caozuochenggong));
        finish();
    }
}
