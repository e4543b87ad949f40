/*
 * Loads and saves CRM configuration switches for a CrmSwitchView. loadSwitches reads the switch
 * JSON from SettingsCache on an IO thread. On the main thread, applySwitchConfig parses that JSON
 * and pushes each value to the view; the four approval-flow switches are read from the JSON only
 * when the user has M_APPROVAL authority. saveSwitch writes one key as "1" or "0" into a
 * LocalSettingsStore, then passes the store's "hqcrm_entconfigswitchs" setting to
 * SettingsCache.saveEntConfigSwitchs, and on success applyToView mirrors the new value onto the
 * view. Both flows fail early with a network message when offline.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.KeyValue;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.log.AppLogger;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CrmSwitchPresenter extends BasePresenter<CrmSwitchPresenter.CrmSwitchView> {

    private static final String TAG = ConfigSwitchPresenter.class.getSimpleName();
    /**
     * Created once in the constructor and shared by the load and save flows.
     */
    private SettingsCache repository = null;

    public CrmSwitchPresenter() {
        repository = new SettingsCache();
    }

    /**
     * Emits at most one KeyValue, so onNext runs once at most, followed by either onComplete or
     * onError.
     */
    public void loadSwitches() {
        //页面数据
        Observable.create(new ObservableOnSubscribe<KeyValue>() {
            @Override
            public void subscribe(ObservableEmitter<KeyValue> emitter) throws Exception {
                // Checked before touching the cache. The return stops onNext from running after
                // onError has already been emitted.
                if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey("hqcrm_entconfigswitchs");
                    // The cache is read on the IO scheduler. Any exception is logged and forwarded
                    // as onError, so the observer still hides loading.
                    keyValue.setValue(repository.getEntConfigSwitchs());
                    emitter.onNext(keyValue);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<KeyValue>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the thread that called loadSwitches, before the IO work
                    // starts.
                    getView().showLoading2();
                }

                @Override
                public void onNext(KeyValue value) {
                    String key = value.getKey();
                    // The only value ever emitted is the switch JSON set in subscribe, so it is
                    // applied directly.
                    applySwitchConfig((String) value.getValue());
                }

                @Override
                public void onError(Throwable e) {
                    // Exactly one of onError and onComplete runs, and each ends with hideLoading3,
                    // so loading is always hidden.
                    getView().showLoadMoreError(e.getMessage());
                    getView().hideLoading3();
                }

                @Override
                public void onComplete() {
                    getView().hideLoading3();
                }
            });
    }

    /**
     * A null or empty value leaves the view untouched. The setters run in field order, so a parse
     * failure stops at the failing field while earlier setters keep their effect. For example, if
     * "hqcrm_customercountlimit" is "abc", parseInt throws before any switch setter runs, and no
     * switch is updated.
     */
    private void applySwitchConfig(String value) {
        JsonObjectWrapper object = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                object = new JsonObjectWrapper(value);
                String customerCountLimitInString = object.getString("hqcrm_customercountlimit");
                // Integer.parseInt throws NumberFormatException for null or non-numeric text. This
                // method's catch handles it together with JsonException.
                getView().setCustomerCountLimit(Integer.parseInt(customerCountLimitInString));

                String contactsSwitchInString = object.getString("hqcrm_contactsswitch");
                // Each switch string is turned into a boolean by isSwitchOn.
                getView().setContactsSwitch(isSwitchOn(contactsSwitchInString));

                String repeatInString = object.getString("hqcrm_contactphonenorepeat");
                getView().setContactPhoneNoRepeat(isSwitchOn(repeatInString));

                String projectRepeatInString = object
                    .getString("hqcrm_projectrepeat");
                getView().setProjectRepeat(isSwitchOn(projectRepeatInString));

                String salesOrderSwitchInString = object.getString("hqcrm_salesorderswitch");
                getView().setSalesOrderSwitch(isSwitchOn(salesOrderSwitchInString));

                //只有有审批权限，再显示审批的几个开关
                boolean hasApprovalAuthority = AuthorityManager.getInstance()
                    .hasAuthority("M_APPROVAL");
                // With authority, the four flow switches come from the JSON and approval is
                // enabled. Without it, all four are forced off whatever the JSON holds, and
                // approval is disabled.
                if (hasApprovalAuthority) {
                    String expenseFlowSwitchInString = object
                        .getString("hqcrm_expenseflowswitch");
                    getView().setExpenseFlowSwitch(isSwitchOn(expenseFlowSwitchInString));

                    String contractFlowSwitchInString = object
                        .getString("hqcrm_contractflowswitch");
                    getView().setContractFlowSwitch(isSwitchOn(contractFlowSwitchInString));

                    String orderFlowSwitchInString = object.getString("hqcrm_orderflowswitch");
                    getView().setOrderFlowSwitch(isSwitchOn(orderFlowSwitchInString));

                    String backPaymentFlowSwitchInString = object
                        .getString("hqcrm_backpaymentflowswitch");
                    getView().setBackPaymentFlowSwitch(isSwitchOn(backPaymentFlowSwitchInString));

                    getView().setApprovalEnabled(true);
                } else {
                    getView().setExpenseFlowSwitch(false);
                    getView().setContractFlowSwitch(false);
                    getView().setOrderFlowSwitch(false);
                    getView().setBackPaymentFlowSwitch(false);

                    getView().setApprovalEnabled(false);
                }
            }
        } catch (JsonException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private boolean isSwitchOn(String value) {
        // Only the exact string "1" means on. Null, "0", "true" or " 1" all give false.
        return "1".equals(value);
    }

    /**
     * A new LocalSettingsStore is created for every call, so nothing store-related is kept between
     * saves.
     */
    public void saveSwitch(final String key, final boolean enabled) {
        final LocalSettingsStore store = new LocalSettingsStore();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    // Each recognised key is written under the same name as "1" or "0". A key not
                    // listed here, such as "hqcrm_customercountlimit", writes nothing but still
                    // goes on to the save below.
                    if ("hqcrm_contactsswitch".equals(key)) {
                        store.putSwitch("hqcrm_contactsswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_contactphonenorepeat".equals(key)) {
                        store.putSwitch("hqcrm_contactphonenorepeat", enabled ? "1" : "0");
                    } else if ("hqcrm_projectrepeat".equals(key)) {
                        store.putSwitch("hqcrm_projectrepeat", enabled ? "1" : "0");
                    } else if ("hqcrm_salesorderswitch".equals(key)) {
                        store.putSwitch("hqcrm_salesorderswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_expenseflowswitch".equals(key)) {
                        store.putSwitch("hqcrm_expenseflowswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_contractflowswitch".equals(key)) {
                        store.putSwitch("hqcrm_contractflowswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_orderflowswitch".equals(key)) {
                        store.putSwitch("hqcrm_orderflowswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_backpaymentflowswitch".equals(key)) {
                        store.putSwitch("hqcrm_backpaymentflowswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_entsalesfunnelswitch".equals(key)) {
                        store.putSwitch("hqcrm_entsalesfunnelswitch", enabled ? "1" : "0");
                    } else if ("hqcrm_contactperiodsswitch".equals(key)) {
                        store.putSwitch("hqcrm_contactperiodsswitch", enabled ? "1" : "0");
                    }
                    // The save runs for every key, listed or not. An exception from the store or
                    // the cache is caught below and becomes onError.
                    boolean success = repository.saveEntConfigSwitchs(store
                        .getSetting("hqcrm_entconfigswitchs"));
                    // The view is updated only when the save succeeds; a false result or an
                    // exception takes the error path.
                    if (success) {
                        emitter.onNext(success);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new RuntimeException(StringResolver.getString(R.string.tijiaoshibai)));
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The sales-funnel and contact-period keys skip the loading indicator.
                    // hideLoading3 is still called for them in onError and onComplete.
                    if (!"hqcrm_entsalesfunnelswitch".equals(key)
                        && !"hqcrm_contactperiodsswitch".equals(key)) {
                        getView().showLoading2();
                    }
                }

                @Override
                public void onNext(Boolean result) {
                    // enabled is autoboxed to Boolean, which matches the casts in applyToView for
                    // the switch keys.
                    applyToView(key, enabled);
                }

                @Override
                public void onError(Throwable e) {
                    // This hides loading before showing the error, the reverse of the order used
                    // in loadSwitches.
                    getView().hideLoading3();
                    getView().showLoadMoreError(e.getMessage());
                }

                @Override
                public void onComplete() {
                    getView().hideLoading3();
                    // finishSave is reached only on success, after the view has already been
                    // updated in onNext.
                    getView().finishSave();
                }
            });
    }

    /**
     * Casts value to the type each view setter expects: Integer for the count limit and Boolean
     * for the switches. The sales-funnel and contact-period keys match no branch, so saving them
     * does not change the view.
     */
    private void applyToView(String key, Object value) {
        if ("hqcrm_customercountlimit".equals(key)) {
            getView().setCustomerCountLimit((Integer) value);
        } else if ("hqcrm_contactsswitch".equals(key)) {
            getView().setContactsSwitch((Boolean) value);
        } else if ("hqcrm_contactphonenorepeat".equals(key)) {
            getView().setContactPhoneNoRepeat((Boolean) value);
        } else if ("hqcrm_projectrepeat".equals(key)) {
            getView().setProjectRepeat((Boolean) value);
        } else if ("hqcrm_salesorderswitch".equals(key)) {
            getView().setSalesOrderSwitch((Boolean) value);
        } else if ("hqcrm_expenseflowswitch".equals(key)) {
            getView().setExpenseFlowSwitch((Boolean) value);
        } else if ("hqcrm_contractflowswitch".equals(key)) {
            getView().setContractFlowSwitch((Boolean) value);
        } else if ("hqcrm_backpaymentflowswitch".equals(key)) {
            getView().setBackPaymentFlowSwitch((Boolean) value);
        } else if ("hqcrm_orderflowswitch".equals(key)) {
            getView().setOrderFlowSwitch((Boolean) value);
        }
    }

    /**
     * Implemented by the settings screen. The presenter calls it from the observers above, on the
     * main thread, except onSubscribe, which runs on the thread that subscribed.
     */
    public interface CrmSwitchView {

        void setCustomerCountLimit(int intInString);

        void setContactsSwitch(boolean on);

        void setContactPhoneNoRepeat(boolean no);

        void setProjectRepeat(boolean no);

        void setSalesOrderSwitch(boolean on);

        void showLoading2();

        void hideLoading3();

        void showLoadMoreError(String s);

        void setExpenseFlowSwitch(boolean on);

        void setBackPaymentFlowSwitch(boolean on);

        void setContractFlowSwitch(boolean on);

        void setApprovalEnabled(boolean on);

        void setOrderFlowSwitch(boolean on);

        void finishSave();
    }
}
