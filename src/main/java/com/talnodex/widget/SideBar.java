/*
 * Splits its height evenly among the letters, draws each centred in its slot, and maps a touch's
 * height to a slot. While the finger moves, each new slot updates the chosen index, tells the
 * listener and shows the letter in the attached text view. Lifting or cancelling clears the choice
 * and hides that view. The chosen index is shared between touch handling and drawing, which paints
 * that letter red.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a sorted list. Touching a letter tells the listener and shows the letter
 * in the text view given with setTextView while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /** The same listener, told through onLetterChanged. */
    public interface OnLetterChangedListener extends OnTouchingLetterChangedListener {
        /**
         * Implementers write only this method; the default below forwards the touch call here.
         */
        void onLetterChanged(String letter);

        @Override
        default void onTouchingLetterChanged(String letter) {
            onLetterChanged(letter);
        }
    }

    private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String[] letters = DEFAULT_LETTERS;
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the letter under the finger, or -1 when none is touched.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 sp converted to pixels with the font scale, so the letters follow the user's text
        // size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float letterHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            // The baseline sits at the bottom of slot i, at letterHeight * (i + 1), so the first
            // letter is not cut off at the top.
            canvas.drawText(letters[i], getWidth() / 2f, letterHeight * i + letterHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters, or before layout gives a height, the touch falls to View's default
        // handling, and the division below never sees a zero height.
        if (letters.length == 0 || getHeight() == 0) {
            return super.dispatchTouchEvent(event);
        }
        // The touch's share of the height times the letter count. With height 540 and 27 letters,
        // y = 100 gives 5, which is "E". Positions below the bar give values past the end, which
        // the check below drops.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Acts only when the finger enters a new slot, so the listener is told once per
                // letter rather than on every move.
                if (index != chosen && index >= 0 && index < letters.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    if (textView != null) {
                        textView.setText(letters[index]);
                        textView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Taking every event keeps the following moves and the up event coming to this view.
        return true;
    }
}
