/*
 * Shows the CRM enterprise settings screen: rows that open other settings screens, a
 * single-department picker, and seven on/off switches backed by ConfigSwitchPresenter. Switch
 * state flows one way. A tap asks the presenter to save the inverted flag, and the presenter
 * answers through a show…Switch callback that stores the value in a boolean field and redraws the
 * icon. The presenter is created during onCreate and asked to reload the switches on every
 * onResume. Until the first callback arrives, the flags keep their defaults of true or their
 * values restored from the saved Bundle.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.hqcrm.settings.presenter.ConfigSwitchPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view interface, so the callbacks below are the only path by which
 * loaded or saved switch values reach this screen.
 */
@Page("PAGE_CRMENTSETTINGS")
public class CRMEntSettingsUI extends CRMBaseActivity implements ConfigSwitchPresenter.ConfigSwitchView {

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_left_text)
    TextView top_left_text;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.clue_tv)
    TextView clue_tv;
    /**
     * This label and castapprove_desc get their text from ProjectNameLabels.applyProjectName in
     * setupDescriptions.
     */
    @BindView(R.id.projectcast_approve)
    TextView projectcastApprove;
    @BindView(R.id.arrow_clue)
    ImageView arrow_clue;
    @BindView(R.id.clue_view1)
    View clue_view1;
    @BindView(R.id.clue_view2)
    View clue_view2;
    /**
     * Entry to the project-name settings screen. It is visible only when DensityUtils.isTablet()
     * is true.
     */
    @BindView(R.id.cl_projet_noun_change)
    ConstraintLayout clProjetNounChange;
    /**
     * Connected in onStart and disconnected in onStop, each only when non-null.
     */
    private GoogleApiClient apiClient;
    /**
     * Shows the customer count limit from showCustomerCountLimit, where -1 is displayed as the
     * R.string.buxian text.
     */
    @BindView(R.id.customernum_value)
    TextView customernum_value;
    /**
     * Shows the name of the department picked in onActivityResult.
     */
    @BindView(R.id.shiyongbumen_value)
    TextView tv_shiyongbumen_value;
    @BindView(R.id.iv_lianxiren)
    ImageView iv_lianxiren;
    @BindView(R.id.lianxiren_desc)
    TextView lianxiren_desc;
    @BindView(R.id.iv_lidan)
    ImageView iv_lidan;
    @BindView(R.id.lidan_desc)
    TextView lidan_desc;
    @BindView(R.id.iv_feiyong)
    ImageView iv_feiyong;
    @BindView(R.id.iv_hetong)
    ImageView iv_hetong;
    @BindView(R.id.iv_order)
    ImageView iv_order;
    @BindView(R.id.iv_huikuan)
    ImageView iv_huikuan;
    @BindView(R.id.iv_checkphonenumber)
    ImageView ivCheckphonenumber;
    @BindView(R.id.castapprove_desc)
    TextView castapprove_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmentsettings);
        // Must follow setContentView, because the binding looks up every field by id in the
        // inflated layout and fails on a missing required view. It must also precede
        // setupDescriptions and initViews, which use the bound fields.
        ButterKnife.bind(this);

        setupDescriptions();

        // The keys must match those written in onSaveInstanceState character for character.
        // Bundle.getBoolean returns false for an absent key, which would show a switch as off
        // until the presenter reloads it.
        if (savedInstanceState != null) {
            contactsSwitchOn = savedInstanceState.getBoolean("contactsOpened");
            checkPhoneNumOn = savedInstanceState.getBoolean("checkPhoneNumOpened");
            saleOrderOn = savedInstanceState.getBoolean("saleorderOpened");
            castFlowOn = savedInstanceState.getBoolean("castflowOpened");
            contractFlowOn = savedInstanceState.getBoolean("contractFlowOpended");
            orderFlowOn = savedInstanceState.getBoolean("orderFlowOpended");
            backPayOn = savedInstanceState.getBoolean("backPayOpened");
        }

        initViews();
    }

    private void setupDescriptions() {
        ProjectNameLabels.applyProjectName(projectcastApprove);
        ProjectNameLabels.applyProjectName(castapprove_desc);
    }

    /**
     * Creates and attaches the presenter here, so it exists before onResume calls loadSwitches.
     */
    private void initViews() {
        top_activity_name.setText(getString(R.string.crmshezhi));
        top_right_text.setVisibility(View.GONE);
        presenter = new ConfigSwitchPresenter();
        presenter.attachView(this);
        // Unless Config.isSysAdminZero() is true, the clue row is hidden together with its arrow
        // and clue_view1/clue_view2, which removes the route to PublicSeaSettingActivity.
        if(!Config.isSysAdminZero()){
            clue_tv.setVisibility(View.GONE);
            arrow_clue.setVisibility(View.GONE);
            clue_view1.setVisibility(View.GONE);
            clue_view2.setVisibility(View.GONE);
        }

        if (DensityUtils.isTablet()) {
            clProjetNounChange.setVisibility(View.VISIBLE);
        } else {
            clProjetNounChange.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("contactsOpened", contactsSwitchOn);
        outState.putBoolean("checkPhoneNumOpened", checkPhoneNumOn);
        outState.putBoolean("saleorderOpened", saleOrderOn);
        outState.putBoolean("castflowOpened", castFlowOn);
        outState.putBoolean("contractFlowOpended", contractFlowOn);
        outState.putBoolean("orderFlowOpended", orderFlowOn);
        outState.putBoolean("backPayOpened", backPayOn);
    }

    /**
     * Each listed id is wired by the binding class with a debouncing listener. Each branch either
     * closes this screen or opens another settings screen.
     */
    @OnClick({R.id.top_left_text, R.id.cl_projet_noun_change, R.id.salestage, R.id.clue_tv, R.id.fangzhuangdan, R.id.shiyongbumen})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.cl_projet_noun_change:
                startActivity(new Intent(this, CRMProjectNameSettings.class));
                break;
            case R.id.salestage:
                startActivity(new Intent(this, CRMFunnelSettings.class));
                break;
            case R.id.clue_tv:
                Intent intent = new Intent(this, PublicSeaSettingActivity.class);
                // The receiving activity reads this extra. The value 1 is passed as is.
                intent.putExtra("publicSeaSetting_type", 1);
                startActivity(intent);
                break;
            case R.id.fangzhuangdan:
                startActivity(new Intent(this, CRMOrderModeSetting.class));
                break;
            // Opens a single-select department picker without employees, limited to depth 11 and
            // preselected with selectedDepartments. Enterprise owners and sys-admin-zero users get
            // an empty root org code. Everyone else gets their own org code from UserInfo as the
            // root.
            case R.id.shiyongbumen:
                // request code 1672 is handled in onActivityResult
                DataPickerLauncher.startForResult(CRMEntSettingsUI.this, 1672,
                        DataPickerBuilder.create()
                                .setSelected(selectedDepartments)
                                .setRootOrgCode(Config.isEnterpriseOwner() || Config.isSysAdminZero() ? "" : UserInfo.getUserInfo().getOrgCode())
                                .setType(1).setShowEmployees(false)
                                .setMaxDepth(11)
                                .setMultiSelect(false)
                                .build());
                break;

        }
    }

    /**
     * Handed to the picker as its preselection.
     */
    ArrayList<String> selectedDepartments;
    /**
     * Reads the picker's selection from the static DataPickerHelper.getSelectedItems(), not from
     * the result Intent. It keeps only non-null items that are checked and not disabled. Example:
     * [A checked, B unchecked, C checked but disabled] leaves [A], and the label shows "A". Two
     * kept items A and D show "A" followed by R.string.etc. An empty result leaves the label
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the department picker's code 1672 is handled. super has already run for every code.
        if (requestCode != 1672) {
            return;
        }
        List<MenuItem> items = DataPickerHelper.getSelectedItems();
        List<MenuItem> selectedItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (MenuItem item : items) {
                if (item != null && item.isChecked() && !item.isDisabled()) {
                    selectedItems.add(item);
                }
            }
        }
        if(!CollectionUtils.isEmpty(selectedItems)){
            if(selectedItems.size()==1){
                tv_shiyongbumen_value.setText(selectedItems.get(0).getName());
            }else{
                tv_shiyongbumen_value.setText(selectedItems.get(0).getName()+getString(R.string.etc));
            }
        }
    }

    private ConfigSwitchPresenter presenter;
    /**
     * All seven flags start true and mirror the last value the presenter reported. They decide
     * which value a tap saves and whether a confirmation dialog is shown.
     */
    private boolean contactsSwitchOn = true;
    private boolean checkPhoneNumOn = true;
    private boolean saleOrderOn = true;
    private boolean castFlowOn = true;
    private boolean contractFlowOn = true;
    private boolean orderFlowOn = true;
    private boolean backPayOn = true;

    /**
     * Sends the inverse of the stored flag as the new value. The flag itself is not changed here,
     * only in the matching show…Switch callback. A second tap before that callback therefore sends
     * the same value again.
     */
    @OnClick({R.id.iv_lianxiren, R.id.iv_lidan, R.id.iv_feiyong, R.id.iv_hetong, R.id.iv_order, R.id.iv_huikuan,R.id.iv_checkphonenumber})
    void OnSwitchClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lianxiren:
                presenter.saveSwitch("hqcrm_contactsswitch", !contactsSwitchOn);
                break;
            case R.id.iv_checkphonenumber:
                presenter.saveSwitch("hqcrm_contactphonenorepeat", !checkPhoneNumOn);
                break;
            case R.id.iv_lidan:
                presenter.saveSwitch("hqcrm_salesorderswitch", !saleOrderOn);
                break;
            case R.id.iv_feiyong:
                // Turning the expense flow off needs confirmation through a dialog, while turning
                // it on saves at once. onConfirm reads castFlowOn when the user confirms, not when
                // the dialog opens.
                if (castFlowOn) {
                    LoadingDialog.with(this).show(getString(R.string.close_tip_title), getString(R.string.close_tip_message), new LoadingDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.saveSwitch("hqcrm_expenseflowswitch", !castFlowOn);
                        }

                        // Cancelling sends nothing, so the switch and its flag stay as they were.
                        @Override
                        public void onCancel() {
                        }
                    }, true);
                } else {
                    presenter.saveSwitch("hqcrm_expenseflowswitch", !castFlowOn);
                }
                break;
            case R.id.iv_hetong:
                // Same confirm-before-off rule as the expense flow, for the contract flow switch.
                if (contractFlowOn) {
                    LoadingDialog.with(this).show(getString(R.string.close_tip_title), getString(R.string.close_tip_message), new LoadingDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.saveSwitch("hqcrm_contractflowswitch", !contractFlowOn);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
                } else {
                    presenter.saveSwitch("hqcrm_contractflowswitch", !contractFlowOn);
                }
                break;
            case R.id.iv_order:
                // Same confirm-before-off rule, for the order flow switch.
                if (orderFlowOn) {
                    LoadingDialog.with(this).show(getString(R.string.close_tip_title), getString(R.string.close_tip_message), new LoadingDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.saveSwitch("hqcrm_orderflowswitch", !orderFlowOn);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
                } else {
                    presenter.saveSwitch("hqcrm_orderflowswitch", !orderFlowOn);
                }
                break;
            case R.id.iv_huikuan:
                // Same confirm-before-off rule, for the back-payment flow switch.
                if (backPayOn) {
                    LoadingDialog.with(this).show(getString(R.string.close_tip_title), getString(R.string.close_tip_message), new LoadingDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.saveSwitch("hqcrm_backpaymentflowswitch", !backPayOn);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
                } else {
                    presenter.saveSwitch("hqcrm_backpaymentflowswitch", !backPayOn);
                }
                break;
        }
    }

    @Override
    public void showLoading2() {
        // The loading dialog can be cancelled by the user.
        LoadingDialog.with(this).show(StringResolver.resolve(R.string.zhengzaijiazaishuju)).setCancelable(true);
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.with(this).dismiss();
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Shows the presenter's error message as a toast.
        ToastUtils.show(this, msg);
    }

    @Override
    public void finishSave() {
        ToastUtils.show(this, StringResolver.resolve(R.string.save_success));
    }

    /**
     * Stores the reported state so the next tap saves its inverse. It then swaps the icon and the
     * description text between the open and closed strings.
     */
    @Override
    public void showContactsSwitch(boolean open) {
        contactsSwitchOn = open;
        if (open) {
            iv_lianxiren.setImageResource(R.drawable.radio_open);
            lianxiren_desc.setText(StringResolver.resolve(R.string.kaiqilianxirenbitian));
        } else {
            iv_lianxiren.setImageResource(R.drawable.close_icon);
            lianxiren_desc.setText(StringResolver.resolve(R.string.guanbilianxirenbitian));
        }
    }

    @Override
    public void showContactPhoneNoRepeat(boolean open) {
        checkPhoneNumOn = open;
        if (open) {
            ivCheckphonenumber.setImageResource(R.drawable.radio_open);
        } else {
            ivCheckphonenumber.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void showCustomerCountLimit(int customerCountLimit) {
        // Example: 500 is shown as "500", while -1 is shown as the R.string.buxian text.
        customernum_value.setText(customerCountLimit == -1 ? getString(R.string.buxian) : customerCountLimit + "");
    }

    @Override
    public void showSalesOrderSwitch(boolean open) {
        saleOrderOn = open;
        if (open) {
            iv_lidan.setImageResource(R.drawable.radio_open);
            // Both description strings pass through ProjectNameLabels.translate before display.
            lidan_desc.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.kaiqilidangongnengkezhidao)));
        } else {
            iv_lidan.setImageResource(R.drawable.close_icon);
            lidan_desc.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.guanbilidangongnengkezhidao)));
        }
    }

    @Override
    public void showExpenseFlowSwitch(boolean open) {
        // Each of the remaining switch callbacks stores its flag and swaps only the icon. None of
        // them has a description line.
        castFlowOn = open;
        if (open) {
            iv_feiyong.setImageResource(R.drawable.radio_open);
        } else {
            iv_feiyong.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void showContractFlowSwitch(boolean open) {
        contractFlowOn = open;
        if (open) {
            iv_hetong.setImageResource(R.drawable.radio_open);
        } else {
            iv_hetong.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void showOrderFlowSwitch(boolean open) {
        orderFlowOn = open;
        if (open) {
            iv_order.setImageResource(R.drawable.radio_open);
        } else {
            iv_order.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    public void showBackPaymentFlowSwitch(boolean open) {
        backPayOn = open;
        if (open) {
            iv_huikuan.setImageResource(R.drawable.radio_open);
        } else {
            iv_huikuan.setImageResource(R.drawable.close_icon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the screens opened by OnClick, so the
        // switches are re-fetched each time.
        presenter.loadSwitches();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
}
