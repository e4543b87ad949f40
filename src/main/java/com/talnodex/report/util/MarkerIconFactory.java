package com.talnodex.report.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Marker icons of the map screens: a marker background with a text on it (a sign point's "qin",
 * a city's name and count), and an employee's marker with the avatar (or the default avatar of
 * the name) inside.
 */
public class MarkerIconFactory {

    private static final int TEXT_SIZE = 28;

    /** The background resource with the text drawn at its centre in the colour resource. */
    public static Drawable createMarkerIcon(Context context, int backgroundRes, String text, int textColorRes) {
        Bitmap bitmap = drawText(background(context, backgroundRes), text, ContextCompat.getColor(context, textColorRes));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The background resource with the text drawn at its centre in white. */
    public static Bitmap createIcon(Context context, int backgroundRes, String text) {
        return drawText(background(context, backgroundRes), text, Color.WHITE);
    }

    /** A round marker of a city: its name over the number of employees in it. */
    public static Bitmap createCityMarker(Context context, String cityName, String count) {
        return cityMarker(cityName, count, Color.argb(0xCC, 0x1E, 0x88, 0xE5));
    }

    private static Bitmap cityMarker(String cityName, String count, int color) {
        Paint paint = textPaint(Color.WHITE);
        int width = (int) Math.max(paint.measureText(cityName == null ? "" : cityName),
                paint.measureText(count == null ? "" : count)) + TEXT_SIZE * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(color);
        canvas.drawCircle(width / 2F, width / 2F, width / 2F, circle);
        if (cityName != null) {
            canvas.drawText(cityName, width / 2F, width / 2F - 2, paint);
        }
        if (count != null) {
            canvas.drawText(count, width / 2F, width / 2F + TEXT_SIZE, paint);
        }
        return bitmap;
    }

    private static final int[] LEVEL_COLORS = {0xFFF5504B, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    private static final int[] CITY_COLORS = {0xCC90CAF9, 0xCC42A5F5, 0xCC1E88E5, 0xCC0D47A1};

    /** The marker colour of a customer level: grey for none or unclassified ("-1"). */
    public static int colorForLevel(String levelCode) {
        if (levelCode == null || levelCode.isEmpty() || "-1".equals(levelCode)) {
            return Color.GRAY;
        }
        return LEVEL_COLORS[Math.abs(levelCode.hashCode()) % LEVEL_COLORS.length];
    }

    /** A round marker in the colour with the text (a level's first character) at its centre. */
    public static Bitmap createLevelIcon(Context context, int color, String text, int textColor) {
        int size = TEXT_SIZE * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2F, size / 2F, size / 2F, circle);
        return drawText(bitmap, text, textColor);
    }

    /** A city's round marker with its name over its count, darker for a higher level (0 to 3) of the count. */
    public static Bitmap createCityIcon(Context context, String count, String cityName, int level) {
        return cityMarker(cityName, count, CITY_COLORS[Math.max(0, Math.min(level, CITY_COLORS.length - 1))]);
    }

    /** The marker background with the avatar scaled to size inside its top part. */
    public static Bitmap createAvatarMarker(Context context, int backgroundRes, Bitmap avatar, int size) {
        Bitmap background = background(context, backgroundRes);
        int width = Math.max(background.getWidth(), size);
        int height = Math.max(background.getHeight(), size);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        int left = (width - size) / 2;
        canvas.drawBitmap(avatar, null, new Rect(left, left, left + size, left + size), null);
        return bitmap;
    }

    /** The avatar marker with the default avatar resource of the employee's name. */
    public static Bitmap createDefaultMarker(Context context, int backgroundRes, int defaultAvatarRes, int size) {
        return createAvatarMarker(context, backgroundRes, background(context, defaultAvatarRes), size);
    }

    private static Bitmap background(Context context, int res) {
        Bitmap bitmap = res == 0 ? null : BitmapFactory.decodeResource(context.getResources(), res);
        if (bitmap == null) {
            Drawable drawable = res == 0 ? null : ContextCompat.getDrawable(context, res);
            int width = drawable == null ? TEXT_SIZE * 2 : Math.max(TEXT_SIZE * 2, drawable.getIntrinsicWidth());
            int height = drawable == null ? TEXT_SIZE * 2 : Math.max(TEXT_SIZE * 2, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (drawable != null) {
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    private static Bitmap drawText(Bitmap background, String text, int color) {
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        if (text != null && !text.isEmpty()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(text, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F + TEXT_SIZE / 3F, textPaint(color));
        }
        return bitmap;
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
