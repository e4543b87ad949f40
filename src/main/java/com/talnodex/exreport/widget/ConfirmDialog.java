package com.talnodex.exreport.widget;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The screens' dialog helper under the name some screens use; it is LoadingDialog.
 */
public class ConfirmDialog extends LoadingDialog {

    /** The confirm listener under this helper's name. */
    public interface ConfirmDialogListener extends LoadingDialog.ConfirmDialogListener {
    }

    private static final Map<Context, ConfirmDialog> INSTANCES = new WeakHashMap<>();

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog getInstance(Context context) {
        ConfirmDialog helper = INSTANCES.get(context);
        if (helper == null) {
            helper = new ConfirmDialog(context);
            INSTANCES.put(context, helper);
        }
        return helper;
    }

    public static ConfirmDialog with(Context context) {
        return getInstance(context);
    }

    public static ConfirmDialog create(Context context) {
        return getInstance(context);
    }
}
