/*
 * Every show path ends in display, which dismisses whatever dialog the helper holds, stores the
 * new one in its single dialog field and shows it, so one helper shows at most one dialog at a
 * time. Helpers are cached per Context in a static map, so repeated lookups from one screen share
 * that state. The cancelable flag lives on the helper and is applied both to the dialog held and
 * to each one built afterwards. The callback interfaces chain default methods from one name to the
 * next so a caller may override whichever name it knows.
 */
package com.talnodex.exreport.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The dialogs a screen shows through one helper per screen (getInstance, with, create and from
 * all give the screen's helper; a screen may also keep one of its own with new LoadingDialog): a
 * loading indicator, a message with one button, a question with two buttons and a single choice
 * list. Each new dialog replaces the one the helper shows.
 */
public class LoadingDialog {

    /**
     * Told when a button is pressed. Callers implement the call under one of the names onClick,
     * onConfirm or onDismiss; each hands on to the next.
     */
    public interface DialogCallback {
        /**
         * Default onClick goes to onConfirm, which goes to onDismiss, so overriding any one of the
         * three is enough: a callback overriding only onDismiss still runs when a button calls
         * onClick.
         */
        default void onClick() {
            onConfirm();
        }

        default void onConfirm() {
            onDismiss();
        }

        /**
         * Empty end of the chain: a callback overriding none of the three does nothing on a click.
         */
        default void onDismiss() {
        }

        /** The cancel button of a confirm dialog given one listener for both buttons. */
        default void onCancel() {
        }
    }

    /** A DialogCallback under the name the confirm dialogs use. */
    public interface ConfirmDialogListener extends DialogCallback {
    }

    /** A DialogCallback under the name the alerts use. */
    public interface OnConfirmListener extends DialogCallback {
    }

    /** Told when a loading dialog is cancelled. */
    public interface OnCancelListener {
        /**
         * Wired to the dialog's cancel event, so it fires when the user cancels a cancelable
         * loading dialog, not when dismiss closes it.
         */
        void onCancel();
    }

    /**
     * Told the index chosen in a single choice list, under one of the names onSelect, onSelected
     * or onChartSelected.
     */
    public interface OnChartSelectListener {
        /**
         * showSingleChoice calls onSelect, which passes to onSelected and then onChartSelected, so
         * overriding any one of them receives the index.
         */
        default void onSelect(int index) {
            onSelected(index);
        }

        default void onSelected(int index) {
            onChartSelected(index);
        }

        default void onChartSelected(int index) {
        }
    }

    /** An OnChartSelectListener told through onItemSelected. */
    public interface OnIndustrySelectedListener extends OnChartSelectListener {
        void onItemSelected(int itemIndex);

        /**
         * Ends the chain in onItemSelected, which implementors must provide; an implementor that
         * also overrides onSelect or onSelected without passing the index on will not reach it.
         */
        @Override
        default void onChartSelected(int index) {
            onItemSelected(index);
        }
    }

    /**
     * Keyed by the exact Context; getInstance, with, create and from all read and fill this map.
     */
    private static final Map<Context, LoadingDialog> INSTANCES = new WeakHashMap<>();

    private final Context context;
    /**
     * The one dialog the helper holds, or null after dismiss; every show method replaces it.
     */
    private Dialog dialog;
    /**
     * Starts false, so dialogs built here are not cancelable until setCancelable(true); the single
     * choice list ignores it and is always cancelable.
     */
    private boolean cancelable;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the helper on first use for this Context and returns the same one afterwards; a
     * helper made with new LoadingDialog is not in the map and has its own dialog state.
     */
    public static LoadingDialog getInstance(Context context) {
        LoadingDialog helper = INSTANCES.get(context);
        if (helper == null) {
            helper = new LoadingDialog(context);
            INSTANCES.put(context, helper);
        }
        return helper;
    }

    /**
     * with, create and from are other names for getInstance; create also has instance overloads
     * that build an alert without showing it.
     */
    public static LoadingDialog with(Context context) {
        return getInstance(context);
    }

    public static LoadingDialog create(Context context) {
        return getInstance(context);
    }

    public static LoadingDialog from(Context context) {
        return getInstance(context);
    }

    /**
     * Stored for dialogs built later and applied to the one already held, so it works before or
     * after a show call.
     */
    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * True only for a loading dialog, not for a message or question shown by the same helper.
     */
    public boolean isProgressShowing() {
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /**
     * Clears the field even when the dialog was already hidden, so isShowing turns false and the
     * next show starts with nothing to close.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** Closes the loading dialog; a message or question shown after it stays. */
    public void dismissLoading() {
        // Only a ProgressDialog is closed: if showAlert has replaced the loading dialog, a late
        // dismissLoading leaves the alert up.
        if (dialog instanceof ProgressDialog) {
            dismiss();
        }
    }

    /**
     * closeLoading and dismissProgress close only a loading dialog, while dismissDialog closes
     * whatever is shown.
     */
    public void closeLoading() {
        dismissLoading();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissProgress() {
        dismissLoading();
    }

    /**
     * Dismisses first so two dialogs from one helper never stack; the dialog returned is the one
     * now held.
     */
    private Dialog display(Dialog newDialog) {
        dismiss();
        dialog = newDialog;
        dialog.show();
        return dialog;
    }

    // Loading

    /** A loading dialog not yet shown. */
    public Dialog build(String message, String title) {
        // Indeterminate because no progress value is ever set; the cancelable flag is taken as it
        // stands at build time.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        progress.setCancelable(cancelable);
        return progress;
    }

    public Dialog showProgress(String title, String message, final OnCancelListener listener) {
        // build takes the message before the title, hence the order here.
        Dialog progress = build(message, title);
        if (listener != null) {
            // Adapts the platform cancel event to the helper's listener; with no listener,
            // cancelling just closes the dialog.
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    listener.onCancel();
                }
            });
        }
        return display(progress);
    }

    public Dialog showProgress(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog showProgress(String message) {
        return showProgress(null, message, null);
    }

    /**
     * The show overloads for loading share their name with the alert and question forms; the
     * argument types choose: a third OnCancelListener argument or Strings alone mean loading, a
     * String plus callback means one button.
     */
    public Dialog show(String title, String message, OnCancelListener listener) {
        return showProgress(title, message, listener);
    }

    public Dialog show(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog show(String message) {
        return showProgress(null, message, null);
    }

    /** A loading dialog without text. */
    public Dialog show() {
        return showProgress(null, null, null);
    }

    /** A loading dialog without text, cancelable as given. */
    public Dialog show(boolean cancelable) {
        // Also changes the helper's flag, so later dialogs keep this cancelable setting too.
        setCancelable(cancelable);
        return showProgress(null, null, null);
    }

    public Dialog showLoading(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog showLoading(String message) {
        return showProgress(null, message, null);
    }

    /**
     * This one-argument showDialog shows a loading dialog; the six-argument showDialog shows a
     * question.
     */
    public Dialog showDialog(String message) {
        return showProgress(null, message, null);
    }

    /** Changes the text of the loading dialog shown, or shows one. */
    public LoadingDialog setMessage(String message) {
        // Updates the text in place when a loading dialog is held; otherwise, even when a message
        // is up, it replaces that dialog with a new loading one.
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        } else {
            showProgress(null, message, null);
        }
        return this;
    }

    public LoadingDialog setMessage(String title, String message) {
        if (dialog instanceof ProgressDialog) {
            // The title is replaced as well as the message.
            dialog.setTitle(title);
            ((ProgressDialog) dialog).setMessage(message);
        } else {
            showProgress(title, message, null);
        }
        return this;
    }

    public LoadingDialog setContent(String title, String message) {
        return setMessage(title, message);
    }

    // Messages with one button

    private static DialogInterface.OnClickListener clickOf(final DialogCallback callback) {
        // A null callback still yields a listener, so the button only closes the dialog, as
        // AlertDialog buttons do on a click.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (callback != null) {
                    // Enters the DialogCallback chain at onClick, so overrides of onConfirm or
                    // onDismiss run too.
                    callback.onClick();
                }
            }
        };
    }

    /** A message dialog not yet shown; buttons that have no text are left out. */
    public Dialog create(String title, String message, String positiveText, DialogCallback positive,
                         String negativeText, DialogCallback negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // TextUtils.isEmpty treats null and "" alike, so create(title, message) has no buttons at
        // all and the user can leave it only when it is cancelable.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, clickOf(positive));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, clickOf(negative));
        }
        return builder.create();
    }

    /**
     * One button only, the positive one; no text means no button.
     */
    public Dialog create(String title, String message, String buttonText, DialogCallback callback) {
        return create(title, message, buttonText, callback, null, null);
    }

    public Dialog create(String title, String message) {
        return create(title, message, null, null, null, null);
    }

    public Dialog showAlert(String title, String message, String buttonText, DialogCallback callback) {
        return display(create(title, message, buttonText, callback, null, null));
    }

    public Dialog showAlert(String title, String message) {
        // The default button uses the platform's OK text and no callback.
        return display(create(title, message, context.getString(android.R.string.ok), null, null, null));
    }

    public Dialog showAlertDialog(String title, String message, String buttonText, DialogCallback callback) {
        return showAlert(title, message, buttonText, callback);
    }

    public Dialog showMessage(String title, String message, String buttonText, DialogCallback callback) {
        return showAlert(title, message, buttonText, callback);
    }

    public Dialog showMessage(String title, String message) {
        return showAlert(title, message);
    }

    public Dialog showTip(String title, String message) {
        return showAlert(title, message);
    }

    public Dialog show(String title, String message, String buttonText, DialogCallback callback) {
        return showAlert(title, message, buttonText, callback);
    }

    // Questions with two buttons

    /** Two buttons: the first text and callback are the confirming button, the second the other. */
    public Dialog showConfirm(String title, String message, String firstText, DialogCallback first,
                              String secondText, DialogCallback second) {
        // The first pair becomes the positive button, the second the negative; a pair with empty
        // text is left out.
        return display(create(title, message, firstText, first, secondText, second));
    }

    public Dialog showConfirmDialog(String title, String message, String firstText, DialogCallback first,
                                    String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog showDialog(String title, String message, String firstText, DialogCallback first,
                             String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog showTwoButtonDialog(String title, String message, String firstText, DialogCallback first,
                                      String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog show(String title, String message, String firstText, DialogCallback first,
                       String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    /**
     * setButtons, setup, setConfirm and setAlert show the dialog at once like showConfirm; they do
     * not just configure this helper.
     */
    public Dialog setButtons(String title, String message, String firstText, DialogCallback first,
                             String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog setup(String title, String message, String firstText, DialogCallback first,
                        String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog setConfirm(String title, String message, String firstText, DialogCallback first,
                             String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    public Dialog setAlert(String title, String message, String firstText, DialogCallback first,
                           String secondText, DialogCallback second) {
        return showConfirm(title, message, firstText, first, secondText, second);
    }

    /**
     * OK and cancel buttons for one listener: OK calls onClick, cancel calls onCancel. The
     * confirm text, when given, replaces OK.
     */
    public Dialog showConfirm(String title, String message, final ConfirmDialogListener listener,
                              boolean cancelable, String confirmText) {
        // Sets the helper's flag too, so this choice outlasts the dialog.
        setCancelable(cancelable);
        // Unlike create, both buttons are always present; cancel uses the platform text and calls
        // onCancel, which does nothing unless overridden.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (listener != null) {
                                    // onClick passes down the chain to onConfirm and onDismiss
                                    // unless the listener overrides it.
                                    listener.onClick();
                                }
                            }
                        })
                .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        return display(builder.create());
    }

    public Dialog showConfirmDialog(String title, String message, ConfirmDialogListener listener, boolean cancelable) {
        return showConfirm(title, message, listener, cancelable, null);
    }

    /**
     * Told apart from the six-argument show by its ConfirmDialogListener and boolean arguments.
     */
    public Dialog show(String title, String message, ConfirmDialogListener listener, boolean cancelable) {
        return showConfirm(title, message, listener, cancelable, null);
    }

    // Single choice

    /**
     * A list of items with the checked one marked. Choosing an item tells the listener and closes
     * the list; the items at disabledIndexes are not chosen and show disabledHint instead.
     */
    public Dialog showSingleChoice(String title, int checkedIndex, List<String> items,
                                   final OnChartSelectListener listener, final String disabledHint,
                                   int... disabledIndexes) {
        // Boxed into a list so contains(which) can test the clicked row; null or no indexes
        // disable nothing.
        final List<Integer> disabled = new ArrayList<>();
        if (disabledIndexes != null) {
            for (int index : disabledIndexes) {
                disabled.add(index);
            }
        }
        // Always cancelable whatever the helper's flag; an empty title is passed as null, so the
        // dialog gets no title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setCancelable(true)
                .setSingleChoiceItems(items.toArray(new CharSequence[0]), checkedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // A disabled row keeps the dialog open: with disabledIndexes {2},
                                // tapping row 2 only shows the hint, if one is given, and the
                                // listener is not told.
                                if (disabled.contains(which)) {
                                    if (!TextUtils.isEmpty(disabledHint)) {
                                        Toast.makeText(context, disabledHint, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // Dismisses before telling the listener, so a dialog the listener
                                // opens on this helper is not closed by this one afterwards.
                                dismiss();
                                if (listener != null) {
                                    listener.onSelect(which);
                                }
                            }
                        });
        // A checkedIndex of -1 marks no row, as with the platform's single choice items.
        return display(builder.create());
    }

    /**
     * The varargs left empty disable nothing.
     */
    public Dialog showSingleChoice(String title, int checkedIndex, List<String> items, OnChartSelectListener listener) {
        return showSingleChoice(title, checkedIndex, items, listener, null);
    }

    /**
     * Arrays.asList wraps the array, then the list form runs.
     */
    public Dialog showSingleChoice(String title, int checkedIndex, String[] items, OnChartSelectListener listener) {
        return showSingleChoice(title, checkedIndex, Arrays.asList(items), listener, null);
    }

    public Dialog show(String title, int checkedIndex, List<String> items, OnChartSelectListener listener) {
        return showSingleChoice(title, checkedIndex, items, listener, null);
    }

    public Dialog show(String title, int checkedIndex, List<String> items, OnChartSelectListener listener,
                       String disabledHint, int... disabledIndexes) {
        return showSingleChoice(title, checkedIndex, items, listener, disabledHint, disabledIndexes);
    }

    public Dialog showPicker(String title, int checkedIndex, List<String> items, OnChartSelectListener listener,
                             String disabledHint, int... disabledIndexes) {
        return showSingleChoice(title, checkedIndex, items, listener, disabledHint, disabledIndexes);
    }

    public Dialog choose(String title, int checkedIndex, List<String> items, OnChartSelectListener listener) {
        return showSingleChoice(title, checkedIndex, items, listener, null);
    }

    /**
     * setItems shows the list at once, like showSingleChoice.
     */
    public Dialog setItems(String title, int checkedIndex, List<String> items, OnChartSelectListener listener) {
        return showSingleChoice(title, checkedIndex, items, listener, null);
    }
}
