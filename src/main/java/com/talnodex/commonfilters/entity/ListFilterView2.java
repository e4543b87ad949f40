/*
 * Renders a ListFilterData2 as a titled grid of tappable chips, one per item, and tracks selection
 * in each item's isChecked flag. renderTo lays out rows through layoutRows and createRow, collects
 * every chip in views with its ListItem as the tag, and then attaches either the single-choice or
 * the multi-choice listener. The listeners and reset change the flag and the chip's styling
 * together, while collectValues reads only the flags from the data. Subclasses can replace chip
 * creation, row layout and the listener through the protected methods.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListFilterView2 implements FilterView {
    protected Activity mContext;
    protected ListFilterData2 listFilterData;
    /**
     * Filled by createRow during renderTo; reset and singleListener walk it, so both do nothing
     * before rendering.
     */
    protected List<View> views = new ArrayList<>();

    protected View.OnClickListener multipleListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Each chip's tag is its ListItem, set in createItemView, and its first child is the
            // label TextView.
            ListFilterData2.ListItem listItem = (ListFilterData2.ListItem) v.getTag();

            // Toggles only this chip and leaves the others as they are, so any number of items may
            // be checked.
            if (listItem.isChecked == false) {
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                TextView textView = (TextView) ((ViewGroup) v).getChildAt(0);
                textView.setTextColor(Color.rgb(225, 81, 81));
                listItem.isChecked = true;
            } else {
                v.setBackgroundResource(R.drawable.text_corner_bg);
                TextView textView = (TextView) ((ViewGroup) v).getChildAt(0);
                textView.setTextColor(Color.rgb(51, 51, 51));
                listItem.isChecked = false;
            }

        }
    };

    private View.OnClickListener singleListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ListFilterData2.ListItem listItem = (ListFilterData2.ListItem) v.getTag();

            if (listItem.isChecked == false) {
                // Unchecks the first other checked chip it finds and stops, which keeps at most
                // one item checked as long as at most one was checked before.
                for (View view : views) {
                    ListFilterData2.ListItem listItem2 = (ListFilterData2.ListItem) view.getTag();
                    if (listItem2.isChecked) {
                        view.setBackgroundResource(R.drawable.text_corner_bg);
                        TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
                        textView.setTextColor(Color.rgb(51, 51, 51));
                        listItem2.isChecked = false;
                        break;
                    }
                }
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                TextView textView = (TextView) ((ViewGroup) v).getChildAt(0);
                textView.setTextColor(Color.rgb(225, 81, 81));
                listItem.isChecked = true;
            } else {
                // Tapping the checked chip unchecks it, so a single-choice list may end with
                // nothing selected.
                v.setBackgroundResource(R.drawable.text_corner_bg);
                TextView textView = (TextView) ((ViewGroup) v).getChildAt(0);
                textView.setTextColor(Color.rgb(51, 51, 51));
                listItem.isChecked = false;
            }

        }

    };

    public ListFilterView2(Activity mContext, ListFilterData2 listFilterData) {
        this.mContext = mContext;
        this.listFilterData = listFilterData;
    }

    /**
     * 将自己的视图增加到parent中显示
     */
    @Override
    public void renderTo(LinearLayout viewContainer) {

        if (listFilterData.isHidden()) {

        } else {

            View view = View.inflate(mContext, R.layout.activity_common_filter_list_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(listFilterData.getTitle());
            List<ListFilterData2.ListItem> listItems = listFilterData.getItems();
            // Both gaps are 8dp converted to pixels; the chips created here are appended to views.
            layoutRows((ViewGroup) view.findViewById(R.id.item_container), listItems, DisplayUtil.dip2px(mContext, 8.0F), DisplayUtil.dip2px(mContext, 8.0F), views, listFilterData.getItemsPerLine());

            for (View itemView : views) {
                // Every chip shares the same listener instance, which getItemClickListener picks
                // from isMultipleSelected.
                itemView.setOnClickListener(getItemClickListener());
            }

            viewContainer.addView(view);
        }
    }

    /**
     * 将筛选视图重置为筛选数据中默认的状态
     */
    @Override
    public void reset() {
        // Returns each chip to its item's isDefault state: checked non-default items are cleared,
        // unchecked default items are checked, and the rest keep their state.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ListFilterData2.ListItem listItem = (ListFilterData2.ListItem) view.getTag();
            if (listItem.isChecked) {
                if (listItem.isDefault) {
                } else {
                    view.setBackgroundResource(R.drawable.text_corner_bg);
                    TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
                    textView.setTextColor(Color.rgb(51, 51, 51));
                    listItem.isChecked = false;
                }
            } else {
                if (listItem.isDefault) {
                    listItem.isChecked = true;
                    view.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
                    textView.setTextColor(Color.rgb(225, 81, 81));
                } else {
                }
            }

        }
    }

    /**
     * 收集筛选项产生的筛选值
     */
    @Override
    public Map collectValues() {
        Map result = null;
        if (listFilterData.isHidden()) {

        } else {
            result = new HashMap();
            // The value is a new list of the checked ListItem objects themselves, in item order;
            // for example, items A, B and C with B and C checked under index 1 give {1: [B, C]}.
            result.put(listFilterData.getIndex(), getCheckedItems());
        }
        return result;
    }

    @Override
    public void save() {

    }

    /**
     * 选项是否可以作为提交
     *
     * @return true 是选择项是可以提交的
     * false 表示选择项还处于未准备提交的状态
     */
    @Override
    public boolean isSubmittable() {
        return true;
    }

    /**
     * Reads the flags from the data's items rather than from the views, so it needs a non-null
     * item list; collectValues calls it only when the filter is not hidden, which ensures one.
     */
    public List<ListFilterData2.ListItem> getCheckedItems() {
        List<ListFilterData2.ListItem> checkedItems = new ArrayList<ListFilterData2.ListItem>();

        List<ListFilterData2.ListItem> listItems = listFilterData.getItems();
        for (ListFilterData2.ListItem listItem : listItems) {
            if (listItem.isChecked) {
                checkedItems.add(listItem);
            }
        }
        return checkedItems;
    }


    protected void layoutRows(ViewGroup itemContainer, List<ListFilterData2.ListItem> items, int horizonalGap, int verticalGap, List<View> out_views, int perlines) {
        if (!items.isEmpty()) {

            // The item width comes from the screen width less 40dp, not from the container's
            // measured size.
            int[] size = DisplayUtil.getScreenSize(SOSApplication.getAppContext());
            int totalWidth = size[0] - DensityUtils.dp2px(mContext, 40.0F);
            int rowItemWidth = computeItemWidth(totalWidth, perlines, horizonalGap);

            // Example: 7 items with 3 per line give loops = 3 and rows [0,3), [3,6) and [6,7); the
            // last row is shorter, but its chips keep the same width.
            int loops = (int) Math.ceil(items.size() / (perlines + 0.0));
            int count = 0;
            for (int i = 0; i < items.size(); i += perlines) {
                List<ListFilterData2.ListItem> subs = items.subList(i, i + perlines > items.size() ? items.size() : i + perlines);
                LinearLayout row = createRow(subs, rowItemWidth, horizonalGap, verticalGap, out_views);

                // Only the last row also gets a bottom margin, because each row already has a top
                // margin of verticalGap.
                if (count == loops - 1) {
                    ((LinearLayout.LayoutParams) row.getLayoutParams()).bottomMargin = verticalGap;
                }

                itemContainer.addView(row);
                ++count;
            }
        }
    }

    private int computeItemWidth(int lineWidth, int rowItemCount, int itemSpacing) {
        int count = rowItemCount;
        // Leaves a gap before, between and after the chips. Example: width 1000, 3 per row and gap
        // 24 give (1000 - 4 * 24) / 3 = 301 by integer division. A count of 0 makes the division
        // throw ArithmeticException.
        int spacing = rowItemCount != 0 ? (count + 1) * itemSpacing : 0;
        return (lineWidth - spacing) / count;
    }

    private LinearLayout createRow(List<ListFilterData2.ListItem> items, int rowItemWidth, int horizontalGap, int verticalGap, List<View> out_children) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = verticalGap; // 每行则只需要修改上下间距
        row.setLayoutParams(params);
        for (int i = 0; i < items.size(); i++) {
            RelativeLayout itemView = createItemView(items.get(i).name, rowItemWidth, items.get(i));
            LinearLayout.LayoutParams itemViewParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Only the first chip gets a left margin, while every chip gets a right margin;
            // together they give the count + 1 gaps that computeItemWidth allowed for.
            if (i == 0) {
                itemViewParams.leftMargin = horizontalGap;
            }
            itemViewParams.rightMargin = horizontalGap;
            row.addView(itemView);
            out_children.add(itemView);
        }
        return row;
    }

    protected RelativeLayout createItemView(String item, int itemWidth, ListFilterData2.ListItem listItem) {
        RelativeLayout itemView = new RelativeLayout(mContext);
        itemView.setTag(listItem);
        // The chip height is fixed at 36dp; the width is the computed per-row width.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, DensityUtils.dp2px(mContext, 36.0F)));
        // The initial styling follows isChecked, so an item already checked shows as selected;
        // #e15151 and #333333 match the colours the listeners set with Color.rgb.
        if (listItem.isChecked) {
            itemView.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            itemView.setBackgroundResource(R.drawable.text_corner_bg);
        }
        TextView textView = new TextView(mContext);
        RelativeLayout.LayoutParams textviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textviewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setText(item);
        textView.setTextSize(12);
        if (listItem.isChecked) {
            textView.setTextColor(Color.parseColor("#e15151"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
        // Long names are cut to one line with an ellipsis at the end so they fit the fixed chip
        // width.
        textView.setSingleLine(true);
        final TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
        textView.setEllipsize(at);
        itemView.addView(textView, textviewParams);
        return itemView;
    }

    protected View.OnClickListener getItemClickListener() {
        return listFilterData.isMultipleSelected() ? multipleListener : singleListener;
    }
}
