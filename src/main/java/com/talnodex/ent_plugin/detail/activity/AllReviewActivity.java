/*
 * Shows a plugin's review screen: a header with the score and a row of tags, and below it a paged
 * list of reviews for the selected tag. A pull-to-refresh (started automatically once the screen
 * opens) asks the presenter for the summary. The summary arrives in showData, which fills the
 * header, picks the first tag and then asks for that tag's reviews. Review pages come back through
 * the same showData and either replace or extend the shared reviews list, depending on
 * isLoadingMore. Tag clicks and load-more requests reuse selectedTagId and isLoadingMore, so those
 * two fields carry the state between the calls.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.ent_plugin.detail.adapter.RatingAdapter;
import com.talnodex.ent_plugin.detail.model.ReviewInfo;
import com.talnodex.ent_plugin.detail.model.ReviewList;
import com.talnodex.ent_plugin.detail.model.ReviewSummary;
import com.talnodex.ent_plugin.detail.model.Tag;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AllReviewActivity extends BaseActivity implements View.OnClickListener, PluginDetailView,
        LoadMoreListView.OnLoadMoreListener, PtrFrameLayout.OnRefreshListener {

    private ClassicLoadMoreListView moreListView;

    private PtrClassicDefaultFrameLayout refreshLayout;

    private String pluginId;

    private PluginDetailPresenter presenter;

    private RatingAdapter adapter;

    private FlowLayout tagLayout;

    private TextView scoreTv;

    private TextView scoreDescTv;

    private TextView descTv;

    /**
     * Tag whose reviews are listed; null means none is chosen yet. A refresh sets it back to null,
     * which lets the next summary redraw the header and tags. While it is null, load-more does
     * nothing.
     */
    private String selectedTagId = null;

    /**
     * The adapter is given this same list, so clearing it or adding to it changes what the list
     * view shows once notifyDataSetChanged runs.
     */
    private List<ReviewInfo> reviews = new ArrayList<>();

    /**
     * Decides whether the next review page is appended (true) or replaces the list (false). Only
     * load-more sets it to true, and it stays true until the next refresh or tag click.
     */
    private boolean isLoadingMore = false;

    /**
     * Number of reviews in the most recently received page.
     */
    private int lastPageSize = 0;

    @Override
    public void initView() {
        // Views must be bound here before initHeaderView and initData run, because both use
        // moreListView and refreshLayout.
        setContentView(R.layout.activity_all_review);

        TextView titleTv = (TextView) findViewById(R.id.top_activity_name);
        titleTv.setText(StringResolver.getString(R.string.pinglun));

        TextView leftTv = (TextView) findViewById(R.id.top_left_text);
        leftTv.setOnClickListener(this);

        TextView rightTv = (TextView) findViewById(R.id.top_right_text);
        rightTv.setVisibility(View.GONE);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview);
        refreshLayout.setOnRefreshListener(this);

        moreListView = (ClassicLoadMoreListView) findViewById(R.id.more_listview);
        moreListView.setOnMoreRefreshListener(this);

        descTv = (TextView) findViewById(R.id.review_desc_tv);

        // The header is added before initData sets the adapter, the order older ListView versions
        // require for header views.
        initHeaderView();
        initData();
    }

    private void initHeaderView() {
        View headView = View.inflate(this, R.layout.activity_all_review_headview, null);
        moreListView.addHeaderView(headView);

        tagLayout = (FlowLayout) headView.findViewById(R.id.tag_ll);

        scoreTv = (TextView) headView.findViewById(R.id.score_tv);

        scoreDescTv = (TextView) headView.findViewById(R.id.score_desc_tv);

        TextView writeTv = (TextView) headView.findViewById(R.id.write_tv);
        writeTv.setOnClickListener(this);
    }

    private void initData() {
        adapter = new RatingAdapter(this, reviews, R.layout.item_plugin_comment);
        moreListView.setAdapter(adapter);

        Intent intent = getIntent();
        // The presenter calls take this id as given; this code does no null check.
        pluginId = intent.getStringExtra("pluginId");
        presenter = new PluginDetailPresenter(this);


        // Posting defers autoRefresh to a later turn of the main looper, after initView has
        // returned, instead of starting it while the screen is still being set up.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.write_tv) {
            WriteReviewActivity.start(this, pluginId);
        }
    }

    /**
     * Without a selected tag there is nothing to page through, so the request is dropped and
     * isLoadingMore stays unchanged.
     */
    @Override
    public void onLoadMore() {
        if (this.selectedTagId != null) {
            isLoadingMore = true;
            presenter.loadReviews(this, pluginId, selectedTagId, isLoadingMore);
        }
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clearing the tag makes the coming summary count as fresh, so showData rebuilds the
        // header and selects the first tag again.
        this.selectedTagId = null;
        isLoadingMore = false;
        presenter.loadSummary(this, pluginId);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showData(Object data) {
        // A null result returns at once, so refreshComplete is not called on this path.
        if (data == null) {
            return;
        }

        if (data instanceof ReviewSummary) {
            ReviewSummary summary = (ReviewSummary) data;
            List<Tag> tags = summary.getTags();
            if (!CollectionUtils.isEmpty(tags)) {
                // Runs only right after a refresh, while no tag is chosen. A summary arriving with
                // a tag already chosen does not redraw the header. An empty tag list leaves the
                // tag null, so no reviews are requested.
                if (selectedTagId == null) {
                    scoreTv.setText("" + summary.getScore());
                    scoreDescTv.setText(String.format(StringResolver.getString(R.string.manfen_), 5));

                    // renderTags sets this same value again for index 0, so setting it here as
                    // well changes nothing.
                    selectedTagId = tags.get(0).getTagCode();
                    renderTags(tags);
                }
            }

            // Chains the summary into the first review request. Its result returns through this
            // method as a ReviewList.
            if(selectedTagId != null) {
                presenter.loadReviews(this, pluginId, selectedTagId, isLoadingMore);
            }
        }

        if (data instanceof ReviewList) {
            ReviewList list = (ReviewList) data;
            List<ReviewInfo> infos = list.getContent();
            // Kept for the setHasMore check below. That check also runs after a summary, and then
            // it uses the size of the last review page received.
            lastPageSize = infos.size();
            // Example: a page of 20 after a first page of 20 gives 40 rows when appending, but a
            // tag switch shows only the 20 new rows.
            if (isLoadingMore) {
                this.reviews.addAll(infos);
                adapter.setData(this.reviews);
                adapter.notifyDataSetChanged();
            } else {
                this.reviews.clear();
                this.reviews.addAll(infos);
                adapter.setData(this.reviews);
                adapter.notifyDataSetChanged();
            }

            // descTv is shown only when the list is empty after the update, so a tag with no
            // reviews still shows the header.
            if (CollectionUtils.isEmpty(this.reviews)) {
                descTv.setVisibility(View.VISIBLE);
            } else {
                descTv.setVisibility(View.GONE);
            }
        }

        refreshLayout.refreshComplete();
        // Checks the last received page, not the whole shown list. For example, a full page of 20
        // keeps loading enabled, and a page of 15 turns it off.
        moreListView.setHasMore(lastPageSize == 20);
    }

    private void renderTags(final List<Tag> tags) {
        // Old tag views are removed first, so the child at each index matches tags at the same
        // index. updateTagSelection depends on this.
        tagLayout.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            final Tag tag = tags.get(i);
            View item = View.inflate(this, R.layout.item_pluginin_tag, null);
            final TextView tagTv = (TextView) item.findViewById(R.id.tag_tv);
            tagTv.setText(tag.getTagName() + "（" + tag.getVoteTimes() + "）");
            // The first tag starts highlighted to match the selectedTagId that showData chose.
            if (i == 0) {
                selectedTagId = tag.getTagCode();

                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_red);
                tagTv.setTextColor(Color.parseColor("#e15151"));
            } else {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray);
                tagTv.setTextColor(Color.parseColor("#999999"));
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tag click resets paging to replace mode, so that tag's first page replaces
                    // the reviews shown for the previous tag.
                    selectedTagId = tag.getTagCode();
                    isLoadingMore = false;
                    String tagName = tag.getTagName();
                    updateTagSelection(tagLayout, tags, tagName);
                    presenter.loadReviews(AllReviewActivity.this, pluginId, selectedTagId, isLoadingMore);
                }
            });
            tagLayout.addView(item);
        }
    }

    /**
     * Restyles every tag view by comparing names, not codes. If two tags share a name, both end up
     * highlighted.
     */
    private void updateTagSelection(FlowLayout tagLayout, List<Tag> tags, String name) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View view = tagLayout.getChildAt(i);
            // Reads tags by the child's index. This assumes the FlowLayout holds exactly one child
            // per tag, in list order, as renderTags builds it.
            String tagName = tags.get(i).getTagName();
            final TextView tagTv = (TextView) view.findViewById(R.id.tag_tv);
            if (TextUtils.equals(tagName, name)) {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_red);
                tagTv.setTextColor(Color.parseColor("#e15151"));
            } else {
                tagTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray);
                tagTv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
