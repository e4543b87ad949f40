/*
 * Connects CRMEntSettingsUI's @BindView fields and @OnClick methods to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each id in source, and the
 * description strings name the field or method in the error when a view is missing or of the wrong
 * type. It stores each view in the target's package-visible field and, for clickable ids, installs
 * a DebouncingOnClickListener that forwards to OnSwitchClick or OnClick. Every clickable view is
 * also kept in a field of this class so that unbind can detach its listener after the target's
 * fields are cleared.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CRMEntSettingsUI_ViewBinding<T extends CRMEntSettingsUI> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared and makes a second unbind throw.
   */
  protected T target;

  /**
   * Each clickable view is kept here as well as in the target. unbind nulls the target fields
   * first and still needs these references to remove the listeners.
   */
  private View viewLianxiren;

  private View viewLidan;

  private View viewFeiyong;

  private View viewHetong;

  private View viewOrder;

  private View viewHuikuan;

  private View viewCheckphonenumber;

  private View viewTopLeftText;

  private View viewProjetNounChange;

  private View viewClueTv;

  /**
   * salestage, fangzhuangdan and shiyongbumen have no field on the target. They are bound only for
   * clicks, so this class holds their sole reference.
   */
  private View viewSalestage;

  private View viewFangzhuangdan;

  private View viewShiyongbumen;

  @UiThread
  public CRMEntSettingsUI_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.customernum_value = Utils.findRequiredViewAsType(source, R.id.customernum_value, "field 'customernum_value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lianxiren, "field 'iv_lianxiren' and method 'OnSwitchClick'");
    target.iv_lianxiren = Utils.castView(view, R.id.iv_lianxiren, "field 'iv_lianxiren'", ImageView.class);
    viewLianxiren = view;
    // The debouncing listener ignores a click that comes before the previous one has finished
    // dispatching, so a quick double tap reaches OnSwitchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lidan, "field 'iv_lidan' and method 'OnSwitchClick'");
    target.iv_lidan = Utils.castView(view, R.id.iv_lidan, "field 'iv_lidan'", ImageView.class);
    viewLidan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_feiyong, "field 'iv_feiyong' and method 'OnSwitchClick'");
    target.iv_feiyong = Utils.castView(view, R.id.iv_feiyong, "field 'iv_feiyong'", ImageView.class);
    viewFeiyong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hetong, "field 'iv_hetong' and method 'OnSwitchClick'");
    target.iv_hetong = Utils.castView(view, R.id.iv_hetong, "field 'iv_hetong'", ImageView.class);
    viewHetong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order, "field 'iv_order' and method 'OnSwitchClick'");
    target.iv_order = Utils.castView(view, R.id.iv_order, "field 'iv_order'", ImageView.class);
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_huikuan, "field 'iv_huikuan' and method 'OnSwitchClick'");
    target.iv_huikuan = Utils.castView(view, R.id.iv_huikuan, "field 'iv_huikuan'", ImageView.class);
    viewHuikuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_checkphonenumber, "field 'ivCheckphonenumber' and method 'OnSwitchClick'");
    target.ivCheckphonenumber = Utils.castView(view, R.id.iv_checkphonenumber, "field 'ivCheckphonenumber'", ImageView.class);
    viewCheckphonenumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSwitchClick(v);
      }
    });
    // Views without a click method use findRequiredViewAsType, which does the lookup and the type
    // cast in one call.
    target.lianxiren_desc = Utils.findRequiredViewAsType(source, R.id.lianxiren_desc, "field 'lianxiren_desc'", TextView.class);
    target.lidan_desc = Utils.findRequiredViewAsType(source, R.id.lidan_desc, "field 'lidan_desc'", TextView.class);
    target.castapprove_desc = Utils.findRequiredViewAsType(source, R.id.castapprove_desc, "field 'castapprove_desc'", TextView.class);
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    // The back control routes to OnClick, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'OnClick'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.top_right_text = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clue_tv, "field 'clue_tv' and method 'OnClick'");
    target.clue_tv = Utils.castView(view, R.id.clue_tv, "field 'clue_tv'", TextView.class);
    viewClueTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.projectcastApprove = Utils.findRequiredViewAsType(source, R.id.projectcast_approve, "field 'projectcastApprove'", TextView.class);
    target.arrow_clue = Utils.findRequiredViewAsType(source, R.id.arrow_clue, "field 'arrow_clue'", ImageView.class);
    // clue_view1 and clue_view2 are declared as plain View, so no cast is needed.
    target.clue_view1 = Utils.findRequiredView(source, R.id.clue_view1, "field 'clue_view1'");
    target.clue_view2 = Utils.findRequiredView(source, R.id.clue_view2, "field 'clue_view2'");
    view = Utils.findRequiredView(source, R.id.cl_projet_noun_change, "field 'clProjetNounChange' and method 'OnClick'");
    target.clProjetNounChange = Utils.castView(view, R.id.cl_projet_noun_change, "field 'clProjetNounChange'", ConstraintLayout.class);
    viewProjetNounChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_shiyongbumen_value = Utils.findRequiredViewAsType(source, R.id.shiyongbumen_value, "field 'tv_shiyongbumen_value'", TextView.class);
    // Lookup with a method-only description, because the target has no field for salestage.
    view = Utils.findRequiredView(source, R.id.salestage, "method 'OnClick'");
    viewSalestage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fangzhuangdan, "method 'OnClick'");
    viewFangzhuangdan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiyongbumen, "method 'OnClick'");
    viewShiyongbumen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity no longer holds views from the layout.
    target.customernum_value = null;
    target.iv_lianxiren = null;
    target.iv_lidan = null;
    target.iv_feiyong = null;
    target.iv_hetong = null;
    target.iv_order = null;
    target.iv_huikuan = null;
    target.ivCheckphonenumber = null;
    target.lianxiren_desc = null;
    target.lidan_desc = null;
    target.castapprove_desc = null;
    target.top_activity_name = null;
    target.top_left_text = null;
    target.top_right_text = null;
    target.clue_tv = null;
    target.projectcastApprove = null;
    target.arrow_clue = null;
    target.clue_view1 = null;
    target.clue_view2 = null;
    target.clProjetNounChange = null;
    target.tv_shiyongbumen_value = null;

    // Removing each listener drops the anonymous listener's reference to the target from the view.
    viewLianxiren.setOnClickListener(null);
    viewLianxiren = null;
    viewLidan.setOnClickListener(null);
    viewLidan = null;
    viewFeiyong.setOnClickListener(null);
    viewFeiyong = null;
    viewHetong.setOnClickListener(null);
    viewHetong = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewHuikuan.setOnClickListener(null);
    viewHuikuan = null;
    viewCheckphonenumber.setOnClickListener(null);
    viewCheckphonenumber = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewClueTv.setOnClickListener(null);
    viewClueTv = null;
    viewProjetNounChange.setOnClickListener(null);
    viewProjetNounChange = null;
    viewSalestage.setOnClickListener(null);
    viewSalestage = null;
    viewFangzhuangdan.setOnClickListener(null);
    viewFangzhuangdan = null;
    viewShiyongbumen.setOnClickListener(null);
    viewShiyongbumen = null;

    // Set last so that only a fully completed unbind counts as cleared.
    this.target = null;
  }
}
