/*
 * Sets or clears strike-through on a TextView's paint through one shared instance, which is
 * created lazily by the nested holder class.
 */
package com.talnodex.hqcrm.project.ui.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class StrikeHelper {
    private StrikeHelper() {
    }

    public static StrikeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final StrikeHelper INSTANCE = new StrikeHelper();
    }

    public void applyStrike(TextView textView, int strikeFlag) {
        TextPaint textPaint = textView.getPaint();
        // Only the value 1 turns the strike on; any other value keeps anti-aliasing only. Either
        // way, setFlags replaces all previous paint flags.
        if (strikeFlag == 1) {
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }
}
