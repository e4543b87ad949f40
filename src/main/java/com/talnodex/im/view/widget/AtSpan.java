package com.talnodex.im.view.widget;

/**
 * The chat input's "@name " mention; see AtMentionSpan.
 */
public class AtSpan extends AtMentionSpan {

    public AtSpan(String id, String displayText) {
        super(id, displayText);
    }
}
