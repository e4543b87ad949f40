/*
 * A small drawable badge: a rounded outline with a centred text label, where the label is the
 * injected project name or a fixed fallback when that name is empty. The constructor sets up both
 * paints in the same fixed color and then asks the application to inject crmProjectName, so the
 * name is in place by the time draw or the size methods run.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.DisplayUtil;

import javax.inject.Inject;
import javax.inject.Named;

public class ProjectIcon extends Drawable {

    @Inject
    @Named("NAME_CRM_PROJECT_NAME")
    public String crmProjectName;


    private Paint strokePaint;
    private TextPaint textPaint;
    private Rect bounds;
    private Context context;

    public ProjectIcon(Context context){
        bounds = new Rect();
        strokePaint = new Paint();
        textPaint = new TextPaint();
        this.context = context;

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#ffa64c"));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp wide, and draw insets the outline by the same 1 dp so the line is not
        // clipped at the bounds.
        strokePaint.setStrokeWidth(DisplayUtil.dpToPx(this.context, 1.0F));

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffa64c"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(DisplayUtil.dpToPx(this.context, 8.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Injection runs last, after the paints are ready; until it returns, crmProjectName is
        // null and draw would use the fallback label.
        SOSApplication.getInstance().inject(this);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        bounds = getBounds();
        int stroke = DisplayUtil.dpToPx(context, 1.0F);
        canvas.drawRoundRect(new RectF(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke), DisplayUtil.dpToPx(context, 2.0F), DisplayUtil.dpToPx(context, 2.0F), strokePaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // A baseline of centerY - (top + bottom) / 2 centres the font box: with top at -10 and
        // bottom at 3, the baseline sits 3.5 px below centerY, so the glyphs straddle the middle.
        canvas.drawText(TextUtils.isEmpty(crmProjectName) ? "商机" : crmProjectName, bounds.centerX(), (int) (bounds.centerY() - top / 2 - bottom / 2), textPaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
        strokePaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getMinimumWidth() {
        // A one-character name gets a square 14 dp by 14 dp badge, and any other name, including
        // the fallback label, gets a width of 28 dp.
        if (!TextUtils.isEmpty(crmProjectName) && crmProjectName.length() == 1) {
            return DisplayUtil.dpToPx(context, 14.0F);
        }
        return DisplayUtil.dpToPx(context, 28.0F);
    }

    @Override
    public int getMinimumHeight() {
        return DisplayUtil.dpToPx(context, 14.0F);
    }
}
