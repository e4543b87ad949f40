/*
 * Binds the clue create/edit screen's views to the fields of a ClueNewOrEditActivity and routes
 * clicks on seven views to its onClick(View). The constructor looks each view up by id under the
 * given root, casts it to the field's type and stores it on the target. Clickable views are also
 * kept in this object's own fields. unbind() later uses them to detach the listeners after the
 * target's fields are nulled. Binding must run on the UI thread, and unbind may run only once per
 * instance.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Holds the bound activity until unbind clears it, so a second unbind can be detected.
 */
public class ClueNewOrEditActivity_ViewBinding<T extends ClueNewOrEditActivity> implements Unbinder {
  protected T target;

  /**
   * Each view*** field keeps a clickable view apart from the target's field, so unbind can still
   * remove its listener; iv_check_phonenumber has no target field at all.
   */
  private View viewTvTopLeft;

  private View viewTvTopRight;

  private View viewIvCard;

  private View viewFlCardAdd;

  private View viewIvContactList;

  private View viewLlClueSource;

  private View viewIvCheckPhoneNumber;

  @UiThread
  public ClueNewOrEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onClick'");
    target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    viewTvTopLeft = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick, which
    // tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step, since no separate reference is
    // needed for unbind.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onClick'");
    target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    viewTvTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card, "field 'ivCard' and method 'onClick'");
    target.ivCard = Utils.castView(view, R.id.iv_card, "field 'ivCard'", ImageView.class);
    viewIvCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_card_add, "field 'flCardAdd' and method 'onClick'");
    target.flCardAdd = Utils.castView(view, R.id.fl_card_add, "field 'flCardAdd'", FrameLayout.class);
    viewFlCardAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contact_list, "field 'ivContactList' and method 'onClick'");
    target.ivContactList = Utils.castView(view, R.id.iv_contact_list, "field 'ivContactList'", ImageView.class);
    viewIvContactList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.etEnterPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_enter_phone_number, "field 'etEnterPhoneNumber'", EditText.class);
    target.etEnterCompanyName = Utils.findRequiredViewAsType(source, R.id.et_enter_company_name, "field 'etEnterCompanyName'", EditText.class);
    target.tvClueSource = Utils.findRequiredViewAsType(source, R.id.tv_clue_source, "field 'tvClueSource'", TextView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", FrameLayout.class);
    // The container must be a ClueEditableInfoLinearLayout in the layout, not a plain
    // LinearLayout, or the cast fails.
    target.cllClueInfoContainer = Utils.findRequiredViewAsType(source, R.id.cll_clue_info_container, "field 'cllClueInfoContainer'", ClueEditableInfoLinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvClueSourceContent = Utils.findRequiredViewAsType(source, R.id.tv_clue_source_content, "field 'tvClueSourceContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clue_source, "field 'llClueSource' and method 'onClick'");
    target.llClueSource = Utils.castView(view, R.id.ll_clue_source, "field 'llClueSource'", LinearLayout.class);
    viewLlClueSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // The two lines are stored as plain View because the target only needs to show or hide them.
    target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
    target.lineBottom = Utils.findRequiredView(source, R.id.lineBottom, "field 'lineBottom'");
    // This view is looked up only to attach the click handler, so unbind clears its listener but
    // has no target field to null.
    view = Utils.findRequiredView(source, R.id.iv_check_phonenumber, "method 'onClick'");
    viewIvCheckPhoneNumber = view;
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
    // A second call finds target already null and throws instead of dereferencing the cleared view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected while the activity object lives on.
    target.tvTopLeft = null;
    target.tvTopName = null;
    target.tvTopRight = null;
    target.ivCard = null;
    target.flCardAdd = null;
    target.ivContactList = null;
    target.llName = null;
    target.etEnterPhoneNumber = null;
    target.etEnterCompanyName = null;
    target.tvClueSource = null;
    target.webViewContainer = null;
    target.cllClueInfoContainer = null;
    target.etName = null;
    target.tvClueSourceContent = null;
    target.llClueSource = null;
    target.llRoot = null;
    target.lineTop = null;
    target.lineBottom = null;

    // Listeners are removed through the kept references because the target fields were nulled just
    // above.
    viewTvTopLeft.setOnClickListener(null);
    viewTvTopLeft = null;
    viewTvTopRight.setOnClickListener(null);
    viewTvTopRight = null;
    viewIvCard.setOnClickListener(null);
    viewIvCard = null;
    viewFlCardAdd.setOnClickListener(null);
    viewFlCardAdd = null;
    viewIvContactList.setOnClickListener(null);
    viewIvContactList = null;
    viewLlClueSource.setOnClickListener(null);
    viewLlClueSource = null;
    viewIvCheckPhoneNumber.setOnClickListener(null);
    viewIvCheckPhoneNumber = null;

    // Clearing target last marks this binding as spent for the guard at the start of unbind.
    this.target = null;
  }
}
