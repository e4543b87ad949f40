/*
 * Switches a chat input area between the system soft keyboard and a custom panel (contentView)
 * that is sized to match the keyboard's height. Callers chain the setters for the edit text,
 * content view and container, then call setup, which sets resize mode and hides the keyboard. The
 * keyboard height is measured from the window's visible frame, and every positive measurement is
 * saved to private preferences. showContent can then reuse that saved height when the keyboard is
 * already closed. onBackPressed closes whichever of the panel or keyboard is open and reports
 * whether it consumed the press.
 */
package com.talnodex.im.message_chatting.chatting.interact.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;

public class EmotionKeyboard {

    private InputMethodManager inputMethodManager;

    /**
     * Holds the last measured keyboard height under soft_input_height, so the value outlives this
     * instance and the process.
     */
    private SharedPreferences preferences;

    private EditText editText;

    /**
     * Must sit in a LinearLayout, because fixContainerHeight and restoreContainerWeight cast its
     * layout params to LinearLayout.LayoutParams.
     */
    private View containerView;

    private Activity activity;

    /**
     * The panel shown in place of the keyboard. onBackPressed, showContent and hideContent all
     * dereference it, so it must be set before any of them runs.
     */
    protected View contentView;

    public EmotionKeyboard(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        preferences = activity.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
    }

    public EmotionKeyboard setContainerView(View layout) {
        this.containerView = layout;
        return this;
    }

    public EmotionKeyboard setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public EmotionKeyboard setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    /**
     * Must run after setEditText, since hideSoftInput needs the edit text's window token.
     * ALWAYS_HIDDEN keeps the keyboard from opening by itself when the window gains focus.
     */
    public EmotionKeyboard setup() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        return this;
    }

    /**
     * The panel is checked first, so one press closes only the panel. Returning false lets the
     * caller run its default back handling.
     */
    public boolean onBackPressed() {
        if (contentView.isShown()) {
            hideContent(false);
            return true;
        } else if (isSoftInputVisible()) {
            hideSoftInput();
            return true;
        }
        return false;
    }

    public void showContent() {
        // Measured before hideSoftInput below, so the panel takes the keyboard's current height.
        // If the keyboard is already closed the result is 0, and the last saved height is used
        // instead.
        int softInputHeight = computeSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getSavedSoftInputHeight();
        }
        hideSoftInput();
        contentView.getLayoutParams().height = softInputHeight;
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the panel is not showing, so a stray call never reopens the keyboard.
     */
    protected void hideContent(boolean showSoftInput) {
        if (contentView.isShown()) {
            contentView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();

            }
        }
    }

    /**
     * Pins the container at its current pixel height and drops its weight, so its size stops
     * following the rest of the layout.
     */
    protected void fixContainerHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        params.height = containerView.getHeight();
        params.weight = 0.0F;
    }

    protected void restoreContainerWeight() {
        // Runs 200 ms later through the edit text's handler. Only the weight goes back to 1; the
        // fixed height set by fixContainerHeight stays in the params.
        editText.postDelayed(new Runnable() {

            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
                params.weight = 1.0F;
            }
        }, 200);
    }

    /**
     * Focusable flags and focus are set first, because the input method shows for the view that
     * holds focus.
     */
    protected void showSoftInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),  0);
    }

    protected boolean isSoftInputVisible() {
        return computeSoftInputHeight() != 0;
    }

    private int computeSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Example: a root view 1920 px tall with a visible frame ending at 1100 gives 820. On API
        // 20 and above, a 120 px navigation bar leaves 700, which is saved and returned.
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        // 输入法高度
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // Subtract the navigation bar height
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }

        // Negative values are logged but still returned; only positive values are written to
        // preferences.
        if (softInputHeight < 0) {
            AppLogger.e("tag", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            // Because every positive measurement is stored, even a call to isSoftInputVisible
            // refreshes the saved height.
            preferences.edit().putInt("soft_input_height", softInputHeight).apply();
        }

        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // getRealMetrics includes the navigation bar and getMetrics leaves it out. For example,
        // 1920 against 1800 gives 120, and equal heights give 0.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int heightPixels1 = metrics.heightPixels;
        return heightPixels1 > heightPixels ? (heightPixels1 - heightPixels) : 0;
    }

    public int getSavedSoftInputHeight() {
        // Falls back to 277 dp converted to pixels until a positive height has been measured.
        return preferences.getInt("soft_input_height", DensityUtils.dpToPx(277));
    }

}
