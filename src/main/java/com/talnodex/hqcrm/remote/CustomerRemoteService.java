/*
 * Declares one call that fetches the CustomerFollowLimit for an employee and enterprise code as an
 * RxJava Single.
 */
package com.talnodex.hqcrm.remote;

import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;

import io.reactivex.Single;

public interface CustomerRemoteService {

    Single<CustomerFollowLimit> fetchCustomers(String empCode, String entCode);

}
