/*
 * Holds four resource ids set by chained setters and turns them into a standard AlertDialog on
 * each show. The picture is the custom view, with the title, the message and one positive button.
 */
package com.talnodex.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * Introduces a feature the first time the user meets it: a picture, a title, a text and one
 * button that closes it.
 */
public class FocusGuideDialog {

    private final Context context;
    private int imageRes;
    private int titleRes;
    private int contentRes;
    private int buttonRes;

    public FocusGuideDialog(Context context) {
        this.context = context;
    }

    public FocusGuideDialog setImage(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public FocusGuideDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public FocusGuideDialog setContent(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public FocusGuideDialog setButton(int buttonRes) {
        this.buttonRes = buttonRes;
        return this;
    }

    /**
     * The button has no listener, since AlertDialog closes itself when a button is pressed. Each
     * call builds, shows and returns a new dialog.
     */
    public AlertDialog show() {
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(contentRes)
                .setView(image)
                .setPositiveButton(buttonRes, null)
                .show();
    }
}
