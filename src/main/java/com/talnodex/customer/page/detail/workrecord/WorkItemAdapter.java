/*
 * RecyclerView adapter for the items of one work record. Each row shows a title and, depending on
 * the item's type, either linked text or a four-column image grid. Rows are inflated in
 * createHolder and filled in bindHolder, and the standard adapter callbacks delegate to both.
 * Every holder's inner grid shares the RecycledViewPool passed to the constructor and owns its own
 * image list and ImageAdapter. The listener set here is handed to that image adapter each time an
 * image row is bound.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.NumberParser;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkItemAdapter extends RecyclerView.Adapter<WorkItemAdapter.WorkItemHolder> {

    private final Context context;

    private final List<WorkRecord.WorkItem2> items;

    private WorkItemListener listener;

    private final LayoutInflater inflater;

    /**
     * Shared by the inner image grids of all holders.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(WorkItemHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public WorkItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WorkItemAdapter(Context context, List<WorkRecord.WorkItem2> items, RecyclerView.RecycledViewPool recycledViewPool) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.recycledViewPool = recycledViewPool;
    }

    public WorkItemHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_customer_work_record_work_item, parent, false);
        return new WorkItemHolder(context, v, recycledViewPool);
    }

    /**
     * A position with no item returns early and leaves the holder showing whatever it last held.
     */
    public void bindHolder(WorkItemHolder holder, int position) {
        final WorkRecord.WorkItem2 item = CollectionUtils.getOrNull(items, position);
        if (item == null) {
            return;
        }
        // Type 0 is a text row, where only the first data entry's content is shown. Any other type
        // is an image row.
        if (item.getType() == 0) {
            holder.rvImages.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.getTitle());
            holder.tvContent.setLinkText(contentText(item), 15, true);
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.rvImages.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.getTitle());
            // The list is refilled in place because the holder's ImageAdapter was built over this
            // same list object; notifying the adapter then redraws the grid.
            holder.imageList.clear();
            holder.imageList.addAll(item.getData());
            holder.imageAdapter.notifyDataSetChanged();
            holder.imageAdapter.setListener(listener);
        }
        //设置样式
        TextStyle base = new TextStyle();
        // The base style supplies a color and a 14sp size but no alignment, so an alignment
        // missing from both the item style and this base ends at left.
        base.setColor("#666666");
        base.setFontSize(DisplayUtil2.sp2px(SOSApplication.getAppContext(), 14f));

        // Styles resolve in layers: the item's own style is used, or a default built on each call
        // when it is absent. Any attribute still missing then comes from base inside applyStyle.
        TextStyle titleStyle = item.getTitleStyle();
        titleStyle = titleStyle == null ? defaultTitleStyle() : titleStyle;
        TextStyleHelper.applyStyle(holder.tvTitle, titleStyle, base);

        TextStyle contentStyle = item.getDataStyle();
        contentStyle = contentStyle == null ? defaultContentStyle() : contentStyle;
        // The content view is styled on image rows too, though it is hidden there.
        TextStyleHelper.applyStyle(holder.tvContent, contentStyle, base);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets a 15dp bottom margin. Other rows reset it to zero because a
        // recycled view may still carry the margin from an earlier last position. With five items,
        // position 4 gets the margin.
        if (position == this.items.size() - 1) {
            layoutParams.setMargins(0, 0, 0, DisplayUtil2.dp2px(this.context, 15f));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Fallback for items without a title style: left aligned, plain, 13sp expressed in pixels.
     */
    private TextStyle defaultTitleStyle() {
        TextStyle style = new TextStyle();
        style.setAlign("left");
        style.setBold(false);
        style.setItalic(false);
        style.setColor("#999999");
        style.setFontSize(DisplayUtil2.sp2px(context, 13f));
        return style;
    }

    /**
     * Fallback for items without a data style: left aligned, plain, 15sp expressed in pixels.
     */
    private TextStyle defaultContentStyle() {
        TextStyle style = new TextStyle();
        style.setAlign("left");
        style.setBold(false);
        style.setItalic(false);
        style.setColor("#333333");
        style.setFontSize(DisplayUtil2.sp2px(context, 15f));
        return style;
    }

    /**
     * A null item, an empty data list or a null first entry each give an empty string. Otherwise
     * the first entry's content is passed through NumberParser.formatText, and later entries are
     * ignored.
     */
    private String contentText(WorkRecord.WorkItem2 item) {
        if (item == null) return "";

        List<WorkRecord.Item> attachments = item.getData();
        if (CollectionUtils.isEmpty(attachments)) return "";

        WorkRecord.Item curr = attachments.get(0);
        if (curr == null) return "";

        return NumberParser.formatText(curr.getContent());
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(this.items);
    }

    public void setListener(WorkItemListener listener) {
        this.listener = listener;
    }

    static class WorkItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        ClickableLinksTextView tvContent;
        @BindView(R.id.rv_images)
        RecyclerView rvImages;

        private final List<WorkRecord.Item> imageList;
        private final ImageAdapter imageAdapter;

        private int imageSpacing;
        private int imageGap;
        View itemView;

        public WorkItemHolder(final Context context, View itemView, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            // Binding must come first, because rvImages is used below and stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            this.imageSpacing = DensityUtils.dp2px(context, 10f);
            this.imageGap = DensityUtils.dp2px(context, 4f);
            this.imageList = new ArrayList<>();
            this.imageAdapter = new ImageAdapter(context, imageList);
            this.itemView = itemView;

            // Nested scrolling is off so the grid does not scroll on its own inside the outer
            // list.
            this.rvImages.setNestedScrollingEnabled(false);
            this.rvImages.setAdapter(imageAdapter);
            this.rvImages.setRecycledViewPool(pool);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            // Auto measure lets the grid take the height of its content.
            manager.setAutoMeasureEnabled(true);
            this.rvImages.setLayoutManager(manager);//每行4列
        }
    }
}
