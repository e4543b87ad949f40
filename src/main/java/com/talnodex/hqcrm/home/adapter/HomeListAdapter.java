/*
 * Holds the header, footer, guide and empty-state views of a home list as ButterKnife-annotated
 * fields on an AdapterPositionMapper subclass; HomeListAdapter_ViewBinding fills and clears them.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.hqcrm.crmcommon.adapter.AdapterPositionMapper;

import com.talnodex.mgm.R;

public class HomeListAdapter<A extends RecyclerView.Adapter> extends AdapterPositionMapper {

    /**
     * top_line is typed as a plain View, so any view type under that id binds.
     */
    @BindView(R.id.top_line)
    View top_line;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.llGuide)
    LinearLayout llGuide;
    @BindView(R.id.tvBottom)
    TextView tvBottom;
    @BindView(R.id.fl_empty_view)
    FrameLayout emptyView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;


}
