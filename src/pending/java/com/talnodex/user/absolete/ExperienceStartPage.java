/*
 * Landing screen that loops a bundled video over a three-page image banner and offers two actions:
 * switch edition through a login request, or enter the system. onCreate fixes experienceMode from
 * AppEditionChecker and picks the matching stored account; that flag then sets the button labels,
 * the branch taken in enterSystem and the progress text in switchEdition. The top button and a
 * choice in the industry picker both lead to switchEdition, which checks the network and sends the
 * login request. On a success reply, handleLoginResponse writes account and edition settings,
 * starts services, applies synced config and opens LoadingActivity before finishing. Industry
 * names come from a list, and each name is mapped back to its code by a reverse scan of a
 * code-to-name map.
 */
package com.talnodex.user.absolete;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.configsync.ConfigSyncer;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.order.PurchaseActivity;
import com.talnodex.sync.model.im.ImSyncHelper;
import com.talnodex.user.helper.UserLoginHelper;
import com.talnodex.util.DeviceInfo;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ServiceStarter;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.MyVideoView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sosgps.push.core.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * Serves as the click listener for every tappable view and as the picker callback, so both kinds
 * of input land in this one instance.
 */
public class ExperienceStartPage extends UserTrackActivity implements
		View.OnClickListener, ConfirmDialog.OnIndustrySelectedListener {
	private String TAG = "ExperienceStartPage";

	private TextView callBackView;// 返回
	private TextView titleView;
	private Button topRightButton;
	private RelativeLayout selectLayout;
	private TextView bottomButton;
	private TextView topButton;

	private MyVideoView videoPlayer;
	private ImageView playImage;
	/**
	 * True for both the experience and the trial edition, set once in onCreate and read by every
	 * later branch.
	 */
	private boolean experienceMode;

	private ViewFlow viewFlow;
	private ImageView backImage;
	private String loginAccount;
	/**
	 * Taken from the launching intent and may be null; org.json's put removes the key for a null
	 * value, so the request then carries no invitationCode.
	 */
	private String invitationCode;
	private TextView selectTextView;

	/**
	 * Rows shown by the picker, in display order; a position passed to onIndustrySelected indexes
	 * this list.
	 */
	private List<String> industryItems = new ArrayList<String>();
	/**
	 * Keyed by industry code with the display name as value, so finding a code from a chosen name
	 * needs the linear scan in findIndustryCode.
	 */
	private Map<String, String> industryItemCodes = new HashMap<String, String>();
	
	/**
	 * Set together with industryName only by onIndustrySelected, and stored as "code:name" after a
	 * successful login; if no industry was picked, both are null and the stored value becomes
	 * "null:null".
	 */
	private String industryCode;
	private String industryName;
	/**
	 * -1 means nothing has been chosen yet; it is passed to the picker as the preselected row.
	 */
	private int selectedIndex = -1; // 选择行业的索引

	@Override
	protected boolean isTrackEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_start_page);
		// Trial edition is handled as experience mode too, so it uses the experience account and
		// the experience labels.
		experienceMode = AppEditionChecker.isExperienceEdition() || AppEditionChecker.isTrialEdition();
		if (experienceMode) {
			loginAccount = SettingsUtil.getExperienceAccount();
		} else {
			loginAccount = SettingsUtil.getStandardAccount();
		}

		invitationCode = getIntent().getStringExtra("invitationCode");
		initViews();
	}

	private void initViews() {
		// Every view field used by onClick and onResume is assigned here, so this must finish
		// before the activity resumes.
		initTopBar();
		initMediaViews();
		initBottomButtons();
	}

	private void initMediaViews() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		BannerAdapter adapter = new BannerAdapter(this);
		viewFlow.setAdapter(adapter, 0);

		CircleFlowIndicator indicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indicator);

		// media
		videoPlayer = (MyVideoView) findViewById(R.id.videoPlayer);
		playImage = (ImageView) findViewById(R.id.playimg);

		// loop the video
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting on completion makes the clip loop for as long as the screen is shown.
				videoPlayer.start();

			}
		});
		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});

		// Points at the raw resource inside this app's own package through the android.resource
		// scheme.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.tiyan;

		videoPlayer.setVideoURI(Uri.parse(uri));

		videoPlayer.setScaleMode(1);
		// fall back to the static image when the video can't be played
		videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Swaps the video for the static image so the area is not left blank.
				playImage.setVisibility(View.VISIBLE);
				videoPlayer.setVisibility(View.INVISIBLE);
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate only sets the URI, so playback starts here, and it starts again each time the
		// activity comes back to the foreground.
		videoPlayer.start();
	}

	private void initBottomButtons() {
		selectLayout = (RelativeLayout) findViewById(R.id.selectlayout);
		selectLayout.setOnClickListener(this);
		selectTextView = (TextView)findViewById(R.id.selectView);
		selectTextView.setOnClickListener(this);
		topButton = (TextView) findViewById(R.id.topbutton);
		bottomButton = (TextView) findViewById(R.id.bottombutton);

		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		// Labels differ by mode, while the actions behind them are chosen again in switchEdition
		// and enterSystem.
		if (experienceMode) {
			topButton.setText(StringResolver.getString(R.string.jinrutiyanmoshi));
			bottomButton.setText(StringResolver.getString(R.string.fanhuizhengshiban));
		} else {
			topButton.setText(StringResolver.getString(R.string.lijitiyan));
			bottomButton.setText(StringResolver.getString(R.string.kaitongzhengshiban));
		}
	}

	private void initTopBar() {
		topRightButton = (Button) findViewById(R.id.top_right_btn);
		topRightButton.setVisibility(View.INVISIBLE);

		titleView = (TextView) findViewById(R.id.top_activity_name);
		titleView.setText(StringResolver.getString(R.string.app_name));

		callBackView = (TextView) findViewById(R.id.top_activity_call_back);
		callBackView.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.back);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, so any other view that reaches
		// here does nothing.
		if (v == callBackView || v == backImage) {
			finish();
		} else if (v == selectLayout || v == selectTextView) {
			// Reopens the picker with the last confirmed row preselected.
			showIndustryPicker(selectedIndex);					
		} else if (v == topButton) {
			switchEdition();
		} else if (v == bottomButton) {
			enterSystem();
		}
	}

	/**
	 * In experience mode on the experience edition, it writes the edition settings and opens
	 * LoadingActivity; in trial edition it only closes this page. Outside experience mode it opens
	 * PurchaseActivity without finishing, so the user can return here.
	 */
	private void enterSystem() {
		if (experienceMode) {// 是体验模式
			if (AppEditionChecker.isExperienceEdition()) {
				UserLoginHelper.setExperienceEnabled(getApplicationContext(), true);
				// Full experience stores edition type 2 with the experience flag on; the other
				// path stores type 3 with the flag off. Both use the experience account and start
				// push.
				if (AppEditionChecker.isFullExperience()) {
					SettingsUtil.setEditionType(2);
					SettingsUtil.setAccount(SettingsUtil.getExperienceAccount());
					SettingsUtil.setExperienceFlag(true);

					UserInfo userInfo = UserInfo.getUserInfo();
					// A missing UserInfo skips config sync and IM login, but the flow still goes
					// on to LoadingActivity.
					if (userInfo != null) {
						new ConfigSyncer(getApplicationContext())
								.apply(userInfo.getConfData());
					}
					PushManager.start(ExperienceStartPage.this, true);
					if (userInfo != null) {
						ImSyncHelper.login(userInfo.getImLoginId(), userInfo.getImLoginPwd(), this);
					}
				} else {
					SettingsUtil.setEditionType(3);
					PushManager.start(ExperienceStartPage.this, true);
					SettingsUtil.setAccount(SettingsUtil.getExperienceAccount());
					SettingsUtil.setExperienceFlag(false);

					UserInfo userInfo = UserInfo.getUserInfo();
					if (userInfo != null) {
						new ConfigSyncer(getApplicationContext())
								.apply(userInfo.getConfData());
					}
					if (userInfo != null) {
						ImSyncHelper.login(userInfo.getImLoginId(), userInfo.getImLoginPwd(), this);
					}
				}

				startActivity(new Intent(ExperienceStartPage.this,LoadingActivity.class));
				finish();
			} else {
				finish();
			}
		} else {
			startActivity(new Intent(this, PurchaseActivity.class));
		}
	}

	/**
	 * Both branches send the same request; only the progress text differs. The dialog is made
	 * non-cancelable, so it stays until a response callback dismisses it.
	 */
	private void switchEdition() {
		if (experienceMode) {
			if (checkNetwork()) {
				requestLogin();
				showProgress(StringResolver.getString(R.string.zhengzaiqiehuandaoyanshiban__), false);
			}
		} else {
			if (checkNetwork()) {
				requestLogin();
				showProgress(StringResolver.getString(R.string.zhengzaiqiehuandaotiyanban__), false);
			}

		}
	}

	private boolean checkNetwork() {
		// A network type below 2 is rejected with a toast, and no request is sent.
		if (NetworkUtil.getNetworkType(this) < 2) {
			ToastUtil.show(this, StringResolver.getString(R.string.qingjianchawangluo));
			return false;
		}
		return true;
	}

	private void requestLogin() {
		// The login payload is built as JSON and sent as the single query parameter
		// userLoginReqStr of a GET request.
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("account", loginAccount);
			requestObject.put("deviceId", DeviceInfo.getDeviceId(this));
			requestObject.put("industryType", "industry_type_hqgl");
			requestObject.put("isSyncConfig", "1");
			requestObject.put("invitationCode", invitationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String realUrl = AppEditionChecker.getExperienceLoginUrl();
		AppLogger.info(TAG, StringResolver.getString(R.string.tiyanbandengluyanzheng_ur) + realUrl);

		AsyncHttpClient mAsyncHttpClient = SOSApplication.getInstance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userLoginReqStr", requestObject.toString());
		mAsyncHttpClient.get(this, realUrl, params, new JsonResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Failure only closes the progress dialog; the user stays on this page with no
				// message.
				dismissProgress();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				AppLogger.info(TAG, "responseString = " + responseString);
				// An empty body counts as a failed check; any other body is parsed, and the dialog
				// is dismissed in both cases.
				if (TextUtils.isEmpty(responseString)) {
					ToastUtil.show(ExperienceStartPage.this, StringResolver.getString(R.string.yanzhengshibai));
				} else {
					handleLoginResponse(responseString);
				}
				dismissProgress();
			}
		});
	}

	/**
	 * A result of "0" with a non-empty data.account counts as success; any other non-zero result
	 * shows the server's desc as a toast. A zero result without an account does nothing visible.
	 * Malformed JSON or a missing key throws JSONException, which is only printed, so the page
	 * stays open.
	 */
	protected void handleLoginResponse(String response) {

		try {
			JSONObject obj = new JSONObject(response);
			String result = obj.getString("result");
			if (result.equals("0")) {
				JSONObject data = obj.getJSONObject("data");
				if (data.has("account")) {
					String account = data.getString("account");
					if (!TextUtils.isEmpty(account)) {
						// Only the trial edition turns on the experience-enabled setting here.
						if (AppEditionChecker.isTrialEdition()) {
							UserLoginHelper.setExperienceEnabled(getApplicationContext(), true);
						}
						
						SettingsUtil.setAccount(account);
						SettingsUtil.setExperienceFlag(false);					
						// Edition type becomes 5, 4 or 1 according to the first edition check that
						// matches; if none match, the previously stored type is kept.
						if (AppEditionChecker.isKuaixiaoEdition()) {
							SettingsUtil.setEditionType(5);
						} else if (AppEditionChecker.isYiyaoEdition()) {
							SettingsUtil.setEditionType(4);
						} else if (AppEditionChecker.isNongmuEdition()) {
							SettingsUtil.setEditionType(1);
						}
						ServiceStarter mServiceStarter = new ServiceStarter();
						mServiceStarter.start(ExperienceStartPage.this,false);
						// For example, choosing code industry_type_kx stores "industry_type_kx:"
						// followed by that row's display name.
						SettingsUtil.setIndustry(industryCode + ":" + industryName);
						UserInfo userInfo = UserInfo.getUserInfo();
						if (userInfo != null) {
							new ConfigSyncer(getApplicationContext())
									.apply(userInfo.getConfData());
							UserInfo.getUserInfo().setIsOwner(
									userInfo.getIsOwner());
							UserInfo.getUserInfo().setOrgCode(
									userInfo.getOrgCode());
							saveEmployeeInfo(account);
						}
						// Runs even when UserInfo is null, so a successful login always leaves
						// this page.
						startLoadingAndFinish();
					}
				}
			} else {
				String desc = obj.getString("desc");
				ToastUtil.show(this, desc);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void startLoadingAndFinish() {
		startActivity(new Intent(ExperienceStartPage.this,LoadingActivity.class));

		finish();
	}

	private void saveEmployeeInfo(String account) {

		// The login account also becomes the IM login id on the shared UserInfo.
		UserInfo.getUserInfo().setImLoginId(account);
		final UserInfo userInfo = UserInfo.getUserInfo();

		Employee employee = new Employee();
		employee.setAccount(UserInfo.getUserInfo().getAccount());
		employee.setOrgName(userInfo.getOrgName());
		employee.setName(userInfo.getName());
		employee.setHeaderUrl(userInfo.getHeaderUrl());
	}

	@Override
	protected void onDestroy() {
		// The lists are cleared and set to null here.
		if (industryItems != null) {
			industryItems.clear();
			industryItems = null;			
		}
		
		if (industryItemCodes != null) {
			industryItemCodes.clear();
			industryItemCodes = null;
		}
		
		if (videoPlayer != null) {
			// Frees the media player held by the video view before the activity is torn down.
			videoPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Uses the parent activity when this one is hosted inside another, otherwise this activity;
	 * flag sets whether the dialog can be cancelled.
	 */
	public void showProgress(String message, boolean flag) {
		ConfirmDialog.getInstance(
				getParent() != null ? getParent() : ExperienceStartPage.this)
				.showProgress(StringResolver.getString(R.string.qingshaohou___), message);
		ConfirmDialog.getInstance(
				getParent() != null ? getParent() : ExperienceStartPage.this)
				.setCancelable(flag);
	}

	/**
	 * Resolves the dialog instance the same way as showProgress, so it closes the dialog that was
	 * shown.
	 */
	public void dismissProgress() {
		ConfirmDialog
				.getInstance(
						getParent() != null ? getParent()
								: ExperienceStartPage.this).dismiss();
	}

	/**
	 * Three banner pages, each pairing a drawable with the background color at the same index.
	 */
	private class BannerAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BannerAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private final int[] bannerResIds = { R.drawable.experience_banner_1,
				R.drawable.experience_banner_2, R.drawable.experience_banner_3 };

		private final int[] bannerColors = { Color.parseColor("#50a2ff"),
				Color.parseColor("#66d0f0"), Color.parseColor("#8055ff") };

		@Override
		public int getCount() {

			return bannerResIds.length;
		}

		@Override
		public Object getItem(int position) {

			// The modulo keeps any position inside the array; for example, position 4 maps to 4 %
			// 3 = 1.
			return position % bannerResIds.length;
		}

		@Override
		public long getItemId(int position) {

			return position % bannerResIds.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already holds both child views, so it is inflated only when none is
			// supplied.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.viewflow_image_item, null);
			}
			LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.rootLayout);

			ll.setBackgroundColor(bannerColors[position % bannerColors.length]);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.imgView);
			iv.setImageResource(bannerResIds[position
					% bannerResIds.length]);
			return convertView;
		}

	}

	/**
	 * An out-of-range position throws IndexOutOfBoundsException, which the catch swallows. Only a
	 * name that maps to a known code updates the label, stores the index and calls switchEdition,
	 * so a valid choice starts the login at once.
	 */
	@Override
	public void onIndustrySelected(int position) {
		try {
			if (industryItems != null && industryItems.size() > 0) {
				industryName = industryItems.get(position);
				if (!TextUtils.isEmpty(industryName)) {
					// 根据名称找到编号
					industryCode = findIndustryCode(industryName);
					if (!TextUtils.isEmpty(industryCode)) {
						if (selectTextView != null) {
							selectTextView.setText(industryName);
						}
						selectedIndex = position;
						switchEdition();						
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the key of the first entry, in HashMap iteration order, whose value equals the name;
	 * it returns an empty string for an empty name or no match, and onIndustrySelected treats that
	 * as no selection.
	 */
	private String findIndustryCode(String industryName) {
		if (!TextUtils.isEmpty(industryName)) {
			Set<Map.Entry<String, String>> entrys = industryItemCodes.entrySet();
			Iterator<Map.Entry<String, String>> it = entrys.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String value = entry.getValue();
				if (value != null && value.equals(industryName)) {
					return entry.getKey();
				}
			}
		}

		return "";
	}

	/**
	 * Source lists for the picker; when industryNames is null or empty, showIndustryPicker builds
	 * a fixed list instead.
	 */
	private List<String> industryNames;
	private Map<String, String> industryCodes;

	/**
	 * Replaces the current items and codes with the source fields, then falls back to four
	 * built-in industries when the list is empty. The dialog gets the selections argument, not the
	 * updated field: on the first open, selectedIndex is -1, then set to 0, and the dialog still
	 * receives -1.
	 */
	private void showIndustryPicker(int selections) {
		synchronized (industryItems) {
			industryItems = industryNames;
			industryItemCodes = industryCodes;
		}
		if (industryItems == null || industryItems.size() < 1) {
			industryItems = new ArrayList<String>();
			industryItemCodes = new HashMap<String, String>();
			
			industryItems.add(StringResolver.getString(R.string.kuaixiao));
			industryItemCodes.put("industry_type_kx", StringResolver.getString(R.string.kuaixiao));

			industryItems.add(StringResolver.getString(R.string.yiyao));
			industryItemCodes.put("industry_type_yy", StringResolver.getString(R.string.yiyao));

			industryItems.add(StringResolver.getString(R.string.nongmu));
			industryItemCodes.put("industry_type_nm", StringResolver.getString(R.string.nongmu));

			industryItems.add(StringResolver.getString(R.string.jiancai));
			industryItemCodes.put("industry_type_jc", StringResolver.getString(R.string.jiancai));

			// Any later open then preselects the first built-in row unless a choice has been
			// confirmed.
			selectedIndex = 0;
		}
		ConfirmDialog
				.getInstance(this)
				.showSingleChoice(StringResolver.getString(R.string.nindexingye),
						selections, industryItems, this);
	}

}
