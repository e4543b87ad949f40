/*
 * Shows an installed plug-in's vendor settings as a flat list: the view is built once, the
 * presenter is asked for the plug-in's info, and showData turns the returned sections into typed
 * rows for UseAdapter.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.ent_plugin.detail.adapter.UseAdapter;
import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.ent_plugin.detail.model.PluginInfo;
import com.talnodex.ent_plugin.detail.model.SectionItem;
import com.talnodex.ent_plugin.detail.model.StructureSection;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The use tab of an installed plugin: the vendor's settings from loadPlugin, each section's title
 * followed by its items' subtitles and contents.
 */
public class UsePluginFragment extends BaseFragment implements PluginDetailView {

    private String pluginId;
    private View rootView;
    private RecyclerView useRecyclerView;

    /**
     * The id goes in the arguments so the fragment gets it back after the system recreates it.
     */
    public static UsePluginFragment newInstance(String id) {
        UsePluginFragment fragment = new UsePluginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pluginId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a check, so the fragment must come from newInstance.
        pluginId = getArguments().getString("pluginId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the load are made only the first time; a later onCreateView, such as when
        // the pager rebuilds the page, returns the same view without loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_use_plugin, null);
            useRecyclerView = (RecyclerView) rootView.findViewById(R.id.use_rv);
            useRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            new PluginDetailPresenter(this).loadPluginInfo(activity, pluginId);
        }
        return rootView;
    }

    @Override
    public void showData(Object object) {
        if (object != null) {
            // A null result leaves the list without an adapter; anything else is cast to
            // PluginInfo.
            useRecyclerView.setAdapter(new UseAdapter(activity, buildUseItems(((PluginInfo) object).getVendorSettings())));
        }
    }

    /**
     * A section's title is a type 1 row, each of its items a type 2 subtitle row and a type 3
     * content row.
     */
    private List<ContentItem> buildUseItems(List<StructureSection> sections) {
        List<ContentItem> contentItems = new ArrayList<>();
        // No sections give an empty list, so the adapter shows no rows.
        if (sections == null) {
            return contentItems;
        }
        // For example, a section with two items and one with none give 1+2×2 and 1 rows, six in
        // all, in section order.
        for (StructureSection section : sections) {
            contentItems.add(contentItem(section.getTitle(), 1));
            // A section without items still shows its title.
            if (section.getSubList() != null) {
                for (SectionItem sectionItem : section.getSubList()) {
                    contentItems.add(contentItem(sectionItem.getSubTitle(), 2));
                    contentItems.add(contentItem(sectionItem.getContent(), 3));
                }
            }
        }
        return contentItems;
    }

    private ContentItem contentItem(String content, int type) {
        ContentItem item = new ContentItem();
        item.setContent(content);
        item.setType(type);
        return item;
    }
}
