/*
 * Hosts a WebViewFragment whose URL depends on the "mode" launch extra. In url mode the URL is
 * used as given. In plugin mode the plugin is looked up, its open is recorded and common
 * parameters are appended. In market mode a market URL is built. In messageDetail mode a given URL
 * is opened and the plugin open is recorded. loadPage either attaches the fragment or shows a
 * disconnect panel with close and retry buttons. Key events go to the fragment first, and onResume
 * schedules a one-time guide log for the template URL.
 */
package com.talnodex.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.mgm.R;
import com.talnodex.plugin.url.UrlParams;
import com.talnodex.template.Config;
import com.talnodex.template.GuideTraceLogger;
import com.talnodex.util.DensityUtils;

@Page("com.talnodex.plugin")
public class PluginActivity extends UserTrackActivity {
	private static final String TAG = PluginActivity.class.getSimpleName();
	private WebViewFragment webFragment;
	private String extData;
	private String title;
	private boolean hardwareAccelerated;
	private boolean showTitle;
	private boolean showNoNet;
	/**
	 * Defaults to "cj"; each mode overwrites it.
	 */
	private String trackTag = "cj";
    /**
     * Keeps the guide log to one entry per activity instance, although every resume posts a new
     * check.
     */
    private boolean guideShown;
    /**
     * Only the url and messageDetail modes set this field. In plugin and market modes the URL
     * stays local, so this field remains null and the guide check never matches.
     */
    String url;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin);
		// A missing or unknown mode falls through to loadPage with a null url, so the fragment
		// gets no url argument.
		String mode = this.getIntent().getStringExtra("mode");
		title = this.getIntent().getStringExtra("param_title");
		hardwareAccelerated = this.getIntent().getBooleanExtra("NEEDHARDACCELERATED", false);
		if(hardwareAccelerated) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		showTitle = getIntent().getBooleanExtra("is_show_title", false);
		// Defaults to true. When it is false, the page loads even without a network connection.
		showNoNet = getIntent().getBooleanExtra("shownonet", true);
		boolean quickMode = getIntent().getBooleanExtra("quickMode", false);

		//通过不同传参组合，显示不同的view
		if (mode != null) {
			// The comparison ignores case, so "URL" also selects this branch.
			if (mode.equalsIgnoreCase("url")) {
				url = getIntent().getStringExtra("url");
                String extraTag = getTrackTag();
				// Falls back to "cjweb" when the opener gave no trackTag extra.
				trackTag = TextUtils.isEmpty(extraTag) ? "cjweb" : extraTag;
				extData = getIntent().getStringExtra("extData");
			} else if (mode.equalsIgnoreCase("plugin")) {
				int pluginId = getIntent().getIntExtra("pluginId", -1);
				PlugInfo plugInfo = PluginLauncher.getInstance().getPlugin(pluginId);
				if (plugInfo != null) {
					openPlugin(plugInfo, quickMode);
					// openPlugin has already called loadPage, so returning here keeps the page
					// from loading twice.
					return;
				} else {
					// With no plugin found, the activity shows only the toast and its bare layout.
					Toast toast = Toast.makeText(PluginActivity.this, StringResolver.getString(R.string.chajianbucunzaihuohuodongyijie), Toast.LENGTH_LONG);
					if (toast instanceof Toast) {
						VdsAgent.showToast(toast);
					} else {
						toast.show();
					}
					return;
				}
			} else if (mode.equalsIgnoreCase("market")) {
				int marketType = getIntent().getIntExtra("marketType", 0);
				openMarket(marketType);
				return;
			} else if (mode.equalsIgnoreCase("messageDetail")) {
				int pluginId = getIntent().getIntExtra("pluginId", -1);
				url = getIntent().getStringExtra("url");
				trackTag = "cjweb";
				PlugInfo plugInfo = PluginLauncher.getInstance().getPlugin(pluginId);
				if (plugInfo != null) {
					// The open is recorded only if the plugin exists, but the given url loads
					// either way.
					PluginLauncher.getInstance().recordOpen(pluginId);
				}
			}
		}
		loadPage(url);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Each resume posts a new delayed check; nothing removes it on pause.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (!guideShown && isTemplateUrl(url)) {
					GuideTraceLogger.log(PluginActivity.this, "guide_explain_from_template");
					guideShown = true;
				}
			}
		};
		handler.postDelayed(runnable, 3000);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the base pause runs, while the focused view still has its
		// window token.
		hideKeyboard();
		super.onPause();
	}

	/**
	 * Returns quietly when there is no focused view or window token.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			View v = getCurrentFocus();
			if (v == null) {
				return;
			}

			IBinder token = v.getWindowToken();
			if (token == null) {
				return;
			}

			if (imm.isActive()) {
				// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
				imm.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}

 	//加载网页
	private void loadPage(String url){
		// If showNoNet is false, the network check is skipped and the page always loads.
		if(DensityUtils.isNetworkAvailable(this) || !showNoNet){
			findViewById(R.id.disconnect).setVisibility(View.GONE);
			webFragment = new WebViewFragment();
			Bundle args = new Bundle();
			// An empty url, title or extData is left out of the arguments rather than stored as an
			// empty string.
			if (!TextUtils.isEmpty(url)) {
				args.putString("url", url);
			}
			if (!TextUtils.isEmpty(title)) {
                args.putString("param_title", title);
            }
			args.putBoolean("fullScreen", true);
			args.putBoolean("is_show_title", showTitle);
			if (!TextUtils.isEmpty(extData)) {
                args.putString("extData", extData);
            }
			webFragment.setArguments(args);
			// replace swaps out any earlier fragment in the container, so a later load does not
			// stack fragments.
			getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webFragment).commit();
		}else{
			RelativeLayout disconnect = (RelativeLayout) findViewById(R.id.disconnect);
			disconnect.setVisibility(View.VISIBLE);
			View close = disconnect.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(final View v) {
					VdsAgent.onClick(this, v);
					finish();
				}
			});
			disconnect.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Retry repeats the network check with the same url this call received.
					loadPage(url);
				}
			});
		}
	}

	private void openPlugin(PlugInfo plugInfo, boolean quickMode) {
		String url = plugInfo.getUrl();
		int pluginId = plugInfo.getPluginId();
		// For example, plugin 7 gives "cj_7".
		trackTag = "cj_" + pluginId;
		// markOpened runs only on the first open, while recordOpen runs on every open.
		if (!plugInfo.isOpened()) {
			PluginLauncher.getInstance().markOpened(pluginId);
		}
		PluginLauncher.getInstance().recordOpen(pluginId);
		// Only types 12 and 3 get the common parameters. For example, "page" becomes
		// "page?<params>" and "page?a=1" becomes "page?a=1&<params>". A '?' is always present by
		// then, so "&directReturn=1" can be appended directly.
		if ((plugInfo.getType() == 12 || plugInfo.getType() == 3) && !TextUtils.isEmpty(url)) {
			if (url.contains("?")) {
				url = url + "&" + UrlParams.getCommonParams();
			} else {
				url = url + "?" + UrlParams.getCommonParams();
			}
			if (quickMode) {
				url += "&directReturn=1";
			}
		}
		loadPage(url);
	}

	private void openMarket(int openMarket) {
		String url = Config.getAppMarketUrl(openMarket);
		// For example, market type 2 gives "cjsc_2".
		trackTag = "cjsc_" + openMarket;
		loadPage(url);
	}

	/**
	 * 监听按键
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment consumes the key, the activity's default handling, such as finishing on
        // back, is skipped.
        if (webFragment != null && webFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The tracking tag the opener gave in the "trackTag" extra, or null.
     */
    private String getTrackTag() {
        return getIntent().getStringExtra("trackTag");
    }

    private boolean isTemplateUrl(String url) {
		// Requires an exact match with the template_url resource; a null url never matches.
		return getResources().getString(R.string.template_url).equals(url);
	}
}
