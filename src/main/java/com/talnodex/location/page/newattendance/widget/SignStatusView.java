/*
 * Shows one sign of an attendance card in two states. Once signed, it shows the time and status,
 * the place, its address, the note, a detail line and the warn and error marks. Before signing, a
 * tip block holds a coloured title, extra text and a background. The child views are looked up in
 * onFinishInflate, so every setter needs the layout inflated first. The host chooses the state by
 * calling the visibility setters; this view does not switch states by itself.
 */
package com.talnodex.location.page.newattendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

/**
 * One sign of an attendance card (layout view_sign_status): once signed, the time with its status,
 * the place, its address, the note, the detail and the out-of-range and error warnings; before,
 * the tip (its title, colour, background and the planned time) that invites to sign.
 */
public class SignStatusView extends LinearLayout {

    /**
     * These references stay null until onFinishInflate runs. A setter called on a view built
     * without its layout would fail on them.
     */
    private TextView timeStatusView;
    private TextView poiView;
    private TextView addressDescView;
    private TextView noteView;
    private TextView detailView;
    private View warnView;
    private View errorView;
    private View tipLayout;
    private TextView tipTitleView;
    private TextView tipExtraView;

    public SignStatusView(Context context) {
        super(context);
    }

    public SignStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the children are inflated. Each lookup depends on the ids in the view_sign_status
     * layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeStatusView = (TextView) findViewById(R.id.sign_status_time);
        poiView = (TextView) findViewById(R.id.sign_status_poi);
        addressDescView = (TextView) findViewById(R.id.sign_status_address_desc);
        noteView = (TextView) findViewById(R.id.sign_status_note);
        detailView = (TextView) findViewById(R.id.sign_status_detail);
        warnView = findViewById(R.id.sign_status_warn);
        errorView = findViewById(R.id.sign_status_error);
        tipLayout = findViewById(R.id.sign_tip_layout);
        tipTitleView = (TextView) findViewById(R.id.sign_tip_title);
        tipExtraView = (TextView) findViewById(R.id.sign_tip_extra);
    }

    public void setSignTimeStatus(String timeStatus) {
        timeStatusView.setText(timeStatus);
    }

    public void setSignPoi(String poi) {
        poiView.setText(poi);
    }

    public void setSignAddressDesc(String addressDesc) {
        addressDescView.setText(addressDesc);
    }

    public void setSignNote(String note) {
        noteView.setText(note);
    }

    /**
     * Takes a raw View visibility constant, so the caller decides between INVISIBLE and GONE.
     */
    public void setSignNoteVisibility(int visibility) {
        noteView.setVisibility(visibility);
    }

    public void setSignDetail(String detail) {
        detailView.setText(detail);
    }

    /**
     * Unlike the note and tip setters, this takes a boolean. False maps to GONE, so the warning
     * takes no space.
     */
    public void setSignWarnVisiblity(boolean visible) {
        warnView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same boolean mapping as the warning: false means GONE.
     */
    public void setSignErrorVisiblity(boolean visible) {
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides or shows the whole tip block, including its title, extra text and background, with one
     * View visibility constant.
     */
    public void setSignTipVisible(int visibility) {
        tipLayout.setVisibility(visibility);
    }

    public void setSignTipTitle(String title) {
        tipTitleView.setText(title);
    }

    /**
     * Expects a colour value such as 0xFFFF0000, not a colour resource id.
     */
    public void setSignTipTitleColor(int color) {
        tipTitleView.setTextColor(color);
    }

    public void setSignTipExtra(String extra) {
        tipExtraView.setText(extra);
    }

    public void setSignTipTextVisible(int visibility) {
        tipExtraView.setVisibility(visibility);
    }

    /**
     * Expects a drawable resource id and replaces the tip block's whole background.
     */
    public void setSignTipRelativeBg(int drawableRes) {
        tipLayout.setBackgroundResource(drawableRes);
    }
}
