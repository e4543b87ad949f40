package com.talnodex.hqcrm.home.presenter;

import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.home.data.ReportRepository;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.repo.entity.SalesFunnel;
import com.talnodex.lib.common.mvp.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;

import io.reactivex.b.b_2;
import io.reactivex.d.a_2;
import io.reactivex.d.e_2;
import io.reactivex.l;
import io.reactivex.m;
import io.reactivex.n;

/**
 * Loads a single report chart for one home card and passes the result to the view along with that
 * card's position.
 */
public class ProjectInfoPresenter extends BasePresenter<HomeContract.HomeView> {

    private static final String TAG = ProjectInfoPresenter.class.getSimpleName();
    private HomeContract.HomeModel model = new ReportRepository();

    /**
     * Without network the view gets showNetworkError and chart.load is never called.
     */
    public void loadProject(ReportChart chart, final int position){
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNetworkError();
            return;
        }

        chart.load(this, model)
             .b(io.reactivex.g.a_2.b())
             .a(io.reactivex.a.b.a_2.a())
             .a(getCompleteAction())
             .a(getStartConsumer())
             .a(getSuccessConsumer(position),getErrorConsumer());


    }

    @NonNull
    private e_2<Throwable> getErrorConsumer() {
        return new e_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                // The view receives getMessage() as is, which is null for exceptions built without
                // a message.
                getView().showError(throwable.getMessage());
            }
        };
    }

    @NonNull
    private e_2<b_2> getStartConsumer() {
        return new e_2<b_2>() {
            @Override
            public void a(b_2 disposable) throws Exception {
            }
        };
    }

    @NonNull
    private a_2 getCompleteAction() {
        return new a_2() {
            @Override
            public void a() throws Exception {
                getView().onRefreshFinished();
            }
        };
    }

    private e_2<ReportData> getSuccessConsumer(final int position) {
        return new e_2<ReportData>(){
            @Override
            public void a(ReportData reportData) throws Exception {
                // position is the value given to loadProject, so each result goes to the card that
                // asked for it.
                getView().showCardItem(reportData, position);
            }
        };
    }

    /**
     * A null SalesFunnel becomes a ProjectException with code "10019". That exception and any
     * other thrown by the model go to emitter.a(e) rather than out of a().
     */
    public l<? extends ReportData> queryProject(final ReportChart chart) {

        return l.a(new n<ReportData>() {
            @Override
            public void a(m<ReportData> emitter) throws Exception {
                try {
                    SalesFunnel data = model.queryProject(chart.getType());
                    if (data == null) {
                        throw new ProjectException("10019");
                    }
                    emitter.a(data);
                    emitter.c();
                } catch (Exception e) {
                    emitter.a(e);
                }
            }
        });
    }

}
