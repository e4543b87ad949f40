/*
 * Binds a list of VideoItem objects to a three-column grid in which position 0 is a camera tile
 * and every later position shows one video's thumbnail, size and duration. The list reference is
 * held, not copied, so the caller can change its contents and then notify the adapter. Each tile's
 * height is set to a third of the screen width on every bind, so rows are about as tall as the
 * columns are wide.
 */
package com.talnodex.im.video_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.util.ScreenUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.io.File;
import java.util.List;

class VideoListAdapter extends BaseMessageAdapter {
    private final Context context;
    /**
     * This is the caller's own list object. Index 0 is expected to hold a placeholder item,
     * because getItemViewType reserves that position for the camera tile.
     */
    private List<VideoItem> videos;
    private int itemHeight;
    public VideoListAdapter(Context context, List<VideoItem> list){
        this.context = context;
        this.videos = list;
        updateItemHeight();
    }

    /**
     * Divides by three to match the grid's column count. For example, a 1080-pixel-wide screen
     * gives 360-pixel tiles.
     */
    private void updateItemHeight() {
        itemHeight = ScreenUtils.getScreenWidth(context) / 3;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera tile and type 2 is any video. onCreateViewHolder picks the holder
        // class from this value.
        return position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View root;
        if(viewType == 1){
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_choose, parent, false);
            holder = new CameraViewHolder(root);
        }else{
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_choose, parent, false);
            holder = new VideoViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The camera tile's content is set once in its holder constructor, so only video tiles
        // read their item here.
        if(!(holder instanceof  CameraViewHolder)){
            VideoItem item = videos.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder)holder;
            // MediaStore durations are in milliseconds, so integer division passes whole seconds.
            // For example, 65400 becomes 65.
            videoHolder.durationView.setText(TimeFormatUtils.formatDuration(item.getDuration() / 1000));
            videoHolder.sizeView.setText(FileSizeFormatter.format(item.getSize()));
            // Until the presenter's background pass sets a thumbnail path, the empty image is
            // shown directly.
            if(TextUtils.isEmpty(item.getThumbnailPath())){
                ((VideoViewHolder) holder).thumbnailView.setImageResource(R.drawable.empty_photo);
            }else {
                ImageLoader.with(context)
                        .load(new File(item.getThumbnailPath()))
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .into(videoHolder.thumbnailView);
            }
        }
        // Applied to both tile types. Inflating with the parent gives each root layout params, so
        // this branch normally runs.
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);
        }

    }


    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class  VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnailView;
        ImageView playIcon;
        TextView sizeView;
        TextView durationView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.video_image);
            playIcon = (ImageView)itemView.findViewById(R.id.play_icon);
            sizeView = (TextView)itemView.findViewById(R.id.video_size);
            durationView = (TextView)itemView.findViewById(R.id.video_duration);
        }
    }


    /**
     * Reuses the video tile layout, swapping in the camera icon, hiding the play icon and
     * duration, and putting a label in the size field.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {

        public CameraViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.video_image);
            imageView.setImageResource(R.drawable.actionbar_camera_icon);
            itemView.findViewById(R.id.play_icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.video_duration).setVisibility(View.GONE);
            ((TextView)itemView.findViewById(R.id.video_size)).setText(StringResolver.getString(R.string.paisheluxiang));
        }
    }


}
