/*
 * Shows a public sea customer on the shared customer detail screen, but replaces the action area
 * with a single follow button. After the base class binds the detail, the button is enabled only
 * for shared customers whose clue pool lists the current user as a manager. A click asks
 * PublicSeaClaimPresenter to claim the customer. When a screen this one launched returns with
 * request code 1638, this screen passes on a result code and closes.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.customer.ui.CustomerDetailView;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.hqcrm.publicsea.presenter.PublicSeaClaimPresenter;

import com.talnodex.mgm.R;

public class PublicSeaCustomerDetailActivity extends CustomerDetailActivity implements CustomerDetailView, PublicSeaView {

    TextView followButton;
    private PublicSeaClaimPresenter followPresenter;

    /**
     * Opens with request code 1638, so the calling activity gets this screen's result in its
     * onActivityResult.
     */
    public static void startDetail(Activity activity, String code) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicSeaCustomerDetailActivity.class);
        intent.putExtra("customer_code", code);
        activity.startActivityForResult(intent, 1638);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class sets
        // itself up.
        showAll = false;
        super.onCreate(savedInstanceState);
        followPresenter = new PublicSeaClaimPresenter(this);
        initViews();
    }

    /**
     * Hides the base header icons, the new button and the recovery view, and shows the follow
     * button.
     */
    private void initViews() {
        followButton = (TextView) findViewById(R.id.follow);
        topRightIcon.setVisibility(View.GONE);
        topIcon.setVisibility(View.GONE);
        btnNew.setVisibility(View.GONE);
        recoveryView.setVisibility(View.GONE);
        followButton.setVisibility(View.VISIBLE);
        // Stays disabled until bindDetail decides whether the user may follow this customer.
        followButton.setEnabled(false);
    }

    @Override
    protected void bindDetail() {
        super.bindDetail();
        CustomerDetail customerDetail = getCustomerDetail();
        // Turns the top-right icon back on only when isAvailable allows it, overriding the hide
        // done in initViews.
        topRightIcon.setVisibility(isAvailable() ? View.VISIBLE : View.GONE);
        // There are three outcomes. A shared customer with a manager user gets an enabled red
        // button that claims the customer. A shared customer without a manager user gets a grey,
        // disabled button. A customer that is not shared also gets a disabled grey button, with a
        // different text.
        if (customerDetail.isShareType()) {
            if (initData()) {
                followButton.setEnabled(true);
                followButton.setText(R.string.kaishigenjin);
                followButton.setTextColor(ContextCompat.getColor(this, R.color.main_red));
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        followPresenter.claim(customerCode);
                    }
                });
            } else {
                followButton.setText(R.string.no_right_to_follow);
                followButton.setTextColor(ContextCompat.getColor(this, R.color.grey_b));
                followButton.setEnabled(false);
            }
        } else {
            followButton.setText(R.string.siyoukehuwufagenjin);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.grey_b));
            followButton.setEnabled(false);
        }
        // Runs any queued fragment transactions right away, so they have taken effect when binding
        // ends.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Returns false when the detail or its clue pool is missing; otherwise uses the pool's own
     * manager check.
     */
    public boolean initData() {
        CustomerDetail customerDetail = getCustomerDetail();
        if(customerDetail == null || customerDetail.getCustomerCluePool() == null){
            return false;
        }

        SimpleCluePool customerCluePool = customerDetail.getCustomerCluePool();
        return customerCluePool.isManager();
    }

    /**
     * Replaces the base class's focus-change handling with nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Intentionally empty.
    }

    /**
     * Reloads by opening the detail screen again for the same customer code.
     */
    @Override
    public void refreshView() {
        startWithActivity(this, customerCode);
    }

    /**
     * Only request code 1638 is handled here. Result 2449 with the boolean extra "update" set to
     * true becomes result 20. Any other case becomes 1: a different result, missing data, or
     * "update" false. For example, a returned result of 0 is passed on as 1. In both cases this
     * screen then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1638) {
            int resu = 1;
            if (resultCode == 2449) {
                if (data != null) {
                    boolean needUpdate = data.getBooleanExtra("update", false);
                    if (needUpdate) {
                        resu = 20;
                    }
                }
            }
            setResult(resu);
            finish();
        }
    }
}
