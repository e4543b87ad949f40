/*
 * A bottom sheet that places a caller-supplied layout above a shared container with a cancel row.
 * newInstance stores three arguments: whether to show cancel, the layout id and the button ids.
 * onCreate reads them back before onCreateView builds the views. Each listed button found in the
 * layout gets a handler that calls the shared click listener and then dismisses. That listener is
 * checked when the views are built, so setButtonClickListener must be called before the sheet is
 * shown.
 */
package com.talnodex.widget.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = CustomBottomSheetDialogFragment.class.getSimpleName();

    private static final String PARAM_LAYOUT_ID = "PARAM_LAYOUT_ID";
    private static final String PARAM_BTN_IDS = "PARAM_BTN_IDS";
    private static final String PARAM_SHOW_CANCEL = "PARAM_SHOW_CANCEL";

    private int layoutId;
    private int[] buttonIds;
    private boolean showCancel;
    private View.OnClickListener buttonClickListener;
    private DismissListener cancelListener;

    /**
     * With no button ids, varargs passes an empty array, so no buttons are wired.
     */
    public static CustomBottomSheetDialogFragment newInstance(boolean showCancel, @LayoutRes int layoutId, int... buttonIds) {
        CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOW_CANCEL, showCancel);
        args.putInt(PARAM_LAYOUT_ID, layoutId);
        args.putIntArray(PARAM_BTN_IDS, buttonIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_* attributes on the root of the caller's layout are
        // not applied.
        View v = inflater.inflate(layoutId, null);
        if (buttonIds != null) {
            for (int buttonId : buttonIds) {
                View button = v.findViewById(buttonId);
                // Ids missing from the layout are skipped. So are all buttons if no listener is
                // set yet, and a listener set later does not reach views that already exist.
                if (button != null && buttonClickListener != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The tapped view is passed on, so one listener can tell the buttons
                            // apart by id.
                            buttonClickListener.onClick(v);
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
        }

        LinearLayout container2 = (LinearLayout) inflater.inflate(R.layout.base_bottom_sheet, null);
        // Index 0 puts the caller's content above the container's existing children, such as the
        // cancel row.
        container2.addView(v, 0);

        View cancel = container2.findViewById(R.id.cancel);
        // When hidden, the cancel row is still wired but cannot be tapped.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This is a plain dismiss, so onCancel below is not called from this row.
                dismissAllowingStateLoss();
            }
        });

        return container2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing layout id reads as 0, and showCancel as false.
            layoutId = getArguments().getInt(PARAM_LAYOUT_ID);
            buttonIds = getArguments().getIntArray(PARAM_BTN_IDS);
            showCancel = getArguments().getBoolean(PARAM_SHOW_CANCEL);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancelled(dialog);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
    }

    public interface DismissListener {
        void onCancelled(DialogInterface dialog);
    }
}
