/*
 * Lists search hits by name, colouring the first match of the current keyword, and shows a count
 * line for some rows. bindItem reads keyword at bind time, so after setKeyword, rows already on
 * screen keep their old highlight until they are bound again.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.SearchPage;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.Locale;

public class ProjectSearchAdapter extends RecyclerDataAdapter<SearchPage.SearchItem, ProjectSearchAdapter.ProjectSearchViewHolder> {

    /**
     * One span object is created once in the constructor and attached to every highlighted name.
     */
    private ForegroundColorSpan highlightSpan;
    private String keyword;

    public ProjectSearchAdapter(Context context) {
        super(context);
        highlightSpan = new ForegroundColorSpan(StringResolver.getColor(R.color.top_textColor_red_normal));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected ProjectSearchViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new ProjectSearchViewHolder(convertView);
    }

    @Override
    protected void bindItem(ProjectSearchViewHolder holder, SearchPage.SearchItem item, int position) {
        CharSequence result = highlight(item.getName(), keyword);
        holder.nameText.setText(result);
        // Rows are recycled, so the count is reset to hidden on each bind; without this, a row
        // that once showed a count would keep it for an item without a code.
        holder.numText.setVisibility(View.GONE);
        // The count starts hidden and shows only for rows with a customer id, even when a project
        // id is also set.
        if (!TextUtils.isEmpty(item.getId())) {
            holder.numText.setVisibility(View.GONE);
        }

        // The count shows only when code is non-empty. The R.string.gongyougedailidanxiangmu
        // pattern is filled with getCount in the default locale and then passed through
        // ProjectNameLabels.translate.
        if (!TextUtils.isEmpty(item.getCode())) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText(ProjectNameLabels.translate(String.format(Locale.getDefault(),
                    StringResolver.getString(R.string.gongyougedailidanxiangmu), item.getCount())));
        }
    }

    /**
     * Returns "" for a null or empty source, and returns the source unchanged when keyword is
     * empty or not found. indexOf is case-sensitive and only the first match is coloured, so
     * "Alpha project" with keyword "pro" colours characters 6 to 8.
     */
    private CharSequence highlight(String source, String keyword) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        if (TextUtils.isEmpty(keyword)) {
            return source;
        }

        int index = source.indexOf(keyword);
        if (index < 0) {
            return source;
        }

        SpannableString result = new SpannableString(source);
        result.setSpan(highlightSpan, index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_project_search;
    }

    static class ProjectSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView numText;

        public ProjectSearchViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

}
