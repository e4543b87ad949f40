/*
 * Stores every setting in a field, with 0 meaning not set. Each show builds a new Dialog from
 * those fields, first closing any one still open. Only the parts whose resource is set appear:
 * icon, title, message, then a row holding the buttons that have text. The dialog field is shared
 * by show, isShowing, dismiss and the button handlers, which close it before calling that button's
 * listener. Settings stay after show, so calling show again gives the same dialog.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and shows a dialog with an optional icon and title, a message and up to two buttons (the
 * negative on the left, the positive on the right). A button closes the dialog and then tells its
 * listener. The screens name the same settings in several ways; each name sets the one value.
 * The setters return the builder as its own type B, so a screen keeps its builder to show it again.
 */
public class CommonDialogBuilder<B extends CommonDialogBuilder<B>> {

    private final Context context;
    private Dialog dialog;
    /**
     * Resource ids; a value of 0 leaves out the icon, title, message or button in show.
     */
    private int iconRes;
    private int titleRes;
    private int messageRes;
    private int positiveTextRes;
    private int negativeTextRes;
    /**
     * 0 keeps the button's default text colour.
     */
    private int positiveTextColor;
    /**
     * Button listeners may be null; the button then only closes the dialog.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Handed to each new dialog in show. It also fires after button clicks, since those close the
     * dialog.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The cast holds as long as each subclass names itself as B, as in ConfirmDialogBuilder
     * extends CommonDialogBuilder<ConfirmDialogBuilder>.
     */
    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return self();
    }

    /**
     * Each alias below forwards to the setter above it, so every name for a setting writes the
     * same field and the last call wins.
     */
    public B setIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    public B setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return self();
    }

    public B setTitle(int titleRes) {
        return setTitleRes(titleRes);
    }

    public B title(int titleRes) {
        return setTitleRes(titleRes);
    }

    public B withTitle(int titleRes) {
        return setTitleRes(titleRes);
    }

    public B setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return self();
    }

    public B setMessage(int messageRes) {
        return setMessageRes(messageRes);
    }

    public B message(int messageRes) {
        return setMessageRes(messageRes);
    }

    public B withMessage(int messageRes) {
        return setMessageRes(messageRes);
    }

    public B setPositiveTextRes(int textRes) {
        this.positiveTextRes = textRes;
        return self();
    }

    public B setPositiveText(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B setPositiveButton(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B positiveText(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B setConfirmText(int textRes) {
        return setPositiveTextRes(textRes);
    }

    /**
     * The positive button is added after the negative one, so it sits on the right.
     */
    public B setRightButtonRes(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B setButtonText(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B withPositiveText(int textRes) {
        return setPositiveTextRes(textRes);
    }

    public B setNegativeTextRes(int textRes) {
        this.negativeTextRes = textRes;
        return self();
    }

    public B setNegativeText(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B setNegativeButton(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B negativeText(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B setCancelText(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B setLeftButtonRes(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B withNegativeText(int textRes) {
        return setNegativeTextRes(textRes);
    }

    public B setPositiveTextColor(int color) {
        this.positiveTextColor = color;
        return self();
    }

    public B setPositiveClickListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return self();
    }

    public B setOnPositiveClickListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public B setPositiveListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public B onPositive(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public B setConfirmListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public B setOnConfirmClickListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public B setRightListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    /**
     * Another name for the positive listener.
     */
    public B setSettingsListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    /**
     * Sets the field for the negative listener; the two names after it forward here.
     */
    public B onNegative(View.OnClickListener listener) {
        this.negativeListener = listener;
        return self();
    }

    public B setLeftListener(View.OnClickListener listener) {
        return onNegative(listener);
    }

    public B setNegativeListener(View.OnClickListener listener) {
        return onNegative(listener);
    }

    /** Told when the dialog closes, by a button or otherwise. */
    public B setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return self();
    }

    /**
     * Converts dp to pixels with the screen density; at density 3, dp(20) is 60.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The handler reads the dialog field when clicked. show assigns the field before building
     * buttons and closes any older dialog, so a click on a visible button closes its own dialog.
     */
    private Button button(int textRes, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whichever button is pressed, the dialog closes, and then the button's listener
                // is called if one is set.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return button;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /** Builds the dialog from the settings made so far and shows it. */
    public Dialog show() {
        // Keeps one open dialog per builder: an earlier one still showing is closed before a new
        // one replaces the field.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        // 20 dp on three sides, and 12 dp at the bottom under the buttons.
        content.setPadding(dp(20), dp(20), dp(20), dp(12));
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            content.addView(icon);
        }
        if (titleRes != 0) {
            TextView title = new TextView(context);
            title.setText(titleRes);
            // 17 sp title text, scaled by the user's font setting.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setPadding(0, dp(8), 0, dp(8));
            content.addView(title);
        }
        if (messageRes != 0) {
            TextView message = new TextView(context);
            message.setText(messageRes);
            message.setPadding(0, 0, 0, dp(12));
            content.addView(message);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added first, so it lands on the left. Each button has width 0 and
        // weight 1, so two buttons share the row equally and a single one fills it.
        if (negativeTextRes != 0) {
            buttons.addView(button(negativeTextRes, negativeListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (positiveTextRes != 0) {
            Button positive = button(positiveTextRes, positiveListener);
            if (positiveTextColor != 0) {
                positive.setTextColor(positiveTextColor);
            }
            buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Matches the parent's width so the weights split the full content width.
        content.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // Returned so the caller can hold this dialog or close it directly.
        return dialog;
    }
}
