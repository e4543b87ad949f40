/*
 * Connects AddGoodsActivity's annotated fields and click handler to its layout views. The
 * constructor looks up each required view in source, checks its type and writes it into the
 * target's fields. It also attaches a debouncing click listener to each of eight clickable views,
 * each forwarding to target.onViewClicked. The clickable views are also kept in this object,
 * because unbind must later detach those listeners. unbind clears every field and listener and may
 * run only once per binding.
 */
package com.talnodex.goods.page.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.talnodex.mgm.R;


public class AddGoodsActivity_ViewBinding<T extends AddGoodsActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    protected T target;

    /**
     * Each of these holds a clickable view whose listener unbind must clear; only topRightText
     * also becomes a target field.
     */
    private View topRightTextView;
    private View topLeftTextView;
    private View voiceView;
    private View barCodeView;
    private View priceSettingView;
    private View addPicView;
    private View addAttachmentView;
    private View specificationAttributeView;

    @UiThread
    public AddGoodsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source; the description string only
        // appears in that error message.
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, so a layout change to another
        // widget type fails here at bind time.
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightTextView = view;
        // DebouncingOnClickListener is meant to suppress rapid repeat taps, so a double tap should
        // reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are bound as fields only, with no click handling, so they need no saved
        // reference for unbind.
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.goodDescEt = Utils.findRequiredViewAsType(source, R.id.good_desc_et, "field 'goodDescEt'", EditText.class);
        target.goodsNumTv = Utils.findRequiredViewAsType(source, R.id.goods_num_tv, "field 'goodsNumTv'", TextView.class);
        target.barCodeNumTv = Utils.findRequiredViewAsType(source, R.id.bar_code_num_tv, "field 'barCodeNumTv'", TextView.class);
        target.picRv = Utils.findRequiredViewAsType(source, R.id.pic_rv, "field 'picRv'", RecyclerView.class);
        target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.attachment_rv, "field 'attachmentRv'", RecyclerView.class);
        target.onTheShelfCb = Utils.findRequiredViewAsType(source, R.id.on_the_shelf_cb, "field 'onTheShelfCb'", CheckBox.class);
        // Views bound only for clicks are never stored on the target; the local field is their one
        // reference.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_tv, "method 'onViewClicked'");
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_code_rl, "method 'onViewClicked'");
        barCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.price_setting_rl, "method 'onViewClicked'");
        priceSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_pic_tv, "method 'onViewClicked'");
        addPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_attachment_tv, "method 'onViewClicked'");
        addAttachmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.specification_attribute_rl, "method 'onViewClicked'");
        specificationAttributeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled view fields
        // below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.topRightText = null;
        target.topActivityName = null;
        target.goodDescEt = null;
        target.goodsNumTv = null;
        target.barCodeNumTv = null;
        target.picRv = null;
        target.attachmentRv = null;
        target.onTheShelfCb = null;
        // Listeners are cleared before dropping each reference, so the views no longer hold
        // callbacks that reach the activity.
        topRightTextView.setOnClickListener(null);
        topRightTextView = null;
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        barCodeView.setOnClickListener(null);
        barCodeView = null;
        priceSettingView.setOnClickListener(null);
        priceSettingView = null;
        addPicView.setOnClickListener(null);
        addPicView = null;
        addAttachmentView.setOnClickListener(null);
        addAttachmentView = null;
        specificationAttributeView.setOnClickListener(null);
        specificationAttributeView = null;

        // Clearing target last marks the binding spent, so a later unbind call throws at the guard
        // above.
        this.target = null;
    }
}
