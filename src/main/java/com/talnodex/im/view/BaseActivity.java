package com.talnodex.im.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;

/**
 * Base of the pages built in steps: onCreate runs initData (intent and saved state), sets the
 * layout of getLayoutId when it names one, then runs initView and loadData.
 */
public class BaseActivity extends UserTrackActivity {

    /** This page, as the context its helpers and adapters are built with. */
    protected android.content.Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        readIntent(savedInstanceState);
        initData(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        onLayoutReady();
        loadData();
    }

    /**
     * The page's layout, or 0 when initView sets the content itself.
     */
    public int getLayoutId() {
        return 0;
    }

    /** Reads what the page was started with, before initData. */
    public void readIntent(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    /**
     * Runs after initView, once the content view and its views exist.
     */
    public void onLayoutReady() {
    }

    public void loadData() {
    }

    /**
     * The click handler of the title bar's back button.
     */
    public void back(View view) {
        finish();
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void showProgressDialog(String title, String message) {
        showLoadingDialog(title, message);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
