/*
 * A banner row with scrolling text, a close icon and a divider line, inflated from one layout into
 * this RelativeLayout. show() and hide() start or stop the text scroll and switch visibility
 * between VISIBLE and GONE. They then notify their listener lists in insertion order. A click on
 * the banner first runs every registered click listener with the banner itself, then calls hide()
 * when auto-dismiss is on. Setters for text, colors and icons go straight to the child views.
 */
package com.talnodex.widget.notify;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 通知条
 * <p/>
 */
public class NotifyBannerView extends RelativeLayout {

    private MarqueeTextView textView;
    private ImageView closeIcon;

    /**
     * Read when a click arrives; when true, the click hides the banner after the click listeners
     * have run.
     */
    private boolean autoDismiss;
    private View lineView;

    private final List<OnShowListener> showListeners;
    private final List<OnHideListener> hideListeners;
    private final List<OnClickListener> clickListeners;

    public NotifyBannerView(Context context) {
        this(context, null);
    }

    public NotifyBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_notify_banner_view, this);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        textView = (MarqueeTextView) findViewById(R.id.mtv_text);
        lineView = findViewById(R.id.v_line);

        // The listener reads clickListeners only when a click arrives, after the constructor has
        // assigned it below, so it does not see the field unset.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (OnClickListener listener : clickListeners) {
                    listener.onClick(NotifyBannerView.this);
                }
                if (autoDismiss) {
                    hide();
                }
            }
        });

        showListeners = new LinkedList<>();
        hideListeners = new LinkedList<>();
        clickListeners = new ArrayList<>();

    }

    @UiThread
    public void setText(@StringRes int id) {
        textView.setText(id);
    }

    @UiThread
    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setCloseIcon(int id) {
        closeIcon.setImageResource(id);
    }

    @UiThread
    public void hide() {
        // Scrolling stops before the view goes GONE; hide listeners fire on every call, even when
        // the banner was already hidden.
        textView.stopScroll();
        setVisibility(GONE);
        for (OnHideListener listener : hideListeners) {
            listener.onHide(this);
        }
    }

    @UiThread
    public void show() {
        textView.startScroll();
        setVisibility(VISIBLE);
        for (OnShowListener listener : showListeners) {
            listener.onShow(this);
        }
    }

    /**
     * INVISIBLE also counts as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public interface OnShowListener {
        void onShow(View notifyBannerView);
    }

    public interface OnHideListener {
        void onHide(View notifyBannerView);
    }

    public void addClickListener(OnClickListener listener) {
        clickListeners.add(listener);
    }
}
