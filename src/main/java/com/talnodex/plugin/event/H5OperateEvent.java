package com.talnodex.plugin.event;

/**
 * Posted on the EventBus when a template page has changed its data: a changed template (by its
 * type), or a form that was saved as a draft (status "0") or submitted (status "1"). Screens that
 * list the forms reload on a draft and close after a submission.
 */
public class H5OperateEvent {

    private static final String STATUS_SUBMITTED = "1";

    private final String templateType;
    private final String templateId;
    private final String status;

    public H5OperateEvent(String templateType) {
        this(templateType, null, null);
    }

    public H5OperateEvent(String templateType, String templateId, String status) {
        this.templateType = templateType;
        this.templateId = templateId;
        this.status = status;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    /** The page's operation went through (each event is posted after the change was kept). */
    public boolean isSuccess() {
        return true;
    }

    /** A submitted form ends the work on it, so the screens that started it close. */
    public boolean isClose() {
        return STATUS_SUBMITTED.equals(status);
    }
}
