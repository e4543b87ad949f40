/*
 * Feeds an ExpandableListView with project search results split into up to two groups: records
 * matched by project name and records matched by customer name. Group positions are worked out on
 * each call from the current ProjectSearchResult, so an empty project page moves the customer page
 * up to group 0. getGroupId returns a fixed 0 or 1, and both the header text and the child view
 * type depend on it. Children are drawn as project rows, customer rows with a project count, or a
 * "more" row at child position 5, and the first keyword match in each name is coloured.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

import java.util.Locale;

/**
 * 项目搜索适配器
 *
 */
public class ProjectSearchExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Divider indent of 16 dp, converted to pixels once from the system display metrics when the
     * class loads; at density 2.0 it is (int)(16 * 2.0) = 32 px.
     */
    private static final int indentPx;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        indentPx = (int) (16 * metrics.density);     // 16
    }

    /**
     * Null until setSearchResult is called, and while it is null getGroupCount reports no groups.
     */
    private ProjectSearchResult searchResult;

    // 强调字符串
    private String keyword;

    // 强调颜色
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(SOSApplication
            .getAppContext().getResources().getColor(R.color.top_textColor_red_normal));

    public ProjectSearchExpandableAdapter() {
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    /**
     * Only swaps the reference; the list is not redrawn by this call.
     */
    public void setSearchResult(ProjectSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public int getGroupCount() {
        if (searchResult != null) {
            int projectNameResultSize = searchResult.getPageByProjectName().getRecords().size();
            int customerNameResultSize = searchResult.getPageByCustomerName().getRecords().size();
            // Example: 3 project records and 0 customer records give 1 group, while 3 and 2 give 2
            // groups.
            if (projectNameResultSize == 0 && customerNameResultSize == 0) {
                return 0;
            } else {
                if (projectNameResultSize != 0 && customerNameResultSize != 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupData(groupPosition).getRecords().size();
    }

    public ProjectSearchResult.PageResult getGroupData(int groupPosition) {
        int projectNameResultSize = searchResult.getPageByProjectName().getRecords().size();
        // Group 0 is the project page only when it has records. Otherwise every position maps to
        // the customer page, so with no project hits position 0 is the customer group.
        if (groupPosition == 0 && projectNameResultSize != 0) {
            return searchResult.getPageByProjectName();
        } else {
            return searchResult.getPageByCustomerName();
        }
    }

    public NamedCodeItem getChildData(int groupPosition, int childPosition) {
        ProjectSearchResult.PageResult pageResult = getGroupData(groupPosition);
        return pageResult.getRecords().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        int projectNameResultSize = searchResult.getPageByProjectName().getRecords().size();
        // Returns 0 for the project group and 1 for the customer group whatever their position, so
        // the title and child type follow the content rather than the index.
        if (groupPosition == 0 && projectNameResultSize != 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        NamedCodeItem item = getGroupData(groupPosition).getRecords().get(childPosition);
        // The id is parsed from the item's id string, with 0L passed as the fallback. Because
        // hasStableIds is false, the list does not rely on these values staying fixed.
        return NumberParser.parseLong(item.getId(), 0L);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView nameView;
        // The group row keeps its title TextView as the view tag, so recycled headers skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crmsearch_title_layout, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }

        if (getGroupId(groupPosition) == 0) {
            nameView.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu)));
        } else {
            nameView.setText(R.string.kehu);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;

        // Recycled views are handed back per child type, so each branch receives either null or a
        // view it inflated itself, tagged with its own ViewHolder.
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                // 项目类型
                childView = bindProjectView(convertView, parent, getChildData(groupPosition, childPosition),
                        childPosition, isLastChild);
                break;
            case 1:
                // 客户类型
                childView = bindProjectNumView(convertView, parent, getChildData(groupPosition, childPosition),
                        childPosition, isLastChild);
                break;
            case 2:
                // 更多
                childView = createMoreView(convertView, parent, groupPosition);
                break;

            default:
                childView = null;
                break;
        }
        return childView;
    }

    private View bindProjectView(View convertView, ViewGroup parent, NamedCodeItem childData,
                                 int childPosition, boolean isLastChild) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_project_search_project_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.dividerView = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CharSequence text = highlightKeyword(childData.getName(), keyword);
        viewHolder.nameView.setText(text);

        applyDividerMargin(childPosition, isLastChild, viewHolder.dividerView);
        return convertView;
    }

    /**
     * The divider is inset by indentPx except at child position 4 or on the last child, where it
     * spans the full width; position 4 is the row directly above the "more" row at position 5.
     */
    private void applyDividerMargin(int childPosition, boolean isLastChild, View dividerView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        if (childPosition != 4 && !isLastChild) {
            params.leftMargin = indentPx;
        } else {
            params.leftMargin = 0;
        }
        dividerView.setLayoutParams(params);
    }

    /**
     * Customer rows add a count line built from the gongyougexiangmu format and the item's count,
     * then passed through ProjectNameLabels.translate.
     */
    private View bindProjectNumView(View convertView, ViewGroup parent, NamedCodeItem childData,
                                    int childPosition, boolean isLastChild) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_search_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.projectNumView = (TextView) convertView.findViewById(R.id.tv_project_num);
            viewHolder.dividerView = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CharSequence text = highlightKeyword(childData.getName(), keyword);
        viewHolder.nameView.setText(text);
        viewHolder.projectNumView.setText(ProjectNameLabels.translate(String.format(Locale.getDefault(),
                parent.getContext().getResources().getString(R.string.gongyougexiangmu), childData.getCount())));

        applyDividerMargin(childPosition, isLastChild, viewHolder.dividerView);

        return convertView;
    }

    /**
     * The "more" row carries no data, so a recycled one is returned unchanged.
     */
    private View createMoreView(View convertView, ViewGroup parent, int groupPosition) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_search_itemmore, parent, false);
        }
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Position 5 becomes the "more" row whatever record is stored there. Since
        // getChildrenCount counts records, this row appears only when a page has at least six
        // records.
        if (childPosition == 5) {
            return 2;
        } else {
            return getGroupId(groupPosition) == 0 ? 0 : 1;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private static class ViewHolder {
        TextView nameView, projectNumView;
        View dividerView;
    }

    /**
     * Colours only the first case-sensitive match of keyword. A null name yields an empty string,
     * and a null or absent keyword returns the name unstyled.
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
        // One span instance is reused for every highlighted row. It covers start up to, but not
        // including, start plus the keyword length; for example, "ab" in "xabc" covers indices 1
        // and 2.
        str.setSpan(highlightSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Takes effect on the next bind, so rows already drawn keep their old highlight until they are
     * redrawn.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
