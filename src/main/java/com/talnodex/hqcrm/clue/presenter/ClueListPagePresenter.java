/*
 * Pages through a clue's follow-up history. Each request sends the clue code, a 1-based page
 * number and a fixed size of 20 as strings, runs on the io scheduler, and delivers on the Android
 * main thread. The first page replaces the list and later pages are appended. Any failure shows
 * the resolved server error text and dismisses loading. pageIndex is the only state shared between
 * calls.
 */
package com.talnodex.hqcrm.clue.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.clue.ClueListContract;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.factory.CrmFactory;

import com.talnodex.mgm.R;

import io.reactivex.SingleObserver;

import java.util.List;

public class ClueListPagePresenter implements ClueListContract.ClueListPresenter {
    private final ClueListContract.ClueListView listView;
    /**
     * Sent as "20" on every request.
     */
    private  final int pageSize=20;
    private ClueManager repository = CrmFactory.createClueManager();
    /**
     * 1-based. loadFirstPage resets it to 1, and each loadNextPage raises it by one before
     * sending.
     */
    private int pageIndex=1;

    public ClueListPagePresenter(ClueListContract.ClueListView listView) {
        this.listView = listView;
    }

    @Override
    public void loadFirstPage(String clueCode) {
        // Resetting here means the next loadNextPage asks for page 2 even after earlier paging.
        pageIndex=1;
        repository.getFollowRecords(clueCode, String.valueOf(pageIndex), String.valueOf(pageSize))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ClueDetail.ClueHistory>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ClueDetail.ClueHistory> list) {
                        onPage(list);
                    }

                    private void onPage(List<ClueDetail.ClueHistory> list) {
                        listView.showClues(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listView.showToast(StringResolver.resolve(R.string.fuwuqiyichangshaohouchongshi));
                        listView.dismissLoading();
                    }
                });

    }

    @Override
    public void loadNextPage(String clueCode) {
        // The index advances before the request is sent and is stepped back if the request fails.
        pageIndex++;
        // Captures the page this call asked for, so the error handler can tell whether another
        // loadNextPage has moved pageIndex since.
        final int requestedPage = pageIndex;
        repository.getFollowRecords(clueCode, String.valueOf(pageIndex), String.valueOf(pageSize))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ClueDetail.ClueHistory>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ClueDetail.ClueHistory> list) {
                        onPage(list);
                    }

                    private void onPage(List<ClueDetail.ClueHistory> list) {
                        listView.appendClues(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back only if no later call has moved the index. For example, if
                        // page 3 fails while pageIndex is still 3, it returns to 2 and the next
                        // call retries page 3. If a fourth request has already raised it to 4, the
                        // index is left alone.
                        if (pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                        }
                        listView.showToast(StringResolver.resolve(R.string.fuwuqiyichangshaohouchongshi));
                        listView.dismissLoading();
                    }
                });

    }
}
