/*
 * Gives tasks the fragment manager, context and activity starting they need from a screen.
 */
package com.talnodex.im.message_chatting.view.task.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface ActivityHost {

    FragmentManager getFragmentManager();

    Context getContext();

    void startActivity(Intent it);

}
