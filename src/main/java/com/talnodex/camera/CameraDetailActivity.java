/*
 * Shows one image in a pager on a screen without a title bar; the image path comes from the
 * "imgfilepath" intent extra. The path is wrapped in a one-element list and handed to
 * ImagePagerAdapter, which feeds the HackyViewPager. onResume and onPause report the activity to
 * ActivityTracker.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.talnodex.application.ActivityTracker;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class CameraDetailActivity extends Activity {

    private String imagePath = "";
    private HackyViewPager viewPager;
    private List<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera_detail);
        imagePath = getIntent().getStringExtra("imgfilepath");
        // The pager adapter takes a list, so the single path becomes a one-page list.
        imagePaths = new ArrayList<String>();
        imagePaths.add(imagePath);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_images);
        ImagePagerAdapter pageAdapter = new ImagePagerAdapter(imagePaths, getLayoutInflater());
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }
}
