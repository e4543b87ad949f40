package com.talnodex.im.utils;

import android.content.res.AssetManager;

import com.talnodex.log.AppLogger;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Plays an animated picture from the app's assets in a view; a picture that can't be read leaves
 * the view empty.
 */
public class GifUtils {

    public static void loadFromAssets(GifImageView view, AssetManager assets, String path) {
        try {
            view.setImageDrawable(new GifDrawable(assets, path));
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            AppLogger.warn("GifUtils", "can't show " + path + ": " + e.getMessage());
        }
    }
}
