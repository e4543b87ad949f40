/*
 * Static helpers that turn a ScheduleEntity into the pieces a work record row shows: its title, a
 * time label, a type label, an icon resource and an attachment summary. normalizeAttachments is
 * the one that changes the entity, rewriting its line type and attachment ids in place. The
 * methods hold no state of their own and can be called in any order. The temp-visit, all-day,
 * disabled and old flags are compared as strings, with "1" meaning set.
 */
package com.talnodex.customer.page.detail.workrecord;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.ScheduleAttachment;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleViewHelper;
import com.talnodex.visit.schedule.VisitTimeUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleHelper {

    public static String getTitle(ScheduleEntity entity) {
        return entity.getTitle();
    }

    /**
     * Today's schedules get a short label. When VisitTimeUtil.daysBetween reports a positive count
     * between start and end, the label is one resource string; when the all-day flag is "1", it is
     * another; otherwise it is the start time as HH:mm. Any other day shows only the start date as
     * month and day. For example, a non-all-day schedule starting today at 09:30 and ending today
     * gives "09:30".
     */
    public static String getTimeText(ScheduleEntity schedule) {
        long start = schedule.getStartTime();
        int duotian = VisitTimeUtil.daysBetween(start, schedule.getEndTime());
        return ScheduleRepository.isToday(schedule) ?
                (duotian > 0
                        ? StringResolver.getString(R.string.duotian)
                        : "1".equals(schedule.getIsAllDay())
                        ? StringResolver.getString(R.string.quantian)
                        : DensityUtils.formatTime(start, "HH:mm"))
                : DensityUtils.formatTime(start, "MM月dd日");
    }

    /**
     * The temp-visit flag wins over the type, so a schedule with isTempVisit "1" gets that label
     * whatever its type is. Types "1" to "4" map to four labels. Any other type logs a warning and
     * yields an empty string, never null.
     */
    public static String getTypeName(ScheduleEntity schedule) {

        String typeDesc = "";

        if ("1".equals(schedule.getIsTempVisit())) {
            typeDesc = StringResolver.getString(R.string.linshibaifang);
        } else {
            switch (schedule.getType()) {
                case "1":
                    typeDesc = StringResolver.getString(R.string.baifang);
                    break;

                case "2":
                    typeDesc = StringResolver.getString(R.string.renwu);
                    break;

                case "3":
                    typeDesc = StringResolver.getString(R.string.huiyi);
                    break;

                case "4":
                    typeDesc = StringResolver.getString(R.string.peixun);
                    break;

                default:
                    AppLogger.warn("ScheduleHelper", "unknown schedule type");
            }
        }

        return typeDesc;
    }

    /**
     * A null entity falls back to the visit icon instead of failing.
     */
    public static int getIconRes(ScheduleEntity entity) {
        return entity == null ? R.drawable.bg_icon_schedule_visit_ii :
                getIconResForType(entity.getType(), entity.getIsTempVisit(), entity.getIsDisabled());
    }

    /**
     * Checks run in a fixed order: visit flag first, then disabled flag, then type. So type "3"
     * with visit "0" and disable "1" gets the disabled icon, and the same type with visit "1" gets
     * the visit icon. An unknown type also gets the disabled icon and logs a warning.
     */
    public static int getIconResForType(String type, String visit, String disable) {
        int ret;

        if ("1".equals(visit)) {
            ret = R.drawable.bg_icon_schedule_visit_ii;
        } else if ("1".equals(disable)) {
            ret = R.drawable.bg_icon_schedule_disable_ii;
        } else {
            switch (type) {
                case "1":
                    ret = R.drawable.bg_icon_schedule_visit_ii;
                    break;

                case "2":
                    ret = R.drawable.bg_icon_schedule_task_ii;
                    break;

                case "3":
                    ret = R.drawable.bg_icon_schedule_meeting_ii;
                    break;

                case "4":
                    ret = R.drawable.bg_icon_schedule_training_ii;
                    break;

                default:
                    ret = R.drawable.bg_icon_schedule_disable_ii;
                    AppLogger.warn("ScheduleHelper", "unknown schedule type");
            }
        }

        return ret;
    }

    /**
     * 由日程附件生成菜单项并构建文本
     */
    public static String getMenuText(ScheduleEntity schedule) {
        // A null or empty attachment list still reaches buildMenuSummary, as an empty item list.
        // Each attachment contributes only its code and name.
        List<ScheduleAttachment> scheduleAttachments = schedule.getAttachments();
        List<MenuItem> menuItemList = new ArrayList<>();
        if (scheduleAttachments != null && scheduleAttachments.size() > 0) {
            for (ScheduleAttachment attachment : scheduleAttachments) {
                MenuItem mi = new MenuItem();
                mi.setCode(attachment.getCode());
                mi.setName(attachment.getName());
                menuItemList.add(mi);
            }
        }
        return ScheduleViewHelper.buildMenuSummary(schedule, menuItemList, false);
    }

    public static void normalizeAttachments(ScheduleEntity schedule) {
        // An old schedule is forced to line type "12" before its attachments are touched.
        if ("1".equals(schedule.getIsOld())) {
            schedule.setLineType("12");
        }

        List<ScheduleAttachment> attas = schedule.getAttachments();

        if (attas != null && attas.size() > 0) {
            int n = attas.size();
            for (int i = 0; i < n; i++) {
                ScheduleAttachment attachment = attas.get(i);
                // The creator code is stamped first because the id on the next line is built from
                // it. Code "A7" with creator "E3" yields id "A7_E3", and a null code becomes the
                // text "null" through string concatenation.
                attachment.setCreatorCode(schedule.getCreatorCode());
                attachment.setId(attachment.getCode() + "_" + attachment.getCreatorCode());
                attas.set(i, attachment);
            }
            // The same list, holding the same changed objects, is written back onto the schedule.
            schedule.setAttachments(attas);
        }
    }

}
