package com.talnodex.user.utils;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The small view chores of the login screens: the verify-code countdown on its button, the state
 * of a button that needs input, the line under the focused field and showing or hiding a password.
 */
public class CountdownUtils {

    /** Shows the seconds left on the button and keeps it from being pressed until reset. */
    public static void startCountdown(TextView button, int secondsLeft) {
        if (button.getTag() == null) {
            button.setTag(button.getText());
        }
        button.setEnabled(false);
        button.setText(secondsLeft + "s");
    }

    public static void showCountdown(TextView button, int secondsLeft) {
        startCountdown(button, secondsLeft);
    }

    /** Gives the button its own text back and lets it be pressed again. */
    public static void reset(TextView button) {
        if (button.getTag() instanceof CharSequence) {
            button.setText((CharSequence) button.getTag());
        }
        button.setEnabled(true);
    }

    public static void resetCountdown(TextView button) {
        reset(button);
    }

    /** The button can be pressed only while the field holds text. */
    public static void updateButtonState(Button button, EditText field) {
        button.setEnabled(!TextUtils.isEmpty(field.getText()));
    }

    /** Colours the line under a field: the focus colour while the field has focus. */
    public static void updateLineColor(View line, boolean hasFocus, int focusColor, int normalColor) {
        if (line != null) {
            line.setBackgroundColor(hasFocus ? focusColor : normalColor);
        }
    }

    public static void requestFocus(EditText field) {
        field.requestFocus();
        moveCursorToEnd(field);
    }

    public static void showText(EditText field) {
        field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public static void hideText(EditText field) {
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public static void showPassword(TextView field) {
        field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public static void hidePassword(TextView field) {
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public static void moveCursorToEnd(EditText field) {
        field.setSelection(field.getText().length());
    }
}
