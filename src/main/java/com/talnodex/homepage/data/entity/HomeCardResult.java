package com.talnodex.homepage.data.entity;

/**
 * The server's answer to a HomeCardRequest: the data of each card asked for. A card that was not
 * asked for stays null.
 */
public class HomeCardResult {

    private VisitScheduleEntity visitScheduleEntity;
    private AwaitApprovalEntity awaitApprovalEntity;
    private VipCustomerEntity vipCustomerEntity;

    public VisitScheduleEntity getVisitScheduleEntity() {
        return visitScheduleEntity;
    }

    public AwaitApprovalEntity getAwaitApprovalEntity() {
        return awaitApprovalEntity;
    }

    public VipCustomerEntity getVipCustomerEntity() {
        return vipCustomerEntity;
    }
}
