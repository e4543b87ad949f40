/*
 * Data-picker logic that restores one customer to the employees picked in the list. readArguments
 * stores the customer code from the arguments and must run before a pick. onItemsPicked turns the
 * picked menu items into employee codes and starts the restore as an RxJava Completable. On
 * success the host activity finishes with RESULT_OK. When the server reports too many members, a
 * dialog lists them and the matching picker items are disabled; any other failure shows its
 * message.
 */
package com.talnodex.customer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.entity.CustomerExceedMembers;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.fromcrm.ui.ExceedLimitDlgFragment;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableEmitter;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Desc: 恢复客户 逻辑实现类
 *
 */

public class CustomerRestoreBizInterpolater extends AbsDataPickerBizInterpolater {

    /**
     * Set only by readArguments; null if a pick arrives before it.
     */
    private String customerCode;

    @Inject
    CustomerDataSource customerRepository;

    public CustomerRestoreBizInterpolater() {
        // Fields are injected from the application graph while the object is built, which fills
        // customerRepository.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public void readArguments(Bundle arguments) {
        customerCode = arguments.getString("customerCode");
    }

    @Override
    public void onItemsPicked(List<MenuItem> items) {
        // Example: items with code "e1", a null item, and an item with code "" give ["e1"]; an
        // empty result still starts the restore.
        List<String> empCodes = new ArrayList<>();
        for (MenuItem item:items) {
            if (item != null) {
                String code = item.getCode();
                if (!StringUtils2.isEmpty(code)) {
                    empCodes.add(code);
                }
            }
        }
        restoreCustomers(empCodes);
    }

    /**
     * description: 恢复到客户拥有人
     */
    private void restoreCustomers(final List<String> empCodes) {
        // subscribeOn runs the repository call on an io thread, and observeOn delivers completion
        // and errors on the main thread, where the handlers touch the activity and dialogs.
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull final CompletableEmitter emitter) throws Exception {
                customerRepository.restoreCustomer(customerCode, empCodes, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Only for this code is the message parsed as JSON into
                        // CustomerExceedMembers; every other code becomes a plain RuntimeException
                        // carrying the message.
                        if (code == 26728) {
                            Gson gson = new Gson();
                            CustomerExceedMembers exceedEmpInfo = gson.fromJson(message, CustomerExceedMembers.class);
                            // refreshExceedMenuItems runs before the object is passed to the error handler,
                            // which reads getAllExceedMembers and getExceedMenuItemList.
                            exceedEmpInfo.refreshExceedMenuItems();
                            // TEST:  message 为最终需要的 Bean 类对象
                            emitter.onError(new ExceedLimitException
                                    ("", exceedEmpInfo));
                        } else {
                            emitter.onError(new RuntimeException(message));
                        }

                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Loading appears when the chain is subscribed, before the request is
                        // made, and each outcome handler hides it first.
                        showLoading();
                    }
                })
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                        hideLoading();

                        // The result intent carries no extras; the caller learns only that the
                        // restore succeeded.
                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();

                        if (throwable instanceof ExceedLimitException) {
                            CustomerExceedMembers exceedEmpInfo = ((ExceedLimitException) throwable).getExceedEmpInfo();
                            // The dialog lists every member from the exceed info, and the activity
                            // is not finished, so the picker stays open for another choice.
                            ExceedLimitDlgFragment.showDialog(getFragmentManager(), exceedEmpInfo.getAllExceedMembers());
                            // The members named in the exceed info are passed back to the picker
                            // through setItemsEnabled, with both flags false.
                            getDataPicker().setItemsEnabled(exceedEmpInfo.getExceedMenuItemList(), false, false);
                        } else {
                            // Falls back to the exception's message, which for repository failures
                            // is the server's message.
                            showError(throwable.getMessage());
                        }
                    }
                });
    }
}
