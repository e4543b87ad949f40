/*
 * Decides whether the logged-in employee follows a customer by comparing UserInfo's employee code
 * with each follower's employee code.
 */
package com.talnodex.deprecated._customernew.presenter;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.data.UserInfo;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class FollowerChecker {

    public static boolean isFollower(CustomerDetail customerDetail) {

        // A null detail, an empty follower list, null entries and followers without a code all
        // count as no match; the first match returns true.
        if (customerDetail == null) {
            return false;
        }

        // 检查是否为客户跟进人
        List<CustomerFollower> followUpList = customerDetail.getCustomerFollower();
        if (CollectionUtils.isEmpty(followUpList)) {
            return false;
        }
        String mCode = UserInfo.getUserInfo().getEmpCode();
        for (CustomerFollower followUp : followUpList) {
            if (followUp == null) {
                continue;
            }
            String fCode = followUp.getEmployeeCode();
            if (mCode.equals(fCode)) {
                return true;
            }
        }
        return false;
    }
}
