/*
 * Saves a group notice through GroupNoticePresenter. The typed text is checked and a loading
 * dialog is shown. The presenter then reports back through onSaved, which closes the dialog and
 * either shows the error or returns the notice. A new notice and a changed one both go to
 * saveNotice; they differ only in whether "code" came in the intent.
 */
package com.talnodex.im.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.NoticeDataView;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ToastUtils;

/**
 * Writes a chat group's notice ("groupCode"), or changes one ("code" and its "content"); the saved
 * notice goes back to the caller as "notice".
 */
public class IMGroupNoticeCreatActivity extends BaseActivity implements NoticeDataView, View.OnClickListener {

    private GroupNoticePresenter presenter;
    private EditText contentEdit;
    private String groupCode;
    /**
     * Null when the intent has no "code" extra, and passed to saveNotice as it is.
     */
    private String code;

    @Override
    public void initData(Bundle savedInstanceState) {
        groupCode = getIntent().getStringExtra("groupCode");
        code = getIntent().getStringExtra("code");
        presenter = new GroupNoticePresenter(getApplicationContext());
        presenter.setDataView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_notice_create);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.qungonggao);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_notice_content);
        // Fills in the existing text when a notice is being changed; with no "content" extra the
        // field starts empty.
        contentEdit.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        } else if (v.getId() == R.id.top_right_text) {
            // Trimmed, so text of only spaces counts as empty and is refused with a toast before
            // any request is made.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(this, StringResolver.resolve(R.string.bunengweikong));
                return;
            }
            // The dialog stays up until onSaved dismisses it.
            showLoadingDialog();
            presenter.saveNotice(groupCode, code, content);
        }
    }

    @Override
    public void onSaved(final GroupNotice notice, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                // A null notice means the save failed and error holds the message; the screen
                // stays open so the text can be sent again.
                if (notice == null) {
                    ToastUtils.show(IMGroupNoticeCreatActivity.this, error);
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("notice", notice));
                finish();
            }
        });
    }

    @Override
    public void onReceiptSuccess() {
    }

    @Override
    public void onDeleted(boolean success) {
    }
}
