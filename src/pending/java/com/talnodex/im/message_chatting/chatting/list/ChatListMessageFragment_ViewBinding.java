/*
 * Connects a ChatListMessageFragment to its layout. The constructor looks up six views in source
 * by resource ID, stores them in the fragment's fields and routes clicks on the multi-choose
 * container to multForwardClick. unbind clears those fields and the click listener. A binding can
 * be unbound only once; a second call throws.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class ChatListMessageFragment_ViewBinding<T extends ChatListMessageFragment> implements Unbinder {
    protected T target;

    /**
     * Keeps its own reference to the clickable view so unbind can remove the listener after the
     * fragment's field has been cleared.
     */
    private View multChooseOperateView;

    @UiThread
    public ChatListMessageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is missing from source or the view has another
        // type, naming the field in the message.
        target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_container, "field 'pullToRefreshView'", PtrClassicDefaultFrameLayout.class);
        target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageListView'", RecyclerView.class);
        target.mQuickSkipMessageContainerView = Utils.findRequiredView(source, R.id.quick_skip_message_container, "field 'mQuickSkipMessageContainerView'");
        target.mQuickSkipMessageView = Utils.findRequiredViewAsType(source, R.id.quick_skip_message, "field 'mQuickSkipMessageView'", TextView.class);
        target.messageComingContainerView = Utils.findRequiredViewAsType(source, R.id.message_coming_container, "field 'messageComingContainerView'", ChatMessageComingView.class);
        View view = Utils.findRequiredView(source, R.id.mult_choose_operate_container, "field 'multChooseOperateContainerView' and method 'multForwardClick'");
        target.multChooseOperateContainerView = view;
        multChooseOperateView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.multForwardClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshView = null;
        target.messageListView = null;
        target.mQuickSkipMessageContainerView = null;
        target.mQuickSkipMessageView = null;
        target.messageComingContainerView = null;
        target.multChooseOperateContainerView = null;

        multChooseOperateView.setOnClickListener(null);
        multChooseOperateView = null;

        this.target = null;
    }
}
