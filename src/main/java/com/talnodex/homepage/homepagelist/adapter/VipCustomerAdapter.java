/*
 * Binds a followed-customer activity row drawn as a timeline. It has connector lines above and
 * below, the customer name and time, the acting employee's avatar and name looked up by employee
 * code, a type icon, and linkified content. The name, avatar, content area and description are
 * registered as child clicks, which HomePageMultiAdapter's listener routes to detail screens.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.homepage.data.entity.CrmItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.util.List;

public class VipCustomerAdapter extends BaseQuickAdapter<CrmItem, BaseViewHolder> {
    public VipCustomerAdapter(List<CrmItem> data) {
        super(R.layout.home_body_vip_customer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CrmItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, CrmItem item) {
        // Visibility is reset to the middle-row state first, so a reused row does not keep the
        // first-row or last-row look of an earlier item.
        holder.getView(R.id.typeLineUp).setVisibility(View.VISIBLE);
        holder.getView(R.id.typeLineBottom).setVisibility(View.VISIBLE);
        holder.getView(R.id.bottomView).setVisibility(View.GONE);
        // The position comes from searching mData, so if the list holds equal items, each of them
        // gets the first match's index.
        int pos = mData.indexOf(item);
        if (pos == 0) {
            holder.getView(R.id.typeLineUp).setVisibility(View.INVISIBLE);
        }
        // With a three-item list and nothing else in the adapter, index 0 hides the upper line,
        // and index 2 hides the lower line and shows the bottom spacer.
        if (pos == getItemCount() - 1) {
            holder.getView(R.id.typeLineBottom).setVisibility(View.INVISIBLE);
            holder.getView(R.id.bottomView).setVisibility(View.VISIBLE);
        }
        setTextOrEmpty((TextView) holder.getView(R.id.tvCustomerName), TextUtils.isEmpty(item.getCustomerName()) ? "" : item.getCustomerName());
        holder.addOnClickListener(R.id.tvCustomerName);
        setTextOrEmpty((TextView) holder.getView(R.id.tvTime), item.getTime());
        CrmItem.Detail detail = item.getDetail();
        if (null != detail) {
            String empCode = detail.getEmpCode();
            // The employee is found by user code. When none matches, the avatar and name are left
            // unset, and the code is logged with the current user's IM login id.
            Employee employee = EmployeeManager.getInstance().find(EmployeeField.USER_CODE, empCode);
            if (employee != null) {
                String iconUrl = employee.getImage();
                ImageLoader.with(mContext).load(iconUrl).centerCrop()
                        .circleCrop().placeholder(StringUtils.getDefaultHeadResId(employee.getUid())).into((ImageView) holder.getView(R.id.imIcon));
                holder.addOnClickListener(R.id.imIcon);
                setTextOrEmpty((TextView) holder.getView(R.id.tvUserName), TextUtils.isEmpty(employee.getName()) ? "" : employee.getName());
            } else {
                AppLogger.info("HomePageCustomerItemAdapter", "HomepageFragment(HomePageCustomerItemAdapter) empCode:"
                        + empCode + ";current user id:" + UserInfo.getUserInfo().getImLoginId());
            }

            // Null or empty type and type-info become "", so the string comparisons in
            // setFocusIcon never see null.
            String type = TextUtils.isEmpty(detail.getType()) ? "" : detail.getType();
            String typeInfo = TextUtils.isEmpty(detail.getTypeInfo()) ? "" : detail.getTypeInfo();
            setFocusIcon((ImageView) holder.getView(R.id.imType), type, typeInfo);

            String desc = detail.getContent();
            ClickableLinksTextView contentView = (ClickableLinksTextView) holder.getView(R.id.tvDesc);
            contentView.setLinkText(desc, 15, true);
            // Both the content container and the description are clickable; HomePageMultiAdapter
            // opens follow-up detail for type "7" and visit detail otherwise.
            holder.addOnClickListener(R.id.llContent);
            holder.addOnClickListener(R.id.tvDesc);
        } else {
            ((ImageView) holder.getView(R.id.imIcon)).setImageDrawable(null);
            // Without a detail, the avatar, user name and description are cleared and their click
            // listeners removed, so the row shows only the customer name and time.
            setTextOrEmpty((TextView) holder.getView(R.id.tvUserName), "");
            setTextOrEmpty((TextView) holder.getView(R.id.tvDesc), "");
            holder.getView(R.id.imIcon).setOnClickListener(null);
            holder.getView(R.id.llContent).setOnClickListener(null);
            holder.getView(R.id.tvDesc).setOnClickListener(null);
        }
    }

    /**
     * Maps type "15" to task, "17" to training, "14" to visit, "16" to meeting and "7" to
     * follow-up. Any other code, including "", leaves the ImageView's current image in place.
     */
    private void setFocusIcon(ImageView imageView, String type, String typeInfo) {
        if ("15".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_task));
        } else if ("17".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_train));
        } else if ("14".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_visit));
        } else if ("16".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_meeting));
        } else if ("7".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_follow_up));
        }
    }

    /**
     * Null and empty both become "", so every call overwrites the view's previous text.
     */
    private void setTextOrEmpty(TextView target, String text) {
        if (TextUtils.isEmpty(text)) {
            target.setText("");
        } else {
            target.setText(text);
        }
    }
}
