/*
 * Shows a searchable, pageable list of plugin summaries and opens a plugin when a row is tapped.
 * The host Activity must implement OnFragmentInteractionListener. initViews reads the launch
 * extras from the host's intent and wires pull-to-refresh, load-more, item clicks and the search
 * box, and a delayed autoRefresh starts the first load. ReportListPresenter fetches pages of 20
 * and returns them to showPlugins, which replaces or appends to the list the adapter shares.
 * postChosenTemplate and markTemplateUsed let the host publish a choice over EventBus, or mark a
 * template used and reload.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ent_plugin.data.entity.PluginSummary;
import com.talnodex.util.ToastUtils;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.schedule.report.presenter.ReportListPresenter;
import com.talnodex.schedule.report.view.adapter.PluginReportAdapter;
import com.talnodex.visit.event.TemplateChosenEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import com.talnodex.mgm.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AllPluginFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AllPluginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Instrumented
public class AllPluginFragment extends Fragment implements PluginSelectView, ReportView, LoadMoreListView.OnLoadMoreListener, PtrFrameLayout.OnRefreshListener {

    /**
     * These fields are assigned by AllPluginFragment_ViewBinding, which looks views up by R.id
     * ids.
     */
    @BindView(R.style.dialog_style)
    ClearEditText cetSearch;
    @BindView(2131493766)
    View emptyView;
    @BindView(2131496098)
    ClassicLoadMoreListView templateListview;
    @BindView(2131494633)
    PtrClassicDefaultFrameLayout listviewPtr;
    /**
     * Current search text, updated by onTextChanged and reused by refresh and load-more; it starts
     * empty, so the first load sends an empty first argument to loadList.
     */
    private String searchText = "";

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ReportListPresenter presenter;

    private String param1;
    private String param2;

    /**
     * Set in onAttach; it supplies the launch intent and also serves as the adapter's Context.
     */
    private OnFragmentInteractionListener listener;

    public AllPluginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllPluginFragment.
     */
    public static AllPluginFragment newInstance(String param1, String param2) {
        AllPluginFragment fragment = new AllPluginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is given this same list instance, so showPlugins edits it in place and calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<PluginSummary> templates = new ArrayList<>();
    private int selectedPosition;
    private boolean finishAfterChoose;
    private boolean needCommitAfterChoose;
    private String templateType;
    private ScheduleEntity scheduleEntity;
    private String comeFrom;
    private PluginReportAdapter adapter;
    private Handler handler;
    private boolean templateSelected;
    /**
     * Comes from the launch intent and may be null; markTemplateUsed creates it on first use and
     * passes it to the adapter.
     */
    private ArrayList<String> usedTemplates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReportListPresenter(this);
        // Handler on the main looper, so the delayed autoRefresh runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_plugin, container, false);
        // Binding has to come before initViews, which uses the bound list, frame and search box.
        ButterKnife.bind(this, rootView);
        initViews(rootView);

        // The first load starts from this delayed refresh, not from a direct loadList call.
        startRefreshDelayed();

        return rootView;
    }

    private void initViews(View rootView) {
        // onAttach runs before onCreateView, so listener is already set here; onAttach throws if
        // the host lacks the interface.
        Intent intent = listener.getIntent2();
        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitAfterChoose = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        usedTemplates = intent.getStringArrayListExtra("usedTemplates");
        finishAfterChoose = intent.getBooleanExtra("needfinishactivity", false);
        comeFrom = intent.getStringExtra("comefrom");

        listviewPtr.setOnRefreshListener(this);

        templateListview.setOnMoreRefreshListener(this);
        // Load-more stays off until showPlugins receives a full page of 20.
        templateListview.setHasMore(false);
        // The adapter receives the host as Context, this fragment, the shared templates list and
        // the used-template ids.
        adapter = new PluginReportAdapter((Context) listener, this, templates, R.layout.all_plugin_item, usedTemplates);
        templateListview.setAdapter(adapter);
        templateListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                PluginSummary plugin = adapter.getItem(position);
                // Without a schedule (from the intent or setSchedule) only ft is sent.
                Uri.Builder builder = Uri.parse(plugin.getMobileUrl()).buildUpon();
                builder.appendQueryParameter("ft", "2");

                if (scheduleEntity != null) {
                    // For a visit schedule cd carries the visit target code and vt is "1";
                    // otherwise cd is the schedule code and vt is "0". st and ed are added only
                    // when the schedule has a time range, as the string forms of its start and end
                    // times.
                    builder.appendQueryParameter("cd", scheduleEntity.isVisitSchedule() ? scheduleEntity.getVisitTargetCode() : scheduleEntity.getScheduleCode());
                    builder.appendQueryParameter("vt", scheduleEntity.isVisitSchedule() ? "1" : "0");
                    if (scheduleEntity.hasTimeRange()) {
                        builder.appendQueryParameter("st", "" + scheduleEntity.getStartTime());
                        builder.appendQueryParameter("ed", "" + scheduleEntity.getEndTime());
                    }
                }
                // buildUpon keeps the plugin's mobile URL with its existing query and appends ft
                // and any schedule parameters after it.
                PluginLauncher.launch(getActivity(), builder.build().toString());
            }
        });

        cetSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {  // hide the soft keyboard on Enter
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity()
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the key unconsumed, so the edit text still handles Enter
                // itself.
                return false;
            }
        });

    }

    /**
     * Builds a TemplateChosenEvent carrying the plugin id and name plus the schedule and flags
     * read in initViews, and hands it to EventBus.getDefault().post.
     */
    private void publishTemplateChoice(PluginSummary plugin) {
        Intent intent = new Intent();
        intent.putExtra("templateId", plugin.getPluginId());
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateName", plugin.getPluginName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);
        TemplateChosenEvent event = new TemplateChosenEvent();
        event.setIntent(intent);
        event.setComeFrom(comeFrom);
        EventBus.getDefault().post(event);
    }

    // Container Activity must implement this interface
    public interface OnFragmentInteractionListener extends ResultIntentView {
    }

    private void startRefreshDelayed() {
        // After 100 ms the frame's autoRefresh runs; the frame's refresh listener is this
        // fragment, whose onRefreshBegin loads page one. The null check skips the call if
        // listviewPtr was cleared, for example by the binding's unbind, before the delay ended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listviewPtr != null) {
                    listviewPtr.autoRefresh();
                }
            }
        }, 100);

    }

    @Override
    public void reloadList() {
        // Reloads the list through a delayed refresh.
        startRefreshDelayed();
    }

    @Override
    public void setSchedule(ScheduleEntity schedule) {
        // Only the first non-null schedule is kept, so one from the intent or from an earlier call
        // is never replaced. Taking a schedule here also clears needCommitAfterChoose.
        if (scheduleEntity == null && schedule != null) {
            scheduleEntity = schedule;
            needCommitAfterChoose = false;
        }
    }


    /**
     * Each text change reloads from page one, so typing "abc" starts three loads, one per
     * character; the search text goes in loadList's first argument.
     */
    @OnTextChanged(R.id.cet_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchText = s.toString();
        presenter.loadList(searchText, false, templateType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, before any view is
        // built.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onLoadMore() {
        // loadMore true makes the presenter advance its page and makes showPlugins append.
        presenter.loadList(searchText, true, templateType);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        presenter.loadList(searchText, false, templateType);
    }

    @Override
    public void showPlugins(List<PluginSummary> templates, boolean loadMore) {
        // refreshComplete ends the pull-to-refresh state after both refresh and load-more results.
        listviewPtr.refreshComplete();
        if (!loadMore) {
            // A fresh load clears the old rows first; load-more keeps them.
            this.templates.clear();
        }
        this.templates.addAll(templates);

        // The check uses the incoming page, not the accumulated list: 20 items leave load-more on
        // and 7 turn it off. A final page of exactly 20 leaves load-more on for one more request.
        templateListview.setHasMore(templates.size() == 20);
        // Emptiness is judged on the whole list, so an empty load-more page after earlier rows
        // keeps the empty view hidden.
        updateEmptyView(this.templates);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, as are messages that arrive after the fragment has
        // lost its Activity.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            ToastUtils.show(getActivity(), message);
        }
    }

    private void updateEmptyView(List<PluginSummary> templates) {
        if (templates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void postChosenTemplate() {
        // Publishes the adapter item at selectedPosition as the chosen template.
        templateSelected = true;
        publishTemplateChoice(adapter.getItem(selectedPosition));
    }

    @Override
    public void markTemplateUsed(String templateId, boolean close) {
        // Unless the screen is closing, a non-empty template id is marked as used in the adapter,
        // then the list reloads. With close set nothing changes.
        if (!close) {
            if (!TextUtils.isEmpty(templateId)) {
                if (usedTemplates == null) {
                    usedTemplates = new ArrayList<>();
                }
                // The id is appended even if it is already in the list.
                usedTemplates.add(templateId);
                adapter.updateHeaderCodes(usedTemplates);
            }
            startRefreshDelayed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides calls super first and then reports the same event to
        // VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
