/*
 * Shows SearchDetailItem rows in three forms picked by each item's type: 0 is a heading, 1 is a
 * body row with a name and an optional count, and 2 is a bottom row. getItemViewType returns the
 * type, getItemLayoutId and createViewHolder map it to a layout and a holder, and onBindViewHolder
 * casts the pair and calls the holder's bind. Body rows read the adapter's keyword and its single
 * highlightSpan through the outer instance, and color the first match of the keyword in each name.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.BaseRecyclerAdapter;
import com.talnodex.hqcrm.awaitsaleorder.data.entity.SearchDetailItem;
import com.talnodex.hqcrm.settings.util.TextDisplayUtil;

import com.talnodex.mgm.R;

import java.util.Locale;

public class SearchDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Lets the adapter bind any row kind through one call; each subclass fills its own views from
     * the item.
     */
    public static abstract class DetailViewHolder extends RecyclerView.ViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
        }

        abstract protected void bind(SearchDetailItem item);
    }

    // Forwards to the typed binder.
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Throws ClassCastException if the holder did not come from createViewHolder or the data
        // is not a SearchDetailItem.
        bindViewHolder((DetailViewHolder) holder, (SearchDetailItem) data, position);
    }

    // Forwards to the typed holder factory.
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View view, int viewType) {
        return createViewHolder(parent, view, viewType);
    }

    /**
     * Binds by R.id.tvName, unlike the other holders' R.id.tv_name, to match the bottom-more
     * layout.
     */
    class BottomMore extends DetailViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        public BottomMore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(SearchDetailItem item) {
            tvName.setText(item.getName());
        }
    }

    /**
     * Shows the name as plain text, with no keyword highlight.
     */
    class HeadLineVH extends DetailViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public HeadLineVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(SearchDetailItem item) {
            tvName.setText(item.getName());
        }

    }

    /**
     * Read each time a body row is bound, not stored in the row; null or empty turns highlighting
     * off.
     */
    private String keyword;
    /**
     * Created once and attached to every highlighted name, so no span is built per row.
     */
    private ForegroundColorSpan highlightSpan;

    public SearchDetailAdapter(Context context) {
        super(context);
        highlightSpan = new ForegroundColorSpan(StringResolver.getColor(R.color.top_textColor_red_normal));
    }

    /**
     * Does not refresh any rows; only rows bound after this call use the new keyword.
     */
    public void setKeyword(String key) {
        this.keyword = key;
    }

    @Override
    public int getItemViewType(int position) {
        SearchDetailItem item = (SearchDetailItem) getItem(position);
        // Must be 0, 1 or 2, because createViewHolder and getItemLayoutId both switch on these
        // values.
        return item.getType();
    }

    class BodyContent extends DetailViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num)
        TextView tvNum;

        public BodyContent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(SearchDetailItem item) {
            CharSequence charSequence = SearchDetailAdapter.this.highlightKeyword(item.getName(), SearchDetailAdapter.this.keyword);
            tvName.setText(charSequence);
            // Both branches set visibility because holders are recycled: a row hidden for a count
            // of 0 must be shown again when it is reused for a count of, say, 3.
            if (item.getOrderCount() == 0) {
                tvNum.setVisibility(View.GONE);
            } else {
                tvNum.setVisibility(View.VISIBLE);
                // The count fills the format argument of the string resource under the default
                // locale, and the result then passes through TextDisplayUtil.toDisplayText.
                tvNum.setText(TextDisplayUtil.toDisplayText(String.format(Locale.getDefault(), StringResolver.getString(R.string.gongyougedailidanxiangmu), item.getOrderCount())));
            }
        }
    }

    /**
     * Each case must pair with the same case in getItemLayoutId, because the holder looks up view
     * ids from that layout.
     */
    protected DetailViewHolder createViewHolder(ViewGroup parent, View view, int type) {
        // A type other than 0, 1 or 2 matches no case and returns null.
        DetailViewHolder holder = null;

        switch (type) {
            case 0:
                holder = new HeadLineVH(view);
                break;
            case 1:
                holder = new BodyContent(view);
                break;
            case 2:
                holder = new BottomMore(view);
                break;
        }
        return holder;

    }

    protected void bindViewHolder(DetailViewHolder viewHolder, SearchDetailItem item, int position) {
        viewHolder.bind(item);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Types 0 and 1 use the same layouts as SearchHistoryAdapter; only type 2 differs. Any
        // other type returns -1.
        int layoutRes = -1;
        switch (viewType) {
            case 0:
                layoutRes = R.layout.item_project_search_group;
                break;
            case 1:
                layoutRes = R.layout.item_project_search;
                break;
            case 2:
                layoutRes = R.layout.item_project_search_bottom_more;
                break;
        }
        return layoutRes;
    }

    /**
     * Returns empty text for empty content, and the plain content when the keyword is empty or
     * absent. Otherwise it returns a SpannableString with only the first case-sensitive match
     * colored.
     */
    private CharSequence highlightKeyword(String content, String keyword) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (TextUtils.isEmpty(keyword)) {
            return content;
        }

        // Example: content "Beta project" with keyword "project" gives start 5, so characters 5 to
        // 11 are colored; any later match stays plain.
        int start = content.indexOf(keyword);
        if (start < 0) {
            return content;
        }

        SpannableString style = new SpannableString(content);
        style.setSpan(highlightSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }
}
