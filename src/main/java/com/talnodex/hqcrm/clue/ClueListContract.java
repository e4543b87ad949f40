/*
 * Pairs a clue history list view, which replaces or appends a page of ClueHistory rows, with a
 * presenter that loads the first or next page for a clue code.
 */
package com.talnodex.hqcrm.clue;

import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

public interface ClueListContract {
    public interface ClueListView extends BaseView ,LoadingView{
        public void showClues(List<ClueDetail.ClueHistory> clues);
        public void appendClues(List<ClueDetail.ClueHistory> clues);
    }
    public interface ClueListPresenter{
        public void loadFirstPage(String clueCode);
        public void loadNextPage(String clueCode);
    }
}
