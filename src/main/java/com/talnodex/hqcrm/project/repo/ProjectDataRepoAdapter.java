/*
 * Serves the project edit presenter by routing each call to one of three helpers created per
 * instance. Sales and contact stage lists come from SettingsCache. Project creation and update go
 * through ProjectWriteApi, and project lookup and the contact-name update go through ProjectApi.
 * Methods return the helper results directly, and a CrmServerException from a helper propagates to
 * the caller.
 */
package com.talnodex.hqcrm.project.repo;

import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.project.presenter.ProjectEditPresenter;
import com.talnodex.hqcrm.project.repo.api.ProjectApi;
import com.talnodex.hqcrm.project.repo.api.ProjectWriteApi;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.util.List;

import org.json.JSONObject;

public class ProjectDataRepoAdapter implements ProjectEditPresenter.ProjectEditRepo {

    private ProjectWriteApi localRepo = new ProjectWriteApi();
    private ProjectApi remoteRepo = new ProjectApi();
    private SettingsCache settingsRepo = new SettingsCache();

    @Override
    public List<ConfigItem> getSalesStages() throws CrmServerException {
        return settingsRepo.loadSalesFunnel().getValues();
    }

    @Override
    public List<ConfigItem> getContactStages() throws CrmServerException {
        return settingsRepo.loadContactPeriods().getValues();
    }

    @Override
    public ProjectDetail createProject(ProjectDetail cd) throws CrmServerException {
        return localRepo.addProject(cd);
    }

    @Override
    public ProjectDetail updateProject(ProjectDetail cd) throws CrmServerException {
        return localRepo.modifyProject(cd);
    }

    @Override
    public ProjectDetail queryProjectById(String customerCode) throws CrmServerException {
        return remoteRepo.fetchProject(customerCode);
    }

    /**
     * Forwards the customer code and JSON unchanged to ProjectApi.deleteContact and returns
     * nothing, so no outcome reaches the caller.
     */
    @Override
    public void updateContactName(String customerCode, JSONObject jsonObject) {
        remoteRepo.deleteContact(customerCode, jsonObject);
    }
}
