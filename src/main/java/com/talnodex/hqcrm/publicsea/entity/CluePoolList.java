/*
 * Holds a list of public sea pools, read through one getter.
 */
package com.talnodex.hqcrm.publicsea.entity;

import java.util.List;

public class CluePoolList {
    private List<PublicSea> cluePoolList;

    public List<PublicSea> getCluePoolList() {
        return cluePoolList;
    }
}
