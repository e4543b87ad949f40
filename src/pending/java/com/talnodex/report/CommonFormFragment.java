/*
 * Builds a table view with a corner cell, a header row and a title column that stay lined up with
 * the scrolling content. Each of the four scroll containers reports to this fragment. The fragment
 * mirrors vertical movement between the left title scroll and the content scroll, and horizontal
 * movement between the top title scroll and the content's horizontal scroll. Subclasses fill the
 * views by overriding onViewCreated(View), which runs after every view is bound, and onDataReady.
 */
package com.talnodex.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportModule;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;
import com.talnodex.widget.NightModeDrawable;

import java.util.HashMap;

public class CommonFormFragment extends BaseReportFragment implements View.OnClickListener, ObservableHoriScrollView.OnScrollListener, ObservableScrollView.OnScrollListener {

    protected ObservableScrollView leftTitleScroll, contentScroll;
    protected ObservableHoriScrollView topTitleScroll, contentHScroll;
    protected TextView corner;
    protected FormView topTitle, leftTitle, table;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonreport_form, container, false);

        topTitleScroll = (ObservableHoriScrollView) view.findViewById(R.id.topTitleScroll);
        leftTitleScroll = (ObservableScrollView) view.findViewById(R.id.leftTitleScroll);
        contentScroll = (ObservableScrollView) view.findViewById(R.id.contentScroll);
        contentHScroll = (ObservableHoriScrollView) view.findViewById(R.id.contentHScroll);

        topTitleScroll.setOnScrollListener(this);
        leftTitleScroll.setOnScrollListener(this);
        contentScroll.setOnScrollListener(this);
        contentHScroll.setOnScrollListener(this);

        corner = (TextView) view.findViewById(R.id.corner);
        topTitle = (FormView) view.findViewById(R.id.topTitle);
        leftTitle = (FormView) view.findViewById(R.id.leftTitle);
        table = (FormView) view.findViewById(R.id.myTable);

        // NightModeDrawable is given opaque white (0xffffffff) as the base background color.
        view.setBackgroundDrawable(new NightModeDrawable(0xffffffff));
        // This one-argument onViewCreated is this class's own hook, not the Fragment callback that
        // also takes a Bundle. It runs after all view fields are set, so overrides can use them.
        onViewCreated(view);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onDataReady(HashMap<String, Object> data, ReportModule reportModule) {
    }


    @Override
    public void onVerticalScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Each branch moves only the partner, and only when its offset differs. The partner's
        // scroll then calls back here, finds the first view already at that offset and stops, so
        // the two views never keep triggering each other. The title column is scrolled with x 0 so
        // it never shifts sideways.
        if (scrollView == leftTitleScroll) {
            if (contentScroll != null && contentScroll.getScrollY() != y) {
                contentScroll.scrollTo(x, y);
            }
        } else if (scrollView == contentScroll) {
            if (leftTitleScroll != null && leftTitleScroll.getScrollY() != y) {
                leftTitleScroll.scrollTo(0, y);
            }
        }
    }

    @Override
    public void onHorizontalScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Same mirroring for the horizontal pair; the header row is scrolled with y 0 so it stays
        // pinned vertically.
        if (scrollView == topTitleScroll) {
            if (contentHScroll != null && contentHScroll.getScrollX() != x) {
                contentHScroll.scrollTo(x, y);
            }
        } else if (scrollView == contentHScroll) {
            if (topTitleScroll != null && topTitleScroll.getScrollX() != x) topTitleScroll.scrollTo(x, 0);
        }
    }

    public void onViewCreated(View view) {
    }

}
