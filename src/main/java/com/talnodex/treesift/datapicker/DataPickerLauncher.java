/*
 * Opens ListAndSearchDataPickerActivity for a result, started from either an Activity or a support
 * Fragment. The PickerOptions overloads turn the options into a bundle with toBundle and copy it
 * into the intent extras. The Bundle overloads put the given extras in directly. The result comes
 * back under requestCode to whichever Activity or Fragment made the call, and start and launch are
 * further names that forward to startForResult.
 */
package com.talnodex.treesift.datapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnodex.treesift.datapicker.contract.PickerOptions;

public class DataPickerLauncher {
    // 使用activity.startActivityForResult()启动ListAndSearchDataPickerActivity界面
    public static void startForResult(Activity activity, int requestCode, PickerOptions options){
        Intent intent = new Intent(activity, ListAndSearchDataPickerActivity.class);
        Bundle extras = options.toBundle();
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    // 使用fragment.startActivityForResult()启动ListAndSearchDataPickerActivity界面
    public static void startForResult(Fragment fragment, int requestCode, PickerOptions options) {
        // Takes its context from the fragment, so the fragment has to be attached when this runs.
        // Starting through fragment.startActivityForResult delivers the result to the fragment
        // rather than only to its activity.
        Intent intent = new Intent(fragment.getContext(), ListAndSearchDataPickerActivity.class);
        Bundle extras = options.toBundle();
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Extras are used exactly as given, so any key the options would have written has to be in
     * this bundle already.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle extras){
        Intent intent = new Intent(activity, ListAndSearchDataPickerActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startForResult(Fragment fragment, int requestCode, Bundle extras) {
        Intent intent = new Intent(fragment.getContext(), ListAndSearchDataPickerActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    // ---- the same launches under the names other screens call them by ----

    public static void start(Activity activity, int requestCode, PickerOptions options) {
        startForResult(activity, requestCode, options);
    }

    public static void start(Fragment fragment, int requestCode, PickerOptions options) {
        startForResult(fragment, requestCode, options);
    }

    public static void start(Activity activity, int requestCode, Bundle extras) {
        startForResult(activity, requestCode, extras);
    }

    public static void launch(Activity activity, int requestCode, Bundle extras) {
        startForResult(activity, requestCode, extras);
    }
}
