/*
 * Loads one conversation's messages and lets the user search their text by keyword. initData reads
 * the chat id and type from the intent and builds a MessagePresenter with this activity as its
 * ChatMessageListView. initView binds views and adapters over the messages and searchResults
 * lists, and loadData starts the first load. The presenter's results come back through the
 * interface methods, which refill messages in place. Typing filters messages into searchResults
 * and switches between the result list and the message list, and tapping a result scrolls the
 * message list to that message. Pulling down loads older messages, and a delayed handler message
 * ends the refresh if nothing else does.
 */
package com.talnodex.im.message_chatting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.message_chatting.adapter.SimpleMessageAdapter;
import com.talnodex.im.message_chatting.linkpreview.MessagePresenter;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.model.entity.ChatItem;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.SearchBoxAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class SearchChatMessageActivity extends BaseActivity implements ChatMessageListView {

    /**
     * Time after which the message scheduled by loadMessages makes handleMessage end the refresh
     * indicator.
     */
    private final int reloadDelayMillis = 3000;
    private boolean isGroupChat = true;
    private MessagePresenter searchPresenter;
    /**
     * True from loadMessages until finishRefresh; while set, a pull does not start another load.
     */
    private boolean loadingMore;
    private SimpleMessageAdapter messageAdapter;
    private SearchBoxAdapter searchResultAdapter;
    /**
     * Holds the loaded conversation and is the list filterMessages searches; each interface method
     * clears and refills it rather than replacing it.
     */
    private List<MessageItem> messages;
    private List<ChatItem> searchResults;
    /**
     * Size of messages just before older ones are requested; prependMessages uses it to keep the
     * reader's place.
     */
    private int lastMessageCount;
    private String chatId;

    private AdapterView.OnItemClickListener onSearchResultClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Hides the soft keyboard before the list switches from search results to the message
            // list.
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // The id is read now because searchResults is refilled on every text change and may
            // differ by the time the delayed task runs.
            final String msgId = searchResults.get(position).getMsgId();
            // Runs half a second later, after the visibility switch at the end of this method has
            // taken effect, and searches messages for the tapped id.
            mMessageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMessageListView.requestFocusFromTouch();
                    int i;
                    for (i = 0; i < messages.size(); i++) {
                        MessageItem m = messages.get(i);
                        if (TextUtils.equals(msgId, m.getMsgId())) {
                            break;
                        }
                    }
                    // No message with that id leaves i at messages.size(), which is turned into -1
                    // before being passed to setSelection.
                    if (i >= messages.size()) {
                        i = -1;
                    }

                    mMessageListView.setSelection(i);
                }
            }, 500);

            mSearchResultListView.setVisibility(View.GONE);
            mPullToRefreshContainerView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Delayed messages can arrive after the activity starts finishing; they are ignored then.
        if (isFinishing())
            return;
        switch (msg.what) {
            // The code scheduled by loadMessages; it ends the refresh even if the presenter never
            // called finishRefresh.
            case 1001:
                finishRefresh();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.msgrecord_result)
    ListView mSearchResultListView;

    @BindView(R.id.pull_to_refresh_container)
    PtrClassicFrameLayout mPullToRefreshContainerView;

    @BindView(R.id.search_record_list)
    ListView mMessageListView;

    @OnClick(R.id.btn_cancel_search)
    public void cancelClick(View view) {
        finish();
    }

    @OnTextChanged(value = R.id.et_keyword,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
        // count is the number of characters just inserted, so a deletion gives 0 and shows the
        // message list even with text left; afterTextChanged runs next and corrects this, e.g.
        // deleting from "ab" leaves "a" and the result list is shown again.
        if (count > 0) {
            mSearchResultListView.setVisibility(View.VISIBLE);
            mPullToRefreshContainerView.setVisibility(View.GONE);
        } else {
            mPullToRefreshContainerView.setVisibility(View.VISIBLE);
            mSearchResultListView.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.et_keyword,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        // Filtering runs first so the visibility checks below see the results for this keyword.
        filterMessages(keyword);

        // With no match for a non-empty keyword both lists are hidden.
        if (searchResults.size() == 0 && editable.length() > 0) {
            mSearchResultListView.setVisibility(View.GONE);
            mPullToRefreshContainerView.setVisibility(View.GONE);
        } else {
            // An empty keyword matches every text message, but the full message list is shown
            // instead.
            if (editable.length() == 0) {
                mSearchResultListView.setVisibility(View.GONE);
                mPullToRefreshContainerView.setVisibility(View.VISIBLE);
            } else {
                mSearchResultListView.setVisibility(View.VISIBLE);
                mPullToRefreshContainerView.setVisibility(View.GONE);
            }
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMessages(List<MessageItem> messages) {
        // Calls before initView has created the adapter are ignored, and nothing is kept from
        // them.
        if (messageAdapter != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendMessages(List<MessageItem> messages) {
        if (messageAdapter != null && mMessageListView != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            messageAdapter.notifyDataSetChanged();
            // Scrolls to the last item of the passed list; an empty list gives -1.
            mMessageListView.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void setMessagesAndSelect(List<MessageItem> messages, int position) {
        if (messageAdapter != null && mMessageListView != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            if (mMessageListView != null) {
                mMessageListView.setAdapter(messageAdapter);
                mMessageListView.setSelection(position);
            }
        }
    }

    @Override
    public void prependMessages(List<MessageItem> messages) {
        if (messageAdapter != null && mMessageListView != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            // Only when the reader is at the top is the position restored, e.g. 20 messages before
            // and 35 after gives 35 - 20 - 1 = 14, the last of the 15 older ones, so the previous
            // first message sits just below; a negative value is clamped to 0.
            if (mMessageListView.getFirstVisiblePosition() == 0) {
                int selection = (messages.size() - lastMessageCount) - 1;
                mMessageListView.setAdapter(messageAdapter);
                mMessageListView.setSelection(Math.max(selection, 0));
            } else {
                // Away from the top the list is only refreshed and the reader's position is left
                // as the list keeps it.
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showSpannableText(SpannableStringBuilder stringBuilder) {

    }

    @Override
    public void finishRefresh() {
        // Clearing the flag lets the next pull start another load.
        loadingMore = false;
        if (mPullToRefreshContainerView != null) {
            mPullToRefreshContainerView.refreshComplete();
        }
    }

    @Override
    public boolean isDataValid(Bundle savedInstanceState) {
        // A missing type is read as a single chat here.
        int chatType = getIntent().getIntExtra("chat_type", ChatActivity.CHAT_TYPE_SINGLE);
        String chatId = getIntent().getStringExtra("chat_id");
        boolean isSingle = ChatActivity.CHAT_TYPE_SINGLE == chatType;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId, isSingle ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat, true);
        if(conversation == null) return false;
        // Valid only when the conversation exists and the peer is known: a single chat by employee
        // UID, a group by its entry in the application's group map.
        return isSingle ? ( EmployeeManager.getInstance().getEmployee(EmployeeField.UID, chatId) != null) : (SOSApplication.getInstance().getGroupMap().get(chatId) != null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chat_id");
        // A missing type is read as a group chat here.
        int chatType = intent.getIntExtra("chat_type", ChatActivity.CHAT_TYPE_GROUP);
        isGroupChat = chatType == ChatActivity.CHAT_TYPE_GROUP;
        searchResults = new ArrayList<>();
        messages = new ArrayList<>();
        searchPresenter = new MessagePresenter(
                getApplicationContext(),
                this,
                chatId, isGroupChat);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_chat_message_record);
        ButterKnife.bind(this);
        searchResultAdapter = new SearchBoxAdapter(this, searchResults);
        mSearchResultListView.setAdapter(searchResultAdapter);
        mSearchResultListView.setOnItemClickListener(onSearchResultClickListener);
        mPullToRefreshContainerView.setOnRefreshListener(refreshListener);
        messageAdapter = new SimpleMessageAdapter(this, messages);
        mMessageListView.setAdapter(messageAdapter);
    }

    @Override
    public void loadData() {
        // The first load starts from now, asks to scroll to the bottom and has no anchor message
        // id.
        loadMessages(System.currentTimeMillis(), true, null);
    }

    /**
     * Rebuilds searchResults from messages. Only text bodies that contain the keyword
     * (case-sensitive String.contains) are kept, so an empty keyword matches every text message. A
     * message whose sender has no employee under LOGIN_ID is skipped, even when it matches.
     */
    private void filterMessages(String keyword) {
        searchResults.clear();

        for (MessageItem item : messages) {

            EMMessageBody body = item.getBody();
            if (body instanceof EMTextMessageBody) {
                String textContent = ((EMTextMessageBody) body).getMessage();

                if (!textContent.contains(keyword)) continue;
                if ((EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, item.getFrom())) != null) {
                    Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, item.getFrom());
                    ChatItem chatItem = new ChatItem();
                    chatItem.setName(employee.getName());
                    chatItem.setCode(employee.getCode());
                    chatItem.setContent(((EMTextMessageBody) item.getBody()).getMessage());
                    chatItem.setMsgId(item.getMsgId());
                    chatItem.setImage(employee.getImage());
                    chatItem.setTime(item.getTime());
                    searchResults.add(chatItem);
                }
            }
        }
    }

    private PtrFrameLayout.OnRefreshListener refreshListener = new PtrFrameLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PtrFrameLayout frame) {
            // Loads only when no load is running and the presenter reports more messages;
            // otherwise the pull ends at once.
            if (!loadingMore && searchPresenter != null && searchPresenter.hasMore()) {
                loadMoreMessages();
                return;
            }

            finishRefresh();
        }
    };

    /**
     * Anchors the request at the oldest shown message, messages.get(0), using its time and id;
     * with no messages it uses now and a null id.
     */
    private void loadMoreMessages() {
        long timestamp = System.currentTimeMillis();
        String firstMsgId = null;
        lastMessageCount = messages.size();
        if (messages.size() > 0) {
            MessageItem first = messages.get(0);
            EMMessage firstMessage = first.getMessage();
            timestamp = firstMessage.getMsgTime();
            firstMsgId = firstMessage.getMsgId();
        }

        AppLogger.info("SearchRecordActivity","loadMoreMessage-->>timestamp:" + timestamp + ";time:" + TimeFormatUtils.formatTime(timestamp, getApplicationContext()) + ";firstMsgId:" + firstMsgId + ";chatId:" + chatId);
        loadingMore = true;
        loadMessages(timestamp, false, firstMsgId);
    }

    private void loadMessages(long timeStamp, boolean scrollToBottom, String firstMsgId) {
        // Set here as well so the initial load from loadData also blocks a pull.
        loadingMore = true;
        if (searchPresenter != null) {
            searchPresenter.loadMessages(firstMsgId, scrollToBottom, timeStamp);
        }

        // Ends the refresh indicator after a delay in case loading does not finish it.
        uiHandler.removeMessages(1001);
        uiHandler.sendEmptyMessageDelayed(1001, reloadDelayMillis);
    }
}
