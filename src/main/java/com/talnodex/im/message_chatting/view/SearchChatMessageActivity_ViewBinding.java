/*
 * Connects SearchChatMessageActivity's layout to that activity: it fills its three view fields,
 * sends cancel button clicks to cancelClick, and forwards the keyword field's text changes through
 * one TextWatcher. That watcher passes onTextChanged and afterTextChanged on to the activity and
 * ignores beforeTextChanged. The cancel view, keyword view and watcher are kept in fields so
 * unbind can remove exactly what was attached. unbind nulls the activity fields, detaches the
 * click listener and the watcher, and drops the target; a second call throws.
 */
package com.talnodex.im.message_chatting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;

public class SearchChatMessageActivity_ViewBinding<T extends SearchChatMessageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener and watcher that the constructor added.
     */
    private View cancelButtonView;
    private TextWatcher keywordTextWatcher;
    private View keywordView;

    @UiThread
    public SearchChatMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPullToRefreshContainerView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_container, "field 'mPullToRefreshContainerView'", PtrClassicFrameLayout.class);
        target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.msgrecord_result, "field 'mSearchResultListView'", ListView.class);
        target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.search_record_list, "field 'mMessageListView'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.btn_cancel_search, "method 'cancelClick'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelClick(clickedView);
            }
        });
        // The keyword view is cast to TextView below, so the id must name a TextView or one of its
        // subclasses.
        View view2 = Utils.findRequiredView(source, R.id.et_keyword, "method 'onTextChanged' and method 'afterTextChanged'");
        keywordView = view2;
        // TextWatcher calls onTextChanged before afterTextChanged, so the activity's
        // afterTextChanged settles which list is visible.
        keywordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view2).addTextChangedListener(keywordTextWatcher);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPullToRefreshContainerView = null;
        target.mSearchResultListView = null;
        target.mMessageListView = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        ((TextView) keywordView).removeTextChangedListener(keywordTextWatcher);
        // The watcher is removed from the view before these references are dropped.
        keywordTextWatcher = null;
        keywordView = null;

        this.target = null;
    }
}
