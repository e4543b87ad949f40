/*
 * Applies Hyphenate command messages to local app state on one background thread. processMessage
 * starts a HandlerThread on first use and posts a CmdTask for each message. The task reads the
 * type, id and content attributes, and dispatch then switches on the numeric type. Most handlers
 * Base64-decode the content and parse JSON to update employees, groups, settings, login state,
 * plugins, templates and schedules, then report through EventBus events, local broadcasts,
 * preference writes, DAO saves and dialogs. All tasks share one looper, so they run one at a time
 * in posting order against the application's group map, UserInfo and preferences. After the
 * switch, the statically injected messageDeliver, when set, receives each message's type and
 * content.
 */
package com.talnodex.im.message_receive.parser;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnodex.DataCenter.AttendRemindStore;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.data.remote.AuthorityRequest;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.broadcast.CheckPcLoginReceiver;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.loader.CustomerLoadedEvent;
import com.talnodex.customer.data.setting.CustomerSettingCache;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.GroupNoticeDao;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.desktop_widget.DesktopWidgetManager;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.duang.util.DuangDetailByPushTask;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.ent_plugin.data.data.PluginPushDialogController;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.customer.CustomerImHelper;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.im.model.GroupManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMFriendOld;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.GroupOwnerTransfer;
import com.talnodex.im.model.event.EmployeeChangedEvent;
import com.talnodex.im.plugin.PluginMessageHandler;
import com.talnodex.im.smartmessage.helper.SmartMessageHelper;
import com.talnodex.im.utils.BadgeManager;
import com.talnodex.im.utils.GroupSystemMessageSender;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.lib.authority.data.entity.AuthorityAddedEntity;
import com.talnodex.lib.authority.data.entity.AuthorityRemovedEntity;
import com.talnodex.lib.http.cache.HttpCacheManager;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.GroupChangeEvent;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.plugin.template.entity.TemplateItem;
import com.talnodex.push.handler.PushInfoHandler;
import com.talnodex.report.data.fetch.ReportFetchTask;
import com.talnodex.report.data.sync.ReportSyncTask;
import com.talnodex.report.module.event.ReportRefreshEvent;
import com.talnodex.service.LoginService;
import com.talnodex.splash.LogoutTask;
import com.talnodex.sync.model.SyncModel;
import com.talnodex.template.Config;
import com.talnodex.template.notice.NoticeSettings;
import com.talnodex.template.notice.NoticeSettingsStore;
import com.talnodex.user.data.entity.ApplyNotice;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.user.data.request.UserLogoutRequest;
import com.talnodex.user.logout.UserLogoutHelper;
import com.talnodex.user.request.entity.VerifyEntity;
import com.talnodex.user.request.entity.VerifyResult;
import com.talnodex.user.request.verify.UserVerifyRequest;
import com.talnodex.util.Base64Utils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.NumberParser;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObjectWrapper;
import com.talnodex.visit.customer.ScheduleReportLoader;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.event.TemplateDataChangedEvent;
import com.talnodex.widget.dialogactivity.DialogBundleBuilder;
import com.talnodex.widget.dialogactivity.DialogHostActivity;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CmdNormalProcessor {
    private static final String TAG = CmdNormalProcessor.class.getSimpleName();
    /**
     * Static, so one deliverer serves every processor instance;
     * CmdNormalProcessor$$StaticInjection.inject sets it, and until then it stays null, which
     * dispatch checks before each use.
     */
    @Inject
    public static ICmdMessageDeliver messageDeliver;
    /**
     * Passed to every CmdTask and used for DAO, resource and logout calls; each task keeps its own
     * reference to this same object.
     */
    private final Context context;
    /**
     * groupManager and conversationManager are created in initWorker, not in the constructor, so
     * they exist only after the first processMessage call; CmdTask can rely on them because tasks
     * are only built there, after the worker is set up.
     */
    private GroupManager groupManager;
    private ConversationPresenter conversationManager;
    /**
     * One HandlerThread per processor; its looper runs every posted CmdTask in turn, so two tasks
     * of one processor never run at the same time and are handled in the order they were posted.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    public CmdNormalProcessor(Context context) {
        this.context = context;
    }

    /**
     * Starts the thread before building the Handler, because getLooper waits until the started
     * thread has prepared its looper; without start the Handler could not be created.
     */
    private void initWorker() {
        workerThread = new HandlerThread("CmdMessageProcessor");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        groupManager = new GroupManager();
        conversationManager = new ConversationPresenter(context);
    }

    /**
     * Queues the message and returns true at once, whether or not the type is known or the content
     * is valid; all parsing and every failure happen later on the worker thread.
     */
    public boolean processMessage(EMMessage message) {

        // A null handler marks a processor whose worker has not started yet; after the first call
        // the same thread and managers are reused for every message.
        if (workerHandler == null) {
            initWorker();
        }
        CmdTask task = new CmdTask(context, message);
        workerHandler.post(task);
        return true;
    }

    /**
     * One task per received message; run fills its type, messageId and content fields before
     * dispatch and the helper methods read them, so those methods must not be called before run.
     */
    private class CmdTask implements Runnable {

        private EMMessage message;
        private Context context;

        /**
         * type comes from the type attribute, messageId from id and content from content; content
         * holds Base64 text that most handlers decode through getMessageContent, and case 430
         * overwrites it with its decoded form.
         */
        private int type;
        private String messageId;
        private String content;

        public CmdTask(Context context, EMMessage message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void run() {

            try {
                // The cast expects a command body; any other body throws ClassCastException, which
                // the catch below logs, and the message is dropped.
                EMCmdMessageBody cmdMessageBody = (EMCmdMessageBody) message.getBody();
                AppLogger.info(TAG, "action: " + cmdMessageBody.action());

                // A missing or non-numeric type attribute makes Integer.valueOf throw, so dispatch
                // is skipped and not even messageDeliver sees the message. For example, the
                // attribute "320" gives type 320 and routes to saveConfig.
                type = Integer.valueOf(message.getStringAttribute("type"));
                messageId = message.getStringAttribute("id");
                content = message.getStringAttribute("content");
                AppLogger.info(TAG, "cmd msg: (type: " + type + "), (id: " + messageId + ")");
                dispatch();

            } catch (Exception e) {
                AppLogger.info(TAG, "transCmd exception: " + Log.getStackTraceString(e));
            }
        }

        /**
         * Picks a handler by the numeric type; an unknown type passes through the switch with no
         * effect. Any break inside a case, including the early break in case 426, leaves only the
         * switch, so the messageDeliver call at the end still runs.
         */
        public void dispatch() {
            switch (type) {
                case 1:
                    AppLogger.info(TAG, "has work message");
                    break;
                case 3:
                    AppLogger.info(TAG, "to add friend");
                    // Decodes content directly with the same checks getMessageContent makes: empty
                    // content, failed decoding or empty text skip the case. The JSON is read as an
                    // Employee, saved, and followed by an ImRefreshEvent.
                    if (!TextUtils.isEmpty(content)) {
                        byte[] fullContent = Base64Utils.decode(content);
                        if (fullContent != null) {
                            String decoded = new String(fullContent);
                            if (!TextUtils.isEmpty(decoded)) {
                                Type typeOfObject = new TypeToken<Employee>() {
                                }.getType();
                                Gson gson = new Gson();
                                Employee employee = gson.fromJson(decoded, typeOfObject);
                                if (employee != null) {
                                    EmployeeManager.getInstance().saveEmployee(employee);
                                    EventBus.getDefault().post(new ImRefreshEvent());
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    AppLogger.info(TAG, "to delete friend");

                    // The id attribute can list several login ids separated by commas; for example
                    // "a1,b2" deletes a1 and then b2. If any of them equals the current user's IM
                    // login id, the user is logged out with the invalid_account notice and no
                    // ImRefreshEvent is posted.
                    boolean needKickOff = false;
                    String[] ids = messageId.split(",");
                    for (String id : ids) {
                        if (EmployeeManager.getInstance().deleteEmployee(id, false)) {
                            AppLogger.info(TAG, "delete friend: " + messageId + " success");
                        } else {
                            AppLogger.info(TAG, "delete friend: " + messageId + " fail");
                        }
                        String myId = UserInfo.getUserInfo().getImLoginId();

                        if (id.equals(myId)) {
                            needKickOff = true;
                        }
                    }

                    if (needKickOff) {
                        UserLogoutHelper.logoutWithNotice(context, context.getResources().getText(R.string.invalid_account).toString());
                        AppLogger.warn("user_logout", "user logout by removed by admin from ent");
                    } else {
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }
                    break;
                case 5:
                    // Passes the decoded JSON, or null when content is empty or cannot be decoded,
                    // and addFriend ignores a null or empty value.
                    addFriend(getMessageContent(), message.getMsgTime());
                    break;
                case 303:
                    addNewGroup(message.getMsgTime());
                    break;
                case 8:
                    modifyGroupName(message.getMsgTime());
                    break;
                case 9:
                    addGroupMember(message.getMsgTime());
                    break;
                case 10:
                    removeGroupMember();
                    break;
                case 11:
                    destroyGroup();
                    break;
                case 6:
                    updateFriendHead();
                    break;
                case 311: {
                    // Only starts a verification of the current phone number; of the possible
                    // outcomes, only a locked account has any effect.
                    verifyLogin();
                    break;
                }
                case 320:
                    saveConfig();
                    break;
                case 14: {
                    // fromJson gets the decoded content, and a null result skips the case. The
                    // conversation gets continuous value 3, is marked read when its login id is
                    // the current user's, and is then stored through save, CustomerImHelper and
                    // AttendRemindStore, in that order.
                    IMCustomerConversation conversation = IMCustomerConversation.fromJson(getMessageContent());
                    if (conversation != null) {

                        conversation.setContinuous(3);

                        if (conversation.getLoginId().equals(UserInfo.getUserInfo().getImLoginId())) {
                            conversation.setIsRead(true);
                        }
                        conversation.save();
                        CustomerImHelper.saveCustomerConversation(conversation);
                        AttendRemindStore.saveWorkEvent(conversation.toWorkEventData());
                    }
                }
                break;
                case 318:
                    // 318 and 319 decode content and discard the result. 318 sets the PC OS name
                    // to "unknownOS" and runs the login check, while 319 clears it to an empty
                    // string and runs the logout check; each broadcasts the status-change action
                    // before its check.
                    getMessageContent();
                    UserInfo.getUserInfo().setPcOsTypeName("unknownOS");
                    LocalBroadcastManager.getInstance(SOSApplication.getAppContext()).sendBroadcast(new Intent("com.talnodex.management.scanLoginPCClientLoginStatusChanged"));
                    CheckPcLoginReceiver.checkPcLogin(SOSApplication.getAppContext());
                    break;
                case 319:
                    getMessageContent();
                    UserInfo.getUserInfo().setPcOsTypeName("");
                    LocalBroadcastManager.getInstance(SOSApplication.getAppContext()).sendBroadcast(new Intent("com.talnodex.management.scanLoginPCClientLoginStatusChanged"));
                    CheckPcLoginReceiver.checkPcLogout(SOSApplication.getAppContext());
                    break;
                case 1001:
                    // Same steps as 318, but content is never touched.
                    UserInfo.getUserInfo().setPcOsTypeName("unknownOS");
                    LocalBroadcastManager.getInstance(SOSApplication.getAppContext()).sendBroadcast(new Intent("com.talnodex.management.scanLoginPCClientLoginStatusChanged"));
                    CheckPcLoginReceiver.checkPcLogin(SOSApplication.getAppContext());
                    break;
                case 410:
                    saveNoticeSettings();
                    break;
                case 322://密码修改，强制退出登录
                    logoutIfPasswordChanged();
                    break;
                case 324:
                    // Passes the raw content field, because transferGroupOwner does its own
                    // decoding and empty checks.
                    transferGroupOwner(content, message.getMsgTime());
                    break;
                case 427: //停用员工，强制下线
                    AppLogger.warn(TAG, "stop user");
                    logoutStoppedAccount(context);
                    break;
                case 428:
                case 429:
                case 432:
                    // All three types only signal a schedule change: subscribers get a
                    // ScheduleChangedEvent and the schedule widgets are refreshed.
                    EventBus.getDefault().post(new ScheduleChangedEvent());
                    DesktopWidgetManager.refreshWidgets(WidgetType.SCHEDULE);
                    break;
                case 430: {
                    // Replaces the content field with its decoded text when decoding succeeds, so
                    // the messageDeliver call after the switch receives the decoded string as
                    // content. Only an exactly empty string stops the dialog; the check does not
                    // look at what the text says.
                    byte[] decode = Base64Utils.decode(content);

                    if (null != decode) {
                        content = new String(decode);
                    }
                    if (!"".equals(content)) {
                        showAuthorityDialog();
                    }
                    break;
                }
                case 431:
                    // Reads nothing from content; the removed authorities come from the server
                    // request inside showRevokeDialog.
                    showRevokeDialog();
                    break;
                case 434:
                    ScheduleReportLoader.requestReport(null);
                    break;
                case 433:
                    SyncModel.getInstance().syncAll();
                    break;
                case 80:
                case 82: {
                    // 80 and 82 both launch through launchPlugin, and 83 through
                    // launchPluginFromUrl; a null result from getMessageContent skips the launch.
                    String url = getMessageContent();
                    if (null != url) {
                        PluginLauncher.getInstance().launchPlugin(url);
                    }
                    break;
                }
                case 83: {
                    String url = getMessageContent();
                    if (null != url) {
                        PluginLauncher.getInstance().launchPluginFromUrl(url);
                    }
                    break;
                }
                case 425:   //缓存清理
                    HttpCacheManager.getInstance().refreshCache();
                    break;
                case 301: {
                    // Only JsonSyntaxException is caught here; other exceptions reach run's catch
                    // and skip the messageDeliver call.
                    try {
                        String decoded = getMessageContent();
                        Gson gson = new Gson();
                        ApplyNotice notice = gson.fromJson(decoded, ApplyNotice.class);
                        PreferenceUtil.putString("apply_notice_name", notice.userName);
                        // Each notice adds one to apply_notice_count, so a stored 2 becomes 3. The
                        // name and the receive time in milliseconds, written as a string, are
                        // overwritten, and then the badge is updated and the notice is posted.
                        PreferenceUtil.putInt("apply_notice_count", PreferenceUtil.getInt("apply_notice_count", 0) + 1);
                        PreferenceUtil.putString("apply_notice_time", System.currentTimeMillis() + "");
                        BadgeManager.getInstance().updateBadge(0, null);
                        EventBus.getDefault().post(notice);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 307: {
                    // Has no payload handling; it only sends the join-status change as a local
                    // broadcast.
                    Intent intent = new Intent();
                    intent.setAction("com.talnodex.management.joinEnterpriseStatusChanged");
                    LocalBroadcastManager.getInstance(SOSApplication.getAppContext()).sendBroadcast(intent);
                    break;
                }
                case 308: {
                    String notice = getMessageContent();
                    if (!TextUtils.isEmpty(notice)) {
                        try {
                            // A parsed notice first deletes any stored notice with the same code
                            // and is then posted; failures in parsing or in the DAO are printed
                            // and ignored.
                            GroupNotice groupNotice = GroupNotice.fromJson(notice);
                            new GroupNoticeDao().deleteByCode(groupNotice.code);
                            EventBus.getDefault().post(groupNotice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 309: {
                    String decoded = getMessageContent();
                    // The same decoded text goes to CustomerImHelper first and to
                    // SmartMessageHelper second.
                    CustomerImHelper.handleCustomerMessage(decoded);
                    SmartMessageHelper.handleMessage(decoded);
                    break;
                }
                case 390: {
                    AppLogger.error("CmdMessageProcessor", StringResolver.resolve(R.string.shoudaotongyongmobanleitouchuan));
                    String decoded = getMessageContent();
                    Gson gson = new Gson();
                    TemplateBean templateBean = gson.fromJson(decoded, TemplateBean.class);
                    // Saves the parsed template before handleTemplateMessage looks at its items
                    // and possibly loads customer options.
                    TemplateManager.getInstance().saveTemplate(templateBean);
                    handleTemplateMessage(templateBean);

                    break;
                }
                case 363: {
                    String jsonObject = getMessageContent();
                    // Hands the decoded JSON, or null, straight to
                    // PreferenceUtil.putPreferenceJson.
                    PreferenceUtil.putPreferenceJson(jsonObject);
                    break;
                }
                case 364: {
                    // Starts LoginService from the application context; nothing from the message
                    // is passed to it.
                    Intent intent = new Intent(SOSApplication.getAppContext(), LoginService.class);
                    SOSApplication.getAppContext().startService(intent);
                    break;
                }
                case 302:
                case 312: {
                    // The decoded content is itself the code. 302 and 312 share one constant,
                    // while 304 and 305 each pass their own; the task runs on AsyncTask's thread
                    // pool, so it does not hold up the command thread.
                    String duangCode = getMessageContent();
                    if (!TextUtils.isEmpty(duangCode)) {
                        new DuangDetailByPushTask(-1073741824).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duangCode);
                    }
                    break;
                }
                case 304: {
                    String duangCode = getMessageContent();
                    if (!TextUtils.isEmpty(duangCode)) {
                        new DuangDetailByPushTask(-1073741822).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duangCode);
                    }
                    break;
                }
                case 305: {
                    String duangCode = getMessageContent();
                    if (!TextUtils.isEmpty(duangCode)) {
                        new DuangDetailByPushTask(-1073741823).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duangCode);
                    }
                    break;
                }
                case 306: {
                    String decoded = getMessageContent();
                    if (!TextUtils.isEmpty(decoded)) {
                        try {
                            // 306 and 310 carry JSON instead: 306 reads the duangCode field and
                            // 310 reads the code field. A missing field does nothing, and bad JSON
                            // is printed and ignored.
                            JsonObjectWrapper json = new JsonObjectWrapper(decoded);
                            if (json.has("duangCode")) {
                                String duangCode = json.get("duangCode").toString();
                                new DuangDetailByPushTask(-1073741821).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duangCode);
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 310: {
                    String decoded = getMessageContent();
                    if (!TextUtils.isEmpty(decoded)) {
                        try {
                            JsonObjectWrapper json = new JsonObjectWrapper(decoded);
                            if (json.has("code")) {
                                String code = json.get("code").toString();
                                new DuangDetailByPushTask(-1073741820).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 420:
                    // 420 and 421 start a report sync or a report fetch only while the session is
                    // valid; otherwise the command is ignored.
                    if (Config.isUserSessionValid()) {
                        ReportSyncTask reportSyncTask = new ReportSyncTask();
                        reportSyncTask.execute();
                    }
                    break;
                case 421:
                    if (Config.isUserSessionValid()) {
                        ReportFetchTask reportFetchTask = new ReportFetchTask();
                        reportFetchTask.execute();
                    }
                    break;
                case 422: {
                    if (Config.isUserSessionValid()) {
                        updateEmployeeInfo(getMessageContent());
                    }
                    break;
                }
                case 426: {
                    try {
                        // This local content shadows the field. The empty check breaks out of the
                        // switch only, so messageDeliver is still called; a parsed config replaces
                        // the stored attendance config.
                        String content = getMessageContent();
                        if (TextUtils.isEmpty(content)) break;
                        Gson gson1 = new Gson();
                        AttendanceConfig attendanceConfig = gson1.fromJson(content, AttendanceConfig.class);
                        PreferenceUtil.saveAttendanceConfig(attendanceConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 8000:
                    // Passes the decoded content, which is null when content is empty or cannot be
                    // decoded.
                    PushInfoHandler.handle(getMessageContent());
                    break;

                case 435:
                    handlePluginMessage();

                    break;
                case 436:
                    // Passes the decoded JSON to uploadSettings, which does anything only when
                    // plugins are available.
                    uploadSettings(getMessageContent());
                    break;
            }

            // Runs for every type that reached dispatch, known or not. It receives type, the
            // content field (decoded in case 430, raw otherwise) and a fresh decoding of that
            // field.
            if (messageDeliver != null) {
                messageDeliver.onImEvent(type, content, getMessageContent());
            }
        }

        /**
         * Does nothing when plugins are unavailable or the decoded content is empty; exceptions
         * from the handler are printed and not rethrown.
         */
        private void handlePluginMessage() {
            if (PluginCommonUtils.isPluginAvailable()) {
                try {
                    String decoded = getMessageContent();
                    if (!TextUtils.isEmpty(decoded)) {
                        PluginMessageHandler.INSTANCE.handle(context, decoded);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * Fetches the added authorities. When AuthorityManager reports them as not yet added, it
         * saves them and then starts a non-cancelable dialog of type 1. Request failures are
         * ignored.
         */
        private void showAuthorityDialog() {
            AuthorityRequest authorityRequest = new AuthorityRequest(SOSApplication.getAppContext());
            authorityRequest.fetchAddedAuthorities(new DataCallback<List<AuthorityAddedEntity>>() {
                @Override
                public void onSuccess(List<AuthorityAddedEntity> value) {
                    boolean isAdded = AuthorityManager.getInstance().isAuthorityAdded(value);
                    if (!isAdded) {
                        AuthorityManager.getInstance().saveAddedAuthorities(value);

                        final Bundle bundle = new DialogBundleBuilder()
                                .setCancelable(false)
                                .setType(1)
                                .setTitle(StringResolver.resolve(R.string.wenxintishi))
                                .setMessage(StringResolver.resolve(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai))
                                .setButton(StringResolver.resolve(R.string.zhidaole))
                                .build();
                        // Starts the dialog from the application context rather than from an
                        // activity.
                        DialogHostActivity.start(SOSApplication.getAppContext(), bundle);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });

        }


        /**
         * Mirrors showAuthorityDialog for removed authorities: they are saved when
         * isAuthorityRemoved is false, and a dialog of type 5 follows.
         */
        private void showRevokeDialog() {
            AuthorityRequest authorityRequest = new AuthorityRequest(SOSApplication.getAppContext());
            authorityRequest.fetchRemovedAuthorities(new DataCallback<List<AuthorityRemovedEntity>>() {
                @Override
                public void onSuccess(List<AuthorityRemovedEntity> value) {
                    boolean isRemoved = AuthorityManager.getInstance().isAuthorityRemoved(value);
                    if (!isRemoved) {
                        AuthorityManager.getInstance().saveRemovedAuthorities(value);

                        final Bundle bundle = new DialogBundleBuilder()
                                .setCancelable(false)
                                .setType(5)
                                .setTitle(StringResolver.resolve(R.string.wenxintishi))
                                .setMessage(StringResolver.resolve(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai))
                                .setButton(StringResolver.resolve(R.string.zhidaole))
                                .build();
                        DialogHostActivity.start(SOSApplication.getAppContext(), bundle);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });

        }

        /**
         * When plugins are available, posts the common request parameters to the report selections
         * URL and, separately, passes json to PluginPushDialogController. The post is
         * asynchronous, so handlePushJson runs before any response arrives, and json itself is not
         * sent.
         */
        private void uploadSettings(String json) {

            if (PluginCommonUtils.isPluginAvailable()) {
                {
                    RequestParams params = RequestParamsBuilder.getInstance().build();

                    SOSApplication.getInstance().getHttpClient().post(Config.getReportSelectionsOnlyPluginUrl(), params, new JsonResponseHandler() {

                        @Override
                        protected void onSuccess(Object response, String rawJsonResponse) {
                            handleResponse((HttpResponse<JsonElement>) response, rawJsonResponse);
                        }

                        // Ignores the parsed response object and parses the raw body again, saving
                        // the data member as JSON text before posting ReportRefreshEvent. For the
                        // body {"data":{"a":1}}, the saved string is {"a":1}.
                        protected void handleResponse(HttpResponse<JsonElement> response, String rawJsonResponse) {


                            UserSettingsUploadAndSaveUtil.saveSettings(new JsonParser().parse(rawJsonResponse).getAsJsonObject()
                                    .get("data").toString());

                            EventBus.getDefault().post(new ReportRefreshEvent());


                        }

                        // Failures are dropped: no settings are saved and no refresh is posted.
                        @Override
                        protected void onFailure(int errorCode, boolean isInvokeCallbackOnMainThread, String errorMsg) {

                        }
                    });

                }

                PluginPushDialogController.getInstance().handlePushJson(json
                );
            }


        }

        /**
         * Stops without a trace on empty content, failed decoding, empty text or JSON that cannot
         * be parsed. Otherwise groupManager records the new owner, then a GroupChangeEvent and an
         * owner-changed system message follow.
         */
        private void transferGroupOwner(String content, long msgTime) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            byte[] decoded = Base64Utils.decode(content);
            if (decoded == null) {
                return;
            }
            String jsonStr = new String(decoded);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            GroupOwnerTransfer transfer = null;

            try {
                Gson gson = new Gson();
                transfer = gson.fromJson(jsonStr, GroupOwnerTransfer.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (transfer == null) return;

            String groupId = transfer.getGroupId();
            String ownerLoginId = transfer.getOwnerLoginId();
            String ownerName = transfer.getOwnerName();

            // Skips all updates when the new owner is the current user; TextUtils.equals treats
            // two nulls as equal, so a null owner id together with a null own id also returns
            // here.
            if (TextUtils.equals(UserInfo.getUserInfo().getImLoginId(), ownerLoginId)) return;

            groupManager.transferOwner(context, groupId, ownerLoginId, ownerName);

            EventBus.getDefault().post(new GroupChangeEvent().groupId(groupId).deliverOwner(ownerName));

            GroupSystemMessageSender.sendOwnerChangedMessage(groupId, ownerName, msgTime);
        }

        /**
         * Parses and stores the group only when the group map lacks messageId, and an existing
         * entry is kept as it is. In both cases a conversation is added and a member-added message
         * lists the dot members of the map entry, so the map must hold the group by the time that
         * line runs.
         */
        public void addNewGroup(long msgTime) {//是否在groupmap中
            if (!SOSApplication.getInstance().getGroupMap().containsKey(messageId)) {

                byte[] decoded = Base64Utils.decode(content);
                if (decoded == null) {

                    AppLogger.error(TAG, "add to group: decoded null content： " + messageId);
                    return;
                }
                String decodedContent = new String(decoded);
                if (TextUtils.isEmpty(decodedContent)) {

                    AppLogger.error(TAG, "add to group: decoded empty content ");
                    return;
                }
                AppLogger.warn(TAG, "add to group, id: " + messageId + "content: " + decodedContent);

                // The decoded JSON is read into an IMGroup, and init runs before the group goes
                // into the map and the database.
                Type typeOfObject = new TypeToken<IMGroup>() {
                }.getType();
                Gson gson = new Gson();
                IMGroup imGroup = gson.fromJson(decodedContent, typeOfObject);
                imGroup.init();
                SOSApplication.getInstance().getGroupMap().put(messageId, imGroup);
                IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                dao.saveOrUpdategroup(imGroup);

            }
            AppLogger.warn(TAG, "addNewGroup:" + messageId);
            // 为新群添加会话
            conversationManager.addConversation(messageId, true);

            // Reads the members from the map entry, which is the new group, or the earlier one
            // when messageId was already present.
            GroupSystemMessageSender.sendMemberAddedMessage(message.getFrom(), SOSApplication.getInstance().getGroupMap().get(messageId).getStringDotMembers(), messageId, msgTime);
            EventBus.getDefault().post(new NewGroupMessage(messageId));

        }

        /**
         * Copies only the ringtone and vibrate values from the decoded JSON into preferences.
         */
        public void saveNoticeSettings() {
            String jsonObject = getMessageContent();
            Gson gson = new Gson();
            NoticeSettings noticeSettings = gson.fromJson(jsonObject, NoticeSettings.class);
            PreferenceUtil.putRingtone(noticeSettings.getRingtone());
            PreferenceUtil.putVibrate(noticeSettings.getVibrate());
        }

        /**
         * Passes the decoded content, or null, straight to NoticeSettingsStore.
         */
        public void saveConfig() {
            NoticeSettingsStore.save(getMessageContent());
        }

        /**
         * Returns true only when the session is already invalid; every other path returns false, a
         * completed logout included. Logout is skipped when the change came from an ANDROID client
         * or when the user's last update time is not older than operationTime: with lastupdateon
         * 1200, an operationTime of 1000 keeps the session, while 1500 logs out.
         */
        public boolean logoutIfPasswordChanged() {
            if (!Config.isUserSessionValid()) return true;
            String decoded = getMessageContent();
            try {
                JSONObject object = new JSONObject(decoded);
                String clientType = object.optString("clientType");
                if ("ANDROID".equals(clientType)) return false;
                long operationTime = object.optLong("operationTime");
                if (UserInfo.getUserInfo().getLastupdateon() >= operationTime) return false;
                // new Handler() binds to the looper of the current thread, which here is the
                // command worker thread.
                LogoutTask logoutTask = new LogoutTask(context, new Handler());
                logoutTask.execute(buildLogoutParams());
                UserLogoutHelper.logout(context, false);
                AppLogger.warn(TAG, "logout success");
                UserLogoutHelper.logout(context, false);
                UserLogoutHelper.logoutWithMessage(context, StringResolver.resolve(R.string.mimayijingxiugai));
                AppLogger.warn("user_logout", "user logout by password changed");
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }
            return false;
        }

        /**
         * The decoded text is the new head image value for the employee whose login id is
         * messageId. The in-memory employee changes only after updateHead reports success, and an
         * unknown employee or empty content changes nothing.
         */
        public void updateFriendHead() {
            if (!TextUtils.isEmpty(content)) {
                byte[] data = Base64Utils.decode(content);
                if (data != null) {
                    String decoded = new String(data);
                    if (!TextUtils.isEmpty(decoded)) {
                        AppLogger.info(TAG, "to modified friend's head: " + decoded);
                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, messageId);
                        if (employee != null) {
                            if (EmployeeManager.getInstance().updateHead(employee, decoded)) {
                                employee.setHeadImg(decoded);
                                AppLogger.info(TAG, "friend's head img is modified");
                            }
                        }
                    }
                }
            }


        }

        public void modifyGroupName(long time) {
            // Skips commands whose sender equals the recipient. A group already in the map is
            // renamed, saved and announced with newName; an unknown group is fetched first, and
            // its rename message uses the name from the fetched group.
            if (!message.getFrom().equals(message.getTo())) {
                // Decodes without a null check; if decoding returns null, new String throws, and
                // run's catch logs the exception.
                String newName = new String(Base64Utils.decode(content));
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(messageId);
                AppLogger.info(TAG, "cmd to modify group name: " + messageId + newName);

                if (group == null) {
                    AppLogger.info(TAG, "group " + messageId + "not exist, to get group info");

                    GroupOperationHandler.getGroupInfo(context, messageId, new GroupOperationHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            // Reads the group back from the map after getGroupInfo reports
                            // success, so it depends on that call having stored the group there.
                            IMGroup group = SOSApplication.getInstance().getGroupMap().get(messageId);
                            EventBus.getDefault().post(new NewGroupNameMessage(messageId, 1));
                            EventBus.getDefault().post(new ImRefreshEvent());
                            GroupSystemMessageSender.sendGroupRenamedMessage(messageId, StringResolver.resolve(R.string.qunmingchengxiugaiwei_) + group.getGroupName(), time);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    group.setGroupName(newName);
                    IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                    dao.saveOrUpdategroup(group);
                    EventBus.getDefault().post(new NewGroupNameMessage(messageId, 1));
                    AppLogger.info(TAG, "cmd: type " + type + " id " + messageId + " " + newName);
                    GroupSystemMessageSender.sendGroupRenamedMessage(messageId, StringResolver.resolve(R.string.qunmingchengxiugaiwei_) + newName, time);
                }
            }
        }

        public void destroyGroup() {
            // Only a group present in the map is removed, first from the map and then from the
            // database, followed by DestroyGroupMessage; an absent group is ignored without any
            // log.
            if (SOSApplication.getInstance().getGroupMap().containsKey(messageId)) {
                try {
                    SOSApplication.getInstance().getGroupMap().remove(messageId);
                    IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                    dao.deleteGroup(messageId);
                    EventBus.getDefault().post(new DestroyGroupMessage(messageId, 1));
                    AppLogger.info(TAG, "onGroupDestroy: success");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.info(TAG, "onGroupDestroy: fail");
                }
            }
        }

        public void removeGroupMember() {
            // When the decoded member is the current user, the group is dropped locally just as in
            // destroyGroup. Otherwise the member is deleted from the known group, or for an
            // unknown group the info is fetched and only the events are posted.
            String decodedMember = new String(Base64Utils.decode(content));
            String myId = UserInfo.getUserInfo().getImLoginId();
            if (decodedMember.equals(myId)) {
                if (SOSApplication.getInstance().getGroupMap().containsKey(messageId)) {

                    try {
                        AppLogger.info(TAG, "removed from group : " + messageId);
                        SOSApplication.getInstance().getGroupMap().remove(messageId);
                        IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                        dao.deleteGroup(messageId);
                        EventBus.getDefault().post(new DestroyGroupMessage(messageId, 1));
                    } catch (Exception e) {
                        AppLogger.info(TAG, "removed from group exception: " + Log.getStackTraceString(e));
                    }
                }
                AppLogger.info(TAG, "group " + messageId + "to delete self");

            } else {
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(messageId);
                AppLogger.info(TAG, "cmd to delete group member: " + messageId + "," + decodedMember);
                if (group == null) {
                    AppLogger.info(TAG, "group " + messageId + "not exist, to get group info");
                    GroupOperationHandler.getGroupInfo(context, messageId, new GroupOperationHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new RMGroupMemberMessage(messageId, 1));
                            EventBus.getDefault().post(new ImRefreshEvent());

                        }

                        @Override
                        public void onFail() {

                        }
                    });

                } else {
                    AppLogger.info(TAG, "delete  content=" + decodedMember);
                    group.deleteMembers(decodedMember);
                    IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                    dao.saveOrUpdategroup(group);
                    // Rebuilds the application's group map from the database after the save,
                    // rather than keeping the edited object in place.
                    SOSApplication.getInstance().setGroupMap(new IMGroup.GroupDao(SOSApplication.getAppContext()).getAllgroupToMap());
                    EventBus.getDefault().post(new RMGroupMemberMessage(messageId, 1));
                    EventBus.getDefault().post(new ImRefreshEvent());
                }
            }
        }

        public void addGroupMember(long time) {
            // Uses the same from/to guard as modifyGroupName. The decoded member string goes
            // unchanged to addDotFriend and to the system message; the duplicate check applies
            // only to a known group, while the fetch path sends its message and events without it.
            if (!message.getFrom().equals(message.getTo())) {

                final String member = new String(Base64Utils.decode(content));
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(messageId);

                AppLogger.info(TAG, "cmd to add group member: " + messageId + member);
                if (group == null) {
                    AppLogger.info(TAG, "group " + messageId + "not exist, to get group info");

                    GroupOperationHandler.getGroupInfo(context, messageId, new GroupOperationHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            GroupSystemMessageSender.sendMemberAddedMessage(message.getFrom(), member, messageId, time);
                            EventBus.getDefault().post(new NewGroupMemberMessage(messageId, 1));
                            EventBus.getDefault().post(new ImRefreshEvent());
                        }

                        @Override
                        public void onFail() {
                            AppLogger.error(TAG, "getGroupInfo fail" + messageId);
                        }
                    });
                } else {
                    if (!MessageUtils.isDuplicate(context, message)) {
                        group.addDotFriend(member);
                        IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                        dao.saveOrUpdategroup(group);
                        SOSApplication.getInstance().setGroupMap(new IMGroup.GroupDao(SOSApplication.getAppContext()).getAllgroupToMap());

                        GroupSystemMessageSender.sendMemberAddedMessage(message.getFrom(), member, messageId, time);
                        EventBus.getDefault().post(new NewGroupMemberMessage(messageId, 1));
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }
                }
            }
        }

        /**
         * Logs the user out at once with the stop_account notice; unlike logoutRemovedFromEnt, no
         * server request is made first.
         */
        private void logoutStoppedAccount(Context context) {
            UserLogoutHelper.logoutWithNotice(context, context.getResources().getText(R.string.stop_account)
                    .toString());
            AppLogger.warn("user_logout", "user logout because account stopped by admin");
        }

        /**
         * Finds the employee by empCode and overwrites email, title, msgStatus and telStatus.
         * Missing keys are not skipped: optString yields an empty string, so email and title
         * become empty and both statuses get the 0 fallback passed to NumberParser.parseInt. An
         * empty empCode or an unknown employee saves nothing.
         */
        private void updateEmployeeInfo(String updateFields) {
            try {
                JSONObject object = new JSONObject(updateFields);
                String userCode = object.optString("empCode");
                if (TextUtils.isEmpty(userCode)) return;
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
                if (employee != null) {
                    employee.setEmail(object.optString("email"));
                    employee.setMsgStatus(NumberParser.parseInt(object.optString("msgStatus"), 0));
                    employee.setTelStatus(NumberParser.parseInt(object.optString("telStatus"), Integer.valueOf("0")));
                    employee.setTitle(object.optString("title"));
                    EmployeeManager.getInstance().saveEmployee(employee);
                    EventBus.getDefault().post(new EmployeeChangedEvent().build());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Of all the verification callbacks, only onLocked acts, by logging out; every other
         * outcome, errors included, is ignored.
         */
        private void verifyLogin() {
            UserVerifyRequest.verify(UserInfo.getUserInfo().getTelPhone(), new UserVerifyRequest.VerifyCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProcessing() {

                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onOk(VerifyEntity entity) {

                }

                @Override
                public void onPending(VerifyEntity entity) {

                }

                @Override
                public void onDenied(VerifyEntity entity) {

                }

                @Override
                public void onLocked(VerifyEntity entity) {
                    logoutRemovedFromEnt();
                }

                @Override
                public void onExpired(VerifyEntity entity) {

                }

                @Override
                public void onError(String errorMsg) {

                }

                @Override
                public void onResult(String status, VerifyResult result) {

                }
            });
        }

        /**
         * Decodes content again on each call. Returns null for empty content, failed decoding or
         * empty decoded text, and never returns an empty string.
         */
        private String getMessageContent() {
            String result = null;
            if (!TextUtils.isEmpty(content)) {
                byte[] decoded = Base64Utils.decode(content);
                if (decoded != null) {
                    String decodedContent = new String(decoded);
                    if (!TextUtils.isEmpty(decodedContent)) {
                        result = decodedContent;
                    }
                }
            }
            return result;
        }

        /**
         * Builds the employee from the old friend JSON format and inserts it. For a special friend
         * it takes the first group of type 1, adds the login id unless the message is a duplicate,
         * and stops there, so later groups are not checked; other friends only cause an
         * ImRefreshEvent.
         */
        public void addFriend(String json, long time) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JsonObjectWrapper friendJson = new JsonObjectWrapper(json);
                    Employee employee = new IMFriendOld().friendOldjson2Friend(friendJson);
                    EmployeeManager.getInstance().insertEmployee(employee);
                    if (employee.isSpecialFriend()) {
                        for (IMGroup group : SOSApplication.getInstance().getGroupMap().values()) {
                            if (group.getType() == 1) {
                                if (!MessageUtils.isDuplicate(context, message)) {
                                    group.addDotFriend(employee.getLoginId());
                                    // Uses the no-argument GroupDao constructor, not the
                                    // context-taking one used elsewhere in this class.
                                    new IMGroup.GroupDao().saveOrUpdategroup(group);
                                    EventBus.getDefault().post(new NewGroupMemberMessage(group.getImGroupId(), 1));
                                    EventBus.getDefault().post(new ImRefreshEvent());
                                    // Passes a null sender, while the group-member paths pass
                                    // message.getFrom().
                                    GroupSystemMessageSender.sendMemberAddedMessage(null, employee.getLoginId(), group
                                            .getImGroupId(), time);
                                }
                                break;
                            }
                        }

                    } else {
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Calls the server logout first and clears local login state only in onSuccess; on failure
         * the user stays signed in.
         */
        private void logoutRemovedFromEnt() {
            UserLogoutRequest logoutRequest = new UserLogoutRequest();
            logoutRequest.logout(UserInfo.getUserInfo().getAccount(), DeviceInfo.getDeviceId(context), new OperationCallback() {
                @Override
                public void onSuccess() {
                    AppLogger.warn(TAG, "logout success");
                    UserLogoutHelper.logout(context, false);
                    UserLogoutHelper.logoutWithTip(context, StringResolver.resolve(R.string.ninyijingbeiguanliyuanyichuqi));
                    AppLogger.warn("user_logout", "user logout when removed from ent by admin");
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
        }

        /**
         * Returns the object even after a JSONException, so it may lack deviceId, or both fields.
         */
        private JSONObject buildLogoutParams() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("account", UserInfo.getUserInfo().getAccount());
                obj.put("deviceId", DeviceInfo.getDeviceId(context));
                AppLogger.warn(TAG, "logout: " + obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }


    /**
     * Runs on the worker thread for case 390. It returns unless the bean type is "template", the
     * bean holds task, visit or meet info, and it has items. Each non-empty item type goes to
     * handleTemplateType, and one TemplateDataChangedEvent is posted if any item is task, visit,
     * meet or train; for example, items customer and visit load customers once and post one event.
     */
    private void handleTemplateMessage(TemplateBean templateBean) {
        if (!"template".equals(templateBean.type)) {
            return;
        }
        if (!(templateBean.hasTaskInfo() || templateBean.hasVisitInfo() || templateBean.hasMeetInfo())) {
            return;
        }
        List<TemplateItem> items = templateBean.getItems(TemplateItem.class);
        if (items == null) {
            return;
        }
        boolean needRefresh = false;
        for (TemplateItem item : items) {
            if (item == null) {
                continue;
            }
            String type = item.templateType;
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            handleTemplateType(type);
            switch (type) {
                case "task":
                case "visit":
                case "meet":
                case "train":
                    needRefresh = true;
                    break;
            }
        }
        if (needRefresh) {
            EventBus.getDefault().post(new TemplateDataChangedEvent());
        }
    }

    /**
     * Only customer has an action, and every other type is ignored here; each customer item calls
     * loadCustomers again, so two such items load twice.
     */
    private void handleTemplateType(String type) {

        switch (type) {
            case "customer":
                loadCustomers();
                break;
        }
    }

    /**
     * Uses the current template's code; with no current template or an empty code, nothing loads.
     * Loaded options replace the cached filter options and a CustomerLoadedEvent follows, while
     * failures are ignored.
     */
    private void loadCustomers() {
        String entCode = "";
        TemplateEntity templateEntity = TemplateManager.getInstance().getCurrentTemplate();
        if (templateEntity != null) {
            entCode = templateEntity.getTemplateCode();
        }
        if (!TextUtils.isEmpty(entCode)) {
            CustomerRepository customerRepository = new CustomerRepository();
            customerRepository.loadOptions(entCode, new DataCallback<List<CustomOption2>>() {
                @Override
                public void onSuccess(List<CustomOption2> value) {
                    CustomerSettingCache.getInstance().setFilterOptions(value);
                    EventBus.getDefault().post(new CustomerLoadedEvent());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
    }

}
