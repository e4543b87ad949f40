/*
 * Checks that a sent text message row shows its text and turns the web address, phone number and
 * mail address in it into clickable spans that report to the chat callback. Each test builds a
 * TextSendMessageView on a Robolectric activity and attaches a SpanLinkIdentifier wrapping the
 * shared callback. It binds a MessageItem and then reads the spans straight off the content
 * TextView. Clicking a span fills the tapped field, which the assertions compare against the
 * expected kind and value.
 */
package com.talnodex.im.message_chatting.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sent text's row shows the text; its web address and phone number are tapped through to the chat, plain words are not. */
@RunWith(RobolectricTestRunner.class)
public class TextSendMessageViewTest {

    /**
     * Outcome of the most recent link click, written as the kind followed by a space and the
     * value, for example "phone 13800000002"; it stays null until a phone, url or mail callback
     * runs.
     */
    private String tapped;

    /**
     * Only the phone, url and mail methods record anything; every other callback is left empty, so
     * clicks on the row itself leave tapped unchanged.
     */
    private final BaseMessageView.MessageViewCallback callback = new BaseMessageView.MessageViewCallback() {
        public void onContentLongClick(View view) {
        }

        public void onHeaderClick(MessageItem data) {
        }

        public void onContentClick(View view) {
        }

        public void onHeaderLongClick(MessageItem data) {
        }

        public void onCheckSelected(MessageItem data) {
        }

        public void onCheckDeselected(MessageItem data) {
        }

        public void onMessageLongClick(View view) {
        }

        public void onItemLongClick(View view) {
        }

        public void onStatusClick(View view) {
        }

        public void onResendClick(View view) {
        }

        public void onPhoneClick(String number) {
            tapped = "phone " + number;
        }

        public void onUrlClick(String url) {
            tapped = "url " + url;
        }

        public void onEmailClick(String mail) {
            tapped = "mail " + mail;
        }
    };

    @Test
    public void theTextShowsAndItsLinksReachTheChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSendMessageView row = new TextSendMessageView(activity);
        // The identifier holds the callback that each clickable span reports to when clicked.
        row.setSpanLinkIdentifyer(new SpanLinkIdentifier(callback));
        EMMessage message = EMMessage.createTxtSendMessage("Offer at www.example.com, call 13800000002 today", "e2");
        row.setData(new MessageItem(message));

        TextView content = (TextView) row.findViewById(R.id.content_text);
        Spanned text = (Spanned) content.getText();
        assertEquals("Offer at www.example.com, call 13800000002 today", text.toString());

        // Only the web address and the phone number become spans, so exactly two are expected; the
        // plain words between them get none.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each span is matched to its case by the text it covers, because the order returned by
        // getSpans is not relied on.
        for (ClickableSpan link : links) {
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(content);
            assertEquals(linked.startsWith("www") ? "url http://www.example.com" : "phone 13800000002", tapped);
        }
        // Characters 0 to 5 cover the word "Offer", which must carry no span.
        assertEquals(0, text.getSpans(0, 5, ClickableSpan.class).length);
    }

    @Test
    public void aMailAddressIsTappedThroughAsMail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSendMessageView row = new TextSendMessageView(activity);
        row.setSpanLinkIdentifyer(new SpanLinkIdentifier(callback));
        row.setData(new MessageItem(EMMessage.createTxtSendMessage("Write to lilei@example.com", "e2")));

        TextView content = (TextView) row.findViewById(R.id.content_text);
        Spanned text = (Spanned) content.getText();
        // The span covering the last character is the one over the mail address, which ends the
        // text; its click must report the whole address as mail.
        text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("mail lilei@example.com", tapped);
    }
}
