/*
 * Dialog showing the attendance formula layout without a title; its single confirm button
 * dismisses the dialog and then notifies the optional callback.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.lib.common.view.BaseDialogFragment;

/**
 * 考勤公式Dialog
 */
public class SignFormulaDialogFragment extends BaseDialogFragment {

    private TextView tvConfirm;

    /**
     * Takes no arguments, so the dialog shows fixed content.
     */
    public static BaseDialogFragment newInstance() {
        return new SignFormulaDialogFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_fragment_kaoqin_formula;
    }

    @Override
    protected void setupDialogStyle(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    protected void initViews(View view) {
        tvConfirm = (TextView) findView(R.id.tv_button);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismisses first, so the callback runs after dismissal has been requested;
                // callback is inherited and may be null.
                dismiss();

                if (callback != null) {
                    callback.onDialogClosed();
                }
            }
        });
    }
}
