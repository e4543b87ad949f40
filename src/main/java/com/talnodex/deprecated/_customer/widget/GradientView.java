/*
 * Fills the whole view with a top-to-bottom gradient through five colors, drawn slightly
 * translucent over a white background, and rebuilds the gradient on each draw so it always matches
 * the current size.
 */
package com.talnodex.deprecated._customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.ScreenUtils;

public class GradientView extends View {

	/**
	 * With no positions array passed to the gradient, these five opaque colors are spaced evenly
	 * from top (red) to bottom (blue).
	 */
	private final static int[] colors = new int[] { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff };
	private Paint paint;
	private Paint textPaint;
	private float textWidth;

	public GradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		// Alpha 200 of 255 is applied on top of the shader's colors, so a little of the white
		// background shows through.
		paint.setAlpha(200);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenUtils.dpToPx(context, 17.0F));
		textWidth = textPaint.measureText(" 密集 ");
		setBackgroundColor(0xffffffff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGradient(canvas);
	}

	private void drawGradient(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Both x coordinates are equal, so the gradient varies only along y, from 0 to the view
		// height; CLAMP repeats the end colors outside that span.
		LinearGradient linearGradient = new LinearGradient(w / 3, 0f, w / 3, h, colors, null, Shader.TileMode.CLAMP);
		paint.setShader(linearGradient);
		canvas.drawRect(0, 0, w, h, paint);
	}
}
