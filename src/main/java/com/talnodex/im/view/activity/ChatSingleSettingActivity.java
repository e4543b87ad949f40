package com.talnodex.im.view.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The one-to-one chat settings under the name the chat screens open: IMUserSettingActivity for
 * the user whose id arrives as "userId".
 */
public class ChatSingleSettingActivity extends IMUserSettingActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatSingleSettingActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
