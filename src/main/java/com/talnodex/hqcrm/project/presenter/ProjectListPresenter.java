/*
 * Runs a project search on the io scheduler and reports the result to a ProjectListView on the
 * main thread. Subscribing calls showLoading2. The single emitted list goes to showProjects or
 * showEmpty, followed by onDataLoaded, and completion calls hideLoading3 and finishSave. A failure
 * calls hideLoading3 and showLoadMoreError instead, and completion is then skipped.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import java.util.List;

public class ProjectListPresenter extends BasePresenter<ProjectListPresenter.ProjectListView> {

    private ProjectListRepo projectListRepo = new ProjectListRepo();

    public void loadProjects(final String query){
        RxHelper.createFlowable(
                new FlowableOnSubscribe<List<ProjectBrief>>() {
                    @Override public void subscribe(FlowableEmitter<List<ProjectBrief>> emitter) throws Exception {
                        try {
                            // The query string goes to the repo as given. The list is emitted once
                            // and the flowable completes, and repo exceptions become onError.
                            emitter.onNext(projectListRepo.queryProjectSummaries(query));
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                },
                BackpressureStrategy.LATEST
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(createCompleteAction()).doOnSubscribe(
                createStartConsumer()).subscribe(new Consumer<List<ProjectBrief>>() {

            @Override public void accept(List<ProjectBrief> projectBriefs) throws Exception {
                // A null list and an empty list both count as no results.
                if (projectBriefs != null && !projectBriefs.isEmpty()) {
                    getView().showProjects(projectBriefs);
                } else {
                    getView().showEmpty();
                }
                // Called after either branch, so it runs once for every successful result.
                getView().onDataLoaded();
            }
        }, createErrorConsumer());
    }

    private Action createCompleteAction() {
        return new Action() {
            // Runs after the subscriber has handled the list, because doOnComplete fires on the
            // completion signal that follows the single emission.
            @Override public void run() throws Exception {
                getView().hideLoading3();
                getView().finishSave();
            }
        };
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            // Receives both repo failures and exceptions thrown while the view handles the list.
            @Override public void accept(Throwable e) throws Exception {
                getView().hideLoading3();
                getView().showLoadMoreError(e.getMessage());
            }
        };
    }

    private Consumer<Subscription> createStartConsumer() {
        return new Consumer<Subscription>() {
            @Override public void accept(Subscription subscription) throws Exception {
                // Fires on subscription, before the io work is scheduled.
                getView().showLoading2();
            }
        };
    }

    public interface ProjectListView {
        void hideLoading3();

        void finishSave();

        void showProjects(List<ProjectBrief> projectBriefs);

        void showEmpty();

        void showLoadMoreError(String message);

        void onDataLoaded();

        void showLoading2();
    }

}
