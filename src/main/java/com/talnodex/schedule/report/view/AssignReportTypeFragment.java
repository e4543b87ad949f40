/*
 * Shows a list of report templates and routes the user's choice back to the host activity.
 * initViews reads the host's launch intent through the listener from onAttach, so attach must come
 * before view creation, and then asks the presenter to load templates. showTemplates builds the
 * list or one of two empty states. A tap either launches a plugin URL, opens a template, returns
 * the result directly, or posts a closing event and schedules a 100 ms fallback. The host then
 * calls back through postChosenTemplate, setSchedule, markTemplateUsed and reloadList, which share
 * selectedIndex, handled, scheduleEntity, needCommitTempVisit and usedTemplates with the tap
 * handler.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.presenter.ExecuteDetailPresenter;
import com.talnodex.schedule.report.view.adapter.AssignReportTypeAdapter;
import com.talnodex.template.Config;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.visit.event.TemplateChosenEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitEntrance;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The overrides below implement TemplateSelectView and ReportView, and SelectReportTypeActivity
 * calls the ReportView ones on the pages of its pager.
 */
@Instrumented
public class AssignReportTypeFragment extends Fragment implements TemplateSelectView, ReportView {

    /**
     * These view fields are package-private because the generated binding class assigns them and
     * sets them back to null on unbind.
     */
    @BindView(R.id.require_content)
    TextView requireContent;
    @BindView(R.id.types)
    RecyclerView types;
    @BindView(R.id.show_detail)
    ImageView showDetail;
    @BindView(R.id.tv_connect_manager)
    TextView tvConnectManager;
    @BindView(R.id.rl_require)
    RelativeLayout rlRequire;
    @BindView(R.id.nodata)
    RelativeLayout nodata;
    @BindView(R.id.tv_index_templates)
    TextView tvIndexTemplates;

    /**
     * Holds the result of ButterKnife.bind from onCreateView and is released in onDestroyView,
     * which nulls all the bound view fields.
     */
    Unbinder unbinder;

    /**
     * Assigned in onAttach, which throws if the context does not implement the interface, so it is
     * non-null from then on. It is also cast to Context for the adapter and for plugin launches.
     */
    private FragmentInteractionListener listener;
    private ExecuteDetailPresenter presenter;

    /**
     * Kept so that a tap on the requirement row can pass the full text to AllTextShowActivity; it
     * stays null until showTemplates runs.
     */
    private String requireText;
    /**
     * Rebuilt on every showTemplates call with a non-empty list. postChosenTemplate reads from it,
     * so it is null until the first non-empty load.
     */
    private AssignReportTypeAdapter adapter;
    /**
     * Row last tapped. postChosenTemplate posts the adapter item at this position, so it must be
     * set before any event that leads there.
     */
    private int selectedIndex = 0;
    private String templateType;
    private ScheduleEntity scheduleEntity;
    /**
     * Copied into every result intent; setSchedule resets it to false when a schedule first
     * arrives.
     */
    private boolean needCommitTempVisit;
    private boolean needFinishActivity;
    private ArrayList<String> usedTemplates;

    private String param1;
    private String param2;
    private String comeFrom;
    /**
     * Set only by postChosenTemplate. The delayed fallback in onItemClick returns the result itself
     * only while this is still false.
     */
    private boolean handled;
    /**
     * Bound to the main looper so the delayed fallback in onItemClick runs on the UI thread.
     */
    private Handler mainHandler;


    /**
     * Stores the two strings under "param1" and "param2", the same keys onCreate reads back.
     */
    public static AssignReportTypeFragment newInstance(String param1, String param2) {
        AssignReportTypeFragment fragment = new AssignReportTypeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        presenter = new ExecuteDetailPresenter(this);
        // Arguments are null when the fragment is constructed without newInstance; both fields
        // then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_assign_report_type, container, false);
        // Binding must happen before initViews, which uses types and tvConnectManager.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Works only after onAttach has set listener; the host returns its own launch intent here.
        Intent intent = listener.getIntent2();
        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitTempVisit = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        // May be null when the caller passed no list; markTemplateUsed creates the list when it
        // first adds an id.
        usedTemplates = intent.getStringArrayListExtra("usedTemplates");
        needFinishActivity = intent.getBooleanExtra("needfinishactivity", false);
        comeFrom = intent.getStringExtra("comefrom");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        types.setLayoutManager(manager);
        // The divider is 0.5 dp thick and inset 60 dp from the left, with both sizes converted to
        // pixels for this activity.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DisplayUtil2.dip2px(getActivity(), 0.5F), Color.parseColor("#dddddd")).setLeftPadding(DisplayUtil2.dip2px(getActivity(), 60F));
        types.addItemDecoration(dividerItemDecoration);
        types.setVerticalScrollBarEnabled(false);
        // The two spans cover the last text.length() characters of the description. For a
        // 20-character description and a 4-character contact text they cover 16 to 20. This holds
        // only if the description ends with that text and is at least as long.
        SpannableString ss = new SpannableString(StringResolver.getString(R.string.huibaobukejian_desc));
        String text = StringResolver.getString(R.string.contact_admin);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0000EE"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ss.setSpan(colorSpan, ss.length() - text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(underlineSpan, ss.length() - text.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvConnectManager.setText(ss);
        tvConnectManager.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ContactManagerActivity.start(getActivity());
            }
        });
        // This is the same load as in reloadList and markTemplateUsed. The schedule id is null
        // when the intent carried no schedule.
        presenter.loadDetail(scheduleEntity != null ? scheduleEntity.getScheduleId() : null, templateType);
    }

    /**
     * The same handler serves all three views; requireText may still be null if showTemplates has
     * not run.
     */
    @OnClick({R.id.show_detail, R.id.require_content, R.id.rl_require})
    public void onClick() {
        AllTextShowActivity.start(getActivity(), requireText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, and a second unbind call throws from the
        // binding class.
        unbinder.unbind();
    }

    /**
     * Adds nothing to ResultIntentView. This class uses getIntent2, setResultIntent and finish
     * from it.
     */
    public interface FragmentInteractionListener extends ResultIntentView {
    }

    @Override
    public void showTemplates(String requireText, final List<VisitEntrance> templates, boolean connectable, boolean noTemplateEnterAccount) {

        this.requireText = requireText;
        requireContent.setText(this.requireText);
        // The row is hidden when there is no requirement text and shown otherwise.
        if (TextUtils.isEmpty(this.requireText)) {
            rlRequire.setVisibility(View.GONE);
        } else {
            rlRequire.setVisibility(View.VISIBLE);
        }

        // An empty list with noTemplateEnterAccount shows only the contact link. An empty list
        // without it shows the index label and the no-data view. A non-empty list shows the list
        // and the index label.
        if (CollectionUtils.isEmpty(templates) && noTemplateEnterAccount) {
            types.setVisibility(View.GONE);
            tvIndexTemplates.setVisibility(View.GONE);
            tvConnectManager.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else if (CollectionUtils.isEmpty(templates)) {
            types.setVisibility(View.GONE);
            tvIndexTemplates.setVisibility(View.VISIBLE);
            tvConnectManager.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            types.setVisibility(View.VISIBLE);
            tvIndexTemplates.setVisibility(View.VISIBLE);
            tvConnectManager.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            // A new adapter gets the current usedTemplates, which markTemplateUsed may have
            // extended since the previous load.
            adapter = new AssignReportTypeAdapter((Context) listener, templates, usedTemplates);
            adapter.setListener(new AssignReportTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Stored first so that a later postChosenTemplate looks up this same entry.
                    selectedIndex = position;
                    final VisitEntrance entrance = templates.get(position);

                    // An entry whose type is not "t" is opened as a plugin URL and none of the
                    // later branches runs. For a visit schedule with id 42 and a time range the
                    // query becomes ft=2&cd=42&vt=1&st=…&ed=….
                    if (!"t".equals(entrance.getType())) {
                        Uri.Builder ub = Uri.parse(entrance.getMobileUrl()).buildUpon();
                        ub.appendQueryParameter("ft", "2");
                        // cd carries the schedule id for visits and the code otherwise; vt tells
                        // which one with "1" or "0". Without a schedule only ft is sent.
                        if (scheduleEntity != null) {
                            ub.appendQueryParameter("cd", scheduleEntity.isVisit() ? scheduleEntity.getScheduleId() : scheduleEntity.getCode());
                            ub.appendQueryParameter("vt", scheduleEntity.isVisit() ? "1" : "0");
                            if (scheduleEntity.hasTimeRange()) {
                                ub.appendQueryParameter("st", "" + scheduleEntity.getStartTime());
                                ub.appendQueryParameter("ed", "" + scheduleEntity.getEndTime());
                            }
                        }
                        // No result is set and the page stays open.
                        PluginLauncher.start(getActivity(), ub.build().toString());
                        return;
                    }
                    // 审批与日志模板直接打开，不用返回
                    if (isExamineOrLog()) {
                        openTemplate(entrance);
                        return;
                    }
                    // Here the result goes straight back and the host finishes, with no event and
                    // no fallback.
                    if (needFinishActivity) {
                        returnTemplateResult(entrance);
                        return;
                    }
                    //先发消息，再关闭
                    TemplateChosenEvent event = new TemplateChosenEvent();
                    event.setClosing(true);
                    event.setComeFrom(comeFrom);
                    EventBus.getDefault().post(event);
                    //做一个延时，若仍未处理再回传并关闭
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If postChosenTemplate ran within the 100 ms, handled is true and the
                            // choice went out as an event instead. Otherwise the result is returned
                            // here and the host finishes.
                            if (!handled) {
                                returnTemplateResult(entrance);
                            }
                        }
                    }, 100);
                }
            });
            types.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开模板
     */
    public void openTemplate(VisitEntrance entrance) {
        String id = entrance.getId();
        // An entry whose name equals the tianjiamoban1 string and has no id opens the selection
        // URL for templateType. Any other entry opens the edit URL built from its id and the
        // template that TemplateManager holds for it.
        if (StringResolver.getString(R.string.tianjiamoban1).equals(entrance.getName())
                && id == null) {
            String xUrl = Config.getSelectTemplateUrl(templateType);
            PluginLauncher.start((Context) listener, xUrl);
        } else {
            String url = Config.getTemplateEditUrl(templateType, id, TemplateManager.getInstance().getTemplate(templateType, id), true);
            PluginLauncher.start((Context) listener, url);
        }
    }

    /**
     * A null templateType matches neither string and gives false.
     */
    private boolean isExamineOrLog() {
        return "examine".equals(templateType) ||
                "log".equals(templateType);
    }

    /**
     * Extra keys must match what the caller reads. needCommitTempVisit may already have been
     * cleared by setSchedule.
     */
    private void returnTemplateResult(VisitEntrance entrance) {
        // The host stores this with RESULT_OK, and finish then delivers it to whoever started the
        // activity.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("templateId", entrance.getId());
        resultIntent.putExtra("templateType", entrance.getType());
        resultIntent.putExtra("templateName", entrance.getName());
        resultIntent.putExtra("scheduleEntity", scheduleEntity);
        resultIntent.putExtra("needCommitTempVisitAfterChoose", needCommitTempVisit);
        listener.setResultIntent(resultIntent);
        listener.finish();
    }

    /**
     * Carries the same extras as returnTemplateResult, but delivers them as an event with comeFrom
     * and does not finish the host.
     */
    private void postTemplateEvent(VisitEntrance entrance) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("templateId", entrance.getId());
        resultIntent.putExtra("templateType", entrance.getType());
        resultIntent.putExtra("templateName", entrance.getName());
        resultIntent.putExtra("scheduleEntity", scheduleEntity);
        resultIntent.putExtra("needCommitTempVisitAfterChoose", needCommitTempVisit);
        TemplateChosenEvent event = new TemplateChosenEvent();
        event.setIntent(resultIntent);
        event.setComeFrom(comeFrom);
        EventBus.getDefault().post(event);
    }

    @Override
    public void postChosenTemplate() {
        handled = true;
        postTemplateEvent(adapter.getItem(selectedIndex));
    }

    @Override
    public void markTemplateUsed(String templateId, boolean close) {
        if (!close) {
            if (!TextUtils.isEmpty(templateId)) {
                if (usedTemplates == null) {
                    usedTemplates = new ArrayList<>();
                }
                usedTemplates.add(templateId);
            }
            presenter.loadDetail(scheduleEntity != null ? scheduleEntity.getScheduleId() : null, templateType);
        }
    }

    @Override
    public void reloadList() {
        presenter.loadDetail(scheduleEntity != null ? scheduleEntity.getScheduleId() : null, templateType);
    }

    @Override
    public void setSchedule(ScheduleEntity entity) {
        if (scheduleEntity == null && entity != null) {
            scheduleEntity = entity;
            needCommitTempVisit = false;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * These four overrides call the superclass first and then pass the same state change to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
