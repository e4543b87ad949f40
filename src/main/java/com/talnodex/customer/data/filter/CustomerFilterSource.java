package com.talnodex.customer.data.filter;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.FilterItem;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.customer.data.entity.CustomerQuery;
import com.talnodex.customer.data.entity.QueryParams;
import com.talnodex.mgm.R;
import com.talnodex.work.mvp.model.CustomerLevelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filters of the customer lists: the customer level, from the enterprise's saved levels. It
 * turns the filter screen's result (the chosen items by filter index) into query parameters.
 */
public class CustomerFilterSource {

    private static final int LEVEL_INDEX = 0;

    private final int listType;

    public CustomerFilterSource(int listType) {
        this.listType = listType;
    }

    public ArrayList<FilterItem> loadFilterItems() {
        ArrayList<FilterItem> items = new ArrayList<>();
        FilterItem levelFilter = new FilterItem(LEVEL_INDEX);
        levelFilter.setTitle(StringResolver.getString(R.string.customer_list_level));
        levelFilter.setMultipleSelected(true);
        List<ListFilterData2.ListItem> levels = new ArrayList<>();
        for (CustomerLevel level : new CustomerLevelLoader().getLevels()) {
            levels.add(new ListFilterData2.ListItem(level.getName(), level.getCode()));
        }
        levelFilter.setItems(levels);
        items.add(levelFilter);
        return items;
    }

    public QueryParams createQueryParams(Map filterMap, int mode, int sortOrder) {
        CustomerQuery query = new CustomerQuery(mode);
        List<?> chosenLevels = filterMap == null ? null : (List<?>) filterMap.get(LEVEL_INDEX);
        if (chosenLevels != null && !chosenLevels.isEmpty()) {
            List<String> levelCodes = new ArrayList<>();
            for (Object chosen : chosenLevels) {
                if (chosen instanceof ListFilterData2.ListItem) {
                    levelCodes.add(((ListFilterData2.ListItem) chosen).code);
                }
            }
            query.setLevels(levelCodes);
        }
        return new QueryParams(mode, sortOrder, query);
    }
}
