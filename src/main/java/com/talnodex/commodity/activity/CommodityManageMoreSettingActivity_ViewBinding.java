/*
 * Binds the views of the commodity "more settings" screen to fields of a
 * CommodityManageMoreSettingActivity and routes their clicks back to it. The constructor finds
 * each view by resource id inside source, casts it to the field's type and stores it on the
 * target. The nine clickable views also get a debouncing listener that forwards to the target's
 * onClick, and they are kept in this object's own fields. unbind undoes all of this: it nulls the
 * target's fields, detaches the nine listeners and drops the target, and a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.talnodex.mgm.R;


/**
 * T only has to extend the activity, so any subclass of it can serve as the target.
 */
public class CommodityManageMoreSettingActivity_ViewBinding<T extends CommodityManageMoreSettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null; unbind treats that null as the sign
   * that bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the eight View fields below keep each view that was given a click listener, so
   * unbind can remove it; views bound without a listener are not kept here.
   */
  private View topLeftTextView;

  private View topRightTextView;

  private View ivShowImageView;

  private View ivShowQidingliangView;

  private View ivShowXiangouliangView;

  private View ivShangpinjiagexiaoweishuView;

  private View tvShangpinjiagexiaoweishuValueView;

  private View ivShangpinshuliangxiaoweishuView;

  private View tvShangpinshuliangxiaoweishuValueView;

  /**
   * Must run on the UI thread. Each clickable view is fetched once with findRequiredView and then
   * reused for both the cast into the target field and setOnClickListener. The quoted description
   * appears in the exception Butter Knife throws when the id is missing from source or the view
   * has the wrong type.
   */
  @UiThread
  public CommodityManageMoreSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Every listener
    // in this constructor passes the clicked view to the same target.onClick, so that one method
    // receives all nine views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, because
    // unbind only has to null the target's field for them.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tvShowImage = Utils.findRequiredViewAsType(source, R.id.tv_show_image, "field 'tvShowImage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_image, "field 'ivShowImage' and method 'onClick'");
    target.ivShowImage = Utils.castView(view, R.id.iv_show_image, "field 'ivShowImage'", ImageView.class);
    ivShowImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowImageDes = Utils.findRequiredViewAsType(source, R.id.tv_show_image_des, "field 'tvShowImageDes'", TextView.class);
    target.tvShowQidingliang = Utils.findRequiredViewAsType(source, R.id.tv_show_qidingliang, "field 'tvShowQidingliang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_qidingliang, "field 'ivShowQidingliang' and method 'onClick'");
    target.ivShowQidingliang = Utils.castView(view, R.id.iv_show_qidingliang, "field 'ivShowQidingliang'", ImageView.class);
    ivShowQidingliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowQidingliangDes = Utils.findRequiredViewAsType(source, R.id.tv_show_qidingliang_des, "field 'tvShowQidingliangDes'", TextView.class);
    target.tvShowXiangouliang = Utils.findRequiredViewAsType(source, R.id.tv_show_xiangouliang, "field 'tvShowXiangouliang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_xiangouliang, "field 'ivShowXiangouliang' and method 'onClick'");
    target.ivShowXiangouliang = Utils.castView(view, R.id.iv_show_xiangouliang, "field 'ivShowXiangouliang'", ImageView.class);
    ivShowXiangouliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowXiangouliangDes = Utils.findRequiredViewAsType(source, R.id.tv_show_xiangouliang_des, "field 'tvShowXiangouliangDes'", TextView.class);
    target.tvShangpinjiagexiaoweishu = Utils.findRequiredViewAsType(source, R.id.tv_shangpinjiagexiaoweishu, "field 'tvShangpinjiagexiaoweishu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shangpinjiagexiaoweishu, "field 'ivShangpinjiagexiaoweishu' and method 'onClick'");
    target.ivShangpinjiagexiaoweishu = Utils.castView(view, R.id.iv_shangpinjiagexiaoweishu, "field 'ivShangpinjiagexiaoweishu'", ImageView.class);
    ivShangpinjiagexiaoweishuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here the value TextView itself is clickable, not just the icon beside it, so it is kept and
    // given a listener like the image views.
    view = Utils.findRequiredView(source, R.id.tv_shangpinjiagexiaoweishu_value, "field 'tvShangpinjiagexiaoweishuValue' and method 'onClick'");
    target.tvShangpinjiagexiaoweishuValue = Utils.castView(view, R.id.tv_shangpinjiagexiaoweishu_value, "field 'tvShangpinjiagexiaoweishuValue'", TextView.class);
    tvShangpinjiagexiaoweishuValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShangpinshuliangxiaoweishu = Utils.findRequiredViewAsType(source, R.id.tv_shangpinshuliangxiaoweishu, "field 'tvShangpinshuliangxiaoweishu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shangpinshuliangxiaoweishu, "field 'ivShangpinshuliangxiaoweishu' and method 'onClick'");
    target.ivShangpinshuliangxiaoweishu = Utils.castView(view, R.id.iv_shangpinshuliangxiaoweishu, "field 'ivShangpinshuliangxiaoweishu'", ImageView.class);
    ivShangpinshuliangxiaoweishuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shangpinshuliangxiaoweishu_value, "field 'tvShangpinshuliangxiaoweishuValue' and method 'onClick'");
    target.tvShangpinshuliangxiaoweishuValue = Utils.castView(view, R.id.tv_shangpinshuliangxiaoweishu_value, "field 'tvShangpinshuliangxiaoweishuValue'", TextView.class);
    tvShangpinshuliangxiaoweishuValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are cleared in the same order they were bound, so the activity drops its
    // references to the views.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tvShowImage = null;
    target.ivShowImage = null;
    target.tvShowImageDes = null;
    target.tvShowQidingliang = null;
    target.ivShowQidingliang = null;
    target.tvShowQidingliangDes = null;
    target.tvShowXiangouliang = null;
    target.ivShowXiangouliang = null;
    target.tvShowXiangouliangDes = null;
    target.tvShangpinjiagexiaoweishu = null;
    target.ivShangpinjiagexiaoweishu = null;
    target.tvShangpinjiagexiaoweishuValue = null;
    target.tvShangpinshuliangxiaoweishu = null;
    target.ivShangpinshuliangxiaoweishu = null;
    target.tvShangpinshuliangxiaoweishuValue = null;

    // Each listener is an anonymous class holding the final target, so removing it stops the views
    // from keeping the activity reachable after unbinding.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    ivShowImageView.setOnClickListener(null);
    ivShowImageView = null;
    ivShowQidingliangView.setOnClickListener(null);
    ivShowQidingliangView = null;
    ivShowXiangouliangView.setOnClickListener(null);
    ivShowXiangouliangView = null;
    ivShangpinjiagexiaoweishuView.setOnClickListener(null);
    ivShangpinjiagexiaoweishuView = null;
    tvShangpinjiagexiaoweishuValueView.setOnClickListener(null);
    tvShangpinjiagexiaoweishuValueView = null;
    ivShangpinshuliangxiaoweishuView.setOnClickListener(null);
    ivShangpinshuliangxiaoweishuView = null;
    tvShangpinshuliangxiaoweishuValueView.setOnClickListener(null);
    tvShangpinshuliangxiaoweishuValueView = null;

    // Cleared last, so a repeated unbind hits the check at the top.
    this.target = null;
  }
}
