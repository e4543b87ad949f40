/*
 * Builds a Glide load from chained options and draws the picture into an ImageView. with makes a
 * loader for a context, load picks the source and makes a Request, the option setters only record
 * values, and into turns those values into one Glide request. At most one shape transformation is
 * applied, checked in a fixed order: circle, then rounded corners, then border, then plain center
 * crop. The transformations share obtain, which reuses a pooled bitmap, and shaderPaint, which
 * paints the source through a shader so the shape is cut from the picture.
 */
package com.talnodex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;

/**
 * Loads an image (a URL, a file, a content URI or a drawable resource) into an ImageView with
 * Glide: {@code ImageLoader.with(context).load(url).placeholder(res).circle().into(view)}.
 */
public class ImageLoader {

    private final Context context;

    /**
     * Private, so a loader is only made through with.
     */
    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    public Request load(int drawableRes) {
        return new Request(context, drawableRes);
    }

    public Request load(Uri uri) {
        return new Request(context, uri);
    }

    public Request load(File file) {
        return new Request(context, file);
    }

    /** One load: the source, how it is shown, and the images shown before and instead of it. */
    public static class Request {

        private final Context context;
        private final Object source;
        private int placeholderRes;
        private int errorRes;
        private int fallbackRes;
        private boolean circle;
        private boolean centerCrop;
        /**
         * Glide's default fade stays on unless dontAnimate clears this flag.
         */
        private boolean animate = true;
        private int cornerRadius;
        private int borderColor;
        private int borderWidth;

        Request(Context context, Object source) {
            this.context = context;
            this.source = source;
        }

        /** Shown while loading, and when the load fails unless an error image is set. */
        public Request placeholder(int drawableRes) {
            this.placeholderRes = drawableRes;
            return this;
        }

        /** Shown when the load fails. */
        public Request error(int drawableRes) {
            this.errorRes = drawableRes;
            return this;
        }

        /** Shown when there is nothing to load (a null or empty source). */
        public Request fallback(int drawableRes) {
            this.fallbackRes = drawableRes;
            return this;
        }

        /** Shown while loading, on failure and when there is nothing to load. */
        public Request defaultImage(int drawableRes) {
            this.placeholderRes = drawableRes;
            this.errorRes = drawableRes;
            this.fallbackRes = drawableRes;
            return this;
        }

        /** Crops the image to a circle (an avatar). */
        public Request circle() {
            this.circle = true;
            return this;
        }

        public Request asCircle() {
            return circle();
        }

        public Request circleCrop() {
            return circle();
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /** Rounds the corners by the radius in pixels. */
        public Request radius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        /** Draws a border of the colour and width (in pixels) along the image's edge. */
        public Request border(int color, BorderUnit unit, int width) {
            this.borderColor = color;
            this.borderWidth = width;
            return this;
        }

        public Request dontAnimate() {
            this.animate = false;
            return this;
        }

        /**
         * Returns the same Request, so chains that call build before into still work.
         */
        public Request build() {
            return this;
        }

        public void into(ImageView view) {
            DrawableRequestBuilder<?> request = start();
            // Falls back from the fallback image to the error image to the placeholder: with only
            // placeholder(p) set, p is shown while loading, on failure and for an empty source.
            int whenMissing = fallbackRes != 0 ? fallbackRes : (errorRes != 0 ? errorRes : placeholderRes);
            if (placeholderRes != 0) {
                request = request.placeholder(placeholderRes);
            }
            // Without an error image, a failed load keeps showing the placeholder.
            if (errorRes != 0 || placeholderRes != 0) {
                request = request.error(errorRes != 0 ? errorRes : placeholderRes);
            }
            if (whenMissing != 0) {
                request = request.fallback(whenMissing);
            }
            if (!animate) {
                request = request.dontAnimate();
            }
            // Only the first matching shape is used, so circle() overrides radius and border, and
            // radius overrides border. CenterCrop runs first so each transformation gets a picture
            // already cut to the view's size.
            if (circle) {
                request = request.bitmapTransform(new CenterCrop(context), new CircleTransformation(context));
            } else if (cornerRadius > 0) {
                request = request.bitmapTransform(new CenterCrop(context), new RoundedTransformation(context, cornerRadius));
            } else if (borderWidth > 0) {
                request = request.bitmapTransform(new CenterCrop(context), new BorderTransformation(context, borderColor, borderWidth));
            } else if (centerCrop) {
                request = request.centerCrop();
            }
            request.into(view);
        }

        /** Glide's request for the source's type; an empty URL counts as nothing to load. */
        private DrawableRequestBuilder<?> start() {
            if (source instanceof Integer) {
                return Glide.with(context).load((Integer) source);
            } else if (source instanceof Uri) {
                return Glide.with(context).load((Uri) source);
            } else if (source instanceof File) {
                return Glide.with(context).load((File) source);
            }
            // Any other source came from load(String); turning an empty URL into null makes Glide
            // show the fallback instead of trying to load "".
            String url = (String) source;
            return Glide.with(context).load(url == null || url.isEmpty() ? null : url);
        }
    }

    /** Draws the bitmap inside the largest circle that fits it. */
    static class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // For a 200 by 100 source, size is 100, the offsets are 50 and 0, and a circle of
            // radius 50 is drawn around (50, 50) from the source's middle square.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = obtain(pool, size, size);
            Paint paint = shaderPaint(source, (source.getWidth() - size) / 2f, (source.getHeight() - size) / 2f);
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache on this id; the circle has no parameters, so a fixed id is
            // enough.
            return "com.talnodex.lib.image.ImageLoader.CircleTransformation";
        }
    }

    /** Draws the bitmap with rounded corners. */
    static class RoundedTransformation extends BitmapTransformation {

        private final int radius;

        RoundedTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = obtain(pool, source.getWidth(), source.getHeight());
            // The same radius is used on both axes, so each corner is a quarter circle; pixels
            // outside the rounded shape are not painted.
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    radius, radius, shaderPaint(source, 0, 0));
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id so pictures rounded with different radii are cached
            // apart.
            return "com.talnodex.lib.image.ImageLoader.RoundedTransformation" + radius;
        }
    }

    /** Draws the bitmap with a border along its edge. */
    static class BorderTransformation extends BitmapTransformation {

        private final int color;
        private final int width;

        BorderTransformation(Context context, int color, int width) {
            super(context);
            this.color = color;
            this.width = width;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = obtain(pool, source.getWidth(), source.getHeight());
            Canvas canvas = new Canvas(result);
            // The picture is copied unchanged first, and the border is then drawn over its outer
            // pixels.
            canvas.drawBitmap(source, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(width);
            // A stroke straddles its path, so the rectangle is inset by half the width: with width
            // 4 on a 100 by 100 picture it runs from 2 to 98, and the stroke covers 0 to 4 and 96
            // to 100, all inside the bitmap.
            canvas.drawRect(new RectF(width / 2f, width / 2f, source.getWidth() - width / 2f, source.getHeight() - width / 2f), paint);
            return result;
        }

        @Override
        public String getId() {
            // Colour and width are both in the id so borders that differ in either are cached
            // apart.
            return "com.talnodex.lib.image.ImageLoader.BorderTransformation" + color + "_" + width;
        }
    }

    private static Bitmap obtain(BitmapPool pool, int width, int height) {
        // A pooled bitmap of the right size is reused when one is free; otherwise a new one is
        // made. ARGB_8888 has an alpha channel, so the area outside a drawn shape can stay
        // transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static Paint shaderPaint(Bitmap source, float offsetX, float offsetY) {
        // CLAMP repeats edge pixels past the bitmap's bounds, so a shape reaching past the source
        // has no gap.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Moving the shader back by the offset lines up source pixel (offsetX, offsetY) with the
        // result's origin; this is how the circle takes the centered square.
        matrix.setTranslate(-offsetX, -offsetY);
        shader.setLocalMatrix(matrix);
        // Anti-aliasing smooths the curved edges of the circle and of the rounded corners.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        return paint;
    }
}
