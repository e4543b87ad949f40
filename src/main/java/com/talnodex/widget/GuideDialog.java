/*
 * Builds the step's window in code: a vertical column with the step text and a "next" text below
 * it. The window is then placed at the anchor's screen position, just below it. Tapping "next"
 * closes the dialog and then tells the listener. The anchor's position and height are read once,
 * in the constructor, so the anchor should already be laid out by then.
 */
package com.talnodex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

/**
 * A step of a first-use guide: the text of the step shown just below the view it explains, with
 * one button that closes it and goes on to the next step.
 */
public class GuideDialog extends Dialog {

    public interface OnNextListener {
        void onNext();
    }

    /**
     * This adds nothing to OnNextListener. setOnGuideNextListener stores into the same field, so
     * whichever setter is called last wins.
     */
    public interface OnGuideNextListener extends OnNextListener {
    }

    private OnNextListener onNextListener;

    public GuideDialog(Activity activity, View anchor, String text) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(activity);
        textView.setText(text);
        content.addView(textView);
        TextView nextView = new TextView(activity);
        nextView.setText(R.string.zhidaole);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the listener can open the next step without
                // this one still showing.
                dismiss();
                if (onNextListener != null) {
                    onNextListener.onNext();
                }
            }
        });
        content.addView(nextView);
        setContentView(content);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP|START gravity, x and y are offsets from the top-left corner. Adding the
        // anchor's height starts the dialog at the anchor's bottom edge: an anchor at (40, 300)
        // that is 50 tall puts the dialog at (40, 350).
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
    }

    public void setOnNextListener(OnNextListener listener) {
        onNextListener = listener;
    }

    public void setOnGuideNextListener(OnGuideNextListener listener) {
        setOnNextListener(listener);
    }
}
