package com.talnodex.visit.entity;

import com.talnodex.db.entity.ScheduleAttachment;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.ScheduleOrganizer;
import com.talnodex.db.entity.ScheduleProject;
import com.talnodex.db.entity.ScheduleRemind;
import com.talnodex.db.entity.ScheduleRepeat;

import java.io.Serializable;
import java.util.List;

/**
 * A schedule (a visit, task, meeting or other plan) or one execution of it, as the schedule calls
 * of the server send it. Flags are "1" for yes. Times are milliseconds.
 * <p>
 * The schedule's progress is its state code: "0" not executed yet, "1" in progress (visiting),
 * "2" completed, "3" revoked, "4" reported (has progress), "5" visited; any other code is unknown.
 */
public class ScheduleEntity implements Serializable {

    public static final String TYPE_VISIT = "1";

    public static final String STATE_UNEXECUTED = "0";
    public static final String STATE_ONGOING = "1";
    public static final String STATE_COMPLETED = "2";
    public static final String STATE_REVOKED = "3";
    public static final String STATE_REPORTED = "4";
    public static final String STATE_VISITED = "5";

    /** The state of a schedule: its code (see above) and its display name. */
    public static class State implements Serializable {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }
    }

    /** The run (instance) of a visit route that a route visit belongs to. */
    public static class RouteInstance implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }

    /** What the schedule's plan is about: its target type (a customer or a contact). */
    public static class PlanInfo implements Serializable {

        private String type;

        public String getType() {
            return type;
        }
    }

    private String entCode;
    private String id;
    private String scheduleId;
    private String exeScheduleId;
    private String parentId;
    private String tempId;
    private String name;
    private String describe;
    /** "1" visit, "2" task, "3" meeting, "4" other. */
    private String type;
    private String visitType;
    private String createType;
    private String scheduleType;
    private String lineType;
    private String templateType;
    /** "1" for an executed schedule. */
    private String planType;
    private long startTime;
    private long endTime;
    private long dueTime;
    private long execStartTime;
    private long updateTime;
    private String isAllday;
    private String isEach;
    private String isRepeat;
    private String isSingleDay;
    private String isLocation;
    private String isImportant;
    private String isOld;
    private String isTempVisit;
    private String isDisabled;
    private String cancelEnabled;
    private String status;
    private String lackReport;
    private String address;
    private String placeName;
    private String imageUrl;
    /** The repeat rule as JSON text. */
    private String repeatInfo;
    private String creatorCode;
    private State state;
    private List<ScheduleAttachment> attachments;
    private ScheduleCreator creator;
    private ScheduleOrganizer organizer;
    private List<ScheduleCustomer> customers;
    private List<ScheduleExecutor> executors;
    private List<ScheduleProject> projects;
    private ScheduleRemind remind;
    private ScheduleRepeat repeat;
    private List<ScheduleProject> crmProjects;
    /** The route of a route visit, with the route's display settings. */
    private RouteInfo routeInfo;
    private ScheduleRoute route;
    private RouteInstance routeInstance;
    private PlanInfo planInfo;
    private ScheduleVisitRecord visitRecord;

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The schedule's code; the same value as getId(). */
    public String getCode() {
        return id;
    }

    /** The schedule's code; the same value as getId(). */
    public String getScheduleCode() {
        return id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /** The code a visit's reports are filed under; the same value as getScheduleId(). */
    public String getVisitTargetCode() {
        return scheduleId;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public void setExeScheduleId(String exeScheduleId) {
        this.exeScheduleId = exeScheduleId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The schedule's title; the same value as getName(). */
    public String getTitle() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getPlanType() {
        return planType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDueTime() {
        return dueTime;
    }

    public long getExecStartTime() {
        return execStartTime;
    }

    public void setExecStartTime(long execStartTime) {
        this.execStartTime = execStartTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getIsAllday() {
        return isAllday;
    }

    public void setIsAllday(String isAllday) {
        this.isAllday = isAllday;
    }

    /** The all-day flag; the same value as getIsAllday(). */
    public String getIsAllDay() {
        return isAllday;
    }

    /** The all-day flag; the same value as getIsAllday(). */
    public String getAllDayFlag() {
        return isAllday;
    }

    public String getIsEach() {
        return isEach;
    }

    public void setIsEach(String isEach) {
        this.isEach = isEach;
    }

    public String getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setIsSingleDay(String isSingleDay) {
        this.isSingleDay = isSingleDay;
    }

    public String getIsLocation() {
        return isLocation;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public String getIsOld() {
        return isOld;
    }

    public String getIsTempVisit() {
        return isTempVisit;
    }

    /** The temporary-visit flag; the same value as getIsTempVisit(). */
    public String getTempVisitFlag() {
        return isTempVisit;
    }

    public boolean isTempVisit() {
        return "1".equals(isTempVisit);
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    /** The disabled flag; the same value as getIsDisabled(). */
    public String getDisabledFlag() {
        return isDisabled;
    }

    public String getCancelEnabled() {
        return cancelEnabled;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The status flag; the same value as getStatus(). */
    public String getStateFlag() {
        return status;
    }

    /** Sets the status flag; the same as setStatus. */
    public void setStateCode(String stateCode) {
        this.status = stateCode;
    }

    public String getAddress() {
        return address;
    }

    /** The place; the same value as getAddress(). */
    public String getPlace() {
        return address;
    }

    /** Sets the place; the same as setting the address. */
    public void setPlace(String place) {
        this.address = place;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRepeatInfo() {
        return repeatInfo;
    }

    public void setRepeatInfo(String repeatInfo) {
        this.repeatInfo = repeatInfo;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public State getState() {
        return state;
    }

    public List<ScheduleAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ScheduleAttachment> attachments) {
        this.attachments = attachments;
    }

    public ScheduleCreator getCreator() {
        return creator;
    }

    public void setCreator(ScheduleCreator creator) {
        this.creator = creator;
    }

    public ScheduleOrganizer getOrganizer() {
        return organizer;
    }

    public List<ScheduleCustomer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<ScheduleCustomer> customers) {
        this.customers = customers;
    }

    public List<ScheduleExecutor> getExecutors() {
        return executors;
    }

    public void setExecutors(List<ScheduleExecutor> executors) {
        this.executors = executors;
    }

    public List<ScheduleProject> getProjects() {
        return projects;
    }

    public void setProjects(List<ScheduleProject> projects) {
        this.projects = projects;
    }

    public ScheduleRemind getRemind() {
        return remind;
    }

    public void setRemind(ScheduleRemind remind) {
        this.remind = remind;
    }

    public ScheduleRepeat getRepeat() {
        return repeat;
    }

    /** The repeat rule read as the schedule's plan definition: its type, custom flag and text. */
    public ScheduleRepeat getDefinition() {
        return repeat;
    }

    public List<ScheduleProject> getCrmProjects() {
        return crmProjects;
    }

    public void setCrmProjects(List<ScheduleProject> crmProjects) {
        this.crmProjects = crmProjects;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public ScheduleRoute getRoute() {
        return route;
    }

    public void setRoute(ScheduleRoute route) {
        this.route = route;
    }

    public RouteInstance getRouteInstance() {
        return routeInstance;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public ScheduleVisitRecord getVisitRecord() {
        return visitRecord;
    }

    public void setVisitRecord(ScheduleVisitRecord visitRecord) {
        this.visitRecord = visitRecord;
    }

    public void setRepeat(ScheduleRepeat repeat) {
        this.repeat = repeat;
    }

    private String stateCode() {
        return state == null ? null : state.getCode();
    }

    /** A visit schedule (type "1"). */
    public boolean isVisit() {
        return TYPE_VISIT.equals(type);
    }

    /** A visit schedule; the same as isVisit(). */
    public boolean isVisitSchedule() {
        return isVisit();
    }

    /** True when both the start and the end time are set. */
    public boolean hasTimeRange() {
        return startTime > 0 && endTime > 0;
    }

    public boolean isUnexecuted() {
        return STATE_UNEXECUTED.equals(stateCode());
    }

    /** Not executed; the same as isUnexecuted(). */
    public boolean isTimeExpired() {
        return isUnexecuted();
    }

    /** True when the start time is still ahead. */
    public boolean isNotStartedYet() {
        return startTime > System.currentTimeMillis();
    }

    /** The start time is still ahead; the same as isNotStartedYet(). */
    public boolean isFutureSchedule() {
        return isNotStartedYet();
    }

    public boolean isVisiting() {
        return STATE_ONGOING.equals(stateCode());
    }

    /** In progress; the same as isVisiting(). */
    public boolean isOngoing() {
        return isVisiting();
    }

    public boolean isCompleted() {
        return STATE_COMPLETED.equals(stateCode());
    }

    /** The visit of this schedule has been ended; the same as isCompleted(). */
    public boolean isVisitEnded() {
        return isCompleted();
    }

    public boolean isRevoked() {
        return STATE_REVOKED.equals(stateCode());
    }

    /** Revoked; the same as isRevoked(). */
    public boolean isCanceled() {
        return isRevoked();
    }

    /** Something has been reported on the schedule. */
    public boolean hasEntered() {
        return STATE_REPORTED.equals(stateCode());
    }

    /** Reported; the same as hasEntered(). */
    public boolean isHaveReport() {
        return hasEntered();
    }

    public boolean isVisited() {
        return STATE_VISITED.equals(stateCode());
    }

    /** True when the state code is none of the known ones. */
    public boolean isUnknown() {
        return !isUnexecuted() && !isVisiting() && !isCompleted() && !isRevoked() && !hasEntered() && !isVisited();
    }

    /** An unknown state has no status label; the same as isUnknown(). */
    public boolean isStatusHidden() {
        return isUnknown();
    }

    /** True when report items the schedule needs are missing. */
    public boolean isMissedReport() {
        return "1".equals(lackReport);
    }

    /** A schedule can still be reported on while it is neither completed, revoked nor disabled. */
    public boolean isEditable() {
        return !isCompleted() && !isRevoked() && !"1".equals(isDisabled);
    }
}
