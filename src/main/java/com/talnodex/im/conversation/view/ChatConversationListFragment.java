/*
 * Shows the chat conversation list as a RecyclerView with a header view, a footer and a
 * login-state badge, and opens the right screen when a row is tapped. initData creates the
 * presenter and data manager and subscribes to EventBus login events and conversation refresh
 * events, while initView builds the adapter stack over the shared conversations list. The
 * presenter loads data on background threads and calls back into showConversations,
 * scrollToPosition and showApplyConversation, which post to the UI thread before touching views or
 * that list. Refresh requests travel as MSG_LOAD through the handler and end in
 * presenter.refreshConversations on the background executor.
 */
package com.talnodex.im.conversation.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.conversation.model.event.ConversationEventRegistry;
import com.talnodex.im.conversation.model.event.ConversationRefreshListener;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.conversation.view.adapter.ApplyConversationBinder;
import com.talnodex.im.conversation.view.adapter.ConversationListAdapter;
import com.talnodex.im.customer.view.IMCustomerConversationActivity;
import com.talnodex.im.data.ConversationDataManager;
import com.talnodex.im.helper.ScrollHelper;
import com.talnodex.im.login.LoginCallback;
import com.talnodex.im.login.LoginCallbackRegistry;
import com.talnodex.im.login.LoginChecker;
import com.talnodex.im.login.LoginManager;
import com.talnodex.im.login.LoginState;
import com.talnodex.im.message_receive.MessageReceiveController;
import com.talnodex.im.model.ConversationModel;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.InviteConversation;
import com.talnodex.im.navigation.ChatLauncher;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.im.utils.LoadTimer;
import com.talnodex.im.view.ListPageView;
import com.talnodex.im.view.advancedrecyclerview.dragwithsection.TopSortConversationActivity;
import com.talnodex.im.view.dialog.ConversationActionDialog;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.widget.LoginStateView;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.ThreadUtils;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;
import com.hyphenate.chat.EMConversation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatConversationListFragment extends BaseFragment implements ConversationListView, ListPageView {
    // Handler message that triggers a background reload of the conversation list
    private static final int MSG_LOAD = 1001;

    /**
     * Filled by the generated ButterKnife binding in initView, so it is null before then; UI
     * callbacks check it for that reason.
     */
    @BindView(R.id.im_fragment_listview)
    RecyclerView recyclerView;

    @BindView(R.id.login_state)
    LoginStateView loginStateView;
    /**
     * Created in initView; showApplyConversation looks up the apply-notice row's TextViews inside
     * it.
     */
    ChatConversationHeaderView headerView;

    private ConversationPresenter presenter;
    private ConversationDataManager dataManager;
    private ConversationEventRegistry eventRegistry;
    private ScrollHelper scrollHelper;

    private boolean chatContactEnabled;

    private ConversationListAdapter adapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    /**
     * The same list instance is given to the adapter, and it is only ever cleared and refilled in
     * place, so the adapter's reference stays valid.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * Set while a relogin started from the badge is pending, and cleared on the main thread by the
     * login callback.
     */
    private boolean loggingIn;
    /**
     * Last state shown on the badge; it starts as null, so the first updateLoginStateView call
     * always applies a state.
     */
    private LoginState loginState;

    /**
     * Registered in initData. Refreshes are routed through the handler so that every refresh runs
     * as a MSG_LOAD.
     */
    private ConversationRefreshListener refreshListener = new ConversationRefreshListener() {
        @Override
        public void onRefresh() {
            requestRefresh();
        }
    };

    /**
     * Positions index straight into conversations, so they must match the order shown by the inner
     * adapter.
     */
    BaseMessageAdapter.ConversationItemListener itemListener = new BaseMessageAdapter.ConversationItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            openConversation(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
            onConversationLongClick(position);
        }
    };

    @Override
    public void handleMessage(Message msg) {
           // Only MSG_LOAD is acted on; any other message is ignored.
           switch (msg.what){
               case MSG_LOAD:
                   loadDataInBackground();
                   break;
           }
    }

    /**
     * EventBus calls this on the main thread for each posted LoginState. While paused the badge is
     * left alone and is refreshed by onResume.
     */
    public void onEventMainThread(LoginState loginState) {
        if(isResumed()){
            updateLoginStateView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_chat_fragment_layout;
    }

    @Override
    public void initData(Bundle bundle) {
        // Queues an initial MSG_LOAD, so a background refresh follows the setup below.
        handler.addDelayedMessage(new DelayedMessage(MSG_LOAD));
        presenter = new ConversationPresenter(getContext());
        presenter.attachView(this);
        dataManager = new ConversationDataManager(getContext());
        eventRegistry = new ConversationEventRegistry();
        // The permission is read once per fragment instance; a later change takes effect only when
        // the fragment is created again.
        chatContactEnabled = AuthorityManager.getInstance().checkPermission("M_CHAT_CONTACT");
        EventBus.getDefault().register(this);
        eventRegistry.register(refreshListener);
        presenter.setChatContactEnabled(chatContactEnabled);
    }

    @Override
    protected void initView(View view) {
        // Must run first, because recyclerView and loginStateView are used just below.
        ButterKnife.bind(this,view);
        headerView = createHeaderView();
        adapter = new ConversationListAdapter(conversations);
        // The wrapper puts header and footer rows around the adapter's items, so wrapper positions
        // are shifted by the header count.
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
        adapter.setItemListener(itemListener);

        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        recyclerView.addItemDecoration(new ConversationDividerDecoration(context));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);

        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addFooterView(createFooterView());

        // Built after the adapter is attached, because it scrolls this RecyclerView.
        scrollHelper = new ScrollHelper(recyclerView);
    }

    private View createFooterView() {
        return View.inflate(context, R.layout.main_footer,null);
    }

    private ChatConversationHeaderView createHeaderView() {
        return new ChatConversationHeaderView(context);
    }

    /**
     * Clears the stored counter for the conversation, then opens a screen by type: customer
     * conversations, invite and apply entries have their own activities, and any other
     * conversation opens a group or single chat by its id. A position outside conversations makes
     * get throw.
     */
    public void openConversation(int position) {
        EMConversation conversation = conversations.get(position);
        if (conversation != null){
            // The key is "con" plus the conversation id, for example "con42" for id "42", and it
            // is reset to 0.
            PreferenceUtil.putInt("con"+conversation.conversationId(), 0);
            if(conversation instanceof CustomerConversation){
                CustomerConversation customerConversation = (CustomerConversation) conversation;
                Intent intent = new Intent(context, IMCustomerConversationActivity.class);
                intent.putExtra("customerCode",customerConversation.getCustomerCode());
                intent.putExtra("customerName",customerConversation.getCustomerName());
                // A saved draft for this customer is passed as the "draft" extra and then removed
                // from the in-memory map and from storage, so it is handed over only once.
                if (SOSApplication.getInstance().getDraftMap() != null && SOSApplication.getInstance().getDraftMap().containsKey(customerConversation.getCustomerCode())) {
                    intent.putExtra("draft", SOSApplication.getInstance().getDraftMap().get(customerConversation.getCustomerCode()).getContent());
                    SOSApplication.getInstance().getDraftMap().remove(customerConversation.getCustomerCode());
                    Draft.DraftDao draftDao = new Draft.DraftDao(context);
                    if (draftDao.deleteDraftById(customerConversation.getCustomerCode())) {

                    }
                }
                startActivity(intent);
            }else if(conversation instanceof InviteConversation){
                startActivity(new Intent(context, InviteColleagueActivity.class));
            }else if(conversation instanceof ApplyConversation){
                startActivity(new Intent(context, ApplyNoticeActivity.class));
            }else {
                String s = conversation.conversationId();
                if(conversation.isGroup()){
                    ChatLauncher.launchGroupChat(context,s);
                }else{
                    ChatLauncher.launchSingleChat(context,s);
                }
            }
        }
    }

    /**
     * Each dialog action goes to the presenter or opens the top-sort screen; the return value is
     * always true.
     */
    private boolean onConversationLongClick(int position) {
        EMConversation conversation = conversations.get(position);
        new ConversationActionDialog().show(getFragmentManager(), conversation, new ConversationActionDialog.ActionListener() {
            @Override
            public void onPinChanged(EMConversation conversation, boolean pinned) {
                presenter.setPinned(conversation, pinned);
            }

            @Override
            public void onDelete(EMConversation conversation) {
                presenter.deleteConversation(conversation);
            }

            @Override
            public void onMarkRead(EMConversation conversation) {
                presenter.markRead(conversation);
            }

            @Override
            public void onTopSortClick() {
                ActivityNavigator.open(context, TopSortConversationActivity.class);
            }

            @Override
            public void onClearAll() {
                presenter.clearAll();
            }
        });
        return true;
    }

    /**
     * The background task prepares the data manager, loads conversations, then loads the
     * top-sorted list, whose callback triggers one more refresh. refreshState runs at once on the
     * calling thread and does not wait for this work.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataManager.prepare();
                presenter.loadConversations();
                // Reset here so that elapsedTime in onLoaded measures only the top-sort load.
                LoadTimer.reset();
                ConversationModel.getInstance().loadTopSortConversations(new ConversationModel.LoadListener() {
                    @Override
                    public void onLoaded(int result) {
                        AppLogger.debug("chat_conversation", "loadTopSortConversationList user time:" + LoadTimer.elapsedTime());
                        presenter.refreshConversations();
                    }
                });
            }
        });
        refreshState();
    }

    @Override
    public boolean isPagingEnabled() {
        // The whole list is shown at once, with no paging.
        return false;
    }


    private void refreshState(){
        updateLoginStateView();
        if(headerView != null){
            headerView.refreshState();
        }
    }

    /**
     * 刷新登录状态，登录状态角标
     */
    private void updateLoginStateView() {
         // The badge is updated only when the state differs from the last one shown. LOADING maps
         // to code 0 and disables the badge, SUCCESS maps to 1 and FAILURE to -1, and both of
         // these enable it for a tap to retry.
         LoginState newState = getLoginState();
         if(newState != loginState){
             switch (newState){
                 case LOADING:
                     loginStateView.setEnabled(false);
                     loginStateView.setState(0);
                     break;
                 case SUCCESS:
                     loginStateView.setEnabled(true);
                     loginStateView.setState(1);
                     break;
                 case FAILURE:
                     loginStateView.setEnabled(true);
                     loginStateView.setState(-1);
                     break;
             }
             loginState = newState;
         }
    }

    /**
     * 获取最新登录状态
     */
    private LoginState getLoginState() {
        LoginState state = LoginManager.getInstance().getState();
        AppLogger.info("IMChatFragment", "refreshLoginStateView:" + state);
        // When login is not required, SUCCESS is reported whatever the manager says, so the badge
        // never offers a retry.
        if(!LoginChecker.isLoginRequired()){
            state = LoginState.SUCCESS;
        }
        return state;
    }


    @Override
    public void showConversations(final List<EMConversation> conversations) {
        // Presenter callbacks can arrive off the UI thread, so the update is posted. If called
        // before binding, the update is dropped.
        if(recyclerView != null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The list is replaced only inside the posted task on the UI thread, so the
                    // adapter never sees a half-filled list during a layout pass.
                    if(adapter != null){
                        ChatConversationListFragment.this.conversations.clear();
                        ChatConversationListFragment.this.conversations.addAll(conversations);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void scrollToPosition(final int position) {
        if(recyclerView != null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The position is an index into conversations and is shifted past the header
                    // rows: with one header, position 3 becomes wrapper row 4. Out-of-range
                    // positions are ignored.
                    if(position >= 0 && position < conversations.size()){
                        scrollHelper.scrollToPosition(position + wrapperAdapter.getHeaderCount());
                    }
                }
            });
        }
    }

    @OnClick(R.id.login_state)
    public void clickLoginStateView(View view){
        retryLogin();
    }

    private void retryLogin() {
        // Repeated taps while a relogin is pending do nothing until a login callback resets
        // loggingIn.
        if(!loggingIn){
            loggingIn = true;
            // Clears the shared receiving flag on MessageReceiveController before the relogin.
            MessageReceiveController.receiving = false;
            LoginManager.getInstance().relogin();
            doLogin();
        }

    }

    private void doLogin(){
        // A new callback is registered on every retry. Both outcomes reset loggingIn on the main
        // thread, where retryLogin reads it.
        LoginCallbackRegistry.getInstance().addListener(new LoginCallback() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loggingIn = false;
                    }
                });
            }

            @Override
            public void onFailure() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loggingIn = false;
                        showToast(StringResolver.resolve(R.string.huanxindenglushibai));
                    }
                });
            }
        });
    }

    private void loadDataInBackground() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("IMChatFragment","loadDataBackground");
                // The presenter can still be null if the task runs before initData has created it.
                if(presenter != null){
                    presenter.refreshConversations();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("IMChatFragment","------fragment onResume to refresh------");
        // Refreshes the badge and header each time the fragment returns to the foreground.
        refreshState();
    }

    @Override
    public void onVisible() {
        AppLogger.debug("IMChatFragment","------fragment onVisible to refresh------");
        refreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in initData.
        EventBus.getDefault().unregister(this);
        if(eventRegistry != null){
            eventRegistry.unregister();
        }
    }

    private void requestRefresh() {
        // Refreshes are serialized through the handler, and handleMessage then hands each one to
        // the background executor.
        handler.obtainMessage(MSG_LOAD).sendToTarget();
    }

    @Override
    public void showApplyConversation(final ApplyConversation conversation) {
        // Posted to the handler, because the header's TextViews must be changed on its thread;
        // headerView has to exist by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ApplyConversationBinder.INSTANCE.bind(conversation,
                        (TextView) headerView.findViewById(R.id.team_apply_name),
                        (TextView) headerView.findViewById(R.id.team_apply_unread_msg_number),
                        (TextView) headerView.findViewById(R.id.team_apply_time),
                        (TextView) headerView.findViewById(R.id.team_apply_message));
            }
        });
    }

    public void syncConversations(){
        if(presenter != null){
            presenter.sync();
        }
    }

    @Override
    public void scrollToTop() {
        if(recyclerView != null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Wrapper position 0 is the first header row, so this shows the very top of
                    // the list.
                    scrollHelper.scrollToPosition(0);
                }
            });
        }
    }
}
