/*
 * Adapts a FragmentActivity to ActivityHost, passing each call straight to the activity.
 */
package com.talnodex.im.message_chatting.view.task.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class FragmentActivityHost implements ActivityHost {

    private FragmentActivity activity;

    public FragmentActivityHost(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent it) {
        activity.startActivity(it);
    }

    /**
     * Returns the support fragment manager, which is the FragmentManager type the interface
     * declares.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

}
