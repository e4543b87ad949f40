package com.talnodex.im.view.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.lib.common.view.BaseDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * Fragment built from one layout: onCreateView inflates {@link #getLayoutId()}, then runs
 * initData with the arguments, initView with the inflated view, and loadData. While it is
 * started it listens on the event bus when isEventBusEnabled says so.
 */
public abstract class BaseFragment extends com.talnodex.fragment.BaseFragment {

    public abstract int getLayoutId();

    /** A new fragment of the given class with these arguments. */
    public static BaseFragment newInstance(Class<? extends BaseFragment> type, Bundle arguments) {
        try {
            BaseFragment fragment = type.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't make " + type.getName(), e);
        }
    }

    public static BaseFragment newInstance(Class<? extends BaseFragment> type) {
        return newInstance(type, null);
    }

    /** Whether the fragment has onEvent methods for the event bus. */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // only what onStart registered: a fragment that registers itself (in initData) until onDestroy stays
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void dismissProgress() {
        dismissLoading();
    }

    protected void initData(Bundle arguments) {
    }

    protected void initView(View view) {
    }

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initData(getArguments());
        initView(view);
        loadData();
        return view;
    }

    /** Asks the user to confirm; each button tells its listener (when it has one) and closes. */
    public void showConfirmDialog(String message, String cancelText, final BaseDialogFragment.DialogClickListener cancelListener,
                                  String confirmText, final BaseDialogFragment.DialogClickListener confirmListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
