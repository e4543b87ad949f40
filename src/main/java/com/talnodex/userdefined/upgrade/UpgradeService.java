/*
 * Checks a remote endpoint for a newer app build, decides whether to download the APK, and reports
 * progress through persisted settings, broadcasts, a bound-client callback and notifications. On
 * creation it sends two version requests: a forced one that may raise a force-upgrade dialog, and
 * a normal one gated by the persisted state and the network type. A successful normal response
 * flows through handleVersionData, checkForUpgradeState and checkForDownload, which either settles
 * on a state or starts a resumable download thread. setState is the single transition point: it
 * persists the state, notifies listeners and, for most states, stops the service. Request and
 * download failures are retried through the handler on a 10-second delay, and static helpers share
 * mApkDir and the settings store with callers outside the service.
 */
package com.talnodex.userdefined.upgrade;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.StringResolver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParams2;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.userdefined.setting.DownloadSettingActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ScreenUtils;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.lib.common.utils.VersionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * Implements the download thread's callback so the worker can push states back into setState
 * through threadCallbacksetState.
 */
public class UpgradeService extends Service implements UpgradeDownloadThread.ThreadCallback {
	
	/**
	 * All broadcasts use ACTION_UPGRADE as their action and carry the specific event as a string
	 * extra under ACTION_UPGRADE_STATE_KEY, holding one of the ACTION_* values below.
	 */
	public static final String ACTION_UPGRADE = "action_upgrade_version";
	public static final String ACTION_UPGRADE_STATE_KEY = "action_upgrade_key";
	public static final String ACTION_REQUEST_SVERSION_ERROR = "action_request_sversion_error";
	public static final String ACTION_DOWNLOADEDFILE_WRONG = "action_downloadedfile_wrong";
	public static final String ACTION_DOWNLOADING_UPDATE = "action_downloading_update";
	public static final String ACTION_HASNEWVERSION = "action_upgrade_hasnewversion";
	public static final String ACTION_TO_INSTALL_UPDATE = "action_to_install_update";
	public static final String ACTION_SHOW_NORMAL_UPGRADE_DIALOG = "action_show_normal_upgrade_dialog";
	public static final String ACTION_SHOW_FORCE_UPGRADE_DIALOG = "action_show_force_upgrade_dialog";
	
	
	/**
	 * STATE_UPGRADE holds the state integer as a string, and TIP_TIME holds the day value last
	 * written by setShowTipsTime.
	 */
	public static final String STATE_UPGRADE = "state_upgrade";
	public static final String TIP_TIME = "tip_time";
	
	/**
	 * The first three are settings keys filled only when a newer server version is found; the last
	 * two are extra keys on the force-upgrade broadcast.
	 */
	public static final String UPGRADE_SUMMARY = "upgrade_summary";
	public static final String UPGRADE_TITLE = "upgrade_title";
	public static final String UPGRADE_URL = "UPGRADE_URL";
	public static final String UPGRADE_APP_DOWNLOAD_URL ="upgrade_app_download_url";
	public static final String UPGRADE_APP_DOWNLOAD_DESC ="upgrade_app_force_download_desc";
	
	/**
	 * Sent as the "type" request parameter.
	 */
	private static final String requestType = "latestVersion";
	/**
	 * Static so that the static isLocalAndServerMd5Same can fall back to the MD5 from the latest
	 * response; it stays null until a response has been parsed.
	 */
	private static String serviceMd5String;
	
	
	
	private static String tag = "UpgradeService";
	/**
	 * The stored value is expected as "version:size", as parsed by getDownloadedSize.
	 */
	private static String KEY_UPGRADE_DOWNLOAD_SIZE = "upgrade_download_size_key";
	public static String KEY_UPGRADE_SERVER_VERSION = "key_upgrade_server_version";
	public static String KEY_UPGRADE_FILE_MD5 = "upgrade_download_FileMd5";
	/**
	 * isShowTips suppresses the daily upgrade tip while this holds "1".
	 */
	public static String KEY_FORCE_UPGRADE_SHOWING = "key_force_upgrade_shoing";//用来记录：强制更新弹框正显示中
	
	/**
	 * Codes 0 to 3 are normal outcomes and 401 to 405 are errors; all are stored as decimal
	 * strings and read back by getUpgradeState.
	 */
	public static final int STATE_NOT_NEED_UPDATE = 0;//本地版本比服务端的更新
	public static final int STATE_TO_INSTALL_UPDATE = 1;//需要更新本地安装包
	public static final int STATE_DOWNLOADING_UPDATE = 2;//正在下载更新
	public static final int STATE_HASNEWVERSION = 3;//有新版本，暂不下载
	public static final int STATE_APKDIR_ERROR = 402;//创建APK本地目录异常
	public static final int STATE_REQUEST_SVERSION_ERROR = 403;//请求服务端最新版本的异常
	public static final int STATE_DOWNLOADEDFILE_WRONG = 404;//下载文件md5值不一致
	public static final int STATE_DOWNLOAD_ERROR = 401;//下载APK异常
	public static final int STATE_NETWORK_ERROR = 405;//网络不可用，应该去检测下
	
	/**
	 * The counters allow 10 delayed retries 10 000 ms apart; the 11th failure gives up, so a dead
	 * server is abandoned after roughly 100 seconds.
	 */
	private static final int RETRY_REQUEST_SERVER_INTERVAL = 10 * 1000;//重试请求服务端间隔10S
	private static final int RETRY_REQUEST_SERVER_LIMIT_NUM = 10; //重试10次
	private static final int RETRY_DOWNLOAD_INTERVAL = 10 * 1000;//重试下载间隔10S
	private static final int RETRY_DOWNLOAD_LIMIT_NUM = 10; //重试10次
	
	
	/**
	 * Static so the static size helpers can build paths from it. Until init sets it, each path
	 * built from it is just the bare file name.
	 */
	public static String mApkDir = "";
	/**
	 * When true, selectNetWorkToDownload ignores the user's network preference; stopSelfService
	 * resets it, so it applies to one run only.
	 */
	public static boolean isForcedDownlaod = false;
	/**
	 * Settings key whose value is "true" or "false", written at the end of handleVersionData.
	 */
	public static String NOT_REQUIRED_UPGRADE_VERSION = "NOT_REQUIRED_UPGRADE_VERSION";
	
	private Context mContext;
	private String mDownloadUrl;
	private String serviceVersionName;//服务端获取的软件版本号
	/**
	 * optString returns "" for a missing key, so a response without "flag" does not count as "0"
	 * and goes on to the version comparison.
	 */
	private String serviceUpdateFlag = "0";//服务端返回的是否需要更新：0不需要更新，其他值时比较版本号
	/**
	 * Set in init and still used as the POST target in requestServiceVersion.
	 */
	@Deprecated
	private String requestBaseUrl = "";
	private String curVersionName;//本地获取的软件版本号
	private DownloadCallback mDowloadCallback;
	private UpgradeServiceHandler mUpgradeHandler;
	private UpgradeDownloadThread mUpgradeDownloadThread;
	private String curPackageName;
	private boolean isApkFileAndServiceVersionSame = false;//本地安装包的版本与服务端的版本是否一致
	/**
	 * Starting at true means nothing is downloaded unless handleVersionData finds a strictly newer
	 * server version.
	 */
	private boolean isCurVersionNewerThanSerVersion = true;//本地版本是否比服务器最新版本的新，默认为true
	private String apkVersionName;//本地安装包的版本号
	/**
	 * In-memory mirror of the persisted state; retry branches leave it unchanged until retries run
	 * out.
	 */
	public int mUpgradeState = STATE_NOT_NEED_UPDATE;//升级状态
	/**
	 * Both counters live in the instance and return to 0 only after their limit is exceeded, so
	 * each new service instance starts fresh.
	 */
	private int RETRY_REQUEST_SERVER_NUM = 0;//记录重试请求服务端的次数
	private int RETRY_DOWNLOAD_NUM = 0;// 记录重试下载APK次数
	/**
	 * Parsed from the response; isNeedForceUpgrade compares it against the installed version.
	 */
	private String supportVersionName;
	
	private String upgradeSummary ;//更新简介
	private String upgradeTitle;//更新标题
	
	private UpgradeBinder uBinder = new UpgradeBinder();

	/**
	 * Lets a bound client reach the service instance, for example to register a DownloadCallback.
	 */
	public class UpgradeBinder extends Binder {
		public UpgradeService getService() {
			return UpgradeService.this;
		}
	}

	/**
	 * All work starts here rather than in onStartCommand. init must run first because it sets
	 * mContext, mApkDir and the handler that checkUpgrade relies on.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.info(tag, "onCreate");
		init();
		// Both requests go out back to back. Their responses arrive asynchronously and each one
		// overwrites the same response fields, such as serviceVersionName and mDownloadUrl.
		checkUpgrade();
	}
	/** 检查更新*/
	private void checkUpgrade() {
		//强制更新请求：无论任何状态均访问服务端接口
		requestServiceVersion(true);
		//常规下载更新请求
		startNormalUpgradeCheck();
		
	}
	
	/**
	 * Only logs; the return value is the default restart behaviour from Service.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.info(tag, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLogger.info(tag, "onBind");
		return uBinder;
	}

    
    /**
     * The handler is created before anything else so handlerToast can post at once. An empty
     * mApkDir moves the service to STATE_APKDIR_ERROR, which stops it, although onCreate still
     * calls checkUpgrade afterwards.
     */
    private void init(){
		initHandler();
		mContext = getApplicationContext();
		curPackageName = mContext.getPackageName();
		requestBaseUrl = AppEditionChecker.getVersionCheckUrl();
		curVersionName = VersionUtil.getVersionName(mContext);
		mApkDir = initApkDir(mContext);
		if(TextUtils.isEmpty(mApkDir)){
			AppLogger.error(tag, "init:创建本地文件目录异常");
			handlerToast(StringResolver.getString(R.string.banbengengxin_qingjianchasd));
			setState(STATE_APKDIR_ERROR);
		}
	}

    /**常规情况下的更新请求*/
	private void startNormalUpgradeCheck(){
		/**
		 * 当启动应用程序时，
		 * ①如当前没有别的线程在下载，则开启进程下载更新
		 * ②当已有线程在下载，如本地有存在完整的安装包，则不下载
		 */
		int oldState = getUpgradeState(mContext);
		// The state comes from a previous run. A run interrupted while downloading is resumed
		// unless a finished APK is already present; STATE_APKDIR_ERROR retries only if the
		// directory string is now non-empty; every other state starts a fresh check.
		AppLogger.info(tag, "startNormalUpgradeCheck oldState="+oldState);
		switch(oldState){
		case STATE_DOWNLOADING_UPDATE:
			AppLogger.warn(tag, "exist other thread downloading");
			// Downloads write to the temp name; the final name exists only after
			// setState(STATE_TO_INSTALL_UPDATE) renames the file, and that state still verifies
			// the MD5 before accepting it.
			File completeApk = new File(mApkDir+AppEditionChecker.APK_FILE_NAME);
			if(completeApk.exists()){//未完成下载,本地已有完整的安装包
				AppLogger.info(tag, "has complete apk file ...not upgrade");
				setState(STATE_TO_INSTALL_UPDATE);
			}else{
				AppLogger.info(tag, "no thread downloading ... upgrade");
				startUpgrade2();
			}
			break;
		case STATE_APKDIR_ERROR:
			if(!TextUtils.isEmpty(mApkDir)){
				startUpgrade2();
			}
			break;
		default :
			startUpgrade2();
			break;
			
		}
	}
	

	/** 网络检测, 并开始更新*/
	private void startUpgrade2() {
		// Codes -1 and 0 end in STATE_NETWORK_ERROR. Codes 2, 3, 4 and 1000 send the normal
		// request.
		switch (NetworkUtil.getNetworkType(mContext)) {
		case -1:
		case 0: // 无网络状态判断
			AppLogger.error(tag,StringResolver.getString(R.string.wangluobukeyong_bunengjiance));
			setState(STATE_NETWORK_ERROR);
			break;
		case 2: // 2G
			AppLogger.info(tag, "2G下载更新，$$$$");
			requestServiceVersion(false);
			break;
		case 3:
		case 4:
		case 1000: // 1000: WIFI
			requestServiceVersion(false);
			break;
		// Any other code does nothing, so no state is set and the service keeps running.
		default:
			break;
		}
		
	}

	
	/**
	 * 访问服务端，获取新版本信息
	 * @param isChooseForciblyUpgrade 是否为强制更新请求
	 * */
	private void requestServiceVersion(final boolean isChooseForciblyUpgrade) {
		AppLogger.info(tag, "checkServiceVersion");
		RequestParams2 params = RequestParams2.create();
		params.put("type",requestType).put("versionName",curVersionName);
		// For one specific running package name, a different fixed package name is reported to the
		// server; otherwise the real package name is sent.
		if ("com.talnodex.management".equals(curPackageName)) {
			params.put("packageName","com.talnodex.mgm.beta");
		} else {
			params.put("packageName",curPackageName);
		}
		// The call is asynchronous; the parsed result is handled in onSuccess, and any failure in
		// onFailure.
		SOSApplication.getInstance().getHttpClient().post(mContext, requestBaseUrl, params.build(), new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// These stay empty strings unless the response supplies them, and they are passed
				// as-is to the force-upgrade broadcast.
				String appDownloadUrl = "";
				String supportVersionDesc = "";
				try {
					// 解析返回数据。
					if (TextUtils.isEmpty(arg2)) {
						Log.e(tag, "responseString 为空");
						throw new Exception("responseString 为空");
					}
					// An empty body or invalid JSON lands in the catch below and is treated like
					// an HTTP failure: STATE_REQUEST_SVERSION_ERROR with retries.
					JSONObject jsonData = new JSONObject(arg2);
					// A constructed JSONObject is never null. Missing keys become "" through
					// optString, so absent fields reach the later checks as empty strings.
					if (jsonData != null) {
						serviceUpdateFlag = jsonData.optString("flag");//是否更新的标记位, 0:不需要更新，其他值时比较版本号
						mDownloadUrl = jsonData.optString("versionPath");
						serviceVersionName = jsonData.optString("versionName");
						serviceMd5String = jsonData.optString("versionMd5");
						upgradeSummary = jsonData.optString("versionSummary");
						upgradeTitle = jsonData.optString("versionTitle");
						supportVersionName = jsonData.optString("supportVersionName");
						appDownloadUrl = jsonData.optString("appDownloadUrl");
						supportVersionDesc = jsonData.optString("supportVersionDesc");
					}
				} catch (Exception e) {
					AppLogger.error(tag,StringResolver.getString(R.string.huoqufuwuduanyingyongbanbenshu));
					setState(STATE_REQUEST_SVERSION_ERROR);
					e.printStackTrace();
					return;
				}
				// The forced and normal requests share this parser and the failure path; only this
				// flag decides which decision logic runs.
				if(isChooseForciblyUpgrade){//强制更新
					handleForceUpgrade(appDownloadUrl, supportVersionDesc);
				}else{//常规升级
					handleNormalUpgrade();
				}
				
			}
			// Failures of both the forced and the normal request end here, and setState may then
			// install a verified local APK or schedule a retry.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				AppLogger.error(tag, StringResolver.getString(R.string.huoqufuwuduanyingyongbanbenshu));
				setState(STATE_REQUEST_SVERSION_ERROR);
			}
		});
	}
	
	/**强制更新*/
	private void handleForceUpgrade(String appDownloadUrl, String supportVersionDesc){
		// The force flag is persisted so that isShowTips hides normal upgrade tips while the force
		// dialog is up. Clearing it to "0" re-enables them.
		if(isNeedForceUpgrade()){//弹出强制升级
			setSharedPreferenceString(KEY_FORCE_UPGRADE_SHOWING, "1");
			sendForceUpgradeBroadcast(getApplicationContext(), appDownloadUrl, supportVersionDesc);
		}else{
			setSharedPreferenceString(KEY_FORCE_UPGRADE_SHOWING, "0");
			broadcastUpgradeState(getApplicationContext(), ACTION_SHOW_NORMAL_UPGRADE_DIALOG);
		}
	}
	
	/**
	 * Uses the same action as the state broadcasts; receivers tell it apart by the
	 * ACTION_SHOW_FORCE_UPGRADE_DIALOG extra plus the URL and description extras.
	 */
	private void sendForceUpgradeBroadcast(Context ctx, String downloadUrl, String desc) {
		Intent intent = new Intent();
		intent.setAction(ACTION_UPGRADE);
		intent.putExtra(ACTION_UPGRADE_STATE_KEY, ACTION_SHOW_FORCE_UPGRADE_DIALOG);
		intent.putExtra(UPGRADE_APP_DOWNLOAD_URL, downloadUrl);
		intent.putExtra(UPGRADE_APP_DOWNLOAD_DESC, desc);
		ctx.sendBroadcast(intent);
	}
	
	/**常规升级*/
	public void handleNormalUpgrade(){
		// Order matters: handleVersionData sets isCurVersionNewerThanSerVersion and the stored
		// MD5, checkForUpgradeState sets isApkFileAndServiceVersionSame, and checkForDownload
		// reads both.
		handleVersionData();//服务端最新版本信息处理
		checkForUpgradeState();//APK文件判断
		checkForDownload();//下载逻辑
	}
	
	/**
	 * 是否需要强制更新
	 * @return true 执行   false 不执行强制更新
	 * */
	private boolean isNeedForceUpgrade() {
		// True when VersionCompare reports supportVersionName newer than the installed version. An
		// empty supportVersionName is passed straight through to VersionCompare.
		return VersionCompare.isNewerVersion(supportVersionName, curVersionName);
	}
	
	/***
	 *  比较服务端返回的信息与本地的异同信息
	 */
	private void handleVersionData(){
		// Three outcomes: flag "0" means no update; an empty local or server version means no
		// update; otherwise the versions are compared. Only the newer-server branch stores the
		// MD5, summary, title and URL, so older values stay in settings otherwise.
		AppLogger.info(tag, "handleVersionData");
		if(serviceUpdateFlag.equals("0")){//服务端标记不需要更新
			setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);//存储最新的版本号
			isCurVersionNewerThanSerVersion = true;
		}else if((TextUtils.isEmpty(curVersionName) || TextUtils.isEmpty(serviceVersionName))){
			setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);//存储最新的版本号
			isCurVersionNewerThanSerVersion = true;
		}else{
			// Example: flag "1", server "3.2", installed "3.1"; if VersionCompare reports "3.2"
			// newer, the flag becomes false and all server details are persisted.
			if(VersionCompare.isNewerVersion(serviceVersionName, curVersionName)){// 服务器版本号比本机高，新版本>旧版本,需要更新
				isCurVersionNewerThanSerVersion = false;
				setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);//存储最新的版本号
				setServerMd5ToSP(mContext, serviceMd5String);//存储最新的MD5值
				//同时更新简介、标题、URL
				setSharedPreferenceString(UPGRADE_SUMMARY, upgradeSummary);
				setSharedPreferenceString(UPGRADE_TITLE, upgradeTitle);
				setSharedPreferenceString(UPGRADE_URL, mDownloadUrl);
			}else{
				isCurVersionNewerThanSerVersion = true;
			}
		}
		// Stored as the text "true" or "false" via string concatenation.
		setSharedPreferenceString(NOT_REQUIRED_UPGRADE_VERSION, isCurVersionNewerThanSerVersion+"");
	}
	
	
	/**
	 * Reads the version from the final-name APK, not the temp file. A missing or unreadable APK
	 * gives an empty name and counts as not matching.
	 */
	private void checkForUpgradeState(){//检测本地安装包的版本是否与服务端最新版本一致
		AppLogger.info(tag, "checkForUpgradeState");
		boolean isApkContinue;//apk安装包是否可读取到版本号
		apkVersionName = ScreenUtils.getApkVersionName(mContext,mApkDir + AppEditionChecker.APK_FILE_NAME);
		isApkContinue = !TextUtils.isEmpty(apkVersionName);
		
		if(!isApkContinue){
			isApkFileAndServiceVersionSame = false;
		}else{
			// This is an exact string match, so "3.2" and "3.2.0" count as different and lead to a
			// new download.
			if(apkVersionName.equals(serviceVersionName)){
				isApkFileAndServiceVersionSame = true;
			}else{
				isApkFileAndServiceVersionSame = false;
			}
		}
	}
	
   /** 判断是否需要下载更新*/
	private void checkForDownload() {
		// Outcomes: the installed version is current, so no update; a matching APK already exists,
		// so verify and install; otherwise download if the directory exists, else a directory
		// error.
		AppLogger.info(tag, "checkForDownload");
		AppLogger.info(tag, "curVersionName ="+curVersionName+" apkVersionName ="+apkVersionName+" serviceVersionName=" + serviceVersionName);
		AppLogger.info(tag, "isCurVersionNewerThanSerVersion="+isCurVersionNewerThanSerVersion
				+" isApkFileAndServiceVersionSame="+isApkFileAndServiceVersionSame);
		if (isCurVersionNewerThanSerVersion) {// 本地版本比服务器最新版本的新
			setState(STATE_NOT_NEED_UPDATE);
		} else {// 本地版本没有服务端的高，目前服务端版本高于本机，需要更新
			if (isApkFileAndServiceVersionSame) {// 更新安装包存在，服务端最新版本和本地安装包版本一致，需要更新
				setState(STATE_TO_INSTALL_UPDATE);//提示更新
			} else if (!TextUtils.isEmpty(mApkDir)) {
				selectNetWorkToDownload();
			} else {
				setState(STATE_APKDIR_ERROR);
				AppLogger.error(tag, StringResolver.getString(R.string.bucunzaiAPKmulu_bu));
			}
		}
	}
	
	/**
	 * Preference "1" allows network codes 2, 3, 4 and 1000; any other preference value allows only
	 * 1000. A blocked download still reports that a new version exists.
	 */
	private void selectNetWorkToDownload(){
		if(isForcedDownlaod){
			prepareToDownload();
		}else{
			String selectType = DownloadSettingActivity.getDownloadSetting(mContext);
			int netWorkType = NetworkUtil.getNetworkType(mContext);
			if("1".equals(selectType)){
				if(netWorkType == 2 
						|| netWorkType == 3
						|| netWorkType == 4
						|| netWorkType == 1000){//手机网络(2G/3G/4G)或WIFI，可下载
					prepareToDownload();
				}else{
					// STATE_HASNEWVERSION does not stop the service inside setState, so both
					// blocked branches call stopSelfService themselves.
					setState(STATE_HASNEWVERSION);//提示有新版本
					notification(mContext, 2);//提示有新版本但是不能下载
					AppLogger.info(tag, "WIFI_4G3G2G_DOWNLOAD but netWorkType = "+ netWorkType);
					stopSelfService();//释放UpgradeService
				}
			}else{
				if(1000 == netWorkType){//仅WIFI下载
					prepareToDownload();
				}else{
					setState(STATE_HASNEWVERSION);//提示有新版本
					notification(mContext, 2);//提示有新版本但是不能下载
					AppLogger.info(tag, "WIFI_ONLY_DOWNLOAD but netWorkType = "+ netWorkType);
					stopSelfService();
				}
			}
		}
	}
	
	/** 准备下载APK升级包*/
	private void prepareToDownload(){
		// The old final APK is deleted first, so startNormalUpgradeCheck cannot mistake it for a
		// finished download while the state is STATE_DOWNLOADING_UPDATE. The state is persisted
		// before the thread starts.
		deleteApkFile(mApkDir + AppEditionChecker.APK_FILE_NAME);//删除同名新版本安装包
		setState(STATE_DOWNLOADING_UPDATE);
		toDownLoad();
	}

	/** 继续下载APK*/
	private void toDownLoad(){
		// Runs on a new thread because opening an HttpURLConnection and reading its length is
		// network I/O, which Android rejects on the main thread.
		new Thread(){
			public void run() {
				URL url;
				long start = 0;
				long totalLength = 0;
				HttpURLConnection connection = null;
				try {
					// The resume offset is the current size of the temp file; the persisted
					// progress value is not used here.
					start = getBreakPointSize(mContext);//已下载部分的大小
					url = new URL(mDownloadUrl);
					connection = (HttpURLConnection) url.openConnection();
					// getContentLength returns -1 when the length is unknown, the same value the
					// catch uses for failure.
					totalLength = connection.getContentLength();
				} catch (Exception e) {
					totalLength = -1;
					e.printStackTrace();
				}finally{
					// Retries the length read once on failure. If the connection was never opened,
					// the null connection throws, the exception is caught and the length stays -1.
					if(totalLength == -1){
						try {
							totalLength = connection.getContentLength();
						} catch (Exception e) {
							e.printStackTrace();
							totalLength = -1;
						}
					}
					if(totalLength == -1){
						AppLogger.warn(tag, StringResolver.getString(R.string.duqushengjiwenjianzhangduchucuo));
					}
					// The download still starts with a length of -1. The connection here is only
					// used to read the length and is disconnected after the worker is started.
					mUpgradeDownloadThread = new UpgradeDownloadThread(mDowloadCallback,UpgradeService.this, mContext,
							mDownloadUrl, mApkDir, AppEditionChecker.APK_TEMP_FILE_NAME,start,totalLength);
					mUpgradeDownloadThread.startDownload();
					if(connection != null){
						connection.disconnect();
					}
				}
			};
			
		}.start();
		
	}
	
	/** 创建文件目录*/
	public static String initApkDir(Context ctx){
		// Builds a folder under the app's internal files directory. The result of mkdirs is not
		// checked.
		try {
			File fileDir = new File(ctx.getFilesDir() + "/Android/system/");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The trailing slash lets callers append file names directly, for example dir +
			// APK_FILE_NAME. An empty return value signals failure to init.
			return fileDir.toString()+"/";
		} catch (Exception e) {
			AppLogger.error(tag, "initApkDir:创建APK目录异常");
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	public static boolean existSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/** 重置状态*/
	private synchronized void setState(int stateKey) {
		// Synchronized because it is entered from HTTP callbacks, from the download thread through
		// threadCallbacksetState, and from the handler. Nested setState calls re-enter the same
		// lock without blocking.
		AppLogger.info(tag, "setState="+stateKey);
		switch (stateKey) {
		case STATE_NOT_NEED_UPDATE:
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			stopSelfService();
			break;
		case STATE_APKDIR_ERROR:
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			stopSelfService();
			break;
		// Broadcasts and records the state but leaves the service running; callers decide when to
		// stop.
		case STATE_HASNEWVERSION:
			mUpgradeState = stateKey;
			broadcastUpgradeState(mContext, ACTION_HASNEWVERSION);
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			break;
		case STATE_TO_INSTALL_UPDATE:
			// Renames temp to final before checking. If no temp file exists, renameTo just returns
			// false and an existing final APK is verified instead. An MD5 mismatch falls through
			// to STATE_DOWNLOADEDFILE_WRONG.
			renameFile(mApkDir + AppEditionChecker.APK_TEMP_FILE_NAME, mApkDir + AppEditionChecker.APK_FILE_NAME);
			boolean md5Pass = false;
			try{
				File apkFile = new File(mApkDir + AppEditionChecker.APK_FILE_NAME);
				md5Pass = isLocalAndServerMd5Same(mContext,apkFile);
			}catch(Exception e){
				e.printStackTrace();
			}
			if (md5Pass) {
				mUpgradeState = stateKey;
				setUpgradeState(mContext, stateKey);
				broadcastUpgradeState(mContext, ACTION_TO_INSTALL_UPDATE);
				stateCallBack(stateKey);
				notification(mContext, 1);
				stopSelfService();
			} else {
				setState(STATE_DOWNLOADEDFILE_WRONG);
			}
			break;
		case STATE_DOWNLOADING_UPDATE:
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			broadcastUpgradeState(mContext, ACTION_DOWNLOADING_UPDATE);
			stateCallBack(stateKey);
			break;
		// A request error is not final if a local APK passes the MD5 check and is newer than the
		// installed app; that APK moves to install. Otherwise the retry path runs.
		case STATE_REQUEST_SVERSION_ERROR://请求服务端最新版本的异常
			File apkFile = new File(mApkDir + AppEditionChecker.APK_FILE_NAME);
			if (apkFile.exists()) {
				if (isLocalAndServerMd5Same(mContext,apkFile)) {
					if(isApkVersionNewerThanCurVersion(mContext, apkFile)){
						AppLogger.info(tag, "STATE_REQUEST_SVERSION_ERROR but local file can upgrade");
						setState(STATE_TO_INSTALL_UPDATE);
					}else{
						handle_STATE_REQUEST_SVERSION_ERROR(stateKey,true);
					}
				} else {
					handle_STATE_REQUEST_SVERSION_ERROR(stateKey,true);
				}
			} else {
				handle_STATE_REQUEST_SVERSION_ERROR(stateKey,true);
			}
			break;
		case STATE_DOWNLOADEDFILE_WRONG:// 下载的安装包有误
			mUpgradeState = stateKey;
			// Deleting the final APK stops a later startNormalUpgradeCheck from treating it as
			// complete.
			deleteApkFile(mApkDir + AppEditionChecker.APK_FILE_NAME);
			setUpgradeState(mContext, STATE_DOWNLOADEDFILE_WRONG);
			broadcastUpgradeState(mContext, ACTION_DOWNLOADEDFILE_WRONG);
			stateCallBack(stateKey);
			stopSelfService();
			break;
		case STATE_DOWNLOAD_ERROR:// 下载APK异常
			handle_STATE_DOWNLOAD_ERROR(stateKey,true);
			break;
		case STATE_NETWORK_ERROR:// 网络不可用
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			stopSelfService();
			break;
		// Any unknown code only flushes the log; nothing is stored or broadcast.
		default:
			AppLogger.flush();
			break;
		}
	}
	
	/**
	 * Trace: calls 1 to 10 raise the counter and post message 1 after 10 000 ms; the 11th call
	 * resets it to 0 and re-enters with shouldReTry false, which records the error, broadcasts it
	 * and stops the service. Message 1 repeats only the normal request.
	 */
	private void handle_STATE_REQUEST_SVERSION_ERROR(int stateKey,boolean shouldReTry) {//请求服务端版本异常
		if(shouldReTry){
			//重试10轮，每轮休息相隔10s
			initHandler();
			RETRY_REQUEST_SERVER_NUM ++;
			if(RETRY_REQUEST_SERVER_NUM > RETRY_REQUEST_SERVER_LIMIT_NUM){
				RETRY_REQUEST_SERVER_NUM = 0;
				AppLogger.info(tag, "STATE_REQUEST_SVERSION_ERROR retry out of limit,stop");
				handle_STATE_REQUEST_SVERSION_ERROR(STATE_REQUEST_SVERSION_ERROR,false);
			}else{
				mUpgradeHandler.sendEmptyMessageDelayed(1, RETRY_REQUEST_SERVER_INTERVAL);//重试请求服务端最新版本接口
				AppLogger.info(tag, "STATE_REQUEST_SVERSION_ERROR "+RETRY_REQUEST_SERVER_INTERVAL+"ms后重试连接");
			}
		}else{
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			broadcastUpgradeState(mContext, ACTION_REQUEST_SVERSION_ERROR);
			stopSelfService();
		}
	}
		
	
	private void handle_STATE_DOWNLOAD_ERROR(int stateKey,boolean shouldReTry) {
		if(shouldReTry){
			//重试10轮，每轮休息相隔10s
			initHandler();
			RETRY_DOWNLOAD_NUM ++;
			if(RETRY_DOWNLOAD_NUM > RETRY_DOWNLOAD_LIMIT_NUM){
				RETRY_DOWNLOAD_NUM = 0;
				AppLogger.info(tag, "STATE_DOWNLOAD_ERROR retry out of limit,stop");
				handle_STATE_DOWNLOAD_ERROR(STATE_DOWNLOAD_ERROR,false);
			}else{
				mUpgradeHandler.sendEmptyMessageDelayed(1, RETRY_DOWNLOAD_INTERVAL);//重试请求服务端最新版本接口
				AppLogger.info(tag, "STATE_DOWNLOAD_ERROR "+RETRY_DOWNLOAD_INTERVAL+"ms后重试连接");
			}
		}else{
			mUpgradeState = stateKey;
			setUpgradeState(mContext, stateKey);
			stateCallBack(stateKey);
			stopSelfService();
		}
	}

	
	/**断掉本服务*/
	private void stopSelfService(){
		// Resets the static forced-download flag so it cannot leak into the next run. While
		// clients are still bound, Android destroys the service only after they unbind.
		AppLogger.info(tag, "UpgradeService try to stop self");
		isForcedDownlaod = false;//清理标志位
		stopSelf();
	}
	
	private void stateCallBack(int stateKey){
		// The callback is null until a bound client sets one, and again after onUnbind.
		if (null != mDowloadCallback) {
			mDowloadCallback.onStateChanged(stateKey);
		} else {
			AppLogger.info(tag, "mDowloadCallback is null");
		}
	}

	/**记录状态到SP文件，供后续判断状态 */
	public synchronized static void setUpgradeState(Context context,int stateKey){
		// Example: STATE_REQUEST_SVERSION_ERROR is stored as the text "403".
		AppLogger.info("UpgradeService", "UpgradeServie setUpgradeState="+stateKey);
		setSharedPreferenceString(STATE_UPGRADE, stateKey+"");
	}
	
	/** 广播安装状态*/
	private void broadcastUpgradeState(Context context, String action) {
		AppLogger.info("UpgradeService", "broadcastUpgradeState action="+action);
		Intent intent = new Intent();
		intent.setAction(ACTION_UPGRADE);
		intent.putExtra(ACTION_UPGRADE_STATE_KEY, action);
		context.sendBroadcast(intent);
	}
	
	public synchronized static int getUpgradeState(Context context){
		// A missing value defaults to "0", which is STATE_NOT_NEED_UPDATE. parseInt would throw on
		// non-numeric text, but setUpgradeState writes only integers.
		return Integer.parseInt(getSharedPreferenceString(STATE_UPGRADE, "0"));
	}
	
	/** 判断今天是否需要展示升级提示*/
	public synchronized static boolean isShowTips(Context context){
		// Compares the stored day string with today's value. The tip is hidden if it was already
		// shown today or while a force dialog is flagged as showing.
		String tipsTime = getSharedPreferenceString(TIP_TIME, "");
		String forceUpgradeShowing = getSharedPreferenceString(KEY_FORCE_UPGRADE_SHOWING, "0");
		boolean isShowedInOneDay = TextUtils.equals(tipsTime, String.valueOf(DensityUtil.getCurrentDay()));
		boolean isForceUpgradeShowing = TextUtils.equals(forceUpgradeShowing, "1");
		return !isShowedInOneDay && !isForceUpgradeShowing; 
	}
	
	public synchronized static void setShowTipsTime(){
		setSharedPreferenceString(TIP_TIME, DensityUtil.getCurrentDay()+"");
	}
	
	/** 获取升级简介*/
	public static String getUpgradeSummay(Context context){
		// Falls back to fixed default text when no summary has been stored.
		return getSharedPreferenceString(UPGRADE_SUMMARY, "1.提高了应用的性能\n2.修复一个小bug\n3.改善了用户的交互");
	}
	
	/** 获取升级标题*/
	public static String getUpgradeTitle(Context context){
		return getSharedPreferenceString(UPGRADE_TITLE,StringResolver.getString(R.string.yingyonggengxin));
	}
	
	public static String getUpgradeUrl(){
		return getSharedPreferenceString(UPGRADE_URL, "");
	}
	
	
	/** 获取服务器文件MD5值*/
	public synchronized static String getServerMd5FromSP(Context context){
		return getSharedPreferenceString(KEY_UPGRADE_FILE_MD5, "");
	}
	
	private synchronized static void setServerMd5ToSP(Context context,String md5){
		setSharedPreferenceString(KEY_UPGRADE_FILE_MD5, md5);
	}
	
	/** 保存升级进度*/
	public synchronized static void setDownloadedSize(Context ctx,String value) {//升级进度
		// For a String argument, String.valueOf returns the same text, or "null" for null;
		// getDownloadedSize then reads "null" as 0.
		String newValue = String.valueOf(value);
		setSharedPreferenceString(KEY_UPGRADE_DOWNLOAD_SIZE, newValue);
	}
	
	/** 读取升级进度*/
	private synchronized static long getDownloadedSize(Context context) {//获取进度
		// Example: stored "3.2:524288" with server version "3.2" gives 524288; if the stored
		// server version is "3.3", or the value has no single colon, the result is 0.
		String sizeStr = getSharedPreferenceString(KEY_UPGRADE_DOWNLOAD_SIZE, "0");
		AppLogger.info("UpgradeService", "getDownloadedSize string="+sizeStr);
		long downloadedSize = 0;
		try {
			if (!sizeStr.equals("0")) {
				// sizeStr ---> version:downloadSize (版本号:文件大小)
				String[] strs = sizeStr.split(":");
				if (strs.length == 2) {
					sizeStr = strs[1];
					//记录的版本号应该和服务端最新版本号保持一致
					String serverVersion = getSharedPreferenceString(UpgradeService.KEY_UPGRADE_SERVER_VERSION, "0");// apk_version
					if (TextUtils.isEmpty(serverVersion) || !serverVersion.equals(strs[0])) {
						sizeStr = "0";
					}
				} else {
					sizeStr = "0";
				}
			}
		} catch (Exception e) {
			sizeStr = "0";
			e.printStackTrace();
		}
		try {
			downloadedSize = Long.parseLong(sizeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			downloadedSize = 0;
		}
		// With no usable stored progress, it falls back to fis.available() on the temp file as the
		// byte count.
		if (downloadedSize == 0) {//本地未存储进度，直接从本地文件读取进度
			File tempApk = new File(mApkDir + AppEditionChecker.APK_TEMP_FILE_NAME);
			if(tempApk.exists()){
				try {
					FileInputStream fis = new FileInputStream(tempApk);
					downloadedSize = fis.available();
					AppLogger.warn(tag, StringResolver.getString(R.string.banbenxiazaiduandianduquwei0)+downloadedSize);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch (IOException e1) {
					e1.printStackTrace();
				}
			}else{
				downloadedSize = 0;
			}
			
		}
		return downloadedSize;
	}
	
	/**
	 * 获取已下载的文件大小
	 */
	public synchronized static long getBreakPointSize(Context ctx) {
		long downloadedSize = 0;
		File downloadFile = new File(mApkDir + AppEditionChecker.APK_TEMP_FILE_NAME);
		if (downloadFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(downloadFile);
				downloadedSize = fis.available();
				AppLogger.warn(tag, StringResolver.getString(R.string.duquyixiazaiwenjiandaxiao)+downloadedSize);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return downloadedSize;
	}
	

	/**存储APK信息到sp*/
	private static void setSharedPreferenceString(String key, String value) {
		// Every persisted value goes through SettingsUtil as a string, so numbers and booleans are
		// converted at each call site.
		SettingsUtil.putString(key, value);
	}

	/**读取APK信息*/
	private static String getSharedPreferenceString(String key, String defValue) {
		return SettingsUtil.getString(key, defValue);
	}

	/** 文件重命名*/
	private void renameFile(String oldPath,String newPath){
		try{
			// renameTo reports failure by returning false rather than throwing; the result is
			// ignored, so callers go on to check whatever is at newPath.
			new File(oldPath).renameTo(new File(newPath));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void deleteApkFile(String pathName) {
		try {
			File _file = new File(pathName);
			// Only absolute paths are deleted. Paths under getFilesDir are absolute, while an
			// empty mApkDir produces a relative path that is left alone.
			if (_file.exists() && _file.isAbsolute()) {
				_file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean onUnbind(Intent intent) {
		// Clears the callback on both the service and the running download thread, so no events
		// reach a client that has unbound.
		AppLogger.info(tag, "onUnbind");
		setmDowloadCallback(null);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Removes pending retry messages so startUpgrade2 does not run after the service is
		// destroyed.
		if(mUpgradeHandler != null){
			mUpgradeHandler.removeCallbacksAndMessages(null);//清理未处理的消息
		}
		AppLogger.info(tag, "onDestroy");
		AppLogger.flush();
		super.onDestroy();
	}
	
	/** 升级状态回调*/
	public interface DownloadCallback {
		/** 状态改变*/
		public void onStateChanged(int upgradeState);
		/** 下载进度变化*/
		public void onProgress(float persent);
	}
	
	public void setmDowloadCallback(DownloadCallback callback) {
		// The download thread keeps its own reference from construction, so a new callback must be
		// forwarded to it as well.
		mDowloadCallback = callback;
		if(mUpgradeDownloadThread != null)
			mUpgradeDownloadThread.setDownloadCallback(callback);
	}

	/**
	 * 为下载好的apk创建安装页面
	 */
	public static void installAPKFile(File file, Context ctx) {
		// NEW_TASK is required because this may be called from a non-Activity context, such as the
		// service.
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 解决在服务中启动Activity没有标志的报错
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	/**  比较本地下载的APK与服务端APK的MD5值是否一致*/
	public static boolean isLocalAndServerMd5Same(Context context,File apkFile) {
		// An empty local or stored MD5 always gives false. A case-insensitive match against the
		// stored value passes first; a match only against the latest response's MD5 also passes
		// and overwrites the stored value. A null serviceMd5String makes equalsIgnoreCase return
		// false.
		boolean isLocalAndServerMd5Same = false;
		String apkMd5Str = "";
		String servicemd5 = "";
		try {
			apkMd5Str = ScreenUtils.getFileMd5(apkFile.toString());
			servicemd5 = getServerMd5FromSP(context);
			AppLogger.info("UpgradeService", "localMd5="+apkMd5Str+" servicemd5="+servicemd5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(apkMd5Str) || TextUtils.isEmpty(servicemd5)){
			isLocalAndServerMd5Same = false;
		}else {
			if(apkMd5Str.equalsIgnoreCase(servicemd5)){
				isLocalAndServerMd5Same = true;
			}else if(apkMd5Str.equalsIgnoreCase(serviceMd5String)){//与本次请求返回的服务端MD5比较
				isLocalAndServerMd5Same = true;
				setServerMd5ToSP(context, serviceMd5String);//更新保存的MD5值
			}else{
				AppLogger.error("UpgradeService",StringResolver.getString(R.string.wenjianmd5buyizhi));
				isLocalAndServerMd5Same = false;
			}
		}
		return isLocalAndServerMd5Same;
	}

	/** 比较当前版本号与本地安装包的版本号是否一致*/
	private static boolean isCurrentVersionAndApkVersionSame1(Context ctx,File apkFile) {
		// Starts as true, so a missing file or an exception also returns true; it returns false
		// only when the installed version is empty or differs from the APK's.
		boolean isSame = true;
		if (apkFile.exists()) {
			try {
				String apkVersionStr = ScreenUtils.getApkVersionName(ctx,apkFile.toString());
				String curVersionStr = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
				if (TextUtils.isEmpty(curVersionStr) || !curVersionStr.equals(apkVersionStr)) {
					AppLogger.info("UpgradeService", "isCurrentVersionAndApkVersionSame false");
					isSame = false;
				} else {
					AppLogger.info("UpgradeService", "isCurrentVersionAndApkVersionSame true");
				}
			} catch (Exception e) {
				AppLogger.error("UpgradeService", "isCurrentVersionAndApkVersionSame is error");
				e.printStackTrace();
			}
		} else {
			AppLogger.error("UpgradeService", "isCurrentVersionAndApkVersionSame apkFile is not exist");
		}
		return isSame;
	}
	
	/** 安装包的版本是否比本地版本新*/
	public boolean isApkVersionNewerThanCurVersion(Context ctx,File apkFile) {
		// Equal version strings give false without calling VersionCompare; a missing file or any
		// exception also gives false.
		boolean isNewer = false;
		if (apkFile.exists()) {
			try {
				String apkVersionStr = ScreenUtils.getApkVersionName(ctx,apkFile.toString());
				String curVersionStr = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
				// An empty installed version also reaches VersionCompare here, paired with the
				// APK's version.
				if (TextUtils.isEmpty(curVersionStr) || !curVersionStr.equals(apkVersionStr)) {//安装包中的版本号：新版本>旧版本
					isNewer = VersionCompare.isNewerVersion(apkVersionStr, curVersionStr);
				} else {
					AppLogger.info("UpgradeService", "isApkVersionNewerThanCurVersion false");
				}
			} catch (Exception e) {
				AppLogger.error("UpgradeService", "isApkVersionNewerThanCurVersion is error");
				e.printStackTrace();
			}
		} else {
			isNewer = false;
			AppLogger.error("UpgradeService", "isApkVersionNewerThanCurVersion apkFile is not exist");
		}
		return isNewer;
	}
	
	/**发送更新安装包或者有新版本的提醒*/
	@SuppressLint("NewApi")
	private void notification(Context ctx,int state){
		// Nothing is shown when isShowTips is false. State 1 opens the package installer for the
		// final APK, and 2 opens the app with the about screen on top.
		if(isShowTips(mContext)){
			switch(state){
			case STATE_TO_INSTALL_UPDATE://提示以下载更新安装
				try {
					Uri packageUri = Uri.fromFile(new File(mApkDir + AppEditionChecker.APK_FILE_NAME));
					Intent aboutIntent = new Intent(Intent.ACTION_VIEW);
					aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aboutIntent.setDataAndType(packageUri, "application/vnd.android.package-archive");
					// FLAG_ONE_SHOT makes the PendingIntent usable only once.
					PendingIntent mContentIntent = PendingIntent.getActivity(getApplicationContext(), 0, aboutIntent, PendingIntent.FLAG_ONE_SHOT);
					ScreenUtils.showNotification(ctx,
							StringResolver.getString(R.string.hongquantongfaxianxinbanbenla), StringResolver.getString(R.string.faxianxinbanben), 
							StringResolver.getString(R.string.yiyouxinbanben_dianjianzhuang), mContentIntent, R.drawable.notify_icon,1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2://提示有新版本，但是无法下载
				try {
					Intent[] intents = makeIntentStack(mContext);
					PendingIntent mContentIntent = PendingIntent.getActivities(getApplicationContext(), 0, intents,PendingIntent.FLAG_ONE_SHOT);
					ScreenUtils.showNotification(ctx, 
							StringResolver.getString(R.string.hongquantongfaxianxinbanbenla), StringResolver.getString(R.string.faxianxinbanben), 
							StringResolver.getString(R.string.faxianxinbanben_qianquxiazai), mContentIntent,R.drawable.notify_icon,1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * PendingIntent.getActivities starts these in order: the first clears and restarts the task
	 * with the main activity, and the last ends up on top.
	 */
	private Intent[] makeIntentStack(Context context) {   //栈式规则
		Intent[] intents = new Intent[2];                 //通过排列这些 Intents 来构造一个栈，它表示您应用的一个向下的上层结构，并返回一个 PendingIntent。
		intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));     //重新启动相同的Activity栈
		intents[1] = new Intent(context, AboutActivity.class);
		return intents;
	}	
	
	private void initHandler(){
		// The no-argument Handler binds to the calling thread's Looper. init creates it in
		// onCreate, so messages run on the main thread.
		if(mUpgradeHandler == null){
			mUpgradeHandler = new UpgradeServiceHandler();
		}
	}

	/**处理UI事件*/
	private class UpgradeServiceHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Message 0 shows the "content" string as a toast; message 1 restarts the network
			// check for either kind of retry.
			switch(msg.what){
			case 0://弹框
				String alert = msg.getData().getString("content");
				ToastUtil.show(mContext,alert);
				break;
			case 1://重试请求服务端最新版本接口
				startUpgrade2();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    }
	
	/**通知头部UI需要提醒*/
	private void handlerToast(String message){
		// The toast is dropped if the handler is missing; init creates the handler before any call
		// here.
		if(mUpgradeHandler != null){
			Message msg = mUpgradeHandler.obtainMessage();
			msg.what = 0;//弹框
			Bundle b = new Bundle();// 存放数据
			b.putString("content", message);
			msg.setData(b);
			mUpgradeHandler.sendMessage(msg);
		}
	}
	/**
	 * Called from the download thread, so setState runs on that thread under its lock.
	 */
	@Override
	public void threadCallbacksetState(int stateKey) {
		setState(stateKey);
	}
	
}
