/*
 * Backs a flat ListView of one kind of search result, where position 0 is a title row and each
 * later position shows one NamedCodeItem shifted down by one. searchType selects the kind: 1 shows
 * the project title and project row layout, and any other value shows the customer title and
 * customer layout. Only a searchType of 2 fills the project count line. Results build up through
 * addItems and are emptied by clear, and keyword matches are coloured in each name.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 项目搜索适配器
 */
public class ProjectSearchListAdapter extends BaseAdapter {

    /**
     * 16 dp in pixels, taken from the system metrics once when the class loads; at density 3.0 it
     * is 48 px.
     */
    private static final int indentPx;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        indentPx = (int) (16 * metrics.density);     // 16
    }

    private List<NamedCodeItem> items;
    private int searchType;
    // 强调字符串
    private String keyword;
    // 强调颜色
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(SOSApplication
            .getAppContext().getResources().getColor(R.color.top_textColor_red_normal));

    public ProjectSearchListAdapter(int searchType) {
        this.searchType = searchType;
    }

    // 增加title
    @Override
    public int getCount() {
        // With no list yet the count is 1, so the title still shows; 4 items give 5 rows.
        return items == null ? 1 : items.size() + 1;
    }


    @Override
    public NamedCodeItem getItem(int position) {
        return getItemAt(position);
    }

    /**
     * 返回调整后的item
     */
    public NamedCodeItem getItemAt(int position) {
        // Adapter position 3 maps to items index 2, while the title at position 0 has no item
        // behind it.
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift whenever items are added or cleared.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item rows receive position - 1, so getItemView can index items directly.
        return getItemViewType(position) == 0 ? getTitleView(convertView, parent) : getItemView(position - 1, convertView, parent);
    }

    @NonNull
    private View getTitleView(View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crmsearch_title_layout, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }

        if (searchType == 1) {
            nameView.setText(R.string.xiangmu);
            // For the project title, the view is then passed to ProjectNameLabels.applyProjectName
            // after the resource text is set.
            ProjectNameLabels.applyProjectName(nameView);
        } else {
            nameView.setText(R.string.kehu);
        }
        return convertView;
    }

    @NonNull
    private View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            int layoutId;
            if (searchType == 1) {
                layoutId = R.layout.item_project_search_project_item;
            } else {
                layoutId = R.layout.item_project_search_item;
            }
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // projectNumView is looked up for either layout but is only written when searchType is
            // 2.
            viewHolder.projectNumView = (TextView) convertView.findViewById(R.id.tv_project_num);
            viewHolder.dividerView = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NamedCodeItem data = items.get(position);
        CharSequence text = highlightKeyword(data.getName(), keyword);
        viewHolder.nameView.setText(text);
        if (searchType == 2) {
            viewHolder.projectNumView.setText(ProjectNameLabels.translate(String.format(Locale.getDefault(),
                    parent.getContext().getResources().getString(R.string.gongyougexiangmu), data.getCount())));
        }

        // Only the last item's divider spans the full width, and every other divider is inset by
        // indentPx; with 4 items, only index 3 gets a margin of 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.dividerView.getLayoutParams();
        // position 为去掉标题后的下标
        if (position == items.size() - 1) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = indentPx;
        }
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    private static class ViewHolder {
        TextView nameView, projectNumView;
        View dividerView;
    }

    /**
     * Colours the first case-sensitive occurrence of keyword. A null name gives "", and a null or
     * unmatched keyword leaves the name plain.
     */
    private CharSequence highlightKeyword(String content, String keyword) {
        if (content == null) {
            return "";
        }
        if (keyword == null) {
            return content;
        }
        int start = content.indexOf(keyword);
        if (start < 0) {
            return content;
        }
        SpannableString str = new SpannableString(content);
        str.setSpan(highlightSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Leaves the adapter with only the title row. Neither clear nor addItems calls
     * notifyDataSetChanged.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
    }

    /**
     * Appends to the existing items, so a new search needs clear first to drop the previous page;
     * the first call creates the list.
     */
    public void addItems(List<NamedCodeItem> records) {
        if (items != null) {
            items.addAll(records);
        } else {
            items = new ArrayList<>();
            items.addAll(records);
        }
    }
}
