/*
 * Loads a web page into a WebView and updates the screen when that page reports a total price.
 * onCreate picks a server base URL by app edition, appends the current user's encoded enterprise
 * name and a timestamp, loads the page, and registers a bridge named JavaScriptClient. When page
 * script calls setTotalPrice, the bridge saves the values and sends message 3 to messageHandler.
 * The handler then displays totalPrice and makes the bottom bar visible.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.data.UserInfo;
import com.talnodex.util.SettingsUtil;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class TaskDetailVisitCustomerActivity extends Activity {

    // Only the bridge sets this and only messageHandler reads it, so it remains 0 until the page
    // first calls setTotalPrice.
    private int totalPrice;
    private String priceLabel;
    private String priceDetail;
    private String priceNote;
    private String priceDate;
    private String priceSource;
    private String serverUrl;

    TextView totalPriceView;
    private String entName;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.talnodex.mgm.R.layout.activity_task_cont_use);


        WebView webView = (WebView) findViewById(com.talnodex.mgm.R.id.webview);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Renew and alt-server editions take the edition server URL, and all remaining editions
        // take the default one.
        if(AppEditionChecker.isRenewEdition() || AppEditionChecker.isAltServerEdition()){
            serverUrl = SettingsUtil.getEditionServerUrl();
        } else {
            serverUrl = SettingsUtil.getDefaultServerUrl();
        }
        // Starts empty so the URL can still be built with no user; only a non-null UserInfo
        // overwrites it.
        entName = "";
        UserInfo userInfo = loadUserInfo();
        if(userInfo != null){
            entName = userInfo.getEntName();
        }
        long timestamp = System.currentTimeMillis();
        // The enterprise name is percent-encoded, so "A B" turns into "A%20B". The millisecond
        // timestamp gives each load a different URL.
        webView.loadUrl(serverUrl + "v40bounds/index.php?t_class=1&t_status=4&integral=10&" + Uri.encode(entName) + "&timestamp=" + timestamp);
        webView.addJavascriptInterface(new VisitCustomerJsBridge(), "JavaScriptClient");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the requested URL itself, so links
                // tapped in the page leave it where it is.
                return true;
            }
        });
        final WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress spans 0 to 100 and the activity's progress scale spans 0 to
                // 10000, so 80 becomes 8000.
                setProgress(newProgress * 100);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(wcc);
        } else {
            VdsAgent.setWebChromeClient(webView, wcc);
        }

        TextView goBack = (TextView)findViewById(com.talnodex.mgm.R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        totalPriceView = (TextView)findViewById(com.talnodex.mgm.R.id.total_price);
        TextView confirm = (TextView)findViewById(com.talnodex.mgm.R.id.confirm);
        TextView titleText = (TextView) findViewById(com.talnodex.mgm.R.id.title_text);
        if(AppEditionChecker.isRenewEdition()) {
            titleText.setText(getString(com.talnodex.mgm.R.string.setting_renew));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    private UserInfo loadUserInfo(){
        return UserInfo.getUserInfo();
    }

    // Exposed to the page's JavaScript; shows the bottom bar once the price is set
    final class VisitCustomerJsBridge {

        /**
         * Page script calls this on a WebView background thread instead of the UI thread, so it
         * only keeps the values and defers the view update to messageHandler.
         */
        @JavascriptInterface
        public void setTotalPrice(int totalPrice, String priceLabel, String priceDetail,
                                  String priceNote, String priceDate, String priceSource){
            TaskDetailVisitCustomerActivity.this.totalPrice = totalPrice;
            TaskDetailVisitCustomerActivity.this.priceLabel = priceLabel;
            TaskDetailVisitCustomerActivity.this.priceDetail = priceDetail;
            TaskDetailVisitCustomerActivity.this.priceNote = priceNote;
            TaskDetailVisitCustomerActivity.this.priceDate = priceDate;
            TaskDetailVisitCustomerActivity.this.priceSource = priceSource;
            Message msg = new Message();
            msg.what = 3;
            messageHandler.sendMessage(msg);
        }
    }

    // The no-argument constructor binds the handler to the looper of the thread creating the
    // activity, which is the main thread, so the bridge's message is run there.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored. Later calls from the page replace the displayed
            // number with the most recent totalPrice.
            switch (msg.what) {
                case 3:
                    totalPriceView.setText(String.valueOf(totalPrice));
                    findViewById(com.talnodex.mgm.R.id.bottom_layout).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
