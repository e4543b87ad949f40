/*
 * Sizes and fills the image view of a picture message. Both message forms resolve to a display
 * path through ImageMessageModel, then share one sizing routine and one loading routine. Sizing
 * reads only the picture's dimensions and fits its longer side to a 120dp box in pixels. Loading
 * falls back to the default resource when the path is empty or the file is gone.
 */
package com.talnodex.im.message.model.display;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.model.media.ImageMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.image.ImageLoader;

import java.io.File;

/**
 * Shows the picture of an image message in its bubble: sizes the bubble to the picture's shape
 * within a square of 120dp, and loads the local file (or the default picture while there is none).
 */
public class ImageDisplayLoader {

    private static final int MAX_SIZE_DP = 120;

    public void setImageSize(ImageView imageView, EMMessage message, int densityDpi) {
        setImageSize(imageView, ImageMessageModel.getInstance().getDisplayPath(message), densityDpi);
    }

    public void setImageSize(ImageView imageView, MessageInfo message, int densityDpi) {
        setImageSize(imageView, ImageMessageModel.getInstance().getDisplayPath(message), densityDpi);
    }

    public void loadImage(Context context, EMMessage message, int defaultImage, int radius, ImageView imageView) {
        loadImage(context, ImageMessageModel.getInstance().getDisplayPath(message), defaultImage, radius, imageView);
    }

    public void loadImage(Context context, MessageInfo message, int defaultImage, int radius, ImageView imageView) {
        loadImage(context, ImageMessageModel.getInstance().getDisplayPath(message), defaultImage, radius, imageView);
    }

    private void setImageSize(ImageView imageView, String path, int densityDpi) {
        // Converts 120dp to pixels: at densityDpi 480 this is 120 * 480 / 160 = 360.
        int max = MAX_SIZE_DP * densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        int width = max;
        int height = max;
        // With no path, or a file whose size can't be read, the view stays a full square.
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the bounds are decoded, so no bitmap memory is spent.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                // The longer side gets max and the other side scales to match: a 1000x500 picture
                // with max 360 gives 360x180. Math.max keeps a very thin picture at least one
                // pixel wide or tall.
                if (bounds.outWidth >= bounds.outHeight) {
                    height = Math.max(1, max * bounds.outHeight / bounds.outWidth);
                } else {
                    width = Math.max(1, max * bounds.outWidth / bounds.outHeight);
                }
            }
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view without layout params is left unsized.
        if (params != null) {
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    private void loadImage(Context context, String path, int defaultImage, int radius, ImageView imageView) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            imageView.setImageResource(defaultImage);
            return;
        }
        ImageLoader.Request request = ImageLoader.with(context).load(new File(path)).defaultImage(defaultImage);
        // Rounding is applied only for a positive radius.
        if (radius > 0) {
            request.radius(radius);
        }
        request.into(imageView);
    }
}
