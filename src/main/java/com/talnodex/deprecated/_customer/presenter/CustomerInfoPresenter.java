/*
 * Loads the customer-creation config in the background and shows or hides the customer-level and
 * address fields. On success the four flags are written into CustomerSettingCache before the view
 * is updated. On failure the same four flags are read back from the cache, so the view reflects
 * the last stored values. All view calls go through postOnMainThread.
 */
package com.talnodex.deprecated._customer.presenter;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.setting.CustomerSettingCache;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.deprecated._customer.view.CustomerDetailView;

public class CustomerInfoPresenter extends MvpPresenter<CustomerDetailView> {
    private final CustomerRepository dataSource;

    public CustomerInfoPresenter(CustomerDetailView view) {
        // attach comes first so getView returns this view in later callbacks.
        attach(view);
        dataSource = new CustomerRepository();
    }

    public void loadCustomerInfo() {
        // The repository call runs on the background executor, so the callbacks cannot assume the
        // main thread and every view update is posted.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //客户配置
                dataSource.getCreateConfig(new DataCallback<CustomerCreateConfig>() {
                    @Override
                    public void onSuccess(final CustomerCreateConfig config) {
                        // The cache is filled before the view update is posted so that a later
                        // failure can fall back on these values.
                        CustomerSettingCache.getInstance().setNeedCustomerLevel(config.isNeedCustomerLevel());
                        CustomerSettingCache.getInstance().setNeedMapLocation(config.isNeedMapLocation());
                        CustomerSettingCache.getInstance().setNeedAddress(config.isNeedAddress());
                        CustomerSettingCache.getInstance().setNeedNoteAddress(config.isNeedNoteAddress());
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setCustomerLevelVisible(config.isNeedCustomerLevel());
                                getView().setAddressFieldsVisible(config.isNeedMapLocation(), config.isNeedAddress(), config.isNeedNoteAddress());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // fall back to the cached settings
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setCustomerLevelVisible(CustomerSettingCache.getInstance().isNeedCustomerLevel());
                                getView().setAddressFieldsVisible(
                                        CustomerSettingCache.getInstance().isNeedMapLocation(),
                                        CustomerSettingCache.getInstance().isNeedAddress(),
                                        CustomerSettingCache.getInstance().isNeedNoteAddress());
                            }
                        });
                    }
                });
            }
        });
    }
}
