package com.talnodex.hqcrm.clue.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.clue.ClueListContract;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.factory.CrmFactory;

import com.talnodex.mgm.R;

import io.reactivex.t;

import java.util.List;

/**
 * Loads a clue's follow records 20 per page. Page numbers start at 1.
 */
public class ClueListPagePresenter implements ClueListContract.ClueListPresenter {
    private final ClueListContract.ClueListView listView;
    private  final int pageSize=20;
    private ClueManager repository = CrmFactory.createClueManager();
    private int pageIndex=1;

    public ClueListPagePresenter(ClueListContract.ClueListView listView) {
        this.listView = listView;
    }

    @Override
    public void loadFirstPage(String clueCode) {
        // Resetting to 1 makes the next loadNextPage request page 2.
        pageIndex=1;
        repository.getFollowRecords(clueCode, String.valueOf(pageIndex), String.valueOf(pageSize))
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new t<List<ClueDetail.ClueHistory>>() {
                    @Override
                    public void a(io.reactivex.b.b_2 d) {

                    }

                    @Override
                    public void b_(List<ClueDetail.ClueHistory> list) {
                        onPage(list);
                    }

                    private void onPage(List<ClueDetail.ClueHistory> list) {
                        listView.showClues(list);
                    }

                    @Override
                    public void a(Throwable e) {
                        listView.showToast2(StringResolver.resolve(R.string.fuwuqiyichangshaohouchongshi));
                        listView.dismissLoading();
                    }
                });

    }

    @Override
    public void loadNextPage(String clueCode) {
        // The index advances before the request is sent and stays advanced if the request fails.
        pageIndex++;
        repository.getFollowRecords(clueCode, String.valueOf(pageIndex), String.valueOf(pageSize))
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new t<List<ClueDetail.ClueHistory>>() {
                    @Override
                    public void a(io.reactivex.b.b_2 d) {

                    }

                    @Override
                    public void b_(List<ClueDetail.ClueHistory> list) {
                        onPage(list);
                    }

                    private void onPage(List<ClueDetail.ClueHistory> list) {
                        // Later pages are appended to what is shown instead of replacing it.
                        listView.appendClues(list);
                    }

                    @Override
                    public void a(Throwable e) {
                        // The same toast and loading dismissal as for the first page.
                        listView.showToast2(StringResolver.resolve(R.string.fuwuqiyichangshaohouchongshi));
                        listView.dismissLoading();
                    }
                });

    }
}
