/*
 * Connects EditPublicSeaActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's fields and attaches click listeners that forward to the activity's
 * handler methods. unbind later reverses all of this. The private View fields keep their own
 * reference to each clickable view so unbind can strip its listener, including the back view, for
 * which the activity holds no field.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Typed on T so that subclasses of EditPublicSeaActivity can be bound. target is set to null by
 * unbind and also serves as the already-unbound marker.
 */
public class EditPublicSeaActivity_ViewBinding<T extends EditPublicSeaActivity> implements Unbinder {
  protected T target;

  /**
   * There is one field per clickable view, held only so unbind can remove the listener set on it.
   * Each is non-null between the constructor and unbind.
   */
  private View topRightTextView;

  private View shiyongbumenRlView;

  private View guanliyuanRlView;

  private View departmentNameView;

  private View managerNameView;

  private View deleteTextView;

  private View numberLimitView;

  private View backView;

  /**
   * Must run on the UI thread after the content view exists. Each findRequiredView call throws
   * IllegalStateException when the id is missing from source, with the quoted description in its
   * message. A layout lacking any of these ids therefore fails here rather than later with a null
   * field.
   */
  @UiThread
  public EditPublicSeaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_clue_name = Utils.findRequiredViewAsType(source, R.id.clue_name_tv, "field 'tv_clue_name'", TextView.class);
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    View view;
    // top_right_text is both a field and a click target, so it is found once as a plain View. It
    // is then cast for the field and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onCommitClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    topRightTextView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // dispatched, so a fast double tap runs onCommitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick(p0);
      }
    });
    // onDepartmentClick is wired to two views, this row and department_tv_name below, and each
    // passes the tapped view to the handler. onManagerClick is likewise wired to guanliyuan_rl and
    // manager_name_select.
    view = Utils.findRequiredView(source, R.id.shiyongbumen_rl, "field 'shiyongbumen_rl' and method 'onDepartmentClick'");
    target.shiyongbumen_rl = Utils.castView(view, R.id.shiyongbumen_rl, "field 'shiyongbumen_rl'", RelativeLayout.class);
    shiyongbumenRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartmentClick(p0);
      }
    });
    target.arrow_department = Utils.findRequiredViewAsType(source, R.id.arrow_department, "field 'arrow_department'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guanliyuan_rl, "field 'guanliyuan_rl' and method 'onManagerClick'");
    target.guanliyuan_rl = Utils.castView(view, R.id.guanliyuan_rl, "field 'guanliyuan_rl'", RelativeLayout.class);
    guanliyuanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManagerClick(p0);
      }
    });
    target.arrow_manager = Utils.findRequiredViewAsType(source, R.id.arrow_manager, "field 'arrow_manager'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_department_tv_name, "field 'department_tv_name' and method 'onDepartmentClick'");
    target.department_tv_name = Utils.castView(view, R.id.et_department_tv_name, "field 'department_tv_name'", TextView.class);
    departmentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_manager_name, "field 'manager_name_select' and method 'onManagerClick'");
    target.manager_name_select = Utils.castView(view, R.id.et_manager_name, "field 'manager_name_select'", TextView.class);
    managerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManagerClick(p0);
      }
    });
    target.et_customer_name = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'et_customer_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_tv, "field 'delete_tv' and method 'onDeleteClick'");
    target.delete_tv = Utils.castView(view, R.id.delete_tv, "field 'delete_tv'", TextView.class);
    deleteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    target.customernum_value = Utils.findRequiredViewAsType(source, R.id.customernum_value, "field 'customernum_value'", TextView.class);
    // view3 is bound as a plain View, with no cast and no listener.
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    view = Utils.findRequiredView(source, R.id.shuliangxianzhi_rl, "field 'mRlNumberLimit' and method 'onCusNumClick'");
    target.mRlNumberLimit = Utils.castView(view, R.id.shuliangxianzhi_rl, "field 'mRlNumberLimit'", RelativeLayout.class);
    numberLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCusNumClick(p0);
      }
    });
    target.arrow_cusnum = Utils.findRequiredViewAsType(source, R.id.arrow_cusnum, "field 'arrow_cusnum'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.customernum = Utils.findRequiredViewAsType(source, R.id.customernum, "field 'customernum'", TextView.class);
    // top_left_text gets a listener but no activity field, so backView is the only reference that
    // lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here, instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_clue_name = null;
    target.top_activity_name = null;
    target.top_right_text = null;
    target.shiyongbumen_rl = null;
    target.arrow_department = null;
    target.guanliyuan_rl = null;
    target.arrow_manager = null;
    target.department_tv_name = null;
    target.manager_name_select = null;
    target.et_customer_name = null;
    target.delete_tv = null;
    target.customernum_value = null;
    target.view3 = null;
    target.mRlNumberLimit = null;
    target.arrow_cusnum = null;
    target.container = null;
    target.scrollView = null;
    target.customernum = null;

    // Listeners are removed from the views themselves because each anonymous listener captures
    // target. A view that outlives the activity would otherwise keep the activity reachable.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    shiyongbumenRlView.setOnClickListener(null);
    shiyongbumenRlView = null;
    guanliyuanRlView.setOnClickListener(null);
    guanliyuanRlView = null;
    departmentNameView.setOnClickListener(null);
    departmentNameView = null;
    managerNameView.setOnClickListener(null);
    managerNameView = null;
    deleteTextView.setOnClickListener(null);
    deleteTextView = null;
    numberLimitView.setOnClickListener(null);
    numberLimitView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
