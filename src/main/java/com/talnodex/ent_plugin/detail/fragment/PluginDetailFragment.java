/*
 * Shows the rating side of a plugin's detail: the score, a description line, tags with their vote
 * counts and a list of display entries. All of these come from the ReviewSummary that
 * PluginDetailPresenter.loadDetail delivers to showData. The plugin id arrives through
 * newInstance's arguments and is read in onCreate. The first onCreateView uses it to start the
 * load, and the two click targets use it later, one to open the review editor and the other to
 * open the full review list.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.content.Intent;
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
import com.talnodex.StringResolver;
import com.talnodex.ent_plugin.detail.activity.AllReviewActivity;
import com.talnodex.ent_plugin.detail.activity.WriteReviewActivity;
import com.talnodex.ent_plugin.detail.adapter.DisplayAdapter;
import com.talnodex.ent_plugin.detail.model.DisplayInfo;
import com.talnodex.ent_plugin.detail.model.ReviewSummary;
import com.talnodex.ent_plugin.detail.model.Tag;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.widget.FlowLayout;

import java.util.List;

public class PluginDetailFragment extends BaseFragment implements View.OnClickListener, PluginDetailView {

    private String pluginId;
    private View rootView;
    /**
     * Holds the last Intent built for the all-reviews screen; a new one is built on every such
     * click.
     */
    private Intent intent;
    private TextView scoreTextView;
    private TextView scoreDescTextView;
    private FlowLayout tagLayout;
    private RecyclerView reviewRecyclerView;

    public static PluginDetailFragment newInstance(String id) {
        PluginDetailFragment fragment = new PluginDetailFragment();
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
        // Returns the cached tree, so the layout is inflated and the data requested only once per
        // fragment instance.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_plugin_detail, null);
            initViews(rootView);
            loadData();
            return rootView;
        }
    }

    private void initViews(View rootView) {
        TextView writeTextView = (TextView) rootView.findViewById(R.id.write_tv);
        TextView allTextView = (TextView) rootView.findViewById(R.id.all_tv);
        writeTextView.setOnClickListener(this);
        allTextView.setOnClickListener(this);

        scoreTextView = (TextView) rootView.findViewById(R.id.score_tv);
        scoreDescTextView = (TextView) rootView.findViewById(R.id.score_desc_tv);
        tagLayout = (FlowLayout) rootView.findViewById(R.id.tag_ll);
        reviewRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        reviewRecyclerView.setLayoutManager(layoutManager);
    }

    private void loadData() {
        PluginDetailPresenter presenter = new PluginDetailPresenter(this);
        // The result arrives later in showData and writes into the views that initViews has
        // already found, which is why initViews runs before loadData.
        presenter.loadDetail(activity, pluginId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.write_tv) {
            // Hands the plugin id to WriteReviewActivity's own start helper, while the other
            // branch builds its Intent here and puts the id in the "pluginId" extra.
            WriteReviewActivity.start(activity, pluginId);

        } else if (id == R.id.all_tv) {
            intent = new Intent(activity, AllReviewActivity.class);
            intent.putExtra("pluginId", pluginId);
            startActivity(intent);
        }
    }

    @Override
    public void showData(Object object) {
        if (object != null) {
            ReviewSummary data = (ReviewSummary) object;
            scoreTextView.setText(String.valueOf(data.getScore()));
            // Formats the R.string.manfen_ resource with the fixed integer 5, not with a value
            // from the response.
            scoreDescTextView.setText(String.format(StringResolver.getString(R.string.manfen_), 5));
            List<Tag> tags = data.getTags();
            // Inflates a separate item view for each tag and appends it to tagLayout in list
            // order.
            for (Tag tag : tags) {
                View view = View.inflate(activity, R.layout.item_pluginin_tag, null);
                TextView textView = (TextView) view.findViewById(R.id.tag_tv);
                // Uses full-width parentheses, so a tag named "fast" with 12 votes reads
                // "fast（12）".
                textView.setText(tag.getTagName() + "（" + tag.getVoteTimes() + "）");
                tagLayout.addView(view);
            }
            List<DisplayInfo> infos = data.getDisplayInfo();
            DisplayAdapter adapter = new DisplayAdapter(activity, infos);
            reviewRecyclerView.setAdapter(adapter);
        }
    }
}
