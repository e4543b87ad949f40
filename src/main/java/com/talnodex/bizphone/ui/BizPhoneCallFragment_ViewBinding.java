/*
 * Binds the call screen's extra views onto a BizPhoneCallFragment, on top of what the base binding
 * sets, and sends taps on the over button to the fragment's onOverClick through a debouncing
 * listener. Every lookup is required, so the constructor must run once the target's layout exists.
 * unbind then nulls the same fields and detaches that listener.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneCallFragment_ViewBinding<T extends BizPhoneCallFragment> extends BaseCallFragment_ViewBinding<T> {
    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View btnOverView;

    @UiThread
    public BizPhoneCallFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'mTvOrg'", TextView.class);
        target.mIvCalling = Utils.findRequiredViewAsType(source, R.id.iv_calling, "field 'mIvCalling'", ImageView.class);
        // One lookup serves both the mBtnOver field and the click handler, so the button is found
        // once and then cast to ImageButton.
        View view = Utils.findRequiredView(source, R.id.btn_over, "field 'mBtnOver' and method 'onOverClick'");
        target.mBtnOver = Utils.castView(view, R.id.btn_over, "field 'mBtnOver'", ImageButton.class);
        btnOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOverClick();
            }
        });
        target.mLlRedail = Utils.findRequiredViewAsType(source, R.id.ll_redail, "field 'mLlRedail'", LinearLayout.class);
        target.mBtnRedail = Utils.findRequiredViewAsType(source, R.id.btn_redail, "field 'mBtnRedail'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the fields below are cleared on this target whatever the
        // base unbind does to the inherited field.
        T target = this.target;

        super.unbind();

        target.mIvIcon = null;
        target.mTvOrg = null;
        target.mIvCalling = null;
        target.mBtnOver = null;
        target.mLlRedail = null;
        target.mBtnRedail = null;

        btnOverView.setOnClickListener(null);
        btnOverView = null;

    }
}
