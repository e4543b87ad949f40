/*
 * Runs the attendance sign-in screen. It loads the day's schedule through AttendancePresenter,
 * shows one card page per class in a ViewPager, and keeps a map and a nearby-POI list fed by
 * LocationService. A card tap slides in SignSetupView (pageState 101), and its POI picker slides a
 * list panel over it (102); back presses and animation ends step the state down to 100. Once
 * started, locationRefreshTask restarts locating every 60 s until the next pause, and a server
 * clock sync supplies the time used for photo rules and the sign time. On submit, buildSignRequest
 * combines the POI in signState, fence distances, photo and note, and the presenter answers
 * through onSignSuccess or onSignFailed.
 */
package com.talnodex.location.newattendance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.location.Location;
import com.talnodex.location.LocationCallback;
import com.talnodex.location.LocationService;
import com.talnodex.location.MapEventListener;
import com.talnodex.location.attendance.model.AttendanceModel;
import com.talnodex.location.attendance.view.AttendanceRemindActivity;
import com.talnodex.location.newattendance.data.entity.SignRequest;
import com.talnodex.location.newattendance.presenter.AttendancePresenter;
import com.talnodex.location.newattendance.view.AttendanceView;
import com.talnodex.location.newattendance.view.CardView;
import com.talnodex.location.newattendance.view.NAttendanceCardFragment;
import com.talnodex.location.newattendance.view.SignSetupCallback;
import com.talnodex.location.newattendance.widget.SignSetupView;
import com.talnodex.log.AppLogger;
import com.talnodex.map.MapController;
import com.talnodex.map.MapMarker;
import com.talnodex.mgm.R;
import com.talnodex.model.BaseModel;
import com.talnodex.report.module.sign.entity.SignEntity;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.util.ActivityUtils;
import com.talnodex.util.DistanceUtils;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ScreenUtils;
import com.talnodex.util.SettingsUtil;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.sosgps.soslocation.CoordinateConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到首界面
 */
public class NAttendanceManageActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        SignSetupCallback,
        AttendanceView, BaseModel.VoiceListener {
    /**
     * Set to this activity in initView; onCreate, the panels and the location code all use it.
     */
    private Context context;
    private static final String TAG = NAttendanceManageActivity.class.getSimpleName();
    private FrameLayout mapContainer;        //地图容器
    private TextView historyButton;          //历史记录按钮
    private ViewPager cardPager;             //卡片
    private FrameLayout mapLocBg;            //地图定位
    private ImageView mapLocImage;           //地图定位

    private RelativeLayout tabBarLayout;     //下方Dialog或Panel
    private RelativeLayout poiChooseLayout;  //地点选择panel
    private LinearLayout poiProgressLayout;  //地点选择进度条
    private ProgressBar poiProgressBar;        //地点选择进度条
    private TextView poiListTip;               //地点选择提示
    private Button choosePoiButton;          //地点选择按钮
    private ListView poiListView;            //地点选择列表
    SignEntity signEntity;           //数据源数据

    SignSetupView signSetupView;             //签到设置View

    //页面状态: 100正常模式, 101签到设置模式, 102地点选择模式
    private int pageState = 100;

    private TextView loadingTipView;
    private LinearLayout loadRestLayout;
    private TextView workOrRestView;
    private TabLayout jobTabLayout;
    private CardPagerAdapter cardAdapter;
    private TextView currentDateView;
    /**
     * True until showCardList first builds the adapter; after that, reloads refresh one card's
     * records instead of rebuilding the pages.
     */
    private boolean firstLoad = true;

    private PoiAdapter poiAdapter;
    private boolean isSigning = false; //是否正在签到

    private LocationService locationService;
    private Location lastLocation; //上一次定位位置
    private MapController mapHolder;
    private Location selectedLocation; //用户选择地点

    /**
     * Holds the POI confirmed for signing: name, address, latitude and longitude. buildSignRequest
     * takes names and coordinates from here rather than from the raw location. A fresh instance
     * replaces it on every pause.
     */
    private PoiSelection signState = new PoiSelection(); //当前签到状态

    //record a photo of signer when punch,
    // it will be cleaned after punch by calling resetSignPanel
    boolean photoTaken = false;

    //whether a location has been obtained since the page was resumed
    boolean locationFound = false;

    /**
     * Latest POI list from the location service. selectPoint indexes it by list-view position, so
     * it must stay in step with the data in poiAdapter.
     */
    private ArrayList<PointInfo> pointList = new ArrayList<>();

    public int dpToPx(Context context, int dp) {
        // Uses the display density. For example, a density of 2 turns 15 dp into 30 px.
        float density = context.getResources().getDisplayMetrics().density;

        return Math.round(density * dp);
    }

    private int attendanceType = -1;
    /**
     * Capture path handed to CameraActivity by launchCamera and written to the saved instance
     * state.
     */
    private String imagePath;

    private TranslateAnimation locAnimation;
    private AttendanceModel attendanceModel;      //考勤数据管理类
    private CustomDialogFragment noNetworkDialog; //无网络对话框
    private ConnectionManager connectionManager; //网络连接管理，im相关
    private boolean pending = false;
    private AttendancePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // connectionManager is taken before super.onCreate. The lines after super.onCreate use
        // context, mapContainer and presenter, which only initView and initData assign, so those
        // must have run by the time super.onCreate returns.
        connectionManager = ConnectionManager.getInstance(this);
        super.onCreate(savedInstanceState);
        locationService = new LocationService(context, new AttendanceLocationCallback());
        locationService.setMapType("com.talnodex.sales.gaode");
        mapHolder = new MapController(context, new ReloadCallback(), "com.talnodex.sales.gaode");
        mapContainer.addView(mapHolder.getMapView());
        mapHolder.onCreate(savedInstanceState);

        // signEntity is cleared so no old schedule is used until presenter.loadData delivers
        // onSignDataLoaded.
        signEntity = null;
        presenter.loadData();
        AppLogger.i("NAttendanceCardFragment", "NAttendanceManageActivity--onCreate--");
        ActivityUtils.register(this);
    }

    /**
     * Only onPause sets this, so the first onResume after onCreate skips the restart; only resumes
     * after a pause restart locating.
     */
    boolean needRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        if (mapHolder != null) {
            mapHolder.onResume();
        }

        // After a pause, locating restarts at once and locationRefreshTask is scheduled 60 s out;
        // from then on the task reschedules itself. The flag is cleared so only another pause
        // triggers this again.
        if (needRefresh) {
            resetLocation();
            uiHandler.postAtTime(locationRefreshTask, SystemClock.uptimeMillis() + 60000L);
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapHolder != null) {
            mapHolder.onPause();
        }

        // Everything tied to the old position is dropped: the chosen POI, the last location, the
        // POI text on the panel, the signState choice and locationFound. Signing is blocked until
        // a new location arrives. Stopping the service and removing the task stops locating while
        // the page is hidden.
        selectedLocation = null;
        lastLocation = null;
        signSetupView.setPoiNameTextView("");
        signSetupView.setPoiAddressTextView("");
        locationService.stop();
        uiHandler.removeCallbacks(locationRefreshTask);
        signState = new PoiSelection();
        locationFound = false;
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLogger.i("NAttendanceManageActivity", "onDestroy");

        if (connectionManager != null) {
            connectionManager.disconnect();
        }

        //clean location related
        uiHandler.removeCallbacks(locationRefreshTask);
        // The refresh task is removed first, so it cannot call locationService.start after
        // releaseLocation has destroyed the service.
        releaseLocation();
        // The loaded schedule is dropped only when neither the sign panel nor the POI picker is
        // open (state 100).
        if (pageState == 100) {
            signEntity = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map keeps its own state in the same bundle. The other three keys hold the attendance
        // type, the camera path and the chosen POI.
        mapHolder.onSaveInstanceState(outState);
        outState.putInt("PARAM_ATTENDANCE_TYPE", attendanceType);
        outState.putString("PARAM_IMAGE_PATH", imagePath);
        outState.putParcelable("PARAM_SELECTED_LOCATION", selectedLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the chosen POI is restored here, so getCurrentLocation can return it again after
        // the activity is recreated.
        selectedLocation = savedInstanceState.getParcelable("PARAM_SELECTED_LOCATION");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the capture started by launchCamera; request code 2 carries the
        // indexes and paths of deleted photos. A null data intent changes nothing, so a cancelled
        // capture keeps any earlier photo.
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String currentCameraFilePath = bundle.getString("imgfilepath");

                    AppLogger.i(TAG, "onCameraResult add imgfilepath = " + currentCameraFilePath);

                    // The file path is stored as the image view's R.id.data tag. getSignPhotoPath
                    // reads it back when the request is built, and photoTaken lets the photo rules
                    // in onSignClick pass.
                    signSetupView.getSignSetupSignImage().setTag(R.id.data, currentCameraFilePath);
                    ImageLoader.with(NAttendanceManageActivity.this).load("file:///" + currentCameraFilePath)
                            .placeholder(R.drawable.defaultimg).into(signSetupView.getSignSetupSignImage());
                    photoTaken = true;
                }
                break;
            }
            case 2: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    int[] temp = bundle.getIntArray("index");
                    String[] paths = bundle.getStringArray("path");

                    AppLogger.d(TAG, "onCameraResult delete imgfilepath = " + Arrays.toString(paths));
                    // Any non-empty index array clears the stored path and restores the
                    // placeholder image, so getSignPhotoPath then yields an empty string.
                    if (temp != null && temp.length > 0) {
                        signSetupView.getSignSetupSignImage().setTag(R.id.data, "");
                        signSetupView.getSignSetupSignImage().setImageResource(R.drawable.attendance_photo);
                    }
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long serverTime; //服务器时间
    private long serverTimeElapsed; //服务时间对应系统时间，用来校对服务器时间

    public long getServerTimeMillis() {
        // Server time advanced by the monotonic clock since the last sync, so changes to the
        // device clock do not move it. Example: a sync stored serverTime 1,000,000 at elapsed
        // 5,000; at elapsed 65,000 this returns 1,060,000. Before any sync both fields are 0, so
        // it returns the raw elapsedRealtime.
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeElapsed);
    }

    /**
     * Sets the whole POI panel in one call: progress layout, list, spinner, tip text, tip
     * visibility and whether the tip can be tapped. Callers use three states: loading (progress
     * and spinner), loaded (list only) and empty (progress layout with the tip, no spinner).
     */
    private void setListState(int state, int poiListVisible, int refreshProgressVisible,
                              String tipText, int tipVisible, boolean enable) {
        poiProgressLayout.setVisibility(state);
        poiListView.setVisibility(poiListVisible);
        poiProgressBar.setVisibility(refreshProgressVisible);
        poiListTip.setText(tipText);
        poiListTip.setVisibility(tipVisible);
        poiListTip.setClickable(enable);
    }

    private void resetLocation() {
        // Same steps as locationRefreshTask, without the rescheduling. The panel shows its
        // spinner, the chooser button stays disabled until onPoiListLoaded picks a POI, and both
        // stored positions are cleared.
        locationService.start();
        this.setListState(View.VISIBLE, View.GONE, View.VISIBLE, "", View.GONE, false);
        choosePoiButton.setEnabled(false);
        selectedLocation = null;
        lastLocation = null;
    }

    private void releaseLocation() {
        if (mapHolder != null) {
            mapHolder.onDestroy();
        }
        if (locationService != null) {
            locationService.destroy();
        }
    }

    /**
     * get signer's current location
     * priority: selected location
     * last location
     * null
     *
     * @return signer's current location
     */
    private Location getCurrentLocation() {
        return selectedLocation != null ?
                selectedLocation :
                lastLocation != null ?
                        lastLocation :
                        null;
    }

    private TextView topRightTitle;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user's map type is forced only while the first-launch flag is set; later launches
        // keep whatever is stored.
        if (SettingsUtil.isFirstGaodeMap()) {
            SettingsUtil.setFirstGaodeMap(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }

        // Bounce for the locating marker: 30 px up and back, 500 ms each way, repeating until
        // updateMapLocation cancels it when the first location arrives.
        locAnimation = new TranslateAnimation(0, 0, 0, -30);
        locAnimation.setDuration(500);
        locAnimation.setRepeatCount(Integer.MAX_VALUE);
        locAnimation.setRepeatMode(Animation.REVERSE);

        // The model reports voice events back to this activity, and loadPoiData later uses it to
        // fetch the server time.
        attendanceModel = new AttendanceModel(context);
        attendanceModel.setVoiceListener(this);
        signState = new PoiSelection();

        // Must exist before onCreate calls presenter.loadData and before cards receive it through
        // the adapter.
        presenter = new AttendancePresenter(this);
    }

    TextView topLeftText;
    TextView topRightText;


    @Override
    public void initView() {

        setContentView(R.layout.activity_newattendance_layout);
        context = this;

        // topRightTitle and topRightText look up the same id, so both refer to one view; a tap on
        // it opens AttendanceRemindActivity through onClick.
        topRightTitle = (TextView) findViewById(R.id.top_right_text);

        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setOnClickListener(this);

        tabBarLayout = (RelativeLayout) findViewById(R.id.attend_tab_bar);
        jobTabLayout = (TabLayout) findViewById(R.id.attend_job_tablayout);
        currentDateView = (TextView) findViewById(R.id.attend_current_date);
        workOrRestView = (TextView) findViewById(R.id.attend_work_or_rest);
        workOrRestView.setVisibility(View.INVISIBLE);

        loadRestLayout = (LinearLayout) findViewById(R.id.attend_load_rest_linear);
        loadingTipView = (TextView) findViewById(R.id.attend_card_loading_tip);
        // The loading tip doubles as a retry button: showLoadError makes it clickable and a tap
        // reloads the schedule, while showLoading turns clicking off again.
        loadingTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadData();
            }
        });
        loadingTipView.setClickable(false);

        historyButton = (TextView) findViewById(R.id.attend_history_btn);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AttendDetailActivity.start(NAttendanceManageActivity.this, UserInfo.getUserInfo().getEmpCode());
            }
        });

        cardPager = (ViewPager) findViewById(R.id.attend_card_pager);
        // The gap between pages is 15 dp turned into pixels by dpToPx. The tab layout is linked to
        // the pager so tab and page selection follow each other.
        cardPager.setPageMargin(dpToPx(context, 15));
        jobTabLayout.setupWithViewPager(cardPager);
        cardPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(jobTabLayout));

        // Both panels use tabBarLayout only for layout params and are not attached.
        // onSignCardClicked and openPoiChooser add them when needed, and the hide animations
        // remove them.
        signSetupView = (SignSetupView) LayoutInflater.from(context)
                .inflate(R.layout.view_sign_setup, tabBarLayout, false);
        signSetupView.setSignSetupCallback(this);

        //地点选择Layout
        poiChooseLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_newattendance_poi_choose, tabBarLayout, false);

        choosePoiButton = (Button) poiChooseLayout.findViewById(R.id.signpoi_choose_poi);
        choosePoiButton.setOnClickListener(this);
        poiProgressLayout = (LinearLayout) poiChooseLayout.findViewById(R.id.signpoi_ll_progress);
        poiProgressBar = (ProgressBar) poiChooseLayout.findViewById(R.id.signpoi_poi_progress);
        poiListTip = (TextView) poiChooseLayout.findViewById(R.id.signpoi_poi_list_tip);
        poiListTip.setOnClickListener(this);
        poiListView = (ListView) poiChooseLayout.findViewById(R.id.signpoi_listview);
        poiListView.setOnItemClickListener(this);
        // The chooser button starts disabled and becomes usable only when a POI list arrives or
        // the picker's slide-in ends.
        choosePoiButton.setEnabled(false);
        choosePoiButton.setOnClickListener(this);


        pageState = 100;

        mapContainer = (FrameLayout) findViewById(R.id.ll_mapview);
        mapLocBg = (FrameLayout) findViewById(R.id.map_loc_bg);
        mapLocImage = (ImageView) findViewById(R.id.map_loc_ing);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Confirms the highlighted row: its name, address and coordinates go into signState and
        // the sign panel. Without an adapter, or if reading the row throws, the names become empty
        // and the coordinates fall back to the last location when there is one. With no location
        // the previous signState coordinates stay.
        if (id == R.id.signpoi_choose_poi) {
            try {
                if (poiAdapter != null) {
                    signState.poiName = poiAdapter.getPointInfo(poiAdapter.getSelectedPosition()).getPoiName();
                    signState.poiAddress = poiAdapter.getPointInfo(poiAdapter.getSelectedPosition()).getAddress();
                    signState.latitude = poiAdapter.getPointInfo(poiAdapter.getSelectedPosition()).getLatitude();
                    signState.longitude = poiAdapter.getPointInfo(poiAdapter.getSelectedPosition()).getLongitude();
                    signSetupView.setPoiNameTextView(signState.poiName);
                    signSetupView.setPoiAddressTextView(signState.poiAddress);
                } else {
                    signState.poiName = "";
                    signState.poiAddress = "";
                    if (lastLocation != null) {
                        signState.latitude = lastLocation.getLatitude();
                        signState.longitude = lastLocation.getLongitude();
                    }
                    signSetupView.setPoiNameTextView(signState.poiName);
                    signSetupView.setPoiAddressTextView(signState.poiAddress);
                }
            } catch (Exception ex) {
                signState.poiName = "";
                signState.poiAddress = "";
                if (lastLocation != null) {
                    signState.latitude = lastLocation.getLatitude();
                    signState.longitude = lastLocation.getLongitude();
                }
                signSetupView.setPoiNameTextView(signState.poiName);
                signSetupView.setPoiAddressTextView(signState.poiAddress);
            }

            // The picker closes on every path; pageState returns to 101 when its slide-out ends.
            hidePoiChooser();
        } else if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.top_right_text) {
            Intent intent = new Intent();
            intent.setClass(this, AttendanceRemindActivity.class);
            startActivity(intent);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // A row tap only highlights the row and updates selectedLocation; signState changes only
        // when the chooser button is pressed.
        selectPoint(position);
    }

    /**
     * handle back event
     */
    @Override
    public void onBackPressed() {
        // Back steps down one level of pageState. State 100 leaves the screen, 101 slides the sign
        // panel away, and 102 closes only the POI picker and keeps the sign panel.
        if (pageState == 100) {
            super.onBackPressed();
        } else if (pageState == 101) {
            closeSignPanelOnBack();
        } else if (pageState == 102) {
            hidePoiChooser();
        }
    }

    @Override
    public int getTabBarHeight() {
        // Used as the start and end offset of every slide animation, so panels move exactly the
        // tab bar's height.
        return tabBarLayout.getHeight();
    }

    @Override
    public void showLoading() {
        cardPager.setVisibility(View.GONE);
        loadingTipView.setVisibility(View.VISIBLE);
        loadingTipView.setText(StringResolver.resolve(R.string.jiazaizhong));
        // Clicking is off while loading, so taps on the tip cannot start more reloads.
        loadingTipView.setClickable(false);
    }

    public void showCardPager() {
        cardPager.setVisibility(View.VISIBLE);
        loadingTipView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        cardPager.setVisibility(View.GONE);
        loadingTipView.setVisibility(View.VISIBLE);
        loadingTipView.setText(StringResolver.resolve(R.string.jiazaishibai));
        loadingTipView.setClickable(true);
    }

    //type: 10 上班签到, 11 下班签退
    @Override
    public void onSignCardClicked(final int type, int classInfoIndex) {
        // isSigning blocks a second card tap while a panel is open or the no-network dialog is up.
        // hideSignPanel clears it when its animation ends, and the dialog's button clears it when
        // no panel is attached.
        if (!isSigning) {
            isSigning = true;

            if (!isNetworkConnected()) {
                showNoNetworkDialog();
            } else {
                // Photo rules by photoRequirement: null or "1" hides the photo hint, "2" always
                // shows it, and any other value shows it only for a late on-duty sign or an early
                // off-duty sign.
                String signMode = signEntity.getPhotoRequirement();
                if (signMode != null && !signMode.equals("1")) {
                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
                    List<SignEntity.SignRecord> signRecords = signEntity.getSignDays()
                            .get(cardPager.getCurrentItem()).getRecords();
                    if (signRecords != null) {
                        // Records 0 and 1 are used as the on-duty and off-duty records of the
                        // class on the current page. With fewer than two records the timed check
                        // is skipped.
                        if (signRecords.size() >= 2) {
                            SignEntity.SignRecord signRecord;
                            if (type == 10) {
                                signRecord = signRecords.get(0);
                            } else {
                                signRecord = signRecords.get(1);
                            }
                            if (signRecord != null) {
                                String needSignTime = signRecord.getNeedSignTime();
                                long nowTime = getServerTimeMillis();
                                long timeDiff;

                                if (needSignTime != null && !needSignTime.equals("")) {
                                    // Example: need-sign time "09:00" with server time 09:15 today
                                    // gives timeDiff of minus 15 minutes, so an on-duty sign shows
                                    // the hint. "18:00" at 17:30 gives plus 30 minutes, so an
                                    // off-duty sign shows it. An empty need time makes timeDiff
                                    // negative, which shows the hint only for on-duty.
                                    timeDiff = parseTimeToMillis(needSignTime) - nowTime;
                                } else {
                                    timeDiff = 0 - nowTime;
                                }

                                if (timeDiff < 0 && type == 10) {
                                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                                } else if (timeDiff > 0 && type == 11) {
                                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                                }
                            }
                        }
                    }

                    if (signEntity.getPhotoRequirement().equals("2")) {
                        signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                    }
                } else {
                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
                }

                //set type to different on/off duty
                signSetupView.setSignButtonType(type);
                //set info index for sending sign
                signSetupView.setSignClassInfoIndex(classInfoIndex);

                //change page state to setting mode and add setup view to tab view
                pageState = 101;
                tabBarLayout.addView(signSetupView);

                // The panel slides from one tab bar height below up to its place in 300 ms;
                // hideSignPanel runs the same move in reverse.
                ObjectAnimator openAnimator = ObjectAnimator.ofFloat(signSetupView, "translationY", getTabBarHeight(), 0);
                openAnimator.setDuration(300);
                openAnimator.start();
            }
        }
    }

    public void closeSignPanelOnBack() {
        // Closing with back does not call resetSignPanel, so the photo and note remain if the
        // panel is opened again.
        hideSignPanel();
    }

    @Override
    public void onSignFailed() {
        // Only the progress is dismissed; the sign panel stays open and its button is re-enabled
        // so the user can submit again.
        dismissProgress();
        signSetupView.setSignSetupButtonEnable(true);
        Toast toast = Toast.makeText(context, "网络异常，请重新操作", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @Override
    public void onSignSuccess() {
        // On success the panel slides away, photo state and panel fields are reset for the next
        // sign, and the schedule reloads. The reload reaches showCardList, which after the first
        // load refreshes only the card at the panel's class index.
        dismissProgress();
        hideSignPanel();
        resetSignPanel();
        signSetupView.setSignSetupButtonEnable(true);
        presenter.loadData();
    }


    private void openPoiChooser() {

        Log.i("testetst", "openpoichoosedialog");
        // State 102 is entered at once, and every control that could act on the picker or submit a
        // sign is disabled until the slide-in ends.
        pageState = 102;
        choosePoiButton.setEnabled(false);
        signSetupView.setSignSetupChoosePoiEnabled(false);

        signSetupView.setSignSetupButtonEnable(false);

        // The layout is added only when it has no parent, because adding a view that already has a
        // parent throws.
        if (poiChooseLayout.getParent() == null) {
            tabBarLayout.addView(poiChooseLayout);
        }
        poiChooseLayout.setVisibility(View.VISIBLE);
        ObjectAnimator openAnimator = ObjectAnimator.ofFloat(poiChooseLayout, "translationY", getTabBarHeight(), 0);
        openAnimator.setDuration(300);
        // The chooser and sign buttons stay disabled until the slide-in ends, so a tap cannot act
        // on a half-shown panel; the sign button also waits for a server time sync.
        openAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                choosePoiButton.setEnabled(true);
                signSetupView.setSignSetupChoosePoiEnabled(true);
                signSetupView.setSignSetupButtonEnable(serverTimeElapsed != 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        openAnimator.start();
    }

    public void hidePoiChooser() {
        animatePoiChooserOut();
    }

    public void animatePoiChooserOut() {
        // Chooser controls are disabled for the 300 ms slide-out. When it ends, the layout is
        // detached, the state returns to 101 and the controls come back; the sign button's state
        // is left as it was.
        choosePoiButton.setEnabled(false);
        signSetupView.setSignSetupChoosePoiEnabled(false);
        ObjectAnimator openAnimator = ObjectAnimator.ofFloat(poiChooseLayout, "translationY", 0, getTabBarHeight());
        openAnimator.setDuration(300);
        openAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tabBarLayout.removeView(poiChooseLayout);
                pageState = 101;
                choosePoiButton.setEnabled(true);
                signSetupView.setSignSetupChoosePoiEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        openAnimator.start();
    }

    /**
     * Slides the sign panel down by the tab bar height. Only when the animation ends is the panel
     * detached, isSigning cleared and pageState set to 100, so a card tap during the slide-out is
     * still ignored.
     */
    private void hideSignPanel() {
        ObjectAnimator openAnimator = ObjectAnimator.ofFloat(signSetupView, "translationY", 0, getTabBarHeight());
        openAnimator.setDuration(300);
        openAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tabBarLayout.removeView(signSetupView);
                isSigning = false;
                pageState = 100;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        openAnimator.start();
    }

    @Override
    public void setCurrentDate(String date) {
        // A null or empty date hides the label instead of showing blank text.
        if (currentDateView != null) {
            if (StringUtils.isNotEmpty(date)) {
                currentDateView.setText(date);
            } else {
                currentDateView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNoSchedule() {
        if (loadingTipView != null) {
            loadingTipView.setVisibility(View.GONE);
        }
        if (workOrRestView != null) {
            workOrRestView.setVisibility(View.GONE);
        }
        if (loadRestLayout != null) {
            loadRestLayout.setVisibility(View.VISIBLE);
            // The rest layout's second child is taken as a TextView and reused for the no-schedule
            // message; with fewer than two children the layout is only made visible.
            if (loadRestLayout.getChildCount() > 1) {
                TextView textView = (TextView) loadRestLayout.getChildAt(1);
                if (textView != null) {
                    textView.setText("尚未配置考勤，无需打卡");
                }
            }
        }
    }

    @Override
    public void onSignDataLoaded(SignEntity baseSign) {
        // The entity is stored before it is checked, so even a rejected entity becomes signEntity
        // for the photo rules and POI matching.
        saveSignEntity((SignEntity) baseSign);
        SignEntity signEntity = (SignEntity) baseSign;
        // A missing day type is treated as a failed load: the day label is hidden and the retry
        // tip is shown.
        if (signEntity.getDayType() == null || signEntity.getDayType().equals("")) {
            if (workOrRestView != null) {
                workOrRestView.setVisibility(View.INVISIBLE);
            }
            showLoadError();
            return;
        }
        if (workOrRestView != null) {
            String dayState = "";
            // A work day shows the card pager with a copy of the day list. Leave and rest days
            // show a label instead, and rest days also show the rest layout. If no case matches,
            // the label text becomes empty.
            if (signEntity.isWorkDay()) {
                workOrRestView.setVisibility(View.INVISIBLE);
                this.showCardPager();
                List<SignEntity.SignDay> signDays = signEntity.getSignDays();
                ArrayList<SignEntity.SignDay> signDayList = new ArrayList<>();
                signDayList.addAll(signDays);
                this.showCardList(signDayList);
            } else if (signEntity.isLeaveDay()) {
                workOrRestView.setVisibility(View.VISIBLE);
                dayState = "请假";
            } else if (signEntity.isRestDay()) {
                loadingTipView.setVisibility(View.GONE);
                workOrRestView.setVisibility(View.VISIBLE);
                dayState = "休息";
                loadRestLayout.setVisibility(View.VISIBLE);
            }
            workOrRestView.setText(dayState);
        }
    }

    private void saveSignEntity(SignEntity signEntity) {
        this.signEntity = signEntity;
    }

    public void showCardList(ArrayList<SignEntity.SignDay> entityList) {
        Log.i("nofity", "list before refresh " + entityList.size());

        // The first call builds the adapter and hides the tab strip when there is at most one
        // class. Later calls, such as the reload after a successful sign, keep the pages and push
        // only the records of the class the sign panel last used into its card.
        if (firstLoad) {
            firstLoad = false;

            if (entityList != null && entityList.size() <= 1) {
                jobTabLayout.setVisibility(View.GONE);
            }
            cardAdapter = new CardPagerAdapter(this, getSupportFragmentManager(), entityList);
            cardAdapter.setPresenter(presenter);
            cardPager.setAdapter(cardAdapter);
            cardPager.setCurrentItem(0);
        } else {
            int curClassIdx = signSetupView.getSignClassInfoIndex();
            // The panel's class index is used as the page index, so it must be a valid position in
            // the reloaded list.
            SignEntity.SignDay curClass = entityList.get(curClassIdx);
            refreshCardFragment(curClassIdx, curClass);
        }
    }


    private void refreshCardFragment(int index, SignEntity.SignDay curClass) {
        // Finds the live card by the tag buildFragmentTag produces. If no fragment has that tag,
        // the refresh is skipped; otherwise each record of the class is passed to addRecord.
        int viewId = cardPager.getId();
        long itemId = cardAdapter.getItemId(index);
        CardView signCardFragment = (NAttendanceCardFragment) getSupportFragmentManager()
                .findFragmentByTag(buildFragmentTag(viewId, itemId));
        if (signCardFragment != null) {
            List<SignEntity.SignRecord> recordList = curClass.getRecords();
            for (SignEntity.SignRecord record : recordList) {
                signCardFragment.addRecord(record);
            }
        }
    }

    public SignEntity getSignEntity() {
        // Returns the presenter's entity, not the signEntity field set in onSignDataLoaded;
        // buildSignRequest reads the class id through this method.
        if (presenter != null) {
            return presenter.getSignEntity();
        } else {
            return null;
        }
    }

    private void startLocationAnimation() {
        // Does nothing after the first location, because updateMapLocation sets locAnimation to
        // null.
        if (locAnimation != null) {
            mapLocImage.startAnimation(locAnimation);
        }
    }

    private void updateMapLocation(Location location) {
        // The first location stops the marker bounce and hides the locating overlay. Every
        // location replaces all markers with one at its map coordinates and centres on it.
        if (locAnimation != null) {
            locAnimation.cancel();
            locAnimation = null;
        }
        mapLocBg.setVisibility(View.GONE);
        MapMarker marker = new MapMarker<>(location.getMapLatitude(), location.getMapLongitude(),
                location.getPoiName(), location.getAddress());
        mapHolder.clearMarkers();
        mapHolder.addMarker(marker);
        mapHolder.focusMarker(marker);
    }

    private void showNoNetworkDialog() {
        // The dialog is built once and kept. Later calls show the same instance again unless it is
        // already added, so repeated failures do not stack dialogs.
        if (noNetworkDialog == null) {
            noNetworkDialog = DialogFragmentUtils.showCustomDialogCancelable(getSupportFragmentManager(),
                    -1, R.layout.dialog_attend_no_network, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (noNetworkDialog != null) {
                                // Dismissing the dialog lets a card be tapped again unless the
                                // sign panel is still open.
                                isSigning = signSetupView.getParent() != null;
                                noNetworkDialog.dismiss();
                            }
                        }
                    }, false, R.id.btn_confirm);
        } else {
            if (!noNetworkDialog.isAdded()) {
                CustomDialogFragment dialogFragment = noNetworkDialog;
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (!(dialogFragment instanceof DialogFragment)) {
                    dialogFragment.show(fragmentManager, "CustomDialogFragment");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialogFragment, fragmentManager,
                            "CustomDialogFragment");
                }
            }
        }
    }

    /**
     * When the map reloads, POI loading and the server time sync start, and the marker bounce
     * resumes unless a location has already stopped it.
     */
    class ReloadCallback extends MapEventListener {
        @Override
        public void onReload() {
            loadPoiData();
            startLocationAnimation();
        }
    }

    class AttendanceLocationCallback extends LocationCallback {
        @Override
        public void onLocationUpdated(Location location) {
            // Each location becomes lastLocation, is drawn on the map and is handed back to the
            // service, once alone and once with a range of 1500. locationFound then turns true,
            // which onSignClick and the overwrite dialog require before signing.
            lastLocation = location;
            updateMapLocation(lastLocation);
            locationService.setLocation(lastLocation);
            locationService.setLocationWithRange(lastLocation, 1500);
            locationFound = true;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Only the name and address are merged into the current location; its coordinates are
            // kept. Before any location arrives, the update is dropped.
            if (lastLocation != null) {
                lastLocation.setPoiName(location.getPoiName());
                lastLocation.setAddress(location.getAddress());
            }
        }

        @Override
        public void onLocationError(String errorMsg) {

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPoiListLoaded(List<PointInfo> locations) {
            // The cast requires the service to deliver an ArrayList. A non-empty list shows the
            // list view and goes to a new or existing PoiAdapter. The default selection is then
            // picked in three stages, and each stage returns as soon as it matches.
            pointList = (ArrayList<PointInfo>) locations;
            if (pointList.size() > 0) {
                NAttendanceManageActivity.this.setListState(View.GONE, View.VISIBLE, View.GONE, "", View.GONE, false);
                if (poiAdapter == null) {
                    poiAdapter = new PoiAdapter(baseContext, pointList);
                    poiListView.setAdapter(poiAdapter);
                } else {
                    poiAdapter.updateData(pointList);
                }
                try {
                    // Stage one: the first POI within calcDistance 5 of a configured sign location
                    // is chosen, checking sign locations in order and POIs in list order. The
                    // coordinate string is split on a comma, and its two numbers are passed in the
                    // same order as the POI's longitude and latitude. Any exception, such as a
                    // null signEntity or a malformed coordinate, moves on to stage two.
                    for (SignEntity.SignLocation fenceAttendPoi : signEntity.getSignLocations()) {
                        for (int i = 0; i < pointList.size(); i++) {
                            String loc = fenceAttendPoi.getCoordinate();
                            if (loc != null && !loc.equals("")) {
                                String fLoc[] = loc.split(",");
                                double distance = DistanceUtils.calcDistance(Double.parseDouble(fLoc[0]), Double.parseDouble(fLoc[1]), pointList.get(i).getLongitude(), pointList.get(i).getLatitude(), DistanceUtils.CoordType.WGS84);
                                if (distance < 5) {
                                    signState.poiName = pointList.get(i).getPoiName();
                                    signState.poiAddress = pointList.get(i).getAddress();
                                    signState.latitude = pointList.get(i).getLatitude();
                                    signState.longitude = pointList.get(i).getLongitude();
                                    signSetupView.setPoiNameTextView(signState.poiName);
                                    signSetupView.setPoiAddressTextView(signState.poiAddress);
                                    selectPoint(i);
                                    poiListView.setSelection(i);
                                    choosePoiButton.setEnabled(true);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                }
                try {
                    // Stage two: finds the record with the largest non-zero signTime across all
                    // classes and picks the POI whose name equals that record's POI name. Example:
                    // sign times 0, 500 and 300 select the record holding 500. When every time is
                    // 0 the indexes stay {0, 0}, the first record of the first class. A
                    // non-numeric sign time or no matching name moves on to stage three.
                    SignEntity.SignRecord userlastSignRecord = null;
                    int[] trackerTemp = {0, 0};
                    List<SignEntity.SignDay> signDayList = signEntity.getSignDays();
                    long latestsigntime = 0;
                    for (int i = 0; i < signDayList.size(); i++) {
                        for (int j = 0; j < signDayList.get(i).getRecords().size(); j++) {
                            long localsigntime = Long.parseLong(signDayList.get(i).getRecords().get(j).getSignTime());
                            if (localsigntime != 0 && localsigntime > latestsigntime) {
                                latestsigntime = localsigntime;
                                trackerTemp[0] = i;
                                trackerTemp[1] = j;
                            }
                        }
                    }
                    userlastSignRecord = signDayList.get(trackerTemp[0]).getRecords().get(trackerTemp[1]);// 获取当前用户的最后一次签到
                    String lastSignPoiName = userlastSignRecord.getPoiName();
                    boolean haveCurPoi = false;
                    int index = 0;
                    for (index = 0; index < pointList.size(); index++) {
                        if (pointList.get(index).getPoiName().equals(lastSignPoiName)) {
                            haveCurPoi = true;
                            break;
                        }
                    }
                    if (haveCurPoi) {
                        signState.poiName = pointList.get(index).getPoiName();
                        signState.poiAddress = pointList.get(index).getAddress();
                        signState.latitude = pointList.get(index).getLatitude();
                        signState.longitude = pointList.get(index).getLongitude();
                        signSetupView.setPoiNameTextView(signState.poiName);
                        signSetupView.setPoiAddressTextView(signState.poiAddress);
                        selectPoint(index);
                        poiListView.setSelection(index);
                        choosePoiButton.setEnabled(true);
                        return;
                    }
                } catch (Exception e) {
                }
                // Stage three: the POI matching selectedLocation, or index 0. signState is filled
                // only when it has no POI name yet, so an earlier choice survives a refresh, but
                // the list highlight and selectedLocation still move to this index.
                int index = findSelectedPointIndex(pointList);
                PointInfo pt = pointList.get(index);
                try {
                    if ((signState.poiName == null || signState.poiName.equals(""))) {
                        signState.poiName = pt.getPoiName();
                        signState.poiAddress = pt.getAddress();
                        signState.latitude = pt.getLatitude();
                        signState.longitude = pt.getLongitude();
                        signSetupView.setPoiNameTextView(signState.poiName);
                        signSetupView.setPoiAddressTextView(signState.poiAddress);
                    }
                } catch (Exception ignored) {
                }
                selectPoint(index);
                poiListView.setSelection(index);
                choosePoiButton.setEnabled(true);
            } else {
                // An empty list leaves the chooser button disabled and shows the not-found tip
                // without a spinner.
                NAttendanceManageActivity.this.setListState(View.VISIBLE, View.GONE, View.GONE, StringResolver.resolve(R.string.meiyouzhaodaoweizhi), View.VISIBLE, false);
            }
        }

        @Override
        public void onLocationStatus(String locationStatus) {

        }

        @Override
        public void onLocationFailed() {
            // Only a failure without network stops locating and asks the user. The retry button
            // restarts the service, and cancel leaves it stopped. With network, the failure is
            // ignored here.
            if (!NetworkUtil.isNetworkConnected(baseContext)) {
                locationService.stop();
                ConfirmDialog.create(NAttendanceManageActivity.this)
                        .setButtons(StringResolver.resolve(R.string.dingweishibai),
                                StringResolver.resolve(R.string.dangqianwangluobukeyong_qingjian),
                                StringResolver.resolve(R.string.quxiao), new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                }, StringResolver.resolve(R.string.zhongshi), new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        locationService.start();
                                    }
                                });
            }
        }
    }

    private void loadPoiData() {
        // Any queued refresh is removed before posting, so repeated map reloads leave one
        // self-rescheduling chain instead of several.
        uiHandler.removeCallbacks(locationRefreshTask);
        uiHandler.post(locationRefreshTask);
        attendanceModel.fetchServerTime(syncCallback);
    }

    /**
     * Runs on uiHandler. It restarts locating, puts the POI panel back in its loading state and
     * clears both positions, so no earlier POI can be signed with while the new location and list
     * load.
     */
    private final Runnable locationRefreshTask = new Runnable() {
        @Override
        public void run() {
            locationService.start();
            NAttendanceManageActivity.this.setListState(View.VISIBLE, View.GONE, View.VISIBLE, "", View.GONE, false);
            choosePoiButton.setEnabled(false);
            selectedLocation = null;
            lastLocation = null;
            // Reschedules itself on uiHandler 60 s later, so the location and POI list refresh
            // every minute. Every run goes through uiHandler. The uptimeMillis base is required
            // because Handler.postAtTime measures against that clock.
            final long nextRefresh = SystemClock.uptimeMillis() + 60000L;
            uiHandler.postAtTime(this, nextRefresh);
        }
    };
    /**
     * Server time sync. On success it stores the server time together with the elapsedRealtime at
     * which it arrived, which getServerTimeMillis extends.
     */
    private JsonResponseHandler<HttpResponse<Long>> syncCallback = new JsonResponseHandler() {
        @Override
        public void onSuccess(Object result, String caller) {
            handleSuccess((HttpResponse) result, caller);
        }

        public void handleSuccess(HttpResponse<Long> response, String caller) {
            serverTime = response.getData().longValue();
            serverTimeElapsed = SystemClock.elapsedRealtime();
            // View changes are posted to uiHandler so they run on the main thread. Showing the
            // time also enables the sign button, which openPoiChooser allows only once
            // serverTimeElapsed is set.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    signSetupView.setSignSetupTimeView(serverTime);
                    signSetupView.setSignSetupTimeViewVisiblity(View.VISIBLE);
                    signSetupView.setSignSetupButtonEnable(true);
                }
            });
        }

        @Override
        protected void onFailure(int code, boolean isReqFailure, String errorMsg) {
            // While the activity is not finishing, a failed sync is requested again at once, and
            // the sign button stays disabled until a sync succeeds.
            if (!isFinishing()) {
                attendanceModel.fetchServerTime(syncCallback);
                signSetupView.setSignSetupButtonEnable(false);
            }
        }
    };

    @Override
    public <T> void sendUiMessage(T msg) {
        // Callers must pass an android.os.Message; any other type fails the cast.
        uiHandler.sendMessage((Message) msg);
    }

    @Override
    public void openPoiPicker() {
        hideKeyboard();
        openPoiChooser();
    }

    private void hideKeyboard() {
        try {
            // peekDecorView returns null before the window has a decor view, in which case there
            // is nothing to hide; any exception is swallowed.
            View v = getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onSignClick() {
        // Nothing happens until a POI has been selected. The sign button is disabled during the
        // checks and re-enabled on every early stop, so it stays off only once a sign has been
        // submitted.
        if (selectedLocation != null) {
            signSetupView.setSignSetupButtonEnable(false);
            if (signEntity != null) {
                String mode = signEntity.getPhotoRequirement();
                if (mode != null && !"1".equals(mode)) {
                    // Mode "2" needs a photo for every sign. Mode "3" needs one only for a late
                    // on-duty sign (record 0's need time already past) or an early off-duty sign
                    // (record 1's need time still ahead), and only when the class has more than
                    // one record. Example: off-duty, need time "18:00", server 17:30 and no photo
                    // opens the photo dialog.
                    if (!photoTaken && "2".equals(mode)) {
                        showRetryDialog(R.string.paizhaoyaoqiu, R.string.cikaoqinxuyaopaizhao, R.string.quxiao, R.string.paizhao);
                        signSetupView.setSignSetupButtonEnable(true);
                        return;
                    } else if ("3".equals(mode)) {
                                /*获取上下班时间*/
                        List<SignEntity.SignRecord> signRecords = signEntity.getSignDays()
                                .get(cardPager.getCurrentItem()).getRecords();
                        if (photoTaken || signSetupView.getCurrentType() != 10) {
                            if (photoTaken || signSetupView.getCurrentType() != 11) {
                            } else if (signRecords.size() > 1 &&
                                    parseTimeToMillis(signRecords.get(1).getNeedSignTime()) > getServerTimeMillis()) {
                                showRetryDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                                signSetupView.setSignSetupButtonEnable(true);
                                return;
                            }
                        } else if (signRecords.size() > 1 &&
                                parseTimeToMillis(signRecords.get(0).getNeedSignTime()) < getServerTimeMillis()) {
                            showRetryDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                            signSetupView.setSignSetupButtonEnable(true);
                            return;
                        }
                    }
                }
            }
            // A sign time already present on the on-duty or off-duty record means this sign would
            // overwrite it, so the user must confirm first. This step requires the current class
            // to have at least two records.
            Boolean isCovered = false;
            List<SignEntity.SignRecord> signRecords = signEntity.getSignDays()
                    .get(cardPager.getCurrentItem()).getRecords();
            if (signSetupView.getCurrentType() == 10) {
                String time = signRecords.get(0).getSignTime();
                if (time != null && !time.equals("")) {
                    //此班次已存在签到记录
                    isCovered = true;
                }
            } else {
                String time = signRecords.get(1).getSignTime();
                if (time != null && !time.equals("")) {
                    //此班次已存在签到记录
                    isCovered = true;
                }
            }
            if (isCovered) {
                if (signSetupView.getCurrentType() == 10) {
                    showConfirmDialog(R.string.chongxinqiandao, R.string.shifoufugaiyiyouqiandaojilu);
                    signSetupView.setSignSetupButtonEnable(true);
                } else {
                    showConfirmDialog(R.string.chongxinqiantui, R.string.shifoufugaiyiyouqiantuijilu);
                    signSetupView.setSignSetupButtonEnable(true);
                }
            } else {
                // Signing also needs a connected ConnectionManager and at least one location since
                // the last resume; otherwise the no-network dialog is shown.
                if (connectionManager != null && connectionManager.isConnected() && locationFound) {
                    doSignAction();
                } else {
                    showNoNetworkDialog();
                    signSetupView.setSignSetupButtonEnable(true);
                }
            }
        }
    }

    /**
     * Overwrite dialog built from a two-button layout. Confirm checks the connection and
     * locationFound again before signing, and every button path dismisses the dialog.
     */
    private void showConfirmDialog(int titleId, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NAttendanceManageActivity.this);
        View view = View.inflate(getApplicationContext(), R.layout.single_messsage_title_with_two_button, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        String title = StringResolver.resolve(titleId);
        String msg = StringResolver.resolve(msgId);
        String btn1Text = getString(R.string.queren);
        String btn2Text = getString(R.string.quxiao);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        TextView msgView = (TextView) view.findViewById(R.id.message);
        msgView.setText(msg);
        Button btn1View = (Button) view.findViewById(R.id.confirm);
        btn1View.setText(btn1Text);
        Button btn2View = (Button) view.findViewById(R.id.cancel);
        btn2View.setText(btn2Text);


        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (connectionManager != null && connectionManager.isConnected() && locationFound) {
                    doSignAction();
                    if (dialog != null)
                        dialog.dismiss();
                } else {
                    showNoNetworkDialog();
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) dialog);
        }
    }

    /**
     * Photo-required dialog. The third argument labels the cancel button and the fourth labels the
     * confirm button, which opens the camera. Callers re-enable the sign button themselves, since
     * this dialog does not.
     */
    private void showRetryDialog(int titleId, int msgId, int btn2Idx, int btn1Idx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NAttendanceManageActivity.this);
        View view = View.inflate(getApplicationContext(), R.layout.single_messsage_title_with_two_button, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        String title = StringResolver.resolve(titleId);
        String msg = StringResolver.resolve(msgId);
        String btn1Text = StringResolver.resolve(btn2Idx);
        String btn2Text = getString(btn1Idx);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        TextView msgView = (TextView) view.findViewById(R.id.message);
        msgView.setText(msg);
        Button btn1View = (Button) view.findViewById(R.id.confirm);
        btn1View.setText(btn2Text);
        Button btn2View = (Button) view.findViewById(R.id.cancel);
        btn2View.setText(btn1Text);


        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //photo
                openCamera();
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) dialog);
        }
    }

    @Override
    public void onTakePhotoRequested() {
        openCamera();
    }

    public void resetSignPanel() {
        // Clears the panel and photoTaken together, so the photo rules apply again to the next
        // sign.
        if (signSetupView != null) {
            signSetupView.reset();
            photoTaken = false;
        }
    }

    public void doSignAction() {
        String progressTitle;
        String progressMsg;
        // Panel type 10 gets the on-duty progress text and any other type the off-duty text.
        // showProgress comes before submitSign because onSignSuccess and onSignFailed dismiss the
        // progress.
        if (signSetupView.getCurrentType() == 10) {
            progressTitle = StringResolver.resolve(R.string.wenxintishi);
            progressMsg = StringResolver.resolve(R.string.zhengzaiqiandao);
        } else {
            progressTitle = StringResolver.resolve(R.string.wenxintishi);
            progressMsg = StringResolver.resolve(R.string.zhengzaiqiantui);
        }
        showProgress(progressTitle, progressMsg);
        submitSign();
    }

    public boolean isNetworkConnected() {
        return ConnectionManager.getInstance(context).isConnected();
    }

    private void submitSign() {
        SignRequest signRequest = buildSignRequest();
        presenter.submitSign(signRequest);
        // The map screenshot path is set after the request goes to the presenter; the path is
        // built under the edition's storage root.
        String screenshotPath = getScreenshotPath();
        mapHolder.setScreenshotPath(screenshotPath);
    }

    private String getScreenshotPath() {
        String customPath = AppEditionChecker.getStoragePath();
        return ScreenUtils.buildPath(customPath, "attendance/screenshot");
    }

    private SignRequest buildSignRequest() {
        SignRequest signRequest = new SignRequest();

        // Panel type 10 becomes sign type "0", and anything else becomes "1".
        if (signSetupView.getCurrentType() == 10) {
            signRequest.setSignType("0");
        } else {
            signRequest.setSignType("1");
        }
        Location location = getCurrentLocation();

        // With no position at all (no chosen POI and no last location), the POI names,
        // coordinates, location type, distance and range flag are left unset.
        if (location != null) {
            signRequest.setPoiName(signState.poiName);
            signRequest.setPoiAddress(signState.poiAddress);

            // Location type and source always get the same code: "cell" gives "1", "gps" gives
            // "0", and any other or null type gives "2".
            String locType = location.getLocationType();
            if ("cell".equals(locType)) {
                signRequest.setLocationType("1");//网络定位
                signRequest.setLocationSource("1");
            } else if ("gps".equals(locType)) {
                signRequest.setLocationType("0");//GPS定位
                signRequest.setLocationSource("0");
            } else {
                signRequest.setLocationType("2");//其他定位类型
                signRequest.setLocationSource("2");
            }


            //计算当前坐标是否在围栏范围内
            try {
                // Coordinates come from signState, the confirmed POI, not from location. They are
                // converted for upload, and the converted pair is also used for the fence check.
                double[] wgs = CoordinateConverter.toUploadCoordinate(signState.latitude, signState.longitude);
                double realLatitude = wgs[0];
                double realLongitude = wgs[1];
                signRequest.setLatitude(realLatitude);
                signRequest.setLongitude(realLongitude);
                int workDistance = Integer.parseInt(signEntity.getWorkDistance());
                List<SignEntity.SignLocation> signLocations = signEntity.getSignLocations();
                if (signLocations != null && signLocations.size() > 0) {
                    // height keeps the smallest fence distance so far, starting at -1; a blank
                    // coordinate copies the current minimum, so it never changes it. Example:
                    // fences at 300, 120 and 800 give 120, which is in range ("0") with
                    // workDistance 200 and out of range ("1") with 100. With no sign locations,
                    // the distance is -1 and the sign counts as in range.
                    int height = -1, distance;
                    for (SignEntity.SignLocation location1 : signLocations) {
                        String loc = location1.getCoordinate();
                        if (loc != null && !loc.equals("")) {
                            String fLoc[] = loc.split(",");
                            distance = DistanceUtils.calcDistance(Double.parseDouble(fLoc[0]), Double.parseDouble(fLoc[1]), realLongitude, realLatitude, DistanceUtils.CoordType.WGS84);
                        } else {
                            distance = height;
                        }
                        if (height < 0) {
                            height = distance;
                        } else {
                            if (distance <= height) {
                                height = distance;
                            }
                        }
                    }
                    signRequest.setDistance(height);
                    if (height > workDistance) {
                        signRequest.setOutOfRange("1");//超出班次工作范围
                    } else {
                        signRequest.setOutOfRange("0");//未超出班次工作范围
                    }
                } else {
                    signRequest.setDistance(-1);
                    signRequest.setOutOfRange("0");//未超出班次工作范围
                }
            } catch (Exception e) {
                // Any exception here, such as a non-numeric work distance or a malformed
                // coordinate, marks the sign out of range with distance -1; coordinates set before
                // the exception stay in the request.
                signRequest.setOutOfRange("1");//超出班次工作范围
                signRequest.setDistance(-1);
            }
        }

        // The sign time is the server-corrected time, not the device clock.
        signRequest.setSignTime(getServerTimeMillis());
        // The photo is attached only when photoTaken is set; its name is the part of the stored
        // path after the last slash.
        if (photoTaken) {
            signRequest.setPhotoPath(getSignPhotoPath());
            signRequest.setPhotoName(getFileName(getSignPhotoPath()));
        } else {
            signRequest.setPhotoPath("");
            signRequest.setPhotoName("");
        }
        // The class id comes from the page currently shown, read through the presenter's entity.
        signRequest.setSignClassId(getSignEntity().getSignDays()
                .get(cardPager.getCurrentItem()).getClassId());
        signRequest.setNote(signSetupView.getSignSetupSignNote().getText().toString());
        return signRequest;
    }


    private String getFileName(String path) {
        // Returns the text after the last slash. A path with no slash comes back whole, since
        // lastIndexOf gives -1 and the substring starts at 0.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    //打开相机
    public void openCamera() {
        launchCamera();
    }

    //build "android:switcher:viewId:itemId"
    private static String buildFragmentTag(int viewId, long id) {
        // Matches the tag format that FragmentPagerAdapter gives its pages, so refreshCardFragment
        // can find the live card.
        return "android:switcher:" + viewId + ":" + id;
    }

    private String getSignPhotoPath() {
        String path;
        // Returns the path stored by onActivityResult. A missing image view or a tag that is not a
        // String gives an empty string, as does the empty tag set after a deletion.
        if (signSetupView.getSignSetupSignImage() != null
                && signSetupView.getSignSetupSignImage().getTag(R.id.data) instanceof String) {
            path = (String) signSetupView.getSignSetupSignImage().getTag(R.id.data);
        } else {
            path = "";
        }

        return path;
    }

    private void launchCamera() {
        Intent intent = new Intent();
        String tempPath = AppEditionChecker.getStoragePath();
        // The target path is built again under the storage root on each launch and passed as the
        // imgfilepath extra. Request code 1 sends the result to the photo branch of
        // onActivityResult.
        imagePath = ScreenUtils.buildPath(tempPath, "attendance/camera");
        intent.putExtra("imgfilepath", imagePath);
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, 1);
    }

    private int findSelectedPointIndex(ArrayList<PointInfo> pois) {
        // Returns the first POI that selectedLocation matches, or 0; the only caller passes a
        // non-empty list.
        if (selectedLocation != null) {
            for (int i = 0; i < pois.size(); i++) {
                PointInfo poi = pois.get(i);
                if (selectedLocation.matches(poi)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void selectPoint(int position) {
        if (poiAdapter != null) {
            // Highlights the row, then turns the POI into selectedLocation, which onSignClick
            // requires before signing. The E6 fields are the coordinates scaled by 1e5 and
            // truncated toward zero; for example, 31.234567 gives 3123456.
            poiAdapter.setSelected(position);
            poiAdapter.notifyDataSetChanged();
            PointInfo pointInfo = poiAdapter.getPointInfo(position);
            if (pointInfo != null) {
                selectedLocation = new Location();
                selectedLocation.setLocationType(pointInfo.getLocationType());
                selectedLocation.setLatitude(pointInfo.getLatitude());
                selectedLocation.setLongitude(pointInfo.getLongitude());
                selectedLocation.setPoiName(pointInfo.getPoiName());
                selectedLocation.setAddress(pointInfo.getAddress());
                selectedLocation.setLongitudeE6((int) (pointInfo.getLongitude() * 1e5));
                selectedLocation.setLatitudeE6((int) (pointInfo.getLatitude() * 1e5));
            }
        }

        // Message 10001 with the matching pointList entry goes to uiHandler even when there is no
        // adapter, so position must be valid in pointList.
        Message msg = uiHandler.obtainMessage();
        msg.what = 10001;
        msg.obj = pointList.get(position);
        msg.sendToTarget();
    }


    public static long parseTimeToMillis(String time) {
        long tempTime = 0;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        // Combines today's date from the device calendar with the given "HH:mm" and seconds :00,
        // then parses in the default time zone. Example: "09:30" gives today at 09:30:00 local
        // time. A string that fails to parse, including null, returns 0, which callers'
        // comparisons treat as a time already past.
        String realTime = year + "-" + month + "-" + day + " " + time + ":00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            tempTime = sdf.parse(realTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempTime;
    }

    public static String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        // Formats a millisecond timestamp as 24-hour "HH:mm" in the default time zone, the same
        // shape of time that parseTimeToMillis reads.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


}
