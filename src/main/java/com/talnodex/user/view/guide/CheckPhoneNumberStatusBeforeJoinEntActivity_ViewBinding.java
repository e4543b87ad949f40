/*
 * Connects the views of CheckPhoneNumberStatusBeforeJoinEntActivity's layout to that activity. The
 * constructor looks up four views under source and stores the two editors and two text views in
 * the target's fields. It gives the two text views, the back view and the next button debouncing
 * listeners that forward every click to target.onClick. The clickable views are kept in fields so
 * unbind can detach their listeners, clear the target's fields and drop the target.
 */
package com.talnodex.user.view.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CheckPhoneNumberStatusBeforeJoinEntActivity_ViewBinding<T extends CheckPhoneNumberStatusBeforeJoinEntActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it set on this view.
     */
    private View viewRequestVerifyCode;

    private View viewVoiceVerifyCode;

    private View viewBack;

    private View viewNext;

    @UiThread
    public CheckPhoneNumberStatusBeforeJoinEntActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        // One lookup serves both the field assignment and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
        target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
        viewRequestVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode' and method 'onClick'");
        target.tvVoiceVerifyCode = Utils.castView(view, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode'", TextView.class);
        viewVoiceVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the listener is wired for the back and next views; the target has no field for
        // them.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of touching views whose references are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPhoneNumber = null;
        target.etVerifyCode = null;
        target.tvRequestVerifyCode = null;
        target.tvVoiceVerifyCode = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the target.
        viewRequestVerifyCode.setOnClickListener(null);
        viewRequestVerifyCode = null;
        viewVoiceVerifyCode.setOnClickListener(null);
        viewVoiceVerifyCode = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        this.target = null;
    }
}
