/*
 * Loads the device's videos for the picker view in two io-thread tasks that share the videos list,
 * the loaded flag and the lock. The first queries MediaStore, stores the result, sets loaded and
 * wakes any waiter, then delivers the list on the main thread to hideLoading and showVideos. The
 * second blocks on the lock until loaded is true, then sets each item's thumbnail path in turn and
 * sends that index to the main thread for refreshItem. Because showVideos copies references to the
 * same item objects, those thumbnail updates appear in the view's list.
 */
package com.talnodex.im.video_list;

import android.database.Cursor;
import android.provider.MediaStore;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.im.video_list.util.ResourceUrlHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends MvpPresenter<VideoListContract.VideoListView>{
    /**
     * Guards videos and loaded, and is the monitor the thumbnail task waits on until the query
     * finishes.
     */
    private Object lock = new Object();
    /**
     * This class only ever sets the flag to true.
     */
    private boolean loaded = false;
    private List<VideoItem> videos;

    public void loadVideos(){
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) throws Exception {
                // Storing videos and setting loaded under the lock ensures the waiting task sees
                // both once it wakes.
                synchronized (lock){
                    videos = queryVideos();
                    loaded = true;
                    lock.notifyAll();
                }
                emitter.onNext(videos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoItem>>() {
            @Override
            public void accept(List<VideoItem> list) throws Exception {
                getView().hideLoading();
                getView().showVideos(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a failed query the progress indicator is dismissed, but no list is shown.
                getView().hideLoading();
            }
        });

        // waits for the list query, then fills in thumbnails one item at a time
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (lock) {
                    // Looping rather than waiting once means a wake-up before loaded is set, or an
                    // interrupt, just leads to another wait.
                    while(!loaded) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                int size = videos.size();
                VideoItem vi;
                for(int i = 0; i < size; i++){
                    vi = videos.get(i);
                    // Runs on the io thread and changes items the view already holds. Index i is
                    // emitted after each item, so only that tile is rebound. The placeholder at
                    // index 0 also goes through this call.
                    vi.setThumbnailPath(ResourceUrlHelper.getThumbnail(vi.getPath()));
                    emitter.onNext(i);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                getView().refreshItem(integer);
            }
        });
    }

    private List<VideoItem> queryVideos(){
        List<VideoItem> videos = new ArrayList<>();
        // Empty placeholder at index 0 for the camera tile the adapter draws there.
        videos.add(new VideoItem());
        Cursor mCursor = null;
        try {
            // Rows are sorted by display name. With no rows, moveToFirst returns false and only
            // the placeholder is returned.
            mCursor = getActivity2().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.VideoColumns.DISPLAY_NAME);
            if (mCursor.moveToFirst()) {
                int id_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int name_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
                int path_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                int size_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int duration_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                do {
                    int id = mCursor.getInt(id_index);
                    String name = mCursor.getString(name_index);
                    String path = mCursor.getString(path_index);
                    int duration = mCursor.getInt(duration_index);
                    // The long size is narrowed to int before it is stored.
                    int size = (int) mCursor.getLong(size_index);
                    VideoItem video = new VideoItem();
                    video.setId(id);
                    video.setTitle(name);
                    video.setPath(path);
                    video.setDuration(duration);
                    video.setSize(size);
                    videos.add(video);
                } while (mCursor.moveToNext());

            }
        }finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            if (mCursor != null)
                mCursor.close();
        }
        return videos;
    }
}
