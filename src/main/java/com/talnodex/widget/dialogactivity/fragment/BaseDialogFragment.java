/*
 * Base for the dialogs shown by DialogHostActivity. The host must implement DialogCloseListener;
 * the base reads the cancelable flag from its arguments and tells the host on dismiss so it can
 * finish. Subclasses supply a layout id, read their arguments in initData during onCreate, and
 * bind views in initViews once the content view is first inflated. findView searches that cached
 * view. The DialogListener set from outside is kept for subclasses to cast to their own interface.
 */
package com.talnodex.widget.dialogactivity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.R;
import com.talnodex.widget.dialogactivity.DialogCloseListener;
import com.talnodex.widget.dialogactivity.listener.DialogListener;

public abstract class BaseDialogFragment extends DialogFragment {

    public Activity activity;

    protected DialogCloseListener callback;

    protected Bundle args;

    private View contentView;

    private boolean cancelable;

    private DialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Throws ClassCastException if the host activity does not implement DialogCloseListener.
        callback = (DialogCloseListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        // Cleared on detach, so a dismiss that happens after detach skips the close callback.
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        args = getArguments();
        // getArguments must be non-null here; a missing cancelable key reads as false.
        cancelable = args.getBoolean("cancelable");
        setCancelable(cancelable);
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDialogClosed();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only on the first call. Later calls reuse it after
        // removing it from its old parent, so it can be attached again.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), null);
            initViews(contentView);
        } else {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews(View contentView);

    /**
     * Unchecked cast to whatever type the caller assigns to; only valid after onCreateView has
     * inflated contentView.
     */
    public <T> T findView(int resId) {
        return (T) contentView.findViewById(resId);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogListener getListener() {
        return listener;
    }
}
