/*
 * Shows one clue: a header with its name and company, a two-page pager holding a base-info
 * fragment and a follow-record fragment, and a bar of actions. ClueDetailPresenter holds the
 * logic. onCreate creates the presenter with the clue id and asks it to load, and the presenter
 * answers through the ClueDetailView methods, which fill the header, pass the detail to both
 * fragments and show or hide each action. Pickers and the convert screen are started for a result
 * under the request codes below, and onActivityResult hands each result back to the presenter.
 * Resume, pause, destroy and back are forwarded to the presenter as well.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.clue.ClueContract;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.clue.presenter.ClueDetailPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索详情: the clue's name and company, a base-info tab and a follow-record tab, and the actions
 * its presenter allows (follow, write a follow record, return to a pool, assign to an employee,
 * convert to a customer, and the top-right menu).
 */
public class ClueDetailActivity extends CRMBaseActivity implements ClueContract.ClueDetailView {

    /**
     * Key of the clue id in the starting intent; onCreate reads the id back under it.
     */
    private static final String EXTRA_CLUE_ID = "clue_id";
    /** The clue list and pool list open the detail under this code to refresh on return. */
    public static final int REQUEST_DETAIL = 1701;
    /**
     * Each code marks which screen a result comes from in onActivityResult: the employee picker,
     * the assignment picker or the convert-to-customer screen.
     */
    private static final int REQUEST_PICK_EMPLOYEE = 1702;
    private static final int REQUEST_ASSIGN = 1703;
    private static final int REQUEST_TO_CUSTOMER = 1704;

    /**
     * Told the pool picked in one of the pool pickers.
     */
    public interface CluePoolCallback {
        /**
         * Called with the pool at the index tapped in the picker dialog.
         */
        void onPoolPicked(CluePool pool);
    }

    TextView tvTopLeft;
    ImageView ivTopRight;
    TextView tvTopName;
    RelativeLayout topLayout;
    ImageView ivTop;
    TextView clueName;
    TextView clueLoc;
    RelativeLayout rlContent;
    RelativeLayout topContent;
    View dividingLineTop;
    View dividingLine;
    IndexViewPager viewpager;
    TextView tvFollow;
    TextView tvVisit;
    LinearLayout llWork;
    TextView clueDetailCanFollow;
    FrameLayout visitbtnLayout;
    TextView tabTitleInfo;
    TextView tabTitleWorkLog;
    TextView tvReturn;
    TextView tvRecoveryToEmp;
    TextView tvTrans2customer;

    /**
     * Read from the intent; null when the starter put no id under EXTRA_CLUE_ID.
     */
    private String clueId;
    private ClueDetailPresenter presenter;
    private ClueBaseInfoFragment baseInfoFragment;
    private ClueWorkRecordFragment workRecordFragment;
    /**
     * Set by the presenter through setEditable and false until then, so openEditPage refuses
     * editing until the presenter allows it.
     */
    private boolean editable;

    /**
     * Both starters open this screen for a result under REQUEST_DETAIL.
     */
    public static void startFromActivity(Activity activity, String clueId) {
        Intent intent = new Intent(activity, ClueDetailActivity.class);
        intent.putExtra(EXTRA_CLUE_ID, clueId);
        activity.startActivityForResult(intent, REQUEST_DETAIL);
    }

    public static void startFromFragment(Fragment fragment, String clueId) {
        Intent intent = new Intent(fragment.getActivity(), ClueDetailActivity.class);
        intent.putExtra(EXTRA_CLUE_ID, clueId);
        fragment.startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_detail);
        // Binding comes first because the lines below use the bound views.
        ButterKnife.bind(this);
        clueId = getIntent().getStringExtra(EXTRA_CLUE_ID);
        clueDetailCanFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned further down in onCreate; a tap can reach this only after
                // onCreate has finished.
                presenter.followUp();
            }
        });
        // The fragments must exist before the presenter loads, because showDetailWithCode passes
        // the loaded clue straight to both of them.
        setupPages();
        presenter = new ClueDetailPresenter(this, clueId);
        presenter.loadClue();
    }

    private void setupPages() {
        List<Fragment> fragments = new ArrayList<>();
        baseInfoFragment = new ClueBaseInfoFragment();
        workRecordFragment = new ClueWorkRecordFragment();
        fragments.add(baseInfoFragment);
        fragments.add(workRecordFragment);
        viewpager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // With two pages, a limit of one keeps the page that is not shown alive as well, so both
        // fragments stay in place when the user switches tabs.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager starts on page 0, so the info tab is marked selected to match.
        selectTab(0);
    }

    /**
     * For position 0 or 1, exactly one of the two titles ends up selected.
     */
    private void selectTab(int position) {
        tabTitleInfo.setSelected(position == 0);
        tabTitleWorkLog.setSelected(position == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; whether and how the screen closes is left to
        // presenter.onExit, the same call the title bar's back button makes.
        presenter.onExit();
    }

    public void onBackClick() {
        presenter.onExit();
    }

    public void onRightTopClick() {
        presenter.showMenu();
    }

    public void onIvImportantClick() {
        presenter.openFollowHistory();
    }

    public void onTabInfoClick() {
        // Selecting the title directly keeps it in step without waiting for the page-change
        // callback.
        viewpager.setCurrentItem(0);
        selectTab(0);
    }

    public void onTabWorklogClick() {
        viewpager.setCurrentItem(1);
        selectTab(1);
    }

    public void onTrans2CustomerClick() {
        presenter.convertToCustomer();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The follow and visit buttons both open the same follow-up form for this clue.
            case R.id.tv_follow:
            case R.id.tv_visit:
                FollowUpNewOrEditActivity.start(this, clueId);
                break;
            case R.id.tv_return:
                presenter.showPoolChooser();
                break;
            case R.id.tv_recovery_to_emp:
                presenter.openDataPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The base-info tab reports the followers added and removed there; the presenter saves them.
     */
    public void updateMembers(String addedCodes, String removedCodes, ClueDetail clue) {
        presenter.updateMembers(addedCodes, removedCodes, clue);
    }

    @Override
    public void showDetail(ClueDetail clue) {
        // The title bar shows the clue's name here, while showName fills the header line.
        tvTopName.setText(clue.getName());
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void showName(String name) {
        clueName.setText(name);
    }

    @Override
    public void showDetailWithCode(String clueCode, ClueDetail clue) {
        // Both tabs are refreshed together from the same loaded clue; the record list is loaded by
        // clue code, not by the id this screen was started with.
        baseInfoFragment.refreshClue(clue);
        workRecordFragment.loadRecords(clueCode, clue);
    }

    @Override
    public void showDataPicker(Bundle arguments) {
        // The two pickers use the same launcher and differ only in request code, so
        // onActivityResult knows whether a pick is an employee or an assignment.
        DataPickerLauncher.startForResult(this, REQUEST_PICK_EMPLOYEE, arguments);
    }

    @Override
    public void setTransferVisible(boolean visible) {
        tvRecoveryToEmp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCompanyName(String companyName) {
        clueLoc.setText(companyName);
    }

    @Override
    public void showPicker(Bundle arguments) {
        DataPickerLauncher.startForResult(this, REQUEST_ASSIGN, arguments);
    }

    @Override
    public void openFollowHistory(String clueCode) {
        ClueAllHistoryActivity.start(this, clueCode);
    }

    @Override
    public void openEditPage(String clueCode) {
        if (editable) {
            // The presenter's current follower codes go to the edit page with the clue code.
            ClueNewOrEditActivity.startEditClue(this, clueCode, presenter.getMemberCodes());
        } else {
            showToast(StringResolver.getString(R.string.ninmeiyoucicaozuoquanxian));
        }
    }

    @Override
    public void showConfirmDialog(String title, String message, String positive, LoadingDialog.DialogCallback callback) {
        LoadingDialog.create(this).show(title, message, positive, callback);
    }

    @Override
    public void onDetailLoaded() {
        rlContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void openConvertToCustomer(String clueCode, String companyName, CustomerContactDetail customerContactDetail) {
        Clue2CustomerAcitivity.start(this, REQUEST_TO_CUSTOMER, clueCode, companyName, customerContactDetail);
    }

    @Override
    public void setClaimVisible(boolean visiable) {
        // Each visibility setter maps true to VISIBLE and false to GONE, so a hidden action takes
        // no room in the bar.
        clueDetailCanFollow.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFollowVisible(boolean visiable) {
        llWork.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConvertToCustomerVisible(boolean visiable) {
        tvTrans2customer.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMenuVisible(boolean visiable) {
        ivTopRight.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMenu(List<MenuFragment.MenuItem> menuData) {
        MenuFragment.show(getSupportFragmentManager(), menuData);
    }

    /**
     * The followers left after a conflict go back to the member picker of the base-info tab.
     */
    @Override
    public void showSelectedCodes(List<String> codes) {
        baseInfoFragment.setRefPersonIds(codes);
    }

    @Override
    public void showPoolPickerWithTitle(String title, final List<CluePool> pools, final CluePoolCallback callback) {
        // poolNames keeps the order of pools, so the index the dialog returns picks the matching
        // pool; -1 is the value showMoveToPoolPicker keeps when no pool matches.
        LoadingDialog.create(this).show(title, -1, poolNames(pools), new LoadingDialog.OnChartSelectListener() {
            @Override
            public void onChartSelected(int index) {
                callback.onPoolPicked(pools.get(index));
            }
        });
    }

    @Override
    public void setPoolVisible(boolean visible) {
        tvReturn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPoolPicker(List<CluePool> pools, CluePoolCallback callback) {
        showPoolPickerWithTitle(StringResolver.getString(R.string.qingxuanze), pools, callback);
    }

    /**
     * The pool the clue is in now comes checked; the picked pool and the keyword go to moveToPool.
     */
    @Override
    public void showMoveToPoolPicker(final List<CluePool> pools, String poolCode, final String keyword) {
        // Scans every pool without stopping, so if two share poolCode the later one is checked;
        // with no match, checked stays -1. Example: pools with codes [a, b, c] and poolCode b give
        // checked 1.
        int checked = -1;
        for (int i = 0; i < pools.size(); i++) {
            if (pools.get(i).getCode().equals(poolCode)) {
                checked = i;
            }
        }
        LoadingDialog.create(this).show(StringResolver.getString(R.string.qingxuanze), checked, poolNames(pools),
                new LoadingDialog.OnChartSelectListener() {
                    @Override
                    public void onChartSelected(int index) {
                        presenter.moveToPool(pools.get(index), keyword);
                    }
                });
    }

    @Override
    public void showDeleteConfirm() {
        // Cancel passes a null callback, so only confirming reaches deleteClue.
        LoadingDialog.create(this).showConfirm(StringResolver.getString(R.string.tishi),
                StringResolver.getString(R.string.quedingshanchuma),
                StringResolver.getString(R.string.queding), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.deleteClue();
                    }
                }, StringResolver.getString(R.string.quxiao), null);
    }

    /**
     * Example: pools labelled [East, West] give the names [East, West], so dialog index 1 maps
     * back to pools.get(1).
     */
    private List<String> poolNames(List<CluePool> pools) {
        List<String> names = new ArrayList<>(pools.size());
        for (CluePool pool : pools) {
            names.add(pool.getLabel());
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK, the picker's RESULT_PICKED and the convert screen's RESULT_CODE_SAVED all
        // pass; any other result, such as a cancel, ends here.
        if (resultCode != RESULT_OK && resultCode != ListAndSearchDataPickerActivity.RESULT_PICKED
                && resultCode != Clue2CustomerAcitivity.RESULT_CODE_SAVED) {
            return;
        }
        // the picker keeps the picked items in DataPickerHelper
        List<MenuItem> picked = DataPickerHelper.getSelectedItems();
        // The selection is read for every request code but used only by the two picker branches.
        if (requestCode == REQUEST_PICK_EMPLOYEE) {
            // The employee the clue goes to; the pools of that employee are looked up next.
            if (picked != null && !picked.isEmpty()) {
                // Only the first picked item is used.
                presenter.search(picked.get(0).getCode());
            }
        } else if (requestCode == REQUEST_ASSIGN) {
            if (picked != null) {
                // A null selection is ignored; an empty list still reaches the presenter.
                presenter.applyMenuSelection(picked);
            }
        } else if (requestCode == REQUEST_TO_CUSTOMER) {
            // The convert screen's data is passed on with RESULT_OK to whoever opened this detail,
            // and then the presenter handles leaving.
            setResult(RESULT_OK, data);
            presenter.onExit();
        }
    }
}
