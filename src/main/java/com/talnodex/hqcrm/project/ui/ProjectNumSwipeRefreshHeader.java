/*
 * Pull-to-refresh header for the swipe-to-load layout that shows a project-count text and a
 * progress spinner, centred in the header. Both views are shown on every prepare, move and refresh
 * callback and hidden 100 ms after completion. setProjectNum writes the count between two resource
 * strings and makes the text visible.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;

import com.talnodex.mgm.R;

public class ProjectNumSwipeRefreshHeader extends SwipeRefreshHeaderLayout{
	private TextView projectNumView;
	private ProgressBar loadingProgress;

	public ProjectNumSwipeRefreshHeader(Context context) {
		this(context, null);
	}

	public ProjectNumSwipeRefreshHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so every path inflates the layout and adds it once.
	 */
	public ProjectNumSwipeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated with no parent, so it is added through addView with explicit WRAP_CONTENT
		// params centred by gravity.
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_projectnumrefreshheader, null);
		projectNumView = (TextView) contentView.findViewById(R.id.tv_projectnum);
		loadingProgress = (ProgressBar) contentView.findViewById(R.id.pb_loading);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(contentView, layoutParams);
	}

	@Override
	public void onRefresh() {
		projectNumView.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepare() {
		projectNumView.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMove(int offset, boolean isComplete, boolean automatic) {
		projectNumView.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete() {
		// Hiding is posted 100 ms later, so a move or refresh callback arriving within that window
		// is overridden when the runnable runs.
		projectNumView.postDelayed(new Runnable() {
			@Override
			public void run() {
				projectNumView.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
			}
		}, 100);
	}

	public void setProjectNum(int count) {
		setProjectNumVisibility(true);
		// For a count of 5 the text is the gong string, then "5", then the ge string.
		projectNumView.setText(StringResolver.getString(R.string.gong) +
				count + StringResolver.getString(R.string.ge));
	}

	public void setProjectNumVisibility(boolean visible) {
		projectNumView.setVisibility(visible ? VISIBLE : GONE);
	}
}
