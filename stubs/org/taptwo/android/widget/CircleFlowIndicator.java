/* Stand-in for the ViewFlow library (org.taptwo.android.widget), which Maven Central does not
 * serve: a row of circles, the one of the page shown filled. */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int position;
    private int count;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes are not read, so the radius (4 dp) and the white colour are fixed;
     * the library takes these from its styleable attributes.
     */
    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onSwitched(int position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = radius * 4;
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(Color.WHITE);
            paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + spacing * i, getHeight() / 2f, radius, paint);
        }
    }
}
