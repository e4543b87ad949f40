/*
 * Personal settings screen that shows and changes the first day of the week, picture quality,
 * language, whether canceled and completed schedule items are shown, precise-location check-in and
 * photo location. Values live in SettingsHelper, PreferenceStore, PreferenceUtil and UserInfo, and
 * onResume re-reads all of them. The two schedule toggles flip their setting, post a
 * ScheduleChangedEvent and upload settings. Switching on location or photo location first asks for
 * a permission; pendingOperation records which toggle asked, and the grant callback applies the
 * change only if that toggle is still the pending one.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.service.location.LocationServiceHelper;
import com.talnodex.template.ExternalStorage;
import com.talnodex.template.PreferenceStore;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.settings.SettingsHelper;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.widget._dialogactivity.DialogCancelListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个性化设置
 */
public class PersonalDesignActivity extends UserTrackActivity implements View.OnClickListener, DialogCancelListener {

    /**
     * Static, so the string is resolved once when the class loads, in whatever language is active
     * then.
     */
    private final static String locationRemindText = StringResolver.getString(R.string.location_remind);

    private RelativeLayout weekBeginLayout;

    private RelativeLayout pictureQualityLayout;

    private RelativeLayout multiLanguagesLayout;

    private RelativeLayout locationLayout;

    private ImageView showCanceledIcon;

    private ImageView showCompleteIcon;

    private ImageView locationImproveIcon;

    private ImageView pictureLocationIcon;

    private TextView weekText;

    private TextView pictureQualityText;

    private TextView languageText;

    private TextView showCanceledText;

    private TextView showCompleteText;

    /**
     * Indexed by the stored WEEK_START value minus one: 1 shows the first entry and 7 the last.
     */
    private String[] weekNames = {StringResolver.getString(R.string.xingqiyi),
            StringResolver.getString(R.string.xingqier),
            StringResolver.getString(R.string.xingqisan),
            StringResolver.getString(R.string.xingqisi),
            StringResolver.getString(R.string.xingqiwu),
            StringResolver.getString(R.string.xingqiliu),
            StringResolver.getString(R.string.xingqiri)
    };

    /**
     * Indexed by the picture save rank minus one: rank 1 shows the first name and rank 3 the last.
     */
    private String[] pictureQualityNames = {StringResolver.getString(R.string.gao),
            StringResolver.getString(R.string.zhong),
            StringResolver.getString(R.string.di)};

    /**
     * Set by each permission-gated toggle before it starts, and read by the grant callbacks.
     */
    private PendingOperation pendingOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_design);
        weekBeginLayout = (RelativeLayout) findViewById(R.id.week_begin);
        pictureQualityLayout = (RelativeLayout) findViewById(R.id.picture_quality);
        multiLanguagesLayout = (RelativeLayout) findViewById(R.id.multi_langages);
        locationLayout = (RelativeLayout) findViewById(R.id.location);
        multiLanguagesLayout.setOnClickListener(this);
        showCanceledIcon = (ImageView) findViewById(R.id.iv_show_canceled);
        showCompleteIcon = (ImageView) findViewById(R.id.iv_show_complete);
        locationImproveIcon = (ImageView) findViewById(R.id.location_improve);
        pictureLocationIcon = (ImageView) findViewById(R.id.iv_picture_location);
        //注册监听事件
        weekBeginLayout.setOnClickListener(this);
        pictureQualityLayout.setOnClickListener(this);
        showCanceledIcon.setOnClickListener(this);
        showCompleteIcon.setOnClickListener(this);
        locationImproveIcon.setOnClickListener(this);
        pictureLocationIcon.setOnClickListener(this);

        TextView returnText = (TextView) findViewById(R.id.top_left_text);
        weekText = (TextView) findViewById(R.id.tv_week);
        pictureQualityText = (TextView) findViewById(R.id.tv_photo);
        languageText = (TextView) findViewById(R.id.langages);

        returnText.setOnClickListener(this);

        showCanceledText = (TextView) findViewById(R.id.tv_show_canceled);
        showCompleteText = (TextView) findViewById(R.id.tv_show_complete);
        if (FeatureSwitch.isVisitEdition()) {
            showCanceledText.setText(R.string.xianshiyichexiaodebaifang);
            showCompleteText.setText(R.string.xianshiyiwanchengdebaifang);
        }

        // The precise-location row needs a runtime location permission to switch on, so it is
        // shown only from API 23 (Android 6.0), where such permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, rather than once in onCreate, picks up values changed on the
        // detail and language screens after returning from them.
        refreshSwitches();
        refreshWeekStart();
        refreshPictureQuality();
        refreshLanguage();
    }
    /**
     *刷新开关控件状态
     */
    private void refreshSwitches() {
        //1.是否显示已撤销的工作安排
        if (!SettingsHelper.getInstance(this).getBoolean("SHOW_CANCEL_WORK")) {
            showCanceledIcon.setImageResource(R.drawable.close_icon);

        } else {
            showCanceledIcon.setImageResource(R.drawable.radio_open);
        }
        //2.是否显示已完成的工作安排
        if (!SettingsHelper.getInstance(this).getBoolean("SHOW_COMPLETE_WORK", true)) {
            showCompleteIcon.setImageResource(R.drawable.close_icon);
        } else {
            showCompleteIcon.setImageResource(R.drawable.radio_open);
        }
        //3.位置精确打卡
        if (PreferenceStore.getPreferences(this).getBoolean("LOCATION_IMPROVE", false)) {
            locationImproveIcon.setImageResource(R.drawable.radio_open);
        } else {
            locationImproveIcon.setImageResource(R.drawable.close_icon);
        }

        if (ExternalStorage.isPhotoLocationEnabled()) {
            pictureLocationIcon.setImageResource(R.drawable.radio_open);
        } else {
            pictureLocationIcon.setImageResource(R.drawable.close_icon);
        }
    }

    public void refreshWeekStart() {
        try {
            // Defaults to 7, the last entry. A stored 1 shows weekNames[0]. A value outside 1 to
            // 7, such as 0 or 8, indexes out of range, and the catch falls back to weekNames[6].
            int day = PreferenceUtil.getPreferences().getInt("WEEK_START", 7);
            weekText.setText(weekNames[day - 1]);
        } catch (Exception e) {
            weekText.setText(weekNames[6]);
        }
    }

    public void refreshPictureQuality() {
        UserInfo info = UserInfo.getUserInfo();
        // Ranks 1 to 3 map to the three names. Any other rank, such as 0, is rewritten to 2 on
        // UserInfo and shown as the middle name, so the stored value is normalized while it is
        // displayed.
        switch (info.getPicSaveRank()) {
            case 1:
                pictureQualityText.setText(pictureQualityNames[0]);
                break;
            case 2:
                pictureQualityText.setText(pictureQualityNames[1]);
                break;
            case 3:
                pictureQualityText.setText(pictureQualityNames[2]);
                break;
            default:
                info.setPicSaveRank(2);
                pictureQualityText.setText(pictureQualityNames[1]);
                break;
        }
    }

    public void refreshLanguage() {
        String language = DensityUtils.getLanguage();
        // Any code other than zh, en or ar leaves the text as the layout set it.
        if("zh".equals(language)) {
            languageText.setText("\u7b80\u4f53\u4e2d\u6587");

        }else if("en".equals(language)) {
            languageText.setText("English");

        }else if("ar".equals(language)) {
            languageText.setText("\u0627\u0644\u0639\u0631\u0628\u064a\u0629");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.week_begin) {
            openWeekBegin();
        }else if (i == R.id.picture_quality) {
            openPictureQuality();

        }else if (i == R.id.iv_show_canceled) {
            toggleShowCanceled();

        }else if (i == R.id.iv_show_complete) {
            toggleShowComplete();

        }else if (i == R.id.multi_langages) {
            openLanguages();

        }else if (i == R.id.location_improve) {
            toggleLocationImprove();

        }else if (i == R.id.iv_picture_location) {
            togglePictureLocation();

        }else if (i == R.id.top_left_text) {
            // 返回
            finish();
        }
    }
    /**
     * 打开一周开始日的可选项界面
     */
    public void openWeekBegin() {
        openDetail(0);
    }

    public void openPictureQuality() {
        openDetail(1);
    }

    /**
     * type 0 opens the week-start choices and type 1 the picture-quality choices; the chosen value
     * shows up through the onResume refresh.
     */
    public void openDetail(int type) {
        Intent intent = new Intent(this, PersonalDesignDetailActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    /**
     * 切换是否显示已撤销的工作安排按钮
     */
    public void toggleShowCanceled() {
        // The icon changes at once, based on the current stored value, and then the flipped value
        // is saved.
        if (SettingsHelper.getInstance(this).getBoolean("SHOW_CANCEL_WORK")) {
            // 已经是开启状态，点击后开始关闭
            showCanceledIcon.setImageResource(R.drawable.close_icon);
            SettingsHelper.getInstance(this).putBoolean("SHOW_CANCEL_WORK", false);

        } else {
            showCanceledIcon.setImageResource(R.drawable.radio_open);
            SettingsHelper.getInstance(this).putBoolean("SHOW_CANCEL_WORK", true);
        }
        // Posted after saving, so ScheduleChangedEvent subscribers read the new value; the
        // settings are uploaded afterwards.
        EventBus.getDefault().post(new ScheduleChangedEvent());
        UserSettingsUploadAndSaveUtil.uploadSettings();
    }

    /**
     * 切换是否显示已完成的工作安排按钮
     */
    public void toggleShowComplete() {
        if (SettingsHelper.getInstance(this).getBoolean("SHOW_COMPLETE_WORK")) {
            // 已经是开启状态，点击后开始关闭
            showCompleteIcon.setImageResource(R.drawable.close_icon);
            SettingsHelper.getInstance(this).putBoolean("SHOW_COMPLETE_WORK", false);

        } else {
            // 已经是关闭状态，点击后开始开启
            showCompleteIcon.setImageResource(R.drawable.radio_open);
            SettingsHelper.getInstance(this).putBoolean("SHOW_COMPLETE_WORK", true);
        }
        // Same post-then-upload order as toggleShowCanceled.
        EventBus.getDefault().post(new ScheduleChangedEvent());
        UserSettingsUploadAndSaveUtil.uploadSettings();
    }

    public void togglePictureLocation() {
        // Set before either branch, so even switching off replaces whichever operation was
        // pending.
        pendingOperation = PendingOperation.DO_PICTURE_LOCATION_CHANGE;
        // Switching off needs no permission: the icon, the PHOTO_LOCATION setting and the upload
        // all change at once.
        if (ExternalStorage.isPhotoLocationEnabled()) {
            pictureLocationIcon.setImageResource(R.drawable.close_icon);
            SettingsHelper.getInstance(this).putBoolean("PHOTO_LOCATION", false);
            UserSettingsUploadAndSaveUtil.uploadSettings();
        } else {
            // Switching on waits for the storage permission under storage_tag. A grant runs
            // applyPictureLocation; a denial shows a toast and leaves the switch off.
            PermissionRequester.request(this.getSupportFragmentManager(), PermissionConstants.STORAGE, new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {
                    applyPictureLocation();
                }

                @Override
                public void onDenied(@NonNull List<String> denied) {
                    Toast toast = Toast.makeText(PersonalDesignActivity.this, StringResolver.getString(R.string.huoququanxianshibai), Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                }
            }, "storage_tag");
        }
    }

    public void openLanguages() {
        Intent intent = new Intent();
        intent.setClass(this, MultiLangagesActivity.class);
        startActivity(intent);
    }

    public void toggleLocationImprove() {
        // Same pattern for location, but switching off writes PreferenceStore with apply() and
        // uploads nothing.
        pendingOperation = PendingOperation.DO_LOCATION_IMPROVED;
        if (PreferenceStore.getPreferences(this).getBoolean("LOCATION_IMPROVE", false)) {
            locationImproveIcon.setImageResource(R.drawable.close_icon);
            PreferenceStore.getPreferences(this).edit().putBoolean("LOCATION_IMPROVE", false).apply();
        } else {
            // On grant, applyLocationImprove turns the switch on and starts the location service;
            // on denial only a toast appears.
            PermissionRequester.request(this.getSupportFragmentManager(), PermissionConstants.LOCATION, new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {
                    applyLocationImprove();
                }

                @Override
                public void onDenied(@NonNull List<String> denied) {
                    Toast toast = Toast.makeText(PersonalDesignActivity.this, StringResolver.getString(R.string.huoququanxianshibai), Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                }
            }, "location_tag");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1111 is handled. The switch turns on only if WRITE_EXTERNAL_STORAGE is
        // held when this runs; grantResults and pendingOperation are not consulted.
        if (requestCode == 1111) {
            if (DisplayUtil.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                pictureLocationIcon.setImageResource(R.drawable.radio_open);
                SettingsHelper.getInstance(this).putBoolean("PHOTO_LOCATION", true);
                UserSettingsUploadAndSaveUtil.uploadSettings();
            }
        }
    }

    @Override
    public void onDialogCancel() {
    }

    private void applyLocationImprove() {
        // Runs only if the location toggle was the last one started. For example, tap location
        // (pending becomes DO_LOCATION_IMPROVED), then tap photo location before answering
        // (pending becomes DO_PICTURE_LOCATION_CHANGE); a later location grant then changes
        // nothing.
        if (PendingOperation.DO_LOCATION_IMPROVED == pendingOperation) {
            locationImproveIcon.setImageResource(R.drawable.radio_open);
            PreferenceStore.getPreferences(this).edit().putBoolean("LOCATION_IMPROVE", true).apply();
            // Starts the location service only after LOCATION_IMPROVE has been saved as true.
            LocationServiceHelper.start(this, false);
        }
    }

    private void applyPictureLocation() {
        // Same guard for photo location: a grant is ignored if the location toggle was tapped
        // after this one.
        if (PendingOperation.DO_PICTURE_LOCATION_CHANGE == pendingOperation) {
            pictureLocationIcon.setImageResource(R.drawable.radio_open);
            SettingsHelper.getInstance(this).putBoolean("PHOTO_LOCATION", true);
            UserSettingsUploadAndSaveUtil.uploadSettings();
        }
    }

    /**
     * Tells which permission-gated toggle a grant callback belongs to.
     */
    enum PendingOperation {
        DO_PICTURE_LOCATION_CHANGE,
        DO_LOCATION_IMPROVED,
    }
}
