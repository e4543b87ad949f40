/*
 * Handles a tap on a customer smart-message card. It calls checkAccurate for the customer named by
 * the message's object id. A true result opens CustomerDetailActivity, and false opens
 * PublicSeaCustomerDetailActivity. The call runs on an IO thread and reports on the main thread.
 * The Activity is held only through a weak reference, so a screen that is gone or closing gets no
 * navigation and no toast.
 */
package com.talnodex.hqcrm.im.secretary.action;

import android.app.Activity;
import android.content.Context;

import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class CustomerSmartAction extends SmartMessageCardAction {

    private static final String LOG_TAG = CustomerSmartAction.class.getSimpleName();

    /**
     * Fetched from CrmFactory once, when the action is constructed, and reused for every click on
     * this card.
     */
    private CustomerApiWrapper customerService = CrmFactory.getCustomerApi();

    public CustomerSmartAction(SmartMessageRecord item) {
        super(item);
    }

    public CustomerSmartAction(SmartMessage smartMessage) {
        super(smartMessage);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);

        // A missing message ends the click after the inherited handling, before any request is
        // made.
        if (null == message) {
            return;
        }

        final String code = message.getObjectId();
        if (code != null) {
            // The cast requires an Activity context. The weak reference lets the pending request
            // outlive the screen without keeping it in memory.
            final WeakReference<Activity> activityRef = new WeakReference<Activity>((Activity) context);
            customerService.checkAccurate(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isAccurate) throws Exception {
                            final Activity activity = activityRef.get();
                            // Skips navigation if the Activity was collected or is finishing by
                            // the time the result arrives.
                            if (activity != null && !activity.isFinishing()) {
                                // The Boolean is unboxed here. For example, true leads to the
                                // regular customer detail screen, and false leads to the
                                // public-sea detail screen for the same code.
                                if (isAccurate) {
                                    CustomerDetailActivity.startWithActivity(activity, code);
                                } else {
                                    PublicSeaCustomerDetailActivity.startDetail(activity, code);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            final Activity activity = activityRef.get();
                            // The same liveness check guards the error toast, so no toast is shown
                            // on a closed screen.
                            if (activity != null && !activity.isFinishing()) {
                                ToastUtils.show(activity, throwable.getMessage());
                            }
                        }
                    });
        }
    }
}
