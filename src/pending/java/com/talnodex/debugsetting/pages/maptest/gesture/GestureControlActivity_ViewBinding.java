/*
 * Connects a GestureControlActivity to its layout. The constructor fills the map view field and
 * four switch fields, and sends clicks on three buttons to the activity's onViewClicked; unbind
 * reverses all of this. The button views are kept in private fields so that unbind can detach
 * their listeners. unbind may run only once.
 */
package com.talnodex.debugsetting.pages.maptest.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.R;

public class GestureControlActivity_ViewBinding<T extends GestureControlActivity> implements Unbinder {
  protected T target;

  private View btGaodeMap;


  private View btBaiduMap;


  private View btGoogleMap;

  @UiThread
  public GestureControlActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.swDrag = Utils.findRequiredViewAsType(source, R.id.sw_drag, "field 'swDrag'", Switch.class);
    target.swZoom = Utils.findRequiredViewAsType(source, R.id.sw_zoom, "field 'swZoom'", Switch.class);
    target.swRotate = Utils.findRequiredViewAsType(source, R.id.sw_rotate, "field 'swRotate'", Switch.class);
    target.swOverlook = Utils.findRequiredViewAsType(source, R.id.sw_overlook, "field 'swOverlook'", Switch.class);
    btGaodeMap = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    // All three buttons share one handler, which gets the clicked view as v and must tell the
    // buttons apart from it.
    btGaodeMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    btBaiduMap = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
    btBaiduMap.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    btGoogleMap = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
    btGoogleMap.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvMap = null;
    target.swDrag = null;
    target.swZoom = null;
    target.swRotate = null;
    target.swOverlook = null;

    // Each listener is removed before its field is dropped, so the buttons no longer hold
    // listeners that reference the activity.
    btGaodeMap.setOnClickListener(null);
    btGaodeMap = null;
    btBaiduMap.setOnClickListener(null);
    btBaiduMap = null;
    btGoogleMap.setOnClickListener(null);
    btGoogleMap = null;

    this.target = null;
  }
}
