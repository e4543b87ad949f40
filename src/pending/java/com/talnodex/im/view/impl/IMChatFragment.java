/*
 * Shows the IM conversation list under a header of fixed rows (latest IsSec card, latest
 * IsWorkNotice card, search, PC login status and, when hasIm is false, contact shortcuts) and
 * keeps it current. Most EventBus events received while resumed end in requestRefresh, which sends
 * message 1001 to handler. handleMessage turns that into loadDataInBackground, which asks
 * UnreadPresenter to reload and reads card data on BackgroundExecutor, then posts only the view
 * updates back. The presenters answer through ConversationListView callbacks such as
 * updateConversations and seekToPosition, which also post to handler. A long press builds an
 * ItemsInfoDialog whose item order dialogItemListener depends on when it maps the picked index to
 * an action.
 */
package com.talnodex.im.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.StringResolver;
import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.activity.IMCustomerConversationActivity;
import com.talnodex.activity.PhoneContactActivity;
import com.talnodex.adapter.ConversationAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.config.ImConstants;
import com.talnodex.customer.contacts.list.CustomerContactsActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.CardDao;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.employee.data.EmployeeSettings;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.login.state.ImLoginState;
import com.talnodex.im.model.CardRepository;
import com.talnodex.im.model.GroupSettingsManager;
import com.talnodex.im.model.card.Card;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.dao.InviteConversation;
import com.talnodex.im.model.event.ImChangeEvent;
import com.talnodex.im.presenter.SessionPresenter;
import com.talnodex.im.presenter.UnreadPresenter;
import com.talnodex.im.utils.ChatTimeFormatter;
import com.talnodex.im.utils.TimeCostTracker;
import com.talnodex.im.view.ChatActivity;
import com.talnodex.im.view.ConversationListView;
import com.talnodex.im.view.ScrollToTopView;
import com.talnodex.im.view.activity.IMSecActivity;
import com.talnodex.im.view.activity.IMWorkMessageActivity;
import com.talnodex.im.view.advancedrecyclerview.dragwithsection.TopSortConversationActivity;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.scan.view.impl.ScanLoginSettingActivity;
import com.talnodex.sync.model.login.ImLoginHelper;
import com.talnodex.user.entity.ApplyNoticeEvent;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.util.ConversationHelper;
import com.talnodex.util.CustomerConversationHelper;
import com.talnodex.util.PageTracker;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.widget.ItemsInfoDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMChatFragment extends BaseFragment implements View.OnClickListener, ConversationListView, ScrollToTopView {
    /**
     * Passed to UnreadPresenter in onViewCreated; when false, setupContactEntries shows the
     * contact shortcut rows in the header.
     */
    @AuthorityPage("com.talnodex.im.view.ChatActivity")
    boolean hasIm;
    /**
     * Labels for the long-press dialog, resolved once when the class loads. dialogItemListener
     * switches on the item index, not on this text, so only the order in which
     * itemLongClickListener adds them matters.
     */
    public static final String deleteChatLabel = StringResolver.resolve(R.string.shanchugailiaotian);
    public static final String topChatLabel = StringResolver.resolve(R.string.zhidingliaotian);
    public static final String topSortLabel = StringResolver.resolve(R.string.zhidingpaixu);
    public static final String markReadLabel = StringResolver.resolve(R.string.biaoweiyidu);
    public static final String markUnreadLabel = StringResolver.resolve(R.string.biaoweiweidu);
    /**
     * Created in initData; the null checks in loadDataInBackground, deleteConversation2 and
     * reloadConversations cover calls that arrive before it exists.
     */
    private UnreadPresenter conversationPresenter;
    private SessionPresenter sessionPresenter;
    /**
     * Replaced as a whole by updateConversations; the adapter gets this list at construction and
     * the new one through setData.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter conversationAdapter;

    /**
     * Filled by createHeaderView; the fields from messageText to smallUnreadLabel form the header
     * row fed by getLatestCard, the cards flagged IsSec.
     */
    private View headerView;
    private View secLayout;
    private TextView messageText;
    private TextView timeText;
    private TextView unreadCountText;
    private ImageView secMuteIcon;
    private ImageView smallUnreadLabel;

    /**
     * Second header row, fed by getSecondaryCard, the cards flagged IsWorkNotice.
     */
    private View workNoticeLayout;
    private TextView workNoticeMessageText;
    private TextView workNoticeTimeText;
    private TextView workNoticeUnreadText;
    private ImageView workNoticeMuteIcon;
    private ImageView workNoticeSmallLabel;

    private ListView listView;

    /**
     * Login overlay: loginFailedLayout also acts as the retry button (onClick calls loginIm), and
     * loadingLayout is shown while that retry runs.
     */
    private RelativeLayout loginFailedLayout;
    private RelativeLayout loadingLayout;
    private TextView loginTipsText;

    /**
     * State carried from itemLongClickListener to dialogItemListener: the chosen conversation,
     * whether item 0 means mark unread, whether item 1 opens the sort screen, and whether item 2
     * must be ignored for a default group. selectedConversation and itemsDialog are cleared after
     * each dialog choice.
     */
    private ItemsInfoDialog itemsDialog;
    private EMConversation selectedConversation;
    private boolean isMarkUnread;
    private boolean selectedIsTop;
    private boolean defaultGroupSelected;
    private LinearLayout pcLoginStatusLayout;
    private TextView pcLoginStatusText;
    private ImageView notificationStoppedIcon;
    /**
     * Registered in initData and unregistered in onDestroy, so unlike the EventBus subscription it
     * stays active while the fragment is paused.
     */
    private BroadcastReceiver pcStatusReceiver;
    private UserInfo userInfo;

    @Override
    public void handleMessage(Message msg) {
        // 1001 comes from requestRefresh and from the DelayedMessage queued in initData; 1002 is
        // sent by loadData two seconds later. Any other what value is ignored.
        switch (msg.what) {
            case 1001:
                loadDataInBackground();
                break;
            case 1002:
                onDataEmpty();
                break;
        }
    }

    /**
     * EventBus delivers plain onEvent on the posting thread, so the database reads run there and
     * only view work is posted to handler. A new card refreshes only the two header rows, with the
     * same steps as the card part of loadDataInBackground; the conversation list is not reloaded.
     */
    public void onEvent(Card card) {
        AppLogger.debug("IMChatFragment", "receive new card");
        final Card latestCard = getLatestCard();
        final Card secondaryCard = getSecondaryCard();
        // A null first argument plus a flag property counts unread cards that carry that flag; the
        // long result is cast to int for display.
        final long secUnreadCount = CardRepository.getUnreadCount(null, CardDao.Properties.IsSec);
        final long workNoticeUnreadCount = CardRepository.getUnreadCount(null, CardDao.Properties.IsWorkNotice);

        handler.post(new Runnable() {
            @Override
            public void run() {
                updateCardHeader(latestCard);
                updateWorkNoticeHeader(secondaryCard);

                // update sec and work notice unread count
                ConversationHelper.showUnreadCount((int) secUnreadCount, SettingsUtil.isSecMuted(), unreadCountText,
                        smallUnreadLabel);
                ConversationHelper.showUnreadCount((int) workNoticeUnreadCount, SettingsUtil.isWorkNoticeMuted(),
                        workNoticeUnreadText, workNoticeSmallLabel);
            }
        });
    }

    /**
     * onEventMainThread runs on the main thread, so views change directly. On success the overlay
     * hides, the list reloads and the application's IM customer map is set to null. On failure the
     * red background and tips text appear and the spinner hides, undoing what loginIm showed.
     */
    public void onEventMainThread(IMLoginEvent event) {
        if (event.isSuccess()) {
            AppLogger.debug("IMChatFragment", "------im login success, to refresh------");
            requestRefresh();
            loginFailedLayout.setVisibility(View.GONE);
            // 刷新IMCustomerMap
            SOSApplication.getInstance().setIMCustomerMap(null);
        } else {
            AppLogger.debug("IMChatFragment", "------im login fail, to refresh------");
            loginFailedLayout.setVisibility(View.VISIBLE);
            loginFailedLayout.setBackgroundResource(R.drawable.im_faild_red);
            loadingLayout.setVisibility(View.GONE);
            loginTipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every incoming chat message triggers a full reload through handler; the list is never
     * patched in place.
     */
    public void onEvent(EMMessage message) {
        AppLogger.debug("IMChatFragment", "receive EMMessage");
        requestRefresh();
    }

    /**
     * 申请消息
     */
    public void onEvent(ApplyNoticeEvent event) {
        AppLogger.debug("IMChatFragment", "receive apply notice");
        requestRefresh();
    }

    private void bindApplyViews() {
        // Hands the three team-apply header views to the adapter. It needs headerView from
        // createHeaderView and is reached only through refreshApplyViews, which posts it to
        // handler.
        conversationAdapter.setApplyViews((TextView) headerView.findViewById(R.id.team_apply_message),
                (TextView) headerView.findViewById(R.id.team_apply_unread_msg_number),
                (TextView) headerView.findViewById(R.id.team_apply_time));
    }

    public void onEvent(NewGroupNameMessage message) {
        AppLogger.debug("IMChatFragment", "receive NewGroupNameMessage");
        requestRefresh();
    }

    /**
     * Only status 1 leads to a refresh; any other status is ignored.
     */
    public void onEvent(DestroyGroupMessage message) {
        AppLogger.debug("IMChatFragment", "receive DestroyGroupMessage");
        if (message.getStatus() == 1) {
            requestRefresh();
        }
    }

    public void onEvent(NewGroupMessage message) {
        AppLogger.debug("IMChatFragment", "receive NewGroupMessage");
        requestRefresh();
    }

    public void onEvent(ImRefreshEvent event) {
        AppLogger.debug("IMChatFragment", "receive revoke Message");
        requestRefresh();
    }

    public void onEvent(RMGroupMemberMessage message) {
        // Refreshes only when the group id is found in the application's group map and its name
        // equals ImConstants.SPECIAL_GROUP_NAME; removals from other groups, or ids not in the
        // map, change nothing.
        AppLogger.debug("IMChatFragment", "receive RMGroupMemberMessage: " + message.getGroupId());
        IMGroup group = (IMGroup) SOSApplication.getInstance().getGroupMap().get(message.getGroupId());
        if (group != null && ImConstants.SPECIAL_GROUP_NAME.equals(group.getGroupName())) {
            AppLogger.debug("IMChatFragment", "receive member to refresh chat list");
            requestRefresh();
        }
    }

    public void onEvent(WorkEventData workEventData) {
        AppLogger.debug("IMChatFragment", "receive WorkEventData");
        requestRefresh();
    }

    public void onEvent(CustomerConversation customerConversation) {
        AppLogger.debug("IMChatFragment", "receive CustomerConversation");
        requestRefresh();
    }

    public void onEvent(IMCustomerConversation conversation) {
        AppLogger.debug("IMChatFragment", "receive IMCustomerConversation");
        requestRefresh();
    }

    /**
     * Both branches refresh; an event that reports neither a conversation change nor a settings
     * change is dropped.
     */
    public void onEvent(ImChangeEvent event) {
        if (event.isConversationChanged()) {
            requestRefresh();
        } else if (event.isSettingsChanged()) {
            requestRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Relies on conversationPresenter from initData and headerView from initView already being
        // set; if either is missing this throws a NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        conversationPresenter.setHasIm(hasIm);
        setupContactEntries(headerView);
    }

    /**
     * Acts only when hasIm is false: the three contact rows become visible and clickable, and the
     * team apply row is shown only if AppEditionChecker allows it. When hasIm is true nothing is
     * touched, so these rows keep the visibility the layout gives them.
     */
    private void setupContactEntries(View headerView) {
        if (!hasIm) {
            View customerContactsLayout = headerView.findViewById(R.id.customer_contact_layout);
            View phoneContactsLayout = headerView.findViewById(R.id.phone_contact_layout);
            View inviteColleaguesLayout = headerView.findViewById(R.id.invite_colleagues_layout);
            View teamApplyLayout = headerView.findViewById(R.id.team_apply_layout);
            customerContactsLayout.setVisibility(View.VISIBLE);
            phoneContactsLayout.setVisibility(View.VISIBLE);
            inviteColleaguesLayout.setVisibility(View.VISIBLE);
            if (AppEditionChecker.isTeamApplyEnabled()) {
                teamApplyLayout.setVisibility(View.VISIBLE);
            } else {
                teamApplyLayout.setVisibility(View.GONE);
            }
            customerContactsLayout.setOnClickListener(this);
            phoneContactsLayout.setOnClickListener(this);
            inviteColleaguesLayout.setOnClickListener(this);
            teamApplyLayout.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_chat_fragment_layout;
    }

    @Override
    public void initData(Bundle arguments) {
        // Queues a 1001 message before the presenter exists; the 1001 path null-checks
        // conversationPresenter, so handling it early only skips the conversation load.
        // Registering the PC receiver here pairs it with the unregister in onDestroy.
        handler.addDelayedMessage(new DelayedMessage(1001));
        conversationPresenter = new UnreadPresenter(getContext());
        conversationPresenter.setView(this);
        sessionPresenter = new SessionPresenter(getContext());
        registerPcStatusReceiver();
    }

    @Override
    protected void initView(View view) {
        // The header is added before setAdapter, which older ListView versions require. From then
        // on header views take the first list positions, and conversations start at
        // getHeaderViewsCount().
        listView = (ListView) view.findViewById(R.id.im_fragment_listview);
        headerView = createHeaderView();
        listView.addHeaderView(headerView);
        conversationAdapter = new ConversationAdapter(context, conversations);
        listView.setAdapter(conversationAdapter);

        loginFailedLayout = (RelativeLayout) view.findViewById(R.id.iv_logining_faild);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_im_loading);
        loginTipsText = (TextView) view.findViewById(R.id.tv_im_logintips);

        // secLayout and workNoticeLayout are set by createHeaderView, so these listeners must come
        // after it.
        loginFailedLayout.setOnClickListener(this);
        secLayout.setOnClickListener(this);
        workNoticeLayout.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // The overlay stays hidden until an IMLoginEvent reports a failure.
        loginFailedLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Schedules the 1002 message for 2 * 1000 = 2000 ms later. The background task then loads
        // sessions and the top-sort list, and conversationPresenter.load runs only inside
        // onLoaded, so it always follows the top-sort load whatever result is reported.
        handler.sendMessageDelayed(handler.obtainMessage(1002),
                2 * 1000);
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                sessionPresenter.load();
                // Paired with getCost in the callback to log how long loadTopSortConversationList
                // took.
                TimeCostTracker.start();
                GroupSettingsManager.getInstance()
                        .loadTopSortConversationList(new GroupSettingsManager.OnLoadListener() {
                            @Override
                            public void onLoaded(int result) {
                                AppLogger.debug("chat_conversation",
                                             "loadTopSortConversationList user time:" + TimeCostTracker.getCost());
                                conversationPresenter.load();
                            }
                        });
            }
        });
        // Runs on the calling thread right away, without waiting for the background task above.
        reloadPcLoginStatus();
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Returning false switches off lazy loading for this fragment.
        return false;
    }

    private void reloadPcLoginStatus() {
        updatePcLoginStatus();
    }

    @Override
    public void updateConversations(final List<EMConversation> conversations) {
        this.conversations = conversations;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversationAdapter != null) {
                    conversationAdapter.setData(IMChatFragment.this.conversations);
                    conversationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void seekToPosition(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listView == null || position < 0 || position >= listView.getCount()) {
                    return;
                }
                AppLogger.info("IMChatFragment", "seekToListView position:" + position);
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // One handler serves the retry overlay, the header rows and the contact shortcuts,
        // dispatched by view id; an id not listed here does nothing. VdsAgent.onClick is reported
        // before dispatch.
        VdsAgent.onClick(this, view);
        int viewId = view.getId();
        if (viewId == R.id.iv_logining_faild) {
            loginIm();
        } else if (viewId == R.id.sec_layout) {
            startActivity(new Intent(context, IMSecActivity.class));
        } else if (viewId == R.id.work_notice_layout) {
            startActivity(
                    new Intent(context, IMWorkMessageActivity.class));
        } else if (viewId == R.id.ll_pc_login_status) {
            startActivity(new Intent(context, ScanLoginSettingActivity.class));
        } else if (viewId == R.id.customer_contact_layout) {
            startActivity(new Intent(getActivity(), CustomerContactsActivity.class));
        } else if (viewId == R.id.phone_contact_layout) {
            startActivity(new Intent(getActivity(), PhoneContactActivity.class));
        } else if (viewId == R.id.invite_colleagues_layout) {
            startActivity(new Intent(getActivity(), InviteColleagueActivity.class));
        } else if (viewId == R.id.team_apply_layout) {
            startActivity(new Intent(context, ApplyNoticeActivity.class));
        }
    }

    private void loginIm() {
        // Clears ImLoginState.loginInProgress before calling ImLoginHelper.login, switches the
        // overlay to its neutral background and shows the spinner. The result comes back later as
        // an IMLoginEvent handled in onEventMainThread.
        ImLoginState.loginInProgress = false;
        loginFailedLayout.setBackgroundResource(R.drawable.new_bg_color);
        loginTipsText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ImLoginHelper.login(UserInfo.getUserInfo().getImLoginId(), UserInfo
                .getUserInfo().getImLoginPwd(), context, null);
    }

    private View createHeaderView() {
        // Inflated with listView as parent but not attached, so it gets ListView layout params,
        // and addHeaderView attaches it later. Besides returning the view, this fills every header
        // field, so it must run before any header update or listener setup.
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.im_chat_header_layout, listView, false);
        secLayout = headerView.findViewById(R.id.sec_layout);
        messageText = (TextView) headerView.findViewById(R.id.message);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        secMuteIcon = (ImageView) headerView.findViewById(R.id.sec_msg_mute);
        unreadCountText = (TextView) headerView.findViewById(R.id.unread_msg_number);
        smallUnreadLabel = (ImageView) headerView.findViewById(R.id.small_unread_label);

        workNoticeLayout = headerView.findViewById(R.id.work_notice_layout);
        workNoticeMessageText = (TextView) headerView.findViewById(R.id.work_notice_message);
        workNoticeTimeText = (TextView) headerView.findViewById(R.id.work_notice_time);
        workNoticeMuteIcon = (ImageView) headerView.findViewById(R.id.work_notice_msg_mute);
        workNoticeUnreadText = (TextView) headerView.findViewById(R.id.work_notice_unread_msg_number);
        workNoticeSmallLabel = (ImageView) headerView.findViewById(R.id.work_notice_small_unread_label);

        // 搜索
        headerView.findViewById(R.id.im_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Search opens IMSearchActivity with search_what set to search_chat.
                Intent intent = new Intent(context, IMSearchActivity.class);
                intent.putExtra("search_what", "search_chat");
                startActivity(intent);
            }
        });

        //PC端登陆状态
        pcLoginStatusLayout = (LinearLayout) headerView.findViewById(R.id.ll_pc_login_status);
        // The PC status row goes through the shared onClick, which opens ScanLoginSettingActivity.
        pcLoginStatusLayout.setOnClickListener(this);
        pcLoginStatusText = (TextView) headerView.findViewById(R.id.tv_pc_login_and_notification_status);
        notificationStoppedIcon = (ImageView) headerView.findViewById(R.id.iv_notification_stoped);
        return headerView;
    }

    private void loadDataInBackground() {
        // Runs on BackgroundExecutor. It reloads conversations through the presenter, which
        // reports back through updateConversations, then reads the latest IsSec card, the latest
        // IsWorkNotice card and both unread counts. One Runnable is then posted to update both
        // header rows, so only view work runs on handler.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("IMChatFragment", "loadDataBackground");
                if (conversationPresenter != null) {
                    conversationPresenter.load();
                }
                final Card latestCard = getLatestCard();
                final Card secondaryCard = getSecondaryCard();
                final long secUnreadCount = CardRepository.getUnreadCount(null, CardDao.Properties.IsSec);
                final long workNoticeUnreadCount = CardRepository.getUnreadCount(null,
                        CardDao.Properties.IsWorkNotice);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCardHeader(latestCard);
                        updateWorkNoticeHeader(secondaryCard);

                        // update sec and work notice unread count
                        ConversationHelper.showUnreadCount((int) secUnreadCount, SettingsUtil.isSecMuted(),
                                unreadCountText, smallUnreadLabel);
                        ConversationHelper.showUnreadCount((int) workNoticeUnreadCount,
                                SettingsUtil.isWorkNoticeMuted(), workNoticeUnreadText,
                                        workNoticeSmallLabel);
                    }
                });
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Reads through parent.getAdapter(), which wraps the header, so the position includes
            // it. A tap on the header yields null, which the check below skips.
            final EMConversation conversation = (EMConversation) parent.getAdapter()
                    .getItem(position);
            if (conversation != null) {
                // 重置所有消息的未读数
                SettingsUtil.putInt("con" + conversation.getUserName(), 0);

                // The special conversation types are checked before the generic path. The generic
                // path opens ChatActivity with chatType and groupId for a group, or with userId
                // otherwise.
                if (conversation instanceof CustomerConversation) {
                    CustomerConversation customerConversation = (CustomerConversation) conversation;
                    Intent intent = new Intent(context, IMCustomerConversationActivity.class);
                    intent.putExtra("customerCode", customerConversation.getCustomerCode());
                    intent.putExtra("customerName", customerConversation.getCustomerName());
                    // If a draft exists for the customer code, its text is passed as "draft" and
                    // removed from both the in-memory map and the Draft table before the activity
                    // starts, so the draft is used up here.
                    if (SOSApplication.getInstance().getDraftMap() != null && SOSApplication.getInstance().getDraftMap().containsKey(customerConversation.getCustomerCode())) {
                        String draftContent = ((Draft) SOSApplication.getInstance().getDraftMap().get(customerConversation.getCustomerCode())).getContent();
                        intent.putExtra("draft", draftContent);
                        SOSApplication.getInstance().getDraftMap().remove(customerConversation.getCustomerCode());
                        Draft.DraftDao draftDao = new Draft.DraftDao(context);
                        if (draftDao.deleteDraftById(customerConversation.getCustomerCode())) {
                        }
                    }
                    startActivity(intent);
                } else if (conversation instanceof InviteConversation) {
                    // 邀请同事
                    Intent intent = new Intent(context, InviteColleagueActivity.class);
                    startActivity(intent);
                } else if (conversation instanceof ApplyConversation) {
                    // 申请通知
                    startActivity(new Intent(context, ApplyNoticeActivity.class));
                } else {
                    String userName = conversation.getUserName();
                    Intent intent = new Intent(context, ChatActivity.class);

                    if (conversation.isGroup()) {
                        intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
                        intent.putExtra("groupId", userName);
                    } else {
                        intent.putExtra("userId", userName);
                    }

                    startActivity(intent);
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView
            .OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows (null item) and InviteConversation return false, so the long press is
            // not consumed and no dialog is shown.
            EMConversation conversation = (EMConversation) parent.getAdapter().getItem(position);
            if (conversation == null) {
                return false;
            }
            if (conversation instanceof InviteConversation) {
                return false;
            }

            selectedConversation = conversation;
            ArrayList<String> items = new ArrayList<>();
            String chatId = conversation.getUserName();

            // Any previous dialog is dismissed first so only one menu is ever tracked in
            // itemsDialog.
            if (itemsDialog != null) {
                itemsDialog.dismiss();
                itemsDialog = null;
            }

            int unreadCount;
            boolean isContact = false;
            // An ApplyConversation reads apply_notice_count and is flagged isContact, so it gets
            // only the read toggle. Otherwise the SDK unread count is used and, if below 1, the
            // manual "con" flag: SDK count 0 with flag 1 gives 1, which offers markReadLabel and
            // sets isMarkUnread false.
            if (conversation instanceof ApplyConversation) {
                unreadCount = SettingsUtil.getInt("apply_notice_count", 0);
                isContact = true;
            } else {
                unreadCount = conversation.getUnreadMsgCount();
                if (unreadCount < 1) {
                    unreadCount = SettingsUtil.getInt("con" + selectedConversation.getUserName(), 0);
                }
            }
            if (unreadCount > 0) {
                items.add(markReadLabel);
                isMarkUnread = false;
            } else {
                items.add(markUnreadLabel);
                isMarkUnread = true;
            }

            // The item order is fixed: index 0 is the read toggle, index 1 is topChatLabel or
            // topSortLabel, index 2 is deleteChatLabel. A default group gets no delete item, and
            // defaultGroupSelected also guards index 2. A group missing from the group map gets
            // only item 0.
            defaultGroupSelected = false;
            if (!isContact) {
                if (conversation.isGroup()) {
                    IMGroup group = (IMGroup) SOSApplication.getInstance().getGroupMap().get(chatId);
                    if (group != null) {
                        GroupSettings groupSettings = group.getGroupSettings();
                        if (groupSettings.isTop()) {
                            items.add(topSortLabel);
                            selectedIsTop = true;
                        } else {
                            items.add(topChatLabel);
                            selectedIsTop = false;
                        }

                        if (group.isDefaultGroup()) {
                            defaultGroupSelected = true;
                        } else {
                            items.add(deleteChatLabel);
                        }
                    }
                } else if (conversation instanceof CustomerConversation) {
                    CustomerConversation customerConversation = (CustomerConversation) conversation;
                    if (ConversationHelper.isCustomerTop(customerConversation.getCustomerCode())) {
                        items.add(topSortLabel);
                        selectedIsTop = true;
                    } else {
                        items.add(topChatLabel);
                        selectedIsTop = false;
                    }
                    items.add(deleteChatLabel);
                } else {
                    if (ConversationHelper.isUserTop(conversation.getUserName())) {
                        items.add(topSortLabel);
                        selectedIsTop = true;
                    } else {
                        items.add(topChatLabel);
                        selectedIsTop = false;
                    }
                    items.add(deleteChatLabel);
                }
            }

            // Both branches show the dialog with the tag "con"; the instanceof test only decides
            // whether VdsAgent.showDialogFragment wraps the call. Returning true consumes the long
            // press.
            itemsDialog = ItemsInfoDialog.newInstance(items);
            itemsDialog.setOnItemSelectedListener(dialogItemListener);
            ItemsInfoDialog dialog = itemsDialog;
            FragmentManager fragmentManager = getFragmentManager();
            if (!(dialog instanceof DialogFragment)) {
                dialog.show(fragmentManager, "con");
            } else {
                VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "con");
            }
            return true;
        }
    };

    private ItemsInfoDialog.OnItemSelectedListener dialogItemListener = new ItemsInfoDialog
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(int selectedIndex) {
            // Maps the index back to the order built in itemLongClickListener. After any choice an
            // ImRefreshEvent is posted, which leads to a reload while resumed, and the selection
            // is cleared, so each helper must use selectedConversation before this point.
            switch (selectedIndex) {
                case 0:
                    toggleReadStatus();
                    break;
                case 1:
                    toggleTop();
                    break;
                case 2:
                    if (!defaultGroupSelected) {
                        deleteConversation2();
                    }
                    break;
            }
            EventBus.getDefault().post(new ImRefreshEvent());
            selectedConversation = null;
            itemsDialog = null;
        }
    };

    /**
     * An ApplyConversation flips apply_notice_count: any positive count becomes 0 and 0 becomes 1.
     * Other conversations follow isMarkUnread from the long press. Mark unread writes 1 to the
     * "con" key and leaves SDK messages alone; mark read writes 0 and also marks every SDK message
     * read, so both values the long press checks end at zero.
     */
    private void toggleReadStatus() {
        if (selectedConversation == null) {
            return;
        }

        if (selectedConversation instanceof ApplyConversation) {
            if (SettingsUtil.getInt("apply_notice_count", 0) > 0) {
                SettingsUtil.putInt("apply_notice_count", 0);
            } else {
                SettingsUtil.putInt("apply_notice_count", 1);
            }
        } else {
            if (isMarkUnread) {
                SettingsUtil.putInt("con" + selectedConversation.getUserName(), 1);
            } else {
                // 标记为已读
                SettingsUtil.putInt("con" + selectedConversation.getUserName(), 0);
                selectedConversation.markAllMessagesAsRead();
            }
        }
    }

    /**
     * If the conversation is already pinned, this opens TopSortConversationActivity instead of
     * unpinning it. Otherwise it pins by kind and reports the chat type code from the inline
     * comment to onTopChanged, then calls sync. The group branch casts the map lookup directly, so
     * it relies on the group being in the group map, which itemLongClickListener required before
     * offering this item.
     */
    private void toggleTop() {
        final EMConversation conversation = selectedConversation;
        if (selectedIsTop) {
            ActivityLauncher.launch(context, TopSortConversationActivity.class);
        } else {
            // 置顶; chat type: 0 single, 1 group, 2 customer
            GroupSettingsManager groupSettingsManager = GroupSettingsManager.getInstance();
            if (conversation.isGroup()) {
                GroupSettings groupSettings = ((IMGroup) SOSApplication.getInstance().getGroupMap().get
                        (conversation.getUserName())).getGroupSettings();
                groupSettings.switchTop(context, true);
                groupSettingsManager.onTopChanged(1,
                        conversation.getUserName());
                groupSettingsManager.sync();
            } else if (conversation instanceof CustomerConversation) {
                CustomerConversation customerConversation = (CustomerConversation) conversation;
                IMCustomerSettings.switchIsTop(customerConversation.getCustomerCode(), true);
                UserSettingsUploadAndSaveUtil.uploadCustomerSettings();
                groupSettingsManager.onTopChanged(2,
                        conversation.getUserName());
                groupSettingsManager.sync();
            } else {
                // Direct chats pin through EmployeeSettings for the employee looked up by login
                // id, then upload the employee settings.
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID,
                        conversation.getUserName());
                new EmployeeSettings().switchTop(employee, true);
                UserSettingsUploadAndSaveUtil.uploadEmployeeSettings();
                groupSettingsManager.onTopChanged(0,
                        conversation.getUserName());
                groupSettingsManager.sync();
            }
        }
    }

    /**
     * Customer conversations are removed through CustomerConversationHelper alone. Other
     * conversations are unpinned (groups also get their delete flag set), deleted in the SDK chat
     * manager and dropped from the presenter's list. Both paths end with onDeleted and sync on
     * GroupSettingsManager.
     */
    private void deleteConversation2() {
        // 删除
        final EMConversation conversation = selectedConversation;
        final GroupSettingsManager groupSettingsManager = GroupSettingsManager.getInstance();
        if (conversation instanceof CustomerConversation) {
            CustomerConversation customerConversation = (CustomerConversation) conversation;
            CustomerConversationHelper.delete(context,
                    customerConversation.getCustomerCode());
            groupSettingsManager.onDeleted(customerConversation.getUserName());
            groupSettingsManager.sync();
        } else {
            if (conversation.isGroup()) {
                GroupSettings groupSettings2 = ConversationHelper
                        .getGroupSettings(conversation
                                .getUserName());
                if (groupSettings2 != null) {
                    groupSettings2.switchTop(context, false);
                    groupSettings2.switchDelete(context, true);
                }
            } else {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID,
                        conversation.getUserName());
                if (employee != null) {
                    new EmployeeSettings().switchTop(employee, false);
                }
            }
            EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(),
                    conversation.isGroup());
            if (conversationPresenter != null) {
                conversationPresenter.removeConversation(conversation.getUserName(), conversation.isGroup());
            }
            groupSettingsManager.onDeleted(conversation.getUserName());
            groupSettingsManager.sync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The EventBus subscription lasts only while resumed, so events posted while paused are
        // missed; the requestRefresh call below brings the list up to date. The mute icons are set
        // only here, so a mute change shows at the next resume.
        EventBus.getDefault().register(this);
        AppLogger.debug("IMChatFragment", "------fragment onResume to refresh------");
        if (SettingsUtil.isSecMuted()) {
            secMuteIcon.setVisibility(View.VISIBLE);
        } else {
            secMuteIcon.setVisibility(View.GONE);
        }

        if (SettingsUtil.isWorkNoticeMuted()) {
            workNoticeMuteIcon.setVisibility(View.VISIBLE);
        } else {
            workNoticeMuteIcon.setVisibility(View.GONE);
        }

        requestRefresh();
        PageTracker.onPageStart("IMChatFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("IMChatFragment", "------fragment onPause ------");
        // Must mirror the register in onResume; registering twice without this would make EventBus
        // throw.
        EventBus.getDefault().unregister(this);
        PageTracker.onPageEnd("IMChatFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData.
        unregisterPcStatusReceiver();
    }

    private void requestRefresh() {
        // Sends 1001 at once with nothing to merge them, so several events in a row each queue a
        // message and each starts its own background load.
        Message message = handler.obtainMessage(
                1001);
        message.sendToTarget();
    }

    private void registerPcStatusReceiver() {
        // Either of the two local PC login actions reruns updatePcLoginStatus.
        // LocalBroadcastManager delivers on the main thread, so the receiver changes views
        // directly.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SOSApplication
                .getAppContext());
        pcStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePcLoginStatus();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
        intentFilter.addAction("com.talnodex.action.PC_LOGOUT");
        manager.registerReceiver(pcStatusReceiver, intentFilter);
    }

    private void unregisterPcStatusReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SOSApplication
                .getAppContext());

        // The null check lets onDestroy run even if registration never happened.
        if (pcStatusReceiver != null) {
            manager.unregisterReceiver(pcStatusReceiver);
        }
    }

    private void updatePcLoginStatus() {
        // Three states: with no PC login the row is hidden. With a PC login and notifications on,
        // the first string shows and the icon turns INVISIBLE, keeping its space. With
        // notifications off, the other string and the stopped icon show.
        userInfo = UserInfo.getUserInfo();
        if (userInfo.isPCClientLogin()) {
            pcLoginStatusLayout.setVisibility(View.VISIBLE);
            if (userInfo.isNotificationEnableOnPcClientLogin()) {
                pcLoginStatusText.setText(StringResolver.resolve(R.string.diannaoduanyidenglu));
                notificationStoppedIcon.setVisibility(View.INVISIBLE);
            } else {
                pcLoginStatusText.setText(StringResolver.resolve(R.string.diannaoduanyidenglu__shouji));
                notificationStoppedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            pcLoginStatusLayout.setVisibility(View.GONE);
        }
    }

    private void updateCardHeader(Card card) {
        // With no card the time is made INVISIBLE, keeping its space, and a fallback text fills
        // the message. Otherwise the card time is formatted by ChatTimeFormatter and the summary
        // is shown.
        if (card == null) {
            timeText.setVisibility(View.INVISIBLE);
            messageText.setText(StringResolver.resolve(R.string.zanwuxinxiaoxi));
        } else {
            long cardTimeMill = card.getTime();
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(ChatTimeFormatter.format(new Date(cardTimeMill), context));

            messageText.setText(buildCardSummary(card));
        }
    }

    private String buildCardSummary(Card card) {
        // Each missing level (content, author, profile) leaves its part empty. Name "A" with
        // message "hello" gives "A:hello"; an empty name gives "hello"; no content at all gives
        // "".
        String senderName = "";
        String msg = "";

        Card.Content content = card.getContent();
        if (content != null) {
            Card.Content.Author author = content.getAuthor();
            msg = content.getMessage();
            if (author != null) {
                Card.Content.Author.Profile emp = author.getProfile();
                if (emp != null) {
                    senderName = emp.getName();
                }
            }
        }
        return !TextUtils.isEmpty(senderName) ? senderName + ":" + msg : msg;
    }

    private void updateWorkNoticeHeader(Card card) {
        // Same rules as updateCardHeader, applied to the work notice row.
        if (card == null) {
            workNoticeTimeText.setVisibility(View.INVISIBLE);
            workNoticeMessageText.setText(StringResolver.resolve(R.string.zanwuxinxiaoxi));
        } else {
            long cardTimeMill = card.getTime();
            workNoticeTimeText.setVisibility(View.VISIBLE);
            workNoticeTimeText.setText(ChatTimeFormatter.format(new Date(cardTimeMill), context));

            workNoticeMessageText.setText(buildCardSummary(card));
        }
    }

    private Card getLatestCard() {
        // Newest card flagged IsSec; its result may be null, which updateCardHeader handles.
        return (Card) CardRepository.getLatestCard(CardDao.Properties.IsSec);
    }

    private Card getSecondaryCard() {
        // Newest card flagged IsWorkNotice, shown in the second header row.
        return (Card) CardRepository.getLatestCard(CardDao.Properties.IsWorkNotice);
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void refreshApplyViews() {
        // Posted so bindApplyViews runs on handler even when the presenter calls from a worker
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindApplyViews();
            }
        });
    }

    /**
     * 外部可触发的重新拉取对话
     */
    public void reloadConversations() {
        // Unlike requestRefresh, this calls presenter.refresh directly on the caller's thread and
        // does not touch the card header rows.
        if (conversationPresenter != null) {
            conversationPresenter.refresh();
        }
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the first header view, so this scrolls to the very top of the header, not
        // to the first conversation.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

}
