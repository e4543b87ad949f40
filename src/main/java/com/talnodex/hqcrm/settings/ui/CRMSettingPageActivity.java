/*
 * Hosts one screen of CRM settings and shows only the group of rows picked by the launching
 * intent's type, plus an optional list of extra entries passed in the same intent. A
 * CrmSwitchPresenter is created in onCreate, and the switch states are loaded on every onResume.
 * The presenter reports results back through the CrmSwitchView callbacks, and those set the
 * boolean flags and the on/off icons. A tap on a switch sends the negated current flag to the
 * presenter rather than flipping it locally, so a switch only changes on screen when a callback
 * reports the new state.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.hqcrm.settings.presenter.CrmSwitchPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.userdefined.setting.EntSettingActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * Registered with the page-route library under this key. It also serves as the view side of
 * CrmSwitchPresenter, so the presenter writes its results back into this activity.
 */
@Page("PAGE_CRMENTSETTINGSPAGE")
public class CRMSettingPageActivity extends CRMBaseActivity implements CrmSwitchPresenter.CrmSwitchView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.rl_projectcast_type)
    RelativeLayout rlProjectcastType;
    @BindView(R.id.rl_salestage)
    RelativeLayout rlSalestage;

    @BindView(R.id.ll_muban_container)
    LinearLayout llMubanContainer;
    @BindView(R.id.rl_projectcast_approve)
    RelativeLayout rlProjectcastApprove;
    @BindView(R.id.checkproject)
    TextView checkProject;
    @BindView(R.id.iv_checkproject)
    ImageView ivCheckProject;
    @BindView(R.id.rl_checkproject)
    RelativeLayout rlCheckProject;


    @BindView(R.id.iv_lianxiren)
    ImageView ivLianxiren;
    @BindView(R.id.iv_lidan)
    ImageView ivLidan;
    @BindView(R.id.iv_hetong)
    ImageView ivHetong;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.iv_huikuan)
    ImageView ivHuikuan;
    @BindView(R.id.iv_feiyong)
    ImageView ivFeiyong;


    @BindView(R.id.checkphonenumber)
    TextView checkphonenumber;
    @BindView(R.id.iv_checkphonenumber)
    ImageView ivCheckphonenumber;

    @BindView(R.id.rl_rlmoney_approve)
    RelativeLayout rlRlmoneyApprove;
    @BindView(R.id.rlmoney_approve)
    TextView rlmoneyApprove;
    @BindView(R.id.rlmoney_approve_desc)
    TextView rlmoneyApproveDesc;
    @BindView(R.id.constraintLayout)
    LinearLayout constraintLayout;
    @BindView(R.id.rl_order_approve)
    RelativeLayout rlOrderApprove;
    @BindView(R.id.order_approve_desc)
    TextView orderApproveDesc;
    @BindView(R.id.order_approve)
    TextView orderApprove;
    @BindView(R.id.rl_contract_approve)
    RelativeLayout rlContractApprove;
    @BindView(R.id.contract_approve_desc)
    TextView contractApproveDesc;
    @BindView(R.id.contract_approve)
    TextView contractApprove;
    @BindView(R.id.castapprove_desc)
    TextView castapproveDesc;
    @BindView(R.id.projectcast_approve)
    TextView projectcastApprove;
    @BindView(R.id.lianxirensetting)
    TextView lianxirensetting;
    @BindView(R.id.rl_lianxirensetting)
    RelativeLayout rlLianxirensetting;
    @BindView(R.id.checkphonenumber_desc)
    TextView checkphonenumberDesc;
    @BindView(R.id.rl_checkphonenumber)
    RelativeLayout rlCheckphonenumber;
    @BindView(R.id.salestage)
    TextView salestage;
    @BindView(R.id.salestage_desc)
    TextView salestageDesc;
    @BindView(R.id.lidan_desc)
    TextView lidanDesc;
    @BindView(R.id.lidansetting)
    TextView lidansetting;
    @BindView(R.id.rl_lidansetting)
    RelativeLayout rlLidansetting;
    @BindView(R.id.lianxiren_desc)
    TextView lianxirenDesc;
    @BindView(R.id.project_noun_change)
    TextView projectNounChange;
    @BindView(R.id.arrow_project_noun_change)
    ImageView arrowProjectNounChange;
    @BindView(R.id.project_noun_change_desc)
    TextView projectNounChangeDesc;
    @BindView(R.id.cl_projet_noun_change)
    RelativeLayout clProjetNounChange;
    @BindView(R.id.arrow_salesstage)
    ImageView arrowSalesstage;

    /**
     * Read from the intent extra "type", with 1 as the default. Values 1 to 6 each reveal a group
     * of rows in setupTypeVisibility, and any other value reveals none of them.
     */
    private int settingType;
    private String title;
    /**
     * Extra rows rendered by buildSettingItems. A null or empty list hides their container.
     */
    private List<EntSettingActivity.CrmPageParams> menuItems;

    /**
     * Each flag mirrors the last state reported by a presenter callback. Every flag starts as
     * true, so before the first load a tap on an approval toggle asks for confirmation as if it
     * were turning it off.
     */
    private boolean contactsOpened = true;  //联系人必填
    private boolean checkPhoneNumOpened = true;  //验证手机号重复
    private boolean checkProjectOpened = true;    //可重复跟进项目
    private boolean saleOrderOpened = true;     //销售订单
    private boolean castFlowOpened = true;  //费用审批流
    private boolean contractFlowOpened = true; //合同审批流
    private boolean orderFlowOpened = true;     //订单审批流
    private boolean backPayOpened = true;        //回款审批流


    /**
     * Created in setupTypeVisibility, which runs in onCreate before the first onResume, so the
     * presenter is non-null when loadSwitches is called.
     */
    private CrmSwitchPresenter presenter;

    /**
     * The order matters: views are bound before any helper touches them, the intent is read before
     * buildSettingItems needs menuItems, and the presenter is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmsettingspage);
        ButterKnife.bind(this);

        loadIntentData();
        initSettingViews();

        // Only six of the eight flags are read back here. The key strings must match those written
        // in onSaveInstanceState character for character, or getBoolean silently returns false.
        if (savedInstanceState != null) {
            contactsOpened = savedInstanceState.getBoolean("contactsOpened");
            saleOrderOpened = savedInstanceState.getBoolean("saleorderOpened");
            castFlowOpened = savedInstanceState.getBoolean("castflowOpened");
            contractFlowOpened = savedInstanceState.getBoolean("contractFlowOpended");
            orderFlowOpened = savedInstanceState.getBoolean("orderFlowOpended");
            backPayOpened = savedInstanceState.getBoolean("backPayOpened");
        }

        // Runs after the restore so the presenter exists before onResume asks it to load the
        // switches.
        setupTypeVisibility();
    }


    private void loadIntentData() {
        // The cast is unchecked, and the list may be null if the launcher sent no "items" extra.
        // buildSettingItems treats null and empty the same way.
        menuItems = (List<EntSettingActivity.CrmPageParams>) getIntent().getSerializableExtra("items");  //获取自定义设置项
        settingType = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
    }

    /**
     * The project-name labels are applied to the cost-approval texts for every type, even when
     * those rows stay hidden.
     */
    private void initSettingViews() {
        ProjectNameLabels.applyProjectName(projectcastApprove);
        ProjectNameLabels.applyProjectName(castapproveDesc);
        buildSettingItems();
    }

    /**
     * Every type-specific row is expected to start hidden in the layout. Each case only turns its
     * own rows visible and never hides the others.
     */
    private void setupTypeVisibility() {
        topActivityName.setText(title);
        topRightText.setVisibility(View.GONE);

        presenter = new CrmSwitchPresenter();
        presenter.attachView(this);

        // Example: a type of 5 shows the contacts-required row and the phone-duplicate row. A type
        // of 7 falls through every case and leaves only the shared title bar and any extra items
        // on screen.
        switch (settingType) {
            case 1:
                // The project-noun row is only offered when this feature check passes. Its click
                // handler stays bound either way but cannot be reached while the row is hidden.
                if (DensityUtils.isFeatureEnabled()) {
                    clProjetNounChange.setVisibility(View.VISIBLE);
                } else {
                    clProjetNounChange.setVisibility(View.GONE);
                }
                rlSalestage.setVisibility(View.VISIBLE);
                rlCheckProject.setVisibility(View.VISIBLE);
                ProjectNameLabels.applyProjectName(checkProject);
                break;
            case 2:
                rlProjectcastType.setVisibility(View.VISIBLE);
                rlProjectcastApprove.setVisibility(View.VISIBLE);
                break;
            case 3:
                rlRlmoneyApprove.setVisibility(View.VISIBLE);
                break;
            case 4:
                rlOrderApprove.setVisibility(View.VISIBLE);
                break;
            case 5:
                rlLianxirensetting.setVisibility(View.VISIBLE);
                rlCheckphonenumber.setVisibility(View.VISIBLE);
                break;
            case 6:
                rlContractApprove.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Writes all eight flags, including the two that onCreate does not read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("contactsOpened", contactsOpened);
        outState.putBoolean("checkPhoneNumOpened", checkPhoneNumOpened);
        outState.putBoolean("checkProjectOpened", checkProjectOpened);
        outState.putBoolean("saleorderOpened", saleOrderOpened);
        outState.putBoolean("castflowOpened", castFlowOpened);
        outState.putBoolean("contractFlowOpended", contractFlowOpened);
        outState.putBoolean("orderFlowOpended", orderFlowOpened);
        outState.putBoolean("backPayOpened", backPayOpened);
    }

    /**
     * Rebuilds the extra entries from menuItems, placing thin lines around and between them.
     * Example with three items: line, item0, line, spaced line, item1, line, spaced line, item2,
     * line. That gives nine child views in total.
     */
    public void buildSettingItems() {
        if (CollectionUtils.isEmpty(menuItems)) {
            llMubanContainer.setVisibility(View.GONE);
            return;
        }

        // Clearing first keeps a repeated call from stacking a second copy of the rows.
        llMubanContainer.removeAllViews();
        llMubanContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < menuItems.size(); i++) {
            // The top line is added only once, before the first item.
            if (i == 0) {
                addDivider(llMubanContainer);
            }
            final EntSettingActivity.CrmPageParams item = menuItems.get(i);

            RelativeLayout itemLayout = (RelativeLayout) (getLayoutInflater().inflate(R.layout.activity_settingpage_item, llMubanContainer, false));
            TextView minTitleTv = (TextView) itemLayout.findViewById(R.id.main_title);
            // An empty string leaves the layout's default text in place instead of blanking the
            // title.
            if (!TextUtils.isEmpty(item.minTitleStr)) {
                minTitleTv.setText(item.minTitleStr);
            }
            TextView subTitleTv = (TextView) itemLayout.findViewById(R.id.sub_title);
            if (!TextUtils.isEmpty(item.subTitleStr)) {
                subTitleTv.setText(item.subTitleStr);
            }
            // Items without a URL are still shown but do nothing when tapped. The final item is
            // captured so the listener can read its URL later.
            if (item.url != null) {
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginLauncher.launch(CRMSettingPageActivity.this, item.url);
                    }
                });
            }
            llMubanContainer.addView(itemLayout);
            // Between items the separator is a line followed by a second line with a top margin.
            // After the last item only a plain line closes the list.
            if (i < (menuItems.size() - 1)) {
                addDividerWithMargin(llMubanContainer);
            } else {
                addDivider(llMubanContainer);
            }
        }
    }

    /**
     * Produces two views: a flush hairline from addDivider, then another hairline pushed down by a
     * 10dp top margin, which leaves a gap between the groups.
     */
    private void addDividerWithMargin(LinearLayout container) {
        addDivider(container);
        View line = new View(this);
        line.setBackgroundResource(R.color.main_tab_bar_line);
        // A height of 0.5dp is converted to pixels so the line stays a hairline across screen
        // densities.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
        params.topMargin = DensityUtils.dpToPx(this, 10.0f);
        container.addView(line, params);
    }

    /**
     * Adds a full-width hairline, 0.5dp high, in the tab-bar line colour, with no margin.
     */
    private void addDivider(LinearLayout container) {
        View line = new View(this);
        line.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
        container.addView(line, params);
    }


    /**
     * Handles navigation taps only. These taps do not pass through checkManagerAuth.
     */
    @OnClick({R.id.top_left_text, R.id.cl_projet_noun_change, R.id.rl_salestage, R.id.rl_projectcast_type})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.cl_projet_noun_change:
                startActivity(new Intent(this, CRMProjectNameSettings.class));
                break;
            case R.id.rl_salestage:
                startActivity(new Intent(this, CRMFunnelSettings.class));
                break;
            case R.id.rl_projectcast_type:
                // The plugin page opens in "edit" mode when Config.isSysAdminZero() is true, and
                // in "preview" otherwise. The URL is the plugin host followed by the page path and
                // the action query.
                PluginLauncher.launch(this, Config.getPluginHost() + "crm/crm-expense-type.html?action=" + (Config.isSysAdminZero() ? "edit" : "preview"));
                break;
        }
    }

    /**
     * Every switch tap passes through the admin check first. Each case requests the opposite of
     * the current flag, and the flag itself changes only when the presenter reports back.
     */
    @OnClick({R.id.iv_lianxiren, R.id.iv_checkphonenumber, R.id.iv_lidan, R.id.iv_feiyong,
            R.id.iv_hetong, R.id.iv_order, R.id.iv_huikuan, R.id.iv_checkproject})
    void OnSwitchClick(View view) {
        // For non-admins checkManagerAuth has already shown a toast, so returning here is all that
        // is needed.
        if (checkManagerAuth()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_lianxiren:
                // The contacts, phone-duplicate, sales-order and project-repeat switches save at
                // once in either direction, with no confirmation step.
                presenter.saveSwitch("hqcrm_contactsswitch", !contactsOpened);
                break;
            case R.id.iv_checkphonenumber:
                presenter.saveSwitch("hqcrm_contactphonenorepeat", !checkPhoneNumOpened);
                break;
            case R.id.iv_lidan:
                presenter.saveSwitch("hqcrm_salesorderswitch", !saleOrderOpened);
                break;
            case R.id.iv_feiyong:
                // The four approval-flow switches only ask for confirmation when turning off.
                // Turning on saves immediately, and cancelling the dialog saves nothing.
                if (castFlowOpened) {
                    LoadingDialog.create(this).showConfirmDialog(
                            getString(R.string.close_tip_title)
                            , getString(R.string.close_tip_message)
                            , new LoadingDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // The flag is read again when the user confirms, not when the
                                    // tap happened. A callback that arrives while the dialog is
                                    // open therefore changes which value gets saved.
                                    presenter.saveSwitch("hqcrm_expenseflowswitch", !castFlowOpened);
                                }
                            }, true);
                } else {
                    presenter.saveSwitch("hqcrm_expenseflowswitch", !castFlowOpened);
                }
                break;
            case R.id.iv_hetong:
                if (contractFlowOpened) {
                    LoadingDialog.create(this).showConfirmDialog(
                            getString(R.string.close_tip_title)
                            , getString(R.string.close_tip_message)
                            , new LoadingDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    presenter.saveSwitch("hqcrm_contractflowswitch", !contractFlowOpened);
                                }
                            }, true);
                } else {
                    presenter.saveSwitch("hqcrm_contractflowswitch", !contractFlowOpened);
                }
                break;
            case R.id.iv_order:
                if (orderFlowOpened) {
                    LoadingDialog.create(this).showConfirmDialog(
                            getString(R.string.close_tip_title)
                            , getString(R.string.close_tip_message)
                            , new LoadingDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    presenter.saveSwitch("hqcrm_orderflowswitch", !orderFlowOpened);
                                }
                            }, true);
                } else {
                    presenter.saveSwitch("hqcrm_orderflowswitch", !orderFlowOpened);
                }
                break;
            case R.id.iv_huikuan:
                if (backPayOpened) {
                    LoadingDialog.create(this).showConfirmDialog(
                            getString(R.string.close_tip_title)
                            , getString(R.string.close_tip_message)
                            , new LoadingDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    presenter.saveSwitch("hqcrm_backpaymentflowswitch", !backPayOpened);
                                }
                            }, true);
                } else {
                    presenter.saveSwitch("hqcrm_backpaymentflowswitch", !backPayOpened);
                }
                break;
            case R.id.iv_checkproject:
                presenter.saveSwitch("hqcrm_projectrepeat", !checkProjectOpened);
                break;
        }
    }

    /**
     * 是否是管理员权限，若不是，弹出提示
     *
     * @return 不是管理员时返回 true
     */
    private boolean checkManagerAuth() {
        if (!Config.isSysAdminZero()) {
            Toast.makeText(this, R.string.toast_enter_mgr_auth_oper, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Builds the loading dialog with its message and makes it cancelable. Nothing else in this
     * activity refers to the dialog afterwards.
     */
    @Override
    public void showLoading2() {
        LoadingDialog.create(this).setMessage(StringResolver.getString(R.string.zhengzaijiazaishuju)).setCancelable(true);
    }

    /**
     * Dismisses the dialog returned by LoadingDialog.create(this), the same factory that
     * showLoading2 uses.
     */
    @Override
    public void hideLoading3() {
        LoadingDialog.create(this).dismiss();
    }

    @Override
    public void showLoadMoreError(String desc) {
        ToastUtils.show(this, desc);
    }

    @Override
    public void finishSave() {
        ToastUtils.show(this, StringResolver.getString(R.string.save_success));
    }

    /**
     * Each set* callback stores the reported state in its flag, so the next tap sends the opposite
     * value. It also swaps the icon between radio_open and close_icon.
     */
    @Override
    public void setContactsSwitch(boolean status) {
        contactsOpened = status;
        if (status) {
            ivLianxiren.setImageResource(R.drawable.radio_open);
            lianxirenDesc.setText(StringResolver.getString(R.string.kaiqilianxirenbitian));
        } else {
            ivLianxiren.setImageResource(R.drawable.close_icon);
            lianxirenDesc.setText(StringResolver.getString(R.string.guanbilianxirenbitian));
        }
    }

    @Override
    public void setContactPhoneNoRepeat(boolean status) {
        checkPhoneNumOpened = status;
        if (status) {
            ivCheckphonenumber.setImageResource(R.drawable.radio_open);
        } else {
            ivCheckphonenumber.setImageResource(R.drawable.close_icon);
        }
    }

    /**
     * Same pattern as the other switch callbacks, written with a ternary. This callback has no
     * description text to update.
     */
    @Override
    public void setProjectRepeat(boolean status) {
        checkProjectOpened = status;
        ivCheckProject.setImageResource(status ? R.drawable.radio_open : R.drawable.close_icon);
    }

    @Override
    public void setCustomerCountLimit(int count) {
    }

    /**
     * Both description strings pass through ProjectNameLabels.translate, so the wording follows
     * the configured project name.
     */
    @Override
    public void setSalesOrderSwitch(boolean status) {
        saleOrderOpened = status;
        if (status) {
            ivLidan.setImageResource(R.drawable.radio_open);
            lidanDesc.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.kaiqilidangongnengkezhidao)));
        } else {
            ivLidan.setImageResource(R.drawable.close_icon);
            lidanDesc.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.guanbilidangongnengkezhidao)));
        }
    }

    @Override
    public void setExpenseFlowSwitch(boolean status) {
        castFlowOpened = status;
        if (status) {
            ivFeiyong.setImageResource(R.drawable.radio_open);
        } else {
            ivFeiyong.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void setContractFlowSwitch(boolean status) {
        contractFlowOpened = status;
        if (status) {
            ivHetong.setImageResource(R.drawable.radio_open);
        } else {
            ivHetong.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void setOrderFlowSwitch(boolean status) {
        orderFlowOpened = status;
        if (status) {
            ivOrder.setImageResource(R.drawable.radio_open);
        } else {
            ivOrder.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void setBackPaymentFlowSwitch(boolean status) {
        backPayOpened = status;
        if (status) {
            ivHuikuan.setImageResource(R.drawable.radio_open);
        } else {
            ivHuikuan.setImageResource(R.drawable.close_icon);
        }
    }

    /**
     * Enables or disables only the four approval-flow icons. A disabled icon ignores taps, so the
     * admin check and the confirmation are never reached.
     */
    @Override
    public void setApprovalEnabled(boolean b) {
        ivFeiyong.setEnabled(b);
        ivHetong.setEnabled(b);
        ivHuikuan.setEnabled(b);
        ivOrder.setEnabled(b);
    }

    /**
     * Reloads the switches every time the screen returns to the front. Any state set elsewhere
     * while this screen was hidden is therefore shown, and it replaces whatever onCreate restored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadSwitches();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
