/*
 * Looks up CameraActivity's map view and five text fields (zoom, rotate, overlook, latitude,
 * longitude) in source and stores them in its fields, then hooks fifteen buttons to its
 * onViewClicked: three provider buttons, a set and a get button for each of the five properties,
 * and set_all and get_all. Each button gets its own debounced listener, but every one forwards the
 * clicked view to the same method, so the activity tells them apart by id. unbind nulls the
 * activity's fields, removes and drops every listener, and clears target last; calling it again
 * throws IllegalStateException.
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

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind checks it to detect a repeated
   * call.
   */
  protected T target;

  /**
   * The fifteen button fields are held only so unbind can detach their listeners; none of them is
   * handed to the activity.
   */
  private View viewGaodeMap;

  private View viewBaiduMap;

  private View viewGoogleMap;

  private View viewSetZoom;

  private View viewGetZoom;

  private View viewSetRotate;

  private View viewGetRotate;

  private View viewSetOverlook;

  private View viewGetOverlook;

  private View viewSetLatitude;

  private View viewGetLatitude;

  private View viewSetLongitude;

  private View viewGetLongitude;

  private View viewSetAll;

  private View viewGetAll;

  /**
   * Runs on the UI thread as annotated; all six fields are assigned before any listener is
   * attached, so a click handler can already see every bound view.
   */
  @UiThread
  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException with the given description if the view is
    // missing or not of the asked class, which aborts the constructor part-way with earlier fields
    // already set.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.etZoom = Utils.findRequiredViewAsType(source, R.id.et_zoom, "field 'etZoom'", EditText.class);
    target.etRotate = Utils.findRequiredViewAsType(source, R.id.et_rotate, "field 'etRotate'", EditText.class);
    target.etOverlook = Utils.findRequiredViewAsType(source, R.id.et_overlook, "field 'etOverlook'", EditText.class);
    target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    // The provider buttons come first; like the rest, each passes its own view to the target.
    viewGaodeMap = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    viewGaodeMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // Zoom, rotate, overlook, latitude and longitude each get a set button and a get button, bound
    // in that order.
    viewSetZoom = Utils.findRequiredView(source, R.id.bt_set_zoom, "method 'onViewClicked'");
    viewSetZoom.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetZoom = Utils.findRequiredView(source, R.id.bt_get_zoom, "method 'onViewClicked'");
    viewGetZoom.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewSetRotate = Utils.findRequiredView(source, R.id.bt_set_rotate, "method 'onViewClicked'");
    viewSetRotate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetRotate = Utils.findRequiredView(source, R.id.bt_get_rotate, "method 'onViewClicked'");
    viewGetRotate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewSetOverlook = Utils.findRequiredView(source, R.id.bt_set_overlook, "method 'onViewClicked'");
    viewSetOverlook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetOverlook = Utils.findRequiredView(source, R.id.bt_get_overlook, "method 'onViewClicked'");
    viewGetOverlook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewSetLatitude = Utils.findRequiredView(source, R.id.bt_set_latitude, "method 'onViewClicked'");
    viewSetLatitude.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetLatitude = Utils.findRequiredView(source, R.id.bt_get_latitude, "method 'onViewClicked'");
    viewGetLatitude.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewSetLongitude = Utils.findRequiredView(source, R.id.bt_set_longitude, "method 'onViewClicked'");
    viewSetLongitude.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetLongitude = Utils.findRequiredView(source, R.id.bt_get_longitude, "method 'onViewClicked'");
    viewGetLongitude.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // set_all and get_all go through the same onViewClicked call as the single-property buttons.
    viewSetAll = Utils.findRequiredView(source, R.id.bt_set_all, "method 'onViewClicked'");
    viewSetAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewGetAll = Utils.findRequiredView(source, R.id.bt_get_all, "method 'onViewClicked'");
    viewGetAll.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws here because the first one nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's six view fields are cleared first, so anything reading them after unbind sees
    // null.
    target.mvMap = null;
    target.etZoom = null;
    target.etRotate = null;
    target.etOverlook = null;
    target.etLatitude = null;
    target.etLongitude = null;

    // Each listener is removed before its view reference is dropped, which ends the listener's
    // hold on the captured target.
    viewGaodeMap.setOnClickListener(null);
    viewGaodeMap = null;
    viewBaiduMap.setOnClickListener(null);
    viewBaiduMap = null;
    viewGoogleMap.setOnClickListener(null);
    viewGoogleMap = null;
    viewSetZoom.setOnClickListener(null);
    viewSetZoom = null;
    viewGetZoom.setOnClickListener(null);
    viewGetZoom = null;
    viewSetRotate.setOnClickListener(null);
    viewSetRotate = null;
    viewGetRotate.setOnClickListener(null);
    viewGetRotate = null;
    viewSetOverlook.setOnClickListener(null);
    viewSetOverlook = null;
    viewGetOverlook.setOnClickListener(null);
    viewGetOverlook = null;
    viewSetLatitude.setOnClickListener(null);
    viewSetLatitude = null;
    viewGetLatitude.setOnClickListener(null);
    viewGetLatitude = null;
    viewSetLongitude.setOnClickListener(null);
    viewSetLongitude = null;
    viewGetLongitude.setOnClickListener(null);
    viewGetLongitude = null;
    viewSetAll.setOnClickListener(null);
    viewSetAll = null;
    viewGetAll.setOnClickListener(null);
    viewGetAll = null;

    // Nulling target last is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
