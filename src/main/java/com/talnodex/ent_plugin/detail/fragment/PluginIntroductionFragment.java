/*
 * Shows a plugin's introduction: a description text with an expandable second copy, a list of
 * feature entries and a list of recommended plugins. newInstance puts the plugin id in the
 * arguments, onCreate reads it, and the first onCreateView finds the views and asks a new
 * PluginDetailPresenter for the description. The description comes back through showData. showData
 * turns each structure entry into a title row and a description row for UseAdapter, and hides the
 * recommendation heading when no recommendations come back.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ent_plugin.detail.adapter.RecommendClickAdapter;
import com.talnodex.ent_plugin.detail.adapter.UseAdapter;
import com.talnodex.ent_plugin.detail.model.PluginDescription;
import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.ent_plugin.detail.model.RecommendedPlugin;
import com.talnodex.ent_plugin.detail.model.StructureItem;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginIntroductionFragment extends BaseFragment implements View.OnClickListener, PluginDetailView {

    private String pluginId;
    private View rootView;
    private TextView explainTextView;
    private TextView explainOtherTextView;
    private TextView recommendationTextView;
    /**
     * Declared as a TextView although it acts as the expand button; it is hidden once clicked.
     */
    private TextView lookButton;
    private RecyclerView constituteRecyclerView;    // 功能结构
    private RecyclerView recommendationRecyclerView;   // 推荐插架

    public static PluginIntroductionFragment newInstance(String id) {
        PluginIntroductionFragment fragment = new PluginIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pluginId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginId = getArguments().getString("pluginId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached tree, so the view is inflated and the description requested only once
        // per fragment instance.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_plugin_introduction, null);
            initViews(rootView);
            loadData();
            return rootView;
        }
    }

    private void initViews(View rootView) {
        explainTextView = (TextView) rootView.findViewById(R.id.explain_tv);
        explainOtherTextView = (TextView) rootView.findViewById(R.id.explain_other_tv);
        constituteRecyclerView = (RecyclerView) rootView.findViewById(R.id.constitute_rv);
        recommendationRecyclerView = (RecyclerView) rootView.findViewById(R.id.recommendation_rv);
        recommendationTextView = (TextView) rootView.findViewById(R.id.recommendation_tv);
        lookButton = (TextView) rootView.findViewById(R.id.look_tv);
        lookButton.setOnClickListener(this);

        // Each list gets its own manager, because a LinearLayoutManager can serve only one
        // RecyclerView.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        constituteRecyclerView.setLayoutManager(layoutManager1);
        recommendationRecyclerView.setLayoutManager(layoutManager2);
    }

    private void loadData() {
        PluginDetailPresenter presenter = new PluginDetailPresenter(this);
        presenter.loadIntroduction(activity, pluginId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A one-way switch: it hides the button and the first text and shows the second, and
        // nothing in this code switches them back.
        if (v.getId() == R.id.look_tv) {
            lookButton.setVisibility(View.GONE);
            explainTextView.setVisibility(View.GONE);
            explainOtherTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(Object object) {
        if (object != null) {
            PluginDescription data = (PluginDescription) object;
            // Both text views get the same description, so the click only changes which of the two
            // views shows it.
            explainTextView.setText(data.getTextDescription());
            explainOtherTextView.setText(data.getTextDescription());
            List<StructureItem> items = data.getStructure();
            UseAdapter adapter1 = new UseAdapter(activity, buildConstituteItems(items));
            constituteRecyclerView.setAdapter(adapter1);

            List<RecommendedPlugin> plugins = data.getRecommend();
            RecommendClickAdapter adapter2 = new RecommendClickAdapter(activity, plugins);
            recommendationRecyclerView.setAdapter(adapter2);

            // Only the heading is hidden; the adapter is still set, so an empty list simply shows
            // no rows.
            if (CollectionUtils.isEmpty(plugins)) {
                recommendationTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Produces two ContentItems per StructureItem, title first and then description. Three items
     * give six entries in the order title, description, title, description, and so on; an empty
     * list gives an empty result.
     */
    private List<ContentItem> buildConstituteItems(List<StructureItem> items) {
        List<ContentItem> contentItems = new ArrayList<>();
        for (StructureItem structureItem : items) {
            // 功能名
            ContentItem item1 = new ContentItem();
            item1.setContent(structureItem.getTitle());
            // The title row gets type 2 and the description row below gets type 3; these are the
            // only two type values set here.
            item1.setType(2);
            contentItems.add(item1);

            // 功能描述
            ContentItem item2 = new ContentItem();
            item2.setContent(structureItem.getDescription());
            item2.setType(3);
            contentItems.add(item2);
        }
        return contentItems;
    }
}
