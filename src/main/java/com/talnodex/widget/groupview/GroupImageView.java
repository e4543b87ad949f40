package com.talnodex.widget.groupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * The picture of a group (a meeting's members) in a list row: up to four tiles, each with the
 * first character of a member's name; with no names, the placeholder picture.
 */
public class GroupImageView extends ImageView {

    private static final int[] TILE_COLORS = {0xFF5B9BD5, 0xFF70AD47, 0xFFED7D31, 0xFFA5A5A5};

    public GroupImageView(Context context) {
        super(context);
    }

    public GroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the members' names as tiles in a square of the given width (the view's own when 0). */
    public void setImages(List<String> names, int placeholderRes, int width) {
        if (names == null || names.isEmpty()) {
            setImageResource(placeholderRes);
            return;
        }
        int size = width > 0 ? width : (int) (40 * getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int count = Math.min(names.size(), 4);
        int columns = count == 1 ? 1 : 2;
        int rows = count <= 2 ? 1 : 2;
        float tileWidth = size / (float) columns;
        float tileHeight = size / (float) rows;
        Paint tile = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(Math.min(tileWidth, tileHeight) / 2);
        for (int i = 0; i < count; i++) {
            float left = (i % columns) * tileWidth;
            float top = (i / columns) * tileHeight;
            tile.setColor(TILE_COLORS[i]);
            canvas.drawRect(left, top, left + tileWidth, top + tileHeight, tile);
            String name = names.get(i);
            String initial = name == null || name.isEmpty() ? "" : name.substring(0, 1);
            canvas.drawText(initial, left + tileWidth / 2, top + tileHeight / 2 - (text.descent() + text.ascent()) / 2, text);
        }
        setImageBitmap(bitmap);
    }
}
