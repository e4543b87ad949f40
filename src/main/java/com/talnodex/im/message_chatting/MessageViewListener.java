package com.talnodex.im.message_chatting;

/**
 * Told of a tap on a phone number, a web address or a mail address in a message's text.
 */
public interface MessageViewListener {

    void onPhoneClick(String number);

    void onUrlClick(String url);

    void onEmailClick(String mail);
}
