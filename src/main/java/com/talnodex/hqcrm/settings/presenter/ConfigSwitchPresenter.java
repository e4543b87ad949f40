/*
 * Loads the enterprise configuration switches from SettingsCache on an io thread, parses the
 * returned JSON and pushes each value to ConfigSwitchView on the main thread. Saving writes one
 * switch as "1" or "0" into LocalSettingsStore, then uploads the whole stored
 * hqcrm_entconfigswitchs string through SettingsCache and shows the new value in the view. Both
 * flows first check the network and turn a missing connection into an error that carries a string
 * resource message. Loading and saving share the one SettingsCache created in the constructor.
 * showLoading2 and hideLoading3 bracket each request, except that saves of the funnel and
 * contact-period keys skip showLoading2.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.KeyValue;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class ConfigSwitchPresenter extends BasePresenter<ConfigSwitchPresenter.ConfigSwitchView> {

    private static final String logTag = ConfigSwitchPresenter.class.getSimpleName();

    /**
     * Most callbacks run on the main thread through observeOn; showLoading2 is called from
     * onSubscribe, which runs on the thread that called loadSwitches or saveSwitch.
     */
    public interface ConfigSwitchView {
        void showLoading2();

        void hideLoading3();

        void finishSave();

        /**
         * Receives the integer parsed from hqcrm_customercountlimit; saveSwitch has no branch that
         * writes this key.
         */
        void showCustomerCountLimit(int customerCountLimit);

        void showContactsSwitch(boolean isOn);

        void showContactPhoneNoRepeat(boolean isOn);

        void showSalesOrderSwitch(boolean isOn);

        void showExpenseFlowSwitch(boolean isOn);

        void showLoadMoreError(String message);

        void showContractFlowSwitch(boolean isOn);

        void showOrderFlowSwitch(boolean isOn);

        void showBackPaymentFlowSwitch(boolean isOn);
    }

    /**
     * Created once per presenter; both loadSwitches and saveSwitch call it from io threads.
     */
    private SettingsCache settingsStore = null;

    public ConfigSwitchPresenter() {
        this.settingsStore = new SettingsCache();
    }

    /**
     * Emits one KeyValue whose value is the raw switch JSON string from getEntConfigSwitchs, then
     * completes; on the main thread that string goes to applySwitches. A failed network check or a
     * throwing cache call reaches onError instead, which shows the message and hides the loading
     * indicator.
     */
    public void loadSwitches() {
        Observable.create(new ObservableOnSubscribe<KeyValue<String>>() {
            @Override
            public void subscribe(ObservableEmitter<KeyValue<String>> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                // The check runs on the io thread before any cache call, so an offline device
                // makes no request.
                if (!DensityUtils.isNetworkAvailable(context)) {
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    KeyValue<String> result = new KeyValue<String>();
                    result.setKey("hqcrm_entconfigswitchs");
                    result.setValue(settingsStore.getEntConfigSwitchs());
                    // Reached only when getEntConfigSwitchs returns without throwing; a null or
                    // empty value still passes through and applySwitches then leaves the view
                    // unchanged.
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
              @Override
              public void onNext(Object t) {
                  handleKeyValue((KeyValue<String>) t);
              }


              @Override
              public void onSubscribe(Disposable d) {
                  // Runs before the io work starts, so the loading indicator appears as soon as
                  // loadSwitches is called.
                  getView().showLoading2();
              }


              public void handleKeyValue(KeyValue<String> result) {
                  String key = result.getKey();
                  applySwitches(result.getValue());
              }


              @Override
              public void onError(Throwable e) {
                  // onComplete does not run after an error, so the loading indicator is hidden
                  // here as well.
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
     * An empty or null value leaves every switch in the view as it was. Precondition:
     * "hqcrm_customercountlimit" holds a decimal integer string, e.g. "500" gives 500. A
     * non-numeric value throws NumberFormatException, which is caught together with JsonException.
     */
    private void applySwitches(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // Fields are read in a fixed order and each is pushed to the view as soon as it is
            // read. If any step throws JsonException or NumberFormatException, the values already
            // pushed stay in the view and the remaining calls are skipped.
            JsonObjectWrapper switches = new JsonObjectWrapper(value);
            String _customerCountLimit = switches.getString("hqcrm_customercountlimit");
            // The limit is the first field read, so a bad limit skips every switch below it.
            getView().showCustomerCountLimit(Integer.parseInt(_customerCountLimit));

            String _contactSwitch = switches.getString("hqcrm_contactsswitch");
            getView().showContactsSwitch(isSwitchOn(_contactSwitch));

            String _contactPonenorepeat = switches.getString("hqcrm_contactphonenorepeat");
            getView().showContactPhoneNoRepeat(isSwitchOn(_contactPonenorepeat));

            String _salesOrderSwitch = switches.getString("hqcrm_salesorderswitch");
            getView().showSalesOrderSwitch(isSwitchOn(_salesOrderSwitch));

            String _expenseFlowSwitch = switches.getString("hqcrm_expenseflowswitch");
            getView().showExpenseFlowSwitch(isSwitchOn(_expenseFlowSwitch));

            String _contractFlowSwitch = switches.getString("hqcrm_contractflowswitch");
            getView().showContractFlowSwitch(isSwitchOn(_contractFlowSwitch));

            String _orderFlowSwitch = switches.getString("hqcrm_orderflowswitch");
            getView().showOrderFlowSwitch(isSwitchOn(_orderFlowSwitch));

            String _backPaymentFlowSwitch = switches.getString("hqcrm_backpaymentflowswitch");
            getView().showBackPaymentFlowSwitch(isSwitchOn(_backPaymentFlowSwitch));
        } catch (JsonException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact string "0" counts as off. For example, "1" and "2" both give true.
     */
    private boolean isSwitchOn(String switchValue) {
        return !switchValue.equals("0");
    }

    /**
     * Unlike the switches, a key outside the nine handled names writes nothing locally but still
     * uploads the current switch string. A true result completes, shows the value in the view and
     * calls finishSave. A false result becomes an error carrying the tijiaoshibai string resource.
     */
    public void saveSwitch(final String key, final boolean value) {
        // A new store is created for each call. getSetting is read after putSwitch, so the upload
        // reflects whatever the store holds once the switch is written.
        final LocalSettingsStore localSettingsStore = new LocalSettingsStore();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                if (!DensityUtils.isNetworkAvailable(context)) {
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    if ("hqcrm_contactsswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_contactsswitch", value ? "1" : "0");
                    } else if ("hqcrm_contactphonenorepeat".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_contactphonenorepeat", value ? "1" : "0");
                    } else if ("hqcrm_salesorderswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_salesorderswitch", value ? "1" : "0");
                    } else if ("hqcrm_expenseflowswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_expenseflowswitch", value ? "1" : "0");
                    } else if ("hqcrm_contractflowswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_contractflowswitch", value ? "1" : "0");
                    } else if ("hqcrm_orderflowswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_orderflowswitch", value ? "1" : "0");
                    } else if ("hqcrm_backpaymentflowswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_backpaymentflowswitch", value ? "1" : "0");
                    }else if ("hqcrm_entsalesfunnelswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_entsalesfunnelswitch", value ? "1" : "0");
                    }else if ("hqcrm_contactperiodsswitch".equals(key)) {
                        localSettingsStore.putSwitch("hqcrm_contactperiodsswitch", value ? "1" : "0");
                    }

                    // The boolean chooses the path: true emits and completes, while false becomes
                    // an error.
                    boolean result = settingsStore.saveEntConfigSwitchs(localSettingsStore.getSetting("hqcrm_entconfigswitchs"));
                    if (result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new RuntimeException(StringResolver.getString(R.string.tijiaoshibai)));
                    }
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
              @Override
              public void onNext(Object t) {
                  handleSaveResult((Boolean) t);
              }

              @Override
              public void onSubscribe(Disposable d) {
                  // The funnel and contact-period keys skip showLoading2, yet onError and
                  // onComplete still call hideLoading3 for them.
                  if(!"hqcrm_entsalesfunnelswitch".equals(key)&&!"hqcrm_contactperiodsswitch".equals(key)){
                      getView().showLoading2();
                  }
              }

              public void handleSaveResult(Boolean result) {
                  // Reached only when saveEntConfigSwitchs returned true; false takes the error
                  // path.
                  dispatchSwitchValue(key, value);
              }

              @Override
              public void onError(Throwable e) {
                  // The indicator is hidden before the message is shown, the reverse of the order
                  // in loadSwitches.
                  getView().hideLoading3();
                  getView().showLoadMoreError(e.getMessage());
              }

              @Override
              public void onComplete() {
                  // onComplete follows onNext, so the view already shows the new value when
                  // finishSave runs.
                  getView().hideLoading3();
                  getView().finishSave();
              }
          });
    }

    /**
     * Casts value to the type the matching view method takes. Keys with no branch, including
     * hqcrm_entsalesfunnelswitch and hqcrm_contactperiodsswitch, leave the view unchanged.
     */
    private void dispatchSwitchValue(String key, Object value) {
        if ("hqcrm_customercountlimit".equals(key)) {
            getView().showCustomerCountLimit((Integer) value);
        } else if ("hqcrm_contactsswitch".equals(key)) {
            getView().showContactsSwitch((Boolean) value);
        } else if ("hqcrm_contactphonenorepeat".equals(key)) {
            getView().showContactPhoneNoRepeat((Boolean) value);
        } else if ("hqcrm_salesorderswitch".equals(key)) {
            getView().showSalesOrderSwitch((Boolean) value);
        } else if ("hqcrm_expenseflowswitch".equals(key)) {
            getView().showExpenseFlowSwitch((Boolean) value);
        } else if ("hqcrm_contractflowswitch".equals(key)) {
            getView().showContractFlowSwitch((Boolean) value);
        } else if ("hqcrm_backpaymentflowswitch".equals(key)) {
            getView().showBackPaymentFlowSwitch((Boolean) value);
        } else if ("hqcrm_orderflowswitch".equals(key)) {
            getView().showOrderFlowSwitch((Boolean) value);
        }
    }

}
