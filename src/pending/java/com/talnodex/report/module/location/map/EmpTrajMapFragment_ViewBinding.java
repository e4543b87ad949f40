/*
 * Does the ButterKnife binding for EmpTrajMapFragment: the constructor finds the map view,
 * checkbox and switch, wires the checkbox and three buttons to the fragment's handlers, and
 * resolves two colours; unbind undoes all of it. Required-view lookups fail if an id is missing
 * from the layout. Click handlers go through DebouncingOnClickListener, which drops rapid repeat
 * clicks, while the checkbox listener forwards every change.
 */
package com.talnodex.report.module.location.map;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.R;

public class EmpTrajMapFragment_ViewBinding<T extends EmpTrajMapFragment> implements Unbinder {
	/**
	 * Set to null by unbind, which makes a second unbind throw.
	 */
	protected T target;

	/**
	 * The bound views are kept so that unbind can detach their listeners.
	 */
	private View viewShowCustom;

	private View viewSwitch;

	private View viewZoomIn;

	private View viewZoomOut;

	@UiThread
	public EmpTrajMapFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
		view = Utils.findRequiredView(source, R.id.tv_show_custom, "field 'tvShowCustom' and method 'onCheckChanged'");
		target.tvShowCustom = Utils.castView(view, R.id.tv_show_custom, "field 'tvShowCustom'", CheckBox.class);
		viewShowCustom = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reports the event through VdsAgent before forwarding the state to the fragment.
				VdsAgent.onCheckedChanged(this,buttonView,isChecked);
				target.onCheckChanged(isChecked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
		target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
		viewSwitch = view;
		// The switch and both zoom buttons all call onViewClicked, which tells them apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
		viewZoomIn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
		viewZoomOut = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		Context context = source.getContext();
		Resources res = context.getResources();
		Resources.Theme theme = context.getTheme();
		// Colours are resolved against the context's theme.
		target.red = Utils.getColor(res, theme, R.color.main_red);
		target.green = Utils.getColor(res, theme, R.color.green);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against clearing the bindings twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mMapView = null;
		target.tvShowCustom = null;
		target.tvSwitch = null;

		((CompoundButton) viewShowCustom).setOnCheckedChangeListener(null);
		viewShowCustom = null;
		viewSwitch.setOnClickListener(null);
		viewSwitch = null;
		viewZoomIn.setOnClickListener(null);
		viewZoomIn = null;
		viewZoomOut.setOnClickListener(null);
		viewZoomOut = null;

		this.target = null;
	}
}
