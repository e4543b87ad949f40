/*
 * Holds one row of the home page list. It has a fixed item type, returned through MultiItemEntity
 * so a multi-type adapter can pick a layout. It also has a mutable load state and optional
 * payloads for visit schedules, pending approvals and VIP customers. The card is Serializable, so
 * any payload object it holds must also be serializable for the card to serialize.
 */
package com.talnodex.homepage.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomePageCard implements MultiItemEntity, Serializable {
    /**
     * These three constants are the values stored in state. The fragment marks every fresh card
     * STATE_LOADING before giving the list to the adapter.
     */
    public static final String STATE_LOADING = "state_loading";
    public static final String STATE_SUCCESS = "state_success";
    public static final String STATE_FAILURE = "state_failure";

    /**
     * Set only in the constructor and has no setter, so a card's layout type never changes after
     * creation.
     */
    private int itemType;
    /**
     * Stays null until setState is called.
     */
    private String state;
    private boolean hasVisitTypeSchedule;//是否有客户拜访类型日程
    private boolean showNavigation;
    private VisitScheduleEntity visitScheduleEntity;
    private AwaitApprovalEntity awaitApprovalEntity;
    private VipCustomerEntity VipCustomerEntity;

    public HomePageCard(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean hasVisitTypeSchedule() {
        return hasVisitTypeSchedule;
    }

    public void setHasVisitTypeSchedule(boolean hasVisitTypeSchedule) {
        this.hasVisitTypeSchedule = hasVisitTypeSchedule;
    }

    public boolean isShowNavigation() {
        return showNavigation;
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    public VisitScheduleEntity getVisitScheduleEntity() {
        return visitScheduleEntity;
    }

    public void setVisitScheduleEntity(VisitScheduleEntity visitScheduleEntity) {
        this.visitScheduleEntity = visitScheduleEntity;
    }

    public AwaitApprovalEntity getAwaitApprovalEntity() {
        return awaitApprovalEntity;
    }

    public void setAwaitApprovalEntity(AwaitApprovalEntity awaitApprovalEntity) {
        this.awaitApprovalEntity = awaitApprovalEntity;
    }

    public VipCustomerEntity getVipCustomerEntity() {
        return VipCustomerEntity;
    }

    public void setVipCustomerEntity(VipCustomerEntity vipCustomerEntity) {
        VipCustomerEntity = vipCustomerEntity;
    }
}
