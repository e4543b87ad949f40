/*
 * Each public operation queues one job on the background executor that sends a request through
 * call, which waits for the reply and parses its data as an IMGroup. succeeded picks the branch:
 * on success keep stores the returned group in the group table and the application's group map, or
 * forget drops it from both when the group is dissolved or left. The member and dissolve
 * operations post their status-0 event on the caller's thread before queuing, so it goes out
 * before the result. Results, bus events and listener calls then come from the executor's thread.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.template.Config;

import de.greenrobot.event.EventBus;

/**
 * Carries out the changes of group chats on the server, off the main thread, and keeps the
 * groups on the phone in step: create, add and remove members, rename, set the image, dissolve,
 * and fetch a group. Progress and results are posted on the event bus (status 0 under way, 1
 * done, 2 failed) and, where a caller gives one, to its listener.
 */
public class GroupOperationHandler {

    /** Told when a group could be fetched. */
    public interface Callback {
        /**
         * Called on the executor's thread once the fetched group has been stored.
         */
        void onSuccess();

        /**
         * Called when the request failed, the server refused, or the reply held no group.
         */
        void onFail();
    }

    /** Told how adding or removing members ended; desc is the server's reason of a failure. */
    public interface IEditGroupMemberListener {
        /**
         * Called on the executor's thread after the bus event, once the returned group is stored.
         */
        void onSuccess();

        /**
         * Gets an empty string when no reply body was parsed.
         */
        void onFail(String desc);
    }

    /**
     * One shared token so every request parses the reply's data as an IMGroup; the anonymous
     * subclass keeps the generic type at runtime.
     */
    private static final TypeToken<IMGroup> GROUP = new TypeToken<IMGroup>() {
    };

    /**
     * Blocks until the reply arrives, so it is only called from inside executor jobs.
     */
    private static HttpResult<IMGroup> call(String url, RequestParamsBuilder params) {
        return SOSApplication.getInstance().getSyncHttpClient().request(url, params.build(), GROUP);
    }

    /** The server answered, and with a success. */
    private static boolean succeeded(HttpResult<IMGroup> result) {
        // Both the HTTP exchange and the body's own success flag must pass; a missing body counts
        // as failure, so a refusal and a lost connection take the same branch.
        return result.isSuccess() && result.response != null && result.response.isSuccess();
    }

    private static String failure(HttpResult<IMGroup> result) {
        // Empty string when no body was parsed; otherwise the body's description as the server
        // gave it.
        return result.response != null ? result.response.getDesc() : "";
    }

    /** Keeps the group as the server answered it, on the phone and in the group map. */
    private static IMGroup keep(Context context, HttpResult<IMGroup> result) {
        IMGroup group = result.response.getData();
        // init runs before saving and mapping, so the stored and mapped copies are both the
        // initialised group.
        group.init();
        // Database first, then map, and both are keyed by the id in the reply, not by the id the
        // caller passed.
        new IMGroup.GroupDao(context).saveOrUpdategroup(group);
        SOSApplication.getInstance().getGroupMap().put(group.getImGroupId(), group);
        return group;
    }

    private static void forget(Context context, String groupId) {
        // Row and map entry both go, so neither a later database read nor a map lookup finds the
        // group.
        new IMGroup.GroupDao(context).deleteGroup(groupId);
        SOSApplication.getInstance().getGroupMap().remove(groupId);
    }

    /** Creates a group of the current user and the members (chat login ids separated by commas). */
    public static void createGroup(final Context context, final String members) {
        // No status-0 event here, unlike the member operations; callers hear only the final
        // NewGroupMessage.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The owner is the current user's chat login id, read when the job runs.
                HttpResult<IMGroup> result = call(Config.getSaveGroupUrl(), RequestParamsBuilder.create()
                        .put("owner", UserInfo.getUserInfo().getImLoginId())
                        .put("members", members));
                if (succeeded(result)) {
                    IMGroup group = keep(context, result);
                    EventBus.getDefault().post(new NewGroupMessage(group.getImGroupId()));
                } else {
                    // A null group id marks the failure, since this event carries no status.
                    EventBus.getDefault().post(new NewGroupMessage(null));
                }
            }
        });
    }

    public static void addGroupMembers(Context context, String groupId, String members) {
        // With no listener, only the bus events report the outcome.
        addGroupMembers(context, groupId, members, null);
    }

    public static void addGroupMembers(final Context context, final String groupId, final String members,
                                       final IEditGroupMemberListener listener) {
        // Posted on the caller's thread before the job is queued, so the under-way status goes out
        // before any result.
        EventBus.getDefault().post(new NewGroupMemberMessage(groupId, 0));
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("operation", "add").put("members", members));
                if (succeeded(result)) {
                    // The reply holds the whole updated group, which replaces the stored copy.
                    keep(context, result);
                    EventBus.getDefault().post(new NewGroupMemberMessage(groupId, 1));
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    EventBus.getDefault().post(new NewGroupMemberMessage(groupId, 2));
                    if (listener != null) {
                        listener.onFail(failure(result));
                    }
                }
            }
        });
    }

    /**
     * Removes the members; with quit the current user leaves the group, which then goes from the
     * phone.
     */
    public static void delGroupMembers(final Context context, final String groupId, final String members,
                                       final boolean quit) {
        // Leaving or plain removal; this form reports only through the bus.
        deleteMembers(context, groupId, members, quit, null);
    }

    public static void delGroupMembers(Context context, String groupId, String members,
                                       IEditGroupMemberListener listener) {
        // Never a leave: the group stays on the phone and RMGroupMemberMessage carries the
        // statuses.
        deleteMembers(context, groupId, members, false, listener);
    }

    private static void deleteMembers(final Context context, final String groupId, final String members,
                                      final boolean quit, final IEditGroupMemberListener listener) {
        // quit picks the event type, so the same statuses 0, 1 and 2 go to DestroyGroupMessage
        // when leaving and to RMGroupMemberMessage otherwise.
        EventBus.getDefault().post(quit ? new DestroyGroupMessage(groupId, 0) : new RMGroupMemberMessage(groupId, 0));
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("operation", "remove").put("members", members));
                if (succeeded(result)) {
                    if (quit) {
                        // On leaving, the returned group is not stored; the group is removed from
                        // table and map instead.
                        forget(context, groupId);
                        EventBus.getDefault().post(new DestroyGroupMessage(groupId, 1));
                    } else {
                        keep(context, result);
                        EventBus.getDefault().post(new RMGroupMemberMessage(groupId, 1));
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // Example: a refused leave posts DestroyGroupMessage with status 2, and the
                    // group stays stored.
                    EventBus.getDefault().post(quit ? new DestroyGroupMessage(groupId, 2) : new RMGroupMemberMessage(groupId, 2));
                    if (listener != null) {
                        listener.onFail(failure(result));
                    }
                }
            }
        });
    }

    /** Dissolves the group (its owner only). */
    public static void delGroup(final Context context, final String groupId) {
        EventBus.getDefault().post(new DestroyGroupMessage(groupId, 0));
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("operation", "dismiss"));
                // On failure the stored group is left as it was.
                if (succeeded(result)) {
                    forget(context, groupId);
                }
                // succeeded is asked again on the same result, so the status matches the branch
                // above: 1 after forget, 2 otherwise.
                EventBus.getDefault().post(new DestroyGroupMessage(groupId, succeeded(result) ? 1 : 2));
            }
        });
    }

    /**
     * No status-0 event; NewGroupNameMessage carries only 1 or 2, posted from the executor's
     * thread.
     */
    public static void changeGroupName(final Context context, final String groupId, final String name) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("operation", "rename").put("groupName", name));
                if (succeeded(result)) {
                    keep(context, result);
                }
                EventBus.getDefault().post(new NewGroupNameMessage(groupId, succeeded(result) ? 1 : 2));
            }
        });
    }

    /**
     * No event or callback reports the outcome; only the stored group changes, and only on
     * success.
     */
    public static void setGroupImage(final Context context, final String groupId, final String imagePath) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getSetGroupImageUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("image", imagePath));
                if (succeeded(result)) {
                    keep(context, result);
                }
            }
        });
    }

    /** Hands the group over to another member (its owner only). */
    public static void changeGroupOwner(final Context context, final String groupId, final String owner,
                                        final IEditGroupMemberListener listener) {
        // Nothing goes on the bus; the listener alone learns the result, on the executor's thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId).put("operation", "owner").put("owner", owner));
                if (succeeded(result)) {
                    keep(context, result);
                    listener.onSuccess();
                } else {
                    listener.onFail(failure(result));
                }
            }
        });
    }

    /** Fetches the group from the server and keeps it. */
    public static void getGroupInfo(final Context context, final String groupId, final Callback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<IMGroup> result = call(Config.getGroupInfoUrl(), RequestParamsBuilder.create()
                        .put("groupId", groupId));
                // Besides success, the reply must carry a group, since keep reads it without a
                // check.
                if (succeeded(result) && result.response.getData() != null) {
                    keep(context, result);
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Adds the members to the project (or removes them) and so to its group; allMembers are the
     * members the project has before.
     */
    public static void operateProjectMembers(final String projectId, final String allMembers, final String members,
                                             final boolean add, final OperationCallback callback, final Handler handler) {
        // No Context is passed, so the group is stored through the application context.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Keyed by projectId rather than a group id; the stored group is whichever one the
                // reply names.
                HttpResult<IMGroup> result = call(Config.getEditGroupUrl(), RequestParamsBuilder.create()
                        .put("projectId", projectId).put("allMembers", allMembers)
                        .put("operation", add ? "add" : "remove").put("members", members));
                if (succeeded(result)) {
                    keep(SOSApplication.getAppContext(), result);
                    callback.onSuccess();
                } else {
                    // The failure passes result.code along with the description.
                    callback.onFailure(result.code, failure(result));
                }
            }
        });
    }
}
