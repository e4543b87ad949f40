/*
 * Declares the local side of clue options: sort choices, the two filter-list builders, and a
 * save/read pair for the custom option list. LocalClueOptionStore implements it, and ClueManager
 * both forwards to it and exposes the same methods through ClueGateway.
 */
package com.talnodex.hqcrm.clue.facade.local;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.util.List;

public interface ClueOptionStore {

    List<SortItem> getSortOptions();

    List<FilterData> buildFilters(boolean withOrgan, List<ConfigItem> leadSource);

    List<FilterData> buildClaimFilters(boolean saleHunter, List<ConfigItem> leadSource);

    void saveOptions(List<CustomOption2> options);

    List<CustomOption2> getCachedOptions();
}
