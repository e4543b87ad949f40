/*
 * Base fragment that keeps its host activity as a ChattingView listener while attached;
 * getListener returns null before attach, after detach, or when the host does not implement
 * ChattingView.
 */
package com.talnodex.im.message_chatting.chatting;

import android.app.Activity;

import com.talnodex.im.view.impl.BaseFragment;

public abstract class BaseChattingFragment extends BaseFragment {
    ChattingView listener;

    protected ChattingView getListener() {
        return listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChattingView) {
            this.listener = (ChattingView) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

}
