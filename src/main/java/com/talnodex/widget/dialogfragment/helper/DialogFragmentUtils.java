/*
 * Static helpers that build one of several dialog fragments from its newInstance factory, attach
 * an optional listener or click handler, and show it on the given FragmentManager under a fixed
 * tag. Each show path branches the same way: when the instance is a DialogFragment it goes through
 * VdsAgent.showDialogFragment, otherwise through its own show method. The title-less and
 * listener-less variants pass nulls on to a fuller overload, so construction is kept in a few
 * methods. The custom, loading, awesome and bottom sheet variants return their instance, which is
 * the caller's handle for dismissing or updating that dialog later.
 */
package com.talnodex.widget.dialogfragment.helper;

import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.AwesomeDialog;
import com.talnodex.widget.dialogfragment.CustomBottomSheetDialogFragment;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.DialogCancelableConfirmFragment;
import com.talnodex.widget.dialogfragment.DialogSingleChoiceFragment;
import com.talnodex.widget.dialogfragment.DialogSingleConfirmFragment;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;

public class DialogFragmentUtils {

    /**
     * 展示自定义Dialog
     */
    public static CustomDialogFragment showCustomDialog(FragmentManager fragmentManager, @StyleRes int style, @LayoutRes int layoutRES, View.OnClickListener clickListener, @IdRes int... clickIds) {

        // The click ids go to the fragment, and the listener set next receives clicks on those
        // views; both are attached before showing, so they are in place when the dialog appears.
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(style, layoutRES, clickIds);
        fragment.setClickListener(clickListener);

        if (fragment instanceof DialogFragment) {
            // Custom and loading dialogs all use the tag "CustomDialogFragment", so a lookup by
            // that tag cannot tell which of them was shown.
            VdsAgent.showDialogFragment(fragment, fragmentManager, "CustomDialogFragment");
        } else {
            fragment.show(fragmentManager, "CustomDialogFragment");
        }

        return fragment;
    }

    public static CustomDialogFragment showCustomDialogCancelable(FragmentManager fragmentManager, @StyleRes int style, @LayoutRes int layoutRES, View.OnClickListener clickListener, boolean isCancelable, @IdRes int... clickIds) {

        CustomDialogFragment fragment = CustomDialogFragment.newInstance(style, layoutRES, clickIds);
        fragment.setClickListener(clickListener);
        // Set before showing; false keeps back presses and outside taps from dismissing the
        // dialog.
        fragment.setCancelable(isCancelable);

        if (fragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(fragment, fragmentManager, "CustomDialogFragment");
        } else {
            fragment.show(fragmentManager, "CustomDialogFragment");
        }

        return fragment;
    }

    public static CustomDialogFragment showCustomDialogWithLayout(FragmentManager fragmentManager, @LayoutRes int layoutRES, View.OnClickListener clickListener, @IdRes int... clickIds) {

        // Delegates with a style of -1 instead of a caller-supplied style, so the result is
        // exactly the fragment built and shown by showCustomDialog.
        return showCustomDialog(fragmentManager, -1, layoutRES, clickListener, clickIds);

    }

    public static void showSingleConfirm(FragmentManager fragmentManager, String tips, String buttonText) {
        // Passes a null title and a null listener; the full overload skips setListener for null,
        // so no listener is attached here.
        showSingleConfirmWithButtonAndListener(fragmentManager, null, tips, buttonText, null);

    }

    public static void showSingleConfirmWithListener(FragmentManager fragmentManager, String tips, String buttonText, DialogChoiceListener listener) {
        showSingleConfirmWithButtonAndListener(fragmentManager, null, tips, buttonText, listener);
    }

    public static void showSingleConfirmWithButton(FragmentManager fragmentManager, String title, String tips, String buttonText) {
        showSingleConfirmWithButtonAndListener(fragmentManager, title, tips, buttonText, null);
    }


    /**
     * The title may be null, as the shorter overloads pass it; tips and buttonText always go to
     * the factory.
     */
    public static void showSingleConfirmWithButtonAndListener(FragmentManager fragmentManager, String title, String tips, String buttonText, DialogChoiceListener listener) {

        DialogSingleConfirmFragment fragment = DialogSingleConfirmFragment.newInstance(title, tips, buttonText);
        // The null guard means setListener is only ever called with a real listener.
        if (listener != null) {
            fragment.setListener(listener);
        }

        if (fragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(fragment, fragmentManager, "TAG_DialogSingleConfirmFragment");
        } else {
            fragment.show(fragmentManager, "TAG_DialogSingleConfirmFragment");
        }
    }

    /**
     * 列表弹窗
     */
    public static void showSingleChoice(FragmentManager fragmentManager, String buttonText, DialogChoiceListener listener) {

        DialogSingleChoiceFragment fragment = DialogSingleChoiceFragment.newInstance(buttonText);
        // Same rule as the single confirm dialog: a null listener leaves setListener uncalled.
        if (listener != null) {
            fragment.setListener(listener);
        }

        if (fragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(fragment, fragmentManager, "TAG_DIALOGSINGLECHOICEFRAGMENT");
        } else {
            fragment.show(fragmentManager, "TAG_DIALOGSINGLECHOICEFRAGMENT");
        }
    }

    /**
     * 可取消的提醒弹窗
     */
    public static void showCancelableConfirm(FragmentManager fragmentManager, String tips, String rightButtonText, String leftButtonText, ConfirmDialogListener listener) {

        // Forwards with a null title; note the right button text comes before the left here and in
        // the overloads below.
        showCancelableConfirmWithButtons(fragmentManager, null, tips, rightButtonText, leftButtonText, listener);

    }

    public static void showCancelableConfirmWithButtons(FragmentManager fragmentManager, String title, String tips, String rightButtonText, String leftButtonText, ConfirmDialogListener listener) {

        // Right text precedes left text in this factory call, while showAwesomeDialog takes the
        // left text first, so swapping arguments silently swaps the buttons.
        DialogCancelableConfirmFragment cancelableConfirmFragment = DialogCancelableConfirmFragment
                .newInstance(title, tips, rightButtonText, leftButtonText);

        if (listener != null) {
            cancelableConfirmFragment.setListener(listener);
        }

        if (cancelableConfirmFragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(cancelableConfirmFragment, fragmentManager, "DialogCancelableConfirmFragment");
        } else {
            cancelableConfirmFragment.show(fragmentManager, "DialogCancelableConfirmFragment");
        }

    }

    public static void showCancelableConfirmWithColor(FragmentManager fragmentManager, String title, String tips, String rightButtonText, String leftButtonText, @ColorRes int rightButtonColor, ConfirmDialogListener listener) {

        // Same as the plain overload, plus a color resource id applied to the right button.
        DialogCancelableConfirmFragment cancelableConfirmFragment = DialogCancelableConfirmFragment
                .newInstance(title, tips, rightButtonText, leftButtonText, rightButtonColor);

        if (listener != null) {
            cancelableConfirmFragment.setListener(listener);
        }

        if (cancelableConfirmFragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(cancelableConfirmFragment, fragmentManager, "DialogCancelableConfirmFragment");
        } else {
            cancelableConfirmFragment.show(fragmentManager, "DialogCancelableConfirmFragment");
        }

    }

    public static AwesomeDialog showAwesomeDialog(FragmentManager fragmentManager, String title, String content, String subContent, String leftButtonText, String rightButtonText, int rightButtonColor, ConfirmDialogListener listener) {

        // Unlike the others, the factory itself receives the FragmentManager and listener, so any
        // showing and listener wiring happens inside AwesomeDialog.newInstance.
        return AwesomeDialog.newInstance(fragmentManager, title, content, subContent, leftButtonText, rightButtonText, rightButtonColor, listener);

    }

    public static CustomDialogFragment showLoadingDialog(FragmentManager fragmentManager, CustomDialogFragment.CustomDialogListener customDialogListener) {

        // Uses the fixed dialog_loading layout with style -1 and no click ids; the returned
        // fragment is the only handle for dismissing it.
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(-1, R.layout.dialog_loading);
        // A CustomDialogListener is registered instead of the View.OnClickListener the other
        // custom variants use.
        fragment.setCustomDialogListener(customDialogListener);

        if (fragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment(fragment, fragmentManager, "CustomDialogFragment");
        } else {
            fragment.show(fragmentManager, "CustomDialogFragment");
        }

        return fragment;
    }


    public static CustomBottomSheetDialogFragment showBottomSheetDialog(FragmentManager fragmentManager, boolean isCancelable, @LayoutRes int layoutRES, View.OnClickListener clickListener, @IdRes int... clickIds) {

        // Cancelability is passed to the factory here rather than set with setCancelable after
        // construction.
        CustomBottomSheetDialogFragment fragment = CustomBottomSheetDialogFragment.newInstance(isCancelable, layoutRES, clickIds);
        fragment.setButtonClickListener(clickListener);

        // FragmentManager rejects a show committed after its state is saved with an
        // IllegalStateException, so in that case the fragment is built and returned but never
        // shown; callers must not assume it is visible.
        if (!fragmentManager.isStateSaved()) {
            if (fragment instanceof DialogFragment) {
                VdsAgent.showDialogFragment(fragment, fragmentManager, CustomBottomSheetDialogFragment.TAG);
            } else {
                fragment.show(fragmentManager, CustomBottomSheetDialogFragment.TAG);
            }
        }

        return fragment;
    }

}
