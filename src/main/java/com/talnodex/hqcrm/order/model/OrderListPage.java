/*
 * One page of order results. It holds the total count, the two totals as BigDecimal and the list
 * of orders, and exposes them through getters.
 */
package com.talnodex.hqcrm.order.model;

import java.math.BigDecimal;
import java.util.List;

public class OrderListPage {

    private int totalCount;
    /**
     * BigDecimal keeps monetary totals exact, with no double rounding.
     */
    private BigDecimal totalMoney;
    private BigDecimal totalPrice;
    private int pageIndex;
    private List<OrderEntity> orderList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<OrderEntity> getOrderList() {
        return orderList;
    }


    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }
}
