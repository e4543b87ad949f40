/*
 * Debug screen for choosing the API and H5 server addresses and two switches; it acts as the view
 * side of DebugServerPresenter. Clicks are forwarded to the presenter, and the presenter drives
 * the screen back through the DebugSettingView methods. Those methods highlight a server button,
 * fill the URL fields, set the switch icons or show a toast. initContentView binds the views with
 * ButterKnife and initData creates the presenter, so the presenter exists only after initData has
 * run.
 */
package com.talnodex.debugsetting.view.impl;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.debugsetting.presenter.DebugServerPresenter;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.debugsetting.view.DebugSettingView;

import com.talnodex.mgm.R;

public class TestServerUrlSettingActivity extends DebugSettingBaseActivity implements DebugSettingView {

    private DebugServerPresenter presenter;

    @BindView(R.id.visit_notice_repeat_1)
    EditText etH5ServerUrl;

    @BindView(R.id.customer_2settext1)
    EditText etServerUrl;

    @BindView(R.id.customer_2settext2)
    Button btH5Server178;
    @BindView(R.id.visit_notice_customer_2more1)
    Button btH5Server91;
    @BindView(R.id.visit_notice_repeat_0)
    Button btH5ServerOfficial;

    @BindView(R.id.visit_notice_customer_2more0)
    Button btServer178;
    @BindView(R.id.yearCalendarView)
    Button btServer91;
    @BindView(R.id.visit_notice_customer_2set1)
    Button btServerOfficial;
    @BindView(R.id.visit_notice_repeat_3)
    ImageView ivImAccount;
    @BindView(R.id.visit_notice_repeat_5)
    ImageView ivTarSwitch;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_test_server_url_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        presenter = new DebugServerPresenter(this);
    }

    /**
     * The listed ids decide which views reach onClick; the body then dispatches on R.id constants.
     */
    @OnClick({2131493368, 2131494285, 2131494286, 2131494287, 2131494288, 2131494290, 2131494291, 2131494292,
            2131494294, 2131494296})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Each branch hands one button to the presenter; server buttons pass index 0, 1 or 2, in
        // the same order as the arrays built in selectServer and selectH5Server.
        if (id == R.id.tv_back) {
            presenter.back();
        } else if (id == R.id.tv_complete) {
            presenter.onComplete();
        } else if (id == R.id.bt_server_178) {
            presenter.onServerSelected(0);
        } else if (id == R.id.bt_server_91) {
            presenter.onServerSelected(1);
        } else if (id == R.id.bt_server_official) {
            presenter.onServerSelected(2);
        } else if (id == R.id.bt_h5_server_178) {
            presenter.onH5ServerSelected(0);
        } else if (id == R.id.bt_h5_server_91) {
            presenter.onH5ServerSelected(1);
        } else if (id == R.id.bt_h5_server_official) {
            presenter.onH5ServerSelected(2);
        } else if (id == R.id.fl_im_account_switch) {
            presenter.onImAccountSwitch();
        } else if (id == R.id.fl_tar_switch) {
            presenter.onTarSwitch();
        }
    }

    @Override
    public void selectServer(int index) {
        // Array order must match the indexes sent from onClick: 178 is 0, 91 is 1 and official is
        // 2.
        Button[] buttons = new Button[]{btServer178, btServer91, btServerOfficial};
        highlightButtons(index, buttons);
    }


    @Override
    public void selectH5Server(int index) {
        Button[] buttons = new Button[]{btH5Server178, btH5Server91, btH5ServerOfficial};
        highlightButtons(index, buttons);
    }

    /**
     * Highlights the button at index and resets all the others, e.g. index 1 of three selects the
     * second and deselects the first and third; an index outside 0 to length-1 deselects every
     * button.
     */
    private void highlightButtons(int index, Button[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (i == index) {
                selectButton(buttons[i]);
            } else {
                deselectButton(buttons[i]);
            }
        }
    }

    private void selectButton(Button button) {
        // Opaque white text on the drawable background marks the chosen button; deselectButton
        // reverses this with a coloured text on a white background.
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(R.drawable.visit_btn_bg);
    }

    private void deselectButton(Button button) {
        button.setTextColor(0xFFE15151);
        button.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public String getServerUrl() {
        // Trimmed so that spaces around the typed address don't reach the presenter; setServerUrl
        // writes the text back without trimming.
        return etServerUrl.getText().toString().trim();
    }

    @Override
    public void setServerUrl(String text) {
        etServerUrl.setText(text);
    }

    @Override
    public String getH5ServerUrl() {
        return etH5ServerUrl.getText().toString().trim();
    }

    @Override
    public void setH5ServerUrl(String text) {
        etH5ServerUrl.setText(text);
    }

    @Override
    public void setImAccountSwitch(int imAccount) {
        // Zero means off; any other value, negative ones included, shows the on icon.
        if (imAccount == 0) {
            setSwitchIcon(ivImAccount, false);
        } else {
            setSwitchIcon(ivImAccount, true);
        }
    }

    @Override
    public void showToast(String text) {
        final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
        // Bound to the looper of the calling thread. After 3000 ms every toast from this method is
        // cancelled.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        };
        handler.postDelayed(runnable, 3000);
    }


    @Override
    public void setTarSwitch(boolean tar) {
        setSwitchIcon(ivTarSwitch, tar);
    }

    /**
     * 设置Icon 显示状态
     */
    public void setSwitchIcon(ImageView imageView, boolean check) {
        // Null-guarded, so a call made before ButterKnife.bind has filled the views changes
        // nothing instead of throwing.
        if (imageView != null) {
            if (check) {
                imageView.setImageResource(R.drawable.radio_open);
            } else {
                imageView.setImageResource(R.drawable.close_icon);
            }
        }
    }

    @Override
    public void back() {
        // DebugSettingView's way to leave the screen; finishing the activity returns to the screen
        // that launched it.
        finish();
    }
}
