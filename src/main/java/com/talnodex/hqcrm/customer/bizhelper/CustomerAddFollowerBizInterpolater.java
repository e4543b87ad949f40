/*
 * Lets a data picker add followers to one customer. The host passes the customer code and the
 * current follower codes in a Bundle. The picked items' codes are appended after the current ones,
 * and the merged string is sent to CustomerDataSource.updateFollowers on an io thread. On success
 * the host activity finishes with RESULT_OK and the picked employees' login ids. A follower-limit
 * failure opens ExceedLimitDlgFragment and disables the over-limit items in the picker, and any
 * other failure shows its message.
 */
package com.talnodex.hqcrm.customer.bizhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerExceedMembers;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.fromcrm.ui.ExceedLimitDlgFragment;
import com.talnodex.customer.utils.ExceedLimitException;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater;
import com.talnodex.util.StringListUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * 客户添加协作人插值器
 *
 */
public class CustomerAddFollowerBizInterpolater extends AbsDataPickerBizInterpolater {

    @Inject
    CustomerDataSource customerRepository;

    private String customerCode;
    /**
     * This is prefixed to the newly picked codes with a comma, so followers already on the
     * customer are kept in the update.
     */
    private String currFollowerCodes;

    public CustomerAddFollowerBizInterpolater() {
        // customerRepository is not set anywhere else in this class, so this call is what is
        // expected to fill it before updateFollowers is used.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public void readArguments(Bundle params) {
        // readArguments must run before onItemsPicked. If it does not, customerCode and
        // currFollowerCodes stay null, and the update is sent without a customer code.
        customerCode = params.getString("customerCode");
        currFollowerCodes = params.getString("currFollowerCodes");
    }

    @Override
    public void onItemsPicked(List<MenuItem> menuItemList) {
        // Only each item's code is kept, joined with StringListUtils' default separator, before it
        // is merged with the current followers.
        addFollowers(StringListUtils.joinWithDefaultSeparator(menuItemList, new StringListUtils.StringConverter<MenuItem>() {
            @Override
            public String convert(MenuItem menuItem) {
                return menuItem.getCode();
            }
        }));
    }

    private void addFollowers(final String followerCodes) {
        // Example: with currFollowerCodes "A1" and one picked code "B2", codes becomes "A1,B2";
        // with no current followers it is just "B2"; with both empty it is "".
        StringBuilder codes = new StringBuilder();
        if (!StringUtils2.isEmpty(currFollowerCodes)) {
            codes.append(currFollowerCodes).append(',');
        }
        if (!StringUtils2.isEmpty(followerCodes)) {
            codes.append(followerCodes);
        }

        final String codes_s = codes.toString();

        // subscribeOn runs the updateFollowers call on an io thread, and observeOn moves the
        // success and error handlers to the main thread, where they touch dialogs and the
        // activity.
        Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(@NonNull final CompletableEmitter emitter) throws Exception {
                        CustomerAddFollowerBizInterpolater.this.customerRepository.updateFollowers(customerCode, codes_s, new DataCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // the follower limit was exceeded; the message carries the details as JSON
                                if (i == 26728) {
                                    // The failure text is parsed as CustomerExceedMembers, and
                                    // refreshExceedMenuItems is called before the error is
                                    // emitted, so the main-thread handler can read
                                    // getExceedMenuItemList from the exception.
                                    CustomerExceedMembers exceedMembers = new Gson().fromJson(s, CustomerExceedMembers.class);
                                    exceedMembers.refreshExceedMenuItems();
                                    emitter.onError(new ExceedLimitException("", exceedMembers));
                                } else {
                                    // Any other code becomes a RuntimeException whose message the
                                    // error handler passes to showError.
                                    emitter.onError(new RuntimeException(s));
                                }
                            }
                        });

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // This sits below subscribeOn, so it runs on the thread that calls
                        // addFollowers rather than on the io thread.
                        showLoading();
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                        Intent intent = new Intent();
                        // The result carries only the newly picked employees' login ids, not the
                        // merged list sent to the repository.
                        intent.putExtra("members", StringListUtils.joinWithDefaultSeparator(EmployeeManager.getInstance().getEmployees(StringListUtils.splitToList(followerCodes)), new StringListUtils.StringConverter<Employee>() {
                            @Override
                            public String convert(Employee employee) {
                                return employee.getLoginId();
                            }
                        }));
                        // Setting the result before finish lets the launching screen read
                        // "members" when the picker closes.
                        CustomerAddFollowerBizInterpolater.this.getActivity().setResult(Activity.RESULT_OK, intent);
                        CustomerAddFollowerBizInterpolater.this.getActivity().finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        hideLoading();
                        if (e instanceof ExceedLimitException) {
                            CustomerExceedMembers exceedMembers = ((ExceedLimitException) e).getExceedEmpInfo();
                            // The dialog gets every over-limit member, while the picker only
                            // disables the menu items rebuilt from the failure message.
                            ExceedLimitDlgFragment.showDialog(CustomerAddFollowerBizInterpolater.this.getFragmentManager(), exceedMembers.getAllExceedMembers());
                            CustomerAddFollowerBizInterpolater.this.getDataPicker().setItemsEnabled(exceedMembers.getExceedMenuItemList(), false, false);
                        } else {
                            // For a plain failure this is the server message that was wrapped in
                            // the RuntimeException above.
                            CustomerAddFollowerBizInterpolater.this.showError(e.getMessage());
                        }
                    }
                });
    }
}
