/*
 * Lets the user write a follow-up record for one customer. initViews reads the customer code and
 * wires up the two top bar buttons: the left one leaves without saving and the right one submits.
 * submit checks the fields on the main thread and then sends the record on the background
 * executor. Both outcomes come back through runOnUiThread to close the loading dialog.
 */
package com.talnodex.customer.page.follow_record;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.contacttype.ContactType;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtils;

/**
 * Writes a follow-up record of the customer whose code comes in the "code" extra: how the customer
 * was followed (visit, phone or other), a title and the content. A record sent finishes the page
 * with RESULT_OK, so the caller reloads the customer's records.
 */
public class CustomerFollowRecordCreateActivity extends BaseActivity implements View.OnClickListener {

    private String customerCode;
    private RadioGroup typeGroup;
    private EditText titleEdit;
    private EditText contentEdit;
    private CustomerRepository repository;

    /**
     * The caller picks the request code and gets RESULT_OK in its onActivityResult once a record
     * has been sent.
     */
    public static void start(Activity activity, int requestCode, String customerCode) {
        Intent intent = new Intent(activity, CustomerFollowRecordCreateActivity.class);
        intent.putExtra("code", customerCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The same as start. */
    public static void startForResult(Activity activity, int requestCode, String customerCode) {
        start(activity, requestCode, customerCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_follow_record_create;
    }

    @Override
    public void initViews() {
        // Read once, when the views are set up, and used for every submit afterwards.
        customerCode = getIntent().getStringExtra("code");
        repository = new CustomerRepository();
        typeGroup = (RadioGroup) findViewById(R.id.rg_follow_type);
        titleEdit = (EditText) findViewById(R.id.et_follow_title);
        contentEdit = (EditText) findViewById(R.id.et_follow_content);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            submit();
        }
    }

    /**
     * Maps the checked radio button to a contact type. If nothing is checked,
     * getCheckedRadioButtonId returns -1, so both that case and the visit button give VISIT.
     */
    private ContactType checkedType() {
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_follow_phone) {
            return ContactType.PHONE;
        } else if (checked == R.id.rb_follow_other) {
            return ContactType.OTHER;
        }
        return ContactType.VISIT;
    }

    /**
     * The title is checked before the content, so only one toast shows.
     */
    private void submit() {
        final String title = titleEdit.getText().toString();
        final String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, StringResolver.getString(R.string.biaotibunengweikong));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, StringResolver.getString(R.string.genjinneirongbunengweikong));
            return;
        }
        // Read on the main thread before the background task starts, like the title and content.
        final ContactType type = checkedType();
        // Shown before the request starts and dismissed on both success and failure, so it never
        // stays open after an answer.
        showLoadingDialog();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.addCustomerRecord(customerCode, type, title, content, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // The callback may run off the main thread, so toasts, the dialog and
                        // finish are moved to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtils.show(CustomerFollowRecordCreateActivity.this, StringResolver.getString(R.string.shangchuanchenggong));
                                // The result is set before finish, so the caller sees RESULT_OK
                                // and can reload the records.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                // Shows the repository's message as it is. The page stays open
                                // with its fields filled in, so the user can try again.
                                ToastUtils.show(CustomerFollowRecordCreateActivity.this, errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }
}
