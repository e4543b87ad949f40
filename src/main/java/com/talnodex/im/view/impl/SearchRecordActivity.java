/*
 * Searches the text messages of one chat and lets the user jump from a hit to that message in the
 * full history. initData reads the chat id and type from the intent; initView loads the
 * conversation, binds a history list and a result list, and puts a search field in the action bar.
 * Each text change rebuilds the shared results list by scanning the messages the history adapter
 * holds, and sets which list is visible. Tapping a result hides the action bar and scrolls the
 * history to that message, and back() undoes this. Scrolling the history to its top loads older
 * messages from the local database, twenty at a time, until a load comes back short.
 */
package com.talnodex.im.view.impl;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.bean.SearchRecordItem;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.MessageAdapter;
import com.talnodex.im.view.adapter.SearchResultAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.preference.PreferenceUtil;
import com.talnodex.widget.ClearEditText;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRecordActivity extends BaseActivity {
    private ClearEditText searchEditText;
    private List<SearchRecordItem> results;
    private SearchResultAdapter resultAdapter;
    private ListView resultListView;
    private ListView historyListView;
    private TextView titleView;
    private EMConversation conversation;
    private MessageAdapter historyAdapter;
    /**
     * Stays true when there is no intent; otherwise true only when chat_type is 2, which is also
     * the default when that extra is absent.
     */
    private boolean isGroup = true;

    /**
     * Number of messages asked for per load-more; a load that returns any other count ends paging.
     */
    private final int pageSize = 20;
    /**
     * Cleared once a load returns fewer than pageSize messages and never set again, so later
     * top-scrolls do nothing.
     */
    private boolean hasMore = true;
    /**
     * Set while a load-more runs so that a second idle event at the top does not start another
     * load.
     */
    private boolean loadingMore;
    private String chatId;

    private RelativeLayout topBar;
    private ActionBar actionBar;
    private ProgressBar loadMoreProgress;


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent chatId stays null and the chat is treated as a group.
        if (null != intent) {
            chatId = intent.getStringExtra("chat_id");
            isGroup = (intent.getIntExtra("chat_type", 2) == 2);
        }
        // resultAdapter is built on this same list, so filterMessages clears and refills it rather
        // than replacing it.
        results = new ArrayList<SearchRecordItem>();
    }

    @Override
    public void initView() {
        setContentView(R.layout.search_record);

        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        // Hidden in search mode; itemClickListener shows it when it hides the action bar, and
        // back() hides it again.
        topBar.setVisibility(View.GONE);

        resultListView = (ListView) findViewById(R.id.msgrecord_result);
        resultAdapter = new SearchResultAdapter(this, results);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(itemClickListener);

        initActionBar();

        historyListView = (ListView) findViewById(R.id.search_record_list);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        //获取此会话的所有消息
        conversation = loadConversation(chatId);

        // The adapter's chat type follows isGroup, so it matches the conversation loaded for
        // chatId.
        historyAdapter = new MessageAdapter(this, chatId,
                (isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat),
                null);

        historyListView.setAdapter(historyAdapter);
        historyListView.setOnScrollListener(new HistoryScrollListener());

        // Refresh first so getCount reflects the loaded messages, then select the last row so the
        // list opens at its end; an empty list skips the selection.
        historyAdapter.refresh();
        int count = historyListView.getCount();
        if (count > 0) {
            historyListView.setSelection(count - 1);
        }

        titleView = (TextView) findViewById(R.id.name);
        updateTitle();

    }

    /**
     * For a group, the name stored in the application's group map wins over the SDK group name. A
     * stored name of "-1" makes the title the qunliao_ string, the member count and ")": members
     * "a,b" plus non-fixed members "c" join to "a,b,c", which splits into 3. If the SDK has no
     * group for chatId, the title is left unset. For a one-to-one chat, the employee name is found
     * by login id and is empty when no employee matches.
     */
    private void updateTitle() {
        if (isGroup) {
            EMGroup group = EMClient.getInstance().groupManager()
                    .getGroup(chatId);

            if (null != group) {
                IMGroup imGroup = null;
                Map<String, IMGroup> groupInfoMap = SOSApplication.getInstance().getGroupMap();
                if (null != groupInfoMap) {
                    imGroup = groupInfoMap.get(group.getGroupId());
                }

                if (null != imGroup && null != imGroup.getGroupName()) {
                    if ("-1".equals(imGroup.getGroupName())) {
                        String orignalText;
                        String members = imGroup.getMembers().isEmpty() ? imGroup.getNonFixedMembers() : (imGroup.getMembers() + "," + imGroup.getNonFixedMembers());
                        orignalText = StringResolver.getString(R.string.qunliao_) + members.split(",").length + ")";
                        titleView.setText(orignalText);
                    } else {
                        titleView.setText(imGroup.getGroupName());
                    }

                } else {
                    titleView.setText(group.getGroupName());
                }
            }

        } else {
            String emp_name = "";
            Employee emp = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID,
                    chatId);
            if (null != emp) {
                emp_name = emp.getName();
            }
            titleView.setText(StringResolver.getString(R.string.yu_) + emp_name + ")聊天记录");
        }
    }

    public ListView getHistoryListView() {
        return historyListView;
    }

    private EMConversation loadConversation(String mChatId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mChatId);

        // Drop custom group text messages when the stored flag for this chat is set
        String MessageRecord = "receiveWorkingCondition" + mChatId;
        // The key includes the chat id, so the flag only affects this one conversation.
        boolean MessageRecordDeleted = PreferenceUtil.getInstance(this).getBoolean(MessageRecord);
        if (MessageRecordDeleted) {
            for (EMMessage msg : conversation.getAllMessages()) {
                if (msg.getBody() instanceof EMTextMessageBody) {
                    if (msg.getBooleanAttribute("is_group_custom", false)) {
                        conversation.removeMessage(msg.getMsgId());
                    }
                }
            }
        }

        return conversation;
    }

    /**
     * searchEditText and its text watcher exist only when there is a support action bar, because
     * the search view is inflated and wired inside this check.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.search_view_title, null);
            searchEditText = (ClearEditText) layout
                    .findViewById(R.id.filter_msgrecord_edit);

            searchEditText.addTextChangedListener(textWatcher);

            ActionBar.LayoutParams layout_params = new ActionBar.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            actionBar.setCustomView(layout, layout_params);

            // Focus goes to the search field so typing can start at once.
            searchEditText.requestFocus();

            View cancel = layout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Cancel closes the whole screen, not just the search.
                    finish();
                }
            });
        }
    }

    /**
     * onTextChanged picks a list from the number of characters just inserted, and afterTextChanged
     * then sets visibility again from the results. Because afterTextChanged runs last, its choice
     * is the one that stays. For example, deleting one character of "ab" gives count 0, so history
     * is shown first; then, if "a" still matches, the result list replaces it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count > 0) {
                resultListView.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);
            } else {
                historyListView.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty keyword matches every text message, because contains("") is true, so
            // results is empty only when nothing matches.
            filterMessages(s.toString());

            // No match hides both lists, leaving the screen blank under the search field.
            if (results.size() == 0) {
                resultListView.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            } else {
                if (s.length() == 0) {
                    resultListView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                } else {
                    resultListView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                }
            }

            // Notify only after results has been fully rebuilt, because the adapter reads that
            // list directly.
            resultAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Searches only the messages historyAdapter.getMessages() returns, so older messages not yet
     * paged in are not found. Matching is a case-sensitive substring test on text bodies; other
     * message types are skipped.
     */
    private void filterMessages(String keyword) {
        results.clear();

        List<EMMessage> messages = historyAdapter.getMessages();
        for (EMMessage message : messages) {

            EMMessageBody body = message.getBody();
            if (body instanceof EMTextMessageBody) {
                String mesg = ((EMTextMessageBody) body).getMessage();
                if (mesg.contains(keyword)) {
                    // Messages whose sender has no employee record by login id are left out of the
                    // results.
                    if (EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID,
                            message.getFrom()) != null) {

                        Employee emp = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID,
                                message.getFrom());
                        Log.d("SearchRecordActivity", "keyword:" + keyword + "   mesg=" + mesg);

                        SearchRecordItem item = new SearchRecordItem();
                        item.setCode(emp.getCode());
                        item.setName(emp.getName());
                        item.setContent(((EMTextMessageBody) message.getBody()).getMessage());
                        item.setMsgId(message.getMsgId());
                        item.setImage(emp.getImage());
                        item.setTime(message.getMsgTime());
                        results.add(item);
                    }
                }
            }
        }
    }

    /**
     * A row's position indexes results directly because the result adapter is backed by that list.
     * The keyboard is toggled away, the screen switches to the history list with the top bar, and
     * 500 ms later the history is focused and scrolled to the chosen message.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            String mesgId = results.get(position).getMsgId();
            // The message is looked up by id in the conversation, then its row is found in the
            // history adapter when the delayed task runs.
            final EMMessage message = conversation.getMessage(mesgId, true);
            historyListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyListView.requestFocusFromTouch();
                    historyListView.setSelection(historyAdapter.getMessagePosition(message));
                }
            }, 500);

            // A hidden action bar is the state back() checks to tell that a result is open.
            actionBar = getSupportActionBar();
            if (null != actionBar)
                actionBar.hide();
            resultListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * With a result open, back returns to the result list and toggles the keyboard again;
     * otherwise it closes the screen.
     */
    @Override
    public void back(View view) {
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
            resultListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            finish();
        }
    }

    private class HistoryScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads only when scrolling stops with the first row visible, no load is
                    // running, paging has not ended and the conversation has at least one message
                    // to page back from.
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore
                            && hasMore && conversation.getAllMessages().size() != 0) {
                        loadingMore = true;
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        // 获取start message
                        final EMMessage startMsg = conversation.getAllMessages().get(0);
                        final List<EMMessage> messages;
                        try {
                            // On failure the progress bar is hidden and loadingMore is cleared.
                            messages = conversation.loadMoreMsgFromDB(
                                    startMsg.getMsgId(), pageSize);
                        } catch (Exception e) {
                            AppLogger.error("IM", Log.getStackTraceString(e));
                            // The load failed, so the guard and progress bar are reset here and
                            // hasMore is left unchanged so a later scroll can retry.
                            loadMoreProgress.setVisibility(View.GONE);
                            loadingMore = false;
                            return;
                        }
                        try {
                            // Pauses the calling thread for 300 ms before the list is refreshed.
                            Thread.sleep(300);
                        } catch (InterruptedException ignored) {
                        }
                        // With pageSize 20, a load of 20 refreshes the list and keeps paging; a
                        // load of 13 refreshes and ends paging; a load of 0 ends paging without a
                        // refresh.
                        if (messages.size() != 0) {

                            // 刷新ui
                            historyAdapter.refreshAfterLoad(messages.size());
                            if (messages.size() != pageSize) {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }
                        // Both success branches reset the progress bar and the guard so the next
                        // top-scroll can load again.
                        loadMoreProgress.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    break;
            }
        }
    }
}
