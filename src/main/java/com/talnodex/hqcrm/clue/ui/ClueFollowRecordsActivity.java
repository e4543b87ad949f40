/*
 * Lets the user write a follow-up record (title and content) for the clue named by the "code"
 * extra, or shows an existing record. onCreate sets the layout, creates the ClueFollowPresenter
 * with this activity as its view, reads the code and then wires the views. A true "show" extra
 * fills both fields from the "title" and "content" extras and hides the submit button. The top
 * buttons hand the current texts to the presenter: the left one to handleBack together with the
 * mode flag, and the right one to submit together with the code. In edit mode, the hardware back
 * key asks for confirmation before finishing.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.hqcrm.clue.presenter.ClueFollowPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.widget.ClearEditText;

import com.talnodex.mgm.R;

public class ClueFollowRecordsActivity extends CRMBaseActivity implements View.OnClickListener, ClueFollowPresenter.ClueFollowView {

    private ClueFollowPresenter presenter;
    private String code;
    private TextView topLeftText;
    private TextView topRightText;
    private TextView topTitleText;

    private ClearEditText followTitleEdit;
    private EditText followContentEdit;
    private boolean showMode;
    private String title;
    private String content;

    /**
     * Only "code" is put in the intent, so "show" defaults to false and the screen opens in edit
     * mode.
     */
    public static void start(Activity context, String code) {
        Intent starter = new Intent();
        starter.setClass(context, ClueFollowRecordsActivity.class);
        starter.putExtra("code", code);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_records);
        // Created before loadCode and initViews; the presenter receives this activity as its
        // ClueFollowView.
        presenter = new ClueFollowPresenter(this);
        loadCode();
        initViews();
    }

    public void loadCode() {
        // A missing extra leaves code null, and that null value is what submit would then receive.
        code = getIntent().getStringExtra("code");
    }

    public void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topTitleText = (TextView) findViewById(R.id.top_activity_name);
        followTitleEdit = (ClearEditText) findViewById(R.id.et_follow_title);
        followContentEdit = (EditText) findViewById(R.id.et_follow_content);
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        topTitleText.setText(StringResolver.getString(R.string.genjinjilu));
        showMode = getIntent().getBooleanExtra("show", false);
        if (showMode) {
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            followContentEdit.setText(content);
            followTitleEdit.setText(title);
            // INVISIBLE keeps the button's layout space but hides it, so submit cannot be
            // triggered in show mode.
            topRightText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.top_left_text:
                // Texts are read at click time, so the presenter sees whatever the user has typed
                // so far.
                presenter.handleBack(showMode, followTitleEdit.getText().toString(), followContentEdit.getText().toString());
                break;
            case R.id.top_right_text:
                presenter.submit(code, followTitleEdit.getText().toString(), followContentEdit.getText().toString());
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showMode) {
                // In show mode, back keeps its default handling because there is no unsaved input
                // to protect.
                return super.onKeyDown(keyCode, event);
            } else {
                // super is not called on this path, so the default back action does not run; only
                // the dialog's confirm button closes the activity.
                showExitDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showExitDialog() {
        // No title is passed. Confirm finishes the activity, while cancel has an empty listener
        // and leaves the activity as it is.
        ConfirmDialog.create(this).show(null, StringResolver.getString(R.string.querenfangqiyitianxiedeshuju), StringResolver.getString(R.string.queren),
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, StringResolver.getString(R.string.quxiao), new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }
}
