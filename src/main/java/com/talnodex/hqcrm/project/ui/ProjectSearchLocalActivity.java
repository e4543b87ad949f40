/*
 * Local project search built on AbstractSearchActivity: the base class drives the screen and calls
 * the overridden hooks for hints, history, the result adapter, the search type, the hint text and
 * the data. The project list arrives through the static setProjects before launch and is exposed
 * to the presenter through getProjects. Matches come back through showSearchResults, which only
 * stores them, and showSearchData then loads the stored list into the ArrayAdapter. Tapping a row
 * saves the keyword and opens ProjectDetailActivity.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.hqcrm.project.presenter.ProjectSearchPresenter2;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:CRM项目搜索Activity
 *
 */

public class ProjectSearchLocalActivity extends AbstractSearchActivity implements ProjectSearchPresenter2.SearchView {
    /**
     * Shows each NamedCodeItem with the simple one-line list layout.
     */
    private ArrayAdapter<NamedCodeItem> resultAdapter;
    /**
     * Last matches from the presenter; null until showSearchResults is called.
     */
    private List<NamedCodeItem> results;
    /**
     * This list is static and shared by all instances. It is set through setProjects before launch
     * and cleared when an instance finishes, so finishing any instance clears it for all; one that
     * the system recreates (a rotation) keeps it.
     */
    private static List<ProjectInfo> projects;
    private ProjectSearchPresenter2 presenter;

    /**
     * Must be called before the activity starts, since getProjects returns whatever is stored
     * here.
     */
    public static void setProjects(List<ProjectInfo> projects) {
        ProjectSearchLocalActivity.projects = projects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and presenter are created before super.onCreate; the inherited
        // resultListView is only used after it.
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        presenter = new ProjectSearchPresenter2();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Tapping a row saves the current keyword to history and opens the project's
                // detail by its id.
                onResultItemSelected();
                presenter.saveKeyword(getKeyword());
                Intent intent = new Intent(ProjectSearchLocalActivity.this, ProjectDetailActivity.class);
                intent.putExtra("PARAM_PROJECTID", resultAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            setProjects(null);
        }
        super.onDestroy();
    }

    @Override
    public List<BasicAbstractSearchActivity.SearchHintItem> getSearchHints() {
        List<BasicAbstractSearchActivity.SearchHintItem> items = new ArrayList<>();
        items.add(new BasicAbstractSearchActivity.SearchHintItem(R.string.xiangmu, R.drawable.search_project_preview));
        return items;
    }

    @Override
    protected List<String> loadSearchHistory() {
        return presenter.getSearchHistory();
    }

    @Override
    protected void clearSearchHistory() {
        presenter.clearSearchHistory();
    }

    @Override
    protected BaseAdapter getResultAdapter() {
        return resultAdapter;
    }

    @Override
    protected int getSearchType() {
        // This screen always reports search type 0.
        return 0;
    }

    @Override
    protected String getSearchHint() {
        return ProjectNameLabels.translate(StringResolver.resolve(R.string.sousuoxiangmu));
    }

    /**
     * The result of presenter.searchProjects is passed straight back to the base class.
     */
    @Override
    protected HashMap<String, List<Map<String, String>>> searchData(String keyword) {
        return presenter.searchProjects(keyword);
    }

    @Override
    protected void showSearchData(HashMap<String, List<Map<String, String>>> data) {
        // The rows come from the results field set by showSearchResults; when it is null the list
        // is left empty.
        resultAdapter.clear();
        if (results != null) {
            resultAdapter.addAll(results);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public List<ProjectInfo> getProjects() {
        return projects;
    }

    @Override
    public void showSearchResults(List<NamedCodeItem> results) {
        // Only stores the list; the adapter changes when showSearchData next runs.
        this.results = results;
    }
}
