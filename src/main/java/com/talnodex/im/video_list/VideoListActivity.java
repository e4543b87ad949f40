/*
 * Hosts the video picker by placing a VideoListFragment into content_container of the
 * activity_select_video layout.
 */
package com.talnodex.im.video_list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnodex.mgm.R;

public class VideoListActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // Reuses a fragment already held under this tag, such as after recreation, so a second
        // instance is not created.
        VideoListFragment fragment = (VideoListFragment)getSupportFragmentManager().findFragmentByTag("tag_fragment_content");
        if(fragment == null){
            fragment = (VideoListFragment)VideoListFragment.newInstance(VideoListFragment.class);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, fragment, "tag_fragment_content").commitAllowingStateLoss();
    }
}
