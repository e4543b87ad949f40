/*
 * Shows the developer section for one plugin. newInstance stores the plugin id in the arguments,
 * onCreate reads it back, and the first onCreateView inflates the layout, finds the views and asks
 * a fresh PluginDetailPresenter for the developer info. The presenter answers through showData,
 * which fills the name and description texts and gives both lists their adapters. showData also
 * keeps the developer id that the "look" click passes on when it opens the developer's plugin
 * list.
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

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.adapter.RecommendAdapter;
import com.talnodex.ent_plugin.detail.adapter.HistoryAdapter;
import com.talnodex.ent_plugin.detail.model.VersionHistory;
import com.talnodex.ent_plugin.detail.model.PluginDeveloperInfo;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.ent_plugin.page.developer.DeveloperPluginListActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;

import java.util.List;

public class DevelopmentFragment extends BaseFragment implements View.OnClickListener, PluginDetailView {

    private View rootView;
    private TextView nameTextView;
    private TextView companyTextView;
    private RecyclerView pluginRecyclerView;
    private RecyclerView versionRecyclerView;

    /**
     * Developer id taken from the last showData call; it stays 0 until data has arrived.
     */
    private long numericId;
    private String pluginId;

    /**
     * The id travels in the arguments bundle under "pluginId", the same key onCreate reads, so the
     * framework restores it when it re-creates the fragment.
     */
    public static DevelopmentFragment newInstance(String id) {
        DevelopmentFragment fragment = new DevelopmentFragment();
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
        // The inflated tree is kept in rootView, so a later onCreateView on the same instance
        // returns it unchanged and does not request the data again.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_development, null);
            ButterKnife.bind(rootView);
            initViews(rootView);
            loadData();
            return rootView;
        }
    }

    private void initViews(View rootView) {
        nameTextView = (TextView) rootView.findViewById(R.id.name_tv);
        companyTextView = (TextView) rootView.findViewById(R.id.company_tv);
        pluginRecyclerView = (RecyclerView) rootView.findViewById(R.id.plugin_rv);
        versionRecyclerView = (RecyclerView) rootView.findViewById(R.id.version_rv);
        TextView lookTextView = (TextView) rootView.findViewById(R.id.look_tv);
        lookTextView.setOnClickListener(this);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can serve
        // only one RecyclerView.
        LinearLayoutManager manager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        pluginRecyclerView.setLayoutManager(manager1);
        versionRecyclerView.setLayoutManager(manager2);
    }

    private void loadData() {
        // The presenter is attached to this fragment but not kept in a field; its reply comes back
        // through showData.
        PluginDetailPresenter presenter = new PluginDetailPresenter(this);
        presenter.loadDevelopment(activity, pluginId);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.look_tv) {
            // Uses the id stored by showData, so a click before the data has arrived passes "0".
            DeveloperPluginListActivity.start(activity, 0, String.valueOf(numericId));
        }
    }

    @Override
    public void showData(Object object) {
        if (object != null) {
            PluginDeveloperInfo data = (PluginDeveloperInfo) object;
            numericId = data.getDeveloperId();
            nameTextView.setText(data.getDeveloperName());
            companyTextView.setText(data.getDescription());

            List<Plugin> plugins = data.getPluginList();
            RecommendAdapter adapter = new RecommendAdapter(activity, plugins);
            pluginRecyclerView.setAdapter(adapter);

            List<VersionHistory> versions = data.getHistory();
            HistoryAdapter historyAdapter = new HistoryAdapter(activity, versions);
            versionRecyclerView.setAdapter(historyAdapter);
        }
    }
}
