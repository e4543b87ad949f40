/*
 * Opens the system dialer or the messaging app with the phone number filled in; neither method
 * places a call or sends a message itself.
 */
package com.talnodex.hqcrm.rx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 通话工具
 */
public class PhoneHelper {

    /**
     * 拨号
     */
    public static void dial(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 发送消息
     */
    public static void sendSms(Activity activity, String phone) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phone));
        activity.startActivity(smsIntent);
    }

}
