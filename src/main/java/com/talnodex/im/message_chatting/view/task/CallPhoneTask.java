/*
 * Places a phone call to a stored number, but only after the call permission is granted. run asks
 * PermissionRequester for the call permission under the "phone_tag" tag, using the host's fragment
 * manager. If it is granted, it starts an ACTION_CALL activity on a "tel:" URI built from the
 * number. If it is denied, it shows a toast through the host's context.
 */
package com.talnodex.im.message_chatting.view.task;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.view.task.host.ActivityHost;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;

import java.util.List;

public class CallPhoneTask implements Runnable {

    private ActivityHost activityHost;
    private String phoneNumber;

    public CallPhoneTask(ActivityHost activityHost, String phoneNumber) {
        this.activityHost = activityHost;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        // The call is started only from onGranted, because ACTION_CALL needs the call permission.
        // Both callbacks reach the screen through activityHost.
        PermissionRequester.request(activityHost.getFragmentManager(), PermissionConstants.CALL_PHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // The number is appended as it is, with no encoding; for example, 12345 gives the
                // URI tel:12345.
                Uri uri = Uri.parse("tel:" + phoneNumber);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                activityHost.startActivity(it);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showDeniedToast();
            }

            private void showDeniedToast() {
                ToastUtils.show(activityHost.getContext(), StringResolver.resolve(R.string.huoququanxianshibai));
            }
        }, "phone_tag");

    }

}
