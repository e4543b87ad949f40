/*
 * Connects ChooseContractOrOrderAcitivty's annotated fields and handlers to the inflated layout.
 * The constructor looks up each view by id, casts it into the target's field and attaches
 * listeners. Clicks are forwarded to onClick, onContactClick or onOrderClick, and focus changes to
 * searchFocusChanged. Views that get a listener are also kept in private fields so unbind can
 * detach those listeners later. unbind nulls every target field, removes the listeners and drops
 * the target, and can succeed only once.
 */
package com.talnodex.hqcrm.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ChooseContractOrOrderAcitivty_ViewBinding<T extends ChooseContractOrOrderAcitivty> implements
		Unbinder {
	/**
	 * Nulled by unbind, which uses the null value to detect a second call.
	 */
	protected T target;

	/**
	 * Views that carry listeners, held so unbind can remove those listeners; views that only need
	 * a lookup are not kept here.
	 */
	private View viewTopLeft;

	private View viewTopRight;

	private View viewContractTitle;

	private View viewOrderTitle;

	private View viewSearchEditText;

	private View viewDelete;

	@UiThread
	public ChooseContractOrOrderAcitivty_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent from the source view, using this
		// description in its message. castView throws when the found view is not of the requested
		// type.
		view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onClick'");
		target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
		viewTopLeft = view;
		// ButterKnife's debouncing listener ignores a click that follows another too closely, then
		// forwards to the shared onClick, which tells the buttons apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onClick'");
		target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
		viewTopRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The contract tab title binds to tvContractTitle, and its click goes to onContactClick
		// rather than the shared onClick.
		view = Utils.findRequiredView(source, R.id.tv_selftitle, "field 'tvContractTitle' and method 'onContactClick'");
		target.tvContractTitle = Utils.castView(view, R.id.tv_selftitle, "field 'tvContractTitle'", TextView.class);
		viewContractTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onContactClick();
			}
		});
		// The order tab title binds to tvOrderTitle, and its click goes to onOrderClick.
		view = Utils.findRequiredView(source, R.id.tv_subtitle, "field 'tvOrderTitle' and method 'onOrderClick'");
		target.tvOrderTitle = Utils.castView(view, R.id.tv_subtitle, "field 'tvOrderTitle'", TextView.class);
		viewOrderTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onOrderClick();
			}
		});
		// Views without listeners are fetched and cast in one step and are not retained by this
		// binding.
		target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
		target.rlManager = Utils.findRequiredViewAsType(source, R.id.rl_manager, "field 'rlManager'", RelativeLayout.class);
		target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
		target.searchEditIcon = Utils.findRequiredViewAsType(source, R.id.search_edit_icon, "field 'searchEditIcon'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText' and method 'searchFocusChanged'");
		target.searchEditText = Utils.castView(view, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
		viewSearchEditText = view;
		// Focus changes use a plain listener, not a debouncing one, so every focus change reaches
		// searchFocusChanged.
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View p0, boolean p1) {
				target.searchFocusChanged(p1);
			}
		});
		target.searchTextCenter = Utils.findRequiredViewAsType(source, R.id.search_text_center, "field 'searchTextCenter'", TextView.class);
		// The delete icon shares onClick with the two top buttons.
		view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
		target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
		viewDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.imSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", RelativeLayout.class);
		target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
		target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind fails fast because target was nulled by the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling every bound field lets the activity drop its references to the views.
		target.tvTopLeft = null;
		target.tvTopRight = null;
		target.tvContractTitle = null;
		target.tvOrderTitle = null;
		target.tvTopName = null;
		target.rlManager = null;
		target.topContainer = null;
		target.searchEditIcon = null;
		target.searchEditText = null;
		target.searchTextCenter = null;
		target.ivDelete = null;
		target.imSearch = null;
		target.swipeRefreshHeader = null;
		target.swipeTarget = null;
		target.swipeToLoadLayout = null;
		target.emptyView = null;

		// Each stored view loses its listener, so the view no longer reaches the target through
		// these anonymous listeners. This needs the fields the constructor set.
		viewTopLeft.setOnClickListener(null);
		viewTopLeft = null;
		viewTopRight.setOnClickListener(null);
		viewTopRight = null;
		viewContractTitle.setOnClickListener(null);
		viewContractTitle = null;
		viewOrderTitle.setOnClickListener(null);
		viewOrderTitle = null;
		viewSearchEditText.setOnFocusChangeListener(null);
		viewSearchEditText = null;
		viewDelete.setOnClickListener(null);
		viewDelete = null;

		// Cleared last so that a repeated call hits the check at the start of this method.
		this.target = null;
	}
}
