/*
 * Drives the attendance sign-in and sign-out screen. It loads the day's attendance data through
 * AttendancePresenter2 and shows one card per class (or a single flexible card) in a ViewPager,
 * and it slides in a sign panel holding a map, the chosen place, a photo and a note. A
 * LocationTracker reports fixes to LocationCallback, which redraws the map against the configured
 * sign points, reverse-geocodes the fix and fills a nearby-POI list; a 60-second runnable restarts
 * location once the map has loaded. Server time is fetched and then advanced with the
 * elapsed-realtime clock to stamp requests. Signing runs permission check, optional visit dialog,
 * photo and overwrite checks, then builds a SignRequest for the presenter, with fields such as
 * signDayInfo, selectedLocation, hasPhoto, hasLocated and actionInProgress carrying state between
 * these steps.
 */
package com.talnodex.location.page.newattendance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.adapter.PoiListAdapter;
import com.talnodex.camera.CameraActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.location.AttendanceView;
import com.talnodex.location.LocationServiceChecker;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.location.attendance.model.AttendanceDataModel;
import com.talnodex.location.attendance.view.AttendanceRemindActivity;
import com.talnodex.location.entity.Location;
import com.talnodex.location.listener.adapter.LocationListenerAdapter;
import com.talnodex.location.page.newattendance.data.entity.SignRequest;
import com.talnodex.location.page.newattendance.presenter.AttendancePresenter2;
import com.talnodex.location.page.newattendance.view.AttendanceActivityCallback;
import com.talnodex.location.page.newattendance.view.AttendanceCardCallback;
import com.talnodex.location.page.newattendance.view.AttendanceCardView;
import com.talnodex.location.page.newattendance.view.AttendanceRemind4FlexActivity;
import com.talnodex.location.page.newattendance.view.NAttendanceCardFragment;
import com.talnodex.location.page.newattendance.view.NFlexibleAttendanceCardFragment;
import com.talnodex.location.page.newattendance.view.SignCardView;
import com.talnodex.location.page.newattendance.widget.SignSetupView;
import com.talnodex.location.tracker.LocationTracker;
import com.talnodex.log.AppLogger;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MapListener;
import com.talnodex.map.model.GeoPoint;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.map.page.location.CommonLocationActivity;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.report.util.MarkerIconFactory;
import com.talnodex.splash.SplashActivity;
import com.talnodex.storage.DbHandler;
import com.talnodex.template.Config;
import com.talnodex.template.ExternalStorage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.GeoUtils;
import com.talnodex.util.LoadingHelper;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.sosgps.soslocation.CoordinateConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NAttendanceManageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AttendanceView, AttendanceActivityCallback, AttendanceCardCallback, DbHandler.SpeechCallback {
    /**
     * Request code for the location picker opened by onChoosePoi; onActivityResult turns its
     * result into a manually chosen place and marker.
     */
    private static final int LOCATION_FOR_SIGN = 16;
    /**
     * Period of refreshRunnable in milliseconds, so while the loop runs location is restarted
     * every 60 seconds.
     */
    private static final int REFRESH_PERIOD = 60000;
  /**
   * Request code used by launchCamera; its result stores the captured image path on the sign image
   * view.
   */
  private static final int REQUEST_CODE_CAMERA_ADD = 1;
  /**
   * Request code whose result clears the stored photo when the returned index array is non-empty.
   */
  private static final int REQUEST_CODE_CAMERA_DELETE = 2;
  private static final String TAG = "attendance";
    /**
     * A color resource id, not a color value; it is passed to MarkerIconFactory for the label on
     * the nearest sign-point marker.
     */
    private static final int WHITE = R.color.white;
    /**
     * Map-type icons drawn above mapChangeText; initView gives each one bounds because
     * setCompoundDrawables draws with the bounds already set on the drawable.
     */
    private Drawable baiduIcon;
    private LinearLayout barLayout;
    /**
     * Bobbing animation built in initData; refreshMap cancels it and sets it to null on its first
     * run, so this class never starts it again afterwards.
     */
    private TranslateAnimation loadingAnimation;
    /**
     * Radius in meters used to keep a manual place, to bound the POI search and handed to the
     * location picker. It starts at 200; cacheSignDayInfo sets 500 when the day has no sign
     * points, or the day's sign range when that exceeds 10.
     */
    public int locationThreshold = 200;
    private Drawable gaodeIcon;
    private Drawable googleIcon;
    /**
     * The presenter holds the day data that getSignDayInfo reads; the signDayInfo field below is
     * this activity's copy of it.
     */
    private AttendancePresenter2 attendancePresenter;

    private TextView topRightText;
    private TextView cardLoadingTip;
    private Button choosePoiButton;
    private TextView currentDateView;
    private PopupWindow menuPopup;
    private TabLayout jobTabLayout;
    private LinearLayout loadRestLayout;
    private LinearLayout poiProgressLayout;
    private ListView poiListView;
    private ProgressBar poiProgress;
    private RelativeLayout poiChooseLayout;
    private RelativeLayout titleLayout;
    private TextView poiListTip;
    private SignSetupView signSetupView;
    private TextView signTv;
    private TextView tipTv;
    private TextView flexibleDurationView;
    private FrameLayout mapContainer;
    private FrameLayout mapLocBg;
    private TextView mapChangeText;
    private TextView topRightButton;
    /**
     * Created on first need and then reused; showNoNetworkDialog only re-shows it when it is not
     * already added.
     */
    private CustomDialogFragment noNetworkDialog;
    /**
     * Built once by showSignTypeDialog together with signTv and tipTv, which later calls reuse.
     */
    private Dialog signDialog;
    private FragmentPagerAdapter cardPagerAdapter;
    private ConnectionManager connectionManager;
    private LinearLayout tabBar;
    private TextView workOrRestView;
    private TextView classInfoNameView;
    private ViewPager cardPager;
    /**
     * True until showSignDayTabs or showFlexibleCards first builds a pager adapter; after that
     * both only refresh the existing card fragments.
     */
    private boolean firstLoad = true;
    /**
     * Last fix accepted by LocationCallback; used for the map, the reverse geocode and the city
     * prefix in selectPoi.
     */
    private Location currentLocation;
    /**
     * The place that will be signed; getActiveLocation prefers it over currentLocation, and
     * onSignClick does nothing while it is null.
     */
    private Location selectedLocation;


    /**
     * Day data cached by cacheSignDayInfo and refreshed from the presenter in refreshMap;
     * hasSignedRecord, trySign and buildSignRequest read it without a null check, so they run only
     * after data has arrived.
     */
    private SignAttendanceInfo signDayInfo;

    private AttendanceDataModel attendanceModel;

  /**
   * Set by showSignPanel so a second open is ignored; cleared when the panel finishes sliding out
   * or when the no-network dialog's button is pressed.
   */
  private boolean actionInProgress = false;
  /**
   * Set by the camera result and cleared by delete or resetSignSetup; it decides the
   * photo-required dialogs and whether the request carries an image.
   */
  boolean hasPhoto = false;
  /**
   * Becomes true after the first accepted fix; onSignClick and the re-sign dialog only upload once
   * it is set.
   */
  boolean hasLocated = false;
  /**
   * True after a manual pick from the picker; LocationCallback then ignores fixes within
   * locationThreshold of currentLocation so the pick is kept.
   */
  boolean keepSelectedLocation = false;
  /**
   * Set in onPause and cleared in onResume; fixes arriving while it is true are dropped by
   * LocationCallback.
   */
  boolean inBackground = false;
    private LocationTracker locationTracker;
  private MapController mapController;
    /**
     * Marker for the manual pick, in the current map's coordinate system; onMapSelected converts
     * it when the map type changes.
     */
    private GeoPoint selectedMapPoint;
    /**
     * Marker for the nearest configured sign point; refreshMap only assigns it when a map type
     * matches, so otherwise it keeps its earlier value.
     */
    private GeoPoint nearestMapPoint;
    /**
     * Map type the controller was built for; compared with the user's type after the picker
     * returns to decide whether to rebuild.
     */
    private String currentMapType;
    /**
     * Reused marker list; refreshMap clears and refills it on each call.
     */
    private List<GeoPoint> mapPoints = new ArrayList<>();
    /**
     * Camera output path, written by launchCamera and saved in onSaveInstanceState.
     */
    private String imagePath;
    private PoiListAdapter poiAdapter;
    /**
     * True once refreshMap has drawn with day data present; showMessage uses a false value to
     * redraw after data arrives.
     */
    private boolean locationResolved;
    /**
     * Raw "longitude,latitude" string of the nearest sign point (index 0 is parsed as longitude),
     * passed to the location picker.
     */
    private String nearestPoiLocation;

    /**
     * Tab to open after the first card load, taken from the widget intent; -1 means none, and
     * showSignDayTabs resets it after use.
     */
    private int pendingTabIndex = -1; // 待定的页签索引
    /**
     * Kept so showSignDayTabs can remove the previous listener before adding a new one, avoiding
     * stacked listeners.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Launch source from the intent; the widget value changes onCreate's login check and makes
     * finishPage reopen the main screen.
     */
    private CharSequence flagFrom;
    /**
     * Elapsed-realtime reading taken when serverTime arrived; the pair lets currentServerTime move
     * forward without the device wall clock.
     */
    private long syncElapsedBase;
    private long serverTime;
    /**
     * Assigned in initView; initData and initMap use it, so they depend on initView having set it.
     */
    private Context context;



  /**
   * Each run restarts location, puts the POI panel back into its loading state and disables the
   * choose button, then schedules itself again REFRESH_PERIOD later, so it repeats until its
   * callbacks are removed; startRefreshing removes any pending copy first to keep a single chain.
   */
  private final Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      locationTracker.startLocation(); // 重新定位
      setPoiPanelState(View.VISIBLE, View.GONE, View.VISIBLE, "", View.GONE, false); // 重置panel到初始状态
      choosePoiButton.setEnabled(false);
      // postAtTime works on the uptimeMillis clock: at uptime 5000 the next run is due at 65000.
      long t = SystemClock.uptimeMillis() + REFRESH_PERIOD;
      uiHandler.postAtTime(refreshRunnable, t);
    }
  };

    /**
     * Receives the server time requested by startRefreshing; the sign button is only enabled once
     * a time has been stored.
     */
    private JsonResponseHandler<HttpResponse<Long>> syncCallback = new JsonResponseHandler<HttpResponse<Long>>() {
        @Override
        protected void onFailure(int statusCode, boolean responseAsString, String errorMessage) {
            // On failure the same request is sent again at once with this callback for as long as
            // the activity is not finishing, keeping the sign button disabled because no server
            // time is known.
            if (!NAttendanceManageActivity.this.isFinishing()) {
                attendanceModel.requestServerTime(syncCallback);
                signSetupView.setSignSetupButtonEnable(false);
            }
        }

        @Override
        public void onSuccess(HttpResponse<Long> response, String message) {
            // Stores the server time together with the elapsed-realtime instant it arrived, the
            // pair that currentServerTime extrapolates from.
            serverTime = response.getData();
            syncElapsedBase = SystemClock.elapsedRealtime();
            // View updates are posted to uiHandler so they run on the thread that handler belongs
            // to.
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    signSetupView.setSignSetupTimeView(serverTime);
                    signSetupView.setSignSetupTimeViewVisiblity(View.VISIBLE);
                    signSetupView.setSignSetupButtonEnable(true);
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "NAttendanceManageActivity--onCreate");
        // When launched from the desktop widget, a missing login sends the user to the splash
        // screen and finishes this page; otherwise the widget's tab index is kept for the first
        // card load.
        flagFrom= getIntent().getStringExtra("PARAM_FLAG_FROM");
        if (TextUtils.equals("param_flag_widget", flagFrom)) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                Intent splashIntent = new Intent(this, SplashActivity.class);
                startActivity(splashIntent);
                finish();
            } else {
                Intent intent = getIntent();
                pendingTabIndex = intent.getIntExtra("tab_position", -1);
            }
        }
        connectionManager = ConnectionManager.getInstance(this);
        // initMap creates mapController and the LocationTracker and reads mapChangeText, the icons
        // and context, all of which initView assigns.
        initMap();

    // The map view is attached before the controller's onCreate receives the saved state.
    if (mapController != null) {
      mapContainer.addView(mapController.getMapView());
      mapController.onCreate(savedInstanceState);
    }

        // Clears cached day data so nothing from before is used until the presenter reloads it.
        signDayInfo = null;
        attendancePresenter.loadAttendanceData();
        LoadingHelper.attach(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG, "新版本考勤--进入考勤页面");
        if (mapController != null) {
            mapController.onResume();
        }

        // Clearing the flag lets LocationCallback accept fixes again.
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.info(TAG, "新版本考勤--退出考勤页面");
        if (mapController != null) {
            mapController.onPause();
        }
        // From here on LocationCallback drops fixes; the sign widgets are refreshed when leaving
        // the page.
        inBackground = true;
        DesktopWidgetManager.refreshWidgets(WidgetType.SIGN_MANAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "NAttendanceManageActivity--onDestroy");
        if (connectionManager != null) {
            connectionManager.release();
        }

        releaseMaps();
        // signDayInfo is cleared only when neither the POI panel nor the sign panel is attached to
        // a parent.
        if (poiChooseLayout.getParent() == null && signSetupView.getParent() == null) {
            signDayInfo = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map controller's state is saved with the camera path and the selected place;
        // onRestoreInstanceState reads back only the place.
        mapController.onSaveInstanceState(outState);
        outState.putString("PARAM_IMAGE_PATH", imagePath);
        outState.putParcelable("PARAM_SELECTED_LOCATION", selectedLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedLocation = savedInstanceState.getParcelable("PARAM_SELECTED_LOCATION");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOCATION_FOR_SIGN:
                if (data != null) {
                    com.talnodex.location.entity.Location location = data.getParcelableExtra("key_location");
                    if (location != null) {
                        // Set before the place is applied so later fixes within locationThreshold
                        // of currentLocation do not overwrite the manual pick.
                        keepSelectedLocation = true;
                        setSelectedLocation(location, true);

                        signSetupView.setPoiNameTextView(location.getPoiName());
                        signSetupView.setPoiAddressTextView(location.getAddress());
                        // The pick gets its own marker; refreshMap adds it only when it lies
                        // farther from the current fix than the sign range.
                        selectedMapPoint = CommonLocationActivity.toGeoPoint(location);
                        selectedMapPoint.setIcon(R.drawable.adjust_location);

                        // The picker may have changed the map type; a changed type rebuilds the
                        // whole map, otherwise the markers are redrawn at the current fix.
                        if (!UserInfo.getUserInfo().getMapType().equals(currentMapType)) {
                            rebuildMap();
                        } else if (currentLocation != null) {
                            refreshMap(currentLocation);
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAMERA_ADD:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String imgFilePath = bundle.getString("imgfilepath");
                    AppLogger.info(TAG, "onCameraResult add imgfilepath = " + imgFilePath);
                    // The path is kept as a tag on the image view; getSignImagePath reads it back
                    // when building the request.
                    signSetupView.getSignSetupSignImage().setTag(R.id.data, imgFilePath);
                    ImageLoader.with(this).load("file:///" + imgFilePath).placeholder(R.drawable.defaultimg)
                            .into(signSetupView.getSignSetupSignImage());
                    hasPhoto = true;
                    // handleCapturedImage runs only when external storage is reported available.
                    if (ExternalStorage.isAvailable()) {
                        DisplayUtil.handleCapturedImage(imgFilePath);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA_DELETE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    int[] index = bundle.getIntArray("index");
                    String[] imgfilepath = bundle.getStringArray("path");
                    AppLogger.error(TAG, "onCameraResult delete imgfilepath = " + Arrays.toString(imgfilepath));
                    // Any non-empty index array clears the photo, since this view holds a single
                    // image.
                    if (null != index && index.length > 0) {
                        signSetupView.getSignSetupSignImage().setTag(R.id.data, "");
                        signSetupView.getSignSetupSignImage().setImageResource(R.drawable.attendance_photo);
                        hasPhoto = false;
                    }
                }
                break;
            // Request code 333 reloads the attendance data.
            case 333: // 重新获取考勤数据
                attendancePresenter.loadAttendanceData();
                break;
            default:
                break;
        }
        // The superclass is called after this activity's own handling so fragments still receive
        // their results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Extrapolates from the last sync: serverTime 1,000,000 synced at elapsed 5,000 and read at
     * elapsed 65,000 gives 1,060,000. Before any sync both fields are 0, so the result is the raw
     * elapsed time.
     */
    public long currentServerTime() {
        return serverTime + (SystemClock.elapsedRealtime() - syncElapsedBase);
    }

    /**
     * Sets the POI panel's five visibilities and tip text at once; refreshRunnable's call shows
     * the progress layout and spinner and hides the list and tip, while a successful POI query
     * does the reverse.
     */
    private void setPoiPanelState(int progressVisibility, int listVisibility, int loadingVisibility, String loadingText,
                                  int tipVisibility, boolean clickable) {
        poiProgressLayout.setVisibility(progressVisibility);
        poiListView.setVisibility(listVisibility);
        poiProgress.setVisibility(loadingVisibility);
        poiListTip.setText(loadingText);
        poiListTip.setVisibility(tipVisibility);
        poiListTip.setClickable(clickable);
    }

    /**
     * Tears down the map controller and stops the location tracker; called from onDestroy.
     */
    private void releaseMaps() {
      if (mapController != null) {
        mapController.onDestroy();
      }

      if (locationTracker != null) {
        locationTracker.destroy();
      }
    }

    /**
     * The manual or geocoded place wins over the raw fix; used by onChoosePoi and
     * buildSignRequest.
     */
    private Location getActiveLocation() {
        Location location;
        if (selectedLocation != null) {
            location = selectedLocation;
        } else {
            location = currentLocation;
        }
        return location;
    }

    /**
     * Density is the display's logical density. At a density of 2, 15 dip becomes 30 px.
     */
    public int dipToPx(Context context, int dipValue) {
        // Math.round rounds half up, so density 1.5 with 15 dip gives 22.5 and returns 23.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dipValue * density);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A pending reset forces the map type back to the Gaode value before anything reads it;
        // initMap repeats the same check.
        if (PreferenceUtil.needResetMapType()) {
            PreferenceUtil.setNeedResetMapType(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        // Moves a view up 30 px and back every 500 ms, reversing direction, repeated practically
        // without end.
        loadingAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -30.0F);
        loadingAnimation.setDuration(500L);
        loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingAnimation.setRepeatMode(Animation.REVERSE);

        // The data model is created with the context field, which initView assigns, and reports
        // back to this activity as its callback.
        attendanceModel = new AttendanceDataModel(context);
        attendanceModel.setCallback(this);

        attendancePresenter = new AttendancePresenter2(this);
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_newattendance_layout);
        context = this;
        topRightText = (TextView) this.findViewById(R.id.top_right_text);

        TextView tvAttendanceTitle = (TextView) this.findViewById(R.id.top_left_text);
        tvAttendanceTitle.setOnClickListener(this);
        // Same view as topRightText; it opens the menu popup.
        topRightButton = (TextView) this.findViewById(R.id.top_right_text);
        topRightButton.setOnClickListener(this);
        tabBar = (LinearLayout) this.findViewById(R.id.attend_tab_bar);
        jobTabLayout = (TabLayout) this.findViewById(R.id.attend_job_tablayout);
        currentDateView = (TextView) this.findViewById(R.id.attend_current_date);
        workOrRestView = (TextView) this.findViewById(R.id.attend_work_or_rest);
        flexibleDurationView = (TextView) findViewById(R.id.attend_flexible_work_duration);
        classInfoNameView = (TextView) this.findViewById(R.id.attend_classinfo_name);
        workOrRestView.setVisibility(View.INVISIBLE);
        loadRestLayout = (LinearLayout) this.findViewById(R.id.attend_load_rest_linear);
        titleLayout = (RelativeLayout) this.findViewById(R.id.attend_title);
        cardLoadingTip = (TextView) this.findViewById(R.id.attend_card_loading_tip);
        // Tapping the tip reloads data; it is clickable only after showProgress switches it to its
        // failure text.
        cardLoadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                attendancePresenter.loadAttendanceData();
            }
        });
        cardLoadingTip.setClickable(false);
        cardPager = (ViewPager) this.findViewById(R.id.attend_card_pager);
        // A 15 dip gap separates the card pages.
        cardPager.setPageMargin(dipToPx(context, 15));
        // The TabLayout takes its tabs from the pager's adapter, and the page listener keeps the
        // selected tab in step while swiping.
        jobTabLayout.setupWithViewPager(cardPager);
        cardPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(jobTabLayout));
        // Inflated with tabBar only for layout parameters and not attached there; it is added to
        // attendance_rl below.
        signSetupView = (SignSetupView) LayoutInflater.from(context).inflate(R.layout.view_sign_setup,
                tabBar, false);
        signSetupView.setSignSetupCallback(this);
        // Inflated detached; onBackPressed treats it as open only while its parent is tabBar.
        poiChooseLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_newattendance_poi_choose, tabBar, false);
        choosePoiButton = (Button) poiChooseLayout.findViewById(R.id.signpoi_choose_poi);
        choosePoiButton.setOnClickListener(this);
        poiProgressLayout = (LinearLayout) poiChooseLayout.findViewById(R.id.signpoi_ll_progress);
        poiProgress = (ProgressBar) poiChooseLayout.findViewById(R.id.signpoi_poi_progress);
        poiListTip = (TextView) poiChooseLayout.findViewById(R.id.signpoi_poi_list_tip);
        poiListTip.setOnClickListener(this);
        poiListView = (ListView) poiChooseLayout.findViewById(R.id.signpoi_listview);
        poiListView.setOnItemClickListener(this);

        // The choose button stays disabled until a POI query picks a place.
        choosePoiButton.setEnabled(false);
        choosePoiButton.setOnClickListener(this);
        mapChangeText = (TextView) signSetupView.findViewById(R.id.map_change_text);

        mapChangeText.setOnClickListener(this);
        baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
        gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
        // Bounds are required because setCompoundDrawables draws with the bounds already set.
        baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
        gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
        googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
        googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(), googleIcon.getMinimumHeight());
        mapContainer = (FrameLayout) signSetupView.findViewById(R.id.ll_mapview);
        mapLocBg = (FrameLayout) signSetupView.findViewById(R.id.map_loc_bg);
        TextView backBtn = (TextView) signSetupView.findViewById(R.id.top_left_btn);
        backBtn.setOnClickListener(this);

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.attendance_rl);
        // The sign panel lives inside the main layout but starts hidden; showSignPanel makes it
        // visible and slides it in.
        rl.addView(signSetupView);
        signSetupView.setVisibility(View.GONE);

        barLayout = (LinearLayout) findView(R.id.bar_ll);

    }

    @Override
  @Instrumented
    public void onClick(View view) {
    VdsAgent.onClick(this, view);
        int i = view.getId();
    // Copies the adapter's selected POI into the panel texts; with no adapter, or if reading the
    // point throws, both texts are blanked. The POI panel closes in every case.
    if (i == R.id.signpoi_choose_poi) {
      try {
                if (poiAdapter != null) {
                    String poiName = poiAdapter.getPoint(poiAdapter.getSelectedPosition()).getPoiName();
                    String address = poiAdapter.getPoint(poiAdapter.getSelectedPosition()).getAddress();
                    signSetupView.setPoiNameTextView(poiName);
                    signSetupView.setPoiAddressTextView(address);
                } else {
                    signSetupView.setPoiNameTextView("");
                    signSetupView.setPoiAddressTextView("");
                }

            } catch (Exception e) {
                signSetupView.setPoiNameTextView("");
                signSetupView.setPoiAddressTextView("");
            }

            closePoiPanel();
    } else if (i == R.id.top_left_text) {
            this.onBackPressed();
    } else if (i == R.id.top_right_text) {
            showMenu(topRightButton);
    } else if (i == R.id.map_change_text) {
            MapSelectDialog dialog = new MapSelectDialog();
            DialogFragment fragment = dialog;
      if (fragment instanceof DialogFragment) {
        VdsAgent.showDialogFragment(fragment, getSupportFragmentManager(), "mapselect");
      } else {
        fragment.show(getSupportFragmentManager(), "mapselect");
      }

            dialog.setCancelable(false);
    } else if (i == R.id.top_left_btn) {
            this.onBackPressed();
    } else if (i == R.id.history) {
            // Opens the attendance detail page for the logged-in employee code and closes the
            // menu.
            AttendDetailActivity.start(this, UserInfo.getUserInfo().getEmpCode());
            dismissMenu();
    } else if (i == R.id.plan) {
            Intent intent = new Intent(this, WorkRuleActivity.class);
            startActivity(intent);
            dismissMenu();
    } else if (i == R.id.setting) {
            // Flexible schedules open their own reminder settings page.
            if (!attendancePresenter.isFlexible()) {
                Intent intent = new Intent();
                intent.setClass(this, AttendanceRemindActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, AttendanceRemind4FlexActivity.class);
                startActivity(intent);
            }
            dismissMenu();
        }
    }

    private void showMenu(View anchor) {

        // The menu is inflated anew on each open; the settings row and its divider are hidden when
        // the presenter's day data marks reminder settings as disabled.
        View view = LayoutInflater.from(this).inflate(R.layout.attend_menu, null, false);
        TextView history = (TextView) view.findViewById(R.id.history);
        TextView plan = (TextView) view.findViewById(R.id.plan);
        View divider = view.findViewById(R.id.divider3);
        TextView setting = (TextView) view.findViewById(R.id.setting);
    SignAttendanceInfo record = getSignDayInfo();
    if (record != null && record.isRemindSettingDisabled()) {
            divider.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
        }
        history.setOnClickListener(this);
        plan.setOnClickListener(this);
        setting.setOnClickListener(this);

        showPopup(anchor, view);
    }



    /**
     * A fresh PopupWindow wrapping the content is assigned on every call; a background drawable
     * plus outside-touchable lets a tap outside dismiss it.
     */
    private void showPopup(View anchorView, View contentView) {
        if (menuPopup == null) {
           menuPopup = new PopupWindow(this);
        }
        menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setOutsideTouchable(true);
        PopupWindow popupWindow = menuPopup;
        // Shifts the popup left by 70% of 150 dip: at density 2 that is 300 px, so xoff is -210,
        // and it sits 30 px above the anchor's bottom.
        int xoff = (int) (-0.7 * DisplayUtil.dip2px(this, 150F));
        int yoff = -30;
        if (popupWindow instanceof PopupWindow) {
            VdsAgent.showAsDropDown(popupWindow, anchorView, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
  @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    VdsAgent.onItemClick(this, adapterView, view, i, l);
        // A list tap selects that POI and rebuilds selectedLocation from it.
        selectPoi(i);
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: the POI panel when it is attached to tabBar, then a visible
        // sign panel, and only then the page.
        if (poiChooseLayout.getParent() != null && poiChooseLayout.getParent() == tabBar) {
            closePoiPanel();
        } else if (signSetupView.getVisibility() == View.VISIBLE) {
            hideSignPanel();
        } else {
            finishPage();
        }
    }

    /**
     * Pages opened from the widget reopen the main screen without animation before finishing, so
     * back does not leave the user outside the app.
     */
    private void finishPage() {
        if (TextUtils.equals("param_flag_widget", flagFrom)) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public int getZoneHeight() {
        // The POI panel slides down by this height when it closes.
        return tabBar.getHeight();
    }

    @Override
    public void reloadData() {
        // Hides the cards and shows a loading tip that cannot be tapped while loading.
        cardPager.setVisibility(View.GONE);
        cardLoadingTip.setVisibility(View.VISIBLE);
        cardLoadingTip.setText(StringResolver.getString(R.string.jiazaizhong));
        cardLoadingTip.setClickable(false);
    }

    public void showCardPager() {
        cardPager.setVisibility(View.VISIBLE);
        cardLoadingTip.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Shows the failure tip and makes it tappable so the click listener set in initView can
        // reload.
        cardPager.setVisibility(View.GONE);
        cardLoadingTip.setVisibility(View.VISIBLE);
        cardLoadingTip.setText(StringResolver.getString(R.string.jiazaishibai));
        cardLoadingTip.setClickable(true);
        AppLogger.error(TAG, "get attendance config fail");
    }

    @Override
    public void openSignZone(int signType, int classIndex) {
        // Signing is ignored until day data has been cached, because the following steps read
        // signDayInfo.
        if (signDayInfo != null) {
            requestLocationThenSign(signType, classIndex);
        }
    }

    /**
     * With a visit-linked day, auto visit enabled and startable visits present, the user chooses
     * between plain signing and a visit; an existing record of this type first asks whether to
     * overwrite. Otherwise the sign panel opens directly.
     */
    private void trySign(int signType, int classIndex) {

        List<ScheduleEntity> visits = ScheduleRepository.getStartableSchedules();

        boolean isAutoVisit = PreferenceManager.getInstance().isAutoVisitEnabled();
    // Only startable visits are checked here, for both sign types; showSignTypeDialog later lists
    // endable ones for a sign-out.
    if (signDayInfo.isVisitLinked() && isAutoVisit && !CollectionUtils.isEmpty(visits)) {
            if (hasSignedRecord(signType, classIndex)) { // 已经签到了的情况
        if (signType == 10) {
                    AppLogger.info(TAG, "新版本考勤签到--询问覆盖签到记录");
                } else {
                    AppLogger.info(TAG, "新版本考勤签退--询问覆盖签退记录");
                }
                // The button is re-enabled because the flow now waits on the overwrite dialog.
                signSetupView.setSignSetupButtonEnable(true);
                showOverwriteDialog(signType, classIndex);

            } else {
                showSignTypeDialog(signType, classIndex);
            }
        } else {
            showSignPanel(signType, classIndex);
        }
    }

    private void showSignPanel(int signType, int classIndex) {
    // The guard stops a second tap from opening the panel again while it is already showing or the
    // no-network dialog is up.
    if (actionInProgress)
      return;

        actionInProgress = true;
    // Without network the flag stays set until the no-network dialog's button clears it.
    if (!isNetworkAvailable()) {
      showNoNetworkDialog();
        } else {
            //弹窗以后重新判断是否需要提示拍照
            if (signDayInfo.getPhotoRequirement() != null && !signDayInfo.getPhotoRequirement().equals("1")) {
                signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
                // Records come from the pager's current page, not from classIndex; the day must
                // have at least two records, index 0 for type 10 and 1 otherwise.
                List<SignAttendanceInfo.SignRecord> records = signDayInfo.getDaySignInfos().get(cardPager.getCurrentItem()).getSignRecords();
                if (null != records && records.size() >= 2) {
                    SignAttendanceInfo.SignRecord record = null;
                    if (signType == 10) {
                        record = records.get(0);
                    } else {
                        record = records.get(1);
                    }
                    if (null != record) {
                        String stime = record.getScheduleTime();
                        long currentTime = currentServerTime();
                        // A missing schedule time leaves 0, so the interval is negative and a
                        // type-10 request shows the hint. With a 09:00 schedule, type 10 at 09:05
                        // gives a negative interval and shows it; type 11 at 17:50 against 18:00
                        // gives a positive one and shows it too.
                        long scheduleTime = 0;
                        if (stime != null && !stime.equals("")) {
                            scheduleTime = parseTodayTime(stime);
                        }
                        long intervalTime = scheduleTime - currentTime;
                        if (intervalTime < 0 && signType == 10) {
                            signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                        } else if (intervalTime > 0 && signType == 11) {
                            signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                        }
                    }
                }

                if (signDayInfo.getPhotoRequirement().equals("2")) {
                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                }
            } else {
                signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
            }

            // Type and class index are stored on the panel before it is shown, because onSignClick
            // and buildSignRequest read the type back from it.
            signSetupView.setSignButtonType(signType);
            signSetupView.setSignClassInfoIndex(classIndex);
            signSetupView.setVisibility(View.VISIBLE);

            slideIn(signSetupView);
        }
    }

    /**
     * Slides the view in from the right edge: translationX runs from the root view's width to 0
     * over 150 ms.
     */
    public ObjectAnimator slideIn(View view) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, "translationX", view.getRootView().getWidth(), 0)
                .setDuration(150);
        animator.start();
        return animator;
    }

    public void hideSignPanel() {
        // The panel's visibility and the action guard are reset only when the slide-out animation
        // ends.
        animateSignPanelOut();
    }

    @Override
    public void dismissProgress() {
        // Called on a failed submit: the loading dialog closes and the sign button is enabled
        // again so the user can retry.
        dismissLoadingDialog();
        signSetupView.setSignSetupButtonEnable(true);
        Toast toast = Toast.makeText(context, "网络异常，请重新操作", Toast.LENGTH_SHORT);
    if (toast instanceof Toast) {
      VdsAgent.showToast(toast);
    } else {
      toast.show();
    }

    }

    @Override
    public void showEmptyView() {
        // Closes the loading dialog and the panel, resets photo and note, then reloads data so the
        // cards show the new state.
        dismissLoadingDialog();
        animateSignPanelOut();

        resetSignSetup(); // 重置考勤设置项
        signSetupView.setSignSetupButtonEnable(true);

        attendancePresenter.loadAttendanceData();
    }

    public void closePoiPanel() {
        animatePoiPanelOut();
    }

    public void animatePoiPanelOut() {
        // Both choose controls stay disabled while the panel animates so it cannot be reopened
        // mid-slide.
        choosePoiButton.setEnabled(false);
        signSetupView.setSignSetupChoosePoiEnabled(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(poiChooseLayout, "translationY",
                0, getZoneHeight()).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the panel from tabBar is what onBackPressed later checks to know it is
                // closed.
                tabBar.removeView(poiChooseLayout);
                choosePoiButton.setEnabled(true);
                signSetupView.setSignSetupChoosePoiEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animator) {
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

    public ObjectAnimator slideOut(View view) {
        // Mirror of slideIn: moves the view from 0 to the root view's width over 150 ms and
        // returns the running animator so callers can add listeners.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, "translationX", 0, view.getRootView().getWidth())
                .setDuration(150);
        animator.start();
        return animator;
    }

    private void animateSignPanelOut() {
        ObjectAnimator animator = slideOut(signSetupView);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding the panel and clearing actionInProgress at the end lets showSignPanel
                // open it again.
                signSetupView.setVisibility(View.GONE);
                actionInProgress = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void showMessage(String message) {
        if (currentDateView != null) {

            // An empty message hides the date view instead of showing blank text.
            if (StringUtils.isNotEmpty(message)) {
                currentDateView.setText(message);
            } else {
                currentDateView.setVisibility(View.GONE);

            }
            // A refreshMap that ran before day data existed left locationResolved false; this
            // redraws the map now that data is present.
            if (!locationResolved) {
                refreshMap(currentLocation);
            }
            topRightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void performSignAction(int msg) {
        // Replaces the card area with the rest layout and sets its second child's text from the
        // given string resource.
        LoadingHelper.detach(this);
        barLayout.setVisibility(View.GONE);

        if (null != cardLoadingTip) {
            cardLoadingTip.setVisibility(View.GONE);
        }
        if (null != workOrRestView) {
            workOrRestView.setVisibility(View.GONE);
        }

      if (loadRestLayout != null) {
            loadRestLayout.setVisibility(View.VISIBLE);
            // The second child is assumed to be the message TextView; a layout with fewer than two
            // children keeps its text unchanged.
            if (loadRestLayout.getChildCount() > 1) {
                TextView tvtips = (TextView) loadRestLayout.getChildAt(1);
                if (tvtips != null)
                    tvtips.setText(StringResolver.getString(msg));
            }
        }

    }

    @Override
    public void updateSignData(SignAttendanceInfo info) {
        // The info is cached first so the threshold and signDayInfo are ready before any card or
        // map work.
        cacheSignDayInfo(info);
        // A day with no day type is treated as a failed load: the retry tip is shown through
        // showProgress.
        if (TextUtils.isEmpty(info.getDayType())) {
            if (workOrRestView != null) {
                workOrRestView.setVisibility(View.INVISIBLE);
            }
            showProgress();
        } else {
            if (info.isFlexible()) {
                flexibleDurationView.setVisibility(View.VISIBLE);
                // Duration is in minutes: 510 becomes 8 hours 30 minutes, while 480 uses the
                // whole-hour string with 8.
                int duration = info.getFlexibleSignDay().getDuration();
                if (duration % 60 != 0) {
                    flexibleDurationView.setText(StringResolver.getString(R.string.flexible_attendance_duration,
                            duration / 60, duration % 60));
                } else {
                    flexibleDurationView.setText(StringResolver.getString(R.string.flexible_attendance_duration_in_hour,
                            duration / 60));
                }
            }
            String wordText = "";
            // Work days show the cards; leave and rest days show a label, and rest days also show
            // the rest layout and hide the flexible duration.
            if (info.isWorkDay()) {
                workOrRestView.setVisibility(View.INVISIBLE);
                showCardPager();
                if (info.isFlexible()) {
                    showFlexibleCards(info.getFlexibleSignDay());
                } else {
                    showSignDayTabs(info.getDaySignInfos()); // List<DaySignInfo> from SignAttendanceInfo.
                }
            } else if (info.isLeave()) {
                workOrRestView.setVisibility(View.VISIBLE);
                wordText = StringResolver.getString(R.string.qingjia);
            } else if (info.isRestDay()) {
                cardLoadingTip.setVisibility(View.GONE);
                workOrRestView.setVisibility(View.VISIBLE);
                loadRestLayout.setVisibility(View.VISIBLE);
                wordText = StringResolver.getString(R.string.xiuxi);
                flexibleDurationView.setVisibility(View.GONE);
            }
            workOrRestView.setText(wordText);
        }
    }

    /**
     * Keeps the day data and derives locationThreshold: no sign points gives 500, a sign range
     * over 10 (such as "300") replaces it, and a range of 10 or less or an empty range keeps the
     * earlier value.
     */
    private void cacheSignDayInfo(SignAttendanceInfo info) {
      AppLogger.info("findBugs", "updateActivityDayInfoCache1");
      this.signDayInfo = info;
    if(signDayInfo == null
            || signDayInfo.getSignPoints() == null
            ||signDayInfo.getSignPoints().size() == 0 ) {
        locationThreshold = 500;
    } else {
      AppLogger.info("findBugs", "updateActivityDayInfoCache2");
      if(!TextUtils.isEmpty(signDayInfo.getSignRange())) {
        // A non-numeric range throws NumberFormatException out of this method.
        int threshold = Integer.parseInt(signDayInfo.getSignRange());
        AppLogger.info("findBugs", "updateActivityDayInfoCache3");
        if (threshold > 10) {
          AppLogger.info("findBugs", "updateActivityDayInfoCache4");
          locationThreshold = threshold;
                }
            }
        }
    }

    public void showSignDayTabs(List<SignAttendanceInfo.DaySignInfo> mDaySignInfos) {
        if (mDaySignInfos == null) { // 数据为空
            Toast toast = Toast.makeText(this, StringResolver.getString(R.string.shujucuowu), Toast.LENGTH_SHORT);
      if (toast instanceof Toast) {
        VdsAgent.showToast(toast);
      } else {
        toast.show();
      }

            return;
        }
        // On later loads the existing adapter is given the new day list.
        if (cardPagerAdapter instanceof AttendCardPagerAdapter) {
            ((AttendCardPagerAdapter) cardPagerAdapter).setCards(mDaySignInfos);
        }
        // The previous tab listener is removed first so repeated loads do not stack listeners.
        if (tabSelectedListener != null) {
            jobTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLogger.info(TAG, "onTabUnselected -- mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLogger.info(TAG, "mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
                if (cardPagerAdapter instanceof AttendCardPagerAdapter) {
                    ((AttendCardPagerAdapter) cardPagerAdapter).bindTabLayout(jobTabLayout);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppLogger.info(TAG, "onTabReselected --- mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
            }
        };
        jobTabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The first load decides tab versus title display: one or no class hides the tabs and
        // shows the title, with the class name for exactly one.
        if (firstLoad) {
            if (mDaySignInfos.size() <= 1) {
                jobTabLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                if (mDaySignInfos.size() == 1) {
                    classInfoNameView.setVisibility(View.VISIBLE);
                    classInfoNameView.setText(mDaySignInfos.get(0).getClassName());
                }
            } else {
                titleLayout.setVisibility(View.GONE);
                jobTabLayout.setVisibility(View.VISIBLE);
            }
            cardPagerAdapter = new AttendCardPagerAdapter(this,
                    getSupportFragmentManager(), mDaySignInfos);
            cardPager.setAdapter(cardPagerAdapter);
            // The widget's tab is used only when it is within the class count, then cleared so
            // later loads keep the user's page.
            if (pendingTabIndex != -1 && pendingTabIndex < mDaySignInfos.size()) {
                cardPager.setCurrentItem(pendingTabIndex);
                pendingTabIndex = -1;
            } else {
                int currentPosition = 0;
                cardPager.setCurrentItem(currentPosition);
            }
            firstLoad = false;
        } else {
            // Later loads refresh only the card the sign panel last targeted, using the panel's
            // stored class index.
            int classIndex = signSetupView.getSignClassInfoIndex();
            SignAttendanceInfo.DaySignInfo info = mDaySignInfos.get(classIndex);
            refreshNormalCard(classIndex, info);
            ((AttendCardPagerAdapter) cardPagerAdapter).bindTabLayout(jobTabLayout);
        }
    }

    public void showFlexibleCards(SignAttendanceInfo.FlexibleSignDay day) {
        // Flexible days always have a single card, so the pager holds one page and the tabs stay
        // hidden.
        ArrayList<SignAttendanceInfo.FlexibleSignDay> cards = new ArrayList<>();
        cards.add(day);

        jobTabLayout.setVisibility(View.GONE);

        if (firstLoad) { // 第一次加载
            firstLoad = false;
            cardPagerAdapter = new FlexibleAttendCardPagerAdapter(
                    getSupportFragmentManager(), cards);
            cardPager.setAdapter(cardPagerAdapter);
            cardPager.setCurrentItem(0);
        } else {
            // Because cards holds one entry, the panel's class index must be 0 here.
            int classIndex = signSetupView.getSignClassInfoIndex();
            refreshFlexCard(classIndex, cards.get(classIndex));
        }
    }

    private void refreshFlexCard(int position, SignAttendanceInfo.FlexibleSignDay info) {
        // The page fragment is found by the tag FragmentPagerAdapter gives it; a page not yet
        // created yields null and nothing is refreshed.
        String tag = getFragmentTag(
                cardPager.getId(),
                cardPagerAdapter.getItemId(position));
        SignCardView fragment = (NFlexibleAttendanceCardFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            List<SignAttendanceInfo.SignRecord> records = info.getSignRecords();
            // Flexible cards get the whole record list and a status refresh before each record's
            // state is drawn.
            fragment.showSignRecords(records);
            if (fragment instanceof AttendanceCardView) {
                ((AttendanceCardView) fragment).refreshSignStatus();
            }
            for (SignAttendanceInfo.SignRecord record : records) {
                fragment.showSignState(record);
            }
        }
    }

    /**
     * 转发轮询数据，并且更新签到卡片UI
     */
    private void refreshNormalCard(final int position, SignAttendanceInfo.DaySignInfo info) {
        String tag = getFragmentTag(
                cardPager.getId(),
                cardPagerAdapter.getItemId(position));
        // Normal cards only redraw each record's state; unlike refreshFlexCard the list itself is
        // not replaced.
        SignCardView fragment = (NAttendanceCardFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            List<SignAttendanceInfo.SignRecord> records = info.getSignRecords();
            for (SignAttendanceInfo.SignRecord rc : records) {
                fragment.showSignState(rc);
            }
        }
    }

    public SignAttendanceInfo getSignDayInfo() {
        // Reads the presenter's current day data rather than the cached field, returning null
        // before the presenter exists.
        return (attendancePresenter == null) ? null : attendancePresenter.getSignDayInfo();
    }

    private void refreshMap(Location location) {

        // The first call stops the loading animation for good and hides the location placeholder.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        mapLocBg.setVisibility(View.GONE);

        if (location == null)
            return;
        GeoPoint currentMapPoint = CommonLocationActivity.toGeoPoint(location);
        currentMapPoint.setIcon(R.drawable.location_poi_loc);
        mapController.clearOverlays();
        // The cached field is re-read from the presenter; without data the map is left cleared and
        // locationResolved stays false so showMessage can retry.
        signDayInfo = getSignDayInfo();
        locationResolved = true;
        if (signDayInfo == null) {
            locationResolved = false;
            return;
        }

        // An empty sign range counts as 0 meters for the range circle and the error check.
        String distance = signDayInfo.getSignRange();
        if (TextUtils.isEmpty(distance)) {
            distance = "0";
        } // 考勤有效距离

        List<SignAttendanceInfo.SignPoint> points = signDayInfo.getSignPoints();//考勤点
        if (!CollectionUtils.isEmpty(points)) {
            List<Float> workValues = new ArrayList<>();//考勤点与当前位置的距离
            List<Float> sortValues = new ArrayList<>();//考勤点与当前位置的距离
            List<SignAttendanceInfo.SignPoint> validPoints = new ArrayList<>();
            // Points with an empty location are skipped; each remaining "longitude,latitude"
            // string is measured against the fix, keeping parallel lists of points and distances.
            for (SignAttendanceInfo.SignPoint p : points) {
                String ptStr = p.getLocation();
                if (ptStr == null || ptStr.equals("")) {
                    continue;
                }
                validPoints.add(p);
                String pp[] = ptStr.split(",");
                float length = AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude())
                        , new LatLng(Double.parseDouble(pp[1]), Double.parseDouble(pp[0])));
                workValues.add(length);//计算各个考勤点的距离
                sortValues.add(length);
            }
            // A sorted copy gives the minimum distance; the original list keeps the order matching
            // validPoints.
            Collections.sort(sortValues);
            for (int i = 0; i < workValues.size(); i++) {
                // Each point whose distance equals the minimum is converted; the loop does not
                // break, so with ties the last one wins.
                if (Math.abs(workValues.get(i) - sortValues.get(0)) == 0) {
                    nearestPoiLocation = validPoints.get(i).getLocation();
                    String pp[] = nearestPoiLocation.split(",");

                    // The stored coordinates are converted into the active map's coordinate
                    // system; GeoPoint takes longitude first, as the Baidu branch shows.
                    if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                        com.baidu.mapapi.model.LatLng latLng = CommonLocationActivity.toBaiduLatLng(Double.parseDouble(pp[1]), Double.parseDouble(pp[0]));
                        nearestMapPoint = new GeoPoint<>(latLng.longitude, latLng.latitude);
                    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                        // The converter's array holds latitude at index 0 and longitude at index
                        // 1, hence the swapped order.
                        double[] latLng = CoordinateConverter.toMapCoordinate(Double.parseDouble(pp[1]), Double.parseDouble(pp[0]));
                        nearestMapPoint = new GeoPoint<>(latLng[1], latLng[0]);
                    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                        double googleLatLng[] = CoordinateConverter.toMapCoordinate(Double.parseDouble(pp[1]), Double.parseDouble(pp[0]));
                        nearestMapPoint = new GeoPoint<>(googleLatLng[1], googleLatLng[0]);
                    }
                    if (nearestMapPoint != null) {
                        Drawable drawable = MarkerIconFactory.createMarkerIcon(context, R.drawable.position_number_small, StringResolver.getString(R.string.qin), WHITE);
                        nearestMapPoint.setIcon(drawable);
                    }
                }
            }
        }
        // Markers are the current fix, the nearest sign point, and the manual pick only when it
        // lies farther from the fix than the sign range.
        if (mapController != null) {
            mapPoints.clear();
            if (currentMapPoint != null) {
                mapPoints.add(currentMapPoint);
            }
            if (nearestMapPoint != null) {
                mapPoints.add(nearestMapPoint);
            }
            if (selectedMapPoint != null) {
                if (calcDistance(selectedMapPoint, currentMapPoint) > Float.valueOf(distance)) {
                    mapPoints.add(selectedMapPoint);
                }
            }

            // A lone marker means only the fix is known, so the map centers on it; otherwise all
            // markers are added and the manual pick, or else the nearest point, is shown.
            if (mapPoints.size() == 1) {
                mapController.moveToPoint(currentMapPoint);
                mapController.addMarker(currentMapPoint);
            } else {
        mapController.addMarkers(mapPoints);
        mapController.showPoint(selectedMapPoint != null ? selectedMapPoint : nearestMapPoint, true);
            }

            // The range circle around the nearest point uses the sign range; the fix gets a fixed
            // 60 m accuracy circle.
            if (nearestMapPoint != null) {
                mapController.drawRangeCircle(nearestMapPoint, Integer.parseInt(distance));
            }

            if (currentMapPoint != null) {
                mapController.drawAccuracyCircle(currentMapPoint, 60.0);
            }
            // 计算最近地址和当前地址的距离
            float nDistance = 0F;
            float pointDistance = 0F;
            if (nearestMapPoint != null) {
                nDistance = calcDistance(nearestMapPoint, currentMapPoint);
            }
            // The out-of-range error compares the manual pick with the nearest point when both
            // exist, else the fix with the nearest point (0 when there is none). With a 200 m
            // range and a pick 250 m away, the error shows.
            if (selectedMapPoint != null && nearestMapPoint != null) {
                pointDistance = calcDistance(selectedMapPoint, nearestMapPoint);
            } else {
                pointDistance = nDistance;
            }
            if (pointDistance > Float.valueOf(distance)) {
                signSetupView.setErrorVisibility(View.VISIBLE);
            } else {
                signSetupView.setErrorVisibility(View.GONE);
            }
        }
    }

    private float calcDistance(GeoPoint p1, GeoPoint p2) {
        // Straight-line distance in meters via AMapUtils, reading each GeoPoint's latitude and
        // longitude.
        return AMapUtils.calculateLineDistance(new LatLng(p1.getLatitude(), p1.getLongitude())
                , new LatLng(p2.getLatitude(), p2.getLongitude()));
    }

    private void showNoNetworkDialog() {
    // The dialog fragment is built once; its button clears actionInProgress and dismisses. Later
    // calls show the same fragment again unless it is already added.
    if  (noNetworkDialog == null) { //如果弹出框为空 则创建新的弹出框
        noNetworkDialog = DialogFragmentUtils.showCustomDialogCancelable(getSupportFragmentManager(),
                -1, R.layout.dialog_attend_no_network, new View.OnClickListener() {
          @Override
                    @Instrumented
          public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if(noNetworkDialog != null) {
              actionInProgress = false;
              noNetworkDialog.dismiss();
          }
        }
      }, false, R.id.btn_confirm);
    } else {
    if (! noNetworkDialog.isAdded()){ //如果弹出框已经创建则直接显示
      CustomDialogFragment customDialogFragment = noNetworkDialog;
      FragmentManager fm = getSupportFragmentManager();
      if (customDialogFragment instanceof  DialogFragment) {
        VdsAgent.showDialogFragment(customDialogFragment, fm, "CustomDialogFragment");
      } else {
        customDialogFragment.show(fm, "CustomDialogFragment");
      }
      }
    }
    }

    private void startRefreshing() {
        // Removing pending runs before posting keeps exactly one refresh chain; the server time is
        // requested alongside so the sign button can be enabled.
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.post(refreshRunnable); // 立即刷新
        attendanceModel.requestServerTime(syncCallback);
    }

    @Override
    public <T> void onMessage(T msg) {
        // The argument is cast to Message; any other type throws ClassCastException.
        uiHandler.sendMessage((Message) msg);
    }

    @Override
    public void onChoosePoi() {
        // The keyboard is hidden before the picker opens; the picker gets the threshold, the
        // active place and the nearest sign point, and answers with LOCATION_FOR_SIGN.
        hideKeyboard();
        CommonLocationActivity.startForResult(this, locationThreshold, getActiveLocation(), LOCATION_FOR_SIGN, nearestPoiLocation);
    }

    private void hideKeyboard() {
        try {
            // peekDecorView returns null before the window has a decor view, in which case nothing
            // is done.
            View view = getWindow().peekDecorView();
            if (view != null)
            {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignClick() { // 进入 点击处理
        AppLogger.info(TAG, "新版本考勤--进入点击处理");
        // With location services off the page finishes rather than signing.
        if (!LocationServiceChecker.isLocationEnabled(this)) {
            this.finish();
            return;
        }
        if (selectedLocation == null) {
            return;
        }
        // The button is disabled for the whole check; every branch that stops to show a dialog
        // enables it again, while an upload keeps it disabled until dismissProgress or
        // showEmptyView.
        signSetupView.setSignSetupButtonEnable(false);
        if (signDayInfo != null) {
            String signLimit = signDayInfo.getPhotoRequirement();

            if (null != signLimit) {
                // Requirement "2" always demands a photo before signing.
                if (!hasPhoto && "2".equals(signLimit)) {
                    AppLogger.info(TAG, "新版本考勤--要求拍照弹窗");
                    showPhotoRequiredDialog(R.string.paizhaoyaoqiu, R.string.cikaoqinxuyaopaizhao, R.string.quxiao, R.string.paizhao);
                    signSetupView.setSignSetupButtonEnable(true);
                    return;
                } else {

                    // Requirement "3" demands a photo only for a late sign-in (after record 0's
                    // schedule) or an early sign-out (before record 1's schedule), and only with
                    // more than one record.
                    if ("3".equals(signLimit)) {
                        List<SignAttendanceInfo.SignRecord> records = signDayInfo.getDaySignInfos().get(cardPager.getCurrentItem()).getSignRecords();
                        if (!hasPhoto && signSetupView.getCurrentType() == 10) {
                            if (records.size() > 1 && parseTodayTime(records.get(0).getScheduleTime()) < currentServerTime()) {
                                AppLogger.info(TAG, "新版本考勤签到--迟到拍照弹窗");
                                showPhotoRequiredDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                                signSetupView.setSignSetupButtonEnable(true);
                                return;
                            }

                        } else if (!hasPhoto && signSetupView.getCurrentType() == 11) {
                            if (records.size() > 1 && parseTodayTime(records.get(1).getScheduleTime()) > currentServerTime()) {
                                AppLogger.info(TAG, "新版本考勤签退--早退拍照弹窗");
                                showPhotoRequiredDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                                signSetupView.setSignSetupButtonEnable(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // An existing record of the current type asks before overwriting; otherwise upload goes
        // ahead only with a connection and an accepted fix.
        if (hasSignedRecord()) {
            if (signSetupView.getCurrentType() == 10) {
                AppLogger.info(TAG, "新版本考勤签到--询问覆盖签到记录");
                showResignDialog(R.string.chongxinqiandao, R.string.shifoufugaiyiyouqiandaojilu);
                signSetupView.setSignSetupButtonEnable(true);
            } else {
                AppLogger.info(TAG, "新版本考勤签退--询问覆盖签退记录");
                showResignDialog(R.string.chongxinqiantui, R.string.shifoufugaiyiyouqiantuijilu);
                signSetupView.setSignSetupButtonEnable(true);
            }
        } else {
            if (connectionManager != null && connectionManager.isConnected() && hasLocated) {
                showUploadingTip();
            } else {
                AppLogger.info(TAG, "新版本考勤签到或签退--无网络");
                showNoNetworkDialog();
                signSetupView.setSignSetupButtonEnable(true);
            }
        }
    }
    /// 已经考勤
    private boolean hasSignedRecord() {
        return hasSignedRecord(signSetupView.getCurrentType(), cardPager.getCurrentItem());
    }

    /**
     * Type 10 checks record 0 and any other type record 1; a non-empty sign time means the record
     * is already signed.
     */
    private boolean hasSignedRecord(int signType, int classIndex) {
        List<SignAttendanceInfo.SignRecord> records = signDayInfo.getDaySignInfos().get(classIndex).getSignRecords();
        String time = records.get(signType == 10 ? 0 : 1).getSignTime();
        return time != null && !time.equals("");
    }

    private void showResignDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = View.inflate(getApplicationContext(),
                R.layout.single_messsage_title_with_two_button, null);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();

        //得到Button对象
        String messageText = StringResolver.getString(message); // 获取StringResolver中的提示信息
        String titleString = StringResolver.getString(title); //  获取StringResolver中的标题
        String positiveText = getString(R.string.queren); // 确定
        String negativeText = getString(R.string.quxiao); // 取消

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView messageView = (TextView) contentView.findViewById(R.id.message);
        Button buttonPositive = (Button) contentView.findViewById(R.id.confirm);
        Button buttonNegative = (Button) contentView.findViewById(R.id.cancel);

        //设置显示的内容
        titleView.setText(titleString);
        messageView.setText(messageText);
        buttonPositive.setText(positiveText);
        buttonNegative.setText(negativeText);
        //为Button设置点击事件
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Confirming re-sign uploads only with a connection and an accepted fix, otherwise the
        // no-network dialog replaces this one.
        if (connectionManager != null && connectionManager.isConnected() && hasLocated) {
                    showUploadingTip();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showNoNetworkDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    // The dialog window is set to the application window type before being shown.
    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    if (dialog instanceof AlertDialog) {
      VdsAgent.showDialog(dialog);
    } else {
      dialog.show();
    }


    }

    private void showOverwriteDialog(final int signType, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = View.inflate(getApplicationContext(),
                R.layout.single_messsage_title_with_two_button, null);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();

        //得到Button对象
        String positiveText = getString(R.string.fugai); // 覆盖
        String negativeText = getString(R.string.quxiao); // 取消

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView messageView = (TextView) contentView.findViewById(R.id.message);
        Button buttonPositive = (Button) contentView.findViewById(R.id.confirm);
        Button buttonNegative = (Button) contentView.findViewById(R.id.cancel);

        //设置显示的内容
    titleView.setText(StringResolver.getString(R.string.fugai_));
        messageView.setVisibility(View.GONE);
        buttonPositive.setText(positiveText);
        buttonNegative.setText(negativeText);
        //为Button设置点击事件
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Confirming the overwrite checks only the connection, then moves on to the sign-type
        // dialog for the same type and class.
        if (connectionManager != null && connectionManager.isConnected()) {
                    showSignTypeDialog(signType, index);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showNoNetworkDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    if (dialog instanceof AlertDialog) {
      VdsAgent.showDialog(dialog);
    } else {
      dialog.show();
    }


    }

    private void showPhotoRequiredDialog(int title, int message, int positive, int negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View contentView = View.inflate(getApplicationContext(),
                R.layout.single_messsage_title_with_two_button, null);
        builder.setView(contentView);

        final AlertDialog dialog = builder.create();

        //得到Button对象
        String titleString = StringResolver.getString(title); // 获取StringResolver中的标题
        String messageString = StringResolver.getString(message); // 获取StringResolver中的提示信息
        String positiveString = StringResolver.getString(positive); // 取消键文字
        // The fourth argument labels the confirm button, which launches the camera, and the third
        // labels the cancel button; callers pass the photo text fourth.
        String negativeString = getString(negative); // 确认键文字

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView messageView = (TextView) contentView.findViewById(R.id.message);
        Button buttonPositive = (Button) contentView.findViewById(R.id.confirm);
        Button buttonNegative = (Button) contentView.findViewById(R.id.cancel);

        //设置显示的内容
        titleView.setText(titleString);
        messageView.setText(messageString);
        buttonPositive.setText(negativeString);
        buttonNegative.setText(positiveString);
        //为Button设置点击事件
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        takePhoto();

            if (dialog != null) {
                dialog.dismiss();
            }

      }
    });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
      @Instrumented
            public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    if (dialog instanceof AlertDialog) {
      VdsAgent.showDialog(dialog);
    } else {
      dialog.show();
    }


    }

    @Override
    public void onTakePhoto() {
        takePhoto();
    }

    public void resetSignSetup() {
        if (signSetupView != null) {
            // Resetting also clears hasPhoto so the next sign starts without a photo.
            signSetupView.reset();
            hasPhoto = false; // 未拍照方便下次拍照
        }
    }

    public void showUploadingTip() {
        String message;
        String title;
        // Type 10 shows the sign-in wording and anything else the sign-out wording; the loading
        // dialog appears before the request is built and submitted.
        if (signSetupView.getCurrentType() == 10) {
            AppLogger.info(TAG, "新版本考勤签到--准备上传数据");
            title = StringResolver.getString(R.string.wenxintishi);
            message = StringResolver.getString(R.string.zhengzaiqiandao);
        } else {
            AppLogger.info(TAG, "新版本考勤签退--准备上传数据");
            title = StringResolver.getString(R.string.wenxintishi);
            message = StringResolver.getString(R.string.zhengzaiqiantui);
        }
    showLoadingDialog(title, message);
        submitSignData();
    }

    public boolean isNetworkAvailable() {
        // Asks the shared ConnectionManager instance rather than the connectionManager field.
        return ConnectionManager.getInstance(context).isConnected();
    }

    private void submitSignData() {
        AppLogger.info(TAG, "新版本考勤签到或者签退--生成数据");
    SignRequest request = buildSignRequest();
    // The presenter's reply ends in dismissProgress or showEmptyView, the callers that close the
    // loading dialog.
    attendancePresenter.submitSign(request);
    }

  private SignRequest buildSignRequest() {
    SignRequest request = new SignRequest();
    // Panel type 10 is sent as sign type "0"; any other type is sent as "1".
    if (signSetupView.getCurrentType() == 10) {
      request.setSignType("0"); // 签到
    } else {
      request.setSignType("1"); // 签退
        }

  Location location = getActiveLocation();
    if (location != null) {
            //签到地点
      request.setPoiName(location.getPoiName());
            request.setAddress(location.getAddress());

      String loz = location.getLocationType();

      // Location type and mode share one code: "cell" sends "1", "gps" sends "0", anything else
      // "2".
      if ("cell".equals(loz)) {
        request.setLocationType("1");
        request.setLocateMode("1");
      } else if ("gps".equals(loz)) {
        request.setLocationType("0");
        request.setLocateMode("0");
      } else {
        request.setLocationType("2");
        request.setLocateMode("2");
      }


        //签到坐标
            try {
                // Coordinates are converted to the upload system, latitude first, and stored
                // before the distance work, so they stay set even if that work throws.
                double ll2[] = CoordinateConverter.toUploadCoordinate(location.getLatitude(), location.getLongitude());
                double lat = ll2[0];
                double lng = ll2[1];

        request.setLatitude(lat);
        request.setLongitude(lng);

        // The range is parsed before the points are read, so an empty or non-numeric range jumps
        // to the catch below.
        int limit = Integer.parseInt(signDayInfo.getSignRange());//考勤距离范围
        String[] ll;
                int distance = -1;
                List<SignAttendanceInfo.SignPoint> points = signDayInfo.getSignPoints();//考勤点
        if (points != null && points.size() > 0) {
                    //计算最小考勤距离范围
          for (SignAttendanceInfo.SignPoint p : points) {

                        String ptStr = p.getLocation();
                        if (ptStr != null && !ptStr.equals("")) {
                            ll = ptStr.split(",");
                            //计算当前签到位置，与考勤点之间的距离
                            int temp = GeoUtils.getDistance(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), lng, lat, GeoUtils.CoordType2.WGS84); // 两点的距离

                // Keeps the smallest distance to any configured point: distances 300, 120 and 450
                // leave 120.
                if (distance < 0 || temp <= distance) {
                                distance = temp;
                            }
                        }
                    }
          request.setDistance(distance);
                    // Twenty meters of slack are allowed: with a 200 m range, 220 m is in range
                    // and 221 m is out.
                    if (distance > limit + 20) {
            request.setOutOfRange("1");
                    } else {
            request.setOutOfRange("0");
                    }

                } else {
          request.setDistance(-1);
          request.setOutOfRange("0");
                    }

            } catch (Exception e) {

        // Any failure while measuring marks the request out of range with distance -1.
        request.setOutOfRange("1");
        request.setDistance(-1);
            }
        }

    // The sign time comes from the synced server clock, not the device clock.
    long currentTime = currentServerTime();
    request.setSignTime(currentTime);
    if (hasPhoto) {
      request.setImagePath(getSignImagePath());
      request.setImageName(getFileName(getSignImagePath()));
        } else {
      request.setImagePath("");
      request.setImageName("");
        }

    // The employee code comes from the class on the pager's current page, read from the
    // presenter's data.
    String empcode = getSignDayInfo().getDaySignInfos().get(cardPager.getCurrentItem()).getEmpCode();
    request.setEmpCode(empcode);

    request.setRemark(signSetupView.getSignSetupSignNote().getText().toString());
    return request;
    }

    private String getFileName(String pathAndName) {

        // Keeps the text after the last slash: "/a/b/c.jpg" gives "c.jpg", and a path with no
        // slash is returned whole since lastIndexOf gives -1.
        int start = pathAndName.lastIndexOf("/");
        int end = pathAndName.length();
        return pathAndName.substring(start + 1, end);
    }

    public void takePhoto() {
        launchCamera(); // 发起拍照
    }

    private static String getFragmentTag(int viewId, long index) { // FragmentPagerAdapter的tag计算方法
        // Reproduces FragmentPagerAdapter's fragment tag: view id 100 and item id 2 give
        // "android:switcher:100:2".
        return "android:switcher:" + viewId +  ":" + index;
    }

    /**
     * 获取图片路径
     */
    private String getSignImagePath() {
        // Returns the path tagged by the camera result, or "" when the view or a String tag is
        // missing, so getFileName never sees null.
        return (signSetupView.getSignSetupSignImage() != null && signSetupView.getSignSetupSignImage().getTag(R.id.data) instanceof String) ? (String) signSetupView
                .getSignSetupSignImage().getTag(R.id.data) : "";
    }

    private void launchCamera() {
        Intent intent = new Intent();
        // A new output path is made for each shot and passed to the camera; the result comes back
        // as REQUEST_CODE_CAMERA_ADD.
        imagePath = DisplayUtil.getFilePath(Config.getCurrentUserKey(), "attendance/camera");
        intent.putExtra("imgfilepath", imagePath);
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
    }

    private void setSelectedLocation(Location location, boolean success) {
        if (location == null)
            return;

        // Builds a new Location from the given one and shows its name and address in the panel; a
        // null argument changes nothing.
        selectedLocation = new Location();
        selectedLocation.setLocationType(location.getLocationType());
        selectedLocation.setLatitude(location.getLatitude());
        selectedLocation.setLongitude(location.getLongitude());
        selectedLocation.setPoiName(location.getPoiName());
        selectedLocation.setAddress(location.getAddress());
        // Integer coordinates are degrees times 100000, truncated: 31.123456 becomes 3112345.
        selectedLocation.setIntLongitude((int) (location.getLongitude() * 100000));
        selectedLocation.setIntLatitude((int) (location.getLatitude() * 100000));
        selectedLocation.setProvince(location.getProvince());
        selectedLocation.setCity(location.getCity());

        // A failed reverse geocode replaces name and address with the failure text shown in the
        // panel.
        if (success) {
            selectedLocation.setPoiName(location.getPoiName());
            selectedLocation.setAddress(location.getAddress());
        } else {
            selectedLocation.setPoiName("地理信息解析失败");
            selectedLocation.setAddress("地理信息解析失败");
        }

        signSetupView.setPoiNameTextView(selectedLocation.getPoiName());//地点
        signSetupView.setPoiAddressTextView(selectedLocation.getAddress());//地址
    }

    private int findSelectedPoiIndex(ArrayList<PointInfo> points) {
        // Returns the first POI equal to the selected place, or 0 when nothing matches or nothing
        // is selected.
        int index = 0;
        if (selectedLocation != null) {
            for (int i = 0; i < points.size(); i++) {
                if (selectedLocation.isSamePoint(points.get(i))) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private void selectPoi(int location) {
        // Marks the row as selected in the adapter and builds selectedLocation from that POI; with
        // no adapter or a null point nothing changes.
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(location);
            poiAdapter.notifyDataSetChanged();

            PointInfo pointInfo = poiAdapter.getPoint(location);
            if (pointInfo != null) {
                selectedLocation = new Location();
                selectedLocation.setLocationType(pointInfo.getLocationType());
                selectedLocation.setLatitude(pointInfo.getLatitude());
                selectedLocation.setLongitude(pointInfo.getLongitude());
                selectedLocation.setPoiName(pointInfo.getPoiName());
                selectedLocation.setAddress(pointInfo.getAddress());
                selectedLocation.setIntLongitude((int) (pointInfo.getLongitude() * 100000));
                selectedLocation.setIntLatitude((int) (pointInfo.getLatitude() * 100000));
                if (currentLocation != null) {
                    StringBuilder sb = new StringBuilder();
                    String pro = currentLocation.getCity();
                    String add = pointInfo.getAddress();
                    if (pro != null && add != null) {
                        // The fix's city is prefixed unless the address already starts with it:
                        // city "C" and address "D Street" become "CD Street".
                        if (!add.startsWith(pro)) {
                            sb.append(pro);
                            sb.append(add);
                        } else {
                            sb.append(add);
                        }
                    } else {
                        sb.append(add);
                    }

                    selectedLocation.setAddress(sb.toString());
                }
            }
        }
    }

    /**
     * Combines today's device date with a "HH:mm" time into epoch milliseconds in the device time
     * zone; a string that does not parse returns 0.
     */
    public static long parseTodayTime(String time) {
        long ms = 0;
        //获取今天日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // The month and day are not zero-padded, which the numeric MM and dd fields still parse.
        String dateTime = year + "-" + month + "-" + day + " " + time + ":00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ms = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    public static String formatTime(long ms) {
        // Formats epoch milliseconds as "HH:mm" in the device time zone.
        Date date = new Date(ms);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

  private void initMap() {
    // Same pending map-type reset as in initData, so whichever runs first applies it.
    if (PreferenceUtil.needResetMapType()) {
      PreferenceUtil.setNeedResetMapType(false);
      UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
    }

    MapNavigator.switchMapProvider();
    MapNavigator.setViewVisibility(mapChangeText);

    // The switch button's icon reflects the active map type; an unknown type keeps the current
    // icon.
    if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
      mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
      mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
      mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
    }

    // The old tracker is destroyed and a new one made with the current map type, so search results
    // use the same coordinate system as the map.
    if (locationTracker != null) {
      locationTracker.destroy();
    }
    locationTracker = new LocationTracker(context, new LocationCallback());
        this.currentMapType = UserInfo.getUserInfo().getMapType();
        locationTracker.setMapType(UserInfo.getUserInfo().getMapType());
    // The previous controller is paused and destroyed before being replaced.
    if (mapController != null) {
      mapController.onPause();
      mapController.onDestroy();
    }
    if (MapNavigator.getMapProvider() == MapType.BAIDU) {
            mapController = new MapController(this, new MapEventCallback(), UserInfo.getUserInfo().getMapType());
    } else if (MapNavigator.getMapProvider() == MapType.GOOGLE) {
      mapController = new MapController(this, new MapEventCallback(), UserInfo.getUserInfo().getMapType());
        } else {
      mapController = new MapController(context, new MapEventCallback(), UserInfo.getUserInfo().getMapType());
        }
    }

  private void rebuildMap() {
    // currentLocation is cleared first, so markers are drawn again only after the next fix
    // arrives.
    currentLocation = null;
        initMap();
    // The old map view is swapped for the new controller's view before onCreate and onResume start
    // it.
    mapContainer.removeAllViews();

    View mapView = mapController.getMapView();
    mapContainer.addView(mapView);

    if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
      mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
      mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
    } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
      mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
    }

    mapController.onCreate((Bundle) null);
    mapController.onResume();

  if (currentLocation != null) {
        refreshMap(currentLocation);
    }
    }

    @Override
    public void onMapSelected(String mapType) {
        // Picking the type already in use does nothing; otherwise the manual marker is converted
        // into the new system before the map is rebuilt.
        currentLocation = null;
        if ("com.talnodex.sales.baidu.all".equals(mapType)) {
            if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                UserInfo.getUserInfo().setMapType("com.talnodex.sales.baidu.all");
                if (selectedMapPoint != null) {
                    selectedMapPoint = createAdjustPoint(CoordinateConverter.toBaiduCoordinate(selectedMapPoint.getLatitude(), selectedMapPoint.getLongitude()));
                }
                rebuildMap();
            }
        } else if ("com.talnodex.sales.gaode".equals(mapType)) {
            if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                UserInfo.getUserInfo().setMapType(mapType);
                if (selectedMapPoint != null) {
                    selectedMapPoint = createAdjustPoint(CoordinateConverter.toGaodeCoordinate(selectedMapPoint.getLatitude(), selectedMapPoint.getLongitude()));
                }
                rebuildMap();
            }
        } else if ("com.talnodex.sales.google.all".equals(mapType)
                && !UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            UserInfo.getUserInfo().setMapType(mapType);
            if (selectedMapPoint != null) {
                // Google reuses the Gaode conversion for the manual marker.
                selectedMapPoint = createAdjustPoint(CoordinateConverter.toGaodeCoordinate(selectedMapPoint.getLatitude(), selectedMapPoint.getLongitude()));
            }
            rebuildMap();
        }
    }

    private static GeoPoint createAdjustPoint(double[] latLng) {
        // The converters return latitude at index 0 and longitude at index 1, while GeoPoint takes
        // longitude first.
        GeoPoint point = new GeoPoint<>(latLng[1], latLng[0]);
        point.setIcon(R.drawable.adjust_location);
        return point;
    }

    public void showSignTypeDialog(final int signType, final int classIndex) {
        LinearLayout visitLayout;
        // The dialog and its views are built once and cached; later calls only look up the visit
        // container again.
        if (signDialog == null) {
            signDialog = new Dialog(context, R.style.DialogNoTitle);
            View view = View.inflate(context, R.layout.dialog_sign, null);
            signTv = (TextView) view.findViewById(R.id.sign_tv);
            tipTv = (TextView) view.findViewById(R.id.tip_tv);
            TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
            visitLayout = (LinearLayout) view.findViewById(R.id.visit_ll);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    signDialog.dismiss();
                }
            });
            signDialog.setContentView(view);
        } else {
            visitLayout = (LinearLayout) signDialog.findViewById(R.id.visit_ll);
        }
        // 每次弹出时按本次的签到类型设置点击事件
        signTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSignPanel(signType, classIndex);
                signDialog.dismiss();
            }
        });
        // Type 10 lists startable visits with sign-in wording; other types list endable visits
        // with sign-out wording.
        if (signType == 10) {
            List<ScheduleEntity> visits = ScheduleRepository.getStartableSchedules();
            tipTv.setText(StringResolver.getString(R.string.qingqiandao_));
            signTv.setText(StringResolver.getString(R.string.qiandao));
            fillScheduleItems(visits, true, visitLayout);
        } else {
            List<ScheduleEntity> visits = ScheduleRepository.getEndableSchedules();
            tipTv.setText(StringResolver.getString(R.string.xuanzeqiantuiweizhi));
            signTv.setText(StringResolver.getString(R.string.qiantui));
            fillScheduleItems(visits, false, visitLayout);
        }
        Dialog dialog = signDialog;
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
    }

    private void fillScheduleItems(List<ScheduleEntity> schedules, boolean isStart, LinearLayout layout) {
        if (layout != null) {
            // The container is emptied first so visits from an earlier show are not repeated.
            layout.removeAllViews();
            for (final ScheduleEntity schedule : schedules) {
                View view = View.inflate(this, R.layout.item_sign, null);
                TextView itemText = (TextView) view.findViewById(R.id.item_sign_tv);
                if (isStart) {
                    itemText.setText(StringResolver.getString(R.string.kaishibaifang) + ": " + schedule.getName());
                } else {
                    itemText.setText(StringResolver.getString(R.string.jieshubaifang) + ": " + schedule.getName());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Choosing a visit builds a sign request from the current panel state and
                        // opens the visit detail page with it, the schedule and the day data.
                        SignRequest request = buildSignRequest();
                        VisitDetailActivityNew.start(NAttendanceManageActivity.this, schedule, signDayInfo, request);
                        signDialog.dismiss();
                    }
                });
                layout.addView(view);
            }
        }
    }

    private void requestLocationThenSign(final int signType, final int classIndex) {
        // Location permission is requested first; only a grant continues to trySign, while a
        // denial shows a toast.
        PermissionRequester.request(getSupportFragmentManager(), PermissionConstants.LOCATION,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        trySign(signType, classIndex);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        ToastUtils.show(context, StringResolver.getString(R.string.huoququanxianshibai));
                    }
                }, "location_tag");
    }

    /**
     * 类说明：后台定位类
     *
     */
    class LocationCallback extends LocationListenerAdapter {
    @Override
    public void onLocationSuccess(Location location) {

      // Fixes are dropped while the page is paused.
      if (inBackground)
        return;

      // A manual pick is kept while new fixes stay within locationThreshold of currentLocation:
      // with a 200 m threshold, a fix 150 m away is ignored and one 250 m away clears the flag. An
      // ignored fix does not update currentLocation.
      if (keepSelectedLocation && currentLocation != null) {
        int distance = GeoUtils.getDistance(currentLocation.getLongitude(), currentLocation.getLatitude(),
                            location.getLongitude(), location.getLatitude(), GeoUtils.CoordType2.WGS84);
                if (distance <= locationThreshold) {
            return;
        } else {
          keepSelectedLocation = false;
                }
            }

            currentLocation = location;

            refreshMap(currentLocation);  // 点的刷新

      // On the Baidu map the fix is converted through toGeoPoint before geocoding and POI search.
      if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {

        Location location2l = new Location();
        GeoPoint geoPoint2l = CommonLocationActivity.toGeoPoint(currentLocation);
        location2l.setLatitude(geoPoint2l.getLatitude());
        location2l.setLongitude(geoPoint2l.getLongitude());
        location2l.setPoiName(currentLocation.getPoiName());
        location2l.setAddress(currentLocation.getAddress());

                locationTracker.reverseGeocode(location2l);
                locationTracker.searchNearbyPoi(location2l, locationThreshold);
            } else {
                locationTracker.reverseGeocode(currentLocation);
                locationTracker.searchNearbyPoi(currentLocation,locationThreshold);
            }
            // The first accepted fix enables uploads.
            hasLocated = true;
        }

        @Override
        public void onLocationFail() {
            AppLogger.error(TAG, "NAttendance onLocationFail");
            if (isFinishing()) {
                AppLogger.info(TAG, "页面已经推出了，不再提示弹窗");
                return;
            }
            // Location stops and a dialog offers retry; the message depends on whether the network
            // is available, and retry restarts location only if the page is not finishing.
            if (!DensityUtils.isNetworkAvailable(activityContext)) {
                locationTracker.stopLocation();
                AppLogger.error(TAG, "NAttendance onLocationFail no network");
                LoadingDialog.with(NAttendanceManageActivity.this)
                        .showTwoButtonDialog(StringResolver.getString(R.string.dingweishibai)
                                , StringResolver.getString(R.string.dangqianwangluobukeyong_qingjian)
                                , StringResolver.getString(R.string.quxiao), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // cancel
                                    }
                                }, StringResolver.getString(R.string.zhongshi), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // retry
                                        if (!isFinishing()) {
                                            locationTracker.startLocation();
                                        } else {
                                            AppLogger.info(TAG, "页面已经推出了，不再重新定位");
                                        }
                                    }
                                }
                        );
            } else {
                locationTracker.stopLocation();
                AppLogger.error(TAG, "NAttendance onLocationFail retry");
                LoadingDialog.with(NAttendanceManageActivity.this)
                        .showTwoButtonDialog(StringResolver.getString(R.string.dingweishibai)
                                , StringResolver.getString(R.string.fail_get_location_retry)
                                , StringResolver.getString(R.string.quxiao), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // cancel
                                    }
                                }, StringResolver.getString(R.string.zhongshi), new LoadingDialog.DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // retry
                                        if (!isFinishing()) {
                                            locationTracker.startLocation();
                                        } else {
                                            AppLogger.info(TAG, "页面已经推出了，不再重新定位");
                                        }
                                    }
                                }
                        );
            }
            // Log output is flushed after each failure.
            AppLogger.flush();
        }

        @Override
        public void onReverseGeoSuccess(Location location) {
      // The geocoded name and address are written onto the current fix, which then becomes the
      // selected place.
      if (currentLocation != null) {
                currentLocation.setPoiName(location.getPoiName());
                currentLocation.setAddress(location.getAddress());
                setSelectedLocation(currentLocation, true);
            }
        }

        @Override
        public void onReverseGeoFail(String errorMsg) {
            AppLogger.error(TAG, "NAttendance onReverseGeoFail: " + errorMsg);
            // With a null currentLocation setSelectedLocation returns without a change.
            setSelectedLocation(currentLocation, false);
            AppLogger.flush();
        }

        //加载周围地址列表
        @Override
    @SuppressWarnings("unchecked")
        public void onPoiQuerySuccess(List<PointInfo> pointList) {
            // The list is cast to ArrayList, so another List type throws ClassCastException. An
            // empty list shows the not-found tip instead.
            ArrayList<PointInfo> points = (ArrayList<PointInfo>) pointList;
    if (points.size() > 0) {
                setPoiPanelState(View.GONE, View.VISIBLE, View.GONE, "", View.GONE, false);

                if (poiAdapter == null) {
                    poiAdapter = new PoiListAdapter(activityContext,
                            points);
                    poiListView.setAdapter(poiAdapter);
                } else {
                    poiAdapter.setData(points); // 更新adapter
                }
                // First choice: a POI within 5 m of any configured sign point, searched point by
                // point and taking the first match. An exception skips to the next rule.
                try {
                    List<SignAttendanceInfo.SignPoint> allPoints = signDayInfo.getSignPoints();
          for (SignAttendanceInfo.SignPoint p : allPoints) {
            for (int i = 0; i < points.size(); i++) {

              String ptStr = p.getLocation();
              if (ptStr != null && !ptStr.equals("")) {
                                    String ll[] = ptStr.split(",");
                                    double lng = Double.parseDouble(ll[0]);
                                    double lat = Double.parseDouble(ll[1]);
                                    MapPoint mapPoint = GeoUtils.toMapPoint(points.get(i).getLatitude(), points.get(i).getLongitude());
                int temp = GeoUtils.getDistance(lng, lat, mapPoint.getLongitude(), mapPoint.getLatitude(), GeoUtils.CoordType2.WGS84); // 两点的距离

                // A match fills the panel, selects and scrolls to the row, enables the choose
                // button and ends the method.
                if (temp < 5) {
                  signSetupView.setPoiNameTextView(points.get(i).getPoiName());
                  signSetupView.setPoiAddressTextView(points.get(i).getAddress());
                  selectPoi(i);
                  poiListView.setSelection(i);
                  choosePoiButton.setEnabled(true);

                  return;
                                    }
                                }
                            }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Second choice: the POI whose name equals that of the most recently signed
                // record; with no positive sign time the first record is used. An empty or
                // non-numeric sign time throws and skips this rule.
                try {
                    long lastSign = 0L ;  // 最后一次签到的时间
          int index[] = new int[]{0, 0};
                    List<SignAttendanceInfo.DaySignInfo> infoList = signDayInfo.getDaySignInfos();
          for (int i=0; i<infoList.size(); i++) {
                        List<SignAttendanceInfo.SignRecord> records =  infoList.get(i).getSignRecords();
            for (int j=0; j<records.size(); j++) {
                            long t = Long.parseLong(infoList.get(i).getSignRecords().get(j).getSignTime());
              if (t != 0L && t > lastSign) {
                                index[0] = i;
                                index[1] = j;
                                lastSign = t;
                            }
                        }
                    }

                    String address = infoList.get(index[0]).getSignRecords().get(index[1]).getPoiName();

                    int index2 = -1;
          for (int j = 0; j < points.size(); j++) {
            if (points.get(j).getPoiName().equals(address)) { // 最后一次签到的地点。
              index2 = j;
              break;
            }
          }

          if (index2 >= 0) {
            signSetupView.setPoiNameTextView(points.get(index2).getPoiName());//名字
            signSetupView.setPoiAddressTextView(points.get(index2).getAddress());//地址
            selectPoi(index2);
            poiListView.setSelection(index2);
            choosePoiButton.setEnabled(true);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Last choice: the POI matching the current selection, or the first POI.
                int tempPoiIndex = findSelectedPoiIndex(points);

                PointInfo pointInfo = points.get(tempPoiIndex);
                try {
                    signSetupView.setPoiNameTextView(pointInfo.getPoiName());
                    signSetupView.setPoiAddressTextView(pointInfo.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectPoi(tempPoiIndex);
                poiListView.setSelection(tempPoiIndex);
        choosePoiButton.setEnabled(true);
            } else {
                setPoiPanelState(View.VISIBLE,
                        View.GONE, View.GONE,
                        StringResolver.getString(R.string.meiyouzhaodaoweizhi),
                        View.VISIBLE, false);
            }
        }

        @Override
        public void onPoiQueryFail(String errorMsg) {
            AppLogger.error(TAG, "NAttendance poiQueryFail: " + errorMsg);
            AppLogger.flush();
        }

    }

    class MapEventCallback extends MapListener {
        @Override
        public void onMapLoaded() {
            // The refresh loop and the server-time request start only after the map reports it has
            // loaded.
            startRefreshing();
        }

        @Override
        public void onAdjustZoom() {
            if (mapController != null) {
                // Zooming out by two levels each time the map requests a zoom adjustment.
                mapController.setZoomLevel(mapController.getZoomLevel() - 2.0F); // 地图缩小
            }
        }
    }

}
