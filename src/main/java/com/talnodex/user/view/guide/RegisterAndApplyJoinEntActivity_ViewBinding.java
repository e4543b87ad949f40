/*
 * Binds the apply-to-join screen. The constructor stores ten views in the activity's fields and
 * gives each clickable id a listener that forwards to the activity's single onClick, which tells
 * the views apart by id. unbind undoes both steps and may run only once.
 */
package com.talnodex.user.view.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Assigns the screen's views to the target's fields and routes clicks on back, the password eye
 * and the apply button to target.onClick.
 */
public class RegisterAndApplyJoinEntActivity_ViewBinding<T extends RegisterAndApplyJoinEntActivity> implements Unbinder {
  /**
   * Kept until unbind so the activity's fields can be cleared. It is null afterwards, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  /**
   * The views that got a listener, in clickIds order, so unbind detaches exactly those.
   */
  private View[] clickViews;

  @UiThread
  public RegisterAndApplyJoinEntActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required: an id missing from the layout stops binding with an exception
    // instead of leaving a null field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.ivShowOrHidePassword = Utils.findRequiredViewAsType(source, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'", ImageView.class);
    target.tvEstablishDate = Utils.findRequiredViewAsType(source, R.id.tv_establish_date, "field 'tvEstablishDate'", TextView.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tvEntName'", TextView.class);
    target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
    target.tvEmployeeCount = Utils.findRequiredViewAsType(source, R.id.tv_employee_count, "field 'tvEmployeeCount'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ciEnterpriseIcon = Utils.findRequiredViewAsType(source, R.id.ci_enterprise_icon, "field 'ciEnterpriseIcon'", ImageView.class);
    target.etUserRemark = Utils.findRequiredViewAsType(source, R.id.et_user_remark, "field 'etUserRemark'", EditText.class);

    int[] clickIds = {R.id.tv_back, R.id.iv_show_or_hide_password, R.id.bt_apply_to_join};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      // The show/hide toggle is found again here. It is the same view as the field above, so it
      // gets one listener.
      View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i] = view;
      // The debouncing listener drops a click that follows another too closely, so a quick double
      // tap on apply reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.ivShowOrHidePassword = null;
    target.tvEstablishDate = null;
    target.tvEntName = null;
    target.tvManagerName = null;
    target.tvEmployeeCount = null;
    target.tvPhoneNumber = null;
    target.etPassword = null;
    target.ciEnterpriseIcon = null;
    target.etUserRemark = null;

    // Detaching the listeners removes their references to the activity, so the views no longer
    // keep it reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
