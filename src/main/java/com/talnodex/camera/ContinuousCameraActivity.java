/*
 * Collects several photos by starting CameraActivity once per shot, each into a fresh cache file,
 * and keeps the returned paths in photoPaths in the order they were taken. The counter shows
 * taken/maximum. Reaching the maximum, or pressing done, returns the list with RESULT_OK, while
 * the top-left view closes with RESULT_CANCELED.
 */
package com.talnodex.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes photos one after another, up to "count" of them, each with {@link CameraActivity}.
 * "Done" (or the last allowed photo) hands the paths back as "resultlist"; back hands back
 * nothing.
 */
public class ContinuousCameraActivity extends UserTrackActivity implements View.OnClickListener {

    private static final int REQUEST_PHOTO = 1;

    private final ArrayList<String> photoPaths = new ArrayList<String>();

    private int maxCount;

    private TextView photoCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuous_camera);
        // Defaults to one photo when the caller passes no count. A count of 0 or less still allows
        // one photo, because the limit is checked only after a photo is added.
        maxCount = getIntent().getIntExtra("count", 1);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.continuous_camera);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView doneView = (TextView) findViewById(R.id.top_right_text);
        doneView.setText(R.string.wancheng);
        doneView.setOnClickListener(this);
        findViewById(R.id.bt_take_photo).setOnClickListener(this);
        photoCountView = (TextView) findViewById(R.id.tv_photo_count);
        showPhotoCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_take_photo) {
            // The external cache folder is used when there is one, the internal cache otherwise;
            // the millisecond time in the name gives each shot its own file.
            File photo = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "photo_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.EXTRA_IMAGE_FILE_PATH, photo.getPath());
            startActivityForResult(intent, REQUEST_PHOTO);
        } else if (id == R.id.top_right_text) {
            finishWithPhotos();
        } else {
            // Any other clicked view, here the top-left text, closes without setting a result, so
            // the caller receives RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed shot is ignored and the count stays the same. With count 3, the
        // third returned path brings the size to 3 and ends the activity.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            photoPaths.add(data.getStringExtra(CameraActivity.EXTRA_IMAGE_FILE_PATH));
            showPhotoCount();
            if (photoPaths.size() >= maxCount) {
                finishWithPhotos();
            }
        }
    }

    private void showPhotoCount() {
        photoCountView.setText(photoPaths.size() + "/" + maxCount);
    }

    /**
     * Pressing done with no photos still returns RESULT_OK, with an empty list.
     */
    private void finishWithPhotos() {
        Intent data = new Intent();
        data.putStringArrayListExtra("resultlist", photoPaths);
        setResult(RESULT_OK, data);
        finish();
    }
}
