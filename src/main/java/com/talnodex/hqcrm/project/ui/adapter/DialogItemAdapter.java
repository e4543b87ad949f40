/*
 * Fills a popup list whose items are Android string resource ids. Binding maps each id to a
 * matching icon drawable and uses the same id for the label text. The caller chooses which actions
 * appear by choosing which ids go into the list.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;

import com.talnodex.mgm.R;

/**
 * The list may hold only the five ids handled in bindItem. Any other id fails when its row is
 * bound, not when the list is set.
 */
public class DialogItemAdapter extends RecyclerDataAdapter<Integer, DialogItemAdapter.DialogItemVH> {

    public DialogItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected DialogItemVH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new DialogItemVH(itemView);
    }

    @Override
    protected void bindItem(DialogItemVH holder, Integer item, int position) {
        // The switch unboxes the Integer, so a null item throws NullPointerException. Each case
        // sets both the icon and the label, so a recycled holder never keeps the previous row's
        // image.
        switch (item) {
            case R.string.richengjihua:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_scheduleplan_normal_2));
                holder.label.setText(StringResolver.getString(item));
                break;

            case R.string.genjinjilu:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_followuprecord_normal));
                holder.label.setText(StringResolver.getString(item));
                break;

            case R.string.kaishipeifang:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabbar_detailspopup_accompany_the_visit_normal));
                holder.label.setText(StringResolver.getString(item));
                break;

            case R.string.kaishibaifang:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_scheduletemp_normal));
                holder.label.setText(StringResolver.getString(item));
                break;

            case R.string.xiaoshoulidan:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_richard_normal));
                holder.label.setText(StringResolver.getString(item));
                break;

            default:
                // An id without a case throws RuntimeException. A new action therefore needs its
                // own case here as well as its entry in the list.
                throw new RuntimeException("未找到对应的文本描述资源");
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.project_dialog_item;
    }

    /**
     * The row layout must contain an ImageView with id imageview and a TextView with id textview,
     * or the casts fail.
     */
    static class DialogItemVH extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView label;

        public DialogItemVH(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imageview);
            label = (TextView) itemView.findViewById(R.id.textview);
        }

    }
}
