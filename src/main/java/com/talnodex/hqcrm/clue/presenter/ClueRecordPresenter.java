/*
 * Loads a clue's activity records in pages of 20 and hands them to a status view. clueId must be
 * set before refresh, reload or loadMore do any work, and setClue must be called before
 * openRecord. refresh and reload both restart at page 1, but only refresh shows a loading dialog.
 * loadMore moves pageIndex forward before the request and moves it back on error or on a result
 * other than "0". Every successful page goes through decorateRecords, which labels each item and
 * decides whether more can be loaded.
 */
package com.talnodex.hqcrm.clue.presenter;

import com.talnodex.StringResolver;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.hqcrm.clue.ClueContract;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.factory.CrmFactory;

import com.talnodex.mgm.R;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClueRecordPresenter implements ClueContract.ClueOperationView {
    private final ClueContract.ClueStatusView view;
    private ClueDetail clue;
    private String clueId;
    private ClueManager repo = CrmFactory.create();
    /**
     * The 1-based page last requested, shared by every request and by decorateRecords.
     */
    private int pageIndex = 1;
    /**
     * Used only from callbacks observed on the main thread.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public ClueRecordPresenter(ClueContract.ClueStatusView view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        if (clueId != null) {
            view.showLoadingDialog();
            pageIndex = 1;
            repo.getClueCustomers(clueId, "0", pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleRefresh((CrmResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed and the view is left as it was.
                        view.dismissLoading();
                    }

                    public void handleRefresh(CrmResponse<ClueActivityPage> response) {
                        view.dismissLoading();
                        if ("0".equals(response.getResult())) {
                            ClueActivityPage caw = response.getConvertedData();
                            decorateRecords(caw);
                            showRecords(caw);
                        }
                    }
                });
        }
    }

    @Override
    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    /**
     * Only type "7" records open a detail. The clue must be set by then, since its name is
     * passed along.
     */
    @Override
    public void openRecord(ClueActivityPage.ActivityItem item) {
        if ("7".equals(item.getType())) {
            // clue.getName() needs setClue to have run first.
            view.openFollowDetail(item, clue.getName());
        }
    }

    @Override
    public void setClue(ClueDetail clue) {
        this.clue = clue;
    }

    private void showRecords(ClueActivityPage caw) {
        // An empty or null record list shows the empty view instead.
        if (caw.getRecords() != null && !caw.getRecords().isEmpty()) {
            view.onRecordsLoaded(caw);
        } else {
            view.showEmpty();
        }
    }

    private void decorateRecords(ClueActivityPage caw) {
        // Load more stays enabled while the pages so far cannot cover the total. For example, page
        // 2 with 45 records gives 40 < 45, so it is on; with 40 records it is off.
        view.setLoadMoreEnabled(pageIndex * 20 < caw.getRecordCount());
        List<ClueActivityPage.ActivityItem> allData = caw.getRecords();
        if (allData == null) {
            // A null list is replaced with an empty one, so showRecords and the view receive a
            // non-null list.
            allData = new ArrayList<>();
            caw.setRecords(allData);
        }
        for (ClueActivityPage.ActivityItem item : allData) {
            // Type "7" items are labelled by subType "1", "2" or "3", or with the plain label for
            // any other subType. Every other type gets one fixed label.
            if ("7".equals(item.getType())) {
                if ("1".equals(item.getSubType())) {
                    item.setTypeText(StringResolver.getString(R.string.genjinjilu) + "-" + StringResolver.getString(R.string.dianhua));
                } else if ("2".equals(item.getSubType())) {
                    item.setTypeText(StringResolver.getString(R.string.genjinjilu) + "-" + StringResolver.getString(R.string.baifang));
                } else if ("3".equals(item.getSubType())) {
                    item.setTypeText(StringResolver.getString(R.string.genjinjilu) + "-" + StringResolver.getString(R.string.qita));
                } else {
                    item.setTypeText(StringResolver.getString(R.string.genjinjilu));
                }
            } else {
                item.setTypeText(StringResolver.getString(R.string.weizhi1));
            }
            // The item time is taken as epoch milliseconds.
            item.setTimeText(dateFormat.format(new Date(item.getTime())));
        }
    }

    @Override
    public void reload() {

        if (clueId != null) {
            pageIndex = 1;
            repo.getClueCustomers(clueId, "0", pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleReload((CrmResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                    }

                    public void handleReload(CrmResponse<ClueActivityPage> response) {
                        // Unlike refresh, this path never shows or dismisses the loading dialog on
                        // success.
                        if ("0".equals(response.getResult())) {
                            ClueActivityPage caw = response.getConvertedData();
                            decorateRecords(caw);
                            showRecords(caw);
                        }
                    }
                });
        } else {
            view.showEmpty();
        }

    }

    @Override
    public void loadMore() {
        if (clueId != null) {
            // The page number is increased before the request and restored on failure, so the next
            // attempt asks for the same page again.
            pageIndex = pageIndex + 1;
            repo.getClueCustomers(clueId, "0", pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleLoadMore((CrmResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        pageIndex = pageIndex - 1;
                    }

                    public void handleLoadMore(CrmResponse<ClueActivityPage> response) {
                        view.dismissLoading();
                        if ("0".equals(response.getResult())) {
                            ClueActivityPage caw = response.getConvertedData();
                            decorateRecords(caw);
                            view.onMoreRecordsLoaded(caw);
                        } else {
                            pageIndex = pageIndex - 1;
                        }
                    }
                });
        } else {
            view.showEmpty();
        }
    }
}
