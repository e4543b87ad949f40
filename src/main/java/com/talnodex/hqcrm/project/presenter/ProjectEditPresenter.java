/*
 * Drives a project create and edit screen. It loads the sales stage and contact option lists,
 * loads an existing project, validates and saves the edited project, renames a contact and fetches
 * a sales forecast value. A save takes the view's new entity through validateProject on the
 * calling thread, then through a Flowable that maps shown option values back to keys and creates
 * or updates the project on an io thread. Progress is shown on subscribe and hidden in doFinally.
 * Failures in loading, saving and renaming share one error consumer that hides progress and shows
 * the message.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.repo.ProjectDataRepoAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class ProjectEditPresenter extends BasePresenter<ProjectEditPresenter.ProjectEditView> {

    private static final String TAG = ProjectEditPresenter.class.getSimpleName();
    /**
     * Filled with ProjectDataRepoAdapter and used only through the nested ProjectEditRepo
     * interface.
     */
    private ProjectEditRepo repo;

    public ProjectEditPresenter() {
        repo = new ProjectDataRepoAdapter();
    }
    /**
     * Builds the forecast endpoint from the CRM base URL on each call.
     */
    private static final String getSaleForeastUrl(){
        return CrmUrls.crmBaseUrl() + "config/getSaleForeast.do";
    }

    public void loadSalesStages() {
        // The lookup runs directly on an io worker, and showSalesStages is called from that worker
        // rather than from the main thread.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                List<ConfigItem> items = repo.getSalesStages();
                // keys and values are parallel lists: index n of each comes from the same
                // ConfigItem, in the order the repo returns them.
                List<String> keys = new ArrayList<String>();
                List<String> values = new ArrayList<String>();
                for (ConfigItem item : items) {
                    keys.add(item.getKey());
                    values.add(item.getValue());
                }
                getView().showSalesStages(keys, values);
            }
        });
    }

    public void loadContactTypes() {
        // Works like loadSalesStages but over the contact options from getContactStages, reported
        // through showContactTypes, also from the io worker.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                List<ConfigItem> items = repo.getContactStages();
                List<String> keys = new ArrayList<String>();
                List<String> values = new ArrayList<String>();
                for (ConfigItem item : items) {
                    keys.add(item.getKey());
                    values.add(item.getValue());
                }
                getView().showContactTypes(keys, values);
            }
        });
    }

    public void saveProject(JsonElement json) {
        // A null request means validation failed and the view has already been told which field is
        // missing, so nothing is subscribed and no progress is shown.
        Flowable<ProjectDetail> request = buildSaveRequest(json);
        if (request != null) {
            request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(createSubscribeConsumer())
                    .doFinally(createFinallyAction())
                    .subscribe(createSaveSuccessConsumer(), createSaveErrorConsumer());
        }
    }

    private io.reactivex.functions.Consumer<ProjectDetail> createSaveSuccessConsumer() {
        return new io.reactivex.functions.Consumer<ProjectDetail>() {
            @Override
            public void accept(ProjectDetail projectDetail) throws Exception {
                getView().showSaveSuccess(projectDetail);
            }
        };
    }

    private Flowable<ProjectDetail> buildSaveRequest(JsonElement json) {
        // The entity comes from the view, and the template JSON and sum selection are set on it
        // before validation reads it.
        final ProjectDetail project = getView().newProjectEntity();
        project.setTemplateJson(json);
        project.setSumSelection(getView().getSumSelection());

        boolean valid = validateProject(project);
        if (!valid) {
            return null;
        }
        // Validation has already run on the calling thread. The stage and contact lookups and the
        // create or update run only when the returned Flowable is subscribed.
        return RxHelper.create(new io.reactivex.FlowableOnSubscribe<ProjectDetail>() {
            @Override
            public void subscribe(io.reactivex.FlowableEmitter<ProjectDetail> i) throws Exception {
                try {
                    // 根据显示的值找回销售阶段和联系情况对应的key
                    List<ConfigItem> salesStages = repo.getSalesStages();
                    // The first item whose value equals the shown stage value supplies its key.
                    // For example, a shown value "Closing" that matches an item with key "4" sets
                    // the key to "4". If nothing matches, the key already checked in validation is
                    // kept.
                    for(ConfigItem item : salesStages){
                        if(item.getValue().equals(project.getSalesStage().getValue())){
                            project.getSalesStage().setKey(item.getKey());
                            break;
                        }
                    }


                    List<ConfigItem> contactStages = repo.getContactStages();
                    for(ConfigItem item : contactStages){
                        // The contact period may be the empty placeholder set in validateProject,
                        // whose empty value matches only an item that also has an empty value.
                        if(item.getValue().equals(project.getContactPeriod().getValue())){
                            project.getContactPeriod().setKey(item.getKey());
                            break;
                        }
                    }


                    ProjectDetail saved;
                    // An empty project id means a new project to create; otherwise the existing
                    // one is updated. The entity returned by the repo is what the view receives.
                    if (TextUtils.isEmpty(project.getProjectId())) {
                        saved = repo.createProject(project);
                    } else {
                        saved = repo.updateProject(project);
                    }
                    i.onNext(saved);
                    i.onComplete();
                } catch (Exception e) {
                    i.onError(e);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Fields are checked in a fixed order: name, customer code, sales stage key, contact period,
     * forecast, contacts. Only the first missing one is reported, each through its own view
     * callback. Returns true only when every check passes. It may also replace a missing contact
     * period on the entity.
     */
    private boolean validateProject(ProjectDetail project) {
        boolean result = false;
        if (TextUtils.isEmpty(project.getProjectName())) {
            getView().showNameRequired();
        } else if (project.getCustomer() == null || TextUtils.isEmpty(project.getCustomer().getCode())) {
            getView().showCustomerRequired();
        } else if (project.getSalesStage() == null || TextUtils.isEmpty(project.getSalesStage().getKey())) {
            getView().showStageRequired();
        } else {
            // A missing contact period fails validation only for users holding the M_SALES_CONTACT
            // permission. For other users an item with empty key and value replaces it, so the
            // save step always sees a non-null contact period.
            if ((project.getContactPeriod() == null || TextUtils.isEmpty(project.getContactPeriod().getKey()))) {
                if(AuthorityManager.getInstance().hasPermission("M_SALES_CONTACT")){
                    getView().showContactRequired();
                    return false;
                }
                // 联系情况非必填时使用空的联系情况
                ConfigItem contactPeriod = new ConfigItem();
                contactPeriod.setKey("");
                contactPeriod.setValue("");
                project.setContactPeriod(contactPeriod);
            }
            // The forecast check passes when any one of the single forecast, the multi-forecast
            // total or the multi-forecast list is present.
            if (project.getForecast() == null && TextUtils.isEmpty(project.getMultiforecastTotalMoney())
                            && project.getMultiforecast() == null) {
                getView().showRequiredFieldMissing();
            } else if("1".equals(new LocalSettingsStore().getSwitch("hqcrm_contactsswitch")) && (project.getContacts() == null || project.getContacts().isEmpty())) {
                getView().showContactNotSet();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shared by saveProject, loadProject and updateContactName, so a failure in any of them hides
     * progress and reports the throwable's message the same way.
     */
    private io.reactivex.functions.Consumer<Throwable> createSaveErrorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideProgress();
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

    private io.reactivex.functions.Consumer<Subscription> createSubscribeConsumer() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showProgress();
            }
        };
    }

    public void loadProject(final String projectId) {
        // An empty or null id returns without loading. Past this check there is no subscribe hook,
        // so no progress is shown, though doFinally still hides it.
        if (TextUtils.isEmpty(projectId)) return;

        RxHelper.create(
            new io.reactivex.FlowableOnSubscribe<ProjectDetail>() {
                @Override
                public void subscribe(io.reactivex.FlowableEmitter<ProjectDetail> i) throws Exception {
                    try {
                        ProjectDetail project = repo.queryProjectById(projectId);
                        i.onNext(project);
                        i.onComplete();
                    } catch (Exception e) {
                        i.onError(e);
                    }
                }
            }, io.reactivex.BackpressureStrategy.LATEST
        )
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(createFinallyAction())
        .subscribe(
            new io.reactivex.functions.Consumer<ProjectDetail>() {
                @Override
                public void accept(ProjectDetail project) throws Exception {
                    // 获取阶段列表最后一项的阶段Id
                    List<ConfigItem> salesStages = repo.getSalesStages();
                    String lastStageId = salesStages.isEmpty() ? "" : salesStages.get(salesStages.size()-1).getKey();
                    getView().showProjectWithStage(project, lastStageId);
                }
            }, createSaveErrorConsumer()
        );
    }

    /**
     * doFinally runs once after completion, error or cancellation, so progress is hidden in each
     * of these cases.
     */
    private io.reactivex.functions.Action createFinallyAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                getView().hideProgress();
            }
        };
    }

    public void updateContactName(final String projectId, final String contactId, final String name) {

        RxHelper.create(
                new io.reactivex.FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(io.reactivex.FlowableEmitter<Boolean> i) throws Exception {
                        // The request body carries the contact id under customerContactId and the
                        // new name under name.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("customerContactId", contactId);
                            json.put("name", name);
                            repo.updateContactName(projectId, json);
                            i.onNext(true);
                            i.onComplete();
                        } catch (Exception e) {
                            AppLogger.error(TAG, e.getMessage());
                            i.onError(e);
                        }
                    }
                }, io.reactivex.BackpressureStrategy.LATEST
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    new io.reactivex.functions.Consumer<Boolean>() {
                        // Success needs no view update; only failures reach the view, through the
                        // shared error consumer.
                        @Override
                        public void accept(Boolean success) throws Exception {
                            // nothing to do
                        }
                    }, createSaveErrorConsumer()
                );
    }

    public void fetchSalesForecast() {
        RequestParamsBuilder builder = new RequestParamsBuilder();
        // The only request parameter is the enterprise code of the current user.
        builder.put("entCode", UserInfo.getUserInfo().getEntCode());
        CrmRequests.<String>observeType(getSaleForeastUrl(), builder.build(), new TypeToken<String>(){}).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(
                new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String forecast) throws Exception {
                        getView().showSalesForecast(forecast);
                    }
                },
                new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure is reported as a null forecast rather than as an error
                        // message.
                        getView().showSalesForecast(null);
                    }
                }
        );
    }

    /**** view start  ****/
    public interface ProjectEditView {

        void showProgress();

        void hideProgress();

        void showLoadMoreError(String message);

        /**
         * Read while building the save request and stored on the entity as its sum selection.
         */
        int getSumSelection();

        void showSalesStages(List<String> keys, List<String> values);

        void showContactTypes(List<String> keys, List<String> values);

        void showSaveSuccess(ProjectDetail project);

        /**
         * The entity returned here is the one buildSaveRequest fills, validates and sends.
         */
        ProjectDetail newProjectEntity();

        /**
         * stageId is the key of the last sales stage, or "" when there are no stages.
         */
        void showProjectWithStage(ProjectDetail project, String stageId);

        void showNameRequired();

        void showCustomerRequired();

        void showStageRequired();

        void showContactRequired();

        void showRequiredFieldMissing();

        void showContactNotSet();

        void showSalesForecast(String forecastValue);
    }
    /**** view end  ****/

    /**** repo start ****/
    public interface ProjectEditRepo {
        List<ConfigItem> getSalesStages();
        List<ConfigItem> getContactStages();
        ProjectDetail createProject(ProjectDetail project);
        ProjectDetail queryProjectById(String projectId);
        ProjectDetail updateProject(ProjectDetail project);
        /**
         * The JSON holds customerContactId and name, as built in updateContactName.
         */
        void updateContactName(String projectId, JSONObject json);
    }
    /**** repo end ****/
}
