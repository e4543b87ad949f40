/*
 * Drives a screen that creates a new CRM project or edits an existing one. It collects a name,
 * customer, sales stage, contact period, sales forecast and contact list, plus an optional web
 * template form. onCreate reads the intent extras, binds views, asks ProjectEditPresenter to load
 * the project and loads the template page into a WebViewFragment; the presenter answers through
 * the ProjectEditView callbacks such as showProjectWithStage, showSalesStages and showSaveSuccess.
 * Picker screens are launched with startActivityForResult, and their results flow through
 * onActivityResult into handlers that update the shared fields customerCode, saleStageKey,
 * contactPeriodKey, forecastType and castJson. On save, the template data goes to
 * presenter.saveProject when the template loaded, and newProjectEntity, part of the view
 * interface, assembles the rest of the form into a ProjectDetail.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.activity.NetDataListSelectActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.presenter.ProjectEditPresenter;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.ui.adapter.ProjectNewOrEditContactListAdapter;
import com.talnodex.hqcrm.project.utils.ProjectContactHelper;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ToastHelper;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements three callback roles: the presenter's view, the contact list adapter's action
 * listener and ProjectContactHelper's selection listener. The presenter, the adapter and the
 * helper therefore all report back into this one activity.
 */
@Page("com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity")
public class ProjectNewOrEditActivity extends CRMBaseActivity implements ProjectEditPresenter.ProjectEditView, ProjectNewOrEditContactListAdapter.ContactActionListener, ProjectContactHelper.ContactsSelectListener {
    private final static String TAG = ProjectNewOrEditActivity.class.getSimpleName();

    // 模板
    private WebViewFragment webFragment;

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call,
     * so initViews and anything else touching them must run after it.
     */
    @BindView(R.id.baseInfoWebView)
    FrameLayout baseInfoWebView;

    @BindView(R.id.cet_proname)
    EditText cetProname;
    @BindView(R.id.procustomer_label)
    TextView procustomerLabel;
    @BindView(R.id.procustomer_content)
    TextView procustomer_content;
    @BindView(R.id.iv_check_proname)
    ImageView ivCheckProName;
    @BindView(R.id.rl_customer)
    RelativeLayout rlCustomer;
    @BindView(R.id.xiaoshoujieduan_label)
    TextView xiaoshoujieduanLabel;
    @BindView(R.id.xiaoshoujieduan_content)
    TextView xiaoshoujieduan_content;
    @BindView(R.id.rl_xiaoshoujieduan)
    RelativeLayout rlXiaoshoujieduan;
    @BindView(R.id.lianxiqingkuang_label)
    TextView lianxiqingkuangLabel;
    @BindView(R.id.lianxiqingkuang_content)
    TextView lianxiqingkuang_content;
    @BindView(R.id.rl_lianxiqingkuang)
    RelativeLayout rlLianxiqingkuang;
    @BindView(R.id.saleforce_label)
    TextView saleforceLabel;
    @BindView(R.id.saleforce_content)
    TextView saleforceContent;
    @BindView(R.id.rl_saleforce)
    RelativeLayout rlSaleforce;
    @BindView(R.id.pro_lianxireninfo)
    RecyclerView pro_lianxireninfo;
    @BindView(R.id.rl_addlinker)
    RelativeLayout rlAddlinker;
    @BindView(R.id.pro_baseinfo)
    LinearLayout proBaseinfo;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.procustomer_arrow)
    View customerArrow;
    @BindView(R.id.tv_baseinfotitle)
    TextView tvBaseinfotitle;
    @BindView(R.id.tv_lianxirentitle)
    TextView tvLianxirentitle;
    @BindView(R.id.proname_label)
    TextView pronameLabel;

    private ProjectNewOrEditContactListAdapter contactAdapter;

    private ProjectEditPresenter presenter;

    /**
     * Id of the project being edited; empty or null means a new project. That test decides the
     * title, whether the customer can change, which save toast appears and whether contact changes
     * are sent to the presenter.
     */
    private String projectEditId;
    /**
     * Code of the chosen customer; addContact refuses to run while it is empty. It is set from the
     * intent, the customer picker, a loaded project or saved state.
     */
    private String customerCode;
    /**
     * Key of the chosen sales stage, sent together with the visible label text as a ConfigItem in
     * newProjectEntity.
     */
    private String saleStageKey;
    private String contactPeriodKey;
    /**
     * Forecast as JSON: a Forecast when forecastType is "single" and a MultiforecastDetail when it
     * is "multi". It is handed to the forecast screens and parsed again on save.
     */
    private String castJson;
    /**
     * Either "single", "multi" or empty; when empty, onSaleForceClick first asks the presenter
     * which kind applies before opening an editor.
     */
    private String forecastType;
    /**
     * Project as loaded by the presenter; newProjectEntity writes the form onto this same object,
     * so loaded fields the form does not touch go back on save.
     */
    private ProjectDetail projectDetail;
    private Activity activity;
    /**
     * Selection count from the last forecast result, read through getSumSelection; it stays 0
     * until a forecast result arrives.
     */
    private int sumSelection;
    // 当前选中的联系人itemView
    private int chooseContactInfoPosition = 0;

    /**
     * Set in showProjectWithStage when the loaded stage key equals the locked key from the
     * presenter; while true, tapping the forecast row does nothing.
     */
    private boolean salesStageLocked;

    /**
     * 模版准备好的
     */
    private boolean templateReady = true;

    /**
     * 客户是否可选
     */
    private boolean customerSelectable = true;

    /**
     * Order matters here. projectEditId and customerSelectable are set before initViews, which
     * reads both to choose the title and hide the customer arrow. The views are bound before
     * initViews runs and before the fixed customer name is written. Saved state is applied after
     * the presenter load is started, and it overwrites the picker texts and keys with what the
     * user had before recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        projectEditId = getIntent().getStringExtra("PARAM_PROJECTEDITID");
        customerCode = getIntent().getStringExtra("PARAM_CUSTOMERCODE");
        String customerName = getIntent().getStringExtra("PARAM_CUSTOMERNAME");

        // A customer name passed in makes the customer fixed: the row loses its arrow, and taps on
        // it no longer open the picker.
        if (!TextUtils.isEmpty(customerName)) {
            customerSelectable = false;
        }

        setContentView(R.layout.activity_projectneworedit);

        ButterKnife.bind(this);

        initViews();

        presenter = new ProjectEditPresenter();
        presenter.attachView(this);
        presenter.loadProject(projectEditId);

        //固定客户
        if (!customerSelectable) {
            procustomer_content.setText(customerName);
        }

        // Restore States
        if (savedInstanceState != null) {
            customerCode = savedInstanceState.getString("customerCode");
            chooseContactInfoPosition = savedInstanceState.getInt("chooseContactInfoPosition");
            xiaoshoujieduan_content.setText(savedInstanceState.getString("xiaoshoujieduan_content"));
            lianxiqingkuang_content.setText(savedInstanceState.getString("lianxiqingkuang_content"));
            procustomer_content.setText(savedInstanceState.getString("procustomer_content"));
            castJson = savedInstanceState.getString("castGson");
            saleforceContent.setText(savedInstanceState.getString("saleforceContent"));
            saleStageKey = savedInstanceState.getString("saleStageKey");
            contactPeriodKey = savedInstanceState.getString("contactPeriodKey");
            forecastType = savedInstanceState.getString("forecastType");
        }

        // Without a network the screen closes right away with a toast instead of loading the
        // template.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadBaseInfo(projectEditId);
        } else {
            finish();
            ToastHelper.showToast(this, R.string.wangluolianjieshibai);
        }
    }

    /**
     * Shows the project template in a WebViewFragment. An empty id is stored as null, while the
     * URL is still built from the parameter as given. A null URL from Config marks the template as
     * not ready, which makes saving skip the web form and leave out the template id. The first
     * call adds the fragment; a later call reuses it and only loads the new URL.
     */
    private void loadBaseInfo(String projectEditId) {

        // 模板逻辑
        if (TextUtils.isEmpty(projectEditId)) {
            this.projectEditId = null;
        }
        String url = Config.getCrmProjectUrl(projectEditId, "");
        if (url != null) {

            if (webFragment == null) {
                webFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                webFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the transaction run even if the activity state was
                // already saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.baseInfoWebView, webFragment).commitAllowingStateLoss();
            } else {
                webFragment.loadUrl(url);
            }
        } else {
            templateReady = false;
        }
    }

    /**
     * Every key written here is read back in onCreate under the same name; castJson travels under
     * the key "castGson", so both sides must change together.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("customerCode", customerCode);
        outState.putInt("chooseContactInfoPosition", chooseContactInfoPosition);
        outState.putString("xiaoshoujieduan_content", xiaoshoujieduan_content.getText().toString());
        outState.putString("lianxiqingkuang_content", lianxiqingkuang_content.getText().toString());
        outState.putString("procustomer_content", procustomer_content.getText().toString());
        outState.putString("castGson", castJson);
        outState.putString("saleforceContent", saleforceContent.getText().toString());
        outState.putString("saleStageKey", saleStageKey);
        outState.putString("contactPeriodKey", contactPeriodKey);
        outState.putString("forecastType", forecastType);
    }

    /**
     * Sets up the done button, the contact list and the title. An existing project hides the
     * customer arrow, matching chooseCustomer, which only opens the picker for new projects.
     * Tablets get the verb string followed by the configured project name instead of the phone
     * string.
     */
    private void initViews() {

        top_right_text.setText(StringResolver.getString(R.string.wancheng));
        top_right_text.setVisibility(View.VISIBLE);
        contactAdapter = new ProjectNewOrEditContactListAdapter(this);
        contactAdapter.setListener(this);
        pro_lianxireninfo.setAdapter(contactAdapter);
        pro_lianxireninfo.setItemAnimator(new DefaultItemAnimator());
        pro_lianxireninfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (!(TextUtils.isEmpty(projectEditId))) {
            customerArrow.setVisibility(View.GONE);
            if (!DensityUtils.isTablet()) {
                top_activity_name.setText(getString(R.string.bianjixiangmu));
            } else {
                top_activity_name.setText(getString(R.string.bianji) + ProjectNameLabels.getProjectName());
            }
        } else {
            if (!DensityUtils.isTablet()) {
                top_activity_name.setText(getString(R.string.xinjianxiangmu));
            } else {
                top_activity_name.setText(getString(R.string.xinjian) + ProjectNameLabels.getProjectName());
            }
        }
        //固定客户
        if (!customerSelectable) {
            customerArrow.setVisibility(View.GONE);
        }

        // Both labels take a custom name from local settings when one is present; the contact
        // period row is also hidden when the user lacks the matching authority.
        setupSalesFunnelLabel(getString(R.string.xiaoshoujieduan), true);
        setupContactPeriodLabel(getString(R.string.lianxiqingkuang), true);

        ProjectNameLabels.applyProjectName(tvBaseinfotitle);
        ProjectNameLabels.applyProjectName(cetProname);
        ProjectNameLabels.applyProjectName(pronameLabel);
        ProjectNameLabels.applyProjectName(tvLianxirentitle);
    }

    @OnClick({R.id.left_top_layout})
    public void onLeftTopClick(View view) {
        finish();
    }

    /**
     * One handler for the form rows, routed by view id. The sales stage and contact period rows
     * only ask the presenter for options, which come back through showSalesStages and
     * showContactTypes.
     */
    @OnClick({R.id.rl_customer, R.id.rl_xiaoshoujieduan, R.id.iv_check_proname, R.id.rl_lianxiqingkuang, R.id.rl_addlinker})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_customer:
                if (customerSelectable) {
                    chooseCustomer();
                }
                break;
            case R.id.iv_check_proname:
                String projectName = cetProname.getText().toString();
                ProjectNameSearchActivity.start(this, projectName);

                break;
            case R.id.rl_xiaoshoujieduan:
                presenter.loadSalesStages();
                break;
            case R.id.rl_lianxiqingkuang:
                presenter.loadContactTypes();
                break;
            case R.id.rl_addlinker://添加联系人
                addContact();
                break;
        }
    }

    /**
     * Needs a customer first because the add dialog is given the customer name and code. The
     * current adapter items are passed along, and picked contacts come back through
     * onContactsSelected.
     */
    private void addContact() {


        if (TextUtils.isEmpty(customerCode)) {
            ToastUtils.showToast(this, StringResolver.getString(R.string.qingxuanzekehu));
            return;
        }

        ProjectContactHelper.showAddContactDialog(this, this.procustomer_content.getText().toString(), this.customerCode, contactAdapter.getItems());
    }

    /**
     * Opens the single-choice customer list with request code 264, and only for a new project;
     * handleCustomerResult picks up the choice when the result code is also 264.
     */
    private void chooseCustomer() {
        if (TextUtils.isEmpty(projectEditId)) {
            Intent intent = new Intent();
            intent.setClass(ProjectNewOrEditActivity.this, NetDataListSelectActivity.class);
            intent.putExtra("multiselect", false);// 是否多选
            intent.putExtra("title", StringResolver.getString(R.string.xuanzekehu));//选择页标题
            intent.putExtra("datatype", 1); // 客户
            intent.putExtra("customer_my_only", true);// 只显示我的客户
            startActivityForResult(intent, 264);
        }
    }

    /**
     * With a ready template, saving first asks the web form for its data through JsBridge. A null
     * result shows a toast and saves nothing, and a bridge error shows its message. Without a
     * ready template or fragment, saveProject gets null.
     */
    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View view) {
        if (templateReady && webFragment != null) {
            webFragment.requestTemplateData(new JsBridge.Callback() {
                @Override
                public void onResult(JsonElement result) {
                    if (result != null) {
                        presenter.saveProject(result);
                    } else {
                        Toast.makeText(ProjectNewOrEditActivity.this, "未获取到模板填写内容", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(ProjectNewOrEditActivity.this, message);
                }
            });
        } else {
            presenter.saveProject(null);// 默认模板
        }
    }

    /**
     * Opens the matching forecast editor. Nothing happens while the sales stage is locked, and a
     * project name is required first. With forecastType empty, the presenter is asked which kind
     * to use; showSalesForecast then sets the type and calls back into this method. That second
     * call opens the multi screen with request code 10001 or the single screen with 111, passing
     * castJson in both cases.
     */
    @OnClick({R.id.rl_saleforce})
    public void onSaleForceClick(View view) {
        if (!salesStageLocked) {
            String projectName = cetProname.getText().toString().trim();
            if (TextUtils.isEmpty(projectName)) {
                ToastUtils.showToast(this, ProjectNameLabels.translate(StringResolver.getString(R.string.qingshuruxiangmumingcheng)));
            } else {

                if (TextUtils.isEmpty(forecastType)) {
                    presenter.fetchSalesForecast();
                } else if ("multi".equals(forecastType)) {
                    Gson gson = new Gson();
                    // castJson is parsed on every open, so the multi screen starts from the last
                    // stored result.
                    MultiforecastDetail data = gson.fromJson(castJson, MultiforecastDetail.class);
                    ProjectForeCastMultiActivity.start(this, 10001, 1001, (TextUtils.isEmpty(projectEditId)) ? null : projectEditId, data);
                } else if ("single".equals(forecastType)) {
                    Intent intent = new Intent(ProjectNewOrEditActivity.this, ProjectForceCastActivity.class);
                    intent.putExtra("PARAM_PROJECTNAME", projectName);
                    intent.putExtra("PARAM_FORCECAST", castJson);
                    startActivityForResult(intent, 111);
                }
            }

        }
    }

    /**
     * Routes picker results by request code, and for some also by result code. Both forecast
     * requests, 111 and 10001, go to handleCastResult, which looks at forecastType rather than at
     * the request code. Results without an Intent stop here and never reach ProjectContactHelper.
     * Any pair not matched falls through to ProjectContactHelper.handleActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        //请求选择客户页面返回过来的
        if (requestCode == 264 && resultCode == 264) {
            handleCustomerResult(data);
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            handleCastResult(data);
        } else if (requestCode == 303) {
            handleContactSelected(resultCode, data);
        } else if (requestCode == 136 && resultCode == 203) {
            handleContactResult(data);
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            this.handleCastResult(data);
        } else {
            ProjectContactHelper.handleActivityResult(requestCode, resultCode, data, this);
        }
    }

    /**
     * Takes an edited contact as JSON under "contact_id" and builds a row from it. It replaces the
     * first row with the same contact id; when no row matches, the list stays as it is.
     */
    private void handleContactResult(Intent data) {
        if (data != null) {
            String contact_id_json = data.getStringExtra("contact_id");
            CustomerContactDetail newContactSummary = null;
            try {
                Gson gson = new Gson();
                newContactSummary = gson.fromJson(contact_id_json, CustomerContactDetail.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProjectDetail.ContactItem item = new ProjectDetail.ContactItem();
            fillContactItem(newContactSummary, item);
            List<ProjectDetail.ContactItem> data2 = contactAdapter.getItems();
            for (int index = 0; index < data2.size(); index++) {
                ProjectDetail.ContactItem contact = data2.get(index);
                if (contact != null && contact.getCustomerContactId() != null && contact.getCustomerContactId().equals(item.getCustomerContactId())) {
                    contactAdapter.updateItem(item, index);
                    break;
                }

            }
        }
    }

    /**
     * Stores the returned forecast JSON and rewrites the forecast row text. For a single forecast
     * the row shows the pay date as yyyy-MM-dd, then the total with two decimals, then the
     * currency string. payTime must be epoch milliseconds in text form for Long.parseLong. For
     * example, a total of "1234.5" becomes "1234.50"; DecimalFormat rounds half-even and uses the
     * default locale's decimal separator. An empty cast string leaves castJson and the row
     * unchanged.
     */
    private void handleCastResult(Intent data) {
        String cast = data.getStringExtra("cast");
        if (!TextUtils.isEmpty(cast)) {
            castJson = cast;

            Gson gson = new Gson();
            if ("single".equals(forecastType)) {
                Forecast forecast = gson.fromJson(cast, Forecast.class);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long dateTime = Long.parseLong(forecast.getPayTime());
                if (!TextUtils.isEmpty(forecast.getTotalMoney())) {
                    BigDecimal bigDecimal = new BigDecimal(forecast.getTotalMoney());
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String money = decimalFormat.format(bigDecimal);
                    forecast.setTotalMoney(money);
                }
                // In the single case sumSelection is refreshed even when the total is empty.
                sumSelection = forecast.getSumSelection();
                saleforceContent.setText(simpleDateFormat.format(new Date(dateTime)) + " " + forecast.getTotalMoney() + StringResolver.getString(R.string.yuan));
            } else if ("multi".equals(forecastType)) {
                MultiforecastDetail multiforecastDetail = gson.fromJson(cast, MultiforecastDetail.class);
                if (!TextUtils.isEmpty(multiforecastDetail.getMultiforecastTotalMoney())) {
                    BigDecimal bigDecimal = new BigDecimal(multiforecastDetail.getMultiforecastTotalMoney());
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String money = decimalFormat.format(bigDecimal);
                    saleforceContent.setText(StringResolver.getString(R.string.duoqiyuce) + "   " + money + StringResolver.getString(R.string.yuan));
                    // sumSelection is refreshed only when the multi total is non-empty; otherwise
                    // getSumSelection keeps the previous value.
                    sumSelection = multiforecastDetail.getSumSelection();
                }
            }
        }
    }

    /**
     * Fills the customer from the picker result's "name" and "code" extras; contacts already in
     * the list are left as they are.
     */
    private void handleCustomerResult(Intent data) {
        String customerName = data.getStringExtra("name");
        customerCode = data.getStringExtra("code");
        this.procustomer_content.setText(customerName);
    }

    /**
     * Looks for the row whose id matches the returned contact and stops at the first match. With
     * three rows and a match at index 1, the loop ends after i = 1 because updateContactRow
     * returns true.
     */
    private void handleContactSelected(int resultCode, Intent data) {
        ContactSummary contact = (ContactSummary) data.getSerializableExtra("contact");

        if (contact != null) {
            int itemCount = contactAdapter.getItemCount();
            for (int i = 0; i < itemCount && !updateContactRow(resultCode, contact, i); i++)
                ;
        }
    }

    /**
     * Result code 1 removes the row and, for an existing project, also calls
     * presenter.updateContactName with the contact's id and name. Code 2 replaces the row with the
     * contact's current id, name and phone. Any matched row returns true, even for other codes
     * that change nothing, which ends the caller's search.
     */
    private boolean updateContactRow(int resultCode, ContactSummary contact, int idx) {
        ProjectDetail.ContactItem item = contactAdapter.getItem(idx);
        if (item.getCustomerContactId().equals(contact.getContactId())) {

            // 客户资料删除了
            if (resultCode == 1) {
                contactAdapter.removeItemAt(idx);
                if (!(TextUtils.isEmpty(projectEditId))) {

                    presenter.updateContactName(this.projectEditId, contact.getContactId(), contact.getName());
                }
            } else if (resultCode == 2) {
                ProjectDetail.ContactItem contactItem = new ProjectDetail.ContactItem();
                fillContactItem(contact, contactItem);
                contactAdapter.updateItem(contactItem, idx);
            }
            return true;
        }
        return false;
    }

    /**
     * Copies id, name and phone from a contact summary into a list row; these are the only row
     * fields set here.
     */
    private void fillContactItem(ContactSummary old, ProjectDetail.ContactItem item) {
        item.setCustomerContactId(old.getContactId());
        item.setName(old.getName());
        item.setTelephone(old.getPhone());
    }

    /**
     * Same mapping for the detail type returned by the contact detail screen, which names its
     * fields contactName and contactPhone.
     */
    private void fillContactItem(CustomerContactDetail old, ProjectDetail.ContactItem item) {
        item.setCustomerContactId(old.getContactId());
        item.setName(old.getContactName());
        item.setTelephone(old.getContactPhone());
    }

    /**
     * Shows the stage picker with the current label preselected; indexOf gives -1 when that label
     * is not among the options. When the current label is the last option the picker does not open
     * at all: with five codes and the fifth label shown, checked is 4, which equals codes.size() -
     * 1. The last index and a message string are also passed to the dialog. A choice stores the
     * code and shows its label.
     */
    @Override
    public void showSalesStages(final List<String> codes, final List<String> labels) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String value = xiaoshoujieduan_content.getText().toString();
                int checked = labels.indexOf(value);
                //不选择最后一个 申请回款后自动变
                if (checked != codes.size() - 1) {
                    LoadingDialog.getInstance(ProjectNewOrEditActivity.this).showSingleChoice("", checked, labels, new LoadingDialog.OnChartSelectListener() {
                        @Override
                        public void onSelect(int index) {
                            saleStageKey = codes.get(index);
                            xiaoshoujieduan_content.setText(labels.get(index));
                        }
                    }, StringResolver.getString(R.string.shenbaohuikuanhouzidongbian), codes.size() - 1);
                }


            }
        });
    }

    /**
     * Same flow for the contact period picker, storing the chosen code in contactPeriodKey. It
     * passes the same message string as the stage picker and likewise stays closed when the last
     * option is current.
     */
    @Override
    public void showContactTypes(final List<String> codes, final List<String> labels) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String value = lianxiqingkuang_content.getText().toString();
                int checked = labels.indexOf(value);
                //不选择最后一个
                if (checked != codes.size() - 1) {

                    LoadingDialog.getInstance(ProjectNewOrEditActivity.this).showSingleChoice("", checked, labels, new LoadingDialog.OnChartSelectListener() {
                        @Override
                        public void onSelect(int index) {
                            contactPeriodKey = codes.get(index);
                            lianxiqingkuang_content.setText(labels.get(index));
                        }
                    }, StringResolver.getString(R.string.shenbaohuikuanhouzidongbian), codes.size() - 1);
                }


            }
        });
    }

    /**
     * Dismisses the shared LoadingDialog instance that showProgress configured.
     */
    @Override
    public void hideProgress() {
        LoadingDialog.getInstance(this).dismiss();

    }

    @Override
    public void showProgress() {
        LoadingDialog.getInstance(this).setMessage(StringResolver.getString(R.string.zhengzaichuangjian___)).setCancelable(true);

    }

    @Override
    public void showLoadMoreError(String str) {
        ToastUtils.showToast(this, str);
    }

    /**
     * Shows the create or edit toast depending on projectEditId, then after 300 ms posts event 1
     * through EventPoster and closes the screen.
     */
    @Override
    public void showSaveSuccess(ProjectDetail project) {
        if (TextUtils.isEmpty(projectEditId)) {
            ToastUtils.showToast(this, StringResolver.getString(R.string.xinjianchenggong));
        } else {
            ToastUtils.showToast(this, StringResolver.getString(R.string.bianjichenggong));
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventPoster.post(1, null);
                finish();
            }
        }, 300);
    }

    /**
     * Builds the project to save from the current form. Each call overwrites id, name, stage,
     * contact period and customer on the loaded project, or on a new one when nothing was loaded.
     * The forecast part is chosen by forecastType; when it is empty, neither forecast setter is
     * called. The template id is set only when the template is ready and TemplateManager has a
     * "crm-project" template.
     */
    @Override
    public ProjectDetail newProjectEntity() {
        ProjectDetail proDetail = projectDetail == null ? new ProjectDetail() : projectDetail;

        proDetail.setProjectId(projectEditId);
        proDetail.setProjectName(cetProname.getText().toString().trim());


        ConfigItem salesStage = new ConfigItem();
        salesStage.setKey(saleStageKey);
        salesStage.setValue(xiaoshoujieduan_content.getText().toString());
        proDetail.setSalesStage(salesStage);

        ConfigItem contactPeriod = new ConfigItem();
        contactPeriod.setKey(contactPeriodKey);
        contactPeriod.setValue(lianxiqingkuang_content.getText().toString());
        proDetail.setContactPeriod(contactPeriod);

        ProjectDetail.CustomerInfo customer = new ProjectDetail.CustomerInfo();
        customer.setCode(customerCode);
        customer.setName(procustomer_content.getText().toString());
        proDetail.setCustomer(customer);

        Gson gson = new Gson();
        if ("multi".equals(forecastType)) {
            // Gson returns null for a null castJson, hence the check before reading the multi
            // data.
            MultiforecastDetail multi = gson.fromJson(castJson, MultiforecastDetail.class);
            if (multi != null) {
                proDetail.setMultiforecast(multi.getMultiforecastData());
                proDetail.setMultiforecastTotalMoney(multi.getMultiforecastTotalMoney());
            }
        } else if ("single".equals(forecastType)) {
            proDetail.setForecast(gson.fromJson(castJson, Forecast.class));
        }

        List<ProjectDetail.ContactItem> data = contactAdapter.getItems();
        proDetail.setContacts(data);

        TemplateEntity projectTemplate = TemplateManager.getInstance().getTemplate("crm-project");
        if (projectTemplate != null && templateReady) {
            proDetail.setTemplateId(projectTemplate.getTemplateId());
        }

        return proDetail;
    }

    /**
     * Uses the custom label stored under "hqcrm_entsalesfunnelname" when it is not empty,
     * otherwise the given default.
     */
    public void setupSalesFunnelLabel(String defaultLabel, boolean ignoreSettingForTablet) {

        LocalSettingsStore store = new LocalSettingsStore();
        String value = store.getSetting("hqcrm_entsalesfunnelname");
        if (!TextUtils.isEmpty(value)) {
            xiaoshoujieduanLabel.setText(value);
        } else {
            xiaoshoujieduanLabel.setText(defaultLabel);
        }
    }

    /**
     * Hides the whole contact period row unless the user has the M_SALES_CONTACT authority. It
     * then labels the row in the same way as setupSalesFunnelLabel, using the
     * "hqcrm_contactperiodsname" setting.
     */
    public void setupContactPeriodLabel(String defaultLabel, boolean ignoreSettingForTablet) {
        boolean hasContactPeriodRight = AuthorityManager.getInstance().hasAuthority("M_SALES_CONTACT");
        rlLianxiqingkuang.setVisibility(hasContactPeriodRight ? View.VISIBLE : View.GONE);

        LocalSettingsStore store = new LocalSettingsStore();
        String custom = store.getSetting("hqcrm_contactperiodsname");
        if (!TextUtils.isEmpty(custom)) {
            lianxiqingkuangLabel.setText(custom);
        } else {
            lianxiqingkuangLabel.setText(defaultLabel);
        }
    }

    /**
     * Fills the form from a loaded project and keeps it in projectDetail for newProjectEntity. The
     * stage and contact period are skipped when absent; the customer is read without a check. A
     * multi forecast is rebuilt into a MultiforecastDetail and its JSON kept in castJson.
     * Otherwise the single Forecast is serialized the same way and its row text is built as in
     * handleCastResult, including the two-decimal total. The contacts replace the adapter's list.
     */
    @Override
    public void showProjectWithStage(final ProjectDetail project, String locked) {
        AppLogger.info(TAG, "showEditProject");
        cetProname.setText(project.getProjectName());

        projectDetail = project;

        if (project.getContactPeriod() != null) {
            contactPeriodKey = project.getContactPeriod().getKey();
            lianxiqingkuang_content.setText(project.getContactPeriod().getValue());
        }

        if (project.getSalesStage() != null) {
            // locked is compared against the stage key, so a project sitting in the locked stage
            // cannot open the forecast editor.
            salesStageLocked = locked.equals(project.getSalesStage().getKey());
            saleStageKey = project.getSalesStage().getKey();
            xiaoshoujieduan_content.setText(project.getSalesStage().getValue());
        }
        customerCode = project.getCustomer().getCode();
        procustomer_content.setText(project.getCustomer().getName());

        forecastType = project.getForecastType();

        if (project.isMultiForecast()) {
            MultiforecastDetail multiforecastDetail = new MultiforecastDetail();
            multiforecastDetail.setMultiforecastTotalMoney(project.getMultiforecastTotalMoney());
            multiforecastDetail.setMultiforecastData(project.getMultiforecast());
            Gson gson = new Gson();
            castJson = gson.toJson(multiforecastDetail);
            if (!TextUtils.isEmpty(multiforecastDetail.getMultiforecastTotalMoney())) {
                BigDecimal bigDecimal = new BigDecimal(multiforecastDetail.getMultiforecastTotalMoney());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String money = decimalFormat.format(bigDecimal);
                saleforceContent.setText(StringResolver.getString(R.string.duoqiyuce) + "   " + money + StringResolver.getString(R.string.yuan));
            }
        } else {
            Forecast forecast = project.getForecast();
            Gson gson = new Gson();
            castJson = gson.toJson(forecast);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long dateTime = Long.parseLong(forecast.getPayTime());
            if (!TextUtils.isEmpty(forecast.getTotalMoney())) {
                BigDecimal bigDecimal = new BigDecimal(forecast.getTotalMoney());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String money = decimalFormat.format(bigDecimal);
                forecast.setTotalMoney(money);
            }
            saleforceContent.setText(simpleDateFormat.format(new Date(dateTime)) + " " + forecast.getTotalMoney() + StringResolver.getString(R.string.yuan));
        }


        List<ProjectDetail.ContactItem> data = project.getContacts();
        contactAdapter.setItems(data);


    }

    /**
     * Shared alert for the validation callbacks below; its confirm callback does nothing further.
     */
    private void showAlert(String content) {
        LoadingDialog.getInstance(this).showAlert(StringResolver.getString(R.string.tishi), content, StringResolver.getString(R.string.zhidaole), new LoadingDialog.DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * The presenter calls these when saving finds a required part missing. Each shows one alert
     * text, and the name text is passed through ProjectNameLabels.translate.
     */
    @Override
    public void showCustomerRequired() {
        showAlert(StringResolver.getString(R.string.qingxuanzekehu));
    }

    @Override
    public void showNameRequired() {
        showAlert(ProjectNameLabels.translate(StringResolver.getString(R.string.qingshuruxiangmumingcheng)));
    }

    @Override
    public void showStageRequired() {
        showAlert(StringResolver.getString(R.string.qingxuanzexiaoshoujieduan));
    }

    @Override
    public void showContactRequired() {
        showAlert(StringResolver.getString(R.string.qingxuanzelianxiqingkuang));
    }

    @Override
    public void showRequiredFieldMissing() {
        showAlert(StringResolver.getString(R.string.qingtianxiexiaoshouyuce));
    }

    @Override
    public void showContactNotSet() {
        showAlert(StringResolver.getString(R.string.lianxirenbitian));
    }

    /**
     * Maps the presenter's answer to a forecast type, "0" to single and "1" to multi. It then
     * calls onSaleForceClick again so the matching editor opens. An empty answer does nothing.
     */
    @Override
    public void showSalesForecast(String forecasted) {
        if (!TextUtils.isEmpty(forecasted)) {
            if ("0".equals(forecasted)) {
                forecastType = "single";
            } else if ("1".equals(forecasted)) {
                forecastType = "multi";
            }
            onSaleForceClick(rlSaleforce);
        }
    }

    @Override
    public int getSumSelection() {
        return sumSelection;
    }

    /**
     * Opens the contact detail with request code 303; edits or deletions made there return through
     * handleContactSelected.
     */
    @Override
    public void onItemClick(View view, ProjectDetail.ContactItem item, int position) {

        CustomerContactDetailActivity.start(this.activity, 303, item.getCustomerContactId(), true, false);
    }

    /**
     * For an existing project, the presenter is told about the removed contact with its id and
     * name. This method makes no change to the adapter itself, and for a new project it does
     * nothing.
     */
    @Override
    public void onDeleteClick(ProjectDetail.ContactItem item, int position) {
        if (!(TextUtils.isEmpty(projectEditId))) {
            presenter.updateContactName(this.projectEditId, (TextUtils.isEmpty(item.getCustomerContactId())) ? item.getCustomerContactId() : item.getCustomerContactId(), item.getName());
        }
    }

    /**
     * Adds each picked contact that ProjectContactHelper.containsContact does not find among the
     * current rows, so picking someone already listed adds no second row.
     */
    @Override
    public void onContactsSelected(List<ProjectDetail.ContactItem> contacts) {

        List<ProjectDetail.ContactItem> data = contactAdapter.getItems();

        for (ProjectDetail.ContactItem contact : contacts) {
            if (!ProjectContactHelper.containsContact(contact, data)) {
                contactAdapter.addItem(contact);
            }
        }
    }
}
