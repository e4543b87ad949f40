/*
 * Builds the label list and the tag list for one message's action row, then hands both to
 * OperateDialog.show. That method displays the row and reports the tapped position and view. Each
 * action's type number travels in the ItemTag set on its view. Listeners should switch on getType,
 * not on position, because the position of an action changes from one message to another.
 */
package com.talnodex.im.view.dialog;

import android.content.Context;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on a chat message: copy, Duang and schedule for a text, forward, revoke for a
 * message of the user's own, and delete. Each action's view carries an ItemTag.
 */
public class MessageOperateDialog extends OperateDialog {

    /**
     * Immutable pair of action type and message, set as the tag of each item view.
     */
    public static class ItemTag {
        private final int type;
        private final EMMessage message;

        ItemTag(int type, EMMessage message) {
            this.type = type;
            this.message = message;
        }

        /** 0 Duang, 1 schedule, 2 revoke, 3 delete, 4 copy, 5 forward. */
        public int getType() {
            return type;
        }

        public EMMessage getMessage() {
            return message;
        }
    }

    private final Context context;

    public MessageOperateDialog(Context context, OnItemClickListener listener) {
        super(context, listener);
        this.context = context;
    }

    public void show(View anchor, EMMessage message) {
        List<CharSequence> labels = new ArrayList<>();
        List<ItemTag> tags = new ArrayList<>();
        // Computed once; only when it holds does type 4 go first and types 1 and 0 go last.
        boolean isText = MessageTypeResolver.getInstance().isType(message, "0");
        if (isText) {
            add(labels, tags, R.string.fuzhi, 4, message);
        }
        add(labels, tags, R.string.zhuanfa, 5, message);
        // Only messages sent from this side get type 2. Example: a received message that passes
        // isType gives types 4, 5, 3, 1, 0, so position 2 is type 3.
        if (message.direct() == EMMessage.Direct.SEND) {
            add(labels, tags, R.string.chehui, 2, message);
        }
        add(labels, tags, R.string.shanchu, 3, message);
        if (isText) {
            add(labels, tags, R.string.richeng, 1, message);
            add(labels, tags, R.string.duang, 0, message);
        }
        show(anchor, labels, tags);
    }

    /**
     * Appends to both lists together, keeping them index-aligned; OperateDialog.show pairs them by
     * index.
     */
    private void add(List<CharSequence> labels, List<ItemTag> tags, int label, int type, EMMessage message) {
        labels.add(context.getString(label));
        tags.add(new ItemTag(type, message));
    }
}
