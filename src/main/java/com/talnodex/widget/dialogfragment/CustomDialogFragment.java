/*
 * Builds a dialog from the arguments written by newInstance. onCreate reads the layout, click ids
 * and style back into fields, onCreateView inflates the layout and wires each click id it finds,
 * and onDismiss tells the dismiss listener. The click and dismiss listeners are plain fields set
 * after construction, not arguments. When the system recreates the fragment they are null again,
 * and taps then only close the dialog.
 */
package com.talnodex.widget.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog that shows a caller's layout. Taps on the given view ids go to one click listener and
 * then close the dialog. A style of -1 keeps the default dialog style.
 */
public class CustomDialogFragment extends DialogFragment {

    /** Told when the dialog is closed. */
    public interface CustomDialogListener {
        void onDismiss();
    }

    /**
     * Keys of the argument bundle, written by newInstance and read back in onCreate.
     */
    private static final String PARAM_STYLE = "PARAM_STYLE";
    private static final String PARAM_LAYOUT_ID = "PARAM_LAYOUT_ID";
    private static final String PARAM_CLICK_IDS = "PARAM_CLICK_IDS";

    /**
     * Copied from the arguments in onCreate. Without arguments, layoutId stays 0 and clickIds
     * stays null.
     */
    private int layoutId;
    private int[] clickIds;
    private View.OnClickListener clickListener;
    private CustomDialogListener customDialogListener;

    /**
     * Does not show itself. With no click ids, no view is wired.
     */
    public static CustomDialogFragment newInstance(@StyleRes int style, @LayoutRes int layoutId, int... clickIds) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_STYLE, style);
        args.putInt(PARAM_LAYOUT_ID, layoutId);
        // Called with no click ids, the varargs array is empty rather than null, so onCreateView's
        // loop simply runs zero times.
        args.putIntArray(PARAM_CLICK_IDS, clickIds);
        fragment.setArguments(args);
        return fragment;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCustomDialogListener(CustomDialogListener customDialogListener) {
        this.customDialogListener = customDialogListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            layoutId = args.getInt(PARAM_LAYOUT_ID);
            clickIds = args.getIntArray(PARAM_CLICK_IDS);
            // A missing key reads as -1, the same as asking for the default style.
            int style = args.getInt(PARAM_STYLE, -1);
            // Example: with a style of R.style.X, setStyle(STYLE_NO_TITLE, X) applies X and drops
            // the window title; with -1 neither is changed.
            if (style != -1) {
                setStyle(STYLE_NO_TITLE, style);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view itself.
        View view = inflater.inflate(layoutId, container, false);
        if (clickIds != null) {
            for (int clickId : clickIds) {
                View clickable = view.findViewById(clickId);
                // An id that is not in the layout is skipped, so a wrong id leaves nothing wired
                // rather than failing.
                if (clickable != null) {
                    clickable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The click listener is optional; the dialog closes after any wired
                            // tap either way.
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            // Unlike dismiss, dismissAllowingStateLoss does not throw when the
                            // host has already saved its state.
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs however the dialog closes (a wired tap, back, or an outside tap), so the
        // listener hears every close.
        super.onDismiss(dialog);
        if (customDialogListener != null) {
            customDialogListener.onDismiss();
        }
    }
}
