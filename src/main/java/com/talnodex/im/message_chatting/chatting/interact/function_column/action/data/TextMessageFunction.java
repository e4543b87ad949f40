/*
 * Holds a text to send in an immutable object, built only through create, which keeps the given
 * sequence unchanged, null included.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.data;

/**
 * The text a text send carries.
 */
public class TextMessageFunction {

    private final CharSequence text;

    private TextMessageFunction(CharSequence text) {
        this.text = text;
    }

    public static TextMessageFunction create(CharSequence text) {
        return new TextMessageFunction(text);
    }

    public CharSequence getText() {
        return text;
    }
}
