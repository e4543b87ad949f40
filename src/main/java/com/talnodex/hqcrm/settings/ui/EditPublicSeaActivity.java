/*
 * Creates or edits a pool record of one of two kinds (pool type 0 or 1), picked by an integer
 * extra that sets titles, labels and which presenter call saves. In edit modes the presenter loads
 * the pool, and the showPool callback fills the form, the shared code lists and the protect-period
 * fragment. In add modes the fragment is created at once with empty RuleSettings. Picker screens
 * return departments, managers and a number limit through onActivityResult, which refills the
 * shared lists. Saving validates, may ask for confirmation, builds a CluePool2 from the lists and
 * the fragment, and sends it as an add or an update. Users who are not admins get a read-only
 * form.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.model.CluePool2;
import com.talnodex.hqcrm.settings.model.OrgEntity;
import com.talnodex.hqcrm.settings.model.RuleSettings;
import com.talnodex.hqcrm.settings.presenter.CluePoolPresenter;
import com.talnodex.hqcrm.settings.protectperiod.ProtectPeriodFragment;
import com.talnodex.hqcrm.settings.ui.adapter.DelayConditionAdapter;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EditPublicSeaActivity extends CRMBaseActivity implements CluePoolPresenter.CluePoolView {
    // values of the "editpublicseaactivity_tag" extra
    private static final int PUBLIC_EDIT = 1;
    private static final int PUBLIC_ADD = 2;
    private static final int CLUE_EDIT = 3;
    private static final int CLUE_ADD = 4;

    /**
     * Kept apart from the manager picker's request code 2 so onActivityResult can tell which
     * picker answered.
     */
    private static final int REQUEST_CHOOSE_DEPARTMENT = 1672;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * One of the four mode constants, defaulting to PUBLIC_ADD; it drives the labels, whether
     * submitData adds or updates, and the poolType set in buildEditData.
     */
    private int editMode;
    @BindView(R.id.delete_tv)
    TextView delete_tv;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.et_customer_name)
    EditText et_customer_name;
    @BindView(R.id.et_department_tv_name)
    TextView department_tv_name;
    @BindView(R.id.et_manager_name)
    TextView manager_name_select;
    @BindView(R.id.arrow_department)
    ImageView arrow_department;
    @BindView(R.id.arrow_manager)
    ImageView arrow_manager;
    @BindView(R.id.arrow_cusnum)
    ImageView arrow_cusnum;
    @BindView(R.id.clue_name_tv)
    TextView tv_clue_name;
    @BindView(R.id.customernum_value)
    TextView customernum_value;
    @BindView(R.id.customernum)
    TextView customernum;
    @BindView(R.id.guanliyuan_rl)
    RelativeLayout guanliyuan_rl;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.shuliangxianzhi_rl)
    RelativeLayout mRlNumberLimit;
    @BindView(R.id.shiyongbumen_rl)
    RelativeLayout shiyongbumen_rl;

    /**
     * Used in the delete label and the delete confirmation text.
     */
    private String typeName;
    /**
     * Passed to ProtectPeriodFragment.newInstance along with the rule settings.
     */
    private String seaType;
    /**
     * Filled only by validateInput, so buildEditData depends on validation having run first.
     */
    private String customerName;


    /**
     * Set only by showPool, so it stays null in add modes; its id is used for update and delete.
     */
    private CluePool2 publicSeaInfo;
    private CluePoolPresenter presenter;
    /**
     * Current limit, sent to the number setting screen; -1 pairs with the R.string.buxian label.
     */
    private int customerNumberLimit = -1;
    /**
     * Comma-joined login ids, not employee codes; set from the manager picker's "members" extra or
     * by collectMemberCodes.
     */
    private String memberCodes;
    /**
     * Every picked department code, included or excluded, used only to preselect the picker; the
     * two lists below split the same codes for submission.
     */
    private ArrayList<String> selectedDepartmentIds = new ArrayList<>();
    /**
     * Employee codes sent as the pool's managers.
     */
    private List<String> managerCodes = new ArrayList<>();
    private List<String> departmentOnlyIds = new ArrayList<>();
    private List<String> departmentExcludedIds = new ArrayList<>();

    private ProtectPeriodFragment protectPeriodFragment;
    /**
     * True only when onCreate found a fragment already in the container, such as after the
     * activity is recreated; it stops setupByMode from loading or creating a new one.
     */
    boolean fragmentAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_clue_pool);
        ButterKnife.bind(this);
        presenter = new CluePoolPresenter();
        // Attached before setupByMode because the edit branches call loadPool on it.
        presenter.attachView(this);

        if (null != getSupportFragmentManager().findFragmentById(R.id.container)) {
            // Reuses the existing fragment so its state is not replaced by a fresh instance.
            protectPeriodFragment = (ProtectPeriodFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            fragmentAttached = true;
        }

        setupByMode();
    }

    private void setupByMode() {
        // A default title; each mode branch below sets its own.
        top_activity_name.setText(Config.isSysAdminZero() ? getString(R.string.bianjigonghai) : getString(R.string.gonghai_title));
        top_right_text.setText(getString(R.string.baocun));
        Intent intent = getIntent();
        // A missing extra is treated as adding a public pool.
        editMode = intent.getIntExtra("editpublicseaactivity_tag", PUBLIC_ADD);
        switch (editMode) {
            case PUBLIC_EDIT:
                seaType = "public_sea";
                typeName = StringResolver.getString(R.string.public_sea_title);
                top_activity_name.setText(Config.isSysAdminZero() ? getString(R.string.bianjigonghai) : getString(R.string.gonghai_title));
                tv_clue_name.setText(R.string.gonghaimingcheng_title);
                mRlNumberLimit.setVisibility(View.VISIBLE);
                // Only the id and isDefault of the passed pool are read here; the form itself is
                // filled later by showPool.
                CluePool2 oldPool = (CluePool2) intent.getSerializableExtra("data_to_edit");
                // A pool with isDefault 1 can't be deleted or renamed.
                if (oldPool.getIsDefault() == 1) {
                    hideDeleteView();
                    et_customer_name.setEnabled(false);
                }
                et_customer_name.setSelection(et_customer_name.getText().toString().length());

                // 如果没有加载到Fragment才走这里
                if (!fragmentAttached) {
                    // The loaded pool arrives through the showPool callback, which also creates
                    // the fragment.
                    presenter.loadPool(oldPool.getId());
                }
                break;
            case PUBLIC_ADD:
                seaType = "public_sea";
                typeName = StringResolver.getString(R.string.public_sea_title);
                top_activity_name.setText(getString(R.string.tianjiagonghai));
                tv_clue_name.setText(R.string.gonghaimingcheng_title);
                mRlNumberLimit.setVisibility(View.VISIBLE);
                hideDeleteView();
                // 如果没有加载到Fragment才走这里
                if (!fragmentAttached) {
                    // Add modes have nothing to load, so the fragment is shown at once with
                    // default rules.
                    showProtectFragment(new RuleSettings());
                }
                break;
            case CLUE_EDIT:
                seaType = "clue";
                typeName = StringResolver.getString(R.string.xiansuochi);
                top_activity_name.setText(Config.isSysAdminZero() ? getString(R.string.bianjixiansuochi) : getString(R.string.xiansuochi));
                tv_clue_name.setText(R.string.xiansuomingcheng);
                // The clue modes reuse the number row with a different label and leave its
                // visibility as the layout sets it.
                customernum.setText(R.string.xiansuolingqushuliangshezhi);
                CluePool2 oldCluePool = (CluePool2) intent.getSerializableExtra("data_to_edit");
                if (oldCluePool.getIsDefault() == 1) {
                    hideDeleteView();
                    et_customer_name.setEnabled(false);
                }
                et_customer_name.setSelection(et_customer_name.getText().toString().length());
                // 如果没有加载到Fragment才走这里
                if (!fragmentAttached) {
                    presenter.loadPool(oldCluePool.getId());
                }
                break;
            case CLUE_ADD:
                seaType = "clue";
                typeName = StringResolver.getString(R.string.xiansuochi);
                top_activity_name.setText(getString(R.string.tianjiaxiansuochi));
                tv_clue_name.setText(R.string.xiansuomingcheng);
                customernum.setText(R.string.xiansuolingqushuliangshezhi);
                hideDeleteView();

                // 如果没有加载到Fragment才走这里
                if (!fragmentAttached) {
                    showProtectFragment(new RuleSettings());
                }
                break;
            default:
                break;
        }
        delete_tv.setText(StringResolver.getString(R.string.delete) + typeName);
        // Runs last so its disabled and hidden states win over whatever the mode branch set.
        applyPermissionRestrictions();
    }

    private void applyPermissionRestrictions() {
        //如果不是管理员，则不显示
        if (!Config.isSysAdminZero()) {
            // With the save button hidden as well, onCommitClick can't be reached by these users.
            hideDeleteView();
            //隐藏保存按钮
            top_right_text.setVisibility(View.GONE);
            //不可点击
            //客户名称不允许输入
            et_customer_name.setEnabled(false);
            //选择使用部门
            shiyongbumen_rl.setEnabled(false);
            //隐藏箭头
            guanliyuan_rl.setEnabled(false);
            arrow_department.setVisibility(View.GONE);
            arrow_manager.setVisibility(View.GONE);
            //数量限制
            mRlNumberLimit.setEnabled(false);
            arrow_cusnum.setVisibility(View.INVISIBLE);
        }
    }

    private void hideDeleteView() {
        view3.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the container's fragment and adds a listener that scrolls to the
     * container's new bottom whenever it grows; oldBottom > 0 skips the first layout pass.
     * commitNow runs the transaction at once, so protectPeriodFragment is ready for the code that
     * follows.
     */
    private void showProtectFragment(RuleSettings ruleSettings) {
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v == container && oldBottom > 0 && bottom > oldBottom) {
                    scrollView.smoothScrollTo(0, bottom);
                }
            }
        });

        protectPeriodFragment = ProtectPeriodFragment.newInstance(ruleSettings, seaType);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, protectPeriodFragment).commitNow();
    }


    @OnClick(R.id.back_btn_click)
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.cusnum)
    public void onCusNumClick(View view) {
        // The chosen value comes back in onActivityResult as a "customerNumber" string with result
        // code 3.
        Intent intent = new Intent(this, CRMCustomerNumSetting.class);
        intent.putExtra("customerNumber", customerNumberLimit);
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.shiyongbumen, R.id.department})
    public void onDepartmentClick(View view) {
        // Preselects the current departments. Enterprise owners and admins start from an empty
        // root org code, everyone else from their own org; departments only, several allowed, and
        // empty allowed.
        DataPickerBuilder builder = DataPickerBuilder.create()
                .setSelectedCodes(selectedDepartmentIds)
                .setRootOrgCode((Config.isEnterpriseOwner() || Config.isSysAdminZero()) ? "" : UserInfo.getUserInfo().getOrgCode())
                .setPickMode(1).setShowEmployees(false).setSingleSelect(false)
                .setDataType(11).setAllowEmpty(true);

        // The picked items are later read from DataPickerHelper.getSelectedItems rather than from
        // the result Intent.
        DataPickerLauncher.start(this, REQUEST_CHOOSE_DEPARTMENT, builder.build());
    }

    @OnClick({R.id.guanliyuan_rl, R.id.manager})
    public void onManagerClick(View view) {
        // memberCodes holds login ids, but the picker preselects by employee code, so "a,b" is
        // mapped to two Employee records and then to their codes.
        List<Employee> employees = TextUtils.isEmpty(memberCodes) ? new ArrayList<Employee>() : EmployeeManager.getInstance().getByLoginIds(Arrays.asList(memberCodes.split(",")));

        List<String> employeeCodes = new ArrayList<>();
        for (Employee employee : employees) {
            employeeCodes.add(employee.getCode());
        }

        DataPickerBuilder builder = DataPickerBuilder.create()
                .setTitle(StringResolver.getString(R.string.xuanzeyuangong))
                .setPickMode(0)
                .setSelectedCodes(employeeCodes)
                .setDataType(24)
                .setSingleSelect(false)
                .setRootOrgCode((Config.isEnterpriseOwner() || Config.isSysAdminZero()) ? "" : UserInfo.getUserInfo().getOrgCode())
                .setShowDepartments(true)
                .setAllowEmpty(true);

        // Request code 2; onActivityResult accepts its answer only with result code 10 and reads
        // the "members" extra.
        DataPickerLauncher.start(this, 2, builder.build().toPickerConfig());
    }

    @OnClick(R.id.top_right_text)
    public void onCommitClick(View view) {
        if (validateInput()) {
            // In edit modes a changed protect period needs confirmation; cancelling saves nothing.
            if ((editMode == PUBLIC_EDIT || editMode == CLUE_EDIT) && protectPeriodFragment.isProtectPeriodChanged()) {
                int tipsId = editMode == PUBLIC_EDIT ? R.string.update_default_protect_days_confirm_public_sea : R.string.update_default_protect_days_confirm_clue;
                // The confirmation text depends on the mode, one string for public pools and
                // another for clue pools.
                DialogFragmentUtils.showCancelableConfirmWithColor(getSupportFragmentManager(), null, StringResolver.getString(tipsId),
                        StringResolver.getString(R.string.sure_modify), StringResolver.getString(R.string.quxiao), R.color.btn_red_normal,
                        new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                submitData();
                            }
                        });
            } else {
                submitData();
            }
        }
    }

    /**
     * Add modes call addPool and edit modes call updatePool; any other mode submits nothing.
     */
    private void submitData() {
        if (editMode == PUBLIC_ADD || editMode == CLUE_ADD) {
            presenter.addPool(buildEditData());
        } else if (editMode == PUBLIC_EDIT || editMode == CLUE_EDIT) {
            presenter.updatePool(buildEditData());
        }
    }

    /**
     * Builds the request from shared state: customerName from validateInput, the department and
     * manager lists from the pickers or showPool, and the rule fields from the fragment. The pool
     * id is set only when a pool was loaded.
     */
    private CluePool2 buildEditData() {
        CluePool2 pool = new CluePool2();
        if (publicSeaInfo != null) {
            pool.setCluePoolId(publicSeaInfo.getId());
        }
        pool.setName(customerName);
        pool.setDeptCodeArr(departmentOnlyIds);
        pool.setExcludedOrgCodes(departmentExcludedIds);
        pool.setManagerCodeArr(managerCodes);
        String customerNumberStr = customernum_value.getText().toString();
        // The label maps back to a number: the R.string.buxian text becomes -1, and digits such as
        // "50" become 50, matching what setCustomerNumber writes.
        pool.setCustomerNumber(Integer.parseInt(getString(R.string.buxian).equals(customerNumberStr) ? "-1" : customerNumberStr));

        RuleSettings ruleSettings = protectPeriodFragment.buildProtectPeriod();
        pool.setIsProtectRuleOpen(ruleSettings.isProtectRuleOpen);
        pool.setAdvanceRemindDays(ruleSettings.advanceRemindDays);
        pool.setFollowCloseDays(ruleSettings.followCloseDays);
        // The extension settings are sent as a Gson JSON tree.
        pool.setExtension(new Gson().toJsonTree(ruleSettings.extension));

        // Public modes give pool type 0 and clue modes give 1.
        switch (editMode) {
            case PUBLIC_ADD:
            case PUBLIC_EDIT:
                pool.setPoolType(0);
                break;
            case CLUE_ADD:
            case CLUE_EDIT:
                pool.setPoolType(1);
                break;
        }
        return pool;
    }

    @OnClick(R.id.delete_tv)
    public void onDeleteClick(View view) {
        LoadingDialog.getInstance(this).showConfirmDialog(null, StringResolver.format(R.string.querenshanchuzhegema, typeName), StringResolver.getString(R.string.queding),
                new LoadingDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Deletion runs 500 ms after confirming, posted through delete_tv; it uses
                        // the loaded pool's id, or the id of the intent's pool if none was loaded.
                        delete_tv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CluePool2 pool = publicSeaInfo != null ? publicSeaInfo : (CluePool2) getIntent().getSerializableExtra("data_to_edit");
                                presenter.deletePool(pool.getId());
                            }
                        }, 500L);
                    }
                },
                StringResolver.getString(R.string.cancel),
                null);
    }

    /**
     * Checks the name, the department label, the manager label, then the fragment, in that order;
     * the first failure shows an alert and returns false. Departments and managers are judged by
     * label text, which the pickers and showPool write.
     */
    private boolean validateInput() {
        customerName = et_customer_name.getText().toString().trim();//客户名称
        String department = department_tv_name.getText().toString();//使用部门;
        String manager = manager_name_select.getText().toString();//管理员;

        if (TextUtils.isEmpty(customerName)) {
            LoadingDialog.getInstance(this).showAlertDialog(null, getString(R.string.qingtianxiexiansuochimingcheng),
                    getString(R.string.queding), null);
            return false;
        } else if (TextUtils.isEmpty(department)) {
            LoadingDialog.getInstance(this).showAlertDialog(null, getString(R.string.qingxuanzeshiyongbumen),
                    getString(R.string.queding), null);
            return false;
        } else if (TextUtils.isEmpty(manager)) {
            LoadingDialog.getInstance(this).showAlertDialog(null, getString(R.string.qingxuanzeguanliyuan),
                    getString(R.string.queding), null);
            return false;
        } else {
            String tips = protectPeriodFragment.validateProtectPeriod();
            if (!TextUtils.isEmpty(tips)) {
                LoadingDialog.getInstance(this).showAlertDialog(null, tips, getString(R.string.queding), null);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The department result ignores resultCode; a null or empty selection leaves the previous
        // labels and lists as they were.
        if (requestCode == REQUEST_CHOOSE_DEPARTMENT) {
            ArrayList<MenuItem> menuItems = DataPickerHelper.getSelectedItems();
            if (!CollectionUtils.isEmpty(menuItems)) {
                department_tv_name.setText(joinMenuNames(menuItems));
                // All three lists are cleared and rebuilt; each code goes into
                // selectedDepartmentIds and into exactly one of the other two, depending on
                // isIncluded.
                selectedDepartmentIds.clear();
                departmentOnlyIds.clear();
                departmentExcludedIds.clear();
                for (MenuItem menuItem : menuItems) {
                    selectedDepartmentIds.add(menuItem.getCode());
                    if (menuItem != null && menuItem.isIncluded()) {
                        departmentOnlyIds.add(menuItem.getCode());
                    } else if (menuItem != null && !menuItem.isIncluded()) {
                        departmentExcludedIds.add(menuItem.getCode());
                    }
                }
            }
        } else if (requestCode == 2 && resultCode == 10 && data != null) {
            // Cleared first so earlier managers are not kept; an empty "members" string clears the
            // label and leaves managerCodes empty.
            managerCodes.clear();
            memberCodes = data.getStringExtra("members");
            if (!TextUtils.isEmpty(memberCodes)) {
                loadManagersFromMembers();
            } else {
                manager_name_select.setText("");
            }
        } else if (data != null && resultCode == 3) {
            String customerNumber = data.getStringExtra("customerNumber");
            setCustomerNumber(customerNumber);
        }
    }

    /**
     * Joins names with commas and cuts the trailing one, so ["A","B"] gives "A,B"; the caller only
     * passes a non-empty list.
     */
    private String joinMenuNames(ArrayList<MenuItem> menuItems) {
        StringBuilder sb = new StringBuilder();
        for (MenuItem menuItem : menuItems) {
            sb.append(menuItem.getName() + ",");
        }
        String str = sb.toString();
        return str.substring(0, str.length() - 1);
    }

    /**
     * Parses the string into customerNumberLimit, then shows the R.string.buxian text for "-1" and
     * the digits for anything else, such as "20".
     */
    private void setCustomerNumber(String customerNumber) {
        customerNumberLimit = Integer.parseInt(customerNumber);
        if ("-1".equals(customerNumber)) {
            customernum_value.setText(getString(R.string.buxian));
        } else {
            customernum_value.setText(customerNumber);
        }
    }

    /**
     * Splits memberCodes on commas, finds each employee by login id, and adds their code to
     * managerCodes and their name to the label.
     */
    protected void loadManagersFromMembers() {
        String[] codes = memberCodes.split("\\,");

        List<String> names = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            Employee employee = EmployeeManager.getInstance().findBy(EmployeeField.LOGIN_ID, codes[i]);
            managerCodes.add(employee.getCode());
            names.add(employee.getName());
        }
        // 更新管理员名称显示
        manager_name_select.setText(joinNames(names));
    }

    /**
     * Same joining as joinMenuNames; the names are non-empty because memberCodes was checked for
     * emptiness first.
     */
    private String joinNames(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name + ",");
        }
        String str = sb.toString();
        return str.substring(0, str.length() - 1);
    }

    /**
     * A "result" of "0" shows a toast, posts an empty CluePool2 on EventBus and closes; any other
     * result shows data.exceptionDesc. Parse errors are printed and the activity stays open.
     */
    @Override
    public void showSaveResult(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if ("0".equals(jo.getString("result"))) {
                ToastUtils.showShort(this, getString(R.string.save_success));
                EventBus.getDefault().post(new CluePool2());
                finish();
            } else {
                JSONObject data = jo.getJSONObject("data");
                ToastUtils.showShort(this, data.getString("exceptionDesc"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPools(List<CluePool2> pools) {
    }

    /**
     * Keeps the pool for its id, fills the fields, and through the join helpers also fills the
     * department lists, managerCodes and memberCodes; the fragment is created only at the end, so
     * in edit modes it appears after this callback.
     */
    @Override
    public void showPool(CluePool2 pool) {
        publicSeaInfo = pool;
        et_customer_name.setText(pool.getName());
        department_tv_name.setText(joinDepartmentNames(pool));
        manager_name_select.setText(joinManagerNames(pool.getManagers()));
        // The int is turned into a string because setCustomerNumber parses it back.
        setCustomerNumber(pool.getCustomerNumber() + "");

        RuleSettings ruleSettings = new RuleSettings();
        ruleSettings.poolType = pool.getPoolType();
        ruleSettings.advanceRemindDays = pool.getAdvanceRemindDays();
        ruleSettings.isProtectRuleOpen = pool.getIsProtectRuleOpen();
        ruleSettings.followCloseDays = pool.getFollowCloseDays();
        // Without an extension, the RuleSettings default is kept.
        if (pool.getExtension() != null) {
            ruleSettings.extension = DelayConditionAdapter.parseItems(pool.getExtension());
        }

        showProtectFragment(ruleSettings);
    }

    /**
     * Fills managerCodes and memberCodes first, then returns the comma-joined names, or null for
     * an empty list, which leaves the label blank and fails validation.
     */
    private String joinManagerNames(List<OrgEntity> orgs) {
        collectMemberCodes(orgs);

        StringBuilder sb = new StringBuilder();
        for (OrgEntity orgEntity : orgs) {
            sb.append(orgEntity.getName() + ",");
        }

        String str = sb.toString();
        return TextUtils.isEmpty(str) ? null : str.substring(0, str.length() - 1);
    }

    /**
     * For each manager, adds its code to managerCodes and looks up the employee by user code to
     * get a login id; memberCodes becomes "id1,id2", or null when there are none, the same format
     * the manager picker returns.
     */
    private void collectMemberCodes(List<OrgEntity> orgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orgs.size(); i++) {
            OrgEntity org = orgs.get(i);
            managerCodes.add(org.getCode());
            Employee employee = EmployeeManager.getInstance().findBy(EmployeeField.USER_CODE, org.getCode());
            sb.append(employee.getLoginId() + ",");
        }

        String str = sb.toString();
        if (TextUtils.isEmpty(str)) {
            memberCodes = null;
        } else {
            memberCodes = str.substring(0, str.length() - 1);
        }
    }

    /**
     * Lists included departments and then excluded ones, adding their codes to the lists without
     * clearing them: included [A], excluded [B] gives "A,B", with A and B in
     * selectedDepartmentIds, A in departmentOnlyIds and B in departmentExcludedIds. Returns null
     * when there are no departments.
     */
    private String joinDepartmentNames(CluePool2 pool) {
        StringBuilder sb = new StringBuilder();

        List<OrgEntity> orgIncluded = pool.getDeptOrgs();
        List<OrgEntity> orgExcluded = pool.getExcludedOrgs();
        for (OrgEntity s : orgIncluded) {
            sb.append(s.getName() + ",");
            selectedDepartmentIds.add(s.getCode());
            departmentOnlyIds.add(s.getCode());
        }
        for (OrgEntity s : orgExcluded) {
            sb.append(s.getName() + ",");
            selectedDepartmentIds.add(s.getCode());
            departmentExcludedIds.add(s.getCode());
        }

        String joinedDepartNames = sb.toString();
        return TextUtils.isEmpty(joinedDepartNames) ? null : joinedDepartNames.substring(0, joinedDepartNames.length() - 1);
    }

    /**
     * Same handling as showSaveResult, with a different success toast.
     */
    @Override
    public void showDeleteResult(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if ("0".equals(jo.getString("result"))) {
                ToastUtils.showShort(this, getString(R.string.shanchuchenggong));
                EventBus.getDefault().post(new CluePool2());
                finish();
            } else {
                JSONObject data = jo.getJSONObject("data");
                ToastUtils.showShort(this, data.getString("exceptionDesc"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
