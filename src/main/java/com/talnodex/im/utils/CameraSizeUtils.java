package com.talnodex.im.utils;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

/**
 * The sizes a camera can record video at, for picking one to record with.
 */
public class CameraSizeUtils {

    /** The camera's video sizes, or its preview sizes when it names no separate video sizes. */
    public static List<Camera.Size> getSupportedSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        return videoSizes != null ? videoSizes : parameters.getSupportedPreviewSizes();
    }

    /** Orders sizes from the smallest to the largest width, then height. */
    public static class PreviewSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            if (a.width != b.width) {
                return a.width - b.width;
            }
            return a.height - b.height;
        }
    }
}
