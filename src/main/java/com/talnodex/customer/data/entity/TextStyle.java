/*
 * Describes text formatting as an alignment, a color string, an optional font size and bold and
 * italic flags. toColorInt converts the color string into a color int, with a fallback.
 */
package com.talnodex.customer.data.entity;

import android.graphics.Color;
import android.text.TextUtils;

public class TextStyle {

    /**
     * Expected values for align; setAlign accepts any string without checking it.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";


    private String align;
    private String color;
    /**
     * Boxed, so it may be null, and unboxing a null getFontSize result into an int throws.
     */
    private Integer fontSize;
    private boolean bold;
    private boolean italic;

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    @Override
    public String toString() {
        return "PluginTextStyle{" +
                "align='" + align + '\'' +
                ", color='" + color + '\'' +
                ", fontSize=" + fontSize +
                ", bold=" + bold +
                ", italic=" + italic +
                '}';
    }

    /**
     * Only strings that start with # and have 7 or 9 characters reach Color.parseColor, for
     * example #FF0000 or #80FF0000. #F00, red and null fall back to defaultColor, and so does any
     * string parseColor rejects, such as #GGGGGG.
     */
    public int toColorInt(int defaultColor) {
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            if (color.length() == 7 || color.length() == 9) {
                try {
                    return Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultColor;
    }
}
