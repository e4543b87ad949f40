/*
 * Shows the enterprise's order mode as a check box and saves it through OrderModePresenter.
 * onCreate fills the box from the locally stored "hqcrm_ordermode" switch rather than asking the
 * presenter, and the top-right button sends "1" or "0" to saveOrderMode. The presenter answers
 * through the view methods below: the busy dialog, an error toast, a saved toast, or closing the
 * page. The presenter is attached during onCreate and detached in onDestroy before the activity's
 * own teardown.
 */
package com.talnodex.hqcrm.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.presenter.OrderModePresenter;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

/**
 * The enterprise's order mode (the "hqcrm_ordermode" switch): "1" keeps two orders of one
 * customer from colliding, "0" turns that off. Saving stores the switch with the enterprise's
 * other switches.
 */
public class CRMOrderModeSetting extends CRMBaseActivity implements OrderModePresenter.OrderModeView {

    private CheckBox orderModeBox;
    private OrderModePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_order_mode_setting);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.fangzhuangdanmoshi);
        orderModeBox = (CheckBox) findViewById(R.id.cb_order_mode);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box is sent as "1" and an unchecked one as "0". No other value is ever
                // saved from this page.
                presenter.saveOrderMode(orderModeBox.isChecked() ? "1" : "0");
            }
        });
        // The click listeners above use presenter before this line assigns it. That is fine
        // because a click can only arrive after onCreate has returned.
        presenter = new OrderModePresenter();
        presenter.attachView(this);
        // The first state comes from local storage. Any stored value other than "1", null
        // included, shows the box unchecked.
        showOrderMode(new LocalSettingsStore().getSwitch("hqcrm_ordermode"));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading2() {
        LoadingDialog.getInstance(this).showLoading(getString(R.string.zhengzaijiazaishuju));
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.getInstance(this).dismissLoading();
    }

    @Override
    public void showOrderMode(String mode) {
        // Calling equals on the "1" literal keeps a null mode from throwing, so null shows as off.
        orderModeBox.setChecked("1".equals(mode));
    }

    @Override
    public void showLoadMoreError(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void finishSave() {
        // This only shows a toast and leaves the page open. Closing is left to finishPage.
        ToastUtils.show(this, getString(R.string.baocunchenggong));
    }

    @Override
    public void finishPage() {
        finish();
    }
}
