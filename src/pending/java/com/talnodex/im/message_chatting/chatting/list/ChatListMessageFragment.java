/*
 * Shows one conversation's messages in a bottom-anchored RecyclerView and keeps that list in step
 * with ChatListPresenter, which loads messages and reports back through setMessages, showMessages,
 * prependMessages and the other view methods. Incoming chat messages and EventBus events for this
 * conversation trigger reloads, and pull-to-refresh loads messages around the top item. Scroll
 * events go through a VisibilityTracker, which hides the new-message banner at the bottom and
 * hides the quick-skip button once its target row is visible. The forward dialog on a message
 * leads to single forwarding, image editing or a multi-select mode; that mode's selection is kept
 * in selectedMessages and handed to ShareActivity. initView and loadData rely on the presenter,
 * chat user and message list that initData creates.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.model.media.ImageMessageModel;
import com.talnodex.im.message_chatting.chatting.BaseChattingFragment;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.data.event.ConversationRefreshEvent;
import com.talnodex.im.message_chatting.chatting.interact.function_column.data.event.MessageSendEvent;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.callback.ChattingTaskCallback;
import com.talnodex.im.message_chatting.chatting.interact.message.InteractMessage;
import com.talnodex.im.message_chatting.chatting.list.function.FunctionColumnListener;
import com.talnodex.im.message_chatting.chatting.list.function.FunctionColumnPresenter;
import com.talnodex.im.message_chatting.chatting.list.scroll.VisibilityTracker;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.util.DensityUtils;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.dialog.ItemsInfoDialog;
import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ScreenUtils;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.messages.MessageEvent;
import com.talnodex.widget.dialog.CommonDialog;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.hyphenate.chat.EMMessage;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChatListMessageFragment extends BaseChattingFragment
        implements ChatListContract.ChatListView<MessageItem>, FunctionColumnListener, ChatMessageListener {

    private static final String TAG = ChatListMessageFragment.class.getSimpleName();
    /**
     * Rebuilt on each showForwardDialog call; the click handlers dismiss the dialog through this
     * field.
     */
    private CommonDialog forwardDialog;
    /**
     * The same list instance for the fragment's whole life: it is handed to MessageListAdapter in
     * initView and then changed in place by replaceMessages and prependMessages, never reassigned
     * after initData.
     */
    private List<MessageItem> messages;
    @BindView(R.id.pull_to_refresh_view)
    PtrClassicDefaultFrameLayout pullToRefreshView;
    @BindView(R.id.message_list)
    RecyclerView messageListView;
    @BindView(R.id.message_coming_container)
    ChatMessageComingView messageComingContainerView;
    @BindView(R.id.quick_skip_message_view)
    TextView mQuickSkipMessageView;
    @BindView(R.id.quick_skip_message_container)
    View mQuickSkipMessageContainerView;
    /**
     * Row that the quick-skip button points at; it stays -1 until showUserInfo sets it.
     */
    private int quickSkipPosition = -1;
    private ChatListPresenter presenter;
    private MessageListAdapter messageAdapter;
    RecyclerView.ItemDecoration spacingDecoration;
    private FunctionColumnPresenter functionColumnPresenter;
    private ChatUser chatUser;
    VisibilityTracker.VisibilityListener visibilityListener;
    VisibilityTracker visibilityTracker;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Handles scrolling for onRefresh, onItemSelected and scrollToPosition. It is created in
     * initView and cleared in onDestroy, and the delayed send handler checks it for null.
     */
    private ChatMessageListener listHelper;

    public ChatListMessageFragment() {
        spacingDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp gap below every row.
                outRect.bottom = (int) DensityUtils.dp2px(10);
            }
        };
        visibilityListener = new VisibilityTracker.ListenerAdapter() {
            @Override
            public void onVisibleRangeChanged(int firstVisible, int lastVisible) {
                // For example, with quickSkipPosition 12 and rows 10 to 18 visible the button is
                // hidden; with rows 0 to 9 visible it stays.
                if (mQuickSkipMessageContainerView.getVisibility() == View.VISIBLE &&
                        quickSkipPosition >= firstVisible && quickSkipPosition <= lastVisible) {
                    mQuickSkipMessageContainerView.setVisibility(View.GONE);
                }
                AppLogger.log(TAG, "firstVisible:" + firstVisible + "lastVisible:" + lastVisible);
            }

            @Override
            public void onScrollToBottom() {
                if (messageComingContainerView.getVisibility() != View.GONE) {
                    messageComingContainerView.setVisibility(View.GONE);
                }
            }
        };
        visibilityTracker = new VisibilityTracker(visibilityListener);
        // Passes both scroll callbacks to visibilityTracker so it can report the visible range and
        // reaching the bottom.
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibilityTracker.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibilityTracker.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    @Override
    public int getLayoutId() {
    	return R.layout.fragment_chat_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // The arguments must hold a ChatUser under key_chat_user; every later load and event
        // filter compares against its chat id.
        chatUser = args.getParcelable("key_chat_user");
        messages = new ArrayList<>();
        presenter = new ChatListPresenter();
        presenter.attach(this);

        // Registered here and unregistered in onDestroy, so the onEvent and onEventMainThread
        // handlers only run between these two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detach();
        }

        // Clearing this lets the delayed refresh posted by the MessageSendEvent handler skip its
        // work after the fragment is destroyed.
        listHelper = null;
    }

    @Override
    protected void initView(View root) {
        ButterKnife.bind(this, root);

        ChattingTaskCallback chattingTaskCallback = new ChattingTaskCallback(context);
        // Created before the adapter because MessageListAdapter takes it; onActivityResult also
        // forwards results to its callback.
        functionColumnPresenter = new FunctionColumnPresenter(chattingTaskCallback, this);

        messageAdapter = new MessageListAdapter(messages, functionColumnPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short conversation pinned to the bottom of the list.
        layoutManager.setStackFromEnd(true);

        messageListView.addItemDecoration(spacingDecoration);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setAdapter(messageAdapter);

        // onRefresh, onItemSelected and scrollToPosition all delegate to this helper, so they must
        // not be called before initView runs.
        listHelper = new MessageListHelper(messageListView);

        pullToRefreshView.setOnRefreshListener(refreshListener);

        messageListView.addOnScrollListener(scrollListener);

        visibilityTracker.setEnabled(true);
        // Sets the tracker's threshold to a fifth of the screen height, for example 400 px on a
        // 2000 px tall screen.
        visibilityTracker.setThreshold(ScreenUtils.getScreenHeight(context) / 5);

        messageComingContainerView.setMessageComingClickListener(new ChatMessageComingView.OnMessageComingClickListener() {
            @Override
            public void onMessageClick(View v) {
                messageComingContainerView.setVisibility(View.GONE);
                // Tapping the banner hides it and runs onRefresh through listHelper.
                onRefresh();
            }

            @Override
            public void onCloseClick(View v) {
            }
        });


        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (messageComingContainerView.getVisibility() != View.GONE) {
                    messageComingContainerView.setVisibility(View.GONE);
                }
                getListener().onMessageListTouch();
                // Returning false leaves the touch to the RecyclerView, so scrolling still works;
                // the banner is hidden and the listener is told about the touch first.
                return false;
            }
        });

        // The quick-skip button starts hidden until showUserInfo shows it.
        mQuickSkipMessageContainerView.setVisibility(View.GONE);
    }

    @Override
    public EditText getInputEditText() {
        return getListener().getInputEditText();
    }

    private MessageItem getFirstMessage() {
        // Returns the item at the top of the list, or null when nothing is loaded.
        return CollectionUtils.isNotEmpty(messages) ? messages.get(0) : null;
    }

    @Override
    protected void loadData() {
        presenter.loadMessages(chatUser);
    }

    private PtrFrameLayout.OnRefreshListener refreshListener = new PtrFrameLayout.OnRefreshListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            MessageItem first = getFirstMessage();
            // With no messages there is nothing to page from, so only the refresh indicator is
            // closed.
            if (first != null) {
                // Loads relative to the top item's id and time; the presenter's results come back
                // through the view methods further down.
                presenter.loadMessagesAround(chatUser, first.getMsgId(), first.getTime());
            } else {
                hideLoading();
            }

        }
    };

    /**
     * Sorted by timestamp, so forwarded ids come out in time order. A TreeSet compares only with
     * this comparator, so two messages with the same timestamp count as one entry, and remove
     * drops whichever entry shares that timestamp.
     */
    private Set<MessageInfo> selectedMessages = new TreeSet<>(new Comparator<MessageInfo>() {
        @Override
        public int compare(MessageInfo o1, MessageInfo o2) {
            return Long.valueOf(o1.getTimeStamp()).compareTo(o2.getTimeStamp());
        }
    });

    @OnClick(R.id.mult_operate_container)
    public void multForwardClick(View view) {
        // The ids are copied out before toggleMultChoose below clears selectedMessages, so a later
        // click in the dialog still has them.
        final ArrayList<String> ids = new ArrayList<>();
        for (MessageInfo messageInfo : selectedMessages) {
            ids.add(messageInfo.getMsgId());
        }
        List<String> items = new ArrayList<>();
        items.add(StringResolver.getString(R.string.zhutiaozhuanfa_title));
        items.add(StringResolver.getString(R.string.hebingzhuanfa_title));
        ItemsInfoDialog itemsInfoDialog = ItemsInfoDialog.newInstance(items);

        itemsInfoDialog.setOnItemClickListener(new ItemsInfoDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item, View itemView) {
                // The two options are told apart by their displayed text, compared with the same
                // string resources used to build the list.
                if (TextUtils.equals(item, StringResolver.getString(R.string.hebingzhuanfa_title))) {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_combine_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", ids);
                    startActivity(intent);
                } else if (TextUtils.equals(item, StringResolver.getString(R.string.zhutiaozhuanfa_title))) {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_one_by_one_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", ids);
                    startActivity(intent);
                }
            }
        });

        FragmentManager fragmentManager = getChildFragmentManager();
        if (itemsInfoDialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) itemsInfoDialog, fragmentManager, "long");
        } else {
            itemsInfoDialog.show(fragmentManager, "long");
        }
        // Leaves multi-select mode right away while the dialog is still open; the chosen option
        // then works from the captured ids.
        toggleMultChoose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one passed to EditImageActivity.start in the forward dialog. Every
        // other result, including a cancelled edit, goes to the function column's task callback.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            handleShareResult(data);
        } else if (functionColumnPresenter != null && functionColumnPresenter.getCallback() != null) {
            functionColumnPresenter.getCallback().onActivityResult(requestCode, resultCode, data);
        }

    }

    private void handleShareResult(Intent data) {
        String imagePath = data.getStringExtra("extra_output");

        // When image_is_edit is false, the unedited file under file_path is shared instead of
        // extra_output.
        if (!data.getBooleanExtra("image_is_edit", false)) {
            imagePath = data.getStringExtra("file_path");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("start_mode", "start_mode_share");
        intent.putExtra("file_path", imagePath);

        startActivity(intent);
    }

    @Override
    public void onForwardRequested(final EMMessage message) {
        showForwardDialog(message);
    }

    private void showForwardDialog(final EMMessage message) {
        // A new dialog is built on each call and tied to this message through the final parameter.
        forwardDialog = new CommonDialog(context, R.layout.dialog_forward_choose, true);

        forwardDialog.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();
            }
        });
        forwardDialog.findView(R.id.forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();

                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_forward");
                intent.putExtra("message_id", message.getMsgId());
                intent.putExtra("extra_key_large_image_mode", true);
                context.startActivity(intent);
            }
        });

        forwardDialog.findView(R.id.mult_forward_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();

                // toggleMultChoose clears selectedMessages, so it has to run before this message
                // is selected, or the selection would be lost.
                toggleMultChoose();
                selectMessage(message, true);
            }
        });

        forwardDialog.findView(R.id.edit_image_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();
                //launch edit image
                String path = ImageMessageModel.getInstance().getLocalPath(message);
                String outputPath = ImageMessageModel.getInstance().createEditedImagePath();

                // Request code 2 brings the result back to onActivityResult and then to
                // handleShareResult.
                EditImageActivity.start(ChatListMessageFragment.this, path, outputPath, 2);
            }
        });

        // The edit option is shown only when MessageTypeResolver reports type "2" for the message.
        if (MessageTypeResolver.getInstance().isType(message, "2")) {
            forwardDialog.findView(R.id.edit_image_container).setVisibility(View.VISIBLE);
        } else {
            forwardDialog.findView(R.id.edit_image_container).setVisibility(View.GONE);
        }

        forwardDialog.show();
    }


    private void toggleMultChoose() {
        // Every change of mode starts with an empty selection.
        selectedMessages.clear();

        // The container's visibility is the only record of whether multi-select mode is on.
        if (multChooseOperateContainerView.getVisibility() == View.GONE) {
            getListener().onMultiChooseStart();
            multChooseOperateContainerView.setVisibility(View.VISIBLE);
            messageAdapter.setEditable(true);
        } else {
            getListener().onMultiChooseEnd();
            multChooseOperateContainerView.setVisibility(View.GONE);
            messageAdapter.setEditable(false);

            // Leaving the mode also clears each item's selected flag, so no item stays marked.
            if (messages != null && messages.size() > 0) {
                for (MessageItem messageItem : messages) {
                    messageItem.setSelected(false);
                }
            }
        }
    }


    @BindView(R.id.mult_operate_container)
    View multChooseOperateContainerView;


    private void selectMessage(EMMessage message, boolean select) {
        onMessageSelectChanged(new MessageItem(message), select);
    }

    @Override
    public void onMessageSelectChanged(MessageItem messageItem, boolean selected) {
        if (selected) {
            // A new MessageInfo is built on each call; add and remove find entries by timestamp
            // through the set's comparator.
            selectedMessages.add(new MessageInfo(messageItem));
        } else {
            selectedMessages.remove(new MessageInfo(messageItem));
        }

        if (messages != null && messages.size() > 0) {
            // Only the first item with a matching msgId is updated.
            for (MessageItem current : messages) {
                if (TextUtils.equals(current.getMsgId(), messageItem.getMsgId())) {
                    current.setSelected(selected);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(EMMessage emMessage) {
        // A message belongs to this conversation when either its sender id or its recipient equals
        // the chat id.
        if (MessageUtils.getFromId(emMessage).equals(chatUser.getChatId()) || emMessage.getTo().equals(chatUser.getChatId())) {
            // The banner appears only when the user has scrolled away from the bottom.
            if (!isAtBottom(messageListView)) {
                messageComingContainerView.setVisibility(View.VISIBLE);
                messageComingContainerView.setData(emMessage);
            }
            // Reloads in every matching case, whether or not the banner is shown.
            presenter.loadOlderMessages(chatUser);
        }
    }

    /**
     * 文本消息发送后，列表在底部时延迟滚动到最新消息
     *
     * @param emojiMessageSendEvent 消息发送事件
     */
    public void onEventMainThread(MessageSendEvent emojiMessageSendEvent) {
        // Only text sends made while the list is at the bottom trigger this; other types and
        // scrolled-up lists are left alone.
        if (isAtBottom(messageListView) && emojiMessageSendEvent.getType() == InteractMessage.Type.TEXT) {
            // After 200 ms it refreshes, unless onDestroy has cleared listHelper in the meantime.
            SOSApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (listHelper != null) {
                        onRefresh();
                    }
                }
            }, 200);
        }
    }

    /**
     * 当前会话收到刷新事件时重新加载消息
     *
     * @param event 会话刷新事件
     */
    public void onEventMainThread(ConversationRefreshEvent event) {
        if (TextUtils.equals(event.getConversationId(), chatUser.getChatId())) {
            presenter.loadOlderMessages(chatUser);
        }
    }

    public void onEvent(MessageEvent event) {
        if (TextUtils.equals(event.getConverstaionId(), chatUser.getChatId())) {
            // Actions 1 and 4 reload, 2 highlights one message and 5 loads newer messages; other
            // values are ignored.
            switch (event.getAction()) {
                case 1:
                case 4: {
                    presenter.loadOlderMessages(chatUser);
                    break;
                }
                case 2: {
                    presenter.highlightMessage(event.getMsgId());
                    break;
                }
                case 5: {
                    presenter.loadNewerMessages(chatUser);
                }
                default:
                    break;
            }
        }
    }


    private boolean isAtBottom(RecyclerView messageListView) {
        // canScrollVertically(1) is false when no more content lies below, that is, at the bottom
        // or when the list is too short to scroll.
        return !messageListView.canScrollVertically(1);
    }

    @Override
    public void highlightPosition(int position) {
        // Positions outside the loaded list are ignored.
        if (position < 0 || position >= messages.size()) return;

        messageAdapter.notifyItemChanged(position);
    }

    @Override
    public void showUserInfo(String userId, String userName, int unReadCount) {
        final String target;
        // The button stays hidden only when there is no userId and there are at most 5 unread
        // messages. With no userId, 3 unread hides it and 8 unread shows the count; a userId
        // always shows the at-me text.
        if (!CollectionUtils.isNotEmpty(userId) && unReadCount <= 5) {
            mQuickSkipMessageContainerView.setVisibility(View.GONE);
        } else {
            mQuickSkipMessageContainerView.setVisibility(View.VISIBLE);
            if (CollectionUtils.isNotEmpty(userId)) {
                target = userId;
                mQuickSkipMessageView.setText(getString(R.string.at_me));
            } else {
                target = userName;
                mQuickSkipMessageView.setText(unReadCount + getString(R.string.unread_msg_count));
            }

            mQuickSkipMessageContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuickSkipMessageContainerView.setVisibility(View.GONE);
                    // target is captured on each call, so the click scrolls to the userId or
                    // userName given at that time.
                    presenter.scrollToMessage(target);
                }
            });

            // With 20 loaded messages and 8 unread, quickSkipPosition becomes 12; if the unread
            // count is larger than the loaded count, the old value is kept.
            if (CollectionUtils.isNotEmpty(messages) && unReadCount <= messages.size()) {
                quickSkipPosition = messages.size() - unReadCount;
            }
        }
    }

    @Override
    public void setMessages(List<MessageItem> msgs) {
        replaceMessages(msgs);
    }

    @Override
    public void appendMessages(List<MessageItem> msgs) {
        // Replaces the whole list, as setMessages does, then scrolls through onRefresh.
        replaceMessages(msgs);
        onRefresh();
    }

    @Override
    public void prependMessages(List<MessageItem> msgs) {
        if (CollectionUtils.isNotEmpty(msgs)) {
            // Older items go to the front, and the adapter is told about exactly that inserted
            // range instead of a full diff.
            messages.addAll(0, msgs);
            messageAdapter.notifyItemRangeInserted(0, msgs.size());
        }
    }

    @Override
    public void showMessages(List<MessageItem> msgs) {
        // At the bottom, the list follows new messages through appendMessages; when scrolled up,
        // it is updated without the onRefresh call.
        if (isAtBottom(messageListView)) {
            appendMessages(msgs);
        } else {
            setMessages(msgs);
        }
    }

    @Override
    public void showLoadError() {}

    @Override
    public void hideLoading() {
        // The null check lets this run before the views are bound.
        if (pullToRefreshView != null) {
            pullToRefreshView.refreshComplete();
        }
    }

    @Override
    public void onItemSelected(int position) {
        listHelper.onItemSelected(position);
    }

    @Override
    public void onRefresh() {
        listHelper.onRefresh();
    }

    @Override
    public void scrollToPosition(int pos) {
        listHelper.onItemSelected(pos);
    }

    private void replaceMessages(List<MessageItem> msgs) {
        // The diff must be computed against the old contents before clearing; clearing first would
        // make every item look newly inserted. Moves are detected as well.
        DiffUtil.calculateDiff(new MessageDiffCallback(messages, msgs), true).dispatchUpdatesTo(messageAdapter);
        messages.clear();
        messages.addAll(msgs);
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves multi-select mode and is consumed; otherwise false leaves it to the caller.
        if (multChooseOperateContainerView.getVisibility() == View.VISIBLE) {
            toggleMultChoose();

            return true;
        }

        return false;
    }

    class MessageDiffCallback extends DiffUtil.Callback {

        private List<MessageItem> oldList;
        private List<MessageItem> newList;

        public MessageDiffCallback(List<MessageItem> oldList, List<MessageItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }


        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are matched by msgId, so a reloaded message keeps its row.
            return TextUtils.equals(oldList.get(oldItemPosition).getMsgId(), newList.get(newItemPosition).getMsgId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always false, so every matched row gets a change notification and is rebound on each
            // replace.
            return false;
        }
    }

}
