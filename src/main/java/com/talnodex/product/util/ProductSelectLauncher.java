/*
 * Builds and starts the Intent for ProductStandardSelectActivity from either an activity or a
 * fragment. Builder collects the options, and build() copies them into extras and takes the
 * Intent's context from whichever host was given. launch() starts the Intent for result, so the
 * answer returns with the chosen request code to that host's onActivityResult. A static pending
 * selection lets a product list be handed over outside the Intent and read at most once.
 */
package com.talnodex.product.util;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.product.activity.ProductStandardSelectActivity;
import com.talnodex.product.model.Product;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 唤起产品选择界面
 *
 */

public class ProductSelectLauncher {

    // activity和fragment不会同时存在
    private FragmentActivity activity;
    private Fragment fragment;
    private Intent intent;
    private int requestCode;

    /**
     * Static, so it is shared across the process and outlives any single launcher.
     * takePendingSelection returns the list and clears it, so a second call returns null until the
     * list is set again.
     */
    private static ArrayList<Product> pendingSelection;
    public static ArrayList<Product> takePendingSelection(){
        ArrayList<Product> s = pendingSelection;
        pendingSelection = null;
        return s;
    }
    public static void setPendingSelection(ArrayList<Product> selection){
        pendingSelection = selection;
    }
    private ProductSelectLauncher() {
    }

    /**
     * Whichever host the builder received starts the Activity. Each Builder constructor sets only
     * one of the two.
     */
    public void launch() {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static class Builder {

        // activity和fragment不会同时存在
        private FragmentActivity activity;
        private Fragment fragment;
        private int requestCode;
        private String title;
        private String from;
        private String selectRange;
        private String selectedCodes;
        private HashMap<String, String> priceRangeMap;
        private String disableCodes;
        /**
         * Defaults to true and, unlike the other options, is always written as the is_mult extra.
         */
        private boolean multiple = true;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPriceRangeMap(HashMap<String, String> priceRangeMap) {
            this.priceRangeMap = priceRangeMap;
            return this;
        }

        public Builder setDisableCodes(String disableCodes) {
            this.disableCodes = disableCodes;
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public ProductSelectLauncher build() {
            ProductSelectLauncher launcher = new ProductSelectLauncher();
            if (activity != null) {
                launcher.activity = activity;
            }
            if (fragment != null) {
                launcher.fragment = fragment;
            }
            Intent intent = new Intent();
            // Without an activity the fragment's context is used, so the fragment must be attached
            // when build() is called.
            intent.setClass(activity == null ? fragment.getContext():activity, ProductStandardSelectActivity.class);
            // Null or empty strings and a null price map are skipped, so the target sees those
            // options as absent extras rather than as empty values.
            if (!StringUtils2.isEmpty(title)) {
                intent.putExtra("params_title", title);
            }
            if (!StringUtils2.isEmpty(selectRange)) {
                intent.putExtra("params_select_range", selectRange);
            }

            if (!StringUtils2.isEmpty(selectedCodes)) {
                intent.putExtra("params_selected_codes", selectedCodes);
            }

            if (!StringUtils2.isEmpty(disableCodes)) {
                intent.putExtra("params_disable_codes", disableCodes);
            }

            if (priceRangeMap != null) {
                intent.putExtra("params_select_range_with_price", priceRangeMap);
            }
            if (!StringUtils2.isEmpty(from)) {
                intent.putExtra("params_from", from);
            }
            intent.putExtra("is_mult", multiple);
            // requestCode is 0 if setRequestCode was never called.
            launcher.requestCode = requestCode;
            launcher.intent = intent;
            return launcher;
        }
    }

}
