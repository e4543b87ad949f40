/*
 * Shows a two-field form, a title and a body, for a follow-up entry on the customer whose code
 * arrives in the "code" extra, and sends it through CustomerFollowSubmitter. In edit mode the
 * top-right button checks both fields, opens a loading dialog and submits. The result comes back
 * as a Message on uiHandler, where handleMessage closes the dialog and shows either a success
 * alert that finishes the screen or a failure alert that keeps it open. When the "show" extra is
 * true, the fields are filled from the "title" and "content" extras and the submit button is
 * hidden. In that mode, back and the left button leave at once instead of asking whether to
 * discard the entries.
 */
package com.talnodex.deprecated._customernew.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.presenter.CustomerFollowSubmitter;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ClearEditText;

public class CustomerFollowRecordsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Created in initData around uiHandler, so submit results are delivered to handleMessage.
     */
    private CustomerFollowSubmitter presenter;

    private TextView topLeftText;
    private TextView topRightText;
    private TextView titleText;
    private ClearEditText titleEditText;
    private EditText contentEditText;

    private String customerCode;

    /**
     * Read from the "show" extra in initViews and false unless that extra is present and true;
     * onClick and onKeyDown branch on it.
     */
    private boolean showMode;
    /**
     * Filled only in show mode and null otherwise.
     */
    private String presetTitle;
    private String presetContent;

    @Override
    public void handleMessage(Message ms)
    {
        super.handleMessage(ms);
        // The loading dialog is closed for every message, whatever its what value, before the
        // switch picks an alert.
        dismissLoadingDialog();
        switch (ms.what)
        {
            // On success the alert's confirm finishes the screen, so the user leaves only after
            // acknowledging it.
            case 17:
                ConfirmDialog.getInstance(this)
                             .showAlert(null, StringResolver.getString(R.string.shangchuanchenggong), StringResolver
                                 .getString(R.string.queren), new ConfirmDialog.ConfirmDialogListener()
                             {
                                 @Override
                                 public void onClick()
                                 {
                                     finish();
                                 }
                             });
                break;
            // On failure the listener is empty, so the screen and the entered text stay for
            // another try.
            case 19:
                ConfirmDialog.getInstance(this).showAlert(null, StringResolver.getString(R.string.shangchuanshibai), StringResolver
                    .getString(R.string.queren), new ConfirmDialog.ConfirmDialogListener()
                {
                    @Override
                    public void onClick()
                    {

                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData()
    {
        customerCode = getIntent().getStringExtra("code");
        presenter = new CustomerFollowSubmitter(uiHandler);
    }

    @Override
    public void initViews()
    {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleEditText = (ClearEditText) findViewById(R.id.et_follow_title);
        contentEditText = (EditText) findViewById(R.id.et_follow_content);

        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);

        titleText.setText(StringResolver.getString(R.string.genjinjilu));

        // Show mode is set here rather than in initData, so onClick and onKeyDown see the right
        // value only after initViews has run.
        showMode = getIntent().getBooleanExtra("show", false);
        if (showMode)
        {
            presetTitle = getIntent().getStringExtra("title");
            presetContent = getIntent().getStringExtra("content");

            contentEditText.setText(presetContent);
            titleEditText.setText(presetTitle);

            // An INVISIBLE view takes no taps, so in show mode no submit can be started.
            topRightText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_follow_records;
    }


    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text)
        {
            // In show mode the left button leaves directly; in edit mode it goes through the
            // discard check.
            if (showMode)
            {
                finish();
            }
            else
            {
                showExitConfirm();
            }
        }
        else if (id == R.id.top_right_text)
        {
            // The title is checked before the body, so with both empty only the title toast
            // appears. TextUtils.isEmpty counts a lone space as text, so blank-looking input
            // passes.
            if (TextUtils.isEmpty(titleEditText.getText().toString()))
            {
                ToastUtil.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.biaotibunengweikong));
            }
            else if (TextUtils.isEmpty(contentEditText.getText().toString()))
            {
                ToastUtil.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.genjinneirongbunengweikong));
            }
            else
            {
                showLoadingDialog(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.zhengzaitijiaogenjinjilu));
                // customerCode is sent as read from the intent and is null if the "code" extra was
                // missing.
                presenter.submit(customerCode, titleEditText.getText().toString(), contentEditText.getText().toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;

        // In edit mode super is skipped for back, so the platform's own back handling does not
        // close the screen and showExitConfirm decides instead; the method then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (showMode)
            {
                ret = super.onKeyDown(keyCode, event);
            }
            else
            {
                showExitConfirm();
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private void showExitConfirm()
    {
        // When both fields are empty nothing would be lost, so the screen closes without asking. A
        // filled title alone is enough to bring up the dialog.
        if (TextUtils.isEmpty(titleEditText.getText().toString()) && TextUtils.isEmpty(contentEditText.getText().toString()))
        {
            finish();
        }
        else
        {
            ConfirmDialog.getInstance(this).showConfirm(
                null,
                StringResolver.getString(R.string.querenfangqiyitianxiedeshuju),
                StringResolver.getString(R.string.queren),
                new ConfirmDialog.ConfirmDialogListener()
                {
                    @Override
                    public void onClick()
                    {
                        finish();
                    }
                },
                StringResolver.getString(R.string.quxiao),
                new ConfirmDialog.ConfirmDialogListener()
                {
                    // Cancel does nothing, so the form and its text stay as they were.
                    @Override
                    public void onClick()
                    {

                    }
                });
        }
    }
}
