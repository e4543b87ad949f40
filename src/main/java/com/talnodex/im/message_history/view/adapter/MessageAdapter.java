/*
 * Binds MessageInfo items to message views in a multi-type list. Each instance serves one
 * BaseMessageView subclass and builds that view by reflection for every new holder. On bind, it
 * hides the header when the previous item has the same sender, then hands the shared callback and
 * the item to the view.
 */
package com.talnodex.im.message_history.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.im.message_history.view.widget.BaseMessageView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.log.AppLogger;

import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

public class MessageAdapter extends ItemViewBinder<MessageInfo, MessageAdapter.MessageViewHolder> {

    private static final String TAG = MessageAdapter.class.getSimpleName();

    Context context;
    /**
     * Must have a public constructor that takes only a Context, because onCreateViewHolder looks
     * it up by that signature.
     */
    Class<?> viewClass;
    private BaseMessageView.Callback callback;

    public MessageAdapter(Context context, Class<?> viewClass, BaseMessageView.Callback callback) {
        this.context = context;
        this.viewClass = viewClass;
        this.callback = callback;
    }

    @NonNull
    @Override
    protected MessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        MessageViewHolder holder = null;
        try {
            // Any reflection failure is caught and logged with its message.
            BaseMessageView view = (BaseMessageView) viewClass
                    .getConstructor(Context.class)
                    .newInstance(context);
            holder = new MessageViewHolder(view);
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull MessageViewHolder holder, @NonNull MessageInfo item) {
        final List<?> messages = getAdapter().getItems();
        // The position indexes the adapter's full item list, which is why the previous item is
        // read from getItems.
        final int position = getPosition(holder);

        // Consecutive messages from the same sender share one header
        ((BaseMessageView)holder.itemView).setHeaderVisible(true);
        // The header is first reset to visible because recycled views may still have a header
        // hidden from another row. For example, senders A, A, B give shown, hidden, shown, and
        // position 0 always keeps its header.
        if (position != 0 && TextUtils.equals(item.getFrom(), ((MessageInfo)messages.get(position - 1)).getFrom())) {
            ((BaseMessageView)holder.itemView).setHeaderVisible(false);
        }

        ((BaseMessageView)holder.itemView).setCallback(callback);
        ((BaseMessageView)holder.itemView).setData(item);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        MessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
