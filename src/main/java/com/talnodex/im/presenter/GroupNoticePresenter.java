/*
 * Every request here goes through the same steps: it runs on the background executor, builds its
 * address with url() and its parameters with params(), blocks there until the server answers, and
 * then reports to whichever of the three views is set. The list request feeds noticeView (only the
 * newest unconfirmed notice) and dataView (the whole list). The single-notice request feeds
 * stateView. Confirming, saving and deleting report to dataView, and saving and deleting also
 * update the local GroupNoticeDao store. Each view is set through its own setter, and a result
 * that arrives while its view is null is dropped.
 */
package com.talnodex.im.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.GroupNoticeDao;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.im.view.GroupNoticeView;
import com.talnodex.im.view.NoticeDataView;
import com.talnodex.im.view.NoticeStateView;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.talnodex.template.Config;
import com.talnodex.user.data.entity.GroupNotice;

import java.util.List;

/**
 * A chat group's notices on the server: the list, one notice with whether the user has confirmed
 * reading it, confirming, writing or changing one, and deleting one. The work runs in the
 * background; the views are told the results.
 */
public class GroupNoticePresenter {

    private static final String TAG = "GroupNoticePresenter";

    private final Context context;
    private NoticeDataView dataView;
    private NoticeStateView stateView;
    private GroupNoticeView noticeView;

    public GroupNoticePresenter(Context context) {
        this.context = context;
    }

    public void setDataView(NoticeDataView dataView) {
        this.dataView = dataView;
    }

    public void setStateView(NoticeStateView stateView) {
        this.stateView = stateView;
    }

    /**
     * For example, url("list") yields Config.getEntBaseUrl() + "groupNotice/list.do".
     */
    private static String url(String name) {
        return Config.getEntBaseUrl() + "groupNotice/" + name + ".do";
    }

    /**
     * Returns the builder rather than built params so callers can add "code" or "content" before
     * build(); the uid is read from UserInfo at the moment each request is made.
     */
    private static RequestParamsBuilder params(String groupCode) {
        return RequestParamsBuilder.builder().put("groupId", groupCode)
                .put("uid", UserInfo.getUserInfo().getUid());
    }

    public void attachView(GroupNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    /** Shows the group's newest notice that the user has not confirmed reading, or none. */
    public void loadGroupNotice(final String groupCode) {
        // The executor is needed because blockingGet below blocks the calling thread until the
        // server answers.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupNotice> notices = CrmRequests.observeType(url("list"), params(groupCode).build(),
                            new TypeToken<List<GroupNotice>>() {
                            }).blockingGet();
                    GroupNotice newest = null;
                    // Deleted and already confirmed notices are skipped, and the latest updateon
                    // wins; because the test is a strict >, ties keep the earlier one in list
                    // order. For example, unread notices at 5 and 7 plus a read one at 9 give the
                    // one at 7.
                    for (GroupNotice notice : notices) {
                        if (!notice.isDeleted() && notice.isUnread()
                                && (newest == null || notice.updateon > newest.updateon)) {
                            newest = notice;
                        }
                    }
                    // When the list is empty or nothing matches, newest stays null and the view is
                    // asked to show no notice.
                    if (noticeView != null) {
                        noticeView.showGroupNotice(newest);
                    }
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "load group notice failed: " + e.getMessage());
                }
            }
        });
    }

    public void loadNotices(final String groupCode) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupNotice> notices = CrmRequests.observeType(url("list"), params(groupCode).build(),
                            new TypeToken<List<GroupNotice>>() {
                            }).blockingGet();
                    // On failure dataView gets no callback; only the log records it.
                    if (dataView != null) {
                        dataView.onNoticesLoaded(notices);
                    }
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "load notices failed: " + e.getMessage());
                }
            }
        });
    }

    /** Asks whether the notice is still there and whether the user has confirmed reading it. */
    public void loadNotice(final String code, final String groupCode) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupNotice notice = CrmRequests.observeClass(url("get"), params(groupCode).put("code", code).build(),
                            GroupNotice.class).blockingGet();
                    // The local delete of a notice the server marks deleted sits inside this
                    // check, so it happens only while a stateView is set.
                    if (stateView != null) {
                        if (notice.isDeleted()) {
                            new GroupNoticeDao().deleteByCode(code);
                            stateView.onDeleteStatus(true);
                        } else {
                            stateView.onReadStatus(notice.read);
                        }
                    }
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "load notice failed: " + e.getMessage());
                } finally {
                    // Runs after success and after a caught failure alike, so the state view can
                    // always end its waiting state.
                    if (stateView != null) {
                        stateView.onRequestDone();
                    }
                }
            }
        });
    }

    public void confirmReceipt(final String code, final String groupCode) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The confirm call returns no body; success means blockingAwait returned
                    // without throwing.
                    CrmRequests.executeCompletable(url("confirm"), params(groupCode).put("code", code).build()).blockingAwait();
                    if (dataView != null) {
                        dataView.onReceiptSuccess();
                    }
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "confirm failed: " + e.getMessage());
                } finally {
                    if (stateView != null) {
                        // The success is reported to dataView, but the end of the request still
                        // goes to stateView, as in loadNotice.
                        stateView.onRequestDone();
                    }
                }
            }
        });
    }

    /** Writes a new notice (code null) or changes one. */
    public void saveNotice(final String groupCode, final String code, final String content) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A null code asks the server for a new notice; the same call with an existing
                // code changes that notice.
                RequestParams params = params(groupCode).put("code", code).put("content", content).build();
                try {
                    GroupNotice notice = CrmRequests.observeClass(url("save"), params, GroupNotice.class).blockingGet();
                    // The notice the server returns is stored locally before the view hears of it,
                    // so the local copy matches the server's.
                    new GroupNoticeDao().save(notice);
                    if (dataView != null) {
                        dataView.onSaved(notice, null);
                    }
                } catch (RuntimeException e) {
                    if (dataView != null) {
                        // A failure is reported through the same callback, with a null notice and
                        // the exception's message as the error.
                        dataView.onSaved(null, e.getMessage());
                    }
                }
            }
        });
    }

    public void deleteNotice(final String code, final String groupCode) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Stays false unless both the server delete and the local delete finish; unlike
                // the loads, the view hears the outcome either way.
                boolean deleted = false;
                try {
                    CrmRequests.executeCompletable(url("delete"), params(groupCode).put("code", code).build()).blockingAwait();
                    new GroupNoticeDao().deleteByCode(code);
                    deleted = true;
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "delete failed: " + e.getMessage());
                }
                if (dataView != null) {
                    dataView.onDeleted(deleted);
                }
            }
        });
    }
}
