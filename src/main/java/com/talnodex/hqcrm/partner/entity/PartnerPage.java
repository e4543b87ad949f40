/*
 * One page of linked partners, holding the page numbers and a record count kept as a string.
 */
package com.talnodex.hqcrm.partner.entity;

import java.util.List;

public class PartnerPage {
    public String recordCount;
    public int pageCount;
    public int pageNo;
    public int pageSize;
    public List<Partner> records;

}
