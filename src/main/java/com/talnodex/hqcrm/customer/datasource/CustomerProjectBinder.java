/*
 * Fills the two text rows of a customer list item. The first row shows a visiting label or the
 * customer's level name. The second row shows a project count, worded with a label read once from
 * local settings. The label is fixed when the binder is constructed, so a later settings change
 * affects only binders created afterwards.
 */
package com.talnodex.hqcrm.customer.datasource;

import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.page.list.CustomerListAdapter;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.lib.common.utils.StringUtils2;

import com.talnodex.mgm.R;

public class CustomerProjectBinder implements CustomerListAdapter.CRMCustomerListItemRenderer {

    private String projectLabel;

    public CustomerProjectBinder() {
        // When the hqcrm_projectuserdefine setting is empty, the label falls back to the xiangmu
        // string.
        projectLabel = new LocalSettingsStore().getSetting("hqcrm_projectuserdefine");
        if (StringUtils2.isEmpty(projectLabel)) {
            projectLabel = StringResolver.getString(R.string.xiangmu);
        }
    }

    @Override
    public void bindItem(Customer item, TextView tv_primaryInfo, TextView tv_secondaryInfo) {
        if (item == null) {
            return;
        }

        if (tv_primaryInfo != null) {
            if (item.isVisiting()) {
                tv_primaryInfo.setText(R.string.baifangzhong);
            } else {
                tv_primaryInfo.setText(item.getLevelName());
            }
        }

        // 第二行 显示项目数
        if (tv_secondaryInfo != null) {
            // Visibility is set on every bind, so the row shows even if the view was hidden
            // earlier.
            tv_secondaryInfo.setVisibility(View.VISIBLE);
            String projectNum = item.getProjectNum();
            // A null, empty or "0" count uses the wushangji format with only the label. Any other
            // text, for example "3", uses xgeshangji with the count and the label.
            if (StringUtils2.isEmpty(projectNum) || "0".equals(projectNum)) {
                tv_secondaryInfo.setText(StringResolver.getString(R.string.wushangji, projectLabel));

            } else {
                tv_secondaryInfo.setText(StringResolver.getString(R.string.xgeshangji, projectNum, projectLabel));
            }

        }
    }
}
