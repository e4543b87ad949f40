/*
 * Looks up GeoTestActivity's map view and three text fields in the inflated layout, and gives each
 * of five buttons a debounced listener that passes the clicked view to onViewClicked. unbind
 * clears the fields and listeners and can run once only, since a second call finds target null and
 * throws.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.R;

public class GeoTestActivity_ViewBinding<T extends GeoTestActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View viewGaodeMap;

  private View viewBaiduMap;

  private View viewGoogleMap;

  private View viewGeo;

  private View viewRegeo;

  @UiThread
  public GeoTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each field is assigned through a required lookup that throws IllegalStateException naming
    // the field if the id is absent or the view has another class.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    viewGaodeMap = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    // DebouncingOnClickListener filters out rapid repeated taps before calling doClick.
    viewGaodeMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed on so onViewClicked can tell the five buttons apart by id, as all of
        // them share one handler.
        target.onViewClicked(v);
      }
    });
    viewBaiduMap = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
    viewBaiduMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGoogleMap = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
    viewGoogleMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGeo = Utils.findRequiredView(source, R.id.bt_geo, "method 'onViewClicked'");
    viewGeo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewRegeo = Utils.findRequiredView(source, R.id.bt_regeo, "method 'onViewClicked'");
    viewRegeo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvMap = null;
    target.etAddress = null;
    target.etLatitude = null;
    target.etLongitude = null;

    // Detaching each listener releases the target captured by the anonymous class, so the buttons
    // stop referring to the activity.
    viewGaodeMap.setOnClickListener(null);
    viewGaodeMap = null;
    viewBaiduMap.setOnClickListener(null);
    viewBaiduMap = null;
    viewGoogleMap.setOnClickListener(null);
    viewGoogleMap = null;
    viewGeo.setOnClickListener(null);
    viewGeo = null;
    viewRegeo.setOnClickListener(null);
    viewRegeo = null;

    this.target = null;
  }
}
