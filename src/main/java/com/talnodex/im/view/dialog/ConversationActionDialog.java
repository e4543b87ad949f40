/*
 * Lists five actions for one conversation in an AlertDialog and passes the tapped one to an
 * ActionListener. The conversation and listener sit in fields that show(manager, conversation,
 * listener) sets before the fragment is shown, so onCreateDialog can read them later. The pin flag
 * is read from ConversationModel when the dialog is built. That one value picks the first item's
 * text and also gives the state passed back on a tap.
 */
package com.talnodex.im.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.hyphenate.chat.EMConversation;
import com.talnodex.im.model.ConversationModel;
import com.talnodex.mgm.R;

/**
 * The actions of a long-pressed conversation: pin or unpin it, mark it read, delete it, order the
 * pinned ones, mark every chat read.
 */
public class ConversationActionDialog extends DialogFragment {

    /** Told of the action picked. */
    public interface ActionListener {
        void onPinChanged(EMConversation conversation, boolean pinned);

        void onDelete(EMConversation conversation);

        void onMarkRead(EMConversation conversation);

        void onTopSortClick();

        void onClearAll();
    }

    /**
     * Null until the three-argument show sets it; it is kept in a field, not in the fragment
     * arguments.
     */
    private EMConversation conversation;
    private ActionListener listener;

    /**
     * Sets both fields before calling the DialogFragment show with a fixed tag, because
     * onCreateDialog runs afterwards and reads them.
     */
    public void show(FragmentManager manager, EMConversation conversation, ActionListener listener) {
        this.conversation = conversation;
        this.listener = listener;
        show(manager, "conversation_action_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null conversation counts as not pinned. The click handler reuses this value instead of
        // asking the model again, so a toggle always inverts what the menu showed.
        final boolean pinned = conversation != null && ConversationModel.getInstance().isPinned(conversation.conversationId());
        // The item order is the contract with the switch below: taps at positions 0 to 4 map to
        // the pin toggle, mark read, delete, onTopSortClick and onClearAll.
        String[] items = {
                getString(pinned ? R.string.quxiaozhiding : R.string.zhidingliaotian),
                getString(R.string.biaojiyidu),
                getString(R.string.shanchu),
                getString(R.string.zhidingpaixu),
                getString(R.string.quanbubiaojiyidu)
        };
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // While either field is null, every tap is ignored, including the two
                        // actions that need no conversation.
                        if (listener == null || conversation == null) {
                            return;
                        }
                        switch (which) {
                            case 0:
                                // Passes the new state, for example pinned true gives
                                // onPinChanged(conversation, false).
                                listener.onPinChanged(conversation, !pinned);
                                break;
                            case 1:
                                listener.onMarkRead(conversation);
                                break;
                            case 2:
                                listener.onDelete(conversation);
                                break;
                            case 3:
                                listener.onTopSortClick();
                                break;
                            // Position 4, the last item, lands here.
                            default:
                                listener.onClearAll();
                                break;
                        }
                    }
                })
                .create();
    }
}
