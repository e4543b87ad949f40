/*
 * Hosts one WebView page and connects it to native code: onCreateView builds the layout in code,
 * creates a JsBridge over the WebView, registers the generic and fragment-bound handlers, and only
 * then exposes the bridge to scripts and loads the page. Handlers that start other screens are
 * kept in fields so onActivityResult can hand results back to them by request code. Page start,
 * finish and close are reported to an optional WebViewCallback. webView and bridge exist only
 * between onCreateView and onDestroyView, and each public method checks for that.
 */
package com.talnodex.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.plugin.jsapi.AttachFileHandler;
import com.talnodex.plugin.jsapi.AreaSelectHandler;
import com.talnodex.plugin.jsapi.CustomerColumnSelectHandler;
import com.talnodex.plugin.jsapi.EnterpriseTimeRangeHandler;
import com.talnodex.plugin.jsapi.ImagePickHandler;
import com.talnodex.plugin.jsapi.MapPointHandler;
import com.talnodex.plugin.jsapi.PersonTrackHistoryHandler;
import com.talnodex.plugin.jsapi.PoiSelectHandler;
import com.talnodex.plugin.jsapi.ReloadHandler;
import com.talnodex.plugin.jsapi.ScheduleManageSettingHandler;
import com.talnodex.plugin.jsapi.ScopeSelectHandler;
import com.talnodex.plugin.jsapi.UrlViewHandler;
import com.talnodex.plugin.jsapi.VisitLocationReportHandler;
import com.talnodex.plugin.jsbridge.JsApiHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.webview.WebViewCallback;

/**
 * Shows a web page (a plugin or template page, the "url" argument) with the JS bridge, through
 * which the page calls the app's handlers (see JsApiHandler). With "is_show_title" the
 * "param_title" argument is shown above the page. The page's form data can be asked for with
 * requestTemplateData.
 */
public class WebViewFragment extends Fragment {

    /** The names of the bridge functions that need this fragment (plugin.jsapi). */
    static final String SCOPE_SELECT = "biz.enterprise.scopeSelect";
    static final String RELOAD = "biz.navigation.reload";
    static final String OPEN_LINK = "biz.util.openLink";
    static final String ATTACH_FILE = "biz.util.attachFile";
    static final String AREA_SELECT = "biz.util.areaSelect";
    static final String ENTERPRISE_TIME_RANGE = "biz.enterprise.timeRange";
    static final String IMAGE_PICK = "biz.util.imagePick";
    static final String PERSON_TRACK_HISTORY = "biz.util.personTrackHistory";
    static final String POI_SELECT = "biz.map.poiSelect";
    static final String MAP_POINT = "biz.map.mapPoint";
    static final String SCHEDULE_MANAGE_SETTING = "biz.util.scheduleManageSetting";
    static final String DURATION_PICKER = "biz.util.durationPicker";
    static final String VISIT_LOCATION_REPORT = "biz.util.visitLocationReport";
    static final String CUSTOMER_COLUMN_SELECT = "biz.util.customerColumnSelect";

    /** The script that gives the form data a template page holds. */
    static final String TEMPLATE_DATA_SCRIPT = "getTemplateData()";

    /**
     * The arrays hold MAX + 1 labels, 31 for days and 24 for hours, so index i is the label for i.
     */
    private static final int MAX_DAYS = 30;
    private static final int MAX_HOURS = 23;

    /** The labels of the duration picker: "0天".."30天" and "0小时".."23小时". */
    final String[] dayValues = new String[MAX_DAYS + 1];
    final String[] hourValues = new String[MAX_HOURS + 1];
    /** The bridge task of the duration picker shown last. */
    JsBridge.JsTask currentTask;

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private WebView webView;
    private JsBridge bridge;
    /**
     * Optional; each call to it also checks that the host is still added.
     */
    private WebViewCallback webViewCallback;
    /**
     * A URL given to loadUrl while there is no view. It is used once by the next onCreateView.
     */
    private String pendingUrl;
    /**
     * Kept as fields because onActivityResult forwards results to them.
     */
    private AttachFileHandler attachFileHandler;
    private AreaSelectHandler areaSelectHandler;
    private ImagePickHandler imagePickHandler;
    private PoiSelectHandler poiSelectHandler;
    private MapPointHandler mapPointHandler;
    private ScheduleManageSettingHandler scheduleManageSettingHandler;
    private CustomerColumnSelectHandler customerColumnSelectHandler;

    public WebViewFragment() {
        // Fills index 0 to 30 for days and 0 to 23 for hours, so a chosen index equals the number
        // of days or hours.
        for (int i = 0; i <= MAX_DAYS; i++) {
            dayValues[i] = i + "天";
        }
        for (int i = 0; i <= MAX_HOURS; i++) {
            hourValues[i] = i + "小时";
        }
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Missing arguments act as an empty Bundle: no title and no URL unless loadUrl supplied
        // one.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();

        String title = args.getString("param_title");
        // The title row appears only when the flag is set and the title is non-empty, which is how
        // PluginLauncher.buildUrlIntent sets them together.
        if (args.getBoolean("is_show_title", false) && !TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(title);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        // Pages need scripts to reach the bridge, and DOM storage to keep their own data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Keeps navigation inside this WebView and drives the load callbacks.
        webView.setWebViewClient(new PageClient());
        bridge = new JsBridge(webView);
        // The generic handlers need only the activity. The ones registered after them get this
        // fragment so they can start screens, reload or load pages.
        new JsApiHandler(getActivity()).registerHandlers(bridge);
        new ScopeSelectHandler(SCOPE_SELECT, this).register(bridge);
        new ReloadHandler(RELOAD, this).register(bridge);
        new UrlViewHandler(OPEN_LINK, this).register(bridge);
        attachFileHandler = new AttachFileHandler(ATTACH_FILE, this);
        attachFileHandler.register(bridge);
        areaSelectHandler = new AreaSelectHandler(AREA_SELECT, this);
        areaSelectHandler.register(bridge);
        new EnterpriseTimeRangeHandler(ENTERPRISE_TIME_RANGE, this).register(bridge);
        imagePickHandler = new ImagePickHandler(IMAGE_PICK, this);
        imagePickHandler.register(bridge);
        new PersonTrackHistoryHandler(PERSON_TRACK_HISTORY, this).register(bridge);
        poiSelectHandler = new PoiSelectHandler(POI_SELECT, this);
        poiSelectHandler.register(bridge);
        mapPointHandler = new MapPointHandler(MAP_POINT, this);
        mapPointHandler.register(bridge);
        scheduleManageSettingHandler = new ScheduleManageSettingHandler(SCHEDULE_MANAGE_SETTING, this);
        scheduleManageSettingHandler.register(bridge);
        // The duration picker is registered as a task factory instead of a handler object.
        bridge.register(DURATION_PICKER, new DurationTaskFactory(this));
        new VisitLocationReportHandler(VISIT_LOCATION_REPORT, this).register(bridge);
        customerColumnSelectHandler = new CustomerColumnSelectHandler(CUSTOMER_COLUMN_SELECT, this);
        customerColumnSelectHandler.register(bridge);
        // Exposed after every handler is registered and before the first load, so the page finds a
        // complete bridge. It is removed again in onDestroyView.
        webView.addJavascriptInterface(bridge, JsBridge.INTERFACE_NAME);
        // Height 0 with weight 1 lets the page fill all space below the optional title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // A pending URL wins over the argument and is then cleared. For example, after
        // loadUrl("b") with no view, the view opens b, and a later view falls back to the "url"
        // argument.
        String url = pendingUrl != null ? pendingUrl : args.getString("url");
        pendingUrl = null;
        // An empty URL leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    public JsBridge getBridge() {
        return bridge;
    }

    /**
     * Shows another page; before the view exists, the page is loaded when it is created.
     */
    public void loadUrl(String url) {
        // This also happens after onDestroyView, so the URL waits for the next view.
        if (webView == null) {
            pendingUrl = url;
        } else {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Asks the template page for the form data the user filled in.
     */
    public void requestTemplateData(JsBridge.ResultCallback callback) {
        // Without a bridge the callback gets onError(null) at once, so callers always get an
        // answer.
        if (bridge == null) {
            callback.onError(null);
            return;
        }
        bridge.requestValue(TEMPLATE_DATA_SCRIPT, callback);
    }

    /**
     * Same as requestTemplateData.
     */
    public void fetchFormData(JsBridge.ResultCallback callback) {
        requestTemplateData(callback);
    }

    /**
     * The place a photo taken from the page is marked with, as the host gave it in the
     * "markAddress", "markLatitude" and "markLongitude" arguments.
     */
    public String getMarkAddress() {
        // Without arguments the address is null. A missing latitude or longitude key reads as 0.0
        // through Bundle.getDouble.
        return getArguments() == null ? null : getArguments().getString("markAddress");
    }

    public double getMarkLatitude() {
        return getArguments() == null ? 0 : getArguments().getDouble("markLatitude");
    }

    public double getMarkLongitude() {
        return getArguments() == null ? 0 : getArguments().getDouble("markLongitude");
    }

    /**
     * Tells the user that the enterprise's period of use (start to end) is nearly over.
     */
    public void showTimeRangeLimit(long start, long end) {
        // After detaching there is no activity to show a dialog on.
        if (getActivity() == null) {
            return;
        }
        // start and end are only format arguments. How they are written is up to the string
        // resource.
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage(getString(com.talnodex.mgm.R.string.web_time_range_limit, start, end))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Back goes back in the page's history first; only on its first page is back left to the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no onKeyDown of its own, so the host activity must forward key presses
        // here. true means the key was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * A screen a bridge function started for a result (the attachment screen) answers the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handlers are set together in onCreateView, so a null here means none exist yet.
        if (attachFileHandler == null) {
            return;
        }
        // Gets every result before the switch, whatever its request code.
        attachFileHandler.handleActivityResult(requestCode, resultCode, data);
        // The codes must match those the handlers start their screens with. Unknown codes are
        // ignored.
        switch (requestCode) {
            case 40:
            case 41:
                imagePickHandler.handleActivityResult(requestCode, resultCode, data);
                break;
            case 56:
                scheduleManageSettingHandler.handleActivityResult(requestCode, resultCode, data);
                break;
            // These handlers receive only the data intent, not the result code.
            case 57:
                poiSelectHandler.sendPoiResult(data);
                break;
            case 64:
                areaSelectHandler.handleAreaResult(data);
                break;
            case 66:
                mapPointHandler.sendResult(data);
                break;
            case 67:
                customerColumnSelectHandler.handleActivityResult(data);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle to the WebView so it pauses and resumes its processing with the
        // screen.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The host hears of the close before the WebView is torn down, and only while still added.
        if (webViewCallback != null && webViewCallback.isHostAdded()) {
            webViewCallback.onPageClose();
        }
        if (webView != null) {
            // The interface is removed before destroy. Nulling the fields sends later loadUrl,
            // reload and requestTemplateData calls down their no-view paths.
            webView.removeJavascriptInterface(JsBridge.INTERFACE_NAME);
            webView.destroy();
            webView = null;
        }
        bridge = null;
        super.onDestroyView();
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Fires for each page start, including navigation within the page history.
            if (webViewCallback != null && webViewCallback.isHostAdded()) {
                webViewCallback.onLoadStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewCallback != null && webViewCallback.isHostAdded()) {
                // onLoadFinish is always followed by onPageReady, in that order.
                webViewCallback.onLoadFinish();
                webViewCallback.onPageReady();
            }
        }
    }
}
