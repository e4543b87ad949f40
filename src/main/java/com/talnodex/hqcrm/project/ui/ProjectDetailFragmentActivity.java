/*
 * Hosts one project-detail list, either cost, contract or order, chosen by an intent extra, under
 * a title bar with a back button and an add button. onCreate reads the extras, picks the fragment
 * and title, and decides whether the add button shows, using customer mode, project status, entry
 * point and create permissions. The hosted fragments call back into the public accessors for the
 * project and customer names and the active flag. The add button launches plugin forms or a
 * two-item order menu. The order-reuse path returns through onActivityResult. A refresh event of
 * type 12 can re-toggle the button while the activity is registered on the EventBus.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.deprecated._customernew.adapter.ContactMenuAdapter;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.order.ui.ChooseOrderAcitivty;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.util.UrlParamUtils;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情    activity
 */
public class ProjectDetailFragmentActivity extends CRMBaseActivity {
    @BindView(R.id.root)
    FrameLayout mRoot;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    private String projectId;
    private String projectName;
    private String customerName;
    private String customerCode;
    private String customerData;
    /**
     * Selects the hosted list: 1 is cost, 2 is contract, and any other value is order. It defaults
     * to 1 when the extra is missing.
     */
    private int fragmentId;
    private double money;
    /**
     * Backs isProjectActive, and is false when the extra is missing.
     */
    private boolean projectStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_contract);
        ButterKnife.bind(this);
        projectId = getIntent().getStringExtra("intent_project_id");
        projectStatus = getIntent().getBooleanExtra("intent_project_status", false);
        projectName = getIntent().getStringExtra("intent_project_name");
        customerName = getIntent().getStringExtra("intent_customer_name");
        customerCode = getIntent().getStringExtra("intent_customer_code");
        fragmentId = getIntent().getIntExtra("intent_fragment_id",1);
        // Defaults to 0 and is passed through to the contract and order fragments' arguments.
        money=getIntent().getDoubleExtra("intent_money",0);
        customerData=getIntent().getStringExtra("key_customer_data");
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction= fragmentManager.beginTransaction();

        CRMBaseFragment fragment;
        // Ids 1 and 2 pass their titles through ProjectNameLabels.translate, while the order title
        // is set straight from the string resource.
        switch (fragmentId) {
            case 1:
                fragment=ProjectDetailCastFragment.newInstance(projectId,customerData);
                tvTitle.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.feiyong)));
                break;
            case 2:
                fragment=ProjectDetailContractFragment.newInstance(projectId,money,customerData);
                tvTitle.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.hetong)));
                break;
            default:
                fragment=ProjectDetailOrderFragment.newInstance(projectId,money,customerData);
                tvTitle.setText(R.string.dingdan);
                break;
        }
        boolean isCustomerDetail = getIntent().getBooleanExtra("is_customer_detail",false);
        //非客户模式且项目状态为真，或客户模式但不是从客户详情进入时，隐藏新增按钮
        if((!isCustomerMode() && isProjectActive()) || (isCustomerMode() && (!isCustomerDetail))) {
            ivRight.setVisibility(View.GONE);
        }else{

            // Otherwise the button follows the CREATE permission of the hosted list. For example,
            // customer mode with is_customer_detail true and fragmentId 2 shows the button only
            // with F_CONTRACT CREATE. Ids other than 1 to 3 show it with no permission check, even
            // though they host the order list.
            switch (fragmentId) {
                case 1:
                    if (AuthorityManager.getInstance().hasPermission("F_EXPENSE", "CREATE")) {
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        ivRight.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (AuthorityManager.getInstance().hasPermission("F_CONTRACT", "CREATE")) {
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        ivRight.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (AuthorityManager.getInstance().hasPermission("F_ORDER", "CREATE")) {
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        ivRight.setVisibility(View.GONE);
                    }
                    break;
                default:
                    ivRight.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The fragment's onActivityCreated later reads this activity's name accessors, so the
        // extras above are already in the fields by then.
        transaction.add(R.id.root,fragment);
        transaction.commit();
        // Registered after the views are set up, and unregistered in onDestroy, so
        // onEventMainThread can change ivRight.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_right)
    public void onTopRightClick(View view){
        // The click acts only in customer mode or for an inactive project. Id 1 opens a new
        // expense form, 3 opens the order menu, and every other id, 2 included, opens a new
        // contract form.
        if (isCustomerMode() || !isProjectActive()) {
            switch (fragmentId){
                case 1:
                    //费用
                    PluginLauncher.launch(this, appendSourceParam(Config.getCrmTemplateNewUrl("crm-expense", "",projectId,getProjectName(),getCustomerName(),getCustomerCode())));
                    break;
                case 3:
                    //订单
                    showAddMenu();
                    break;
                default:
                    //合同
                    PluginLauncher.launch(this,appendSourceParam(Config.getCrmTemplateNewUrl("crm-contract","",projectId,getProjectName(),getCustomerName(),getCustomerCode())));
                    break;
            }
        }
    }

    /**
     * Tags a plugin URL with "customer" in customer mode, or with "project" otherwise.
     */
    private String appendSourceParam(String url) {
        return UrlParamUtils.appendParam(url, isCustomerMode()?"customer":"project");
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only refresh type 12 is handled. It hides the add button for an active project and shows
        // it for an inactive one, without the customer-mode or permission checks used in onCreate.
        if (event.getType() == 12) {
            if (isProjectActive()) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds two menu entries under the add button. "New order" opens the order form through the
     * plugin. "Reuse order" starts ChooseOrderAcitivty with request code 1, and onActivityResult
     * turns its result into a reuse form.
     */
    private void showAddMenu( ) {
        List<ActionMenuItem> actions = new ArrayList<>();
        actions.add(ActionMenuItem.create(StringResolver.resolve(R.string.xinjiandingdan), R.drawable.pricelist_add,
                new Runnable() {
                    @Override
                    public void run() {
                        PluginLauncher.launch(ProjectDetailFragmentActivity.this, Config.getCrmOrderNewUrl(projectId,getProjectName(),getCustomerName(),getCustomerCode(),getFromPage()));
                    }
                })
        );
        actions.add(ActionMenuItem.create(StringResolver.resolve(R.string.fuyongdingdan), R.drawable.pricelist_copy,
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =new Intent(ProjectDetailFragmentActivity.this, ChooseOrderAcitivty.class);
                        intent.putExtra("key_project_id", projectId);
                        intent.putExtra("key_customer_code", customerName);
                        intent.putExtra("fromPage", getFromPage());
                        startActivityForResult(intent,1);
                    }
                })
        );

        View dropDownView = getLayoutInflater().inflate(R.layout.contact_menu, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts 140 dp to pixels for the current display, for example 280 px at density 2.0.
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140, dm);


        PopupWindow popupWindow = new PopupWindow(dropDownView, width,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable, together with the focusable and outside-touchable flags, lets a
        // touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        ListView lvActionItems = (ListView) dropDownView.findViewById(R.id.list);
        ContactMenuAdapter menuAdapter = new ContactMenuAdapter(ProjectDetailFragmentActivity.this, popupWindow, actions);
        lvActionItems.setAdapter(menuAdapter);
        // The popup is shifted left by 80% of its width, which is -224 px in the 280 px example,
        // and 5 px up, relative to the button's lower-left corner.
        VdsAgent.showAsDropDown(popupWindow, ivRight,(int) (-width*0.8f),-5);
    }

    /**
     * Gives the same source tag as appendSourceParam, passed to the new-order form and the order
     * chooser.
     */
    private String getFromPage() {
       return isCustomerMode()?"customer":"project";
    }

    @OnClick(R.id.tv_top_left)
    public void onTopLeftClick(View view){
        onBackPressed();
    }

    /**
     * This and the next three accessors feed the hosted fragments' presenters and item-click URLs.
     */
    public boolean isProjectActive() {
        return projectStatus;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 1: the chosen order's form data (the
        // "param_agreement" extra) opens the order form to be reused.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PluginLauncher.launch(this, Config.getCrmOrderReuseUrl(data.getStringExtra("param_agreement"), projectId, getProjectName(), getCustomerName(),getCustomerCode()));
        }
    }

    /**
     * Customer mode applies only when customerData is exactly "flag_customer_data". Null or any
     * other value means project mode.
     */
    private boolean isCustomerMode() {
        return "flag_customer_data".equals(customerData);
    }
}
