/*
 * Shows a project's work records. Each ScheduleItem becomes a row with a time, an optional title,
 * a colored type tag, a subtitle line, an optional contact and optional content. Which parts
 * appear and what the tag reads depend on the item's type code and, for some codes, its subtype.
 * Two tag labels come from settings read once in the constructor, so they reflect the settings as
 * they were when the adapter was created.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ScheduleItem;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.util.DensityUtils;

import com.talnodex.mgm.R;

public class WorkAdapter extends RecyclerDataAdapter<ScheduleItem, WorkAdapter.VH> {

    /**
     * These are the label prefixes for type 50: createLabel for subtype 1 and updateLabel for
     * subtype 2, each followed by the biangeng text.
     */
    private String createLabel;
    private String updateLabel;

    public WorkAdapter(Context context) {
        super(context);

        // Read only here and never refreshed. getName is called directly on each result, so both
        // loads must return an object.
        SettingsCache cache = new SettingsCache();
        createLabel = cache.loadDefaultSalesFunnel().getName();
        updateLabel = cache.loadDefaultContactPeriods().getName();
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new VH(itemView);
    }

    @Override
    protected void bindItem(VH holder, ScheduleItem item, int position) {
        // Only type codes 14, 15, 16, 17 and 44 show a title. For these codes the subtitle block
        // gets a 5 dp top margin so it sits below the title.
        if ("14".equals(item.getType()) || "15".equals(item.getType()) || "44".equals(item.getType()) || "17".equals(item.getType()) || "16".equals(item.getType())) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
            // The margin is written in both branches because holders are recycled and would
            // otherwise keep the previous row's margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ll_subtitle.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(context, 5.0f);
            holder.ll_subtitle.setLayoutParams(layoutParams);
        } else {
            holder.title.setVisibility(View.GONE);
            //没有title时，设置线性布局的topmargin为0
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ll_subtitle.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.ll_subtitle.setLayoutParams(layoutParams);
        }
        holder.time.setText(DensityUtils.formatTime(item.getTime(), "yyyy-MM-dd HH:mm"));
        setTypeLabel(holder.type, item.getType(), item.getSubType());
        // For these codes the item's title goes in the subtitle line. The contact line appears
        // only for code 7 with a non-empty subtitle, shown after the lianxiren label and a colon.
        if ("7".equals(item.getType()) || "38".equals(item.getType()) || "50".equals(item.getType())) {// 跟进记录/预测金额变更/预测变更
            holder.subTitle.setText(item.getTitle());
            if ("7".equals(item.getType()) && !TextUtils.isEmpty(item.getSubTitle())) {
                holder.contacter.setVisibility(View.VISIBLE);
                holder.contacter.setText(StringResolver.getString(R.string.lianxiren) + ":" + item.getSubTitle());
            } else {
                holder.contacter.setVisibility(View.GONE);
            }
        } else {
            // All other codes show the subtitle as it is and always hide the contact line.
            holder.subTitle.setText(item.getSubTitle());
            holder.contacter.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(item.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.project_work_records_adapter;
    }

    /**
     * Sets the tag text from the type and subtype. When the background is a GradientDrawable, it
     * tints that drawable in place, so the tag keeps the color until a later bind sets it again.
     */
    private void setTypeLabel(TextView view, String type, String subType) {
        GradientDrawable gradientDrawable = null;
        Drawable bd = view.getBackground();

        if (null != bd && (bd instanceof GradientDrawable)) {
            gradientDrawable = (GradientDrawable) bd;
        }

        // Text and tint are set only for subtypes 1 and 2. Any other subtype leaves the tag as it
        // was.
        if ("50".equals(type)) {
            if ("1".equals(subType)) {
                view.setText(createLabel + StringResolver.getString(R.string.biangeng));
                if (gradientDrawable != null) gradientDrawable.setColor(0xffffa64c);
            } else if ("2".equals(subType)) {
                view.setText(updateLabel + StringResolver.getString(R.string.biangeng));
                if (gradientDrawable != null) gradientDrawable.setColor(0xffffb93c);
            }
        } else if ("7".equals(type)) {
            // 跟进记录
            if ("1".equals(subType)) {
                view.setText(StringResolver.joinStrings(R.string.genjinjilu, R.string.dianhua));
            } else if ("2".equals(subType)) {
                view.setText(StringResolver.joinStrings(R.string.genjinjilu, R.string.baifang));
            } else if ("3".equals(subType)) {
                view.setText(StringResolver.joinStrings(R.string.genjinjilu, R.string.qita));
            }
            // Code 7 is tinted for every subtype, but text is set only for subtypes 1 to 3, each
            // joining genjinjilu with a second label.
            if (gradientDrawable != null) gradientDrawable.setColor(0xff5fc2ff);
        } else if ("15".equals(type)) {
            //任务
            view.setText(StringResolver.getString(R.string.renwu));
            if (gradientDrawable != null) gradientDrawable.setColor(0xffa692ff);
        } else if ("17".equals(type)) {
            //培训
            view.setText(StringResolver.getString(R.string.peixun));
            if (gradientDrawable != null) gradientDrawable.setColor(0xff62a2fd);
        } else if ("14".equals(type)) {
            // 拜访
            view.setText(StringResolver.getString(R.string.baifang));
            if (gradientDrawable != null) gradientDrawable.setColor(0xffff6c6f);
        } else if ("16".equals(type)) {
            // 会议
            view.setText(StringResolver.getString(R.string.huiyi));
            if (gradientDrawable != null) gradientDrawable.setColor(0xffffc400);
        } else if ("44".equals(type)) {
            //陪访
            view.setText(StringResolver.getString(R.string.peifang));
            if (gradientDrawable != null) gradientDrawable.setColor(0xffff8a6f);
        } else if ("38".equals(type)) {//预测金额变更
            view.setText(StringResolver.getString(R.string.yucejinebiangeng));
            if (gradientDrawable != null) gradientDrawable.setColor(0xff00d4e8);
        } else {
            // An unknown code gets empty text but keeps its current tint.
            view.setText("");
        }
    }

    /**
     * An inner class whose package-visible fields are filled by ButterKnife.bind in the
     * constructor.
     */
    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.contacter)
        TextView contacter;
        @BindView(R.id.ll_subtitle)
        LinearLayout ll_subtitle;//线性布局

        public VH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
