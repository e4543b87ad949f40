/*
 * Collects one custom field from two text boxes and a radio group and returns it to the caller
 * through setResult. Both ways out, the save button and back (the top-left button or the system
 * key), set a result code before finishing, so the caller gets 200 with data or 404 without.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

/**
 * Adds one custom field: its name, its value and whether the value is typed in (enter type 0) or
 * picked as a date (enter type 1). Saving returns result code 200 with the extras "type" (the
 * name), "content" and "enter_type"; backing out returns 404.
 */
public class AddCustomInfoActivity extends UserTrackActivity {

    public static final int RESULT_ADDED = 200;
    public static final int RESULT_CANCELLED = 404;

    private EditText etType;
    private EditText etContent;
    private RadioGroup rgEnterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_info);
        etType = (EditText) findViewById(R.id.et_custom_type);
        etContent = (EditText) findViewById(R.id.et_custom_content);
        rgEnterType = (RadioGroup) findViewById(R.id.rg_enter_type);
        findViewById(R.id.tv_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The name is trimmed first, so a name of only spaces counts as empty; then a toast shows
        // and the screen stays open.
        String type = etType.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast(this, StringResolver.getString(R.string.zidingyimingchengtishi));
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        // The value may be empty; only the name is required.
        data.putExtra("content", etContent.getText().toString().trim());
        // Only the date button gives 1; the other button, or no button checked (id -1), gives 0.
        data.putExtra("enter_type", rgEnterType.getCheckedRadioButtonId() == R.id.rb_enter_date ? 1 : 0);
        setResult(RESULT_ADDED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity; a result set
        // after finishing would not reach the caller.
        setResult(RESULT_CANCELLED);
        super.onBackPressed();
    }
}
