/*
 * Declares the callbacks a presenter uses to drive the customer news screen: a loading indicator,
 * news and nearby-customer results with success flags, and short toasts.
 */
package com.talnodex.customer.page.detail.morenews;

import android.support.annotation.Nullable;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.dao.News;

import java.util.List;

public interface CustomerMoreNewsContract {
    interface View2 {

        void showLoading();

        void hideLoading();

        void showNews(boolean result, List<News> news);

        /**
         * offline lets a failed first page show a server-state view instead of the plain error
         * text.
         */
        void showNearbyCustomers(boolean result, @Nullable List<Customer> customers, boolean offline);

        void showToast(String tip);
    }
}
