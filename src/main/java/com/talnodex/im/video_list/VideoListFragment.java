/*
 * Shows the device's videos in a three-column grid and returns the chosen one to the hosting
 * activity. The presenter pushes the queried list through showVideos, then calls refreshItem for
 * each position once its thumbnail path is set; both act on the one list the adapter holds.
 * Tapping position 0 launches the system camera to record a new file, whose path comes back
 * through onActivityResult. Tapping any other tile puts its path and duration on the activity's
 * own intent and finishes with RESULT_OK. The camera's output URI is kept in a static field and in
 * saved state so the result can still be read after recreation.
 */
package com.talnodex.im.video_list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.util.DensityUtils;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.util.CollectionUtils;
import com.talnodex.mgm.R;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoListFragment extends BaseFragment implements VideoListContract.VideoListView{
    private static final String TAG = VideoListFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private VideoListPresenter presenter;
    private VideoListAdapter adapter;
    private List<VideoItem> videos;
    /**
     * Adapter positions map straight onto videos because the presenter's list starts with a
     * placeholder at index 0, the slot the adapter draws as the camera tile.
     */
    private BaseMessageAdapter.OnItemClickListener itemClickListener = new BaseMessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            super.onItemClick(itemView, position);
            if(position == 0){
                //open system camera
                openCamera();
            }else{
                VideoItem item = videos.get(position);
                // Reusing the intent that started the activity means any extras the caller put on
                // it go back together with path and dur.
                Intent intent = getActivity().getIntent();
                intent.putExtra("path", item.getPath());
                intent.putExtra("dur", item.getDuration());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture URI written by onSaveInstanceState, but only when one was saved, so
        // a null entry never overwrites the static value.
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_VIDEO_URI) != null) {
            videoUri = savedInstanceState.getParcelable(KEY_VIDEO_URI);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This list is handed to the adapter in initView. showVideos later refills this same list
        // rather than replacing it, so the adapter keeps seeing the current items.
        videos = new ArrayList<>();
        presenter = new VideoListPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_grid_fragment;
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        adapter = new VideoListAdapter(getActivity(), videos);

        // Three columns here must agree with the adapter's screen-width-divided-by-three tile
        // height and with the modulo 3 in itemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void loadData() {
        presenter.loadVideos();
    }

    @Override
    public void showVideos(List<VideoItem> videos){
        // Clears first so a reload replaces the old entries. A null or empty result leaves the
        // grid with no tiles at all, not even the camera tile.
        this.videos.clear();
        if(CollectionUtils.isNotEmpty(videos)) {
            this.videos.addAll(videos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(int pos) {
        // pos is an index into the presenter's list. It lines up with adapter positions because
        // both lists hold the same items in the same order.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            // Ties the presenter to this fragment's lifetime. Nulling the field makes a later call
            // skip the detach.
            presenter.detachView();
            presenter = null;
        }
    }

    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For example, position 4 gives bin 1, the middle column, so it gets a 5dp left gap,
            // while position 3 starts a new row with none.
            int position = parent.getChildLayoutPosition(view);
            int bin = position % 3;
            // only items after the first column get a left gap
            if (bin == 0) {
                outRect.left = 0;
            } else {
                outRect.left = DensityUtils.dp2px(5);
            }

            // Every tile gets the same bottom gap, which spaces the rows apart.
            outRect.bottom = DensityUtils.dp2px(5);
        }
    };

    /**
     * Static, so it is shared by every instance. It is also kept in the saved instance state so it
     * is still set when onActivityResult reads it after the process is recreated.
     */
    private static Uri videoUri;
    private static final String KEY_VIDEO_URI = "videoUri";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; onCreate checks for null before restoring.
        outState.putParcelable(KEY_VIDEO_URI, videoUri);
    }

    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            videoUri = Uri.fromFile(createVideoFile());// create a file to save the video
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);// set the video file name
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// set the video image quality to high
        // Request code 1 is the value onActivityResult checks before treating the result as a
        // recording.
        startActivityForResult(intent,1);
    }

    private File createVideoFile() throws IOException {
        // The file is named VID_ followed by a timestamp to the second and .mp4, in the directory
        // PathUtil reports for videos.
        File path = PathUtil.getInstance().getVideoPath();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        String videoFileName = "VID_" + timeStamp + "";
        return new File(path + File.separator + videoFileName + ".mp4");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path comes from videoUri rather than from data, because the camera was told where to
        // write. Only path is put on the intent here, with no dur extra.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtra("path", videoUri.getPath()));
            getActivity().finish();
        }
    }
}
