/*
 * One page of candidate items, with the total record count held as a string.
 */
package com.talnodex.hqcrm.partner.entity;

import java.util.List;

public class PartnerList {
    public String recordCount;

    public List<PartnerItem> records;


}
