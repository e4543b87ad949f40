/*
 * Carries one page of contracts with its paging position and total count.
 */
package com.talnodex.hqcrm.contract.entity;

import java.util.List;

public class ContractPage {
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public List<ContractEntity> contracts;
}
