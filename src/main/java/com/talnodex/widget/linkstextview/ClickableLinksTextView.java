package com.talnodex.widget.linkstextview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text whose web addresses, mail addresses and phone numbers are links. It shows at most the
 * given number of lines; when expandable, a tap on the text shows all of it and a second tap folds
 * it again.
 */
public class ClickableLinksTextView extends TextView {

    private int foldedMaxLines = Integer.MAX_VALUE;
    private boolean expanded;

    public ClickableLinksTextView(Context context) {
        this(context, null);
    }

    public ClickableLinksTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ClickableLinksTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinkText(String text, int maxLines, boolean expandable) {
        foldedMaxLines = maxLines;
        expanded = false;
        setText(text);
        Linkify.addLinks(this, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        setMovementMethod(LinkMovementMethod.getInstance());
        setMaxLines(maxLines);
        setOnClickListener(!expandable ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : foldedMaxLines);
            }
        });
    }
}
