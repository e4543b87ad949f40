/*
 * Removes a customer's local cache entry through CustomerFollowerPresenter. The key is the current
 * employee code concatenated directly with the customer code.
 */
package com.talnodex.hqcrm.customer.datasource.cache;

import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.presenter.CustomerFollowerPresenter;

public class CustomerCacheHelper {

    public static void deleteCustomerCache(String customerCode) {
        new CustomerFollowerPresenter(null).delete(UserInfo.getUserInfo().getEmpCode() + customerCode);
    }
}
