package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectChangeRecord;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.view.BaseView2;

import org.reactivestreams.Subscription;

/**
 * Loads a single change record for a project, either its milestones or its tasks, and hands it to
 * the view.
 */
public class ProjectDetailPresenter4 extends BasePresenter<ProjectDetailPresenter4.ProjectDetailView> {

    private static final String TAG = ProjectDetailPresenter4.class.getSimpleName();
    private ProjectDetailRepo repo;

    public ProjectDetailPresenter4() {
        repo = new ProjectDetailRepo();
    }

    /**
     * milestones picks the repo query: true reads milestones, false reads tasks. Both use the same
     * loading and error callbacks.
     */
    public void loadProjectDetail(final String projectId, final boolean milestones) {
        RxHelper
        .create(
            new io.reactivex.j<ProjectChangeRecord>() {
                @Override
                public void a(io.reactivex.i<ProjectChangeRecord> i) throws Exception {
                    try {
                        ProjectChangeRecord projectDetail = milestones ? repo.getProjectMilestones(projectId) : repo.getProjectTasks(projectId);
                        i.a(projectDetail);
                        i.c();
                    } catch (Exception e) {
                        i.a(e);
                    }
                }
            }, io.reactivex.a_2.LATEST
        )
        .b(io.reactivex.g.a_2.b())
        .a(io.reactivex.a.b.a_2.a())
        .a(createHideLoadingAction())
        .a(createSubscribeConsumer())
        .a(
            new io.reactivex.d.e_2<ProjectChangeRecord>() {
                @Override
                public void a(ProjectChangeRecord changeRecord) throws Exception {
                    getView().showProjectDetail(changeRecord);
                }
            }, createLoadErrorConsumer()
        );
    }

    private io.reactivex.d.a_2 createHideLoadingAction() {
        return new io.reactivex.d.a_2() {
            @Override
            public void a() throws Exception {
                getView().hideLoading();
            }
        };
    }
    /**
     * This also hides loading, so the view sees hideLoading whether the load ends normally or
     * fails.
     */
    private io.reactivex.d.e_2<Throwable> createLoadErrorConsumer() {
        return new io.reactivex.d.e_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                getView().hideLoading();
                getView().showError(throwable.getMessage());
            }
        };
    }

    private io.reactivex.d.e_2<Subscription> createSubscribeConsumer() {
        return new io.reactivex.d.e_2<Subscription>() {
            @Override
            public void a(Subscription subscription) throws Exception {
                getView().showLoading();
            }
        };
    }

    /**** view start  ****/
    public interface ProjectDetailView extends BaseView2 {
        void showProjectDetail(ProjectChangeRecord changeRecord);
    }
    /**** view end ****/
}
