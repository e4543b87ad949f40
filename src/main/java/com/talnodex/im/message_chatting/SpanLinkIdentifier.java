/*
 * Marks web addresses, then mail addresses, then phone numbers in a Spannable with clickable spans
 * that call the listener. Because mark skips any range already holding a span, earlier passes win
 * over later ones.
 */
package com.talnodex.im.message_chatting;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web addresses, mail addresses and phone numbers in a message's text and makes each a
 * span whose tap is handed to the listener.
 */
public class SpanLinkIdentifier {

    /**
     * Matches an 11-digit number starting with 1, or a 0 followed by 2 to 3 digits, an optional
     * dash and 7 to 8 digits. The lookarounds stop it from matching inside a longer run of digits.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    private final MessageViewListener callback;

    public SpanLinkIdentifier(MessageViewListener callback) {
        this.callback = callback;
    }

    /** Adds the link spans to the text; without a callback nothing is marked. */
    public void identify(Spannable text) {
        if (callback == null) {
            return;
        }
        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            final String link = url.group();
            // A web match is skipped when a mail address starts at it, when it directly follows an
            // '@', or when it has no dot. The first two are left for the mail pass.
            if (Patterns.EMAIL_ADDRESS.matcher(text.subSequence(url.start(), text.length())).lookingAt()
                    || (url.start() > 0 && text.charAt(url.start() - 1) == '@')
                    || link.indexOf('.') < 0) {
                continue;
            }
            mark(text, url.start(), url.end(), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onUrlClick(link.contains("://") ? link : "http://" + link);
                }
            });
        }
        Matcher mail = Patterns.EMAIL_ADDRESS.matcher(text);
        while (mail.find()) {
            final String address = mail.group();
            mark(text, mail.start(), mail.end(), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onEmailClick(address);
                }
            });
        }
        Matcher phone = PHONE_PATTERN.matcher(text);
        while (phone.find()) {
            final String number = phone.group(1);
            mark(text, phone.start(1), phone.end(1), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onPhoneClick(number);
                }
            });
        }
    }

    /** A part already inside a link keeps that link. */
    private static void mark(Spannable text, int start, int end, ClickableSpan span) {
        // getSpans returns every span overlapping the range, so a number inside an address already
        // marked is not marked again.
        if (text.getSpans(start, end, ClickableSpan.class).length == 0) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
