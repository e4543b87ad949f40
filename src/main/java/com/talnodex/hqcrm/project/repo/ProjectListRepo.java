/*
 * Serves the project list, search, search-hint and template-loading presenters. Queries go to
 * ProjectRemoteApi, stage settings come from SettingsCache, and search history and custom field
 * options live in ProjectLocalStore. Custom fields take two steps in order: load fetches the
 * options for the "crm-project" template and stores them locally, and getCustomFields later reads
 * that store back.
 */
package com.talnodex.hqcrm.project.repo;

import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.project.presenter.ProjectListPresenter2;
import com.talnodex.hqcrm.project.presenter.ProjectSearchHintPresenter;
import com.talnodex.hqcrm.project.presenter.ProjectSearchPresenter2;
import com.talnodex.hqcrm.project.presenter.ProjectSearchPresenter3;
import com.talnodex.hqcrm.project.repo.api.ProjectRemoteApi;
import com.talnodex.hqcrm.project.repo.local.ProjectLocalStore;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.repo.entity.ProjectOverview;
import com.talnodex.hqcrm.project.repo.entity.ProjectPage;
import com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.plugin.template.TemplateLoader;
import com.talnodex.plugin.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectListRepo implements ProjectListPresenter2.ProjectDataSource,
        ProjectSearchPresenter2.SearchHistoryRepo,
        ProjectSearchPresenter3.ProjectSearchRepo,
        ProjectSearchHintPresenter.ProjectSearchHintRepo,
        TemplateLoader{
    /**
     * Every remote list and search query in this class goes through this one instance.
     */
    private ProjectRemoteApi projectDetailRepo = new ProjectRemoteApi();
    /**
     * Local store for search history and for the saved custom field options.
     */
    private ProjectLocalStore projectListCache = new ProjectLocalStore();
    private SettingsCache settingsRepo = new SettingsCache();

    @Override
    public ProjectPage queryProjects(SortAndFilterParam param, int pageNo, int pageSize, String customerNameLike) throws CrmServerException {
        return projectDetailRepo.searchProjects(param, pageNo, pageSize, customerNameLike);
    }

    @Override
    public ConfigGroup getCrmSettings() {
        // getCrmSettings returns the sales funnel group and getProjectSettings the contact periods
        // group, both from SettingsCache.
        return settingsRepo.loadSalesFunnel();
    }

    @Override
    public ConfigGroup getProjectSettings() {
        return settingsRepo.loadContactPeriods();
    }

    /**
     * Reads the options last written by load. Before any sync, this holds
     * whatever the local store already had.
     */
    @Override
    public List<CustomOption2> getCustomFields() {
        return projectListCache.loadOptions();
    }

    @Override
    public ProjectSearchResult search(String keyword, String projectState, int page, int pageSize) throws CrmServerException {
        return projectDetailRepo.listProjectsByName(keyword, projectState, page, pageSize);
    }

    @Override
    public List<String> loadSearchHistory() throws CrmServerException {
        // Search history lives only in the local store; saveKeyword, loadSearchHistory and
        // clearSearchHistory all go through it.
        return projectListCache.loadSearchHistory();
    }

    @Override
    public void saveKeyword(String keyword) throws CrmServerException {
        projectListCache.addSearchHistory(keyword);
    }

    @Override
    public void clearSearchHistory() throws CrmServerException {
        projectListCache.clearSearchHistory();
    }

    /**
     * Lists briefs by an auth value; queryProjectSummaries below lists them by customer code.
     */
    public List<ProjectBrief> queryProjectGroups(String auth) {
        return projectDetailRepo.listCustomerProjectsByAuth(auth);
    }

    public List<ProjectBrief> queryProjectSummaries(String customerCode) {
        return projectDetailRepo.listCustomerProjects(customerCode);
    }

    /**
     * Fixed default query: the user's own projects (type "1"), sort type "3", sort order "4", states
     * containing only "0", page 1, page size 500 and an empty customer name filter. Projects past
     * the first 500 are not returned.
     */
    public ProjectPage loadDefaultProjects() {
        SortAndFilterParam filterParam = new SortAndFilterParam();
        filterParam.setSortType("3");
        filterParam.setSortOrder("4");
        filterParam.setProjectType("1");
        ArrayList<String> state = new ArrayList<String>();
        state.add("0");
        filterParam.setProjectStatusArr(state);
        return projectDetailRepo.searchProjects(filterParam, 1, 500, "");
    }

    /**
     * All filters are passed through unchanged and in the same order to listProjectsByReport.
     */
    public ProjectPage searchProjectsFull(int page, int pageSize, String type, String code, String moneyType, String orderType, String projectName, String beginTime, String endTime, String salesStageKey, String ensureBack) {
        return projectDetailRepo.listProjectsByReport(page, pageSize, type, code,
                moneyType, orderType, projectName, beginTime, endTime,salesStageKey,ensureBack);
    }

    /**
     * Passes org type, org code, reasoning type and order type straight to
     * ProjectRemoteApi.listSalesOrders.
     */
    public ProjectPage searchSalesOrders(int page, int pageSize, String orgType, String orgCode, String reasoningType, String orderType) {
        return projectDetailRepo.listSalesOrders(page, pageSize, orgType,orgCode, reasoningType, orderType);
    }

    /**
     * winFlag is forwarded as an int, along with the string filters, to listQueryProjects.
     */
    public ProjectPage searchProjectsByDate(int page, int pageSize, String type, String orgCode, String orderType, String dateType, String queryTime, int winFlag) {
        return projectDetailRepo.listQueryProjects(page, pageSize, type, orgCode, orderType, dateType, queryTime, winFlag);
    }

    /**
     * The same pass-through pattern, keyed by product code.
     */
    public ProjectPage searchProjectsByProductSales(int page, int pageSize, String type, String code, String productCode, String orderType, String projectName, String beginTime, String endTime) {
        return projectDetailRepo.listProjectsByProductSales(page, pageSize, type, code, productCode, orderType, projectName, beginTime, endTime);
    }


    /**
     * This overload takes an extra orders string and returns a single PageResult rather than a
     * full ProjectSearchResult.
     */
    @Override
    public ProjectSearchResult.PageResult search(String keyword, String projectState, String orders,int page, int pageSize) throws CrmServerException {
        return projectDetailRepo.listProjectsByNameType(keyword, projectState, orders,page, pageSize);
    }

    @Override
    public void load() {
        // The code of the "crm-project" template selects which option set is fetched. The fetch is
        // synchronous, and the saved result is what getCustomFields reads afterwards.
        String code = TemplateManager.getInstance().getTemplate("crm-project").getCode();
        List<CustomOption2> customOption2s = projectDetailRepo.getProjectOptions(code);
        projectListCache.saveOptions(customOption2s);
    }

    public List<ProjectOverview> queryProjectItems(String customerCode, int pageNo, int pageSize) {
        // Pages of overviews for a customer code, passed straight to listProjectRepeats.
        return projectDetailRepo.listProjectRepeats(customerCode,pageNo,pageSize);
    }
}
