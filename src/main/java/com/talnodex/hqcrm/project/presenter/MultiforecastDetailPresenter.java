/*
 * Loads one project's multi-forecast detail from the data source CrmFactory supplies and hands it
 * to the view. refresh and refreshSilently both run loadDetail and differ only in whether a
 * loading dialog appears when the request starts. The detail's wrapper list is built inside the
 * chain before results switch to the main thread. Both the success and the error path call
 * hideLoading before updating the view. Each request is passed to addDisposable from
 * SearchBasePresenter.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.DelegatingMultiforecastDetailSource;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.MultiforecastDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MultiforecastDetailPresenter extends SearchBasePresenter<MultiforecastDetailView> {

    /**
     * Taken from CrmFactory once, in the constructor, and used for every load.
     */
    private DelegatingMultiforecastDetailSource repository;

    private String projectId;

    public MultiforecastDetailPresenter(MultiforecastDetailView view, String projectId) {
        super(view);
        this.projectId = projectId;
        this.repository = CrmFactory.getMultiforecastDetailSource();
    }

    public String getProjectId() {
        return projectId;
    }

    public void refresh() {
        loadDetail(false);
    }

    public void refreshSilently() {
        loadDetail(true);
    }

    private void loadDetail(final boolean silent) {
        addDisposable(repository.getMultiforecastDetail(projectId)
                .map(new Function<MultiforecastDetail, MultiforecastDetail>() {
                    @Override
                    public MultiforecastDetail apply(MultiforecastDetail detail) throws Exception {
                        // Runs ahead of observeOn, so showDetail only ever receives a detail whose
                        // wrapper list is already built.
                        detail.buildWrapperList();
                        return detail;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A silent refresh opens no dialog, yet hideLoading still runs when the
                        // request ends.
                        if (!silent) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<MultiforecastDetail>() {
                    @Override
                    public void accept(MultiforecastDetail detail) throws Exception {
                        hideLoading();
                        getView().showDetail(detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        getView().showToast(throwable.getMessage());
                    }
                }));
    }

    /**
     * Does nothing when getView returns null; otherwise dismisses the dialog and calls
     * showBusy(false), even after a silent refresh.
     */
    private void hideLoading() {
        MultiforecastDetailView vu = getView();
        if (vu != null) {
            vu.dismissLoading();
            vu.showBusy(false);
        }
    }
}
