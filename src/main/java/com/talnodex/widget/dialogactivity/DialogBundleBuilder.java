package com.talnodex.widget.dialogactivity;

import android.os.Bundle;

/**
 * Builds the extras DialogHostActivity.start shows a dialog from: the event (type) id, whether the
 * dialog can be cancelled, its title, message and button text.
 */
public class DialogBundleBuilder {

    private final Bundle bundle = new Bundle();

    public DialogBundleBuilder setType(int eventId) {
        bundle.putInt("event_id", eventId);
        return this;
    }

    public DialogBundleBuilder setCancelable(boolean cancelable) {
        bundle.putBoolean("cancelable", cancelable);
        return this;
    }

    public DialogBundleBuilder setTitle(String title) {
        bundle.putString("title", title);
        return this;
    }

    public DialogBundleBuilder setMessage(String message) {
        bundle.putString("content", message);
        return this;
    }

    public DialogBundleBuilder setButton(String buttonText) {
        bundle.putString("button_text", buttonText);
        return this;
    }

    public Bundle build() {
        return new Bundle(bundle);
    }
}
