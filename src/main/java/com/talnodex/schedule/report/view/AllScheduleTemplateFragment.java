/*
 * Shows a searchable list of templates of the type named by the launching intent and hands the
 * clicked one back to the host activity. In examine or log mode the list is paged from
 * TemplatePresenter through pull-to-refresh and load-more, search text reloads from the presenter,
 * and a click opens the template in a plugin page. In other modes the list comes from
 * TemplateManager on each resume, search filters the adapter locally, and a click either finishes
 * the activity at once or first posts a TemplateChosenEvent request and waits for
 * postChosenTemplate. onAttach must set the host before onCreateView, because initViews reads the
 * host's intent and the adapter is built with it.
 */
package com.talnodex.schedule.report.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.TemplateAdapter;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.presenter.TemplatePresenter;
import com.talnodex.plugin.template.view.TemplateLoadListener;
import com.talnodex.template.Config;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.event.TemplateChosenEvent;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模板Fragment
 */
@Instrumented
public class AllScheduleTemplateFragment extends Fragment implements TemplateLoadListener, ReportView, LoadMoreListView.OnLoadMoreListener, PtrFrameLayout.OnRefreshListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    /**
     * Set in onAttach; supplies the launching intent, the result intent and finish(), and is cast
     * to Context or Activity for the adapter, plugin launches and toasts.
     */
    private OnFragmentInteractionListener host;
    /**
     * Read from the intent extra "templateType"; the values "examine" and "log" select examine
     * mode, which changes loading, search and click handling.
     */
    private String templateType;

    /**
     * Starts from the launching intent. It is forced to false once setSchedule supplies a
     * schedule, and it is returned with the chosen template.
     */
    private boolean needCommitAfterChoose;

    private TemplateAdapter adapter;
    /**
     * In non-examine mode this is replaced on every onResume by TemplateManager's list for
     * templateType.
     */
    private List<TemplateEntity> templateList = new ArrayList<>();
    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private RelativeLayout emptyView;
    private TemplatePresenter presenter;
    private ScheduleEntity scheduleEntity;
    /**
     * Ids of templates already used, taken from the intent; may be null until markTemplateUsed
     * creates the list.
     */
    private ArrayList<String> usedTemplates;
    // 选择模板后是否直接返回结果并关闭页面
    private boolean finishActivityAfterChoose;
    // 是否已收到选择模板的响应
    private boolean templateSelected;
    // 已选中的模板的位置
    private int selectedPosition;

    private String comeFrom;
    private Handler handler;
    /**
     * Last search text in examine mode; null until the user types, and passed to every presenter
     * load so refresh and load-more keep the same filter.
     */
    private String keyword;
    // onResume 时是否自动刷新
    private boolean autoRefresh = true;

    public AllScheduleTemplateFragment() {
        // Required empty public constructor
    }

    public static AllScheduleTemplateFragment newInstance(String param1, String param2) {
        AllScheduleTemplateFragment fragment = new AllScheduleTemplateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A main-looper Handler lets the delayed refresh, the 100 ms click fallback and error
        // toasts run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Examine mode refreshes from the presenter unless a click has cleared autoRefresh; other
        // modes reload synchronously from TemplateManager and reset the adapter's filter source so
        // local search works on the fresh list.
        if (isExamineMode()) {
            if (autoRefresh) {
                delayRefresh();
            }
        } else {
            templateList = TemplateManager.getInstance().getTemplates(templateType);
            adapter.setTemplates(templateList, false);
            adapter.setFilterSource(templateList);
            updateEmptyView(templateList);
        }
    }

    /**
     * Waits 100 ms on the main thread before starting the refresh, so it runs after the current
     * resume or callback has finished.
     */
    private void delayRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        }, 100);
    }

    @Override
    public void reloadList() {
        delayRefresh();
    }

    @Override
    public void setSchedule(ScheduleEntity schedule) {
        // Only the first non-null schedule is kept, and only when the intent supplied none; an
        // existing scheduleEntity is never replaced here.
        if (scheduleEntity == null && schedule != null) {
            this.scheduleEntity = schedule;
            needCommitAfterChoose = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_schedule_template, container, false);
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }

    /**
     * Runs from onCreateView, so the intent extras are read again each time the view is recreated,
     * overwriting templateType, scheduleEntity and needCommitAfterChoose.
     */
    private void initViews(final View root) {
        initPresenter();
        Intent intent = host.getIntent2();
        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitAfterChoose = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        usedTemplates = intent.getStringArrayListExtra("usedTemplates");
        finishActivityAfterChoose = intent.getBooleanExtra("needfinishactivity", false);

        comeFrom = intent.getStringExtra("comefrom");

        emptyView = (RelativeLayout) root.findViewById(R.id.nodata);
        bindListViews(root);
    }

    private void initPresenter() {
        presenter = new TemplatePresenter(this);
    }

    @OnTextChanged(R.id.cet_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(isExamineMode()) {
            keyword = s.toString();
            // Each keystroke starts a fresh first-page load (append false) rather than extending
            // the current list.
            presenter.loadTemplates(keyword, false, templateType);
        } else {
            // Local filtering uses the filter source that onResume set.
            adapter.filter(s);
        }
    }

    private void bindListViews(View root) {
        refreshLayout = (PtrClassicDefaultFrameLayout) root.findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) root.findViewById(R.id.template_listview);
        // Only examine mode receives refresh and load-more callbacks; other modes turn
        // pull-to-refresh off entirely.
        if(isExamineMode()) {
            refreshLayout.setOnRefreshListener(this);
            listView.setOnMoreRefreshListener(this);
        } else {
            refreshLayout.setPullRefreshEnable(false);
        }
        // Load-more starts off; onTemplatesLoaded turns it on when a full page arrives.
        listView.setHasMore(false);

        // The cast to Context holds because onAttach only accepts an attaching context that
        // implements the listener.
        adapter = new TemplateAdapter((Context) host, templateList, usedTemplates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // selectedPosition is read later by postChosenTemplate. Clearing autoRefresh stops
                // the next onResume from restarting the refresh after an opened template closes.
                selectedPosition = position;
                autoRefresh = false;
                if (isExamineMode()) {
                    openTemplate(adapter.getTemplateAt(position));
                } else {
                    if (finishActivityAfterChoose) {
                        finishWithTemplate(adapter.getTemplateAt(position));
                    } else {
                        // Sends a request event and waits 100 ms. If postChosenTemplate has not
                        // answered by then, the activity is finished with the clicked template
                        // instead.
                        TemplateChosenEvent event = new TemplateChosenEvent();
                        event.setRequest(true);
                        event.setComeFrom(comeFrom);
                        EventBus.getDefault().post(event);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!templateSelected) {
                                    finishWithTemplate(adapter.getTemplateAt(position));
                                }
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    private boolean isExamineMode() {
        // Calling equals on the literals means a null templateType counts as non-examine mode.
        return "examine".equals(templateType) || "log".equals(templateType);
    }

    private void updateEmptyView(List<TemplateEntity> dataList) {
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike finishWithTemplate it does not finish the activity; it posts a TemplateChosenEvent
     * with the same extras, tagged with comeFrom, and leaves any action to the event's receiver.
     */
    private void returnTemplateResult(TemplateEntity entity) {
        Intent result = new Intent();
        result.putExtra("templateId", entity.getTemplateId());
        result.putExtra("templateType", entity.getTemplateType());
        result.putExtra("templateName", entity.getTemplateName());

        result.putExtra("scheduleEntity", scheduleEntity);
        result.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);
        TemplateChosenEvent event = new TemplateChosenEvent();
        event.setIntent(result);
        event.setComeFrom(comeFrom);
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the same extra keys that initViews reads, so the result carries the schedule and
     * needCommitAfterChoose back unchanged unless setSchedule changed them.
     */
    private void finishWithTemplate(TemplateEntity template) {
        Intent data = new Intent();
        data.putExtra("templateId", template.getTemplateId());
        data.putExtra("templateType", template.getTemplateType());
        data.putExtra("templateName", template.getTemplateName());
        data.putExtra("scheduleEntity", scheduleEntity);
        data.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);
        host.setResultIntent(data);
        host.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, before any view is built, if the activity cannot serve as host.
        if (context instanceof OnFragmentInteractionListener) {
            host = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onLoadMoreBegin() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Reloads page one (append false) with the current keyword.
        presenter.loadTemplates(keyword, false, templateType);
    }

    @Override
    public void onLoadMore() {
        // append true asks the presenter for the next page.
        presenter.loadTemplates(keyword, true, templateType);
    }

    @Override
    public void onTemplatesLoaded(List<TemplateEntity> templates, boolean append) {
        refreshLayout.refreshComplete();
        adapter.setTemplates(templates, append);
        // A page of exactly 20 means more may follow: 20 items enable load-more and 13 disable it;
        // if the last page holds exactly 20, the next load returns fewer and turns it off.
        listView.setHasMore(templates.size() == 20);
        // The empty view is checked against the adapter's whole data after appending, not just
        // this page.
        updateEmptyView(adapter.data);
    }

    @Override
    public void onLoadError(final String error) {
        refreshLayout.refreshComplete();
        // The toast is posted through the main-looper handler so it shows on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show((Activity) host, error);
            }
        });
    }

    public void openTemplate(TemplateEntity entity) {
        String id = entity.getTemplateId();
        String url;
        // An entry whose name equals the add-template string and that has no id opens the template
        // picker page instead of an edit page.
        if (StringResolver.getString(R.string.tianjiamoban1).equals(entity.getTemplateName()) && id == null) {
            url = Config.getSelectTemplateUrl(templateType);
            PluginLauncher.launch((Context) host, url);
            return;
        }

        boolean asActivity = true;
        // Any other entry opens its edit page with TemplateManager's stored data for that id.
        url = Config.getTemplateEditUrl(templateType, id,
                TemplateManager.getInstance().getTemplateData(templateType, id), asActivity);
        PluginLauncher.launch((Context) host, url);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener extends ResultIntentView {
    }

    @Override
    public void postChosenTemplate() {
        // Answer to the request posted on click: setting templateSelected stops the 100 ms
        // fallback from finishing the activity, and the template at selectedPosition is sent by
        // event instead.
        Log.i("SelectTemplateActivity", "receive - onTemplateSelectedResponse");
        templateSelected = true;
        returnTemplateResult(adapter.getTemplateAt(selectedPosition));
    }

    @Override
    public void markTemplateUsed(String templateId, boolean close) {
        // When close is true nothing happens; otherwise a non-empty id is appended without a
        // duplicate check, the adapter gets the updated list, and the list refreshes.
        if (!close) {
            if (!TextUtils.isEmpty(templateId)) {
                if (usedTemplates == null) {
                    usedTemplates = new ArrayList<>();
                }
                usedTemplates.add(templateId);
                adapter.setUsedTemplates(usedTemplates);
            }
            delayRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
