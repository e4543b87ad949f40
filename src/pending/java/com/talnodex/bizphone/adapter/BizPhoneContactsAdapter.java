/*
 * Shows selectable customer contacts grouped by first letter, each row with a checkbox, name,
 * department and an optional dial icon. For each row, bindView calls findPosition to find the
 * first index of the row's letter group. Only that first row shows the section header; the rest of
 * the group shows a divider instead. A contact with a phone number gets a dial icon that opens the
 * system dialer.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.bizphone.entity.SelectableContact;
import com.talnodex.common.adapter.BaseSelectableAdapter;
import com.talnodex.config.ImConstants;
import com.talnodex.customer.data.entity.CustomerContact;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 销信宝 拨打电话 直接电话 联系人
 */
public class BizPhoneContactsAdapter extends BaseSelectableAdapter {
    /**
     * The list is handed to BaseSelectableAdapter, which owns the items and their selected state.
     */
    public BizPhoneContactsAdapter(List mList) {
        super(mList);
    }

    @Override
    protected int getLayoutId() {
        return com.talnodex.mgm.R.layout.bizphone_contacts_item;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(BaseSelectableAdapter.ViewHolder holder, Context context, Object object, int position) {
        // Items must be SelectableContact and holders this ViewHolder, or the casts fail.
        bindView((ViewHolder) holder, context, (SelectableContact) object, position);
    }

    protected void bindView(ViewHolder holder, final Context context, final SelectableContact object, int position) {
        // A null item leaves the recycled row showing whatever it showed before.
        if (object != null) {
            final CustomerContact customer = object.getContact();
            // This scan runs on every bind, so binding is linear in the list length.
            int catalog = findPosition(customer.getFirstLetter());
            // Example: for contacts Alice, Amy, Ben, the rows at index 0 and 2 are the first of
            // their letters and show headers "A" and "B", while Amy at index 1 gets 0 back and
            // shows the divider.
            if (position == catalog) {
                holder.catalog.setVisibility(View.VISIBLE);
                // An empty catalog falls back to ImConstants.DEFAULT_CATALOG, so a header row
                // never shows blank text.
                String text = TextUtils.isEmpty(customer.getCatalog()) ? ImConstants.DEFAULT_CATALOG : customer.getCatalog();
                holder.catalog.setText(text);
                holder.topDivider.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            // The checkbox reflects the stored selection on each bind, which overwrites any state
            // left by a recycled row.
            holder.cbSelect.setChecked(object.isSelected());
            holder.contactName.setText(customer.getName());
            holder.contactDepartment.setText(customer.getDepartment());
            // Only contacts with a non-empty phone get a dial listener and a visible icon.
            if (!TextUtils.isEmpty(customer.getPhone())) {
                holder.contactTelephoneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is passed to VdsAgent before the dial intent is built.
                        VdsAgent.onClick(this, v);
                        // ACTION_DIAL opens the dialer with the number filled in. The user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customer.getPhone()));
                        // The flag is needed because the passed context may not be an Activity,
                        // and starting an activity from a non-Activity context without it throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                holder.contactTelephoneImg.setVisibility(View.VISIBLE);
            }else{
                // Hiding the icon means a row without a phone offers no dial action.
                holder.contactTelephoneImg.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取catelog首位在列表中的索引，-1则为未找到
     */
    public int findPosition(int category) {
        // Matching is a linear scan from the start, so the first match wins. It tests the
        // contact's first letter, or else the first character of a non-empty catalog. If nothing
        // matches it returns -1, which equals no valid position.
        for (int i = 0; i < getCount(); i++) {
            SelectableContact contact = (SelectableContact) getItem(i);
            CustomerContact customer = contact.getContact();
            char first = customer.getFirstLetter();
            String catalog = customer.getCatalog();
            // The char values widen to int for comparison with category, so the match is on exact
            // character codes and case matters.
            if (first == category || (!TextUtils.isEmpty(catalog) && category == catalog.charAt(0))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Field names follow the seven views that the binding class assigns.
     */
    public static class ViewHolder extends BaseSelectableAdapter.ViewHolder {
        @BindView(R.id.save)
        TextView catalog;
        @BindView(R.id.operationTable)
        View topDivider;
        @BindView(R.id.combox_item2_group)
        CheckBox cbSelect;
        @BindView(R.id.reasoning_rate_view)
        ImageView contactHeadImg;
        @BindView(R.id.tv_follow)
        TextView contactName;
        @BindView(R.id.appdownloadsetting)
        TextView contactDepartment;
        @BindView(R.id.appdownloadsettingtip)
        ImageView contactTelephoneImg;

        public ViewHolder(View view) {
            // Views are bound before the head image is touched. Hiding it here, once per holder,
            // keeps it hidden on every row, because bindView never changes it.
            ButterKnife.bind(this, view);
            contactHeadImg.setVisibility(View.GONE);
        }
    }
}
