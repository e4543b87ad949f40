package com.talnodex.util;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.List;

/**
 * The density helpers of {@link DensityUtils} plus view helpers that work both on a page's views
 * and on a home-screen widget's RemoteViews: with isRemote the change goes to the RemoteViews under
 * the view id, otherwise to the view itself.
 */
public class DisplayUtil2 extends DisplayUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // ---- RemoteViews or view ----

    public static void setText(boolean isRemote, RemoteViews rv, TextView view, int viewId, CharSequence text) {
        if (isRemote) {
            rv.setTextViewText(viewId, text);
        } else if (view != null) {
            view.setText(text);
        }
    }

    /** Adds the text after the view's current text (a widget row has none to add to). */
    public static void appendText(boolean isRemote, RemoteViews rv, TextView view, int viewId, CharSequence text) {
        if (isRemote) {
            rv.setTextViewText(viewId, text);
        } else if (view != null) {
            view.append(text);
        }
    }

    public static void setVisibility(boolean isRemote, RemoteViews rv, int viewId, View view, int visibility) {
        if (isRemote) {
            rv.setViewVisibility(viewId, visibility);
        } else if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setTextColor(boolean isRemote, RemoteViews rv, int viewId, TextView view, int color) {
        if (isRemote) {
            rv.setTextColor(viewId, color);
        } else if (view != null) {
            view.setTextColor(color);
        }
    }

    /** The text size in sp. */
    public static void setTextSize(boolean isRemote, RemoteViews rv, int viewId, TextView view, float sizeSp) {
        if (isRemote) {
            rv.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sizeSp);
        } else if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public static void setBackgroundResource(boolean isRemote, RemoteViews rv, int viewId, View view, int drawableRes) {
        if (isRemote) {
            rv.setInt(viewId, "setBackgroundResource", drawableRes);
        } else if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    public static void setBackgroundColor(boolean isRemote, RemoteViews rv, int viewId, View view, int color) {
        if (isRemote) {
            rv.setInt(viewId, "setBackgroundColor", color);
        } else if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setMaxLines(boolean isRemote, RemoteViews rv, int viewId, TextView view, int maxLines) {
        if (isRemote) {
            rv.setInt(viewId, "setMaxLines", maxLines);
        } else if (view != null) {
            view.setMaxLines(maxLines);
        }
    }

    /** Drawables (resource ids, 0 for none) left, top, right and bottom of the text. */
    public static void setCompoundDrawableRes(boolean isRemote, RemoteViews rv, int viewId, TextView view,
                                              int left, int top, int right, int bottom) {
        if (isRemote) {
            rv.setTextViewCompoundDrawables(viewId, left, top, right, bottom);
        } else if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /** Draws the text struck through (a cancelled schedule). */
    public static void setStrikeThrough(boolean isRemote, RemoteViews rv, int viewId, TextView view) {
        if (isRemote) {
            rv.setInt(viewId, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (view != null) {
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public static void clearStrike(boolean isRemote, RemoteViews rv, int viewId, TextView view) {
        if (isRemote) {
            rv.setInt(viewId, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
        } else if (view != null) {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    // ---- RemoteViews only (widget rows) ----

    public static void setText(RemoteViews rv, int viewId, CharSequence text) {
        rv.setTextViewText(viewId, text);
    }

    public static void setVisibility(RemoteViews rv, int viewId, int visibility) {
        rv.setViewVisibility(viewId, visibility);
    }

    public static void setTextSize(RemoteViews rv, int viewId, float sizeSp) {
        rv.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public static void setBackground(RemoteViews rv, int viewId, int drawableRes) {
        rv.setInt(viewId, "setBackgroundResource", drawableRes);
    }

    // ---- views and text ----

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /** Runs the task on the main thread after the page's current work, unless the page is gone. */
    public static void post(final Activity activity, final Runnable task) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    task.run();
                }
            }
        });
    }

    /** Every occurrence of the keyword in the text drawn in the colour. */
    public static CharSequence highlight(String text, String keyword, int color) {
        return highlightKeyword(text, keyword, color);
    }

    /** The text followed by the coloured text (e.g. the name of terms to open). */
    public static CharSequence colorize(String text, String coloredText, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(coloredText)) {
            int start = builder.length();
            builder.append(coloredText);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The selected names joined by separator when they fit on the view's line; otherwise as many
     * leading names as fit followed by the summary (e.g. "A,B等5人"). A view not laid out yet
     * shows them all.
     */
    public static CharSequence formatDisplayText(List<String> texts, String separator, String summary, TextView view) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String all = TextUtils.join(separator, texts);
        if (fits(view, all)) {
            return all;
        }
        StringBuilder shown = new StringBuilder(texts.get(0));
        for (int i = 1; i < texts.size(); i++) {
            String next = shown + separator + texts.get(i);
            if (!fits(view, next + summary)) {
                break;
            }
            shown.setLength(0);
            shown.append(next);
        }
        return shown + summary;
    }

    /**
     * The selected names joined by commas when they fit on the view's line; otherwise their count
     * followed by the unit (e.g. "3个部门").
     */
    public static CharSequence formatDisplayText(List<String> texts, String unit, TextView view) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String all = TextUtils.join(",", texts);
        return fits(view, all) ? all : texts.size() + unit;
    }

    public static CharSequence buildSelectedText(List<String> texts, String unit, TextView view) {
        return formatDisplayText(texts, unit, view);
    }

    private static boolean fits(TextView view, String text) {
        if (view == null) {
            return true;
        }
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        return width <= 0 || view.getPaint().measureText(text) <= width;
    }
}
