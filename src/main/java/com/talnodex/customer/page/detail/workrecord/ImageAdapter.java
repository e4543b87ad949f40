/*
 * Shows a work item's images as a grid of fixed-size, center-cropped squares, one ImageView per
 * item, with each image loaded from the item's URL. The owner sets a WorkItemListener through
 * setListener. A tap passes the whole item list and the tapped index on to that listener's
 * onAttachmentClick.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;

import java.util.List;

/**
 * The images of one work item, in a grid. Tapping an image hands the item list and the tapped
 * position to the WorkItemListener as an attachment tap.
 */
class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private final Context context;
    private final List<WorkRecord.Item> images;
    private WorkItemListener listener;

    ImageAdapter(Context context, List<WorkRecord.Item> images) {
        this.context = context;
        this.images = images;
    }

    void setListener(WorkItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each cell is a 64dp square, converted to pixels by dp2px, so every image gets the same
        // cell whatever its own shape.
        int size = DensityUtils.dp2px(context, 64f);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        WorkRecord.Item item = images.get(position);
        ImageLoader.with(context).load(item.getUrl()).centerCrop().into(holder.imageView);
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets the tap.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The full list goes out with the index, so the receiver can show the tapped
                    // image among its siblings.
                    listener.onAttachmentClick(images, position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(images);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
