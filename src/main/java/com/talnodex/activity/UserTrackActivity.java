package com.talnodex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.base.ui.handler.MessageTarget;

/**
 * Base of the app's pages (the analytics agent instruments them itself, see com.growingio): the
 * page handler whose messages reach {@link #handleMessage} while the page is alive, the resumed
 * state and a loading dialog.
 */
public class UserTrackActivity extends AppCompatActivity implements MessageTarget {

    protected Context context;

    /**
     * Delivers its messages to handleMessage on the main thread; they are dropped once the page
     * is finishing or destroyed.
     */
    protected BaseView uiHandler = new BaseView(this);

    /**
     * True between onResume and onPause.
     */
    protected boolean isResumed;

    private boolean destroyed;

    private ProgressDialog loadingDialog;

    private String loadingTitle;

    private String loadingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean isAlive() {
        return !destroyed && !isFinishing();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * The title and message that the loading dialog shows from its next showing on.
     */
    public void setLoadingMessages(String title, String message) {
        this.loadingTitle = title;
        this.loadingMessage = message;
    }

    public void showLoadingDialog(String title, String message) {
        setLoadingMessages(title, message);
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        if (!isAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setTitle(loadingTitle);
        loadingDialog.setMessage(loadingMessage);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
