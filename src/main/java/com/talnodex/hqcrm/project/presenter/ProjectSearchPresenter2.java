/*
 * Filters the projects the view already holds by a keyword, and keeps a keyword search history
 * through the repo. searchProjects matches each project name directly or through its pinyin form.
 * It pushes the matches to the view as id and name items and returns a map that signals whether
 * anything matched. The history methods pass straight through to the repo.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectSearchPresenter2 extends BasePresenter<ProjectSearchPresenter2.SearchView> {

    private static final String TAG = ProjectSearchPresenter2.class.getSimpleName();
    /**
     * Filled with ProjectListRepo and used only for the keyword history.
     */
    private SearchHistoryRepo repo;

    public ProjectSearchPresenter2() {
        repo = new ProjectListRepo();
    }

    /**
     * Matching is a plain case-sensitive contains on the name and on its pinyin, so an empty
     * keyword matches every project. The returned map holds a "matches" entry with one empty map
     * when at least one project matched, and is empty otherwise. It is also empty when the view
     * has no project list, in which case showSearchResults is not called. A CrmServerException
     * inside the block is logged and the empty map is returned.
     */
    public HashMap<String, List<Map<String, String>>> searchProjects(String keyword) {
        HashMap<String, List<Map<String, String>>> adapterData = new HashMap<>();
        try {
            List<ProjectInfo> projects = getView().getProjects();
            List<NamedCodeItem> results = new ArrayList<>();
            if (null != projects) {
                PinyinHelper util = PinyinHelper.getInstance();
                for (ProjectInfo project : projects) {
                    if (project.getName().contains(keyword) || util.toPinyin(project.getName()).contains(keyword)) {
                        NamedCodeItem item = new NamedCodeItem();
                        item.setId(project.getId());
                        item.setName(project.getName());
                        results.add(item);
                    }
                }
                getView().showSearchResults(results);
            }

            if (!results.isEmpty()) {
                List<Map<String, String>> matches = new ArrayList<>();
                matches.add(new HashMap<String, String>());
                adapterData.put("matches", matches);
            }
        } catch (CrmServerException ex) {
            AppLogger.error(TAG, ex.getMessage(), ex);
        }
        return adapterData;
    }

    public List<String> getSearchHistory() {
        return repo.loadSearchHistory();
    }

    public void clearSearchHistory() {
        repo.clearSearchHistory();
    }

    public void saveKeyword(String keyword) {
        repo.saveKeyword(keyword);
    }

    /**** view start  ****/
    public interface SearchView {
        List<ProjectInfo> getProjects();
        void showSearchResults(List<NamedCodeItem> results);
    }
    /**** view end ****/

    /**** repo start ****/
    public interface SearchHistoryRepo {
        List<String> loadSearchHistory();
        void clearSearchHistory();
        void saveKeyword(String keyword);
    }
    /**** repo end ****/
}
