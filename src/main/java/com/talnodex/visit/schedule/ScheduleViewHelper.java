package com.talnodex.visit.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleAttachment;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleOrganizer;
import com.talnodex.db.entity.ScheduleProject;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.R;
import com.talnodex.organization.data.OrgManager;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.visit.activity.ScheduleOperExectorActivity;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleViewHelper {
    private Activity activity;
    /**
     * Fallback source of participants: buildMenuText and showMenuItems read its organizer and
     * attachments when the caller passes no menu list.
     */
    private ScheduleEntity schedule;
    private static final String TAG = ScheduleViewHelper.class.getSimpleName();
    /**
     * Read only by bindStatusLabel. It starts false, so the route lock icon stays off until
     * turnOnDateMode is called.
     */
    private boolean dateMode = false;

    public ScheduleViewHelper(Activity activity, ScheduleEntity schedule) {
        this.activity = activity;
        this.schedule = schedule;
    }

    /**
     * A null or empty list returns early, so the view keeps whatever ellipsis data or text it
     * already showed.
     */
    public void setEllipsisData(AutoEllipsisTextView view, List<? extends AutoEllipsisTextView.EllipsisItem> data) {
        if (data != null && data.size() > 0) {
            view.setAutoEllipsisData(data);
        }
    }

    /**
     * Copies name and code of at most max projects, in list order. For example, five projects with
     * max 3 yield three ItemModels. A null or empty input returns null, not an empty list. A
     * negative max makes Math.min negative, and the ArrayList constructor then throws
     * IllegalArgumentException.
     */
    public List<ItemModel> toItemModels(List<ScheduleProject> menuItems, int max) {
        List<ItemModel> projects = null;
        if (menuItems != null && menuItems.size() > 0) {
            int len = menuItems.size();
            projects = new ArrayList<ItemModel>(Math.min(max, len));
            for (int i = 0; i < max && i < len; i++) {
                ScheduleProject menuItem = menuItems.get(i);
                ItemModel item = new ItemModel();
                item.setName(menuItem.getName());
                item.setCode(menuItem.getCode());
                projects.add(item);
            }
        }
        return projects;
    }

    /**
     * Shows the items' names joined by ",". When the list holds fewer items than total (the list
     * was cut, e.g. to three), " 等" and the total follow. A null or empty list leaves the view as
     * it is.
     */
    public void showItems(TextView view, List<ItemModel> items, int total) {
        if (items == null || items.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (ItemModel item : items) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item.getName());
        }
        // Worked case: three items A, B, C with total 7 give "A,B,C 等7". When total equals the
        // list size, nothing is appended.
        if (total > items.size()) {
            builder.append(" 等").append(total);
        }
        view.setText(builder.toString());
    }

    /**
     * Only the codes are written, in list order. A null or empty list gives an empty JSONArray, so
     * the result is never null.
     */
    public JSONArray toJsonArray(List<ItemModel> models) {
        JSONArray projectArray = new JSONArray();
        if (models != null && models.size() > 0) {
            int len = models.size();
            for (int i = 0; i < len; i++) {
                projectArray.put(models.get(i).getCode());
            }
        }
        return projectArray;
    }

    /**
     * Each project is tied to scheduleEntity and given the composite id code + "_" + schedule id,
     * e.g. code P7 and schedule id 42 give "P7_42". scheduleEntity is only read inside the loop,
     * so it may be null when models is null or empty. The result is always a new list.
     */
    public List<ScheduleProject> toScheduleItems(List<ItemModel> models, ScheduleEntity scheduleEntity) {
        List<ScheduleProject> items = new ArrayList<ScheduleProject>();
        if (models != null && models.size() > 0) {
            int len = models.size();
            for (int i = 0; i < len; i++) {
                ItemModel itemModel = models.get(i);
                ScheduleProject item = new ScheduleProject();
                item.setName(itemModel.getName());
                item.setCode(itemModel.getCode());
                item.setScheduleId(scheduleEntity.getId());
                item.setId(item.getCode() + "_" + item.getScheduleId());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Uses the schedule given to the constructor as the fallback when menuItems is null.
     */
    public String buildMenuText(List<MenuItem> menuItems, boolean checkSelf) {
        return buildMenuSummary(schedule, menuItems, checkSelf);
    }

    /**
     * 组装显示文字信息
     *
     * @param schedule
     * @param menuItems
     * @param checkSelf 是否检查是自己
     * @return
     */
    public static String buildMenuSummary(ScheduleEntity schedule, List<MenuItem> menuItems, boolean checkSelf) {
        // With no list given, the list is rebuilt from the schedule: the organizer first, then
        // attachments. Only the first three attachments are examined. One whose org flag is "1" is
        // skipped but still uses up one of those three slots.
        if (menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
            // 添加主要人員
            ScheduleOrganizer organizer = schedule.getOrganizer();
            if (organizer != null) {
                MenuItem item = new MenuItem();
                item.setCode(organizer.getCode());
                item.setName(organizer.getName());
                menuItems.add(item);
            }
            // 添加從人员
            List<ScheduleAttachment> attachments = schedule.getAttachments();
            if (attachments != null && attachments.size() > 0) {
                int len = attachments.size();

                for (int i = 0; i < 3 && i < len; i++) {
                    // 忽略组织架构
                    ScheduleAttachment attach = attachments.get(i);
                    if ("1".equals(attach.getOrgFlag())) {
                        continue;
                    }

                    String code = attach.getCode();
                    MenuItem item = new MenuItem();
                    item.setCode(code);
                    item.setName(attachments.get(i).getName());
                    // contains depends on MenuItem's equals, so an attachment already in the list
                    // is not added a second time.
                    if (!menuItems.contains(item)) {
                        menuItems.add(item);
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        int orgLen = 0;
        if (menuItems.size() > 0) {
            orgLen = menuItems.size();
            // Only the first three entries are printed, each as a space, the name and a comma.
            // Entries that are null or have an empty code are skipped but still count toward the
            // three.
            for (int i = 0; i < 3 && i < orgLen; i++) {
                MenuItem menuItem = menuItems.get(i);
                if (menuItem != null && !TextUtils.isEmpty(menuItem.getCode())) {
                    // With checkSelf set, the entry whose code equals the logged-in user's
                    // employee code is shown as AddOrEditScheduleActivity.SELF_NAME instead of its
                    // name.
                    if (checkSelf && UserInfo.getUserInfo().getEmpCode() != null && menuItem.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        builder.append(" ").append(AddOrEditScheduleActivity.SELF_NAME).append(",");
                    } else {
                        builder.append(" ").append(menuItem.getName()).append(",");
                    }
                }
            }
        }
        String result = builder.toString();
        // Trailing comma removed; the leading space stays. Five entries A to E build " A, B, C,"
        // and end as " A, B, C".
        if (result.endsWith(",")) {
            result = result.substring(0, result.length()-1);
        }
        // orgLen is the size of the whole list, including skipped and unprinted entries. In the
        // five-entry case, " 等5" plus the R.string.ren text is appended.
        if (orgLen > 3) {
            result += (" 等" + orgLen + StringResolver.getString(R.string.ren));
        }
        return result;
    }

    /**
     * A null items list falls back to the schedule's organizer and attachments via
     * collectMenuItems. A non-null list, even an empty one, is passed on unchanged.
     */
    public void showMenuItems(AutoEllipsisTextView textView, List<MenuItem> items, boolean checkSelf) {
        List<MenuItem> menuItems = collectMenuItems(schedule, items);
        textView.setMenuItems(menuItems, checkSelf);
    }

    /**
     * With a RemoteViews, the participants go in as one plain summary string from
     * buildMenuSummary, and textView may be null. Without one, the AutoEllipsisTextView receives
     * the item list itself.
     */
    private static void bindMenuItems(ScheduleEntity schedule, AutoEllipsisTextView textView, RemoteViews rv, int id, List<MenuItem> menuItems, boolean checkSelf) {
        final boolean isRemote = rv != null;
        if (isRemote) {
            DisplayUtil2.setText(true, rv, textView, id, buildMenuSummary(schedule, menuItems, checkSelf));
        } else {
            textView.setMenuItems(collectMenuItems(schedule, menuItems), checkSelf);
        }
    }

    /**
     * Applies the same fallback rules as the first half of buildMenuSummary: organizer first, then
     * up to three of the first attachments, skipping org-flagged ones. It returns the given list
     * untouched when it is non-null.
     */
    private static List<MenuItem> collectMenuItems(ScheduleEntity schedule, List<MenuItem> menuItems) {
        if (menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
            // 添加主要人員
            ScheduleOrganizer organizer = schedule.getOrganizer();
            if (organizer != null) {
                MenuItem item = new MenuItem();
                item.setCode(organizer.getCode());
                item.setName(organizer.getName());
                menuItems.add(item);
            }
            // 添加從人员
            List<ScheduleAttachment> attachments = schedule.getAttachments();
            if (attachments != null && attachments.size() > 0) {
                int len = attachments.size();

                for (int i = 0; i < 3 && i < len; i++) {
                    // 忽略组织架构
                    ScheduleAttachment attach = attachments.get(i);
                    if ("1".equals(attach.getOrgFlag())) {
                        continue;
                    }

                    String code = attach.getCode();
                    MenuItem item = new MenuItem();
                    item.setCode(code);
                    item.setName(attachments.get(i).getName());
                    if (!menuItems.contains(item)) {
                        menuItems.add(item);
                    }
                }
            }
        }
        return menuItems;
    }

    public void setCalendarText(TextView textView, Calendar calendar, boolean dateOnly) {
        // A null calendar shows the current moment.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        SimpleDateFormat format = createDateFormat(calendar, null, dateOnly);
        String text = format.format(calendar.getTime());
        textView.setText(text);
    }

    @NonNull
    public SimpleDateFormat createDateFormat(Calendar calendar, String dateTime, boolean dateOnly) {
        SimpleDateFormat format;
        if (dateOnly) {
            format = new SimpleDateFormat("yyyy年MM月dd日 E");
        } else {
            if (is24HourFormat()) {
                format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            } else {
                format = new SimpleDateFormat("yyyy年MM月dd日 a hh:mm");
            }
        }
        return format;
    }

    public Calendar parseDateTime(String dateTime, boolean dateOnly) {
        // Parsing uses the same pattern as display. The text must therefore have been written by
        // createDateFormat with the same dateOnly value and 24-hour setting.
        SimpleDateFormat format = createDateFormat(null, dateTime, dateOnly);
        Date date;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            // Text that does not match the pattern is not reported; the result falls back to the
            // current moment.
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        // Date-only results go through VisitTimeUtil.toLocalTime. Full date-time results are used
        // as parsed.
        if (dateOnly) {
            calendar.setTimeInMillis(VisitTimeUtil.toLocalTime(date.getTime()));// 本地化
        } else {
            calendar.setTimeInMillis(date.getTime());
        }
        return calendar;
    }

    /**
     * Keeps the date read from the text, which is parsed with the date-only pattern, and replaces
     * the time with the next whole hour after now. At 14:37 a start becomes that date at 15:00,
     * and an end becomes 16:00. At 23:10 the add rolls over to 00:00 of the following day.
     */
    public void setStartTimeText(TextView textView, String dateTime, boolean isEnd) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = parseDateTime(dateTime, true);
        int hour = today.get(Calendar.HOUR_OF_DAY);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (isEnd) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        setCalendarText(textView, calendar, false);
    }

    public void setDateText(TextView textView, String dateTime) {
        // Parses the text as a full date-time and rewrites it in the date-only pattern. Text
        // already in the date-only pattern does not match, so it becomes the current date.
        Calendar calendar = parseDateTime(dateTime, false);
        setCalendarText(textView, calendar, true);
    }


    /**
     * @return 系统是否是24小时制视图
     */
    public boolean is24HourFormat() {
        // Uses the application context, so the check works without the activity.
        Context appContex = SOSApplication.getAppContext();
        return DateFormat.is24HourFormat(appContex);
    }

    public static String toTypeKey(String type) {
        // Maps "1", "2" and "3" to "visit", "task" and "meet"; any other value becomes "train".
        // equals is called on type, so a null type throws NullPointerException.
        return type.equals("1") ? "visit" : type.equals("2") ? "task" : type.equals("3") ? "meet" : "train";
    }

    public static void setCustomerText(AutoEllipsisTextView customerView, ScheduleCustomer scheduleCustomer) {
        if (customerView != null) {
            // Shows the contacts when there is at least one. A null customer or an empty contact
            // list shows the R.string.xuanze text instead. A null view is ignored.
            if (scheduleCustomer != null && scheduleCustomer.getContacts() != null && scheduleCustomer.getContacts().size() >= 1) {
                customerView.setAutoEllipsisData(scheduleCustomer.getContacts());
            } else {
                customerView.setText(R.string.xuanze);
            }
        }
    }

    public static void setCustomersText(AutoEllipsisTextView customerView, List<ScheduleCustomer> customers) {
        if (customerView != null) {
            if (customers != null && customers.size() >= 1) {
                List<AutoEllipsisTextView.EllipsisItem> contacts = new ArrayList<AutoEllipsisTextView.EllipsisItem>();
                // Contacts of all customers are merged in list order; customers without contacts
                // add nothing. A null element in customers throws on getContacts.
                for (ScheduleCustomer customer : customers) {
                    if (!CollectionUtils.isEmpty(customer.getContacts())) {
                    contacts.addAll(customer.getContacts());
                    }
                }
                // Customers exist but none has contacts, so the placeholder is shown, as for an
                // empty list.
                if (contacts.size() == 0) {
                    customerView.setText(R.string.xuanze);
                } else {
                    customerView.setAutoEllipsisData(contacts);
                }
            } else {
                customerView.setText(R.string.xuanze);
            }
        }
    }

    /**
     * 日程类型转化为索引
     *
     * @param type
     * @return
     */
    public static int typeToIndex(String type) {
        // Parallel to toTypeKey: "1", "2" and "3" give 1, 2 and 3, and every other value gives 4.
        // A null type throws NullPointerException.
        return type.equals("1") ? 1 : type.equals("2") ? 2 : type.equals("3") ? 3 : 4;
    }

    public static String buildTitle(String type, String flag, int titleType) {
        String title;
        // flag matters only for type "1": "2" selects xianlubaifang, anything else selects
        // baifang. Types other than 1 to 3 all fall to peixun.
        if (type.equals("1")) {
            if ("2".equals(flag)) {
                title = StringResolver.getString(R.string.xianlubaifang);
            } else {
                title = StringResolver.getString(R.string.baifang);
            }
        } else if (type.equals("2")) {
            title = StringResolver.getString(R.string.renwu);
        } else if (type.equals("3")) {
            title = StringResolver.getString(R.string.huiyi);
        } else {
            title = StringResolver.getString(R.string.peixun);
        }

        // titleType 1 prefixes xinzeng and 2 prefixes jujue, 3 appends tixing, and any other value
        // leaves the base title.
        if (titleType == 1) {
            title = StringResolver.getString(R.string.xinzeng) + title;
        } else if (titleType == 2) {
            title = StringResolver.getString(R.string.jujue) + title;
        } else if (titleType == 3) {
            title = title + StringResolver.getString(R.string.tixing);
        }
        return title;
    }

    public void setReminderLabel(TextView view, JSONObject reminderData, boolean allDay) {
        String label;
        // All-day schedules use the R.string.dangtianshangwu9_00 text; all others use the literal
        // "15分钟前".
        if (allDay) {
            label = StringResolver.getString(R.string.dangtianshangwu9_00);
        } else {
            label = "15分钟前";
        }
        view.setText(label);

        // The same label is mirrored into reminderData, overwriting "label", "isbida" and "value".
        // A JSONException is only printed, and the view has already been updated.
        if (reminderData != null) {
            try {
                reminderData.put("label", label);
                reminderData.put("isbida", false);
                reminderData.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置本地标签文字
     *
     * @param view
     * @param data
     */
    public void setLabelFromJson(TextView view, JSONObject data) {
        if (view != null && data != null) {
            // optString returns "" for a missing key, so the view is cleared rather than left with
            // its old text.
            String label = data.optString("label");
            view.setText(label);
        }
    }

    public void setTimeRange(TextView startView, TextView endView, TextView reminderView, JSONObject reminderData, boolean allDay) {
        String startTime = startView.getText().toString();
        // A null endView reads as "". The reformatting block below then runs only when both views
        // exist and both show text.
        String endTime = endView == null ? "" : endView.getText().toString();

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            if (allDay) {
                // All-day: both labels are converted from date-time text to date-only text.
                setDateText(startView, startTime);// 全天
                if (endView != null) {
                    setDateText(endView, endTime);
                }
            } else {
                // Timed: start gets the next whole hour and end one hour later, both on the dates
                // read from their own texts.
                setStartTimeText(startView, startTime, false);// 开始时间
                if (endView != null) {
                    setStartTimeText(endView, endTime, true); //结束时间加一小时
                }
            }
        }

        // Reset to the default reminder in every case, even when the times were not reformatted.
        // reminderView must therefore be non-null.
        String label;
        if (allDay) {
            label = StringResolver.getString(R.string.dangtianshangwu9_00);
        } else {
            label = "15分钟前";
        }
        reminderView.setText(label);
        if (reminderData != null) {
            try {
                reminderData.put("label", label);
                reminderData.put("isbida", false);
                reminderData.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置定位标志
     *
     * @param rawDefinition
     * @param locationValue
     */
    public void putLocationFlag(JSONObject rawDefinition, boolean locationValue) {
        try {
            // A null definition is ignored. The flag is stored as the string "1" or "0", not as a
            // boolean.
            if (rawDefinition != null) {
                if (locationValue) {
                    rawDefinition.put("isLocation", "1");
                } else {
                    rawDefinition.put("isLocation", "0");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动执行人选择
     *
     * @param activity
     * @param selectedItems
     * @param leaderCode
     */
    public void startOperatorSelect(Activity activity, ArrayList<MenuItem> selectedItems, String leaderCode) {
        // The selection reaches ScheduleOperExectorActivity through its static fields, not intent
        // extras. They must be set before the activity starts, and they stay set after it
        // finishes.
        ScheduleOperExectorActivity.selectedItems = selectedItems;
        // An empty leader code clears selectedIds. Otherwise it becomes a one-element list holding
        // the leader code.
        if (TextUtils.isEmpty(leaderCode)) {
            ScheduleOperExectorActivity.selectedIds = null;
        } else {
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(leaderCode);
            ScheduleOperExectorActivity.selectedIds = ids;
        }

        Intent intent = new Intent(activity, ScheduleOperExectorActivity.class);
        // The caller's onActivityResult must check request code 1003 to receive the result.
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * 启动成员选择
     *
     * @param activity
     * @param selectedItems
     * @param leaderCode
     * @param oldLeaderCode
     * @param selfCode
     */
    public void startMemberSelect(Activity activity, ArrayList<MenuItem> selectedItems,
                                              String leaderCode, String oldLeaderCode, String selfCode) {
        boolean needSelectExecutor;
        // && binds tighter than ||. The flag is true for an empty selection, or for exactly one
        // item whose code equals a non-empty leaderCode. selectedItems must be non-null here
        // because size() is called on it.
        needSelectExecutor = (selectedItems.size() <= 0) || (selectedItems.size() == 1) && (!TextUtils.isEmpty(leaderCode)) && (leaderCode.equals(selectedItems.get(0).getCode()));
        // A non-empty selfCode forces the executor chooser whatever the selection. Example: two
        // items, leader E1 and no selfCode go to the operator screen; one item E1 with leader E1
        // goes to the chooser.
        needSelectExecutor = needSelectExecutor ? true : !TextUtils.isEmpty(selfCode);
        if (needSelectExecutor) {
            ArrayList<MenuItem> mustSelectItems = selectedItems == null ? new ArrayList<MenuItem>() : selectedItems;
            // The chooser result arrives with request code 1002. The operator screen in the other
            // branch uses 1003, as in startOperatorSelect.
            VisitNavigator.chooseExecutor(activity, 1002, mustSelectItems, oldLeaderCode, selfCode);
        } else {
            ScheduleOperExectorActivity.selectedItems = selectedItems;
            if (TextUtils.isEmpty(leaderCode)) {
                ScheduleOperExectorActivity.selectedIds = null;
            } else {
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(leaderCode);
                ScheduleOperExectorActivity.selectedIds = ids;
            }

            Intent intent = new Intent(activity, ScheduleOperExectorActivity.class);
            activity.startActivityForResult(intent, 1003);
        }
    }

    /**
     * 返回组织结构授权页面中需要用来显示显示成员列表
     *
     * @param data
     *     data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
     *
     * @return 所有选中的人的的列表
     */
    public static List<MenuItem> parseSelectedMembers(Intent data) {
        // 注意，部门和成员都用Employee，所以取出来的员工为空时有可能是部门
        ArrayList<Serializable> items = (ArrayList<Serializable>) data.getSerializableExtra(
                "ORG_TREE_SIFT_PARAMS_RESULT");
        ArrayList<MenuItem> executors = new ArrayList<MenuItem>();

        if (items != null) {
            int len = items.size();

            for (int i = 0; i < len; i++) {
                // Every element of the extra is cast to MenuItem, so an element of another type
                // throws ClassCastException. Null elements are skipped.
                MenuItem item = (MenuItem) items.get(i);
                if (item != null) // 部门
                {
                    // The code is first looked up as a department. A match expands into all that
                    // department's employees.
                    CustomerEntity dept = OrgManager.getDepartmentManager().findByCode(item.getCode());
                    if (dept == null) {
                        // 员工
                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                        if (employee != null) {
                            executors.add(OrgManager.getConverter().toMenuItem(employee));
                        }
                    } else {
                        List<Employee> employees = OrgManager.getDepartmentManager().listEmployees(dept.getId());
                        executors.addAll(OrgManager.getConverter().toMenuItems(employees));
                    }
                }
            }
        }

        // The combined list is passed to PreferenceUtil.sort before it is returned. A null extra
        // yields an empty list.
        PreferenceUtil.sort(executors);
        return executors;
    }

    /**
     * Returns a summary of the schedule's definition. A missing definition or empty type gives "".
     * With custom flag "1" and non-empty text, the stored text is returned. Types "2", "3" and "4"
     * are formatted by VisitTimeUtil.formatDefinition from the localized start and end times. Any
     * other type returns the stored text.
     */
    public String describeLocation(ScheduleEntity scheduleEntity) {
        String result = "";

        // 显示计划摘要
        if (scheduleEntity.getDefinition() != null && !TextUtils.isEmpty(scheduleEntity.getDefinition().getType())) {
            // 自定义规则则显示摘要
            if ("1".equals(scheduleEntity.getDefinition().getCustomFlag()) && !TextUtils.isEmpty(
                    scheduleEntity.getDefinition().getDefinitionText())) {
                result = scheduleEntity.getDefinition().getDefinitionText();
            } else if ("2".equals(scheduleEntity.getDefinition().getType()) || "3".equals(scheduleEntity.getDefinition().getType()) || "4".equals(scheduleEntity.getDefinition().getType()))  {
                result = VisitTimeUtil.formatDefinition(scheduleEntity.getDefinition().getType(),
                        VisitTimeUtil.toLocalTime(scheduleEntity.getStartTime()),
                        VisitTimeUtil.toLocalTime(scheduleEntity.getEndTime()));
            } else {
                result = scheduleEntity.getDefinition().getDefinitionText();
            }

        }

        return result;
    }

    /**
     * 描述周期
     *
     * @return
     */
    public String describeDefinition(JSONObject rawDefinition, long startTime, long endTime) {
        String result = "";

        // 显示计划摘要
        if (rawDefinition != null && !TextUtils.isEmpty(rawDefinition.optString("type"))) {
            String type = rawDefinition.optString("type");
            // 自定义规则则显示摘要
            if ("1".equals(rawDefinition.optString("isCustom")) && !TextUtils.isEmpty(rawDefinition.optString("definition"))) {
                result = rawDefinition.optString("definition");
            } else if ("2".equals(type) || "3".equals(type) || "4".equals(type))  {
                result = VisitTimeUtil.formatDefinition(type, VisitTimeUtil.toLocalTime(startTime), VisitTimeUtil.toLocalTime(endTime));
            } else {
                result = rawDefinition.optString("definition");
            }

        }
        return result;
    }

    /**
     * -读取时间选择器中的时间
     *
     * @param requestCode
     * @param datePicker
     * @param timePicker
     * @return
     */
    public Calendar readPickerTime(int requestCode, DatePicker datePicker, TimePicker timePicker) {
        // Year, month and day come from the DatePicker. Fields not set below keep the values of
        // the moment the Calendar was created.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        // isShown requires the TimePicker and all its ancestors to be visible. A hidden time
        // picker is read as an all-day choice.
        if (timePicker.isShown()) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            // requestCode 1 gives the start of the day, 00:00:00.000. Any other code gives the
            // last millisecond, 23:59:59.999, so the chosen range covers the whole day.
            if (requestCode == 1) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
            }
        }
        return calendar;
    }

    /**
     * 查找所有的NumberPicker
     *
     * @param parent - 父视图
     */
    public List<NumberPicker> findNumberPickers(ViewGroup parent) {
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();

        if (parent != null) {
            int len = parent.getChildCount();
            for (int i = 0; i < len; i++) {
                View child = parent.getChildAt(i);

                // The search is depth-first in child order, so pickers come back in layout order.
                // It only descends into LinearLayout children; pickers nested under other
                // ViewGroup types are not found.
                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    pickers.addAll(findNumberPickers((ViewGroup) child));
                }
            }
        }
        return pickers;
    }

    /**
     * 调整时间选择器宽度
     *
     * @param frameLayout - 包含时间选择器视图
     */
    public void adjustPickerWidths(FrameLayout frameLayout, Context context, boolean dateOnly) {
        // 调整DatePicker宽度
        List<NumberPicker> pickers = findNumberPickers(frameLayout);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Widths are fractions of the screen width in pixels. On a 1080 px screen datePickerWidth
        // is 216 and pickerWidth is 135.
        int screenWidth = metrics.widthPixels;
        int datePickerWidth = (int) (screenWidth / 5.0f);
        int pickerWidth = (int) (screenWidth / 8.0f);

        int i = 0;
        for (NumberPicker picker : pickers) {
            // Only the first picker found changes with dateOnly. It gets a fifth of the screen in
            // date-only mode and an eighth otherwise; every later picker gets an eighth.
            if (i == 0) {
                // 调整第一个宽度
                if (dateOnly) {
                    setPickerWidth(picker, datePickerWidth);
                } else {
                    setPickerWidth(picker, pickerWidth);
                }
            } else {
                // 调整其他宽度
                setPickerWidth(picker, pickerWidth);
            }
            i++;
        }
    }

    public void setPickerWidth(NumberPicker picker, int width) {
        // The picker's layout params are replaced with LinearLayout params. setMargins takes raw
        // pixels, so the 5 px side margins do not scale with density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        picker.setLayoutParams(params);
    }


    public static void bindTimeLabel(ScheduleEntity schedule, TextView timeView) {
        // No report flag view is passed, so only the time text changes.
        bindTimeLabelWithReport(schedule, timeView, null);
    }

    public static void bindTimeLabelWithReport(ScheduleEntity scheduleEntity, TextView timeView, View reportFlagView) {
        applyTimeLabel(scheduleEntity, timeView, reportFlagView, null, -1, -1);
    }

    public static void bindTimeLabelRemote(ScheduleEntity schedule, RemoteViews rv, int timeView) {
        // The report flag id stays -1, so in the remote path the report flag is never touched.
        applyTimeLabel(schedule, null, null, rv, timeView, -1);
    }

    private static void applyTimeLabel(ScheduleEntity scheduleEntity, TextView timeView, View reportFlagView, RemoteViews rv, int timeViewId, int reportFlagViewId) {
        boolean isRemote = rv !=null;

        long startTime = scheduleEntity.getStartTime();
        long endTime = scheduleEntity.getEndTime();
        // The day span between start and end decides whether a today item is shown as multi-day.
        int durationDays = VisitTimeUtil.daysBetween(startTime, endTime);

        boolean today = ScheduleRepository.isToday(scheduleEntity);
        // Today: multi-day shows duotian, all-day flag "1" shows quantian, otherwise the start
        // time as "HH:mm". In each of these the report flag is hidden. Any other day shows the
        // start as "MM月dd日" and makes the flag visible.
        if (today) {
            if (durationDays > 0) {
                DisplayUtil2.setText(isRemote, rv, timeView, timeViewId, StringResolver.getString(R.string.duotian));
                // The flag is touched only when a local view was given or a real remote id was
                // passed.
                if (reportFlagView != null || (isRemote && reportFlagViewId != -1)) {
                    DisplayUtil2.setVisibility(isRemote, rv, reportFlagViewId, reportFlagView, View.GONE);
                }
            } else {
                if ("1".equals(scheduleEntity.getAllDayFlag())) {
                    DisplayUtil2.setText(isRemote, rv, timeView, timeViewId, StringResolver.getString(R.string.quantian));
                    if (reportFlagView != null || (isRemote && reportFlagViewId != -1)) {
                        DisplayUtil2.setVisibility(isRemote, rv, reportFlagViewId, reportFlagView, View.GONE);
                    }
                } else {
                    DisplayUtil2.setText(isRemote, rv, timeView, timeViewId, DensityUtils.formatTime(startTime,"HH:mm"));
                    if (reportFlagView != null || (isRemote && reportFlagViewId != -1)) {
                        DisplayUtil2.setVisibility(isRemote, rv, reportFlagViewId, reportFlagView, View.GONE);
                    }
                }
            }
        } else {
            DisplayUtil2.setText(isRemote, rv, timeView, timeViewId, DensityUtils.formatTime(startTime,"MM月dd日"));
            if (reportFlagView != null || (isRemote && reportFlagViewId != -1)) {
                DisplayUtil2.setVisibility(isRemote, rv, reportFlagViewId, reportFlagView, View.VISIBLE);
            }
        }
    }

    private static void applyPlaceLabel(ScheduleEntity scheduleEntity, TextView placeView, RemoteViews rv, int placeViewId) {
        boolean isRemote = rv!=null;

        // A route order prefix is used only when route info has an order number and an order type
        // other than ROUTE_ORDER_TYPE_NONE. getOrderType must be non-null in that case. Order
        // number 3 with a place name gives "3." followed by the appended place name.
        if (scheduleEntity.getRouteInfo() != null && scheduleEntity.getRouteInfo().getOrderNo() != null && !scheduleEntity.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)) {
            if (scheduleEntity.getPlaceName() != null) {
                DisplayUtil2.setText(isRemote, rv, placeView, placeViewId, scheduleEntity.getRouteInfo().getOrderNo() + ".");
                DisplayUtil2.appendText(isRemote, rv, placeView, placeViewId, scheduleEntity.getPlaceName());
            } else {
                DisplayUtil2.setText(isRemote, rv, placeView, placeViewId, scheduleEntity.getRouteInfo().getOrderNo() + "." + scheduleEntity.getAddress());
            }
        } else {
            // Without a route prefix, the place name is preferred; the address is used when there
            // is no name.
            if (scheduleEntity.getPlaceName() != null) {
                DisplayUtil2.setText(isRemote, rv, placeView, placeViewId, scheduleEntity.getPlaceName());
            } else {
                DisplayUtil2.setText(isRemote, rv, placeView, placeViewId, scheduleEntity.getAddress());
            }
        }

        // 设置禁用标志
        if ("1".equals(scheduleEntity.getDisabledFlag())) {
            DisplayUtil2.setStrikeThrough(isRemote, rv, placeViewId, placeView);
            DisplayUtil2.setTextColor(isRemote, rv, placeViewId, placeView, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_nor));
        } else {
            DisplayUtil2.clearStrike(isRemote, rv, placeViewId, placeView);
            DisplayUtil2.setTextColor(isRemote, rv, placeViewId, placeView, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_select));
        }
    }

    /**
     * Despite the name, this writes the place or address label through applyPlaceLabel;
     * getItemView uses it for the name view.
     */
    public static void bindTypeLabel(ScheduleEntity schedule, TextView typeView) {
        applyPlaceLabel(schedule, typeView, null, -1);
    }

    public static void bindTypeLabelRemote(ScheduleEntity schedule, RemoteViews rv, int typeView) {
        applyPlaceLabel(schedule, (TextView) null, rv, typeView);
    }

    /**
     * Writes the schedule type text and its background badge through applyTypeLabel.
     */
    public static void bindTypeIcon(ScheduleEntity schedule, TextView typeView) {
        applyTypeLabel(schedule, typeView, null, -1);
    }

    public static void bindTypeIconRemote(ScheduleEntity schedule, RemoteViews rv, int typeLabelView) {
        applyTypeLabel(schedule, null, rv, typeLabelView);
    }

    private static void applyTypeLabel(ScheduleEntity scheduleEntity, TextView typeView, RemoteViews rv, int typeViewId) {
        boolean isRemote = rv!=null;

        // 临时拜访
        if ("1".equals(scheduleEntity.getTempVisitFlag())) {
            DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, StringResolver.getString(R.string.linshibaifang));
            DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_visit_ii);// 背景
        } else {
            // 常规类型
            String eventType = scheduleEntity.getType();
            // getType must be non-null. Types outside "1" to "4" leave the view's text and
            // background as they were.
            if (eventType.equals("1")) // 拜访
            {
                // For visits tied to a route, the route's name replaces the generic baifang text.
                if (scheduleEntity.getRouteInfo()!=null) {// 继续显示线路拜访
                    DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, scheduleEntity.getRouteInfo().getName());
                }else {
                    DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, StringResolver.getString(R.string.baifang));
                }
                // In each of types 1 to 4, disabled flag "1" swaps the type's own background for
                // the shared disable background.
                if ("1".equals(scheduleEntity.getDisabledFlag())) {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_disable_ii);// 背景
                } else {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_visit_ii);// 背景
                }
            } else if (eventType.equals("2")) // 任务
            {
                DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, StringResolver.getString(R.string.renwu));
                if ("1".equals(scheduleEntity.getDisabledFlag())) {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_disable_ii);// 背景
                } else {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_task_ii);// 背景
                }
            } else if (eventType.equals("3")) // 会议
            {
                DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, StringResolver.getString(R.string.huiyi));
                if ("1".equals(scheduleEntity.getDisabledFlag())) {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_disable_ii);// 背景
                } else {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_meeting_ii);// 背景
                }
            } else if (eventType.equals("4")) // 培训
            {
                DisplayUtil2.setText(isRemote, rv, typeView, typeViewId, StringResolver.getString(R.string.peixun));
                if ("1".equals(scheduleEntity.getDisabledFlag())) {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_disable_ii);// 背景
                } else {
                    DisplayUtil2.setBackgroundResource(isRemote, rv, typeViewId, typeView, R.drawable.bg_icon_schedule_training_ii);// 背景
                }
            }
        }
    }

    public static void bindJoinsLabel(ScheduleEntity schedule, AutoEllipsisTextView joinsView) {
       applyJoinsLabel(schedule, joinsView, null, -1);
    }

    public static void bindJoinsLabelRemote(ScheduleEntity schedule, RemoteViews rv, int joinsView) {
        applyJoinsLabel(schedule, null, rv, joinsView);
    }

    private static void applyJoinsLabel(ScheduleEntity scheduleEntity, AutoEllipsisTextView joinsView, RemoteViews rv, int joinsViewId) {
        // 参与人员名称
        List<ScheduleAttachment> attachments = scheduleEntity.getAttachments();

        // Every attachment is included here, with no three-item limit and no org-flag skip. The
        // list passed on is never null, so the organizer fallback in collectMenuItems and
        // buildMenuSummary does not apply.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        if (attachments != null && attachments.size() > 0) {
            for (ScheduleAttachment attach : attachments) {
                MenuItem attachItem = new MenuItem();
                attachItem.setCode(attach.getCode());
                attachItem.setName(attach.getName());

                menuItems.add(attachItem);
            }
        }

        // checkSelf is false, so the current user appears under their own name, not SELF_NAME.
        bindMenuItems(scheduleEntity, joinsView, rv, joinsViewId, menuItems, false);

    }

    public void turnOffDateMode() {
        dateMode = false;
    }

    public void turnOnDateMode() {
        dateMode = true;
    }

    public void bindStatusLabel(ScheduleEntity schedule, TextView stateView) {
        // Passes the instance's dateMode, so the lock icon depends on turnOnDateMode having been
        // called on this helper.
        bindStatusLabelFlag(schedule, stateView, dateMode);
    }

    public static void bindStatusLabelFlag(ScheduleEntity schedule, TextView stateView, boolean dateMode) {
        applyStatusLabel(schedule, stateView, null, -1, dateMode);
    }

    public static void bindStatusLabelRemote(ScheduleEntity schedule, RemoteViews rv, int stateView, boolean dateMode) {
        applyStatusLabel(schedule, null, rv, stateView, dateMode);
    }

    private static void applyStatusLabel(ScheduleEntity scheduleEntity, TextView stateView, RemoteViews rv, int stateViewId, boolean dateMode) {
        boolean isRemote = rv!=null;

        // 默认格式
        {
            // Resets the drawables, background and visibility first, because only some styles
            // (ongoing, lock, hidden) set them and views are reused across rows.
            DisplayUtil2.setCompoundDrawableRes(isRemote, rv, stateViewId, stateView, 0, 0, 0, 0);
            DisplayUtil2.setBackgroundColor(isRemote, rv, stateViewId, stateView, Color.parseColor("#00000000"));
            DisplayUtil2.setVisibility(isRemote, rv, stateViewId, stateView, View.VISIBLE);
        }

        // 状态标志
        // - 取消
        boolean cancel = scheduleEntity.isCanceled();

        // - 已完成
        boolean completed = scheduleEntity.isCompleted();

        // - 草稿标志
        boolean draft;
        // Draft state comes from a ScheduleRepository singleton lookup on each bind, not from the
        // entity itself.
        draft = ScheduleRepository.getInstance().hasDraft(scheduleEntity);

        // - 拜访中
        boolean ongoing = scheduleEntity.isOngoing();

        // - 已拜访
        boolean visited = scheduleEntity.isVisited();

        // - 隐藏状态
        boolean hideStatus = scheduleEntity.isStatusHidden();

        // - 有报告
        boolean hasReport = scheduleEntity.isHaveReport();

        // - 缺失报告
        boolean missedReport = scheduleEntity.isMissedReport();

        // - 计划中
        boolean futureSchedule = scheduleEntity.isFutureSchedule();

        // - 到期标志
        boolean expired = scheduleEntity.isTimeExpired();

        // - 未报告
        boolean noReport = expired && !futureSchedule;

        // - 未开始
        boolean notStarted = expired && futureSchedule;

        // 最终显示
        {

            boolean statusLabelHandled = false;
            // Checked in priority order, and only the first true flag styles the label: cancel,
            // ongoing, completed, draft, hasReport, visited, noReport, notStarted, hideStatus. If
            // none is true, only the reset above applies.
            if (cancel) {
                applyCancelStyle(isRemote, rv, stateViewId, stateView);
            } else if (ongoing) {
                applyOngoingStyle(isRemote, rv, stateViewId, stateView);
            } else if (completed) {
                applyCompleteStyle(isRemote, rv, stateViewId, stateView);
                // Set only for completed, draft and hasReport. These three styles keep the lock
                // icon below from replacing their text.
                statusLabelHandled = true;
            } else if (draft) {
                applyDraftStyle(isRemote, rv, stateViewId, stateView);
                statusLabelHandled = true;
            } else if (hasReport) {
                applyHaveReportStyle(isRemote, rv, stateViewId, stateView);
                statusLabelHandled = true;
            } else if (visited) {
                applyVisitedStyle(isRemote, rv, stateViewId, stateView);
            } else if (noReport) {
                applyNoReportStyle(isRemote, rv, stateViewId, stateView);
            } else if (notStarted) {
                applyNotStartStyle(isRemote, rv, stateViewId, stateView);
            } else if (hideStatus) {
                hideStatusLabel(isRemote, rv, stateViewId, stateView);
            }


            // This runs after the chain, so it overwrites whichever style was applied, even cancel
            // or completed. It does so whenever hasReport or visited holds together with
            // missedReport, and the schedule is not ongoing.
            if ((hasReport || visited) && missedReport) {
                if (!ongoing) // 拜访中不显示无报告状态
                {
                    applyMissedReportStyle(isRemote, rv, stateViewId, stateView);
                }
            }

            // 如果有锁定，则显示锁定标志
            if (dateMode && scheduleEntity.getRouteInfo() != null && scheduleEntity.getRouteInfo().getLockOrder() != null && !scheduleEntity.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)) {
                if (scheduleEntity.getRouteInfo().getLockOrder().equals("1")) {
                    // The text is cleared and the lock drawable placed in the third
                    // compound-drawable slot, giving an icon-only label. Max lines is set to 5.
                    if (scheduleEntity.getRouteInfo().isLocked() && !statusLabelHandled) {
                        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, "");
                        DisplayUtil2.setBackgroundColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.transparent));
                        DisplayUtil2.setMaxLines(isRemote, rv, stateViewId, stateView, 5);
                        DisplayUtil2.setCompoundDrawableRes(isRemote, rv, stateViewId, stateView, 0, 0, R.drawable.schedule_lock, 0);
                    }
                }
            }
        }
    }

    private static void hideStatusLabel(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        // Leaves the view GONE. The reset at the top of applyStatusLabel makes it visible again on
        // the next bind.
        DisplayUtil2.setVisibility(isRemote, rv, stateViewId, stateView, View.GONE);
    }

    /**
     * Each text style sets text, color and size 13 but no background, so the transparent
     * background from the reset stays.
     */
    private static void applyNotStartStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_not_start));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.tabbar_text_nor));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }
    private static void applyCancelStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_cancel));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, SOSApplication.getAppContext().getResources().getColor(R.color.tabbar_text_nor));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    /**
     * noReport, draft and missed report share the report_location_text_red color.
     */
    private static void applyNoReportStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_no_report));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.report_location_text_red));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    private static void applyHaveReportStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_have_report));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.schedule_havereport));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    private static void applyCompleteStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_complete));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.tabbar_text_nor));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    private static void applyDraftStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.schedule_draft));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.report_location_text_red));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    private static void applyVisitedStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.yibaifang));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.tabbar_text_nor));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    private static void applyMissedReportStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.quehuibao));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.report_location_text_red));
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 13);
    }

    /**
     * The only style with a background and white text, and the smaller size 12. The reset at the
     * start of applyStatusLabel clears this background before the next bind.
     */
    private static void applyOngoingStyle(boolean isRemote, RemoteViews rv, int stateViewId, TextView stateView) {
        DisplayUtil2.setText(isRemote, rv, stateView, stateViewId, StringResolver.getString(R.string.baifangzhong));
        DisplayUtil2.setTextColor(isRemote, rv, stateViewId, stateView, StringResolver.getColor(R.color.white));
        DisplayUtil2.setBackgroundResource(isRemote, rv, stateViewId, stateView, R.drawable.round_left_right_yellow_shading);
        DisplayUtil2.setTextSize(isRemote, rv, stateViewId, stateView, 12);
    }


    public View getItemView(Context context, View view, ScheduleEntity data) {
        ViewHolder viewHolder = null;
        // A passed view is reused only if it is a RelativeLayout, and its tag is taken as the
        // ViewHolder. Null or any other view leads to a fresh inflate of schedule_list_item_view,
        // whose holder is stored in the tag.
        if (view != null && view instanceof RelativeLayout) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.schedule_list_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_schedule_time);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_schedule_name);
            viewHolder.typeView = (TextView) view.findViewById(R.id.iv_schedule_type);
            viewHolder.joinsView = (AutoEllipsisTextView) view.findViewById(R.id.tv_schedule_joins);
            viewHolder.stateView = (TextView) view.findViewById(R.id.tv_schedule_state);
            viewHolder.dividerView = view.findViewById(R.id.dividerview);
            viewHolder.reportTodayView = view.findViewById(R.id.tv_schedule_report_today);
            view.setTag(viewHolder);
        }

        // Binds time and report flag, place text into nameView, type badge, participants and
        // finally status. Every binder writes each part, so a reused row shows this schedule's
        // data.
        bindTimeLabelWithReport(data, viewHolder.timeView, viewHolder.reportTodayView);
        bindTypeLabel(data, viewHolder.nameView);
        bindTypeIcon(data, viewHolder.typeView);
        bindJoinsLabel(data, viewHolder.joinsView);
        bindStatusLabel(data, viewHolder.stateView);

        return view;
    }

    /**
     * Caches the row's child views in the root view's tag, so findViewById runs only once per
     * inflated row.
     */
    class ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView typeView;
        public AutoEllipsisTextView joinsView;
        public TextView stateView;
        public View reportTodayView;
        public View dividerView;
    }
}
