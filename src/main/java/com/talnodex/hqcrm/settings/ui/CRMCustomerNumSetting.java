/*
 * A screen for choosing between an unlimited and a limited customer count. onCreate reads the int
 * extra "customerNumber", and setLimitNumber shows the matching mode: negative means unlimited,
 * otherwise limited with the number prefilled. The two option rows switch modes and show or hide
 * the keyboard. The header's right text validates the input and returns result code 3 with a
 * String "customerNumber" extra: the typed text, or "-1" for unlimited.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.ClearEditText;

import com.talnodex.mgm.R;

public class CRMCustomerNumSetting extends CRMBaseActivity {

    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @BindView(R.id.iv_unlimit)
    ImageView iv_unlimit;

    @BindView(R.id.iv_limit)
    ImageView iv_limit;

    @BindView(R.id.num_value)
    ClearEditText num_value;

    @BindView(R.id.num_unlimit)
    TextView num_unlimit;

    @BindView(R.id.num_limit)
    TextView num_limit;

    @BindView(R.id.num_value_label)
    TextView num_value_label;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customnumsettings);
        ButterKnife.bind(this);

        // The right header text is the save action handled by onTopRightClick.
        top_right_text.setVisibility(View.VISIBLE);
        top_activity_name.setText(StringResolver.resolve(R.string.genjinkehushuliangshezhi));

        // If the extra is missing, the default 0 opens limited mode with an empty field, not
        // unlimited mode.
        int public_sea_type = getIntent().getIntExtra("customerNumber", 0);
        setLimitNumber(public_sea_type);
    }



    @OnClick(R.id.top_left_text)
    public void onTopLeftClick(View v) {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View v) {
        Intent data = new Intent();
        // The mode is read from which check icon is visible. isShown also needs the icon attached
        // and its ancestors visible.
        if (iv_limit.isShown()) {
            String number = num_value.getText().toString().trim();
            // Input of only spaces trims to "", so it shows this dialog and the screen stays open.
            if (TextUtils.isEmpty(number)) {
                LoadingDialog.with(this).show(null, getString(R.string.please_input_number), getString(R.string.queding), null);
                return;
            }
            // Empty input is handled above. Here 0, negative and unparsable numbers are refused
            // with a dialog.
            int value;
            try {
                value = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                // A parse failure becomes 0 so that it falls into the check below. For example,
                // "12a" or "99999999999", which is beyond int range, both end at the dialog.
                value = 0;
            }
            if (value < 1) {
                LoadingDialog.with(this).show(null, getString(R.string.shuliangxianzhi_desc), getString(R.string.queding), null);
                return;
            }
            // The trimmed text is returned, not the parsed int. "007" passes as 7 but is returned
            // as "007".
            data.putExtra("customerNumber", number);
        } else {
            // "-1" stands for unlimited and matches the negative branch of setLimitNumber.
            data.putExtra("customerNumber", "-1");
        }


        // The caller receives result code 3, not RESULT_OK.
        setResult(3, data);
        finish();
    }


    @OnClick({R.id.num_unlimit})
    public void onPrivateClick(View v) {
        if (iv_unlimit.isShown())
            return;

        // Hiding the keyboard still moves focus to the field, since setInputFocus always requests
        // focus.
        setInputFocus(num_value, false);
        setLimitNumber(-1);
    }

    @OnClick({R.id.num_limit})
    public void onShareClick(View v) {
        // The guard makes a tap on the already-selected option a no-op, so a number already typed
        // is not cleared.
        if (iv_limit.isShown())
            return;

        setInputFocus(num_value, true);
        // Passing 0 empties the field, so switching from unlimited to limited always starts blank.
        setLimitNumber(0);
    }



    @Override
    public void showLoading2() {
        LoadingDialog.with(this).setMessage(StringResolver.resolve(R.string.zhengzaijiazaishuju)).setCancelable(true);
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.with(this).dismiss();
    }

    @Override
    public void showLoadMoreError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void finishSave() {
        ToastUtils.show(this, StringResolver.resolve(R.string.save_success));
    }


    /**
     * For example, -1 selects unlimited, 0 selects limited with an empty field, and 25 selects
     * limited with "25". The unlimited branch leaves the field's text unchanged.
     */
    public void setLimitNumber(int num) {
        if (num < 0) {
            iv_unlimit.setVisibility(View.VISIBLE);
            iv_limit.setVisibility(View.GONE);
            num_value_label.setVisibility(View.GONE);
        } else {
            iv_unlimit.setVisibility(View.GONE);
            iv_limit.setVisibility(View.VISIBLE);
            num_value_label.setVisibility(View.VISIBLE);
            if (num == 0)
                num_value.setText("");
            else
                num_value.setText(""+num);
        }
    }

    private void setInputFocus(EditText editText, boolean show) {
        // Focusability is set before requestFocus, which would fail on a view that cannot take
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Flag 0 asks for the keyboard without forcing it, while HIDE_NOT_ALWAYS hides it
            // unless it was shown forced.
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
