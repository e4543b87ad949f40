/*
 * Loads the project summaries for one customer and shows them. When there are none, it clears the
 * list and may show a create button. onRefresh queries the repo on an io thread and updates the
 * view on the main thread. The presenter registers with EventBus in its constructor and
 * unregisters in detach, and each refresh event of type 1 runs onRefresh again until detach is
 * called.
 */
package com.talnodex.hqcrm.customer.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.ui.ProjectListView;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.util.rx.ErrorHandlers;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class ProjectListPresenter extends SearchBasePresenter<ProjectListView> {
    private ProjectListRepo repo;
    private boolean hasPermission;
    private String customerId;

    public ProjectListPresenter(ProjectListView view, String customerId) {
        super(view);
        repo = new ProjectListRepo();
        this.customerId = customerId;
        // The create permission is read once here and later gates both the button lookup and its
        // result.
        hasPermission = ProjectPermission.canCreateOpportunity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        Single.fromCallable(new Callable<List<ProjectBrief>>() {
            @Override
            public List<ProjectBrief> call() throws Exception {
                return repo.queryProjectSummaries(customerId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                }).subscribe(new Consumer<List<ProjectBrief>>() {
            @Override
            public void accept(List<ProjectBrief> briefs) throws Exception {
                // A null or empty result clears the list. The create button is looked up only when
                // the user has create permission. When projects exist, the button is left as it
                // was.
                if (briefs == null || briefs.isEmpty()) {
                    getView().clearResults();
                    if (hasPermission) {
                        updateCreateButton();
                    }
                } else {
                    getView().showProjects(briefs);
                }
                // The refresh indicator is stopped after either branch. The error consumer also
                // stops it on failure.
                getView().showRefresh(false);
            }
        },createErrorConsumer());
    }

    private void updateCreateButton() {
        CrmFactory.getCustomerApi().checkAccurate(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // The button shows only when the server check and the stored permission
                        // both allow it.
                        getView().showCreateButton(result && hasPermission);
                    }
                }, ErrorHandlers.defaultHandler());
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Stops the refresh indicator and toasts the error message, so a failed load
                // doesn't leave the spinner running.
                getView().showRefresh(false);
                getView().showToast(throwable.getMessage());
            }
        };
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RefreshEvent event) {
        // Only events of type 1 trigger a reload, and other types are ignored.
        if (event.getType() == 1) {
            onRefresh();
        }
    }
}
