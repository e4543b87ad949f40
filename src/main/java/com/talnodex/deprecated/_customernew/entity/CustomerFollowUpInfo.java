/*
 * Holds a customer's follower list and a list of RefEmployee entries side by side, with plain
 * getters and setters.
 */
package com.talnodex.deprecated._customernew.entity;

import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class CustomerFollowUpInfo {

    /**
     * 跟进人列表
     */
    private List<CustomerFollower> followUpList;

    private List<RefEmployee> refEmployees;

    public List<CustomerFollower> getFollowUpList() {
        return followUpList;
    }

    public void setFollowUpList(List<CustomerFollower> followUpList) {
        this.followUpList = followUpList;
    }

    public List<RefEmployee> getRefEmployees() {
        return refEmployees;
    }

    public void setRefEmployees(List<RefEmployee> refEmployees) {
        this.refEmployees = refEmployees;
    }

    /**
     * The count is the size of followUpList as CollectionUtils.size reports it. It is not tied to
     * refEmployees, so the two lists can disagree.
     */
    public int getFollowUpCount() {
        return CollectionUtils.size(followUpList);
    }
}
