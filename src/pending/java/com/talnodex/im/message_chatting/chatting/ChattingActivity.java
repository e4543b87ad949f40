/*
 * Hosts one conversation, identified by the chat id and chat type intent extras, as a message list
 * fragment above an input fragment. Around them sit a title bar, a long-text draft shortcut bar, a
 * link preview card and a group notice. initData builds the ChatUser, lifecycle helper, draft text
 * and preview presenter; initView reads chatUser and draftText, so it relies on initData having
 * run first. Input callbacks and EventBus events become FunctionTask runs obtained from
 * FunctionColumnDispatcher. onResume and onPause delegate to ChatLifecycleHelper, and leaving the
 * screen saves the input text as a draft.
 */
package com.talnodex.im.message_chatting.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.LinkBean;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.message_chatting.chatting.interact.ChatInputView;
import com.talnodex.im.message_chatting.chatting.interact.ChatInteractFragment;
import com.talnodex.im.message_chatting.chatting.interact.function_column.sender.ChatMessageSender;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.FunctionColumnDispatcher;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.FunctionTask;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.callback.ChattingTaskCallback;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.param.ChatMessageFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.task.param.TextMessageFunction;
import com.talnodex.im.message_chatting.chatting.list.ChatListMessageFragment;
import com.talnodex.im.message_chatting.chatting.widget.ChatGroupNoticeView;
import com.talnodex.im.message_chatting.draft.DraftManager;
import com.talnodex.im.message_chatting.linkpreview.PreviewContract;
import com.talnodex.im.message_chatting.linkpreview.PreviewPresenter;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.ChatSingleSettingActivity;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.im.view.helper.AtTextHelper;
import com.talnodex.im.view.impl.LongTextMessageActivity;
import com.talnodex.im.view.widget.PreviewUrlCardView;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.widget.RippleBackground;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import com.talnodex.mgm.R;

public class ChattingActivity extends BaseActivity implements ChattingView, PreviewContract.PreviewView {

    @BindView(R.id.message_container)
    View messageContainerView;
    @BindView(R.id.root_layout)
    View rootLayoutView;
    @BindView(R.id.title_bar)
    ChattingTitleBarView titleBarView;
    @BindView(R.id.back_long_text_container)
    View mBackToLongTextViewContainer;
    @BindView(R.id.preview_url_card_container)
    FrameLayout previeUrlCardContainer;
    @BindView(R.id.group_notice_container)
    ChatGroupNoticeView groupNoticeContainer;

    private ChatLifecycleHelper sessionHelper;
    private ChatUser chatUser;
    /**
     * Loaded once in initData and handed to the interact fragment's arguments; this class does not
     * update it afterwards.
     */
    private String draftText;
    /**
     * Link preview presenter, attached to this activity as its PreviewView.
     */
    private PreviewPresenter chatPresenter;

    private ChatListMessageFragment messageFragment;
    private ChatInteractFragment interactFragment;

    /**
     * The screen is finished only when the destroyed group is this chat and the message status is
     * 1; events for other groups are ignored. The onEventMainThread name makes EventBus deliver it
     * on the main thread, which the toast and finish call need.
     */
    public void onEventMainThread(DestroyGroupMessage msg) {
        if (chatUser.getChatId().equals(msg.getGroupId()) && msg.getStatus() == 1) {
            ToastUtils.show(this, R.string.gaiqunyijingshanchu);
            finish();
        }
    }

    /**
     * Plain onEvent is delivered on the posting thread. Each posted TemplateBean becomes the
     * parameter of a new template task for this chat, with ChattingTaskCallback reporting back to
     * this activity.
     */
    public void onEvent(TemplateBean templateBean) {
        FunctionTask<TemplateBean> functionTask = FunctionColumnDispatcher.INSTANCE.createTemplateTask(chatUser, new ChattingTaskCallback(this));
        functionTask.setParam(templateBean);
        functionTask.run();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A missing type extra defaults to a single chat, and getStringExtra returns null when the
        // id extra is absent.
        String id = getIntent().getStringExtra("key_chat_id");
        int type = getIntent().getIntExtra("key_chat_type", ChatType.SINGLE.getValue());
        chatUser = ChatUser.create(id, ChatType.fromValue(type));

        sessionHelper = new ChatLifecycleHelper(this, chatUser);
        // The draft is read here so that initInteractFragment can seed the input box with it.
        draftText = DraftManager.getInstance().getDraftContent(chatUser.getChatId());

        chatPresenter = new PreviewPresenter();
        chatPresenter.attachView(this);
        // Pairs with unregister in onDestroy, so group-destroy and template events arrive for the
        // activity's whole life, including while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean checkParams(Bundle savedInstanceState) {
        // Reads the same extras as initData. A single chat is valid only if an employee with that
        // UID is known; any other type is valid only if the application's group map holds the id.
        String id = getIntent().getStringExtra("key_chat_id");
        int type = getIntent().getIntExtra("key_chat_type", ChatType.SINGLE.getValue());

        ChatType chatType = ChatType.fromValue(type);
        if (chatType.isSingle()) {
            return EmployeeManager.getInstance().hasEmployee(EmployeeField.UID, id);
        }

        return SOSApplication.getInstance().getGroupMap().containsKey(id);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_ui);
        // Binding must follow setContentView because ButterKnife looks the views up in the
        // inflated layout, and everything below uses those bound fields.
        ButterKnife.bind(this);

        initRootBackground();
        // initInteractFragment hands the fragment messageContainerView, which is only available
        // once binding is done.
        initMessageFragment();
        initInteractFragment();

        titleBarView.setChatUser(chatUser);
        titleBarView.setChattingTitleBarClickListener(new ChattingTitleBarView.ChattingTitleBarClickListener() {
            @Override
            public void onBackClick(View view) {
                // The title bar's back button passes force=true, so neither fragment gets a chance
                // to consume it; the draft is saved and the screen closes.
                tryFinishChat(true);
            }

            @Override
            public void onSettingClick(View view) {
                if (chatUser.getChatType().isGroup()) {
                    ChatGroupSettingActivity.start(ChattingActivity.this, chatUser.getChatId());
                } else {
                    ChatSingleSettingActivity.start(ChattingActivity.this, chatUser.getChatId());
                }
            }

            @Override
            public void onInfoClick(View view) {
                // Project details open only for a project group with a non-empty code.
                // Long.valueOf requires that code to be a decimal number.
                IMGroup imGroup = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
                if (imGroup != null && imGroup.isProjectGroup() && !TextUtils.isEmpty(imGroup.getCode())) {
                    ProjectInfoDetailActivity.start(ChattingActivity.this, Long.valueOf(imGroup.getCode()));
                }
            }
        });

        // The long-text shortcut bar is shown only when DraftManager holds an extended draft for
        // this chat.
        if (DraftManager.getInstance().hasExtendDraft(chatUser.getChatId())) {
            mBackToLongTextViewContainer.setVisibility(View.VISIBLE);
        } else {
            mBackToLongTextViewContainer.setVisibility(View.GONE);
        }

        groupNoticeContainer.setData(chatUser);
    }

    private void initRootBackground() {
        // The ripple background is applied only when the preference is on; otherwise the layout
        // keeps its own background.
        if (PreferenceUtil.useChatBackground()) {
            RippleBackground rippleBackground = new RippleBackground();
            rippleBackground.setSecondColor(0xFFE0E0E0);
            rippleBackground.setFirstColor(0xFFEBEBEB);
            rootLayoutView.setBackgroundDrawable(rippleBackground);
        }
    }

    private void initMessageFragment() {
        Bundle bundle = new ChatArgumentsBuilder().setChatUser(chatUser).build();
        // Reuses a fragment the FragmentManager already holds under this tag, e.g. one restored
        // after recreation, and creates one only otherwise. The bundle is built either way but is
        // only used for a new instance.
        messageFragment = (ChatListMessageFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_message");
        if (messageFragment == null) {
            messageFragment = (ChatListMessageFragment) ChatListMessageFragment.newInstance(ChatListMessageFragment.class, bundle);
        }

        // commitAllowingStateLoss lets the transaction run even after state has been saved,
        // accepting that it may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_list_view, messageFragment, "tag_fragment_message")
                .commitAllowingStateLoss();
    }

    private void initInteractFragment() {
        Bundle bundle = new ChatArgumentsBuilder().setChatUser(chatUser).setDraft(draftText).build();
        interactFragment = (ChatInteractFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_interact");
        if (interactFragment == null) {
            interactFragment = (ChatInteractFragment) ChatInteractFragment.newInstance(ChatInteractFragment.class, bundle);
        }
        // The container is set on every call, including when a restored fragment is reused, since
        // the view belongs to this activity instance.
        interactFragment.setMessageContainer(messageContainerView);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.interact_container, interactFragment, "tag_fragment_interact")
                .commitAllowingStateLoss();
    }

    @Override
    public ChatInputView.ChatInputListener getInputListener() {
        return inputListener;
    }

    /**
     * Receives events from the input view. Each send builds a new task through
     * FunctionColumnDispatcher, with a ChattingTaskCallback bound to this activity, and runs it
     * right away.
     */
    ChatInputView.ChatInputListener inputListener = new ChatInputView.ChatInputListener() {
        @Override
        public void onSendText(CharSequence text) {
            FunctionTask<TextMessageFunction> functionTask = FunctionColumnDispatcher.INSTANCE.createTextTask(chatUser, new ChattingTaskCallback(ChattingActivity.this));
            functionTask.setParam(TextMessageFunction.create(text));
            functionTask.run();
        }

        @Override
        public void onSendFile(String fileId, long fileSize) {
            FunctionTask<ChatMessageFunction> functionTask = FunctionColumnDispatcher.INSTANCE.createFileTask(chatUser, new ChattingTaskCallback(ChattingActivity.this));
            functionTask.setParam(ChatMessageFunction.create(fileId, (int) fileSize));
            functionTask.run();
        }

        @Override
        public void onAtInput() {
            // @ selection is offered only in group chats; the picked members come back to
            // onActivityResult with request code 3.
            if (chatUser.getChatType().isGroup()) {
                Intent intent = new Intent(ChattingActivity.this, GroupAtSelectActivity.class);
                intent.putExtra("group_id", chatUser.getChatId());
                startActivityForResult(intent, 3);
            }
        }

        @Override
        public void onOpenLongText() {
            // openLongTextEditor saves the text as a draft before the box is cleared here, so
            // clearing does not lose it.
            openLongTextEditor();

            if (getInputText() != null) {
                getInputText().setText("");
            }
        }

        @Override
        public void onUrlInput(String url) {
            // The presenter reports the outcome back through this activity's PreviewView methods.
            chatPresenter.loadPreview(url);
        }
    };

    @OnClick(R.id.back_long_text_container)
    void clickBackLongTextView(View view) {
        openLongTextEditor();
    }

    /**
     * Requires the interact fragment to exist, since getInputText() is dereferenced. The current
     * input is saved first, so hasExtendDraft reflects that save. The editor receives the chat id,
     * the flag, and a group boolean under the chat type key, and replies with request code 4.
     */
    private void openLongTextEditor() {
        String userId = chatUser.getChatId();
        DraftManager.getInstance().saveDraft(getInputText().getText().toString(), userId);
        boolean hasExtendDraft = DraftManager.getInstance().hasExtendDraft(userId);
        Intent intent = new Intent();
        intent.setClass(ChattingActivity.this, LongTextMessageActivity.class);
        intent.putExtra("intent_key_userid", userId);
        intent.putExtra("intent_key_has_long_text", hasExtendDraft);
        intent.putExtra("intent_key_chat_type", chatUser.getChatType().isGroup());
        startActivityForResult(intent, 4);
    }

    @Override
    public View getRootLayout() {
        return rootLayoutView;
    }

    @Override
    public EditText getInputText() {
        // Returns null until initInteractFragment has set the fragment; most callers check for
        // that.
        return interactFragment != null ? interactFragment.getInputEditText() : null;
    }

    @Override
    public void showInteractContainer() {
        findViewById(R.id.interact_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInteractContainer() {
        findViewById(R.id.interact_container).setVisibility(View.GONE);
    }

    @Override
    public void refreshInteract() {
        if (interactFragment != null) {
            // Delegates to the fragment's back handling and ignores whether it consumed anything.
            interactFragment.handleBackPressed();
        }
    }

    @Override
    public void showPreview(String url) {
        previeUrlCardContainer.setVisibility(View.VISIBLE);
        PreviewUrlCardView previewUrlCardView = new PreviewUrlCardView(this);
        previewUrlCardView.setOnPreviewCardListener(new PreviewUrlCardView.OnPreviewCardListener() {
            @Override
            public void onClick(View view) {
                // The LinkBean is read from the clicked view's R.id.data tag, serialized with Gson
                // and sent as a link card. Listeners are then notified, the input is cleared and
                // the card is hidden.
                LinkBean linkBean = (LinkBean) view.getTag(R.id.data);
                ChatMessageSender.INSTANCE.getLinkSender().sendLinkCard(new Gson().toJson(linkBean), chatUser.getChatId(), chatUser.getChatType().isGroup());
                ChatMessageSender.INSTANCE.notifySent(chatUser);
                getInputText().setText("");
                previeUrlCardContainer.setVisibility(View.GONE);
            }
        });
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.addView(previewUrlCardView);
        previewUrlCardView.setUrl(url);
    }

    @Override
    public void hidePreview() {
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.setVisibility(View.GONE);
    }

    @Override
    public void scrollListTo(int index) {
        if (messageFragment != null)
            messageFragment.scrollToPosition(index);
    }

    @Override
    public void refreshMessageList() {
        if (messageFragment != null) {
            messageFragment.refreshList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as current. Because onPause undoes this, any screen opened on top, such
        // as the setting or long text screens, runs pauseChat.
        sessionHelper.resumeChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionHelper.pauseChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        tryFinishChat(false);
    }

    /**
     * With force false, the message fragment and then the interact fragment are offered the back
     * press, and the screen closes only if neither consumes it. Because && short-circuits, the
     * interact fragment is asked only when the list returned false.
     */
    private void tryFinishChat(boolean force) {
        if (force) {
            saveDraftAndFinish();
        } else {
            if (!messageFragment.handleBackPressed() && !interactFragment.handleBackPressed()) {
                saveDraftAndFinish();
            }
        }
    }

    private void saveDraftAndFinish() {
        // Whatever the input holds, including an empty string, is saved as the draft before
        // finishing.
        if (getInputText() != null) {
            DraftManager.getInstance().saveDraft(getInputText().getText().toString(), chatUser.getChatId());
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) { // group at person
            // The selected member ids and names are inserted into the input as @ mentions.
            applySelectedMembers(data, getInputText());
        } else if (requestCode == 4) { // long text edit mode
            if (data != null) {
                if (data.hasExtra("intent_key_response")) {
                    // A response extra with no value defaults to 3, which shows the shortcut bar.
                    int response = data.getIntExtra("intent_key_response", 3);
                    updateLongTextContainer(response);
                }

                if (data.hasExtra("intent_key_response_clear_content")) {
                    boolean clear = data.getBooleanExtra("intent_key_response_clear_content", false);
                    // The input is cleared only if the editor explicitly returned true.
                    if (clear) {
                        getInputText().setText("");
                    }
                }
            }
        } else {
            // Any other request code is forwarded to the message fragment.
            if (messageFragment != null) {
                messageFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void applySelectedMembers(Intent data, EditText inputText) {
        // Nothing happens when no result data came back or the input box is not available yet.
        if (data == null || inputText == null) {
            return;
        }
        ArrayList<String> idList = data.getStringArrayListExtra("idList");
        ArrayList<String> nameList = data.getStringArrayListExtra("nameList");
        AtTextHelper.insertAtMembers(inputText, idList, nameList);
    }

    private void updateLongTextContainer(int response) {
        // Responses 1 and 2 hide the long-text shortcut bar and 3 shows it; any other value leaves
        // it as it is.
        switch (response) {
            case 1:
                mBackToLongTextViewContainer.setVisibility(View.GONE);
                break;
            case 2:
                mBackToLongTextViewContainer.setVisibility(View.GONE);
                break;
            case 3:
                mBackToLongTextViewContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
