package com.talnodex.im.view.widget;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Marks an "@name " mention in a text: the mentioned person's id and the text shown for them,
 * drawn in the mention colour.
 */
public class AtMentionSpan extends ForegroundColorSpan {

    private static final int MENTION_COLOR = Color.rgb(0x3a, 0x8e, 0xe6);

    private final String id;
    private final String displayText;

    public AtMentionSpan(String id, String displayText) {
        super(MENTION_COLOR);
        this.id = id;
        this.displayText = displayText;
    }

    public String getId() {
        return id;
    }

    public String getDisplayText() {
        return displayText;
    }
}
