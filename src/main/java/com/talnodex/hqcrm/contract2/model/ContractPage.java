/*
 * One page of contract search results, with the count across all pages, the money total and the
 * contracts on this page, which may be empty.
 */
package com.talnodex.hqcrm.contract2.model;

import java.math.BigDecimal;
import java.util.List;

public class ContractPage {
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private BigDecimal totalMoney;
    private List<Contract> contracts;

    public int getTotalCount() {
        return totalCount;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public List<Contract> getContracts() {
        return contracts;
    }
}
