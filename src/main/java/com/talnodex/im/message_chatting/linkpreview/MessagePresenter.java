/*
 * Loads a chat conversation's messages from the Hyphenate local store and, when online, from a
 * remote history service, then hands MessageItem lists to a ChatMessageListView. loadMessages
 * either asks MessageRenderer for a remote page, whose reply arrives in loadCallback, or reads
 * local messages at once. Both paths end in syncMessages and a refresh. Each refresh method goes
 * through fetchMessages, which cancels any running MessageLoader and starts a new one on the
 * background executor. It then wraps the returned EMMessages as MessageItems and posts the view
 * update to the UI thread. The loading flag blocks a second load while a remote page is pending.
 */
package com.talnodex.im.message_chatting.linkpreview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.message_chatting.MessageLoader;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.ChatMessageListView;
import com.talnodex.im.model.manager.message.MessageRenderer;
import com.talnodex.im.net.entity.HistoryResponse;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.view.helper.SeekCache;
import com.talnodex.log.AppLogger;
import com.talnodex.util.ThreadUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter {

    private Context context;
    /**
     * Opened in init and package-private; findSeekIndex, deleteMessage and fetchMessages read this
     * field, while loadHistory and positionForCount work on their own conversation reference.
     */
    EMConversation conversation;

    /**
     * Loader started by the latest fetchMessages call; it is cancelled before a replacement is
     * created.
     */
    private MessageLoader loadTask;

    /**
     * Reported by isLoaded: true after init and after a remote failure, false once a remote page
     * returns one message or none.
     */
    private boolean hasLoaded;
    /**
     * True from the start of loadMessages until the remote reply is handled or the local read
     * ends; calls made meanwhile return at once.
     */
    private boolean loading;
    /**
     * Rows per database page; remote requests ask for pageSize + 1, which is 21.
     */
    private final int pageSize = 20;
    /**
     * Starts true; once a remote page returns at most one message, loadMessages stops asking the
     * server and only reads locally.
     */
    private boolean hasMoreHistory;
    private MessageRenderer messageManager;
    private ChatMessageListView view;
    private String conversationId;
    private boolean isGroup;
    /**
     * Saved by loadMessages so that loadCallback, which runs later, filters with the same keyword
     * and refreshes in the same direction.
     */
    private String loadKeyword;
    private boolean scrollToLast;

    /**
     * Receives the MessageItem list built by fetchMessages; each refresh method implements it to
     * post the list to the view.
     */
    private interface LoadCallback {
        void onLoaded(List<MessageItem> messageItems);
    }


    public MessagePresenter(Context context, ChatMessageListView view, String conversationId, boolean isGroup) {
        this.view = view;
        this.context = context;
        this.conversationId = conversationId;
        this.isGroup = isGroup;

        init();
    }

    private void init() {
        // The final true asks the chat client to create the conversation if it does not exist yet.
        conversation = EMClient.getInstance().chatManager().
                getConversation(conversationId,
                        isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
                        true);
        messageManager = new MessageRenderer();


        hasLoaded = true;
        loading = false;
        hasMoreHistory = true;
    }

    /**
     * 消息历史的初始加载，返回未读消息数
     */
    public int loadHistory() {
        // Fetches the conversation again with the same type rule as init, so the unread count is
        // read from the current client state.
        EMConversation conversation = EMClient.getInstance().chatManager().
                getConversation(conversationId,
                        !isGroup ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat,
                        true);
        int unreadCount = conversation.getUnreadMsgCount();
        List<EMMessage> emMessages = conversation.getAllMessages();
        int count = emMessages.size();
        // More is read only when the in-memory cache holds fewer messages than the stored total.
        // The target size is the larger of the unread count and pageSize. Example: 5 cached and 30
        // unread gives limit 30, so 25 messages older than the first cached one are loaded.
        if (count < conversation.getAllMsgCount()) {
            final int limit = Math.max(unreadCount, pageSize);
            AppLogger.info("MessagePresenter", "count: " + count + ", unread count: " + conversation.getUnreadMsgCount());
            // An empty cache has no message id to page back from, so nothing is loaded.
            if (count < limit && count > 0) {
                String msgId = emMessages.get(0).getMsgId();
                conversation.loadMoreMsgFromDB(msgId, limit - count);
            }
        }
        return unreadCount;
    }

    /**
     * 查找需要定位的消息位置，找不到时返回-1
     */
    public int findSeekIndex() {
        int targetIndex = -1;
        // The seek target is removed from SeekCache as soon as it is read, so it is used at most
        // once even when the message is never found.
        if (!TextUtils.isEmpty(conversationId) && SeekCache.getInstance().hasSeekTarget(conversationId) && conversation != null) {
        int firstIndex = -1;
        String targetMsgId = SeekCache.getInstance().getSeekMsgId(conversationId);
        SeekCache.getInstance().removeSeekTarget(conversationId);
        // Pages older messages from the database, pageSize at a time, until the target is in
        // memory.
        while (conversation.getAllMessages() != null && conversation.getAllMessages().size() > 0) {
            try {
                EMMessage message = conversation.getMessage(targetMsgId, false);
                if (message != null) {
                    firstIndex = conversation.getAllMessages().indexOf(message);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int size = conversation.getAllMessages().size();
            // Stops once every stored message is in memory, so a target that does not exist ends
            // the loop.
            if (size == conversation.getAllMsgCount()) {
                break;
            }
            String msgId = conversation.getAllMessages().get(0).getMsgId();
            conversation.loadMoreMsgFromDB(msgId, pageSize);
        }
            int total = conversation.getAllMessages().size();
            // A target among the last five loaded messages gives -1. Example: with 40 loaded,
            // index 34 is returned, while 35 or 36 gives -1.
            if (firstIndex != -1 && firstIndex < total - 5) {
                targetIndex = firstIndex;
            }
        }

        return targetIndex;
    }

    /**
     * Ensures at least total messages are in memory and returns the index where the last total of
     * them begin. It returns -1 for a null conversation or a total below 10. Example: 8 in memory
     * and total 12 loads 4 older ones and returns 12 - 12 = 0.
     */
    public int positionForCount(EMConversation conversation, int total) {
        int targetIndex = -1;
        if (total >= 10 && conversation != null) {
            int size = conversation.getAllMessages().size();
            if (total > size) {
                String msgId = conversation.getAllMessages().get(0).getMsgId();
                conversation.loadMoreMsgFromDB(msgId, total - size);
            }
            targetIndex = conversation.getAllMessages().size() - total;
        }
        return targetIndex;
    }

    /**
     * 加载历史消息
     */
    public void loadMessages(final String keyword, boolean scrollToLast, long lastLocalTime) {

        if (loading) {
            return;
        }
        loading = true;
        this.scrollToLast = scrollToLast;
        this.loadKeyword = keyword;

        // A remote page is requested only while history may remain and the device is connected. In
        // every other case local messages are read and loading is cleared immediately.
        if (messageManager != null && hasMoreHistory) {
            if (ConnectionManager.getInstance(context).isConnected()) {
                // The reply goes to loadCallback, which clears loading whether or not the response
                // was usable.
                messageManager.loadRemoteHistory(conversationId, isGroup, pageSize + 1, lastLocalTime, loadCallback);
            }else{
                syncMessages(keyword, isGroup,conversationId);
                loading = false;
            }

        } else {
            syncMessages(keyword, isGroup,conversationId);
            loading = false;
        }
    }

    public boolean isLoaded() {
        return hasLoaded;
    }

    /** Whether older history may still be fetched. */
    public boolean hasMore() {
        return hasMoreHistory;
    }

    /** Removes the message from the chat and shows the list without it. */
    public void deleteMessage(EMMessage message) {
        conversation.removeMessage(message.getMsgId());
        refreshAll();
    }

    /**
     * Handles a remote page. A page of more than one message keeps paging enabled, while one
     * message or none marks history as exhausted. Either way the messages are saved, local
     * messages are reloaded with the saved keyword, and the list is refreshed.
     */
    private HttpCallback<HistoryResponse> loadCallback = new HttpCallback<HistoryResponse>() {
        @Override
        public void onSuccess(int requestCode, HistoryResponse data) {

            if (data != null && data.isSuccess()) {
                if (messageManager != null) {
                    if (data.getMessages().size() > 1) {
                        hasMoreHistory = true;
                        hasLoaded = true;
                        int startIndex = messageManager.saveMessages(data.getMessages());
                        syncMessages(loadKeyword, isGroup,conversationId);
                        dispatchRefresh(startIndex);
                    } else {
                        hasMoreHistory = false;
                        hasLoaded = false;
                        // An empty page skips saving and refreshes from index 0.
                        int startIndex = data.getMessages().isEmpty() ? 0 : messageManager.saveMessages(data.getMessages());
                        syncMessages(loadKeyword, isGroup,conversationId);
                        dispatchRefresh(startIndex);
                    }

                }
            }
            // A null or unsuccessful response leaves flags and view unchanged but still ends the
            // load.
            loading = false;
        }

        @Override
        public void onFailure(int responseCode, String responseMessage) {
            // On network failure the list falls back to what is stored locally.
            syncMessages(loadKeyword, isGroup,conversationId);
            hasLoaded = true;
            loading = false;
        }
    };

    /**
     * The direction comes only from the scrollToLast value saved by the latest loadMessages call:
     * true appends, false prepends.
     */
    private void dispatchRefresh(int index) {
        if (scrollToLast) {
            refreshToLast();
        } else {
            refreshToFirst();
        }
    }

    /**
     * 解析出消息体，并且刷新消息区域。
     */

    private void syncMessages(String keyword, boolean isGroup, String conversationId) {
        // The view is refreshed only when loadLocalMessages returns a positive start index.
        int startIndex = messageManager.loadLocalMessages(conversationId, isGroup, keyword);
        if (startIndex > 0)
            dispatchRefresh(startIndex);
    }

    public void onNewMessage(EMMessage emMessage) {
        // Only text bodies from a sender whose login id matches a known employee are shown;
        // anything else is ignored.
        if (emMessage != null && emMessage.getBody() instanceof EMTextMessageBody) {
            Employee employee = EmployeeManager.getInstance().getEmployee(
                    EmployeeField.LOGIN_ID, emMessage.getFrom());
            if (employee != null) {
                SpannableStringBuilder ssb = messageManager.buildSpannable(emMessage);
                view.showSpannableText(ssb);
            }
        }
    }

    /**
     * Replaces the whole list, for example after deleteMessage removed an entry.
     */
    public void refreshAll() {
        fetchMessages(new LoadCallback() {
            @Override
            public void onLoaded(final List<MessageItem> messageItems) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setMessages(messageItems);
                    }
                });
            }
        });
    }

    public void refreshToLast() {
        AppLogger.debug("MessagePresenter", "refreshToLast");
        // Appends the loaded items at the end of the list.
        fetchMessages(new LoadCallback() {
            @Override
            public void onLoaded(final List<MessageItem> messageItems) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.appendMessages(messageItems);
                        }
                    }
                });
            }
        });
    }

    public void refreshToFirst() {
        // Prepends the loaded items and then calls finishRefresh.
        fetchMessages(new LoadCallback() {
            @Override
            public void onLoaded(final List<MessageItem> messageItems) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.prependMessages(messageItems);
                            view.finishRefresh();
                        }
                    }
                });
            }
        });
    }

    public void refreshSeekTo(final int position) {
        AppLogger.debug("MessagePresenter", "refreshSeekTo:" + position);
        // Replaces the list and selects the given position, as returned by findSeekIndex or
        // positionForCount.
        fetchMessages(new LoadCallback() {
            @Override
            public void onLoaded(final List<MessageItem> messageItems) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setMessagesAndSelect(messageItems, position);
                        }
                    }
                });
            }
        });
    }

    private void fetchMessages(final MessagePresenter.LoadCallback callback) {
        // Only the newest fetch is left running; an older loader is cancelled before its
        // replacement starts.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new MessageLoader(new MessageLoader.LoadCallback() {
            @Override
            public void onLoaded(List<EMMessage> emMessages) {
                List<MessageItem> messageItems = new ArrayList<MessageItem>();
                // A null or empty result becomes an empty list, so the callback still runs.
                if (emMessages != null && emMessages.size() > 0) {
                    for (EMMessage message : emMessages) {
                        MessageItem item = new MessageItem(message);
                        messageItems.add(item);
                    }
                }
                callback.onLoaded(messageItems);
            }
        });
        // With no conversation the new loader is never executed and the callback is not called.
        if (conversation != null) {
            loadTask.executeOnExecutor(BackgroundExecutor.getExecutor(), conversation);
        }
    }
}
