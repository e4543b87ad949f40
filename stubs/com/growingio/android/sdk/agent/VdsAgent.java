/* Stand-in for the GrowingIO analytics SDK, which is not served. The instrumented code hands the
 * agent the show calls it wraps, so those are carried out; every tracking hook records nothing. */
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Toast;

public class VdsAgent {

    /**
     * Where the GrowingIO agent turns this callback into a click event for its analytics, this one
     * returns at once and keeps nothing of the listener or the view.
     */
    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onCheckedChanged(Object listener, android.widget.RadioGroup group, int checkedId) {
    }

    public static void onRatingChanged(Object listener, RatingBar bar, float rating, boolean fromUser) {
    }

    public static void onChildClick(Object listener, ExpandableListView parent, View v, int group, int child, long id) {
    }

    public static void onGroupClick(Object listener, ExpandableListView parent, View v, int group, long id) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    /** The typed text of the field, as the agent hands it back to the caller. */
    public static Editable trackEditTextSilent(EditText editText) {
        return editText.getText();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        return builder.show();
    }

    public static android.support.v7.app.AlertDialog showAlertDialogBuilder(android.support.v7.app.AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment dialog, android.support.v4.app.FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }

    public static int showDialogFragment(android.support.v4.app.DialogFragment dialog, android.support.v4.app.FragmentTransaction transaction, String tag) {
        return dialog.show(transaction, tag);
    }

    public static void showDialogFragment(android.app.DialogFragment dialog, android.app.FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int x, int y, int gravity) {
        window.showAsDropDown(anchor, x, y, gravity);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
