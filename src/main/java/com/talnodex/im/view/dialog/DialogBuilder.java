/*
 * Collects dialog texts in one Bundle under the public key constants, which
 * TitleMessageInputTwoButtonDialog.initViews reads back. Each setter returns the builder so calls
 * can be chained. Each int overload looks up a string resource through StringResolver and hands it
 * to the String setter, so both forms write the same key.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;

import com.talnodex.StringResolver;

/**
 * Collects the texts of a chat dialog (title, message, input hint, button texts, input lines) into
 * the arguments that the dialog's newInstance takes.
 */
public class DialogBuilder {

    /**
     * These keys are shared with the dialog that reads them; a key changed here is no longer found
     * there.
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String HINT = "hint";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String INPUT_LINES = "input_lines";

    /**
     * There is one Bundle per builder, and build returns this same instance, so a setter called
     * after build still changes it.
     */
    private final Bundle arguments = new Bundle();

    public DialogBuilder setTitle(String title) {
        arguments.putString(TITLE, title);
        return this;
    }

    public DialogBuilder setTitle(int titleRes) {
        return setTitle(StringResolver.getString(titleRes));
    }

    public DialogBuilder setMessage(String message) {
        arguments.putString(MESSAGE, message);
        return this;
    }

    public DialogBuilder setMessage(int messageRes) {
        return setMessage(StringResolver.getString(messageRes));
    }

    public DialogBuilder setHint(String hint) {
        arguments.putString(HINT, hint);
        return this;
    }

    public DialogBuilder setHint(int hintRes) {
        return setHint(StringResolver.getString(hintRes));
    }

    public DialogBuilder setCancelText(String cancelText) {
        arguments.putString(CANCEL_TEXT, cancelText);
        return this;
    }

    /**
     * Writes CANCEL_TEXT, the left button text that the input dialog reads.
     */
    public DialogBuilder setNegativeText(int negativeRes) {
        return setCancelText(StringResolver.getString(negativeRes));
    }

    public DialogBuilder setConfirmText(String confirmText) {
        arguments.putString(CONFIRM_TEXT, confirmText);
        return this;
    }

    /**
     * Writes CONFIRM_TEXT, the right button text that the input dialog reads.
     */
    public DialogBuilder setPositiveText(int positiveRes) {
        return setConfirmText(StringResolver.getString(positiveRes));
    }

    /**
     * When this is never called, the reading dialog falls back to a minimum of 1 line.
     */
    public DialogBuilder setInputLines(int lines) {
        arguments.putInt(INPUT_LINES, lines);
        return this;
    }

    public Bundle build() {
        return arguments;
    }
}
