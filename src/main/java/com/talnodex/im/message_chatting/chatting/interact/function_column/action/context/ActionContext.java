package com.talnodex.im.message_chatting.chatting.interact.function_column.action.context;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

/**
 * The page a send action runs on: its context, its fragments, and the page that gets the results
 * of the pickers the action opens.
 */
public interface ActionContext {

    Context getContext();

    FragmentManager getFragmentManager();

    void startActivityForResult(Intent intent, int requestCode);
}
