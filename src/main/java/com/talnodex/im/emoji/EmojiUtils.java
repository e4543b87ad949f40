package com.talnodex.im.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoji: a smiley is written in text as its drawable's name in brackets ("[name]") and
 * shown as that picture; an emoji message carries a type, a picture ("png") or an animation
 * ("gif") from the app's emoji set.
 */
public class EmojiUtils {

    public static final String TYPE_GIF = "gif";
    public static final String TYPE_PNG = "png";

    private static final Pattern SMILEY = Pattern.compile("\\[([a-zA-Z0-9_]+)\\]");

    /** The text with each "[name]" whose drawable exists shown as that picture, at the text's size. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = SMILEY.matcher(spannable);
        while (matcher.find()) {
            int id = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 20);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static boolean isSupportedType(String type) {
        return TYPE_GIF.equals(type) || TYPE_PNG.equals(type);
    }

    public static boolean isGifType(String type) {
        return TYPE_GIF.equals(type);
    }
}
