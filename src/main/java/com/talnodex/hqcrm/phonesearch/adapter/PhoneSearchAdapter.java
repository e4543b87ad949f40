/*
 * Renders phone search records as list rows showing name, customer name and telephone, and colours
 * the first match of the current keyword inside the telephone. The keyword is kept in a field that
 * the caller sets and that is read at bind time. Rows bound after setKeyword use the new keyword,
 * while rows already on screen keep their old colouring until rebound.
 */
package com.talnodex.hqcrm.phonesearch.adapter;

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
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.phonesearch.entity.PhoneSearchResult.PhoneSearchRecord;

import com.talnodex.mgm.R;

public class PhoneSearchAdapter extends RecyclerDataAdapter<PhoneSearchRecord, PhoneSearchAdapter.ViewHolder> {

    /**
     * One span object, coloured from a resource once per adapter, is attached to every highlighted
     * row.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(StringResolver.getColor(R.color.top_textColor_red_normal));
    private String keyword;

    public PhoneSearchAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_phone_search;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, PhoneSearchRecord item, int pos) {
        holder.tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.tvDesc.setText(TextUtils.isEmpty(item.getCustomerName()) ? "" : item.getCustomerName());

        String phone = item.getTelephone();
        CharSequence cs = highlight(phone, keyword);
        holder.tvState.setText(cs);
    }

    /**
     * Returns an empty string for empty text, and the plain text when the keyword is empty.
     * Otherwise it returns a SpannableString with only the first match coloured. For example, text
     * 13800138000 and keyword 800 give indexOf 2 and end 5, so characters 2 to 4 are coloured. A
     * keyword that is not found also yields the plain text.
     */
    private CharSequence highlight(String text, String keyword) {
        CharSequence cs;
        if (TextUtils.isEmpty(text)) {
            cs = "";
        } else if (TextUtils.isEmpty(keyword)) {
            cs = text;
        } else {
            int startPos = text.indexOf(keyword);
            if (startPos > -1) {
                int endPos = startPos + keyword.length();
                SpannableString spanStr = new SpannableString(text);
                spanStr.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cs = spanStr;
            } else {
                cs = text;
            }
        }
        return cs;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_state)
        TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
