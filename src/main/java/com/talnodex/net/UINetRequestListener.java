/*
 * Ties one HTTP request's life to a screen. When a request starts, it builds a loading dialog on
 * the held activity, and cancelling that dialog cancels the request's handle. When the request
 * finishes, the dialog is dismissed, and failures and messages are shown as toasts. The activity
 * is held weakly, so each callback looks it up again and does nothing once it is gone. setActivity
 * has to be called before onRequestStart, which calls get() on the reference directly.
 */
package com.talnodex.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.user.utils.DialogUtils;
import com.talnodex.util.ToastUtils;
import com.loopj.android.http.RequestHandle;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UINetRequestListener extends NetRequestListener {
    /**
     * Only the latest request's dialog is kept; each new start dismisses the previous one before
     * replacing this reference.
     */
    private Dialog dialog;
    /**
     * Weak so that this listener does not keep a closed activity alive; get() returns null once it
     * has been collected.
     */
    protected WeakReference<Activity> activityRef;

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * 发送一个请求之前调用
     *
     * @param url 一次请求的id，取消请求时也会用到该url
     */
    @Override
    public void onRequestStart(final String url, JSONObject postData, final RequestHandle handle,
                               boolean cancelable) {

        final Activity a = activityRef.get();

        AppLogger.info("UINetRequestListener", "url=" + url);

        // Runs before the activity check so that an old dialog is closed even when no new one can
        // be built.
        dismissLoadingDialog();

        if (a == null || a.isFinishing()) {
            return;
        }

        dialog = DialogUtils.createLoadingDialog(a, cancelable);
        // Cancelling the dialog cancels the url and handle captured for this request, with the
        // cancel posted to the activity's UI thread.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelRequest(url, handle);
                    }
                });
            }
        });
    }

    private void dismissLoadingDialog() {
        // A dialog that was never shown or is already closed is skipped; any exception from
        // dismiss is logged and swallowed, so onFinish cannot throw.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLogger.error("UINetRequestListener", "closeDialog error=" + e.getMessage());
            }
        }
    }

    @Override
    public void cancelRequest(final String url, final RequestHandle handle) {
        // Returns early on a handle that is already cancelled, so a repeated dialog cancel does
        // nothing more; cancel(true) also asks to interrupt a request in progress.
        if (handle.isCancelled()) {
            return;
        }
        handle.cancel(true);
    }

    @Override
    public void onResponse(HttpResponse<JsonElement> output, String url) {
    }

    /**
     * @param isNetworkConnection 是否为网络连接问题，如果为否，提示请求超时
     */
    @Override
    public void onFailure(int handleId, boolean isNetworkConnection,
                          String errorDescription) {
        if (activityRef == null) {
            return;
        }
        Activity a = activityRef.get();
        if (a == null) {
            return;
        }

        // The flag picks the text: true gives the connection-failure string and false the timeout
        // string; errorDescription is never shown.
        if (isNetworkConnection) {
            ToastUtils.show(a, StringResolver.getString(R.string.wangluolianjieshibai));
        } else {
            ToastUtils.show(a, StringResolver.getString(R.string.qingqiuchaoshi));
        }
    }

    /**
     * 请求结束后调用，关闭加载框
     */

    @Override
    public void onFinish(String url) {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String url, String toast) {
        // Same guards as onFailure: nothing is shown when no activity was set or it has been
        // collected.
        if (activityRef == null) {
            return;
        }
        Activity a = activityRef.get();
        if (a == null) {
            return;
        }
        ToastUtils.show(a, toast);
    }

    @Override
    public void showMessage(String url, String message) {
        // Behaves exactly like showToast; the url is ignored in both.
        if (activityRef == null) {
            return;
        }
        Activity a = activityRef.get();
        if (a == null) {
            return;
        }
        ToastUtils.show(a, message);
    }
}
