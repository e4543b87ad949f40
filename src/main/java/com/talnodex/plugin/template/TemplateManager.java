package com.talnodex.plugin.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.jsbridge.param.ParamTemplateDraft;
import com.talnodex.plugin.jsbridge.param.ParamTemplateSubmit;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.plugin.template.entity.TemplateRecord;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.template.Config;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the enterprise's form templates (approvals, logs, schedules, customers, projects ...) as
 * the server lists them, and the drafts of filled-in templates that template pages save. Both are
 * stored on the device. The template list is asked for again when the manager is first used and
 * whenever refresh is called; each time it arrives, the registered TemplateLoaders load again.
 */
public class TemplateManager {

    private static final String STORE = "plugin_templates";
    private static final String KEY_TEMPLATES = "templates";
    private static final String KEY_DRAFTS = "drafts";

    private static TemplateManager instance;

    private final Context context;
    private final SharedPreferences store;
    private final Gson gson = new Gson();
    private final List<TemplateLoader> loaders = new ArrayList<>();
    private List<TemplateEntity> templates;
    private LinkedHashMap<String, ApprovalInstance> drafts;
    private boolean needCommit;

    TemplateManager(Context context) {
        this.context = context;
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        List<TemplateEntity> storedTemplates = gson.fromJson(store.getString(KEY_TEMPLATES, "[]"),
                new TypeToken<List<TemplateEntity>>() {
                }.getType());
        templates = storedTemplates == null ? new ArrayList<TemplateEntity>() : storedTemplates;
        LinkedHashMap<String, ApprovalInstance> storedDrafts = gson.fromJson(store.getString(KEY_DRAFTS, "{}"),
                new TypeToken<LinkedHashMap<String, ApprovalInstance>>() {
                }.getType());
        drafts = storedDrafts == null ? new LinkedHashMap<String, ApprovalInstance>() : storedDrafts;
    }

    /** The cards of template records sent into a chat: each names its record and shows its title and text. */
    public static List<SmartMessage> toSmartMessages(List<TemplateRecord> records) {
        List<SmartMessage> messages = new ArrayList<>();
        for (TemplateRecord record : records) {
            JsonObject body = new JsonObject();
            body.addProperty("title", record.getTitle());
            body.addProperty("text", record.getContent());
            JsonObject content = new JsonObject();
            content.addProperty("detailId", record.getDetailId());
            content.add("body", body);
            JsonObject message = new JsonObject();
            message.addProperty("objectId", record.getDetailId());
            message.addProperty("time", System.currentTimeMillis());
            message.add("content", content);
            messages.add(SmartMessage.fromJson(message));
        }
        return messages;
    }

    public static synchronized TemplateManager getInstance() {
        // One manager per application: a new application start registers its loaders anew.
        if (instance == null || instance.context != SOSApplication.getAppContext()) {
            final TemplateManager created = new TemplateManager(SOSApplication.getAppContext());
            instance = created;
            // The HTTP client answers on the thread that asks, which must have a looper: the main one.
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    created.refresh();
                }
            });
        }
        return instance;
    }

    /**
     * Asks the server for the template list. An answer that is not a success keeps the stored
     * list.
     */
    public void refresh() {
        SOSApplication.getInstance().getHttpClient().post(Config.getTemplateListUrl(),
                RequestParamsBuilder.create().build(), new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        onTemplateList(responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    /**
     * Takes the server's answer {"result":"0","data":[templates]}; on success the list replaces the
     * stored one and the loaders run.
     */
    void onTemplateList(String responseString) {
        JsonElement response;
        try {
            response = JsonParser.parseString(responseString);
        } catch (RuntimeException e) {
            return;
        }
        if (!response.isJsonObject()) {
            return;
        }
        JsonObject envelope = response.getAsJsonObject();
        JsonElement result = envelope.get("result");
        JsonElement data = envelope.get("data");
        if (result == null || !"0".equals(result.getAsString()) || data == null || !data.isJsonArray()) {
            return;
        }
        List<TemplateEntity> list = gson.fromJson(data, new TypeToken<List<TemplateEntity>>() {
        }.getType());
        setTemplates(list);
        runLoaders();
    }

    public synchronized void setTemplates(List<TemplateEntity> list) {
        templates = new ArrayList<>(list);
        store.edit().putString(KEY_TEMPLATES, gson.toJson(templates)).apply();
    }

    public void register(TemplateLoader loader) {
        synchronized (loaders) {
            loaders.add(loader);
        }
    }

    private void runLoaders() {
        final List<TemplateLoader> current;
        synchronized (loaders) {
            current = new ArrayList<>(loaders);
        }
        for (final TemplateLoader loader : current) {
            BackgroundExecutor.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    loader.load();
                }
            });
        }
    }

    /**
     * The templates of the type, in the server's order; an empty list when there are none.
     */
    public synchronized List<TemplateEntity> getTemplates(String templateType) {
        List<TemplateEntity> result = new ArrayList<>();
        for (TemplateEntity template : templates) {
            if (TextUtils.equals(templateType, template.getTemplateType())) {
                result.add(template);
            }
        }
        return result;
    }

    /**
     * The first template of the type, or null.
     */
    public TemplateEntity getTemplate(String templateType) {
        List<TemplateEntity> list = getTemplates(templateType);
        return list.isEmpty() ? null : list.get(0);
    }

    public TemplateEntity getTemplateByType(String templateType) {
        return getTemplate(templateType);
    }

    public TemplateEntity getCrmTemplateByType(String templateType) {
        return getTemplate(templateType);
    }

    /**
     * The template with the id, or null.
     */
    public synchronized TemplateEntity findTemplate(String templateId) {
        for (TemplateEntity template : templates) {
            if (TextUtils.equals(templateId, template.getTemplateId())) {
                return template;
            }
        }
        return null;
    }

    public TemplateEntity getContactTemplate() {
        return getTemplate("contact");
    }

    public TemplateEntity getCustomerTemplate() {
        return getTemplate("customer");
    }

    /**
     * The template customers are kept in: the customer template.
     */
    public TemplateEntity getCurrentTemplate() {
        return getCustomerTemplate();
    }

    public TemplateEntity getCluePoolTemplate() {
        return getTemplate("crm-cluepool");
    }

    public TemplateEntity getProductTemplate() {
        return getTemplate("product");
    }

    public TemplateEntity getProjectTemplate() {
        return getTemplate("project");
    }

    public TemplateEntity getPhotoTemplate() {
        return getTemplate("photo");
    }

    /**
     * Whether visits are reported through templates: the enterprise has visit templates.
     */
    public boolean isTemplateEnabled() {
        return !getTemplates("visit").isEmpty();
    }

    public boolean isNeedCommit() {
        return needCommit;
    }

    /**
     * Whether a visit is to be submitted as soon as its template is chosen.
     */
    public void setNeedCommit(boolean needCommit) {
        this.needCommit = needCommit;
    }

    /**
     * Takes the templates a template message or a page's change notice carries in its list: each
     * replaces the stored template with the same id, or is added.
     */
    public synchronized void saveTemplate(TemplateBean templateBean) {
        List<TemplateEntity> changed = templateBean == null ? null : templateBean.getList(TemplateEntity.class);
        if (changed == null) {
            return;
        }
        List<TemplateEntity> merged = new ArrayList<>(templates);
        for (TemplateEntity template : changed) {
            if (template == null || template.getTemplateId() == null) {
                continue;
            }
            int index = indexOf(merged, template.getTemplateId());
            if (index >= 0) {
                merged.set(index, template);
            } else {
                merged.add(template);
            }
        }
        setTemplates(merged);
    }

    public void updateTemplate(TemplateBean templateBean) {
        saveTemplate(templateBean);
    }

    private static int indexOf(List<TemplateEntity> list, String templateId) {
        for (int i = 0; i < list.size(); i++) {
            if (templateId.equals(list.get(i).getTemplateId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves what a template page submitted: a draft ("submit" 0) is kept under its draft id, a new
     * one under a new id; a submitted form (1) no longer needs its draft, which is dropped.
     */
    public synchronized void saveDetail(ParamTemplateSubmit submit) {
        if (submit.isSubmitted()) {
            if (!TextUtils.isEmpty(submit.draftId)) {
                drafts.remove(submit.draftId);
            }
        } else {
            String draftId = TextUtils.isEmpty(submit.draftId) ? String.valueOf(System.currentTimeMillis()) : submit.draftId;
            ApprovalInstance draft = submit.data;
            draft.id = draftId;
            draft.detailId = null;
            draft.templateType = submit.templateType;
            drafts.remove(draftId);
            drafts.put(draftId, draft);
        }
        saveDrafts();
    }

    /**
     * The draft the page asks for by its draft id and template type; null when there is no such
     * draft, and for a submitted form (detailId), which is kept by the server.
     */
    public synchronized ApprovalInstance getDetail(ParamTemplateDraft request) {
        if (TextUtils.isEmpty(request.draftId)) {
            return null;
        }
        ApprovalInstance draft = drafts.get(request.draftId);
        return draft != null && TextUtils.equals(request.templateType, draft.templateType) ? draft : null;
    }

    public synchronized void deleteDraft(String templateType, String draftId) {
        ApprovalInstance draft = drafts.get(draftId);
        if (draft != null && TextUtils.equals(templateType, draft.templateType)) {
            drafts.remove(draftId);
            saveDrafts();
        }
    }

    /**
     * The id of the latest draft of the template, to continue it, or null.
     */
    public synchronized String getTemplate(String templateType, String templateId) {
        String latest = null;
        for (Map.Entry<String, ApprovalInstance> entry : drafts.entrySet()) {
            ApprovalInstance draft = entry.getValue();
            if (TextUtils.equals(templateType, draft.templateType) && TextUtils.equals(templateId, draft.templateId)) {
                latest = entry.getKey();
            }
        }
        return latest;
    }

    public String findTemplate(String templateType, String templateId) {
        return getTemplate(templateType, templateId);
    }

    public String getTemplateData(String templateType, String templateId) {
        return getTemplate(templateType, templateId);
    }

    private void saveDrafts() {
        store.edit().putString(KEY_DRAFTS, gson.toJson(drafts)).apply();
    }

    /**
     * The schedule type code the server knows a schedule template type by: visit 1, task 2,
     * meet 3, train 4; other types are sent as they are.
     */
    public static String resolveTemplate(String templateType) {
        if ("visit".equals(templateType)) {
            return "1";
        } else if ("task".equals(templateType)) {
            return "2";
        } else if ("meet".equals(templateType)) {
            return "3";
        } else if ("train".equals(templateType)) {
            return "4";
        }
        return templateType;
    }

    /**
     * Opens a schedule's form page (template-schedule.html) in the web screen for the draft made
     * from it, with the customer it is for when there is one: editable or read-only, finished
     * (isClosed 2) or not (1), and whether its report is sent at once (autoSync 1).
     */
    public void startSchedule(android.app.Activity activity, com.talnodex.db.entity.ScheduleDraft draft,
                              com.talnodex.db.entity.ScheduleCustomer customer, boolean isEditable,
                              boolean isCompleted, boolean autoSync) {
        StringBuilder url = new StringBuilder(Config.getTemplateScheduleUrl(draft.getTemplateType(), draft.getDraftKey(),
                draft.getScheduleId(), draft.getExeScheduleId(), draft.getStartTime(), draft.getEndTime()));
        url.append("&scheduleType=").append(draft.getScheduleType())
                .append("&parentId=").append(draft.getParentId())
                .append("&editable=").append(isEditable ? 1 : 0)
                .append("&isClosed=").append(isCompleted ? 2 : 1)
                .append("&autoSync=").append(autoSync ? 1 : 0);
        if (customer != null) {
            url.append("&customerCode=").append(android.net.Uri.encode(customer.getCustomerCode()))
                    .append("&customerName=").append(android.net.Uri.encode(customer.getName()));
        }
        com.talnodex.plugin.PluginLauncher.launch(activity, url.toString());
    }
}
