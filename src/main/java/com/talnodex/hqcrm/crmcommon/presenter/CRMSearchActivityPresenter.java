/*
 * Abstract base presenter for search screens. It decides whether the SearchView shows history,
 * results or a default view, and it keeps submitted keywords in SearchHistory under a bucket key
 * that the subclass returns from getKeyword(). Subclasses supply the actual search, the keyword
 * text, that key and a search type. Only the low four bits of the type decide when a keyword is
 * saved: types 1 and 3 save through saveKeywordByType, and type 2 saves in onSearchFinished. When
 * the key is empty, every history operation does nothing.
 */
package com.talnodex.hqcrm.crmcommon.presenter;

import android.text.TextUtils;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.fromcrm.support.SearchHistory;
import com.talnodex.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 搜索界面presenter基类
 */
public abstract class CRMSearchActivityPresenter<T> extends MvpPresenter<CRMSearchActivityPresenter.SearchView<T>> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveKeyWordType {
    }

    public interface SearchView<T> {
        void showHistoryView();

        void showSavedKeywords(List<String> keywords);

        void showKeyword(String keyword);

        void showDefaultView();

        void showItems(List<T> items, Object o);

        void setLoadMoreEnabled(boolean enabled);

        void hideKeyboard();

        void appendItems(List<T> items, Object o);

        void showLoadMoreError(String message);

        void showResultView();

        void showResult(int result, String data);

        void setRefreshing(boolean refreshing);
    }

    /**
     * Returns null rather than a list when the history key is empty, so callers must cope with
     * null.
     */
    private List<String> getSavedKeywords() {
        return TextUtils.isEmpty(getKeyword()) ? null : SearchHistory.getHistory(getKeyword());
    }

    /**
     * The keyword is stored under the bucket named by getKeyword(), not under itself.
     */
    private void saveKeyword(String keyword) {
        if (!TextUtils.isEmpty(getKeyword())) {
            SearchHistory.addHistory(getKeyword(), keyword);
        }
    }

    private void clearSavedKeywords() {
        if (!TextUtils.isEmpty(getKeyword())) {
            SearchHistory.clearHistory(getKeyword());
        }
    }

    /**
     * Saved keywords are shown only when keywordEmpty and hasHistoryAdapter are both true and the
     * history is non-empty.
     */
    public void updateSearchState(boolean keywordEmpty, boolean hasHistoryAdapter, boolean hasResultAdapter) {
        // With an empty keyword the history view wins only if it has something to show. With a
        // non-empty keyword, results are shown only when a result adapter exists.
        if (keywordEmpty) {
            List<String> history = getSavedKeywords();
            if (hasHistoryAdapter && !CollectionUtils.isEmpty(history)) {
                getView().showHistoryView();
                getView().showSavedKeywords(history);
            } else {
                getView().showDefaultView();
            }
        } else if (hasResultAdapter) {
            getView().showResultView();
        } else {
            getView().showDefaultView();
        }
    }


    /**
     * Forwards straight to the subclass. No keyword is saved here; saving goes through
     * onKeywordSubmit, saveKeywordByType or onSearchFinished.
     */
    public void search(String keyword) {
        doSearch(keyword);
    }

    protected abstract void doSearch(String keyword);

    public void setKeyword(String keyword) {
        setKeywordText(keyword);
    }

    protected abstract void setKeywordText(String text);

    /**
     * The text is shown in the view even when the key is empty and nothing gets saved.
     */
    public void onKeywordSubmit(String text) {
        getView().showKeyword(text);
        saveKeyword(text);
    }

    public void onClearKeyword() {
        // History is cleared before the default view is shown, so that view never briefly lists
        // the old keywords.
        clearSavedKeywords();
        getView().showDefaultView();
    }

    /**
     * Used as the history bucket key by the three private history helpers.
     */
    protected abstract String getKeyword();

    protected abstract int getSearchType();

    public void saveKeywordByType(String keyWord, String log) {
        // Masking keeps only the low four bits. For example, 0x13 & 0x0f = 3, so a non-empty log
        // is saved instead of keyWord. Type 2 saves nothing here, and results 0 or 4 to 15 match
        // no case and save nothing.
        switch (getSearchType() & 0x0f) {
            case 1:
                saveKeyword(keyWord);
                break;
            case 2:
                break;
            case 3:
                if (!TextUtils.isEmpty(log)) {
                    saveKeyword(log);
                }
                break;
        }
    }

    /**
     * Always hides the keyboard and turns the refresh indicator on. Only type 2 saves here, and an
     * empty keyword is skipped.
     */
    public void onSearchFinished(String keywords) {
        getView().hideKeyboard();
        // Same mask as saveKeywordByType. For example, 0x22 & 0x0f = 2, so the keywords are saved
        // here.
        switch (getSearchType() & 0x0f) {
            case 2:
                if (!TextUtils.isEmpty(keywords)) {
                    saveKeyword(keywords);
                }
                break;
        }
        getView().setRefreshing(true);
    }
}
