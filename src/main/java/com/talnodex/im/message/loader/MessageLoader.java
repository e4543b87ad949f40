package com.talnodex.im.message.loader;

import android.content.Context;
import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;

import java.io.File;

/**
 * Loads the picture of a media message (a video's still) into its view, from an address or a file.
 */
public class MessageLoader {

    public void loadFromUrl(Context context, String url, ImageView imageView, int densityDpi) {
        ImageLoader.with(context).load(url).into(imageView);
    }

    public void loadFromFile(Context context, File file, ImageView imageView, int densityDpi) {
        ImageLoader.with(context).load(file).into(imageView);
    }
}
