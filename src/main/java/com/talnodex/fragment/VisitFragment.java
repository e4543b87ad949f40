/*
 * Drives the schedule screen: a swipeable month grid of VisitPlanEntity cells above a draggable
 * schedule list, or, while the query checkbox is checked, a ScheduleListFragment with state,
 * organisation and tag filters. Start-up runs initState, initCurrentMonth, initViews and
 * loadInitialData in that order. showCalendarPage builds or reuses a 35- or 42-cell grid, resolves
 * the selected cell and passes it to selectDay, which records selectedPosition, selectedDay,
 * selectedWeekIndex and selectedTime. VisitPlanPresenter, built with this fragment, is asked to
 * load local or server data, while public methods such as showSchedules, buildScheduleQuery and
 * refreshCalendarView expose the selection and accept results; CalendarScroller collapses or
 * expands the grid by changing the flipper's margins.
 */
package com.talnodex.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.AddVisitActivity;
import com.talnodex.adapter.ScheduleListAdapter;
import com.talnodex.adapter.FilterTagAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.template.GuideDialogHelper;
import com.talnodex.template.GuideTraceLogger;
import com.talnodex.data.dao.DbManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.OrgUnit;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.log.AppLogger;
import com.talnodex.sync.SyncListener;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.DayUtil;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.DateUtil;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.ShakeDetector;
import com.talnodex.visit.ScheduleDetailNavigator;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.data.VisitFilterLoader;
import com.talnodex.visit.presenter.VisitPlanPresenter;
import com.talnodex.visit.permission.VisitPermission;
import com.talnodex.visit.activity.ScheduleSearchActivity;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.activity.VisitNavigationActivity;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.fragment.ScheduleOrgFilterFragment;
import com.talnodex.widget.NightModeDrawable;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.listener.PopMenuListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.visitlistview.CalendarDirection;
import com.talnodex.widget.visitlistview.CalendarState;
import com.talnodex.widget.visitlistview.CalendarView;
import com.talnodex.widget.visitlistview.DragListView;
import com.talnodex.widget.visitlistview.DragRelativeLayout;
import com.talnodex.widget.visitlistview.MonthSelection;
import com.talnodex.deprecated._customernew.entity.CustomerFilterItem;
import com.talnodex.deprecated._customernew.fragment.CustomerFilterListener;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class VisitFragment extends BaseMainFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        FilterTagAdapter.FilterTagListener, CustomerFilterListener, SyncListener, ScheduleOrgFilterFragment.OnDataLoadedListener,
        PopMenuListener, CalendarView.CalendarListener, DragListView.DragListener {

    /**
     * Static, so every instance shares them. todayIndex is the grid cell holding today;
     * initialDayIndex stays -1 until a day has been selected, and while it is -1 buildMonthPlans
     * selects today's cell. initState resets initialDayIndex to -1 each time the fragment starts.
     */
    public static int todayIndex = -1;
    public static int initialDayIndex = -1;
    /**
     * 0 shows subordinates' schedules and 1 the user's own; queries, the list fragment and the
     * search screen send "1" as the sub flag for mode 0 and "0" for mode 1. initMode overwrites
     * this static value whenever the fragment is set up.
     */
    public static int viewMode = 1;

    private final int requestCode = 10004;

    private RelativeLayout filterLayout, sumView, listTypeLayout;
    private LinearLayout noPlanLayout;
    private LinearLayout dayTypeLayout;
    private TextView selfTitleText, subTitleText, filterText, visitText, trainText, meetText,
            moreContentsText, taskText, stateText, planSumText, monthText, backText;
    private DragListView listView;

    /**
     * monthDays is the copied list the shown CalendarView draws, while monthPlans is the list
     * buildMonthPlans clears and refills on every rebuild; showCalendarPage copies each cell into
     * a new list before keeping it as monthDays.
     */
    private List<VisitPlanEntity> monthDays = null;
    private ArrayList<VisitPlanEntity> monthPlans = null;

    private DragRelativeLayout dragLayout;

    private ProgressBar loadingBar;
    private CalendarView calendarView;
    private ViewAnimator calendarFlipper;
    private MonthSelection monthSelection;
    /**
     * Index of the flipper child that showCalendarPage has just filled and animateCalendarPage
     * will display next.
     */
    private int nextChildIndex;
    /**
     * Pixel height of one grid row (60dp); the collapse margins and the selected-row offsets are
     * whole multiples of it.
     */
    private int weekHeight;
    //被选中的一周(该数据仅在折叠状态有效)
    private int selectedWeekIndex = 0,
    //列表和视图当前选中的位置
    selectedPosition = -1,
    //点击的某天
    selectedDay = -1;
    private FilterTagAdapter filterAdapter;//标签的adapter
    private CheckBox queryCheckBox;//快速查询
    private LinearLayout stateFilterLayout, searchPeopleLayout,
            searchLayout;//下拉选择和搜索
    private Context context;
    private View subTitleFlag, selfTitleFlag, filterMask, rootView;
    private FloatingActionButton addFab;
    private ImageView addButton;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Drawable filterIcon, positionIcon;
    //标签布局
    private RecyclerView horizontalRecycler;

    //筛选
    private ScheduleOrgFilterFragment orgFilterFragment;
    //左侧 全部状态
    private PopMenuFragment popMenuFragment;
    /**
     * Created lazily by showScheduleList and kept afterwards, so null means query mode has not
     * been entered yet; several handlers check it before use.
     */
    private ScheduleListFragment scheduleListFragment;
    private TextView filterButton;

    //是否显示引导
    private boolean guideShown;

    //启动日程搜索和筛选需要的变量
    private List<String> selectedFilterIds;// 筛选的ids

    /**
     * Employees or departments picked in the people picker. onActivityResult keeps this and
     * selectedFilterIds mutually exclusive, and buildScheduleQuery prefers this list when both
     * could apply.
     */
    private ArrayList<MenuItem> selectedEmployees;

    private String filterName;

    /**
     * Code of the chosen sub-agenda filter, passed to SubAgendaFiltersActivity; set to -1 when a
     * people-picker result clears the filter ids.
     */
    private int filterCode;
    private ArrayList<MenuItem> stateMenuItems;
    private ArrayList<Integer> stateSelectedIds;

    /**
     * Loaded once in initCalendarViews; animateCalendarPage pairs them according to the paging
     * direction.
     */
    Animation leftInAnimation, leftOutAnimation, rightInAnimation,
            rightOutAnimation;


    private DisplayMetrics displayMetrics;
    /**
     * Backing data for scheduleAdapter; showSchedules replaces the reference, and onItemClick
     * indexes it by list position.
     */
    private List<ScheduleEntity> schedules = new ArrayList<ScheduleEntity>();

    //加载通过筛选条件查询的list
    private List<CustomerFilterItem> selectedFilters = new ArrayList<CustomerFilterItem>();

    private boolean isSelfModeAllowed = false;
    private VisitPlanPresenter presenter = new VisitPlanPresenter(this);

    //标记只显示一次引导图
    private boolean hasShownGuide = false;
    /**
     * First visible list row saved before leaving the screen; showSchedules scrolls back to it,
     * and selectDay and mode switches reset it to 0.
     */
    private int listScrollPosition = 0;

    /**
     * True while the organisation filter panel is open; toggleOrgFilter flips it and every path
     * that hides the panel sets it false.
     */
    private boolean filterExpanded = false;

    private List<String> dayKeys = new ArrayList<>();


    /** 隐藏悬浮按钮 */
    private Runnable hideFabTask = new Runnable() {
        // Posted with delays of 1 or 2000 ms by the floating button logic and cancelled with
        // removeCallbacks whenever the button must stay visible; it hides the button without
        // animation.
        @Override
        public void run() {
            addFab.hide(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView because every later findViewById call in this
        // fragment goes through it.
        rootView = inflater.inflate(com.talnodex.mgm.R.layout.visit_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setup order matters: initState creates filterAdapter and the display metrics that the
        // title views and popup use, initCurrentMonth sets gridStartDate before any grid is built,
        // and loadInitialData needs every view. The EventBus registration below is undone in
        // onDestroy.
        super.onActivityCreated(savedInstanceState);
        AppLogger.d("VisitFragment", "onActivityCreated");
        initState();
        initCurrentMonth();
        initViews();
        loadInitialData();
        if (null != getActivity())
            EventBus.getDefault().register(this);
    }

    private void loadInitialData() {
        initMenuItems();//初始化筛选菜单
        // CURRENT builds and shows the grid for monthSelection without a slide animation;
        // animateTo(true) then collapses it to the selected week row.
        animateCalendarPage(CalendarDirection.CURRENT);//加载数据
        new CalendarScroller().animateTo(true);
    }

    private void refreshFromDb() {
        AppLogger.d("VisitFragment", "refreshFromDB");
        // Only the query list is reloaded from the database; in calendar mode this call changes
        // nothing.
        if (queryCheckBox.isChecked()) {
            scheduleListFragment.refresh();
        }
    }

    public void showLoading(String text) {
        AppLogger.d("VisitFragment", "=====showLoading=====" + text);
        // The text argument is only logged; the summary always shows the loading resource string
        // while the progress bar is visible.
        planSumText.setVisibility(View.VISIBLE);
        planSumText.setText(StringResolver.getString(com.talnodex.mgm.R.string.chaxunzhong___));
        loadingBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading(String text) {
        AppLogger.d("VisitFragment", "=====hideLoading=====" + text);
        planSumText.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    public void showPlanSum(String str) {
        //若无数据
        updateEmptyState(scheduleAdapter.getCount() <= 0);
        // The empty-state panel follows the adapter's item count, and an empty or null summary
        // hides the summary text rather than showing a blank line.
        if (TextUtils.isEmpty(str)) {
            planSumText.setVisibility(View.INVISIBLE);
        } else {
            planSumText.setVisibility(View.VISIBLE);
            planSumText.setText(str);
        }
    }

    private void updateEmptyState(boolean bEmpty) {
        if (bEmpty) {
            // Visibility is changed only when it differs. On tablets the train, task and meet
            // hints are hidden and the more-contents text replaced when the panel appears.
            if (noPlanLayout.getVisibility() != View.VISIBLE) {
                noPlanLayout.setVisibility(View.VISIBLE);
                if (DeviceUtils.isTablet()) {
                    trainText.setVisibility(View.GONE);
                    taskText.setVisibility(View.GONE);
                    meetText.setVisibility(View.GONE);
                    moreContentsText.setText(SOSApplication.getAppContext().getResources().getString(com.talnodex.mgm.R.string.chuangjiangengduobaifang));
                }
            }
        } else {
            if (noPlanLayout.getVisibility() != View.GONE) {
                noPlanLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initMenuItems() {
        // Each MenuItem carries a label and an id string; onMenuSelected reads the label and tag
        // of the chosen entry. Tablets skip one entry, so positions after it differ by one between
        // device types.
        stateMenuItems = new ArrayList<>();
        stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.quanbuzhuangtai), "14", null));
        stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.wujinzhan), "11", null));
        //如果是平板的日程界面，不显示有进展的筛选状态
        if (!DeviceUtils.isTablet()) {
            stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.youjinzhan), "12", null));
        }
        stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.weiwancheng), "2", null));
        stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.schedule_complete), "3", null));
        stateMenuItems.add(new MenuItem(false, StringResolver.getString(com.talnodex.mgm.R.string.yichexiao), "1", null));

        stateSelectedIds = new ArrayList<>();
        // Index 0 marks the first entry as selected; resetFilters restores this same
        // single-element list.
        stateSelectedIds.add(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.d("VisitFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    private void initState() {
        //判断是否可查看下属日程
        isSelfModeAllowed = AppEditionChecker.hasSubordinateSchedule();
        // Resetting the static index makes the first grid built by this instance select today's
        // cell. The display metrics later size the add menu popup, and the adapters get the
        // application context rather than the activity.
        initialDayIndex = -1;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        context = activity.getApplicationContext();
        filterAdapter = new FilterTagAdapter(activity.getApplicationContext());
        filterAdapter.setListener(this);
    }

    private void initViews() {
        // initListViews must run before initCalendarViews because the drag layout is handed
        // listView there, and initMode needs the scheduleAdapter created in initListViews.
        initTitleViews();
        initListViews();
        initCalendarViews();
        initMode();
        addFab = (FloatingActionButton) rootView.findViewById(com.talnodex.mgm.R.id.fab);
        addFab.setOnClickListener(this);
        // The detector is registered in onResume and unregistered in onPause; a shake only
        // triggers the add action while the floating button is visible.
        shakeDetector = new ShakeDetector(this.getActivity()) {
            @Override
            public boolean shouldTrigger() {
                return addFab.isVisible();
            }

            @Override
            public void onShake() {
                onAddAction();
            }
        };
    }

    /**
     * CalendarState.init resets the shared static expanded and collapsed flags read by
     * showCalendarPage and CalendarScroller. weekHeight must match the grid row height, since
     * collapse margins and row offsets are computed from it.
     */
    private void initCalendarViews() {
        //日历打开状态
        CalendarState.init();
        //星期行高度
        weekHeight = DensityUtil.dip2px(activity, 60);
        //月视图，下半部分的日程列表
        calendarFlipper = (ViewAnimator) rootView.findViewById(com.talnodex.mgm.R.id.calendarFlipper);
        //某一年某一月的字符串表示
        monthSelection = new MonthSelection();
        //统计
        sumView = (RelativeLayout) rootView.findViewById(com.talnodex.mgm.R.id.sumView);
        //日历
        dragLayout = (DragRelativeLayout) rootView.findViewById(com.talnodex.mgm.R.id.rl_bottomDrag);
        //设置
        dragLayout.setListener(this);
        //日程列表
        dragLayout.setDragListView(listView);

        // Slide animations are loaded once and reused; animateCalendarPage chooses a pair per
        // direction.
        leftInAnimation = AnimationUtils.loadAnimation(activity,
                com.talnodex.mgm.R.anim.animation_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(activity,
                com.talnodex.mgm.R.anim.animation_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(activity,
                com.talnodex.mgm.R.anim.animation_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(activity,
                com.talnodex.mgm.R.anim.animation_right_out);
    }

    //日程列表
    private ScheduleListAdapter scheduleAdapter;

    private void initListViews() {
        //顶部统计
        planSumText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.plansum);
        //顶部统计Progress
        loadingBar = (ProgressBar) rootView.findViewById(com.talnodex.mgm.R.id.loading_progressbar);
        noPlanLayout = (LinearLayout) rootView.findViewById(com.talnodex.mgm.R.id.noplan);
        moreContentsText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_more_contents);
        visitText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_visit);
        meetText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_meet);
        taskText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_task);
        trainText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_train);
        //日程列表
        listView = (DragListView) rootView.findViewById(com.talnodex.mgm.R.id.listView);
        // The adapter starts with the schedules list; showSchedules later gives it new lists
        // through setData. Drag and item clicks both report back to this fragment.
        scheduleAdapter = new ScheduleListAdapter(context, schedules);
        listView.setAdapter(scheduleAdapter);
        listView.setListener(this);
        listView.setOnItemClickListener(this);
    }

    public void refreshSelectedDay() {
        // Skipped while no cell is selected, since selectedPosition starts at -1.
        if (selectedPosition >= 0) {
            presenter.loadSelectedDay();
        }
    }

    /**
     * Maps the remembered selection onto a new grid and returns the cell index, writing it back
     * into selectedPosition and selectedDay. selectedPosition must be non-negative on entry.
     * Example: in a 35-cell grid a selectedPosition of 38 is first clamped to 34.
     */
    private int resolveSelectedIndex(List<VisitPlanEntity> monthPlans) {
        //上层提供的index可能超出范围
        selectedPosition = (selectedPosition >= monthPlans.size()) ? monthPlans.size() - 1 : selectedPosition;
        //如果指定索引的不是当前月的，调整到合适的位置
        if (selectedPosition > monthPlans.size() / 2) {
            // Positions past the middle walk back over trailing next-month cells, earlier ones
            // walk forward over leading previous-month cells, so the index lands on a day of the
            // shown month.
            while (monthPlans.get(selectedPosition).isOtherMonth()) {
                --selectedPosition;
            }
        } else {
            while (monthPlans.get(selectedPosition).isOtherMonth()) {
                ++selectedPosition;
            }
        }
        //按记录的日期重新定位
        if (selectedDay != monthPlans.get(selectedPosition).getDay()) {
            // If the landed day differs from the remembered day of month, the first cell of the
            // shown month carrying that day is chosen instead.
            for (int i = 0; i < monthPlans.size(); i++) {
                if (!monthPlans.get(i).isOtherMonth() && monthPlans.get(i).getDay() == selectedDay) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        //记录的日期超出本月天数时，选中本月最后一天
        if (selectedDay > monthPlans.get(selectedPosition).getDay()) {
            // When no such day exists, for example day 31 in a 30-day month, the loop walks
            // forward and stops at the cell before the first trailing next-month cell, which is
            // day 30; it stops early if the remembered day is found.
            for (int i = selectedPosition + 1; i < monthPlans.size(); i++) {
                if (selectedDay == monthPlans.get(i).getDay()) {
                    break;
                }
                if (monthPlans.get(i).isOtherMonth()) {
                    selectedPosition = i - 1;
                    break;
                }
            }
        }
        // selectedDay becomes the day actually chosen, so the 31 from the example becomes 30 and
        // later month changes start from 30.
        selectedDay = monthPlans.get(selectedPosition).getDay();
        return selectedPosition;
    }

    /**
     * Fills the flipper page that is not displayed. The flipper holds at most two CalendarView
     * pages: the second is created on first use, and afterwards the hidden page is reused, so the
     * outgoing page stays intact during the slide.
     */
    private void showCalendarPage(CalendarDirection direction) {
        //日历控件
        CalendarView calendarForShow;
        //当前的另外一个日历控件
        if (this.calendarFlipper.getChildCount() <= 1) {
            calendarForShow = new CalendarView(activity, null);
            nextChildIndex = this.calendarFlipper.getChildCount();
            calendarForShow.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.calendarFlipper.addView(calendarForShow);
        } else {
            nextChildIndex = this.calendarFlipper.getDisplayedChild() == 0 ? 1 : 0;
            calendarForShow = (CalendarView) this.calendarFlipper.getChildAt(nextChildIndex);
            calendarForShow.invalidate();
        }
        // 是否需要重新载入
        boolean needReload = false;
        // An expanded grid always rebuilds for the new month. A collapsed grid pages by week, so
        // it rebuilds only when moving before the first row, past the last row, for CURRENT, or
        // when the week-shifted day falls outside gridMonth.
        Calendar selectDay = null;
        //打开状态下都需要重新加载
        if (CalendarState.expanded) {
            needReload = true;
        } else if (CalendarState.collapsed) {
            //关闭状态点击第一周日期前一周或者关闭状态点击最后一周日期后一周或者关闭状态点击任何日期
            //星期都需要重新加载
            boolean touch1 = selectedWeekIndex == 0 && direction == CalendarDirection.PRE;
            boolean touch2 = selectedWeekIndex == calendarForShow.getCalendarRowCount() - 1 && direction == CalendarDirection.NEXT;
            if (touch1 || touch2 || direction == CalendarDirection.CURRENT) {
                needReload = true;
            }
            //选中的日期不在当前月时需要重新加载
            if (direction == CalendarDirection.PRE) {
                // selectDay holds the day one week before or after the current selection; it is
                // located in the grid further down to choose the index and week row.
                selectDay = monthDays.get(selectedPosition).getPrevWeekDay();
                if (selectDay.get(Calendar.MONTH) != gridMonth) {
                    needReload = true;
                }
            } else if (direction == CalendarDirection.NEXT) {
                selectDay = monthDays.get(selectedPosition).getNextWeekDay();
                if (selectDay.get(Calendar.MONTH) != gridMonth) {
                    needReload = true;
                }
            } else if (direction == CalendarDirection.CURRENT) {
                if (monthDays != null) {
                    selectDay = monthDays.get(selectedPosition).getCalendar();
                    if (selectDay.get(Calendar.MONTH) != gridMonth) {
                        needReload = true;
                    }
                    // A selection outside the month to be shown is not followed.
                    if (selectDay.get(Calendar.YEAR) != monthSelection.getYear()
                            || selectDay.get(Calendar.MONTH) != monthSelection.getMonth() - 1) {
                        selectDay = null;
                    }
                }
            }
        }
        List<VisitPlanEntity> days = this.monthDays;
        // On reload monthSelection moves by the direction and a fresh grid is built; otherwise the
        // current cells are reused. Either way each cell is copied with copy() into a new list
        // below.
        if (needReload) {
            //切换到另外一个月,星期不变
            MonthSelection month = monthSelection.shift(direction);
            monthSelection = month;
            days = createMonthDays(monthSelection);
        }
        //复制月视图的日期数据
        ArrayList<VisitPlanEntity> month = new ArrayList<VisitPlanEntity>(days.size());
        for (int i = 0; i < days.size(); i++) {
            month.add(days.get(i).copy());
        }
        // resolveSelectedIndex gives the default index; a week-shifted selectDay, when present,
        // overrides it.
        int index = resolveSelectedIndex(month);
        if (selectDay != null) {
            //在新的月视图中查找需要选中的日期
            String formattedSelectDay = VisitPlanEntity.formatDay(selectDay);
            Log.d("VisitFragment", "selectDayFormatted=" + formattedSelectDay);
            boolean hasDraw = false;
            if (month != null && month.size() > 0) {
                for (int i = 0; i < month.size(); i++) {
                    if (month.get(i).getFormattedDay().equals(formattedSelectDay)) {
                        hasDraw = true;
                        index = i;
                        break;
                    }
                }
            }
            // The week-shifted day must exist in the new grid; otherwise an IllegalStateException
            // is thrown with the day appended to a resource string.
            if (!hasDraw) {
                throw new IllegalStateException(StringResolver.getString(com.talnodex.mgm.R.string.yuelizhongweifaxianxuyaoxuanzhong) + selectDay);
            }
            // willBe is the row of the new selection. When it differs from the current row,
            // margins are set so only that row shows: in a 35-cell grid, row 3 gives a top margin
            // of -3 rows and a bottom margin of -(5-3-1) = -1 row. The outgoing calendarView gets
            // a top padding of minus one row.
            int willBe = index / 7;
            if (willBe != selectedWeekIndex) {
                int secPaddingTop = -1 * weekHeight;
                int secMarginTop = -1 * willBe * weekHeight;
                int secMarginBottom = (-1) * (month.size() / 7 - willBe - 1) * weekHeight;
                setCalendarMargins(secMarginTop, secMarginBottom);
                calendarView.setPaddingTop(secPaddingTop);
                calendarView.invalidate();
            }
        }
        // The new page becomes calendarView and its copied cells become monthDays before selectDay
        // runs, since selectDay checks the index against monthDays and may highlight on
        // calendarView.
        calendarForShow.setListener(this);
        calendarForShow.setPaddingTop(0);
        calendarForShow.setDays(month);
        calendarForShow.selectDay(index);
        calendarView = calendarForShow;
        monthDays = month;
        //默认选中状态为true
        selectDay(index, true);
    }

    /**
     * gridYear and gridMonth (0-based) describe the grid being built and are set by
     * normalizeToWeekStart. monthOffset is the shown month number minus the current month number,
     * computed in createMonthDays; buildMonthPlans marks today only when it is 0.
     */
    private int gridYear, gridMonth, monthOffset = 0;
    String monthTitle = "";

    private List<VisitPlanEntity> createMonthDays(MonthSelection month) {
        // Moves gridStartDate to the given year and 1-based month, rewinds it to the Sunday on or
        // before the 1st and builds the cells, also updating the month title first.
        int year = month.getYear();
        int osMonth = month.getMonth();
        updateMonthTitle(year, osMonth);
        gridStartDate.set(Calendar.YEAR, year);
        gridStartDate.set(Calendar.MONTH, osMonth - 1);
        normalizeToWeekStart(gridStartDate);
        monthOffset = osMonth - (Calendar.getInstance().get(Calendar.MONTH) + 1);
        Log.d("VisitFragment", "createMonthDays ,targetMonth=" + month);
        return buildMonthPlans(viewMode);
    }

    /**
     * Negative top and bottom margins on the flipper clip rows out of view; both at 0 means the
     * whole month is shown. CalendarScroller drives these values during drags and animations.
     */
    private void setCalendarMargins(int marginTop, int marginBottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) calendarFlipper.getLayoutParams();
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
        calendarFlipper.setLayoutParams(params);
    }

    private int getCalendarMargin(boolean top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) calendarFlipper.getLayoutParams();
        return top ? params.topMargin : params.bottomMargin;
    }

    private int getTopMargin() {
        return getCalendarMargin(true);
    }

    private int getBottomMargin() {
        return getCalendarMargin(false);
    }

    private void animateCalendarPage(CalendarDirection direction) {
        // The target page is filled before animations are chosen: NEXT pairs right-in with
        // left-out, PRE pairs left-in with right-out, and CURRENT clears both so the switch is
        // immediate.
        showCalendarPage(direction);
        //前进
        if (direction == CalendarDirection.NEXT) {
            calendarFlipper.setInAnimation(rightInAnimation);
            calendarFlipper.setOutAnimation(leftOutAnimation);
        } else if (direction == CalendarDirection.PRE) {
            calendarFlipper.setInAnimation(leftInAnimation);
            calendarFlipper.setOutAnimation(rightOutAnimation);
        } else {
            calendarFlipper.setInAnimation(null);
            calendarFlipper.setOutAnimation(null);
        }
        //切换页面
        calendarFlipper.setDisplayedChild(nextChildIndex);
        calendarFlipper.requestLayout();
    }

    @Override
    public void onSwipe(View view, boolean forward, boolean goto_page) {
        AppLogger.d("VisitFragment", "=====================onPageChange===============================");
        // Only a completed page swipe moves the calendar; forward moves to the next page and
        // backward to the previous one.
        if (goto_page) {
            if (forward) {
                switchCalendarPage(CalendarDirection.NEXT, true);
            } else {
                switchCalendarPage(CalendarDirection.PRE, true);
            }
        }
    }

    private void switchCalendarPage(CalendarDirection direction, boolean first) {
        // Shows the page, clears per-day marks and plan counts (and empties the schedule list when
        // first is true), then asks the presenter to reload from local data.
        animateCalendarPage(direction);
        //是否需要清空月日程缓存数据
        refreshCalendar(first);
        presenter.loadLocal();
    }

    private void selectDay(int index, boolean force) {
        // Reads the cell's time string, a decimal millisecond value, from monthPlans; if it does
        // not parse, the NumberFormatException is caught and none of the selection fields change.
        if (null != monthDays && (null == monthDays || index < monthDays.size())) {
            try {
                long selectedDayTmp = Long.parseLong(monthPlans.get(index).getTimeString());
                setInitialIndex(index);
                setSelectedTime(Long.valueOf(selectedDayTmp));
                Calendar selected = Calendar.getInstance();
                selected.setTimeInMillis(selectedDayTmp);
                updateMonthTitle(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1);
                setSelectedDate(monthPlans.get(index).getDate());
                selectedPosition = index;
                selectedDay = monthPlans.get(selectedPosition).getDay();
                // Row index of the selection: cell 23 lies in row 23 / 7 = 3. force is false for
                // taps, because the tapped calendar already highlights the cell itself.
                selectedWeekIndex = selectedPosition / 7;
                //用户手动点击的不需要重新定位
                if (force) {
                    calendarView.selectDay(selectedPosition);
                }
                //重置滚动记录的位置
                listScrollPosition = 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDayClick(CalendarView calendar, final int index, VisitPlanEntity day) {
        //返回当前所选择的日期
        try {
            selectDay(index, false);
            // Calendar months are 0-based while MonthSelection is 1-based, hence the minus one;
            // year and month are compared together. Clicking a leading or trailing cell of a
            // neighbouring month moves to that month and rebuilds the grid as CURRENT. Clicking a
            // day of the month itself only reloads that day.
            Calendar clicked = monthDays.get(index).getCalendar();
            // Flattening to year*12 + zero-based month keeps year boundaries ordered: a December
            // cell (month index 11) of year Y gives Y*12+11, which is less than (Y+1)*12+0 for a
            // January page, so it pages back.
            int clickedMonth = clicked.get(Calendar.YEAR) * 12 + clicked.get(Calendar.MONTH);
            int shownMonth = monthSelection.getYear() * 12 + monthSelection.getMonth() - 1;
            if (clickedMonth > shownMonth) {
                monthSelection = monthSelection.shift(CalendarDirection.NEXT);
                switchCalendarPage(CalendarDirection.CURRENT, true);
            } else if (clickedMonth < shownMonth) {
                monthSelection = monthSelection.shift(CalendarDirection.PRE);
                switchCalendarPage(CalendarDirection.CURRENT, true);
            } else {
                //点击当月的日期时只刷新选中的日期
                refreshSelectedDay();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        AppLogger.i("VisitFragment", "onLoadMore");
    }

    @Override
    public void onDrag(int percent) {
        // percent goes to a fresh CalendarScroller as a signed distance: positive collapses toward
        // the selected week and hides the button, zero moves nothing, and otherwise the button
        // reappears only on devices that are neither tablet nor compact.
        Log.d("VisitFragment", "onDrag=" + percent);
        CalendarScroller scroller = new CalendarScroller();
        scroller.scroll(percent);
        if (percent > 0) {
            addFab.hide(true);
        } else {
            if (DeviceUtils.isTablet() || DeviceUtils.isCompact()) {
                addFab.hide(true);
            } else {
                //显示其他机型
                addFab.show(true);
            }
        }
    }

    @Override
    public void onDragEnd(int percent) {
        // Both forward to onDrag, so the final drag value gets the same clamping as intermediate
        // ones.
        onDrag(percent);
    }

    @Override
    public void onDragOffset(int offset) {
        onDrag(offset);
    }

    @Override
    public void onDragEnd(boolean upward) {
        // Finishes the gesture with a timed animation: upward collapses to the selected week,
        // downward expands the whole month.
        new CalendarScroller().animateTo(upward);
    }

    @Override
    public void onCalendarModeChange(boolean isShowCalendar) {
        // Calendar mode 1 is set when the calendar is shown and 0 otherwise, and the same flag
        // goes to animateTo, where true collapses to the selected row.
        if (isShowCalendar) {
            calendarView.setCalendarMode(1);
        } else {
            calendarView.setCalendarMode(0);
        }
        calendarView.invalidate();
        new CalendarScroller().animateTo(isShowCalendar);
    }

    @Override
    public void onExpandChanged(boolean isHide) {
        onCalendarModeChange(isHide);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Handlers are matched by view identity. Before changing mode, the title taps reset the
        // saved scroll, roll tags back to the last query and close menus. The filter button opens
        // navigation in own mode and the sub-agenda filter screen in subordinate mode.
        if (v == backText) {
            if (DeviceUtils.isTablet()) {
                activity.finish();
            } else {
                onTopLeftClick();
            }
        } else if (v == addButton) {
            saveScrollPosition();
            // Tablets open the add screen directly with the selected day's time; phones show the
            // add menu popup anchored on the button.
            if (DeviceUtils.isTablet()) {
                //平板传递日期
                VisitNavigator.openAddSchedule(activity, 1, selectedTime);
            } else {
                showAddMenu(v);
            }
        } else if (v == subTitleText) {
            resetScrollPosition();
            applyFilters();
            dismissPopMenu();
            switchToSubordinate();
        } else if (v == selfTitleText) {
            resetScrollPosition();
            applyFilters();
            dismissPopMenu();
            switchToSelf();
        } else if (v == filterButton) {
            if (viewMode == 1) {
                openNavigation();
            } else {
                saveScrollPosition();
                openSubAgendaFilters();
            }
        } else if (v == addFab) {
            onAddAction();
        } else if (v == stateFilterLayout) {
            // Opening the state menu first closes the organisation filter and hides the tag bar,
            // so only one dropdown is open at a time.
            hideOrgFilter();
            filterExpanded = false;
            filterLayout.setVisibility(View.GONE);
            showStateFilter();
        } else if (v == searchPeopleLayout) {
            //查询员工
            dismissPopMenu();
            toggleOrgFilter();
        } else if (v == searchLayout) {
            //查询日程搜索
            startSearch();
        } else if (v == filterMask) {
            applyFilters();
            dismissPopMenu();
        }
    }

    private void openNavigation() {
        // The selected day's millisecond time is passed on as a string.
        VisitNavigationActivity.start(getActivity(), selectedTime + "");
    }

    private void saveScrollPosition() {
        listScrollPosition = listView.getFirstVisiblePosition();
    }

    private void resetScrollPosition() {
        listScrollPosition = 0;
    }


    private void toggleOrgFilter() {
        // Opens or closes the organisation filter panel. hideOrgFilter discards the fragment, so
        // each opening builds a new one with this fragment as filter callback and data-loaded
        // listener; onDataLoaded then restores its checks. commitAllowingStateLoss lets the
        // transaction run even after the activity saved its state.
        if (filterExpanded) {
            filterExpanded = false;
            hideOrgFilter();
        } else {
            filterExpanded = true;
            setFilterStyle(filterText, true);
            if (orgFilterFragment == null) {
                orgFilterFragment = new ScheduleOrgFilterFragment();
                orgFilterFragment.setFilterCallback(this);
                orgFilterFragment.setOnDataLoadedListener(this);
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    com.talnodex.mgm.R.anim.short_menu_pop_in,
                    com.talnodex.mgm.R.anim.short_menu_pop_out);
            fragmentTransaction.replace(com.talnodex.mgm.R.id.popFragment, orgFilterFragment);
            fragmentTransaction.commitAllowingStateLoss();
            filterMask.setVisibility(View.VISIBLE);

            // The tag bar is shown only while there is at least one tag.
            if (filterAdapter.getItemCount() > 0) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideOrgFilter() {
        setFilterStyle(filterText, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is removed and dropped so the next opening starts fresh; the mask and tag
        // bar are updated even when no panel was open.
        if (orgFilterFragment != null) {
            fragmentTransaction.remove(orgFilterFragment);
            fragmentTransaction.commitAllowingStateLoss();
            orgFilterFragment = null;
        }
        filterMask.setVisibility(View.GONE);
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }

    }

    public void resetFilters() {
        // Each step is null-checked because refreshList can call this before the list fragment or
        // organisation filter exist. The state label goes back to the first entry's text and the
        // selected ids to [0]; tags are emptied and the tag bar hidden.
        if (stateText != null) {
            stateText.setText(StringResolver.getString(com.talnodex.mgm.R.string.quanbuzhuangtai));
        }
        if (stateSelectedIds != null) {
            stateSelectedIds = new ArrayList<>();
            stateSelectedIds.add(0);
        }
        if (orgFilterFragment != null) {
            orgFilterFragment.reset();
        }
        if (scheduleListFragment != null) {
            scheduleListFragment.resetFilter();
        }
        if (selectedFilters != null) {
            selectedFilters.clear();
            selectedFilters = new ArrayList<CustomerFilterItem>();
        }
        if (filterAdapter != null) {
            filterAdapter.setItems(new ArrayList());
            filterAdapter.notifyDataSetChanged();
            filterLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Rolls the tag bar and organisation filter back to selectedFilters, the set used by the last
     * query, discarding tags added since. The tags get a new list so later adapter edits leave
     * selectedFilters unchanged.
     */
    public void applyFilters() {

        if (orgFilterFragment != null) {
            orgFilterFragment.markSelected(selectedFilters);
        }

        ArrayList<CustomerFilterItem> tagDatas = new ArrayList<>(selectedFilters);
        if (filterAdapter != null) {
            filterAdapter.setItems(tagDatas);
        }

        if (filterLayout != null) {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到搜索界面，会带上当前状态下的参数
     */
    private void startSearch() {
        // The sub extra uses the same mapping as queries: "1" in subordinate mode (0), "0" in own
        // mode.
        Intent intent = new Intent(getContext(), ScheduleSearchActivity.class);
        intent.putExtra("sub", viewMode == 0 ? "1" : "0");
        startActivity(intent);
    }


    /**
     * 状态筛选
     */
    private void showStateFilter() {
        // The state label is styled as open before the menu shows; the "state" key is what lets a
        // second tap close the same menu.
        setFilterStyle(stateText, true);
        showPopMenu(stateMenuItems, 1, null,
                "state", stateSelectedIds, 1);
    }

    /**
     * 显示下拉菜单，再次点击同一菜单时关闭
     */
    private void showPopMenu(ArrayList<MenuItem> items, int type, SparseArray<Integer> array, String key,
                             ArrayList<Integer> selectedIds, int check) {
        // A tap on the menu already open, recognised by its title equal to key, only closes it.
        // Otherwise any open menu is closed and a PopMenuFragment from getInstance is filled with
        // items, selected indexes and this listener, replacing whatever sits in the shared popup
        // container.
        if (popMenuFragment != null && key.equals(popMenuFragment.getTitle())) {
            dismissPopMenu();
        } else {
            if (popMenuFragment != null) {
                dismissPopMenu();
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    com.talnodex.mgm.R.anim.short_menu_pop_in,
                    com.talnodex.mgm.R.anim.short_menu_pop_out);
            if (popMenuFragment != null) {
                fragmentTransaction.remove(popMenuFragment);
                popMenuFragment = null;
            }
            popMenuFragment = PopMenuFragment.getInstance();
            popMenuFragment.setMenuData(items, type, array, key, check);
            if (selectedIds == null) {
                popMenuFragment.setSelectedIndexes((ArrayList) null);
            } else {
                popMenuFragment.setSelectedIndexes(selectedIds);
            }
            popMenuFragment.setSelectListener(this);
            fragmentTransaction.replace(com.talnodex.mgm.R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            filterMask.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always closes the organisation filter and resets the dropdown label style; returns true only
     * if a state menu was open and has now been removed, with PopMenuFragment.clearInstance called
     * alongside.
     */
    private boolean dismissPopMenu() {
        boolean isVisibil = false;
        //显示当前模式的筛选
        hideOrgFilter();
        filterExpanded = false;
        setFilterStyle(stateText, false);
        if (popMenuFragment != null) {
            isVisibil = true;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(popMenuFragment);
            fragmentTransaction.commitAllowingStateLoss();
            filterMask.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
        }
        return isVisibil;
    }

    /**
     * @param tv
     * @param isOpen 设置左右字体的样式
     */
    private void setFilterStyle(TextView tv, boolean isOpen) {
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set to its
        // minimum size first. Open labels get the red up icon and main_red colour, closed ones the
        // down icon and normal tab colour.
        Drawable drawable;
        if (isOpen) {
            drawable = getResources().getDrawable(com.talnodex.mgm.R.drawable.public_icon_redup);
            tv.setTextColor(context.getResources().getColor(com.talnodex.mgm.R.color.main_red));
        } else {
            drawable = getResources().getDrawable(com.talnodex.mgm.R.drawable.temp_down);
            tv.setTextColor(getActivity().getResources().getColor(com.talnodex.mgm.R.color.tab_bar_text_normal));
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }


    private void onAddAction() {

    }


    @Override
    public void onMenuSelected(List list, String type, int check) {
        dismissPopMenu();
        // Only check value 1, the state menu, is handled: list entry 0 is the label shown and
        // entry 1 the status tag handed to the list fragment before it refreshes.
        if (check == 1) {
            //左侧 全部状态
            String name = list.get(0).toString();
            String dataTag = list.get(1).toString();
            stateText.setText(name);
            scheduleListFragment.setStatus(dataTag);
            scheduleListFragment.refresh();
        }
    }

    @Override
    public void onMenuChecked(List<Integer> check, int source) {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> listViewTmp, View view, int position, long id) {
        VdsAgent.onItemClick(this, listViewTmp, view, position, id);
        // The scroll position is saved before opening the detail so showSchedules can return to
        // the same row later.
        saveScrollPosition();
        ScheduleEntity entity = schedules.get(position);
        ScheduleDetailNavigator.openDetail(getActivity(), entity, null);
    }

    @Override
    public void onSyncResult(boolean isSuccess, String result) {
        AppLogger.d("VisitFragment", "=======SyncResult!!!!=====SyncResult!!!!=SyncResult!!!!=");
        // The list or calendar reloads after every sync, whether or not it succeeded.
        refreshList(viewMode, true);
    }

    /**
     * 显示筛选人
     *
     * @param name
     * @param isShow
     */
    @Override
    public void showFilterPerson(String name, int isShow) {

    }


    @Override
    public void notifyChangeFilterItem(CustomerFilterItem item) {
        AppLogger.d("VisitFragment", "notifyChangeFilterItem>>" + item.getName() + "--" + item.getValue());
        // An added or changed filter updates the tag bar immediately, but selectedFilters and the
        // query change only in onQuery.
        filterAdapter.updateItem(item);
        AppLogger.d("VisitFragment", "notifyChangeFilterItem>>" + filterAdapter.getItemCount());
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterTypeRemoved(String type) {
        // A null type clears every tag; otherwise only tags of that type are removed.
        if (type == null) {
            filterAdapter.clearItems();
        } else {
            filterAdapter.removeItemsOfType(type);
        }
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    //点击查询
    @Override
    public void onQuery() {
        // Closes the panel, snapshots the current tags as the queried filters and refreshes the
        // list fragment with them; applyFilters later rolls back to this snapshot.
        hideOrgFilter();
        filterExpanded = false;
        //查询条件改变
        selectedFilters = new ArrayList<>(filterAdapter.getItems());
        scheduleListFragment.setFilterItems((ArrayList) selectedFilters);
        scheduleListFragment.refresh();
    }

    //删除标签
    @Override
    public void onTagRemoved(final int position) {

        // The item is read before the adapter removal, after which the position no longer refers
        // to it. The loop breaks right after removing, because continuing a for-each over the
        // modified list would throw ConcurrentModificationException; only the first entry with
        // equal key and value goes.
        CustomerFilterItem item = filterAdapter.getFilterItem(position);
        //移除该元素
        for (CustomerFilterItem filter : selectedFilters) {
            if (filter.getKey().equals(item.getKey()) && filter.getValue().equals(item.getValue())) {
                selectedFilters.remove(filter);
                break;
            }
        }
        filterAdapter.removeItem(position);
        //如果组织机构筛选器仍打开，则刷新选择状态
        if (orgFilterFragment != null && orgFilterFragment.isVisible()) {
            orgFilterFragment.markSelected(filterAdapter.getItems());
            //不进行查询触发
        }
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        if (null != orgFilterFragment) {
            RecyclerView.Adapter adapter = orgFilterFragment.rightAdapter;
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
        //在联系人筛选打开的情况下，列表删除标签不执行查询
        if (null != scheduleListFragment && (null == orgFilterFragment || !orgFilterFragment.isVisible())) {
            onQuery();
        }
    }

    @Override
    public void onDataLoaded() {
        // The panel is rebuilt on every opening, so once its data arrives its checks are restored
        // from the current tags.
        if (orgFilterFragment != null) {
            //列表加载的时候进行状态同步
            orgFilterFragment.markSelected(filterAdapter.getItems());
            orgFilterFragment.rightAdapter.notifyDataSetChanged();
        }
    }

    private Calendar gridStartDate;

    private void initCurrentMonth() {
        // gridStartDate becomes the Sunday that starts the grid monthOffset months from now;
        // buildMonthPlans advances it cell by cell and calls this again to restore it.
        gridStartDate = getMonthStartDate(monthOffset);
    }

    private void setInitialIndex(int todayIndex) {
        VisitFragment.initialDayIndex = todayIndex;
    }

    private void setTodayIndex(int mTodayIndex) {
        VisitFragment.todayIndex = mTodayIndex;
    }

    //按月份偏移取得月视图的起始日期
    private Calendar getMonthStartDate(int monthOffset) {
        // DateUtil.addMonths shifts a fresh Calendar for the current time by monthOffset months
        // before it is rewound to the week start.
        return normalizeToWeekStart(DateUtil.addMonths(Calendar.getInstance(), monthOffset));
    }

    // 调整为本月第一天所在周的第一天(周日)
    private Calendar normalizeToWeekStart(Calendar calendar) {
        // Mutates and returns the given calendar. After moving to the 1st it records gridMonth and
        // gridYear, then steps back to Sunday: DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday),
        // so a month starting on a Wednesday (4) goes back 3 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        gridMonth = calendar.get(Calendar.MONTH);
        gridYear = calendar.get(Calendar.YEAR);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 6;
        }
        calendar.add(Calendar.DAY_OF_WEEK, -index);
        return calendar;
    }


    private ArrayList<VisitPlanEntity> buildMonthPlans(int mModeType) {
        long start = System.currentTimeMillis();
        // monthPlans is reused, so a list returned by an earlier call is cleared and refilled
        // here; showCalendarPage copies the cells before keeping them.
        if (monthPlans != null) {
            monthPlans.clear();
        } else {
            monthPlans = new ArrayList<VisitPlanEntity>();
        }
        AppLogger.d("VisitFragment", "time ago:" + (System.currentTimeMillis() - start));
        ArrayList<String> timeCounts = new ArrayList<>();
        long today = DayUtil.todayMillis(new Date());

        // Up to 42 cells (six weeks) are produced, each with its day-start millisecond string, day
        // of month and other-month flag. If cell 35 already belongs to the next month the loop
        // stops at 35 cells; a 31-day month starting on a Friday fills cells 5 to 35, so six rows
        // are built.
        for (int i = 0; i < 42; i++) {

            long day = DayUtil.dayStartMillis(gridStartDate);

            VisitPlanEntity ent = new VisitPlanEntity(gridStartDate.getTime());
            ent.setTimeString(day + "");
            ent.setDay(gridStartDate.get(Calendar.DAY_OF_MONTH));
            if (gridStartDate.get(Calendar.MONTH) == gridMonth) {
                ent.setOtherMonth(false);
            } else {
                ent.setOtherMonth(true);
                if (i == 35) {
                    break;
                }
            }
            timeCounts.add(day + "");
            // Today is flagged only when the grid shows the current month (monthOffset 0);
            // todayIndex records its cell, and if nothing is selected yet (initialDayIndex -1)
            // today becomes the selection.
            if (today == day) {
                if (monthOffset == 0) {
                    ent.setToday(true);
                    setTodayIndex(i);
                    if (initialDayIndex == -1) {
                        //选中下标返回
                        setInitialIndex(i);
                        selectedPosition = i;
                        selectedDay = ent.getDay();
                    }
                } else {
                    ent.setToday(false);
                }
            } else if (today > day) {
                ent.setToday(false);
            } else {
                ent.setToday(false);
            }
            monthPlans.add(ent);
            // Each pass advances gridStartDate by one day, which is why initCurrentMonth has to
            // reset it after the loop.
            gridStartDate.add(Calendar.DATE, 1);
        }

        // 重置为当前偏移月份的起始日期
        initCurrentMonth();
        AppLogger.d("VisitFragment", "tiem end:" + (System.currentTimeMillis() - start));
        return monthPlans;
    }

    /**
     * Start-of-day milliseconds of the selected cell, passed to add screens and navigation;
     * selectedDate holds that cell's date string.
     */
    private long selectedTime;
    private String selectedDate;

    private void setSelectedTime(Long time) {
        this.selectedTime = time;
    }

    private void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    private void initTitleViews() {
        backText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_top_left);
        subTitleText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.subVisitTitle);
        selfTitleText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_selftitle);
        // Tablets get a back label with a left icon and visit titles; phones get schedule titles.
        // AuthorityManager then applies the M_REPORT authority to backText.
        if (DeviceUtils.isTablet()) {
            backText.setText(StringResolver.getString(com.talnodex.mgm.R.string.fanhui));
            Drawable drawable = ContextCompat.getDrawable(activity, com.talnodex.mgm.R.drawable.title_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backText.setCompoundDrawables(drawable, null, null, null);
            subTitleText.setText(StringResolver.getString(com.talnodex.mgm.R.string.subordinate_baifang));
            selfTitleText.setText(StringResolver.getString(com.talnodex.mgm.R.string.my_baifang));
        } else {
            subTitleText.setText(StringResolver.getString(com.talnodex.mgm.R.string.subordinate_schedule));
            selfTitleText.setText(StringResolver.getString(com.talnodex.mgm.R.string.my_schedule));
        }
        AuthorityManager.getInstance().applyAuthority("M_REPORT", backText);
        addButton = (ImageView) rootView.findViewById(com.talnodex.mgm.R.id.iv_top_right);
        queryCheckBox = (CheckBox) rootView.findViewById(com.talnodex.mgm.R.id.iv_top_query);
        subTitleFlag = rootView.findViewById(com.talnodex.mgm.R.id.subVisitTitleFlag);
        selfTitleFlag = rootView.findViewById(com.talnodex.mgm.R.id.selfVisitTitleFlag);
        filterButton = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.filterButton);
        dayTypeLayout = (LinearLayout) rootView.findViewById(com.talnodex.mgm.R.id.ll_schedule_type_day);
        listTypeLayout = (RelativeLayout) rootView.findViewById(com.talnodex.mgm.R.id.ll_shedule_show_type_list);
        stateFilterLayout = (LinearLayout) rootView.findViewById(com.talnodex.mgm.R.id.ll_choose_state);
        searchPeopleLayout = (LinearLayout) rootView.findViewById(com.talnodex.mgm.R.id.ll_search_people);
        filterText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_filter);
        filterLayout = (RelativeLayout) rootView.findViewById(com.talnodex.mgm.R.id.rl_filter_layout);
        horizontalRecycler = (RecyclerView) rootView.findViewById(com.talnodex.mgm.R.id.recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(linearLayoutManager);
        // Tags appear in a horizontal RecyclerView backed by filterAdapter, which initState must
        // already have created.
        horizontalRecycler.setAdapter(filterAdapter);

        searchLayout = (LinearLayout) rootView.findViewById(com.talnodex.mgm.R.id.ll_search);
        stateText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.tv_state);
        filterMask = rootView.findViewById(com.talnodex.mgm.R.id.sift_zhezhao);

        stateFilterLayout.setOnClickListener(this);
        searchPeopleLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        filterMask.setOnClickListener(this);


        backText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subTitleText.setOnClickListener(this);
        selfTitleText.setOnClickListener(this);
        filterButton.setOnClickListener(this);


        // setChecked(false) runs before the listener is attached, so it triggers nothing.
        // Afterwards checking saves the scroll position and unchecking does not; both then go
        // through refreshList, which reads the box state itself.
        queryCheckBox.setChecked(false);
        queryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this,buttonView,isChecked);
                if (isChecked) {
                    saveScrollPosition();
                    if (viewMode == 1) {
                    }
                }
                refreshList(viewMode, false);
            }
        });
        monthText = (TextView) rootView.findViewById(com.talnodex.mgm.R.id.monthtext);

        // The guide dialog is anchored on the add button and shown once per instance: the pre-draw
        // listener runs on every frame, but hasShownGuide lets only the first one schedule the 200
        // ms delayed show. Returning true lets drawing continue.
        if (!AppEditionChecker.isExperience() || GuideDialogHelper.hasFlag("guide_dialog_from_is_exp")) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (!hasShownGuide) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (DeviceUtils.isTablet()) {
                                    GuideDialogHelper.show(activity, addButton, 1, StringResolver
                                                    .getString(com.talnodex.mgm.R.string.zaizheilixinzengbaifang),
                                            "guide_dialog_from_visit");
                                } else {
                                    GuideDialogHelper.show(activity, addButton, 1, StringResolver
                                                    .getString(com.talnodex.mgm.R.string.zaizheilixinzengricheng),
                                            "guide_dialog_from_visit");
                                }

                            }
                        }, 200);
                        hasShownGuide = true;
                    }
                    return true;
                }
            });
        }
    }

    private void showScheduleList() {
        //延迟隐藏悬浮按钮
        if (addFab != null) {
            // In query mode the floating button is hidden after 2 seconds.
            addFab.postDelayed(hideFabTask, 2000);
        }
        listTypeLayout.setVisibility(View.VISIBLE);
        dayTypeLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The list fragment is created and initialised once and reused; show is added because
        // hideScheduleList may have hidden it. Its sub flag follows viewMode.
        if (scheduleListFragment == null) {
            scheduleListFragment = ScheduleListFragment.newInstance();
            scheduleListFragment.init();
        }
        fragmentTransaction.replace(com.talnodex.mgm.R.id.fl_schedulelist, scheduleListFragment);
        fragmentTransaction.show(scheduleListFragment).commitAllowingStateLoss();
        scheduleListFragment.setSub(viewMode == 0 ? "1" : "0");
    }

    /**
     * With the grid expanded, the floating button is hidden on the next tick on tablets and
     * compact devices, and otherwise any pending hide is cancelled and the button shown; with the
     * grid collapsed it is hidden after 2 seconds.
     */
    private void hideScheduleList() {
        //日历展开时
        if (CalendarState.expanded) {
            //如果平板或者Fragment合并待办，则隐藏
            if (DeviceUtils.isTablet() || DeviceUtils.isCompact()) {
                addFab.postDelayed(hideFabTask, 1);
            } else {
                //显示其他机型
                addFab.removeCallbacks(hideFabTask);
                addFab.show(false);
            }

        } else {
            //延迟隐藏
            if (addFab != null) {
                addFab.postDelayed(hideFabTask, 2000);
            }
        }
        listTypeLayout.setVisibility(View.GONE);
        dayTypeLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (scheduleListFragment != null) {
            fragmentTransaction.hide(scheduleListFragment).commitAllowingStateLoss();
        }
    }

    private void updateMonthTitle(int year, int month) {
        if (monthText != null) {
            // Does nothing until initTitleViews has found monthText; the title is the year, a
            // resource suffix, DateUtil's formatted 1-based month and another suffix.
            monthTitle = year + StringResolver.getString(com.talnodex.mgm.R.string.nian) + DateUtil.formatMonth(month) + StringResolver.getString(com.talnodex.mgm.R.string.yue);
            monthText.setText(monthTitle);
        }
    }

    /**
     * 跳入筛选页
     */
    private void openSubAgendaFilters() {
        SubAgendaFiltersActivity.start(getActivity(), filterCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four result pairs are handled. 100/1000 comes from the people picker and replaces the
        // sub-agenda filter ids with the picked items; the SubAgendaFiltersActivity result does
        // the reverse, so buildScheduleQuery sees one source. 10005/1005 returns from
        // AddVisitActivity and syncs or reloads; 200/1000 goes to the open organisation filter.
        if (requestCode == 100 && resultCode == 1000) {
            //筛选的部分ids清空
            if (null != selectedFilterIds) {
                selectedFilterIds.clear();
                selectedFilterIds = null;
                filterName = null;
                filterCode = -1;
            }
            selectedEmployees = DataPickerHelper.getSelectedItems();
        } else if (requestCode == SubAgendaFiltersActivity.REQUEST_CODE && resultCode == SubAgendaFiltersActivity.RESULT_FILTER) {
            if (selectedEmployees != null) {
                selectedEmployees.clear();
                selectedEmployees = null;
            }
            selectedFilterIds = SubAgendaFiltersActivity.parseFilters(data, 1);
            filterName = data.getStringExtra("filterName");
            filterCode = data.getIntExtra("code", -1);
        } else if (requestCode == 10005 && resultCode == 1005) {
            //返回需要刷新本地数据
            if (null != data && AddVisitActivity.isUpdateFromNet(data)) {
                onSyncRequested();
            } else {
                refreshFromDb();
            }
        } else if (requestCode == 200 && resultCode == 1000) {
            //列表筛选触发
            if (orgFilterFragment != null) {
                orgFilterFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 显示添加菜单
     *
     * @param addBtn 添加按钮
     */
    private void showAddMenu(View addBtn) {
        View view = LayoutInflater.from(activity).inflate(
                com.talnodex.mgm.R.layout.visit_operate_menu, null);
        // 拜访
        TextView newVisit = (TextView) view
                .findViewById(com.talnodex.mgm.R.id.tv_new_visit);
        // 新建任务
        TextView newTask = (TextView) view
                .findViewById(com.talnodex.mgm.R.id.tv_new_task);
        // 新建会议
        TextView newMeeting = (TextView) view
                .findViewById(com.talnodex.mgm.R.id.tv_add_meeting);
        // 新建培训
        TextView newTrain = (TextView) view
                .findViewById(com.talnodex.mgm.R.id.tv_add_train);
        // 新建线路拜访
        TextView newLineVisit = (TextView) view
                .findViewById(com.talnodex.mgm.R.id.tv_new_line_visit);

        // Without line-visit permission the line-visit item and its separator are hidden.
        if (!VisitPermission.hasLineVisitPermission()) {
            newLineVisit.setVisibility(View.GONE);
            view.findViewById(com.talnodex.mgm.R.id.secondline)
                    .setVisibility(View.GONE);
        }
        // 添加监听
        AddMenuClickListener listener = new AddMenuClickListener();
        newVisit.setOnClickListener(listener);
        newLineVisit.setOnClickListener(listener);
        newTask.setOnClickListener(listener);
        newMeeting.setOnClickListener(listener);
        newTrain.setOnClickListener(listener);
        showPopupWindow(addBtn, view);
    }

    private PopupWindow popupWindow = null;

    /**
     * 显示弹出框
     *
     * @param parent 锚View
     * @param view   内容View
     */
    private void showPopupWindow(View parent, View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
        }
        // 设置弹出框宽度
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
        // Width is 130dp. A background drawable with focusable and outside-touchable set lets a
        // touch outside or Back dismiss it. The x offset of -70% of the width shifts the menu left
        // of the anchor, and it sits 5 pixels higher than a plain drop-down.
        popupWindow = new PopupWindow(view, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        PopupWindow window = popupWindow;
        int x_off = (int) (-width * 0.7f);
        int y_off = -5;
        if (!(window instanceof PopupWindow)) {
            window.showAsDropDown(parent, x_off, y_off);
        } else {
            VdsAgent.showAsDropDown(window, parent, x_off, y_off);
        }
    }

    /**
     * 隐藏弹出框
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 前往下属列表
     */
    private void switchToSubordinate() {
        // Acts only when the mode actually changes: the adapter switches layout, the static mode
        // and title styles update, and the list or calendar reloads.
        if (viewMode == 1) {
            scheduleAdapter.setSubordinateMode();
            viewMode = 0;
            updateModeViews(viewMode);
            refreshList(viewMode, true);
        }
    }

    /**
     * 切换到我的日程
     */
    private void switchToSelf() {
        if (viewMode == 0) {
            scheduleAdapter.setSelfMode();
            viewMode = 1;
            updateModeViews(viewMode);
            refreshList(viewMode, true);
        }
    }

    /**
     * 按查询开关刷新列表或月视图
     *
     * @param mode 模式
     */
    private void refreshList(int mode, boolean scrollFirst) {
        // In query mode the filters are reset and the list fragment is shown and refreshed;
        // otherwise any running list request is cancelled, the list hidden and the calendar
        // rebuilt for the current month with the schedule list emptied before the presenter
        // reloads.
        if (queryCheckBox.isChecked()) {
            resetFilters();
            showScheduleList();
            scheduleListFragment.refresh();
        } else {
            if (null != scheduleListFragment) {
                scheduleListFragment.cancelRequest();
            }
            hideScheduleList();
            switchCalendarPage(CalendarDirection.CURRENT, true);
        }
    }

    /**
     * 清除日期状态并刷新月视图，clear为true时清空日程列表
     *
     * @param clear
     */
    public void refreshCalendar(boolean clear) {
        // clearPlanStates and refreshCalendarView need monthDays and calendarView, so this must
        // run after a grid has been shown.
        clearPlanStates();
        refreshCalendarView();
        if (clear) {
            showSchedules(new ArrayList<>());
        }
    }


    /**
     * 更新模式视图
     *
     * @param type 模式类型
     */
    private void updateModeViews(int type) {
        // Mode 0 makes the filter button a filter action with its icon and highlights the
        // subordinate title. Mode 1 makes it navigation with the position icon and highlights the
        // own title only when subordinate viewing is allowed, because otherwise hideTitleFlags
        // removed the titles. Icons are loaded once and cached.
        switch (type) {
            case 0:
                filterButton.setText(com.talnodex.mgm.R.string.shaixuan);
                if (filterIcon == null) {
                    filterIcon = getResources().getDrawable(
                            com.talnodex.mgm.R.drawable.filter_gray);
                    filterIcon.setBounds(0, 0, filterIcon.getMinimumWidth(),
                            filterIcon.getMinimumHeight());
                }
                filterButton.setCompoundDrawablePadding(5);
                filterButton.setTextColor(Color.parseColor("#666666"));
                filterButton.setCompoundDrawables(null, null, filterIcon, null);
                subTitleFlag.setVisibility(View.VISIBLE);
                subTitleText.setTextColor(Color.parseColor("#e15151"));
                selfTitleFlag.setVisibility(View.INVISIBLE);
                selfTitleText.setTextColor(Color.parseColor("#333333"));
                //平板显示筛选人布局
                if (DeviceUtils.isTablet()) {
                    searchPeopleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                filterButton.setText(com.talnodex.mgm.R.string.daohang);
                if (positionIcon == null) {
                    positionIcon = getResources().getDrawable(
                            com.talnodex.mgm.R.drawable.schedule_position);
                    positionIcon.setBounds(0, 0, positionIcon.getMinimumWidth(),
                            positionIcon.getMinimumHeight());
                }
                filterButton.setCompoundDrawablePadding(5);
                filterButton.setTextColor(Color.parseColor("#666666"));
                filterButton.setCompoundDrawables(null, null, positionIcon, null);
                if (isSelfModeAllowed) {
                    subTitleFlag.setVisibility(View.INVISIBLE);
                    subTitleText.setTextColor(Color.parseColor("#333333"));
                    selfTitleFlag.setVisibility(View.VISIBLE);
                    selfTitleText.setTextColor(Color.parseColor("#e15151"));
                    //平板显示筛选人布局为GONE
                    if (DeviceUtils.isTablet()) {
                        searchPeopleLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }


    private void initMode() {
        // Users who may see subordinates start in subordinate mode; others stay in own mode with a
        // single black 18sp title.
        if (isSelfModeAllowed) {
            viewMode = 0;
            scheduleAdapter.setSubordinateMode();
        } else {
            viewMode = 1;
            //只保留一个标题
            hideTitleFlags();
        }
        updateModeViews(viewMode);
    }

    /**
     * 隐藏头部视图
     */
    private void hideTitleFlags() {
        //选中的背景不显示
        subTitleText.setVisibility(View.GONE);
        subTitleFlag.setVisibility(View.GONE);
        selfTitleFlag.setVisibility(View.GONE);
        selfTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        selfTitleText.setTextColor(Color.BLACK);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide trace runs once per instance.
        if (!guideShown) {
            GuideTraceLogger.trace(activity, "guide_explain_from_schedule");
            guideShown = true;
        }
        //夜间模式背景
        if (SettingsUtil.isNightMode()) {
            listView.setBackgroundDrawable(new NightModeDrawable());
        } else {
            listView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        // Outside query mode, data older than five minutes (300000 ms since the saved last-visit
        // time) triggers a server sync; fresher data only redraws the grid and reloads locally,
        // keeping the current list.
        if (!queryCheckBox.isChecked()) {
            long lastVisitTime = SettingsUtil.getLong(SettingsUtil.lastVisitKey);
            if (Calendar.getInstance().getTimeInMillis() - lastVisitTime > 5 * 60 * 1000) {
                presenter.syncFromServer();
            } else {
                refreshCalendar(false);
                presenter.loadLocal();
            }
            //如果平板或者Fragment合并待办，则隐藏
            if (DeviceUtils.isTablet() || DeviceUtils.isCompact()) {
                addFab.postDelayed(hideFabTask, 1);
            } else {
                addFab.removeCallbacks(hideFabTask);
                //显示其他机型
                addFab.show(false);
            }
        } else {
            if (addFab != null) {
                addFab.postDelayed(hideFabTask, 2000);
            }
        }
        // Shake listening lasts from here until onPause.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(shakeDetector, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Moves the today mark if the date changed while the fragment was away.
        refreshCustomerDay();
    }

    private void refreshCustomerDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // lastDay starts at 0 and DAY_OF_MONTH is at least 1, so the first call always runs. Cells
        // are matched by day and 0-based month only.
        if (lastDay != day || lastMonth != month) {
            lastMonth = month;
            lastDay = day;
            if (null != monthDays && 0 != monthDays.size()) {
                for (VisitPlanEntity planEntity : monthDays) {
                    planEntity.setToday(planEntity.getDay() == day && planEntity.getMonth() == month);
                }

            }
        }
    }

    private int lastDay = 0;
    private int lastMonth = 0;

    public void onEventMainThread(DateSelectEvent event) {
        // Unchecking the query box leaves query mode, and the mode switches only when the event's
        // selfMode differs from viewMode. The grid is rebuilt for the event's year and 1-based
        // month, then the cell with its day and 0-based month is selected; if none matches, the
        // index resolved by animateCalendarPage stays.
        queryCheckBox.setChecked(false);
        if (viewMode == 0 && event.selfMode) {
            viewMode = 1;
            updateModeViews(viewMode);
            refreshList(viewMode, true);
        } else if (viewMode == 1 && !event.selfMode) {
            viewMode = 0;
            updateModeViews(viewMode);
            refreshList(viewMode, true);
        }
        //变更为切换第几周
        int year = DayUtil.year(event.dateMillis);
        int month = DayUtil.month(event.dateMillis) + 1;
        int day = DayUtil.dayOfMonth(Long.valueOf(event.dateMillis));
        //更新月份
        monthSelection = new MonthSelection(year, month);
        //更新月视图
        animateCalendarPage(CalendarDirection.CURRENT);
        //月视图选中指定的天
        for (int i = 0; i < monthDays.size(); i++) {
            if (monthDays.get(i).getDay() == day && monthDays.get(i).getMonth() == month - 1) {
                selectedPosition = i;
                selectedDay = day;
                break;
            }
        }
        selectDay(selectedPosition, false);
        //周滑动指示器
        selectedWeekIndex = selectedPosition / 7;
        try {
            presenter.loadLocal();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static class DateSelectEvent {
        /**
         * Posted through EventBus; dateMillis is the day to show and selfMode picks own (true) or
         * subordinate (false) schedules.
         */
        public long dateMillis;
        public boolean selfMode;
    }


    public void onEventMainThread(GroupUpdateEvent event) {
        AppLogger.d("IM", "create Groups Updated!");
        // Any group update triggers a server sync.
        onSyncRequested();
    }

    public static class GroupUpdateEvent {
    }

    private void onSyncRequested() {
        if (null != presenter) {
            presenter.syncFromServer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the list position for the next showSchedules and stops the shake detection started
        // in onResume.
        saveScrollPosition();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onDestroy() {
        AppLogger.d("VisitFragment", "onDestroy");
        // Releases the presenter, cancels any pending list request and undoes the EventBus
        // registration made in onActivityCreated.
        presenter.destroy();
        if (null != scheduleListFragment) {
            scheduleListFragment.cancelRequest();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //构建查询选中日期日程的条件
    public ScheduleQuery buildScheduleQuery() {
        // The range runs from 00:00:01 to 23:59:59 of the selected cell's day, read from one
        // Calendar moved between the two readings. selectedPosition must point into monthDays.
        Calendar start = monthDays.get(selectedPosition).getCalendar();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 1);
        long startTime = start.getTime().getTime();
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 59);
        start.set(Calendar.SECOND, 59);
        long endTime = start.getTime().getTime();
        ScheduleQuery query = new ScheduleQuery();
        query.setSubFlag(viewMode == 0 ? "1" : "0");
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        // Employee codes come from the first available source: picked people (departments expanded
        // recursively), then sub-agenda filter ids, then the filter saved under key 1. Loading the
        // saved filter also fills filterCode, filterName and selectedFilterIds, so later calls
        // take the second branch.
        if (selectedEmployees != null && selectedEmployees.size() > 0) {
            ArrayList<String> keys = new ArrayList<String>();
            collectSelectedKeys(selectedEmployees, keys);
            query.setEmployeeCodes(keys);
        } else if (selectedFilterIds != null && selectedFilterIds.size() > 0) {
            query.setEmployeeCodes(selectedFilterIds);
        } else {
            //读取保存的筛选条件
            JSONObject filterObj = VisitFilterLoader.loadSavedFilter(1);
            if (filterObj != null) {
                filterCode = filterObj.optInt("code");
                filterName = filterObj.optString("name");
                selectedFilterIds = VisitFilterLoader.parseCodes(filterObj);
                if (selectedFilterIds != null && selectedFilterIds.size() > 0) {
                    query.setEmployeeCodes(selectedFilterIds);
                }
            }
        }
        return query;
    }

    /**
     * 递归收集选中部门及员工的编码
     *
     * @param items
     * @param keys
     */
    private void collectSelectedKeys(List<MenuItem> items, List<String> keys) {
        // Depth-first: each department is replaced by its child units and its employees from the
        // local database, and recursion continues until only employee codes remain, appended to
        // keys in visiting order. Null or empty input adds nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0, len = items.size(); i < len; i++) {
                MenuItem item = items.get(i);
                if (item.isDepartment()) {
                    List<OrgUnit> orgUnits = DbManager.getOrgDao().getChildOrgs(item.getCode());
                    List<Employee> employees = DbManager.getEmployeeDao().getEmployees(item.getCode());
                    List<MenuItem> list = new ArrayList<MenuItem>();
                    for (OrgUnit org : orgUnits) {
                        MenuItem menuItem = new MenuItem();
                        menuItem.setCode(org.getCode());
                        menuItem.setDepartment(true);
                        list.add(menuItem);
                    }
                    for (Employee emp : employees) {
                        MenuItem menuItem = new MenuItem();
                        menuItem.setCode(emp.getCode());
                        menuItem.setDepartment(false);
                        list.add(menuItem);
                    }
                    collectSelectedKeys(list, keys);
                } else {
                    keys.add(item.getCode());
                }
            }
        }
    }

    private class AddMenuClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Every item opens AddVisitActivity with the selected time; type 1 to 4 picks the
            // kind, and the line-visit item sends type 1 plus visittype 1. Request code 10005 is
            // matched in onActivityResult, and the popup closes after launching.
            Intent intent = new Intent();
            intent.setClass(activity, AddVisitActivity.class);
            intent.putExtra("time", selectedTime);
            int id = v.getId();
            if (id == com.talnodex.mgm.R.id.tv_new_visit) {
                intent.putExtra("type", 1); // 1拜访
                intent.putExtra("titleName", StringResolver.getString(com.talnodex.mgm.R.string.xinzengbaifang));
            } else if (id == com.talnodex.mgm.R.id.tv_new_task) {
                intent.putExtra("titleName", StringResolver.getString(com.talnodex.mgm.R.string.xinjianrenwu));
                intent.putExtra("type", 2); // 2 任务
            } else if (id == com.talnodex.mgm.R.id.tv_add_meeting) {
                intent.putExtra("titleName", StringResolver.getString(com.talnodex.mgm.R.string.xinjianhuiyi));
                intent.putExtra("type", 3);
            } else if (id == com.talnodex.mgm.R.id.tv_add_train) {
                intent.putExtra("titleName", StringResolver.getString(com.talnodex.mgm.R.string.xinjianpeixun));
                intent.putExtra("type", 4);
            } else if (id == com.talnodex.mgm.R.id.tv_new_line_visit) {
                intent.putExtra("type", 1);
                intent.putExtra("visittype", 1);
                intent.putExtra("titleName",
                        StringResolver.getString(com.talnodex.mgm.R.string.xinjianxianlubaifang));
            }
            startActivityForResult(intent, 10005);
            dismissPopupWindow();
        }
    }

    public ArrayList<MenuItem> getSelectedEmployees() {
        return selectedEmployees;
    }

    public List<VisitPlanEntity> getMonthDays() {
        return monthDays;
    }

    public VisitPlanEntity getSelectedPlan() {
        return monthDays.get(selectedPosition);
    }

    public Calendar getCurrentCalendar() {
        return monthSelection.toCalendar();
    }

    public void refreshCalendarView() {
        // Pushes monthDays back into the shown page and reselects selectedPosition;
        // refreshCalendar calls it after clearing the day marks.
        calendarView.setDays(monthDays);
        calendarView.selectDay(selectedPosition);
        calendarView.invalidate();
    }


    public void showSchedules(List<ScheduleEntity> schedulesTmp) {
        // Null is treated as empty. A saved scroll position beyond the new list falls back to 0:
        // position 12 with only 5 schedules scrolls to the top.
        if (null == schedulesTmp) {
            schedulesTmp = new ArrayList<ScheduleEntity>();
        }
        updateEmptyState(schedulesTmp.size() <= 0);
        schedules = schedulesTmp;
        scheduleAdapter.setData(schedules);
        scheduleAdapter.notifyDataSetChanged();
        //记录的位置超出列表时回到顶部
        if (listScrollPosition >= schedules.size()) {
            listScrollPosition = 0;
        }
        if (listScrollPosition >= 0) {
            listView.setSelection(listScrollPosition);
        }
    }

    public void clearPlanStates() {
        // Clears the selection mark and plan count on every cell before new counts are loaded.
        for (int i = 0, size = monthDays.size(); i < size; i++) {
            VisitPlanEntity planEnt = monthDays.get(i);
            planEnt.setSelected(false);
            planEnt.setPlanCount(0);
        }
    }

    public String getFilterName() {
        return filterName;
    }


    /**
     * 月日程View逐行折叠展开动画
     */
    private class CalendarScroller {
        /**
         * Handlers create a new scroller per gesture. Positive distances collapse from the current
         * margins toward the selected week row, negative ones expand toward zero margins, and each
         * move is split between top and bottom margins in proportion to how far each must travel.
         */
        private ValueAnimator animator;
        private int startTop, startBottom, topDistance, bottomDistance, endTop, endBottom, totalDistance;
        private float topRatio, bottomRatio;
        public boolean animating = false;


        public void scroll(int distance) {
            // Zero distance leaves the margins untouched; animating is cleared because this path
            // moves the margins directly.
            if (distance != 0) {
                //distance>0,在增大，否则在缩小
                prepareScroll(distance > 0);
                animating = false;
                applyScroll(distance);
            }

        }

        private void applyScroll(int moveDistance) {
            if (moveDistance != 0) {
                // Example with 6 rows and selectedWeekIndex 2 from a fully open grid: targets are
                // -2 and -3 rows, the total 5 rows, ratios 0.4 and 0.6, so a move of 2.5 rows sets
                // margins of -1 and -1.5 rows. Each margin is clamped at its target, so
                // overshooting drags stop there.
                int top = (int) (moveDistance * topRatio);
                int bottom = (int) (moveDistance * bottomRatio);
                int currentTop = startTop - top;
                if (moveDistance > 0 && currentTop < endTop) {
                    currentTop = endTop;
                } else if (moveDistance < 0 && currentTop > endTop) {
                    currentTop = endTop;
                }
                int currentBottom = startBottom - bottom;
                if (moveDistance > 0 && currentBottom < endBottom) {
                    currentBottom = endBottom;
                } else if (moveDistance < 0 && currentBottom > endBottom) {
                    currentBottom = endBottom;
                }
                setCalendarMargins(currentTop, currentBottom);
                updateCalendarFlags();
            }
        }

        /**
         * 计算动画需要的参数,forward为true表示收缩到选中的一周
         */
        private void prepareScroll(boolean forward) {
            // Start values are the flipper's current margins. Collapsing targets a top margin of
            // minus the rows above the selection and a bottom margin of minus the rows below it;
            // expanding targets 0 and 0. When both already match, totalDistance is 0 and animateTo
            // skips the animation.
            this.startTop = getTopMargin();
            this.startBottom = getBottomMargin();
            if (forward) {
                this.endTop = -1 * selectedWeekIndex * weekHeight;
                this.endBottom = -1 * (calendarView.getCalendarRowCount() - selectedWeekIndex - 1) * weekHeight;
            } else {
                this.endTop = 0;
                this.endBottom = 0;
            }
            this.topDistance = startTop - this.endTop;
            this.bottomDistance = startBottom - this.endBottom;
            //总移动距离
            this.totalDistance = topDistance + bottomDistance;
            //移动距离百分比
            this.topRatio = ((float) topDistance) / totalDistance;
            this.bottomRatio = ((float) bottomDistance) / totalDistance;
            Log.d("VisitFragment", "targetWeekIndex=" + selectedWeekIndex + ", week_height=" + weekHeight + ", totalMove=" + this.totalDistance
                    + ", marginTopFrom=" + this.startTop + ", marginTopEnd=" + this.endTop + ", marginBottomFrom=" + this.startBottom + ", marginBottomEnd=" + this.endBottom + ", topRatio=" + topRatio + ", bottomRatio=" + bottomRatio);
        }

        /**
         * 设置日历的展开标志位
         */
        private void updateCalendarFlags() {
            // Both margins at 0 mark the grid expanded; margins equal to the targets mark it
            // collapsed. In between, the shared flags keep their previous values.
            if (getTopMargin() == 0 && getBottomMargin() == 0) {
                CalendarState.expanded = true;
                CalendarState.collapsed = false;
            } else if (getTopMargin() == endTop && getBottomMargin() == endBottom) {
                CalendarState.collapsed = true;
                CalendarState.expanded = false;
            }
        }


        /**
         * 从打开到关闭和从关闭到打开的动画处理
         */
        public void animateTo(boolean forward) {
            prepareScroll(forward);
            if (totalDistance == 0) {
                Log.d("VisitFragment", StringResolver.getString(com.talnodex.mgm.R.string.buxuyaoyidong));
            } else {
                animating = true;
                // Duration scales with distance: a move of rowCount - 1 rows takes 200 ms, so 2
                // rows in a 6-row grid take 200*2/5 = 80 ms; Math.abs covers the negative totals
                // of expansion.
                final int tmpAniDuration = 200;//ms
                //移动距离大时，动画时间长
                int animationDuration = tmpAniDuration * Math.abs(totalDistance) / (weekHeight * (calendarView.getCalendarRowCount() - 1));
                // The animated value runs from 0 to totalDistance, so applyScroll gets the same
                // signed distance a drag would produce.
                animator = ValueAnimator.ofInt(0, totalDistance);
                animator.setDuration(animationDuration);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        applyScroll(value);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        CalendarState.animating = true;
                        Log.d("VisitFragment", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Log.d("VisitFragment", "onAnimationEnd");
                        // Margins are set exactly to the targets at the end, removing rounding
                        // left by the int casts in applyScroll, before the flags are updated.
                        setCalendarMargins(endTop, endBottom);
                        CalendarState.animating = false;
                        updateCalendarFlags();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }
    }


}
