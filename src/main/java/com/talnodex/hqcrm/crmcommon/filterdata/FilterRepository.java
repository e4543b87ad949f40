/*
 * Turns a stored FilterState for an outline id into a flat map of filter values keyed by each
 * filter's index, and passes saves straight to FilterStore. loadFilters defers the load to
 * subscription time inside a Single. toFilterMap then walks the filter list and hands each entry
 * to a converter chosen by its runtime type. Each converter writes its value under the filter's
 * index, except the intent filter, which copies its whole result map in.
 */
package com.talnodex.hqcrm.crmcommon.filterdata;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.InputFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.hqcrm.crmcommon.filterdata.local.FilterStore;
import com.talnodex.util.CollectionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface FilterRepository {

    Single<Map> loadFilters(String outlineId);

    void saveFilters(String outlineId, FilterState state);

    class FilterRepositoryImpl implements FilterRepository {

        FilterStore store = new FilterStore();

        @Override
        public Single<Map> loadFilters(final String outlineId) {
            // Nothing is read until a subscriber arrives, and the store is read again on each
            // subscription. An exception thrown inside subscribe, such as from a null state,
            // reaches the subscriber as onError.
            return Single.create(new SingleOnSubscribe<Map>() {
                @Override
                public void subscribe(@NonNull SingleEmitter<Map> emitter) throws Exception {
                    FilterState filterState = store.loadFilter(outlineId);
                    List<FilterData> data = filterState.getData();
                    emitter.onSuccess(toFilterMap(data));
                }
            });
        }

        @Override
        public void saveFilters(String outlineId, FilterState state) {
            store.saveFilter(outlineId, state);
        }

        @android.support.annotation.NonNull
        private HashMap<Object, Object> toFilterMap(List<FilterData> data) {
            HashMap<Object, Object> filterMap = new HashMap<>();
            // Filters that share an index overwrite each other, and the later one in the list
            // wins, because every converter writes to the same HashMap.
            if (!CollectionUtils.isEmpty(data)) {
                for (FilterData filterData : data) {
                    // The first matching instanceof branch wins, so if one of these types extends
                    // another, the earlier check decides; data of any other type adds nothing.
                    if (filterData instanceof ListFilterData2) {
                        putCheckedListFilter(filterMap, filterData);
                    } else if (filterData instanceof IntentFilterData2) {
                        putMapFilter(filterMap, (IntentFilterData2) filterData);
                    } else if (filterData instanceof InputFilterData) {
                        putRangeFilter(filterMap, (InputFilterData) filterData);
                    } else if (filterData instanceof TimeChooseFilterData2) {
                        putDateRangeFilter(filterMap, (TimeChooseFilterData2) filterData);
                    } else if (filterData instanceof OrganizationFilterData) {
                        putDeptFilter(filterMap, (OrganizationFilterData) filterData);
                    } else if (filterData instanceof TimeChooseFilterData) {
                        putTimeFilter(filterMap, (TimeChooseFilterData) filterData);
                    }
                }
            }
            return filterMap;
        }

        /**
         * Stores mode, month, quarter, year and checked index as one nested map. Hidden state is
         * not checked here, nor in the date-range and department converters.
         */
        private void putTimeFilter(HashMap<Object, Object> filterMap, TimeChooseFilterData filterData) {
            Map<String, Object> map = new HashMap<>();
            map.put("time_mode", filterData.getMode());
            map.put("time_month", filterData.getMonth());
            map.put("time_quarter", filterData.getJidu());
            map.put("time_year", filterData.getYear());
            map.put("checked_index", filterData.getCheckedIndex());
            filterMap.put(filterData.getIndex(), map);
        }

        private void putDeptFilter(HashMap<Object, Object> filterMap, OrganizationFilterData filterData) {
            Map<String, Object> map = new HashMap<>();
            // A null selection or department list is left out, so the nested map can be empty but
            // is still stored.
            if (filterData.getSelected() != null) {
                map.put("select", filterData.getSelected());
            }
            if (filterData.getDirectlyDepts() != null) {
                map.put("depts", filterData.getDirectlyDepts());
            }
            filterMap.put(filterData.getIndex(), map);
        }

        private void putDateRangeFilter(HashMap<Object, Object> filterMap, TimeChooseFilterData2 filterData) {
            Map<String, Object> map = new HashMap<>();
            map.put("startTimestamp", filterData.getStartTimeStamp());
            map.put("endTimestamp", filterData.getEndTimeStamp());
            map.put("checkedIndex", filterData.getCheckedIndex());
            filterMap.put(filterData.getIndex(), map);
        }

        private void putRangeFilter(HashMap<Object, Object> filterMap, InputFilterData filterData) {
            // Hidden range filters add no key; otherwise the value is a two-element list, value1
            // first and value2 second.
            if (!filterData.isHidden()) {
                List values = new ArrayList<>();
                values.add(filterData.getValue1());
                values.add(filterData.getValue2());
                filterMap.put(filterData.getIndex(), values);
            }
        }

        private void putMapFilter(HashMap<Object, Object> filterMap, IntentFilterData2 filterData) {
            if (!filterData.isHidden()) {
                // An empty result gets the filter's index mapped to null, written into the
                // filter's own result map, so the filter still yields a key; index 3 with no
                // result gives {3: null}.
                if (filterData.getResult().isEmpty()) {
                    filterData.getResult().put(filterData.getIndex(), null);
                }
                // Result entries are copied under their own keys, which need not match this
                // filter's index.
                filterMap.putAll(filterData.getResult());
            }
        }

        private void putCheckedListFilter(HashMap<Object, Object> filterMap, FilterData filterData) {
            ListFilterData2 listFilterData2 = (ListFilterData2) filterData;
            if (!filterData.isHidden()) {
                List<ListFilterData2.ListItem> checkedItems = new ArrayList<>();
                for (ListFilterData2.ListItem item : listFilterData2.getItems()) {
                    // Only checked items are kept; with none checked, the index still maps to an
                    // empty list.
                    if (item.isChecked) {
                        checkedItems.add(item);
                    }
                }
                filterMap.put(listFilterData2.getIndex(), checkedItems);
            }
        }
    }
}
