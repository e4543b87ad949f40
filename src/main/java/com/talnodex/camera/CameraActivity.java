/*
 * Starts the device camera app to write one photo to a path the caller gives, and returns that
 * path with RESULT_OK. It returns RESULT_CANCELED when no path was given, no camera app exists,
 * the capture was not finished or the file is missing. imagePath is read from the intent on first
 * start and from the saved state after recreation, so onActivityResult can still check the file.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.talnodex.log.AppLogger;

import java.io.File;

/**
 * Takes one photo into the file the caller names ("imgfilepath") with the device's camera app,
 * and hands the path back under the same key. Without a photo (cancelled, or no camera app) it
 * returns no data.
 */
public class CameraActivity extends Activity {

    public static final String EXTRA_IMAGE_FILE_PATH = "imgfilepath";
    private static final int REQUEST_CAPTURE = 1;
    private static final String TAG = "CameraActivity";

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved path is used. The early return then keeps a second camera
        // request from starting while the first is still open; that answer arrives in
        // onActivityResult.
        imagePath = savedInstanceState != null ? savedInstanceState.getString(EXTRA_IMAGE_FILE_PATH)
                : getIntent().getStringExtra(EXTRA_IMAGE_FILE_PATH);
        if (savedInstanceState != null) {
            return;
        }
        if (imagePath == null) {
            finishWithoutPhoto();
            return;
        }
        File file = new File(imagePath);
        // The camera app writes into this file, so its folder is created first; a bare file name
        // has no parent and needs nothing.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            AppLogger.error(TAG, "no camera app");
            finishWithoutPhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_IMAGE_FILE_PATH, imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs all three: this request's code, RESULT_OK and the file actually on disk.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(imagePath).exists()) {
            Intent result = new Intent();
            result.putExtra(EXTRA_IMAGE_FILE_PATH, imagePath);
            setResult(RESULT_OK, result);
            finish();
        } else {
            finishWithoutPhoto();
        }
    }

    private void finishWithoutPhoto() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
