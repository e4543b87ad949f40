/*
 * Shows a schedule list for the code passed in the launch Intent, in a ListView with date headers,
 * a state pop-up menu, a filter screen and a search entry. The activity only draws the screen:
 * ScheduleListPresenter is built from the launch Intent, loads the data and calls back through
 * ScheduleListView methods such as showSchedules, showRetry, setTimeRange, the loading methods and
 * the filter methods. The state menu is a PopMenuFragment placed in the popFragment container
 * while the siftZhezhao mask covers the list. siftShowing records whether that mask is up, and
 * restoreFilterState and dismissPopMenu take both down again. Choosing a state goes through
 * StateMenuListener to the presenter and reloads the list.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.entity.FilterItem;
import com.talnodex.util.ToastUtils;
import com.talnodex.report.PhotoPreview;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.presenter.ScheduleListPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.adapter.ScheduleListAdapter;
import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.settings.ScheduleSettings;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ScheduleListPresenter.ScheduleListView so the presenter, which holds this activity,
 * can push results, errors and filter UI state back into it.
 */
public class EmpOrDepScheduleListActivity extends UserTrackActivity implements ScheduleListPresenter.ScheduleListView {
    @BindView(R.style.top_layout_btn)
    LinearLayout controlLayout;
    @BindView(2131495707)
    RelativeLayout rlTitle;
    @BindView(2131496440)
    TextView tvDatedesc;
    @BindView(R.style.Base_V7_Theme_AppCompat_Dialog)
    ImageView bidaIv;
    @BindView(2131496790)
    TextView tvState;
    @BindView(2131494681)
    LinearLayout llChooseState;
    @BindView(2131494812)
    LinearLayout llSearch;
    @BindView(2131496491)
    TextView tvFilter;
    @BindView(2131494814)
    LinearLayout llSearchPeople;
    @BindView(2131495752)
    ListView rvList;
    @BindView(2131495896)
    View siftZhezhao;
    @BindView(2131495344)
    FrameLayout popFragment;
    @BindView(2131496253)
    TextView topLeftImgBtn;
    @BindView(2131494826)
    RelativeLayout llSheduleShowTypeList;
    @BindView(2131496235)
    TextView topActivityName;

    private ScheduleListAdapter adapter;
    private Unbinder unbinder;
    private ScheduleListPresenter presenter;
    /**
     * Forwards menu data and state selection to the presenter; see ScheduleFilter below.
     */
    private ScheduleFilter filter;
    private LoadingDialog loadingDialog;
    private StateMenuListener menuListener;
    /**
     * True while the mask is visible; clicks on ll_choose_state read it to decide whether to open
     * or close the state menu.
     */
    private boolean siftShowing = false;
    /**
     * Current state menu, or null when none is shown; dismissPopMenu removes it and resets this to
     * null.
     */
    private PopMenuFragment popMenuFragment;
    /**
     * Loaded on first use in setFilterActive and kept for later toggles, so each icon is inflated
     * and sized once.
     */
    private Drawable filterRedIcon;
    private Drawable filterGrayIcon;
    /**
     * Looked up from ll_empty_root on first need; once non-null it is already attached to rvList
     * as its empty view, which showSchedules and showRetry rely on.
     */
    private View emptyView;

    /**
     * Puts the arguments into extras under fixed keys; onCreate hands the resulting Intent to
     * ScheduleListPresenter in initModels.
     */
    public static void start(Activity activity, String empCode, String name, String state, String scheduleType, ReportFilter filter) {
        Intent i = new Intent(activity, EmpOrDepScheduleListActivity.class);
        i.putExtra("INTENT_PARAM_EMPCODE", empCode);
        i.putExtra("INTENT_PARAM_TITLENAME", name);
        i.putExtra("INTENT_PARAM_STATUS", state);
        i.putExtra("INTENT_PARAM_SCHEDULETYPE", scheduleType);
        i.putExtra("INTENT_PARAM_SIFI", filter);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_or_dep_schedule_list);
        // Views must be bound before setupListView touches rvList. initModels must run first so
        // the adapter and presenter exist. presenter.onViewReady() then runs before the first
        // loadSchedules.
        unbinder = ButterKnife.bind(this);
        initModels();
        setupListView();
        initListeners();
        loadSchedules();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before the presenter is detached, so it is not left
        // showing on a window that is going away.
        hideLoading();
        presenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler serves all six bound click targets and branches on the view id.
     */
    @OnClick({2131496253, 2131493072, 2131494681, 2131494814, 2131494812, 2131495896})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            finish();
        } else if (id == R.id.bida_iv) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(presenter.getEmployeeCode());
            PhotoPreview.start(this, paths);
        } else if (id == R.id.ll_choose_state) {
            // The same button toggles the menu: with the mask up it closes menu and mask,
            // otherwise it builds and shows a new menu.
            if (siftShowing) {
                restoreFilterState();
                updateStateArrow(tvState, false);
                dismissPopMenu();
            } else {
                updateStateArrow(tvState, true);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
                // A fragment left from an earlier open is removed in this same transaction before
                // a new instance is requested.
                if (popMenuFragment != null) {
                    transaction.remove(popMenuFragment);
                    popMenuFragment = null;
                }
                popMenuFragment = PopMenuFragment.getInstance();

                popMenuFragment.setMenuData(filter.getMenuItems(), 1, null, "state", 1);
                ArrayList<Integer> checkedIds = filter.getStateIds();
                // A null or empty list of checked indexes is passed as null, so the menu opens
                // with nothing preselected.
                if (checkedIds == null || checkedIds.size() <= 0) {
                    popMenuFragment.setSelectedIndexes((ArrayList<Integer>) null);
                } else {
                    popMenuFragment.setSelectedIndexes(checkedIds);
                }
                popMenuFragment.setSelectListener(menuListener);
                // commitAllowingStateLoss lets the transaction run even after the state has been
                // saved, at the cost that it may be lost if the activity is recreated.
                transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                showSiftMask();
            }
        } else if (id == R.id.ll_search_people) {
            // The mask is hidden and then shown again around opening the filter screen, so it
            // stays up while that screen is open. The result returns through onActivityResult.
            dismissPopMenu();
            restoreFilterState();
            presenter.openFilterForResult();
            showSiftMask();
        } else if (id == R.id.ll_search) {
            ScheduleSearchActivity.start(this,presenter.getEmployeeCode(), presenter.getReportParam());
        } else if (id == R.id.sift_zhezhao) {
            // Tapping the mask cancels the menu without applying a state.
            restoreFilterState();
            dismissPopMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter picks out the request codes it owns; the
        // null check covers results arriving before initModels has run.
        if (presenter != null) {
            presenter.handleFilterResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setFilterActive(boolean active) {
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given bounds
        // from its minimum size when it is first loaded. The padding and text colour are reset on
        // every call, because the same TextView switches between both looks.
        if (active) {
            if (filterRedIcon == null) {
                filterRedIcon = getResources().getDrawable(R.drawable.filter_red);
                filterRedIcon.setBounds(0, 0, filterRedIcon.getMinimumWidth(), filterRedIcon.getMinimumHeight());
            }
            tvFilter.setCompoundDrawablePadding(5);
            tvFilter.setTextColor(Color.parseColor("#e15151"));
            tvFilter.setCompoundDrawables(filterRedIcon, null, null, null);
        } else {
            if (filterGrayIcon == null) {
                filterGrayIcon = getResources().getDrawable(R.drawable.filter_gray);
                filterGrayIcon.setBounds(0, 0, filterGrayIcon.getMinimumWidth(), filterGrayIcon.getMinimumHeight());
            }
            tvFilter.setCompoundDrawablePadding(5);
            tvFilter.setTextColor(Color.parseColor("#666666"));
            tvFilter.setCompoundDrawables(filterGrayIcon, null, null, null);
        }
    }

    @Override
    public void setFilterLabel(String label) {
        tvState.setText(label);
    }

    @Override
    public void restoreFilterState() {
        siftZhezhao.setVisibility(View.GONE);
        siftShowing = false;
    }

    @Override
    public void setTimeRange(String timeRange, String timeTips) {
        topActivityName.setText(timeRange);
        tvDatedesc.setText(timeTips);
    }

    @Override
    public void showLoading() {
        // Shows the dialog only while isAlive() holds. One dialog is created and reused, and a
        // call while it is already showing does nothing, so repeated calls never stack dialogs.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> scheduleMap,
                              ArrayList<DateItem> datelist) {
        // An empty map either attaches the empty view, using the layout's default content on first
        // use, or resets its image and text to "no data". Example: showRetry runs first and sets
        // the network-error content; a later empty showSchedules then finds emptyView non-null and
        // swaps in the no-data image and text.
        if (CollectionUtils.isEmpty(scheduleMap)) {
            if (emptyView == null) {
                emptyView = findViewById(R.id.ll_empty_root);
                rvList.setEmptyView(emptyView);
            } else {
                ImageView iv = (ImageView) emptyView.findViewById(R.id.noimage);
                iv.setImageResource(R.drawable.android_novisit);
                TextView tv = (TextView) emptyView.findViewById(R.id.tv_notip);
                tv.setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
        }
        // The adapter is updated even for an empty map, which clears the old rows so the empty
        // view can appear.
        adapter.updateData(scheduleMap, datelist);
    }

    @Override
    public void showRetry() {
        // The error image and text are set only when no empty view has been attached yet. Once
        // showSchedules has attached it, this call leaves its content unchanged.
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_root);
            ImageView iv = (ImageView) emptyView.findViewById(R.id.noimage);
            iv.setImageResource(R.drawable.empty_net);
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_notip);
            tv.setText(R.string.net_error);
            rvList.setEmptyView(emptyView);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    private void initModels() {
        filter = new ScheduleFilter();
        // The presenter receives the launching Intent, which carries the extras written by start.
        presenter = new ScheduleListPresenter(this, getIntent());
        HashMap<Long, ArrayList<ScheduleEntity>> scheduleMap = new HashMap<Long, ArrayList<ScheduleEntity>>();
        ArrayList<DateItem> datelist = new ArrayList<DateItem>();
        // The adapter starts with an empty map and list; real data arrives later through
        // showSchedules and adapter.updateData.
        adapter = new ScheduleListAdapter(this, scheduleMap, datelist);
    }

    private void loadSchedules() {
        presenter.loadSchedules();
    }

    private void initListeners(){
        // Must exist before the state menu first opens, because the menu's select listener is set
        // from this field.
        menuListener = new StateMenuListener();
        // The adapter also acts as the row click listener.
        rvList.setOnItemClickListener(adapter);

    }

    private void setupListView() {
        rvList.setAdapter(adapter);
        // The adapter is attached before presenter.onViewReady so any callback from it can already
        // reach rvList.
        adapter.setShowDateHeader(true);
        presenter.onViewReady();
    }

    private void updateStateArrow(TextView tv, boolean open) {
        Drawable drawable;
        // Open shows an up arrow and main_red text; closed shows a down arrow and the normal tab
        // text colour. The arrow sits at the right edge.
        if (open) {
            drawable = getResources().getDrawable(R.drawable.public_icon_redup);
            tv.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            drawable = getResources().getDrawable(R.drawable.temp_down);
            tv.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private boolean dismissPopMenu() {
        boolean dismissed = false;
        // The arrow is reset even when no menu is present, so callers can use this as a plain
        // close.
        updateStateArrow(tvState, false);
        if (popMenuFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(
                    popMenuFragment).commitAllowingStateLoss();
            // The shared instance is cleared as well as the field, so the next open builds a new
            // menu rather than reusing this one.
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            dismissed = true;
        }
        // Returns true only when a fragment was actually removed.
        return dismissed;
    }

    private void showSiftMask() {
        siftZhezhao.setVisibility(View.VISIBLE);
        siftShowing = true;
    }

    /**
     * Its public methods each delegate to the presenter; its fields are only set in the
     * constructor.
     */
    private class ScheduleFilter {
        private long selectedId;
        private List<ScheduleEntity> scheduleEntities;
        private List<FilterItem> customerEntities;
        private boolean hasFilter;
        private boolean showAll;

        public ScheduleFilter() {
            selectedId = 0;
            customerEntities = new ArrayList<>();
            scheduleEntities = new ArrayList<>();
            hasFilter = false;
            showAll = true;
        }

        public void setState(String state) {
            presenter.selectStatus(state);
        }

        public ArrayList<Integer> getStateIds() {
            return presenter.getCheckedMenuIndexes();
        }

        public ArrayList<MenuItem> getMenuItems() {
            return presenter.getMenuItems();
        }
    }

    private class StateMenuListener implements PopMenuSelectListener {

        /**
         * Mask and menu are closed first, whatever the chosen type.
         */
        @Override
        public void onStateChosen(List list, String key, int type) {
            restoreFilterState();
            dismissPopMenu();

            if (type == 1) {
                // For type 1 the list holds the display label at index 0 and the state value at
                // index 1.
                String stateLabel = list.get(0).toString();
                String stateValue = list.get(1).toString();
                // When the show-canceled setting is off and the value is "1", a toast asks the
                // user to turn it on. The state is still applied: for ["X","1"] the label becomes
                // "X", selectStatus("1") runs and the list reloads.
                if (!ScheduleSettings.isShowCanceled() && "1".equals(stateValue)) {
                    ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.please_open_show_cancel));
                }
                tvState.setText(stateLabel);
                filter.setState(stateValue);
                presenter.loadSchedules();
            }
        }

        @Override
        public void onStateIdsChanged(List<Integer> list, int type) {
        }
    }
}
