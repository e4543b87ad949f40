/*
 * Talks to the CRM server for public-sea pools and builds the filter and sort options the screens
 * offer. Search, pool lists, claim and return are wrapped as RxJava Single or Completable over
 * CrmRequests, while checkFollowLimit runs a blocking request inside a Completable and maps server
 * result codes to exceptions. Filter and sort lists are built in place from string resources, a
 * category loader and two chooser screens. URLs come from PublicSeaUrls.
 */
package com.talnodex.hqcrm.publicsea.repository;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.customer.data.entity.CustomerExceedMembers;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.fromcrm.error.CrmPromptException;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaQuery;
import com.talnodex.hqcrm.rx.FilterHelper;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.RequestParamsMapper;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Package-private, so code outside this package reaches it through PublicSeaRepositoryFacade.
 */
class PublicSeaRemoteRepository implements PublicSeaRepository {

    @Override
    public Single<PublicSeaListResponse> searchPublicSeasPage(String poolCode, String keyword, int pageIndex, int pageSize) {

        List<SortItem> sortOptions = new ArrayList<>();
        // Builds the query from pool code, keyword and paging, then reuses searchPublicSeas for
        // the request.
        PublicSeaQuery query = new PublicSeaQuery(poolCode, keyword);
        query.setPageIndex(pageIndex);
        query.setPageSize(pageSize);

        return searchPublicSeas(query);
    }


    @Override
    public Completable checkFollowLimit(String code) {
        // Sends the customer code and the current user's employee code as the one employee to add.
        RequestParams params = RequestParamsBuilder.newBuilder()
                .put("customerCode", code)
                .put("addedEmployeeCodes", UserInfo.getUserInfo().getEmpCode())
                .build();
        // fromAction defers the blocking request until subscription, so it runs on whatever
        // scheduler the subscriber uses.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // A null result skips the code checks below and is left to ResponseChecker.
                CrmCallResult<JsonElement> result = CrmSyncRequest.syncRequestClass(
                        PublicSeaUrls.getEditFollowUpUrl(), params, JsonElement.class);
                if (result != null && result.isSuccess()) {
                    CrmResponse response = result.response;
                    // "-2": follow limit exceeded, details are in extData
                    if ("-2".equals(response.result)) {
                        // If data is not an object or lacks extData, no limit message is thrown
                        // here and the result falls through to ResponseChecker.
                        JsonElement data = response.getData();
                        if (data != null && data.isJsonObject()) {
                            JsonObject json = data.getAsJsonObject();
                            if (json.has("extData")) {
                                JsonElement element = json.get("extData");
                                CustomerExceedMembers exceedMembers = new Gson().fromJson(element, CustomerExceedMembers.class);
                                if (exceedMembers != null) {
                                    // The pool limit is checked first, so when both lists are
                                    // non-empty the pool message is the one shown.
                                    if (!CollectionUtils.isEmpty(exceedMembers.getExceedPool())) {
                                        throw CrmPromptException.alert(StringResolver.resolve(R.string.follow_customer_exceed_limit_public_sea));
                                    }
                                    if (!CollectionUtils.isEmpty(exceedMembers.getExceedSetting())) {
                                        throw CrmPromptException.alert(StringResolver.resolve(R.string.follow_customer_exceed_limit));
                                    }

                                }
                            }
                        }
                    } else if ("2".equals(response.result)){
                        // Result "2" becomes a CrmServerException carrying that resource's
                        // message.
                        throw new CrmServerException(StringResolver.resolve(R.string.siyoukehuyijingberirengenjin));
                    }
                }
                // Reached when no code above threw; if ResponseChecker rejects the result, the
                // Completable fails with a CrmServerException carrying "-1".
                if (!ResponseChecker.checkResult(result, CrmServerException.class)) {
                    throw new CrmServerException("-1");
                }
            }
        });

    }

    @Override
    public List<FilterData> getFilterOptions(boolean includeClueFilters) {
        // Options are added in a fixed order: the optional clue filter, follow depth, customer
        // category when any load, then area and product.
        List<FilterData> list = new ArrayList<>();

        if (includeClueFilters) {
            // The two states are sent as codes "1" and "2".
            list.add(FilterHelper.createListFilter(StringResolver.resolve(R.string.xiansuoquxiang), 5, true, 2,
                    new ListFilterData2.ListItem(StringResolver.resolve(R.string.yilingqu), "1"),
                    new ListFilterData2.ListItem(StringResolver.resolve(R.string.weilingqu), "2")));
        }

        List<ListFilterData2.ListItem> items = new ArrayList<>();
        // Follow depth levels map to codes "1" to "4" in display order.
        items.add(new ListFilterData2.ListItem(StringResolver.resolve(R.string.followDepth_1), "1"));
        items.add(new ListFilterData2.ListItem(StringResolver.resolve(R.string.followDepth_2), "2"));
        items.add(new ListFilterData2.ListItem(StringResolver.resolve(R.string.followDepth_3), "3"));
        items.add(new ListFilterData2.ListItem(StringResolver.resolve(R.string.followDepth_4), "4"));
        list.add(FilterHelper.createListFilter(StringResolver.resolve(R.string.genjinshendu), 6, true, 2, items));

        CustomerCategoryLoader loader = new CustomerCategoryLoader(SOSApplication.getAppContext());
        // The loader is called directly on the calling thread, since its list is returned, not
        // wrapped.
        List<CustomerCategory> categories = loader.load();

        if (!CollectionUtils.isEmpty(categories)) {
            List<ListFilterData2.ListItem> listItems = new ArrayList<>();

            for (CustomerCategory cate : categories) {
                // Null entries are skipped, so the item count may be smaller than the loaded list.
                if (cate == null) {
                    continue;
                }
                // A category whose name equals the literal "全部" is left out; the rest keep their
                // own code as value.
                if (!"全部".equals(cate.getName())) {
                    listItems.add(new ListFilterData2.ListItem(cate.getName(), cate.getCode()));
                }
            }
            // The filter is added whenever categories loaded, even if every entry was skipped and
            // listItems is empty.
            list.add(FilterHelper.createListFilter(StringResolver.resolve(R.string.kehufenlei), 7, true, resolveSpanCount(listItems.size()), listItems));

        }

        // Area filter opens AreaChooseActivity; it starts with the "all" text as value and an
        // empty params map.
        IntentFilterData2 customer_area = new IntentFilterData2();
        customer_area.setName(StringResolver.resolve(R.string.customer_area));
        customer_area.setValue(StringResolver.resolve(R.string.quanbu));
        customer_area.setParams(new HashMap<String, String>());
        customer_area.setIndex(1539);
        customer_area.setClazz(AreaChooseActivity.class);
        list.add(customer_area);

        // Product filter opens ProductSelectActivity; unlike the area filter, no params map is set
        // here.
        IntentFilterData2 product = new IntentFilterData2();
        product.setName(StringResolver.resolve(R.string.xuanzechanpin));
        product.setValue(StringResolver.resolve(R.string.quanbu));
        product.setIndex(1540);
        product.setClazz(ProductSelectActivity.class);
        list.add(product);

        return list;
    }


    /**
     * Returns 3 for multiples of 3 and for odd counts, 2 for even counts not divisible by 3: 6
     * gives 3, 4 gives 2, 5 gives 3, 0 gives 3.
     */
    private int resolveSpanCount(int items) {
        int count = 3;
        if (items % 3 != 0) {
            if (items % 2 == 0) {
                count = 2;
            }
        }
        return count;
    }

    @Override
    public Single<List<PublicSea>> listPublicSeasByUser() {
        // No params are sent; the anonymous TypeToken keeps the List<PublicSea> type for parsing
        // the reply.
        return CrmRequests.observeType(PublicSeaUrls.getListByUserUrl(), null, new TypeToken<List<PublicSea>>() {
        });
    }

    @Override
    public Single<List<PublicSea>> listPublicSeasByEntCode() {
        return CrmRequests.observeType(PublicSeaUrls.getListByEntCodeUrl(), null, new TypeToken<List<PublicSea>>() {
        });
    }

    @Override
    public Single<PublicSeaListResponse> searchPublicSeas(PublicSeaQuery query) {
        // RequestParamsMapper turns the query's fields into request params.
        return CrmRequests.observeClass(PublicSeaUrls.getSearchUrl(), RequestParamsMapper.toParams(query), PublicSeaListResponse.class);
    }

    @Override
    public Single<Boolean> claimCustomer(String customerCode, String poolCode) {
        RequestParams requestParams = new RequestParamsBuilder()
                .put("customerCode", customerCode)
                .put("poolCode", poolCode)
                .build();

        // Success becomes true; a failed request surfaces as an error, never as false.
        return CrmRequests
                .executeCompletable(PublicSeaUrls.getTransferUrl(), requestParams)
                .toSingleDefault(true);
    }

    @Override
    public Single<Boolean> returnCustomerToPool(String customerCode, String poolCode) {
        RequestParams requestParams = new RequestParamsBuilder()
                .put("customerCode", customerCode)
                .put("poolCode", poolCode)
                .build();

        // Same shape as claimCustomer, but posts to the recycle URL.
        return CrmRequests
                .executeCompletable(PublicSeaUrls.getRecycleUrl(), requestParams)
                .toSingleDefault(true)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public List<SortItem> getSortOptions() {
        List<SortItem> sortItems = new ArrayList<>();
        // Sort items get ids 0, 1 and 2 in display order; the third label is formatted with the
        // current project name.
        sortItems.add(SortItemFactory.create(StringResolver.resolve(R.string.clue_sort_mode_recommend), 0));
        sortItems.add(SortItemFactory.create(StringResolver.resolve(R.string.chuangjianshijian), 1));
        sortItems.add(SortItemFactory.create(StringResolver.resolve(R.string.clue_sort_mode_project_number, ProjectNameLabels.getProjectName()), 2));
        return sortItems;
    }
}
