/*
 * Maps integer record codes to label strings and icon drawables through two tables filled once in
 * the static initializer, and applies a TextStyle to a TextView. The two lookups differ on a miss:
 * getTypeText throws IllegalArgumentException for a code not in its table, while getTypeIcon falls
 * back to the visit icon. applyStyle resolves each attribute from the given style first, then from
 * defStyle, then from a built-in default.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint hint to use a SparseArray for these Integer-keyed maps.
 */
@SuppressLint("UseSparseArrays")
public class TextStyleHelper {

    private static final Map<Integer, Integer> TEXT_BY_CODE = new HashMap<>();

    private static final Map<Integer, Integer> ICON_BY_CODE;

    static {
        // Both tables hold the same six codes, 7, 14, 15, 16, 17 and 28. A code added to one table
        // should be added to the other so that text and icon stay paired.
        TEXT_BY_CODE.put(7, R.string.genjinjilu);
        TEXT_BY_CODE.put(16, R.string.huiyi);
        TEXT_BY_CODE.put(15, R.string.renwu);
        TEXT_BY_CODE.put(17, R.string.peixun);
        TEXT_BY_CODE.put(14, R.string.baifang);
        TEXT_BY_CODE.put(28, R.string.paizhaoxinxi);

        ICON_BY_CODE = new HashMap<>();
        ICON_BY_CODE.put(7, R.drawable.bg_icon_schedule_visit_ii);
        ICON_BY_CODE.put(16, R.drawable.bg_icon_schedule_meeting_ii);
        ICON_BY_CODE.put(15, R.drawable.bg_icon_schedule_task_ii);
        ICON_BY_CODE.put(17, R.drawable.bg_icon_schedule_training_ii);
        ICON_BY_CODE.put(14, R.drawable.bg_icon_schedule_visit_ii);
        ICON_BY_CODE.put(28, R.drawable.bg_icon_schedule_disable_ii);
    }

    public static String getTypeText(int code) {
        Integer res = TEXT_BY_CODE.get(code);
        if (res == null) {
            throw new IllegalArgumentException("unknown code");
        }
        return StringResolver.getString(res);
    }

    @DrawableRes
    public static int getTypeIcon(int code) {
        Integer icon = ICON_BY_CODE.get(code);
        if (icon == null) {
            icon = R.drawable.bg_icon_schedule_visit_ii;
        }
        return icon;
    }

    /**
     * 应用样式
     *
     * @param textView 需要应用样式的View
     * @param style    样式配置
     * @param defStyle 默认样式
     */
    public static void applyStyle(TextView textView, TextStyle style, TextStyle defStyle) {
        // A null view or style makes the call a no-op. defStyle, by contrast, is read without a
        // check and must be non-null.
        if (textView == null || style == null) {
            return;
        }

        // Font sizes are kept in pixels. If style has no size, it comes from defStyle; if that has
        // none either, it is 14sp converted to pixels. It is then turned back into sp because
        // setTextSize with one argument takes sp.
        Integer fontSize = style.getFontSize();
        if (fontSize == null) {
            fontSize = defStyle.getFontSize();
            if (fontSize == null) {
                fontSize = DisplayUtil2.sp2px(SOSApplication.getAppContext(), 14f);
            }
        }
        textView.setTextSize(DisplayUtil2.px2sp(SOSApplication.getAppContext(), fontSize));

        String align = style.getAlign();
        String defAlign = defStyle.getAlign();

        // Only "left", "right" and "center" are recognised. Any other or null value in style
        // defers to defAlign, and an unrecognised defAlign ends at left with vertical centering.
        if ("left".equals(align)) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if ("right".equals(align)) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if ("center".equals(align)) {
            textView.setGravity(Gravity.CENTER);
        } else if ("left".equals(defAlign)) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if ("right".equals(defAlign)) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if ("center".equals(defAlign)) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The color resolves inside out: the common content color is handed to
        // defStyle.toColorInt, and that result is handed to style.toColorInt.
        textView.setTextColor(style.toColorInt(defStyle.toColorInt(StringResolver.getColor(R.color.common_content))));

        // Fake bold is set from the bold flag, and the typeface style from the bold and italic
        // pair. The four branches cover each combination, so a view that was bold before is reset
        // to normal when both flags are false.
        textView.getPaint().setFakeBoldText(style.isBold());
        if (style.isBold() && style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (style.isBold() && !style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else if (!style.isBold() && style.isItalic()) {
            textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
        } else {
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        }
    }


}
