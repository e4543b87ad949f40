/*
 * Loads one report chart for a home card. loadProject asks the chart for its observable, handing
 * it this presenter and a HomeModel backed by ReportRepository. It runs that observable on an IO
 * thread and passes the result to the view along with the card position it was requested for.
 * Errors show their message, completion ends the refresh, and no request is made while offline.
 * queryProject is a public builder that wraps the model's queryProject for a chart's type.
 */
package com.talnodex.hqcrm.home.presenter;

import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.home.data.ReportRepository;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ProjectInfoPresenter extends BasePresenter<HomeContract.HomeView> {

    private static final String TAG = ProjectInfoPresenter.class.getSimpleName();
    /**
     * The model implementation is fixed here, and queryProject calls it synchronously inside its
     * observable.
     */
    private HomeContract.HomeModel model = new ReportRepository();

    public void loadProject(ReportChart chart, final int position){
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            // Unlike HomePresenter.loadHome, being offline is reported to the view before
            // returning.
            getView().showNetworkError();
            return;
        }

        // The chart decides which query runs. The position is captured by the success consumer so
        // showCardItem receives the value loadProject was called with. onRefreshFinished runs only
        // on completion, not on error.
        chart.load(this, model)
             .subscribeOn(io.reactivex.schedulers.Schedulers.io())
             .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
             .doOnComplete(getCompleteAction())
             .doOnSubscribe(getStartConsumer())
             .subscribe(getSuccessConsumer(position),getErrorConsumer());


    }

    /**
     * Passes only the message to the view, and that message can be null.
     */
    @NonNull
    private Consumer<Throwable> getErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showError(throwable.getMessage());
            }
        };
    }

    /**
     * Does nothing on subscription, so no loading indicator is shown for these loads.
     */
    @NonNull
    private Consumer<Disposable> getStartConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        };
    }

    @NonNull
    private Action getCompleteAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().onRefreshFinished();
            }
        };
    }

    /**
     * Builds a new consumer per call so each load keeps its own position.
     */
    private Consumer<ReportData> getSuccessConsumer(final int position) {
        return new Consumer<ReportData>(){
            @Override
            public void accept(ReportData reportData) throws Exception {
                getView().showCardItem(reportData, position);
            }
        };
    }

    /**
     * A null SalesFunnel becomes a ProjectException with code "10019". That exception and any
     * other thrown by the model go to emitter.onError(e) rather than out of subscribe().
     */
    public Observable<? extends ReportData> queryProject(final ReportChart chart) {

        return Observable.create(new ObservableOnSubscribe<ReportData>() {
            @Override
            public void subscribe(ObservableEmitter<ReportData> emitter) throws Exception {
                try {
                    SalesFunnel data = model.queryProject(chart.getType());
                    if (data == null) {
                        throw new ProjectException("10019");
                    }
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

}
