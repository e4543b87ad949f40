package com.talnodex.lib.common.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's dialog fragments: a subclass names its layout (getLayoutRes), its dialog style
 * (setupDialogStyle) and sets up its views (initViews); one without a layout builds its dialog in
 * onCreateDialog. closeDialog closes it also after the state was saved.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Told when one of the dialog's buttons is pressed. */
    public interface DialogClickListener extends View.OnClickListener {
    }

    /** Told when the confirming button of a dialog is pressed. */
    public interface ButtonClickListener extends View.OnClickListener {
    }

    private View rootView;

    /** The dialog's layout; 0 for a dialog that builds its own in onCreateDialog. */
    protected int getLayoutRes() {
        return 0;
    }

    protected void setupDialogStyle(Bundle savedInstanceState) {
    }

    protected void initViews(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialogStyle(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutRes() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(getLayoutRes(), container, false);
        initViews(rootView);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
