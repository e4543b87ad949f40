package com.talnodex.im.message_chatting.view.widget.span;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;

/**
 * Shows a text message in its bubble: the emoji codes as pictures and, with an identifier, the
 * links it finds as tappable spans.
 */
public class SpanLinkHelper {

    private SpanLinkIdentifier spanLinkIdentifier;

    public void setSpanLinkIdentifier(SpanLinkIdentifier spanLinkIdentifier) {
        this.spanLinkIdentifier = spanLinkIdentifier;
    }

    public void showText(Context context, TextView textView, String content) {
        Spannable text = EmojiUtils.getSmiledText(context, content);
        if (spanLinkIdentifier != null) {
            spanLinkIdentifier.identify(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }
}
