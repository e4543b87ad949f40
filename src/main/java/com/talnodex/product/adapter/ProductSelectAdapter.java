/*
 * Expandable list adapter whose groups are Product2 items and whose children are their ProductSpec
 * entries. A mode fixed at construction decides the group icon. In checkbox mode it shows a tick
 * for selected products. In the other mode it shows the spec count and an up or down arrow that
 * follows the expanded state. Child rows always show the spec name and its price in yuan.
 */
package com.talnodex.product.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;
import com.talnodex.product.entity.Product2;
import com.talnodex.product.entity.ProductSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品（包含规格）适配器
 */

public class ProductSelectAdapter extends BaseExpandableListAdapter {

    /**
     * Built from the application context, so inflation does not depend on any activity theme.
     */
    private LayoutInflater inflater;
    /**
     * Starts empty; setGroups stores the given list itself, and it must be non-null because
     * getGroupCount calls size on it.
     */
    private List<Product2> groups;
    /**
     * Fixed at construction; recycled group views only ever see one mode.
     */
    private boolean showCheckbox;

    /**
     * Cached on each row view with setTag so recycled rows skip findViewById.
     */
    class GroupViewHolder {

        ImageView iconView;
        TextView nameView, specView;

    }

    class ChildViewHolder {

        ImageView iconView;
        TextView nameView, priceView;

    }

    /**
     * Defaults to the spec-count and arrow mode.
     */
    public ProductSelectAdapter() {
        this(false);
    }

    public ProductSelectAdapter(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        this.inflater = LayoutInflater.from(SOSApplication.getAppContext());
        this.groups = new ArrayList<>();
    }

    public void setGroups(List<Product2> groups) {
        this.groups = groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's spec list must be non-null, because its size is read directly.
        return groups.get(groupPosition).getSpecs().size();
    }

    @Override
    public Product2 getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ProductSpec getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSpecs().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so they are not kept across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.adapter_product_select_item, null);
            groupViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            groupViewHolder.specView = (TextView) convertView.findViewById(R.id.tv_spec);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.nameView.setText(getGroup(groupPosition).getName());

        // In checkbox mode the spec text is never set, so it keeps whatever the layout defines.
        if (showCheckbox) {
            groupViewHolder.iconView.setVisibility(View.VISIBLE);
            if (getGroup(groupPosition).isSelected()) {
                groupViewHolder.iconView.setImageResource(R.drawable.public_select_icon);
            } else {
                // A transparent drawable keeps the icon's space for unselected rows.
                groupViewHolder.iconView.setImageResource(R.drawable.transparent);
            }
        } else {
            int specCount = getGroup(groupPosition).getSpecs().size();
            // For example, 3 specs show "3规格", and 0 specs show "0规格" with the arrow hidden below.
            groupViewHolder.specView.setText(specCount + "规格");
            if (specCount > 0) {
                groupViewHolder.iconView.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    groupViewHolder.iconView.setImageResource(R.drawable.temp_up);
                } else {
                    groupViewHolder.iconView.setImageResource(R.drawable.temp_down);
                }
            } else {
                // INVISIBLE, not GONE, keeps the name aligned with rows that show an arrow.
                groupViewHolder.iconView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.adapter_product_select_child_item, null);
            childViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.nameView.setText(getChild(groupPosition, childPosition).getName());

        // The child icon is always hidden and the price always shown, whatever the mode.
        childViewHolder.iconView.setVisibility(View.GONE);
        childViewHolder.priceView.setVisibility(View.VISIBLE);
        // A price "12.5" shows "12.5元"; a null or empty price shows "--元".
        String priceString = (TextUtils.isEmpty(getChild(groupPosition, childPosition).getPrice()))
                ? "--元" : getChild(groupPosition, childPosition).getPrice() + "元";
        childViewHolder.priceView.setText(priceString);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click listeners on the list receive taps.
        return true;
    }

}
