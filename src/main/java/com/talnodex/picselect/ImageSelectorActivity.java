/*
 * Builds a grid of the pre-ticked paths followed by every gallery picture, lets the user tick and
 * untick cells, and returns the ticked paths in the order they were ticked. The static start
 * methods all build the same intent through newIntent. onCreate reads the limit and the pre-ticked
 * paths into the shared images and selected fields before the adapter and the done label use them.
 * The camera button instead saves one photo to a cache file and finishes with only that path once
 * the camera app reports success.
 */
package com.talnodex.picselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks up to "MOST_IMAGE_NUM" pictures of the device's gallery ("SELECT_IMAGE_PATHS" are ticked
 * at the start) or, with "SHOW_CAMERA", takes one with the camera. The chosen files' paths are
 * handed back as the string array "all_path".
 */
public class ImageSelectorActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * The keys that newIntent writes and onCreate reads.
     */
    public static final String EXTRA_MOST_IMAGE_NUM = "MOST_IMAGE_NUM";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SELECT_IMAGE_PATHS = "SELECT_IMAGE_PATHS";
    public static final String EXTRA_SHOW_ORIGINAL = "SHOW_ORIGINAL";
    public static final String RESULT_ALL_PATH = "all_path";

    /**
     * Lets onActivityResult tell the camera's answer apart from other results.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    /**
     * The grid's rows: pre-ticked paths first, then gallery paths. A grid position indexes this
     * list directly.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * A LinkedHashSet holds no duplicates and keeps insertion order, so the returned array lists
     * paths in the order they were ticked.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    /**
     * At least 1 once onCreate has run.
     */
    private int mostImageNum;
    /**
     * Set when the camera is launched and checked in onActivityResult.
     */
    private File cameraFile;
    private TextView doneView;
    private ImageAdapter adapter;

    /**
     * Defaults: one picture, camera shown, nothing pre-ticked.
     */
    public static void start(Activity activity, int requestCode) {
        start(activity, requestCode, 1, false, true, null);
    }

    public static void start(Fragment fragment, int requestCode) {
        start(fragment, requestCode, 1, false, true, null);
    }

    public static void startForResult(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    public static void startSelect(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, int mostImageNum, boolean showOriginal,
                                      boolean showCamera, String[] currents) {
        start(fragment, requestCode, mostImageNum, showOriginal, showCamera, currents);
    }

    public static void start(Activity activity, int requestCode, int mostImageNum, boolean showOriginal,
                             boolean showCamera, String[] currents) {
        activity.startActivityForResult(newIntent(activity, mostImageNum, showOriginal, showCamera, currents), requestCode);
    }

    public static void start(Fragment fragment, int requestCode, int mostImageNum, boolean showOriginal,
                             boolean showCamera, String[] currents) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), mostImageNum, showOriginal, showCamera, currents), requestCode);
    }

    /**
     * currents may be null, in which case onCreate pre-ticks nothing.
     */
    private static Intent newIntent(Activity activity, int mostImageNum, boolean showOriginal, boolean showCamera,
                                    String[] currents) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MOST_IMAGE_NUM, mostImageNum);
        intent.putExtra(EXTRA_SHOW_ORIGINAL, showOriginal);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SELECT_IMAGE_PATHS, currents);
        return intent;
    }

    /** The first chosen path of a result, or null. */
    public static String getSelectedPath(Intent data) {
        // Null data, a missing extra or an empty array all give null.
        String[] paths = data == null ? null : data.getStringArrayExtra(RESULT_ALL_PATH);
        return paths == null || paths.length == 0 ? null : paths[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // A missing extra gives 1, and 0 or a negative value is raised to 1, so toggle never
        // compares against a limit below one.
        mostImageNum = Math.max(1, getIntent().getIntExtra(EXTRA_MOST_IMAGE_NUM, 1));
        String[] currents = getIntent().getStringArrayExtra(EXTRA_SELECT_IMAGE_PATHS);
        // Pre-ticked paths are added before loadGallery runs, so they head the grid even if the
        // gallery query does not return them, and the contains check there skips them.
        if (currents != null) {
            for (String path : currents) {
                selected.add(path);
                images.add(path);
            }
        }
        loadGallery();
        // doneView must be set before updateDone runs.
        doneView = findViewById(R.id.tv_done);
        doneView.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        View camera = findViewById(R.id.tv_camera);
        camera.setOnClickListener(this);
        // Hidden when the extra is absent, although the short start overloads pass true.
        camera.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false) ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.gv_images);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the adapter's index into the same images list.
                toggle(images.get(position));
            }
        });
        updateDone();
    }

    /** The gallery's pictures, newest first, after the ones already chosen. */
    private void loadGallery() {
        // Only the file-path column is queried, newest first by date added. getString(0) reads
        // that column.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query can return null, and then only the pre-ticked paths are listed.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !images.contains(path)) {
                    images.add(path);
                }
            }
        } finally {
            // Closes the cursor even if reading throws.
            cursor.close();
        }
    }

    /**
     * Tapping a ticked path unticks it. With a limit of 1, a new tap replaces the tick. At the
     * limit, for example 3 of 3, a toast appears and nothing changes. Otherwise the path is added.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (mostImageNum == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= mostImageNum) {
            Toast.makeText(this, getString(R.string.screens_image_selector_most, mostImageNum), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        // Redraws every checkbox and the count, even when the toast branch changed nothing.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.screens_image_selector_done, selected.size(), mostImageNum));
        // Done cannot be pressed with nothing ticked, so finishWith is never reached through done
        // with an empty array.
        doneView.setEnabled(!selected.isEmpty());
    }

    /**
     * getSelectedPath reads the first entry of the array stored here.
     */
    private void finishWith(String[] paths) {
        Intent data = new Intent();
        data.putExtra(RESULT_ALL_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
        } else if (id == R.id.tv_done) {
            finishWith(selected.toArray(new String[0]));
        } else if (id == R.id.tv_camera) {
            // Uses the external cache when it is available and falls back to internal cache.
            // mkdirs returning false because the folder already exists is ignored.
            File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "camera");
            dir.mkdirs();
            // The millisecond timestamp gives each shot its own file name.
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile) : Uri.fromFile(cameraFile));
            // With no camera app installed, the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, or one that wrote no file, leaves the screen open. Success returns
        // only the photo and ignores any ticked paths.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            finishWith(new String[]{cameraFile.getAbsolutePath()});
        }
    }

    /**
     * Reads images and selected directly, so every change to them must be followed by
     * notifyDataSetChanged.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one and inflates a new one otherwise.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            String path = getItem(position);
            // The checkbox state comes from selected each time, so a recycled cell never keeps
            // another path's tick.
            ImageLoader.with(ImageSelectorActivity.this).load(new File(path)).into((ImageView) view.findViewById(R.id.iv_image));
            ((CheckBox) view.findViewById(R.id.cb_selected)).setChecked(selected.contains(path));
            return view;
        }
    }
}
