/*
 * Builds the four approval filters (type, status, initiation time, initiator) and turns the values
 * chosen in them into a FilterParams snapshot used to load pages of approval instances.
 * applyFilter stores the new filter state, tells the view whether any filter is set, and calls
 * loadData(true). loadData runs the request on a background executor. A refresh resets the page to
 * 1 and raises loadGeneration, and a response only advances pageIndex and reaches the view if its
 * generation is still current.
 */
package com.talnodex.userdefined.approve.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2.ListItem;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.mgm.R;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.userdefined.approve.model.TemplateRepository;
import com.talnodex.userdefined.approve.view.ApproveFilterView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选条件Pre
 */
public class ApproveFilterPresenter extends MvpPresenter<ApproveFilterView> {

    /**
     * Used only from the executor thread inside loadData.
     */
    private TemplateRepository repository;
    /**
     * Holds the current filters and the next page index; applyFilter writes the filters, loadData
     * reads them as a snapshot, and pageIndex is shared with the background thread under the lock.
     */
    private FilterParams listPresenter;
    /**
     * Raised by every refresh so that a page loaded for an earlier list is dropped. Guarded by this.
     */
    private int loadGeneration;

    /**
     * 构建筛选的数据
     */
    public ArrayList<FilterData> buildFilters() {
        // The indices 0 to 3 set below are the same positions applyFilter reads from its map, so
        // reordering the filters here must be matched there.
        ArrayList<FilterData> filters = new ArrayList<>();

        // 审批类型
        IntentFilterData2 filterData1 = new IntentFilterData2();
        filterData1.setName(StringResolver.getString(R.string.shenpileixing));
        filterData1.setValue(StringResolver.getString(R.string.quanbu));
        filterData1.setIndex(0);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("title", StringResolver.getString(R.string.shenpileixing));
        map1.put("filterType", 1);
        map1.put("templateType", "examine");
        // Null until applyFilter has run with a TemplateEntity selected.
        map1.put("templateId",listPresenter.templateId);
        filterData1.setParams(map1);
        filterData1.setClazz(SelectTemplateFilterTypeActivity.class);
        filters.add(filterData1);

        // 审批状态
        ListFilterData2 filterData2 = new ListFilterData2();
        filterData2.setIndex(1);
        filterData2.setMultipleSelected(true);
        filterData2.setTitle(StringResolver.getString(R.string.shenpizhuangtai));

        List<ListItem> listItems = new ArrayList<ListItem>();

        ListItem listItem1 = new ListItem();
        // These codes are joined with commas by applyFilter and sent as the status parameter; the
        // list is multi-select, so any subset can be sent.
        listItem1.code = "1";
        listItem1.name = StringResolver.getString(R.string.yitongguo);
        listItem1.isChecked = false;
        listItems.add(listItem1);

        ListItem listItem2 = new ListItem();
        listItem2.code = "2";
        listItem2.name = StringResolver.getString(R.string.yijujue);
        listItem2.isChecked = false;
        listItems.add(listItem2);

        ListItem listItem3 = new ListItem();
        listItem3.code = "0";
        listItem3.name = StringResolver.getString(R.string.daishenpi);
        listItem3.isChecked = false;
        listItems.add(listItem3);

        ListItem listItem4 = new ListItem();
        listItem4.code = "-1";
        listItem4.name = StringResolver.getString(R.string.yichexiao);
        listItem4.isChecked = false;
        listItems.add(listItem4);

        filterData2.setItems(listItems);
        filters.add(filterData2);

        //　发起时间
        TimeChooseFilterData2 filterData3 = new TimeChooseFilterData2();
        filterData3.setTitle(StringResolver.getString(R.string.shenpifaqishijian));
        // A 0 timestamp means unset; applyFilter maps a 0 start or end to -1 so no time bound is
        // sent.
        filterData3.setStartTimeStamp(0L);
        filterData3.setEndTimeStamp(0L);
        filterData3.setIndex(2);
        filters.add(filterData3);

        // 发起人员
        IntentFilterData filterData4 = new IntentFilterData();
        filterData4.setName(StringResolver.getString(R.string.faqirenyuan));
        filterData4.setValue(StringResolver.getString(R.string.quanbu));
        filterData4.setIndex(3);
        filters.add(filterData4);

        return filters;
    }

    /**
     * FilterParams starts at page 1 with both time bounds at -1, so the first load has no filters
     * besides the type.
     */
    public ApproveFilterPresenter(ApproveFilterView view, String templateType) {
        attach(view);
        repository = new TemplateRepository();
        listPresenter = new FilterParams();
        listPresenter.templateType = templateType;
    }

    /**
     * Example: page 3 is loading under generation 1 when a refresh arrives; the refresh sets
     * pageIndex to 1 and generation to 2, so when page 3 returns its generation no longer matches
     * and it is dropped without advancing pageIndex.
     */
    public void loadData(final boolean isRefresh) {
        final String templateType = listPresenter.templateType;
        final String templateId = listPresenter.templateId;
        final String statusCodes = listPresenter.statusCodes;
        final long startTime = listPresenter.startTime;
        final long endTime = listPresenter.endTime;
        final List<String> employeeCodes = listPresenter.employeeCodes;
        final int pageIndex;
        final int generation;
        // The lock is needed because the background thread also increments pageIndex; reading
        // pageIndex and generation together keeps them consistent.
        synchronized (this) {
            if (isRefresh) {
                listPresenter.pageIndex = 1;
                loadGeneration++;
            }
            pageIndex = listPresenter.pageIndex;
            generation = loadGeneration;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<TemplateBean> pageResult = repository.queryTemplates(templateType, templateId, statusCodes, startTime, endTime, employeeCodes, 20, pageIndex);
                // Failures are split three ways: a null or unsuccessful result, a null response,
                // or a response marked unsuccessful, where the server's desc is shown if present.
                if (pageResult != null && pageResult.isSuccess()) {
                    HttpResponse<TemplateBean> response = pageResult.response;
                    if (null == response) {
                        getView().showToast(StringResolver.getString(R.string.fuwuqilianjieshibai));
                        return;
                    }
                    if (!response.isSuccess()) {
                        getView().showToast(TextUtils.isEmpty(response.desc) ? StringResolver.getString(R.string.fuwuqilianjieshibai) : response.desc);
                        return;
                    }
                    TemplateBean bean = response.getData();
                    if (bean == null) {
                        getView().showToast(StringResolver.getString(R.string.fuwuqilianjieshibai));
                    } else {
                        synchronized (ApproveFilterPresenter.this) {
                            // pageIndex advances only after a page of the current generation has
                            // arrived, so a failed load is retried with the same page index next
                            // time.
                            if (generation != loadGeneration) {
                                return;
                            }
                            listPresenter.pageIndex++;
                        }

                        // A null list is turned into an empty one so the view still receives the
                        // call, with its isRefresh flag.
                        List<ApprovalInstance> list = bean.getList(ApprovalInstance.class);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        getView().showTemplates(list, isRefresh);
                    }
                } else {
                    getView().showToast(StringResolver.getString(R.string.fuwuqilianjieshibai));
                }
            }
        });
    }

    /**
     * 应用筛选的条件，重新返回列表的数据
     */
    public void applyFilter(Map dataList) {
        // Keys 0 to 3 match the filter indices from buildFilters; a value of an unexpected type is
        // treated as that filter being unset.
        String templateId = null;

        // 审批类型
        Object templateValue = dataList.get(0);
        if (templateValue instanceof TemplateEntity) {
            TemplateEntity entity = (TemplateEntity) templateValue;
            templateId = entity.getId();
        }

        // 审批状态
        StringBuilder sb = new StringBuilder();
        Object statusValue = dataList.get(1);
        if (statusValue instanceof List) {
            List statusItems = (List) statusValue;
            for (int i = 0; i < statusItems.size(); i++) {
                Object obj = statusItems.get(i);
                if (obj instanceof ListItem) {
                    // Example: checked items with codes "1" and "0" give "1,0,", and the trailing
                    // comma is trimmed below to "1,0"; no selection leaves an empty string, which
                    // is not sent.
                    sb.append(((ListItem) obj).code + ",");
                }
            }
        }
        String statusCode = sb.toString();
        if (statusCode.endsWith(",")) {
            statusCode = statusCode.substring(0, statusCode.length() - 1);
        }

        //　发起时间
        long startTimeStamp = -1L;
        long endTimeStamp = -1L;
        Object timeValue = dataList.get(2);
        // Only a HashMap value is read, and only Long entries count; any other value leaves the
        // bound at -1.
        if (timeValue instanceof HashMap) {
            Object startValue = ((HashMap) timeValue).get("startTimestamp");
            if (startValue instanceof Long) {
                Long startTimes = (Long) startValue;
                if (startTimes != 0) {
                    startTimeStamp = startTimes;
                }
            }

            Object endValue = ((HashMap) timeValue).get("endTimestamp");
            if (endValue instanceof Long) {
                Long endTimes = (Long) endValue;
                if (endTimes != 0) {
                    endTimeStamp = endTimes;
                }
            }
        }

        // 发起人员
        List<String> employeeCodes = new ArrayList<>();
        Object employeeValue = dataList.get(3);
        // Entries that are not MenuItem are skipped; an empty list means no emps parameter is
        // sent.
        if (employeeValue instanceof ArrayList) {
            ArrayList entities = (ArrayList) employeeValue;
            for (Object entity : entities) {
                if (entity instanceof MenuItem) {
                    MenuItem menuItem = (MenuItem) entity;
                    employeeCodes.add(menuItem.getCode());
                }
            }
        }

        // All filters are replaced at once, so a filter absent from the map is cleared rather than
        // kept from the previous call.
        this.listPresenter.templateId = templateId;
        this.listPresenter.statusCodes = statusCode;
        this.listPresenter.startTime = startTimeStamp;
        this.listPresenter.endTime = endTimeStamp;
        this.listPresenter.employeeCodes = employeeCodes;

        boolean isFilterActive = !hasNoFilter();
        getView().setFilterActive(isFilterActive);

        // Starts again from page 1 and discards any page still loading for the old filters.
        loadData(true);

    }

    /**
     * Uses the same empty and -1 tests that queryTemplates uses to leave parameters out, so true
     * means the request carries no filter.
     */
    private boolean hasNoFilter() {
        return TextUtils.isEmpty(listPresenter.templateId)
                && TextUtils.isEmpty(listPresenter.statusCodes)
                && listPresenter.startTime == -1L
                && listPresenter.endTime == -1L
                && CollectionUtils.isEmpty(listPresenter.employeeCodes);

    }

    /**
     * -1 is the sentinel for an unset time bound; pageIndex is 1-based.
     */
    public static class FilterParams {
        String templateType;
        String templateId;
        String statusCodes;
        List<String> employeeCodes;
        int pageIndex = 1;
        long startTime = -1L;
        long endTime = -1L;
    }


}
