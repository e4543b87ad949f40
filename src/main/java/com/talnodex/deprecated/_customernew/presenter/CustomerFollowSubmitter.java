package com.talnodex.deprecated._customernew.presenter;

import android.os.Handler;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.contacttype.ContactType;
import com.talnodex.customer.data.source.CustomerRepository;

/**
 * Sends a customer's follow-up record (title and content) off the main thread and tells the page's
 * handler how it went: message 17 when the server kept it, 19 when it did not.
 */
public class CustomerFollowSubmitter {

    public static final int SUBMIT_SUCCESS = 17;
    public static final int SUBMIT_FAILURE = 19;

    private final Handler handler;
    private final CustomerRepository repository;

    public CustomerFollowSubmitter(Handler handler) {
        this.handler = handler;
        this.repository = new CustomerRepository();
    }

    /**
     * A record written here has no visit or phone behind it, so it goes as the OTHER type.
     */
    public void submit(final String customerCode, final String title, final String content) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.addCustomerRecord(customerCode, ContactType.OTHER, title, content, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessage(SUBMIT_SUCCESS);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        handler.sendEmptyMessage(SUBMIT_FAILURE);
                    }
                });
            }
        });
    }
}
