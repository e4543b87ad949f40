package com.talnodex.im.video_list;

import com.talnodex.im.video_list.model.VideoItem;

import java.util.List;

/**
 * The video picker as its presenter sees it.
 */
interface VideoListContract {

    interface VideoListView {

        void showVideos(List<VideoItem> videos);

        /** The thumbnail of the video at this position is ready. */
        void refreshItem(int position);

        void showLoading();

        void hideLoading();
    }
}
