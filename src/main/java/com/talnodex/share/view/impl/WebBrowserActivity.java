/*
 * Opens a page in an in-app WebView. start() puts the url and an optional title into the intent,
 * and onCreate reads them back. A given title stays fixed in the title bar; without one, the bar
 * shows the page's own title each time a page finishes loading.
 */
package com.talnodex.share.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;

/**
 * Shows a web page inside the app, with its title (or the page's own title) in the title bar.
 */
public class WebBrowserActivity extends UserTrackActivity {

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        final TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null or empty title means the page's own title is used. The flag is final so the
        // WebViewClient below can read it.
        final boolean fixedTitle = !TextUtils.isEmpty(title);
        WebView webView = (WebView) findViewById(R.id.wv_browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!fixedTitle) {
                    // With a WebViewClient set, links open inside this WebView, so this runs after
                    // every finished page and the bar follows the page being shown.
                    titleView.setText(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
