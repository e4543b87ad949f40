/*
 * Binds the views of ChatHistoryActivity. The constructor finds the title bar and the message list
 * in source by id and stores them in the activity's fields, failing if either view is absent or of
 * another type. unbind clears both fields and drops the target, so a second call throws.
 */
package com.talnodex.im.message_history.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.R;

public class ChatHistoryActivity_ViewBinding<T extends ChatHistoryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatHistoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.messageListView = null;

        this.target = null;
    }
}
