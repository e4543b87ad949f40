/*
 * Opens the visit and schedule screens and hands schedule data on to the template flow, mostly
 * through explicit intents whose extras the target screens read by key. Schedule creation runs
 * createVisitSchedule → startScheduleFlow, which turns a ScheduleEntity into a ScheduleDraft and
 * passes it to TemplateManager. Before that hand-off, the visit record is cached in DataStore for
 * the page's location report. chooseExecutor picks between a recent-contacts screen and a general
 * data picker, and both return to the caller under its own request code. The string helpers build
 * template keys and append status query parameters to a URL.
 */
package com.talnodex.visit;

import com.talnodex.data.DataStore;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleProject;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.TemplateResolver;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.visit.activity.ScheduleRecentEmpActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleViewHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitNavigator {

    private static final String TAG = VisitNavigator.class.getSimpleName();

    /**
     * Passes the whole entity under "param_key_entity" with request code 10005, the same code that
     * openAddSchedule uses, so the caller's onActivityResult cannot tell the two apart by code
     * alone.
     */
    public static void startVisitDetailForResult(Activity context, ScheduleEntity scheduleEntity, String ext) {
        Intent intent = new Intent(context, VisitDetailActivityNew.class);
        intent.putExtra("param_key_entity", scheduleEntity);
        intent.putExtra("ext", ext);
        context.startActivityForResult(intent, 10005);
    }


    /**
     * Opens the detail screen by id and type only, without expecting a result; the ext extra key
     * is the constant declared at the bottom of the class.
     */
    public static void startVisitDetail(Context context, String detailId, int detailType, String ext) {
        Intent intent = new Intent(context, VisitDetailActivityNew.class);
        intent.putExtra("param_key_detailid", detailId);
        intent.putExtra("param_key_detailtype", detailType);
        intent.putExtra(EXTRA_KEY_EXT, ext);
        context.startActivity(intent);
    }

    /**
     * Types 1 to 4 pass themselves through as "type" with a matching title. Type 5 is sent as type
     * 1 plus visittype 1 and syncEvent true. Any other type starts the screen with no type or
     * title extras.
     */
    public static void openAddSchedule(Activity context, final int type, long time) {
        Intent intent = new Intent();
        intent.setClass(context, AddOrEditScheduleActivity.class);
        // A time of zero or below leaves the "time" extra out completely instead of sending it.
        if (time > 0) {
            intent.putExtra("time", time);
        }

        switch (type) {
            case 1:// 拜访
                intent.putExtra("type", 1);
                intent.putExtra("titleName", StringResolver.getString(R.string.xinjianbaifang));
                break;
            case 2: // 任务
                intent.putExtra("titleName", StringResolver.getString(R.string.xinjianrenwu));
                intent.putExtra("type", 2);
                break;
            case 3: //会议
                intent.putExtra("titleName", StringResolver.getString(R.string.xinjianhuiyi));
                intent.putExtra("type", 3);
                break;
            case 4: //培训
                intent.putExtra("titleName", StringResolver.getString(R.string.xinjianpeixun));
                intent.putExtra("type", 4);
                break;
            case 5:// 新建拜访线路。
                intent.putExtra("type", 1);
                intent.putExtra("visittype", 1);
                intent.putExtra("syncEvent", true);//回调的时候发事件
                intent.putExtra("titleName", StringResolver.getString(R.string.xinjianxianlubaifang));
                break;
        }
        context.startActivityForResult(intent, 10005);
    }


    // 日程管理，选择执行人，选择最近联系人，选择通讯录。
    // 分享时选择分享人。
    public static void chooseExecutor(Activity context, int reqCode, ArrayList<MenuItem> initSelected, String title, String data) {
        List<String> recentEmployee = PreferenceUtil.getRecentEmployees();
        // Either a non-empty recent-employee list or non-empty external data routes to the
        // recent-contacts screen; only when both are absent does the general picker open.
        if ((recentEmployee != null && !recentEmployee.isEmpty()) || !TextUtils.isEmpty(data)) {
            Intent intent = new Intent(context, ScheduleRecentEmpActivity.class);
            if (initSelected != null) {
                intent.putExtra("external_per_select", initSelected);
            }

            // The title is forwarded only together with the data, so a title given without data is
            // dropped.
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("external_title", title);
                intent.putExtra("external_data", data);
            }
            context.startActivityForResult(intent, reqCode);
        } else {
            // The picker is scoped to the contact and schedule authority items together, contact
            // items first.
            List<AuthorityItem> authorityItems = new ArrayList<AuthorityItem>();
            authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_CONTACT"));
            authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_SCHEDULE"));
            // Multi-select is on and the caller's initial selection is preselected; select mode 0
            // and filter flags 33 are passed through unchanged.
            DataPickerLauncher.start(context, reqCode,
                    DataPickerBuilder.create().setTitle(StringResolver.getString(R.string.xuanzezhixingren))
                            .setInitSelected(initSelected).setMultiSelect(true)
                            .setSelectMode(0)
                            .setFilterFlags(33)
                            .setAuthorityItems(authorityItems).build());
        }
    }


    /**
     * Without a follow plan the key is code + "_1". With one, a template flag is added that is 0
     * when templates are enabled. For example, "C7" with no plan gives "C7_1", and "C7" with plan
     * "P3" gives "C7_P3_0" when enabled or "C7_P3_1" when disabled.
     */
    public static String buildTemplateKey(String customerCode, String followPlanId) {
        return customerCode + (TextUtils.isEmpty(followPlanId) ? "_1" : ("_" + followPlanId + '_' + (TemplateManager.getInstance().isTemplateEnabled() ? 0 : 1)));
    }


    public static void createVisitSchedule(Activity context, final String customerCode, final String customerName, String type, String mLongitude, String mLatitude, ScheduleEntity scheduleEntity) {
        // The follow plan is always null here, so the key is always customerCode + "_1".
        String templateKey = buildTemplateKey(customerCode, null);
        // A missing entity is replaced by a new visit (type "1", visit type "1") whose schedule
        // and execution ids are both the template key and whose start and end are both now. An
        // existing entity only has its create type overwritten.
        if (scheduleEntity == null) {
            scheduleEntity = new ScheduleEntity();
            scheduleEntity.setScheduleId(templateKey);
            scheduleEntity.setExeScheduleId(templateKey);
            scheduleEntity.setType("1");
            scheduleEntity.setVisitType("1");
            scheduleEntity.setCreateType(type);
            Calendar curTime = Calendar.getInstance();
            scheduleEntity.setStartTime(curTime.getTimeInMillis());
            scheduleEntity.setEndTime(curTime.getTimeInMillis());
        } else {
            scheduleEntity.setCreateType(type);
            AppLogger.info("tempVisitTest2", "ExeScheduleId:" + scheduleEntity.getExeScheduleId());
        }

        // In both branches, the entity's customer list is replaced by a single customer built from
        // the arguments.
        List<ScheduleCustomer> customers = new ArrayList<ScheduleCustomer>();
        ScheduleCustomer customer;
        customer = new ScheduleCustomer();
        customer.setCode(customerCode);
        customer.setName(customerName);
        customer.setLatitude(mLatitude);
        customer.setLongitude(mLongitude);
        customers.add(customer);
        scheduleEntity.setCustomers(customers);
        startScheduleFlow(context, scheduleEntity);
    }

    /**
     * 根据日程生成草稿，并交给模板管理器打开。
     *
     * @param activity
     * @param scheduleEntity
     */
    public static void startScheduleFlow(Activity activity, ScheduleEntity scheduleEntity) {
        ScheduleDraft draft = new ScheduleDraft();
        draft.setScheduleId(scheduleEntity.getScheduleId()); //日程ID.
        // An empty execution id is not copied, so the draft keeps whatever default it had.
        if (!TextUtils.isEmpty(scheduleEntity.getExeScheduleId()))
            draft.setExeScheduleId(scheduleEntity.getExeScheduleId());
        // Times are stored as decimal millisecond strings, for example 1700000000000L becomes
        // "1700000000000".
        draft.setStartTime(Long.toString(scheduleEntity.getStartTime()));
        draft.setEndTime(Long.toString(scheduleEntity.getEndTime()));
        draft.setTemplateType(scheduleEntity.getTemplateType());
        String visitType = ScheduleViewHelper.toTypeKey(scheduleEntity.getType());
        draft.setScheduleType(visitType);
        // Flag "1" means the entity had no template type, and "0" means it had one.
        draft.setTemplateFlag(TextUtils.isEmpty(scheduleEntity.getTemplateType()) ? "1" : "0");
        // A missing parent id becomes "0".
        draft.setParentId(TextUtils.isEmpty(scheduleEntity.getParentId()) ? "0" : scheduleEntity.getParentId());
        // The customer name and project extra are filled only for "visit" drafts, from the first
        // customer and the first project. The extra is JSON such as {"crmProject":"<id>"}; if
        // building it fails, the error is logged and the extra stays unset.
        if ("visit".equals(draft.getTemplateType())) {
            List<ScheduleCustomer> customerList = scheduleEntity.getCustomers();
            if (null != customerList && !customerList.isEmpty()) {
                draft.setCustomerName(customerList.get(0).getName());
            }
            List<ScheduleProject> projectList = scheduleEntity.getProjects();
            if (null != projectList && !projectList.isEmpty()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("crmProject", projectList.get(0).getProjectId());
                    draft.setExtra(obj.toString());
                } catch (JSONException e) {
                    AppLogger.error("PageDispatcher", e.getMessage(), e);
                }
            }
            // This check runs after the "visit" test above, so a replaced template type does not
            // affect that branch. It needs both the feature switch and templates enabled.
            if (FeatureSwitch.isEnabled() && TemplateManager.getInstance().isTemplateEnabled()) {
                draft.setTemplateType(TemplateResolver.resolve("FollowVisit"));
            }
        }
        draft.setImageUrl(scheduleEntity.getImageUrl());

        // Only the first customer is passed on, or null when the list is null or empty.
        ScheduleCustomer customer = scheduleEntity.getCustomers() != null && scheduleEntity.getCustomers().size() > 0 ? scheduleEntity.getCustomers().get(0) : null;
        boolean isEditable = scheduleEntity.isEditable();
        // A state code of "2" marks the schedule as completed; a null state counts as not
        // completed.
        boolean isCompleted = scheduleEntity.getState() != null && "2".equals(scheduleEntity.getState().getCode()); //是否结束日程

        boolean pAutoSync = PreferenceManager.getInstance().isAutoSync();
        // The page's location report (biz.util.visitLocationReport) reads this visit's record.
        ScheduleVisitRecord visitRecord = scheduleEntity.getVisitRecord();
        // The three cache entries are written only when the entity carries a visit record. The
        // stored time is the start-location time if there is one, otherwise the entity's start
        // time.
        if (visitRecord != null) {
            DataStore.getInstance().put("schedule_report_cache_visit_record_detail", visitRecord);
            DataStore.getInstance().put("schedule_report_cache_visit_record_is_visiting", scheduleEntity.isVisiting());
            DataStore.getInstance().put("schedule_report_cache_visit_record_is_current_time",
                    visitRecord.getStartLocInfo() != null ? visitRecord.getStartLocInfo().getTime() : scheduleEntity.getStartTime());
        }
        TemplateManager.getInstance().startSchedule(activity, draft, customer, isEditable, isCompleted, pAutoSync);

    }


    /**
     * A null or empty id opens nothing. Any other id must be numeric, because Long.parseLong
     * throws NumberFormatException otherwise.
     */
    public static void openProjectDetail(Context context, String projectId) {
        if (!TextUtils.isEmpty(projectId)) {
            Intent intent = new Intent();
            intent.putExtra("PARAM_PROJECTID", Long.parseLong(projectId));
            intent.setClass(context, ProjectInfoDetailActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * des must not be null, since the StringBuilder is created outside the try. isClosed maps to
     * "2" when true and "1" when false, while the other two flags map to "1"/"0". For example,
     * ("u?a=1", true, false, true) returns "u?a=1&hasLocation=1&isClosed=1&hasTimer=1". If
     * encoding throws, the original des is returned unchanged.
     */
    public static String appendQueryParams(String des, boolean hasLocation, boolean isClosed, boolean hasTimer) {
        StringBuilder builder = new StringBuilder(des);
        try {
            if (hasLocation) {
                builder.append("&hasLocation=" + URLEncoder.encode("1", "utf-8"));
            } else {
                builder.append("&hasLocation=" + URLEncoder.encode("0", "utf-8"));
            }
            builder.append("&isClosed=" + URLEncoder.encode((isClosed ? "2" : "1"), "utf-8"));
            builder.append("&hasTimer=" + URLEncoder.encode((hasTimer ? "1" : "0"), "utf-8"));
            des = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return des;
    }

    private static final String EXTRA_KEY_EXT = "ext";
}
