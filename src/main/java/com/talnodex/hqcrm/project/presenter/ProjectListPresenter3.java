/*
 * Loads a filtered project list page by page, 100 records per request, and hands it to the view.
 * reload() and loadNextPage() set the shared page counter and then call fetch(), which captures
 * that page, reads every filter from the view on an io thread, picks one of four repository
 * searches by the view's page type, and turns each record into a display copy. Results reach the
 * main thread: page 1 replaces the list and any other page is appended. A failed request steps the
 * counter back, and a completed one calls finishSave().
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import cn.common.format.MoneyFormatter;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectPage;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载列表
 *
 */

public class ProjectListPresenter3 extends BasePresenter<ProjectListPresenter3.ProjectListView>{

    /**
     * Supplies the filters for each request and receives the results; setHasMore is called from
     * inside the background work rather than through the main-thread consumer.
     */
    public interface ProjectListView {
        void showFirstPage(List<ProjectInfo> r);
        void showNextPage(List<ProjectInfo> r);
        void setHasMore(boolean hasMore);
        void showLoadMoreError(String message);
        String getBizType();
        String getBizCode();
        String getProductCode();
        String getMoneyType();
        String getProjectName();
        String getOrderType();
        String getBeginTime();
        String getEndTime();
        String getSalesStageKey();
        String getReasoningType();
        String getEnsureBack();
        String getQueryTime();
        String getDateType();
        int getCluconvertFlag();
        void finishSave();
        void showNoNetwork();
        /**
         * Selects the search in fetch(): 2, 3 and 4 each pick their own repository query, and any
         * other value uses the full project search.
         */
        int getPageType();
    }

    private static final String LOG_TAG = ProjectListPresenter3.class.getSimpleName();
    private ProjectListRepo repo = new ProjectListRepo();
    /**
     * The 1-based page of the most recent request. reload() resets it, and loadNextPage() advances
     * it before fetching; a failed next-page request steps it back.
     */
    private int page = 1;
    /**
     * Sent with every request and also used in the has-more check in fetch().
     */
    private final int pageSize = 100;

    /**
     * Starts over from page 1, whose result goes to showFirstPage.
     */
    public void reload() {
        page = 1;
        fetch();
    }
    /**
     * Advances the counter before fetching so the request asks for the next page; restorePage
     * undoes this if the request fails.
     */
    public void loadNextPage() {
        page += 1;
        fetch();
    }

    private void fetch() {
        // Captured so the request, the has-more check, the first-page choice and the error
        // rollback all use the page this call asked for, even if reload() or loadNextPage()
        // changes the field meanwhile.
        final int requestPage = page;
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNoNetwork();
        }
        RxHelper.createFlowable(new FlowableOnSubscribe<List<ProjectInfo>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ProjectInfo>> emitter) throws Exception {
                try {
                    ProjectPage p = null;
                    // Each branch reads the filters it needs straight from the view, so the values
                    // are whatever the view holds when the background work runs.
                    if (getView().getPageType() == 2)
                        p = repo.searchProjectsByProductSales(requestPage, pageSize,
                                getView().getBizType(), getView().getBizCode(), getView().getProductCode(), getView().getOrderType(),
                                getView().getProjectName(), getView().getBeginTime(), getView().getEndTime());
                    else if(getView().getPageType() == 3)
                        p = repo.searchSalesOrders(requestPage, pageSize,
                                getView().getBizType(), getView().getBizCode(), getView().getReasoningType(), getView().getOrderType());
                    else if(getView().getPageType() == 4)
                        p = repo.searchProjectsByDate(requestPage, pageSize,
                                getView().getBizType(), getView().getBizCode(), getView().getOrderType(),
                                getView().getDateType(),getView().getQueryTime(), getView().getCluconvertFlag());
                    else
                        p = repo.searchProjectsFull(requestPage, pageSize,
                        getView().getBizType(), getView().getBizCode(), getView().getMoneyType(), getView().getOrderType(),
                        getView().getProjectName(), getView().getBeginTime(), getView().getEndTime(), getView().getSalesStageKey(), getView().getEnsureBack());
                    List<ProjectInfo> pp = p.getRecords();
                    try {
                        // If recordCount is missing or not a number, parsing throws and setHasMore
                        // is not called for this page. Example: 250 records on page 2 gives 250 >
                        // 200, so more remain; on page 3 it gives 250 > 300, so none remain.
                        int total = Integer.parseInt(p.getRecordCount());
                        getView().setHasMore(total > requestPage * pageSize);
                    } catch (Exception e) {

                    }

                    // New ProjectInfo copies carry only the fields set below to the view, with
                    // money and description adjusted for display; a null record list leaves this
                    // empty and the view still receives it.
                    List<ProjectInfo> list = new ArrayList<>();
                    if (pp == null) {
                        emitter.onNext(list);
                    } else {
                        int len = pp.size();
                        BigDecimal tenThousand = new BigDecimal(10000);
                        for (int i=0; i<len; i++) {
                            ProjectInfo record = pp.get(i);
                            ProjectInfo copy=new ProjectInfo();
                            copy.setNote(record.getNote());
                            try {
                                // Amounts at or above 10000 are shortened by MoneyFormatter and
                                // flagged, smaller ones are kept as given. Example: "12000" is
                                // formatted with the flag true, while "9500" stays "9500" with the
                                // flag false.
                                BigDecimal amount = new BigDecimal(record.getMoney());
                                if (amount.compareTo(tenThousand) >= 0) {
                                    copy.setMoney(MoneyFormatter.formatLargeAmount(record.getMoney()));
                                    copy.setBigThanWan(true);
                                } else {
                                    if(TextUtils.isEmpty(record.getMoney()))
                                        copy.setMoney("0");
                                    else
                                        copy.setMoney(record.getMoney());
                                    copy.setBigThanWan(false);
                                }
                            } catch (Exception e) {
                                // A null or non-numeric amount makes the BigDecimal constructor
                                // throw, so that record shows "0" without the flag instead of
                                // failing the whole page.
                                copy.setMoney("0");
                                copy.setBigThanWan(false);
                            }
                            copy.setName(record.getName());
                            String workRecord = record.getWorkRecordContent();
                            // A null or empty work record becomes an empty description so the view
                            // never receives null.
                            if (TextUtils.isEmpty(workRecord)) {
                                copy.setDescMsg("");
                            } else {
                                copy.setDescMsg(workRecord);
                            }

                            copy.setSalesStage(record.getSalesStage());
                            copy.setCustomer(record.getCustomer());
                            // Appending an empty string gives the id in its string form.
                            copy.setId(record.getId() + "");
                            list.add(copy);
                        }
                        emitter.onNext(list);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // Any failure above, including a null page from the repository, ends the
                    // stream with an error.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs before the error consumer shows the message, so the counter is
                        // already rolled back when the view reacts.
                        restorePage(requestPage);
                    }
                })
                .doOnComplete(completeAction())
                .subscribe(new Consumer<List<ProjectInfo>>() {
                    @Override
                    public void accept(List<ProjectInfo> r) throws Exception {
                        // The page captured when this request started decides which view
                        // method is called, so a later reload() or loadNextPage() does not.
                        if (requestPage == 1) {
                            getView().showFirstPage(r);
                        } else {
                            getView().showNextPage(r);
                        }
                    }
                }, errorConsumer());
    }

    private void restorePage(int requestPage) {
        // Steps back only if no later call has moved the counter and the failed page was past the
        // first. Example: loadNextPage() moves 1 to 2 and fails, so page returns to 1 and the next
        // call asks for 2 again; if reload() has already set it to 1, it is left alone.
        if (page == requestPage && requestPage > 1) {
            page = requestPage - 1;
        }
    }

    private Action completeAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // Runs only on completion; a failed request goes to the error consumer instead and
                // does not reach this.
                getView().finishSave();
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reports every failure, including one on a first-page load.
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

}
