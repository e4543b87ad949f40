/*
 * Runs the conversation screen for one single or group chat: it shows the history of the SDK
 * conversation named by the "chatId" extra and sends text, emoji, voice, images, video, files,
 * locations, links, schedules and template cards through the shared MessageSender. isDataValid
 * rejects a chat whose contact or group is unknown. initData builds the conversation, presenters
 * and sender and registers on EventBus. initView must run after initData, because the draft and
 * quick-skip code read draftManager, messagePresenter and conversation. List refreshes are posted
 * as uiHandler codes that handleMessage turns into MessagePresenter reloads; the presenter answers
 * through setMessages, appendMessages, prependMessages and setMessagesAndSelect, which refill the
 * messages list the adapter reads.
 */
package com.talnodex.im.message_chatting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResponseCallback;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.LinkBean;
import com.talnodex.data.UserInfo;
import com.talnodex.db.cache.DbCacheHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.data.CurrentChatManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.im.ScheduleMessageBuilder;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.EmojiAdapter;
import com.talnodex.im.emoji.ui.EmojiKeyboardView;
import com.talnodex.im.group.dao.GroupMemberDao;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.view.activity.IMGroupNoticeDetailActivity;
import com.talnodex.im.message.callback.RevokeCallback;
import com.talnodex.im.message.model.RevokeManager;
import com.talnodex.im.message.model.media.ImageMessageModel;
import com.talnodex.im.message_chatting.linkpreview.MessagePresenter;
import com.talnodex.im.message_chatting.linkpreview.PreviewContract;
import com.talnodex.im.message_chatting.linkpreview.PreviewPresenter;
import com.talnodex.im.message_chatting.adapter.MessageListAdapter;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.draft.DraftManager;
import com.talnodex.im.message_chatting.util.ClipboardUtils;
import com.talnodex.im.message_chatting.view.task.CallPhoneTask;
import com.talnodex.im.message_chatting.view.task.host.FragmentActivityHost;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.model.VoiceResourceLoader;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.dao.LinkFetch;
import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.im.model.event.GroupChangeEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.send.core.sender.DefaultSendHandler;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.send.core.sender.SendPipeline;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.utils.FileUtils2;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.utils.ChatRefreshBus;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.video_list.VideoListActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.GroupNoticeView;
import com.talnodex.im.view.activity.ChatSingleSettingActivity;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.widget.ItemsInfoDialog;
import com.talnodex.im.view.dialog.MessageOperateDialog;
import com.talnodex.im.view.dialog.OperateDialog;
import com.talnodex.im.view.impl.LongTextMessageActivity;
import com.talnodex.im.view.widget.AtSpan;
import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.im.view.widget.PreviewUrlCardView;
import com.talnodex.im.view.widget.ProjectIcon;
import com.talnodex.im.view.helper.AtSpanHelper;
import com.talnodex.im.view.helper.SeekCache;
import com.talnodex.im.view.adapter.VoiceClickListener;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.MessageEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateEvent;
import com.talnodex.plugin.template.entity.TemplateRecord;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.userdefined.approve.ApproveLauncher;
import com.talnodex.util.GeoUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.JsonUtil;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.DisplayUtil;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.util.ContactTypeChecker;
import com.talnodex.widget.InputDialog2Buttons;
import com.talnodex.widget.RippleBackground;
import com.talnodex.widget.dialog.CustomDialog;
import com.talnodex.widget.dialog.TipDialog;
import com.talnodex.widget.popMenu.SchedulePopMenu;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.widget.GridMenuBuilder;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import com.talnodex.template.AppDirectory;
import com.talnodex.template.ExternalStorage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VoiceRecorder;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Chat Activity
 *
 */
@AuthorityRule(value = "M_CHAT_CONTACT")
@Page( "com.talnodex.im.chatting.view.ChatActivity")
public class ChatActivity extends BaseActivity implements SpanWatcher, View.OnClickListener, PreviewContract.View2,
    ChatMessageListView, GroupNoticeView, InputDialog2Buttons.OnInputListener {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Chat type codes are the ordinals of the SDK ChatType enum. The "chatType" intent extra must
     * carry one of them. isSingleChat compares only against CHAT_TYPE_SINGLE, so any other value,
     * including an unexpected one, is handled as a group chat.
     */
    public static final int CHAT_TYPE_SINGLE = EMMessage.ChatType.Chat.ordinal();

    /**
     * Compared directly against chatType in onPause, in the input watcher and when sending duang.
     * Those paths therefore treat only the exact group ordinal as a group, while isSingleChat
     * treats every non-single value as one.
     */
    public static final int CHAT_TYPE_GROUP = EMMessage.ChatType.GroupChat.ordinal();

    @BindView(R.id.bottom_container)
    View bottomInputContainerView;

    @BindView(R.id.ptr_refresh_container)
    PtrClassicFrameLayout mPullToRefreshContainerView;

    @BindView(R.id.message_coming_container_v_chat)
    ChatMessageComingView messageComingContainerView;

    /**
     * Static handle to the running chat screen. initData assigns it and onDestroy sets it back to
     * null. If two chat screens overlap, it points at whichever ran initData last, until any of
     * them is destroyed.
     */
    public static ChatActivity instance = null;

    @BindView(R.id.multi_choose_operate_container_v_chat)
    View multChooseOperateContainerView;

    @BindView(R.id.fl_inport_url_card_container)
    FrameLayout previeUrlCardContainer;

    /**
     * The header entry that opens chat settings. onClick picks the group or the single settings
     * screen from isSingleChat, and initContent swaps its icon to the person image for single
     * chats.
     */
    public View groupContainer;

    private View recordingContainer;

    private ImageView micImage;

    private TextView recordingHint;

    private ListView messageList;

    private PasteEditText inputEdit;

    private View btnSetKeyboard;

    private View inputEditContainer;

    private View quickSkipContainer;

    /**
     * The first unread message that initQuickSkip tags with the "one_key_to_top" attribute.
     * onDestroy resets that attribute to false, so the tag lasts only while this screen exists.
     */
    public EMMessage oneKeyMessage;

    private TextView quickSkipText;

    private View btnSetVoice;

    private View btnSend;

    private View btnPressToSpeak;

    private EmojiKeyboardView emojiKeyboard;

    private LinearLayout btnContainer;

    private ImageView emojiInputButton;

    private View longTextContainer;

    private View backLongTextContainer;

    private ImageView moreInputButton;

    private View moreContainer;


    @BindView(R.id.projectDetailContainer)
    View projectDetailContainerView;

    private TextView titleView;

    /**
     * Read once from the intent in initData, defaulting to CHAT_TYPE_SINGLE. isDataValid reads it
     * again into a local variable of the same name, so both methods must agree on the default.
     */
    private int chatType;

    /**
     * The SDK conversation for chatId. It is fetched with the create flag set to true, so a chat
     * without history still gets a conversation object rather than null. getConversation refetches
     * it lazily if it is missing.
     */
    private EMConversation conversation;

    /**
     * Session id from the "chatId" extra. For a single chat it is matched against employee UID in
     * isDataValid and against LOGIN_ID for the title and duang recipients. For a group it is the
     * key of the application group map.
     */
    private String chatId;

    /**
     * Screen-dim wake lock created in initData. It is acquired only on ACTION_DOWN of the record
     * button. It is released on release, on cancel, on a failed start and in onPause, each time
     * guarded by isHeld so a release is never attempted on a lock that is not held.
     */
    private PowerManager.WakeLock wakeLock;

    private VoiceRecorder voiceRecorder;

    /**
     * Target file of the last camera capture. onSaveInstanceState keeps it so that a
     * REQUEST_CODE_CAMERA result arriving after the activity was recreated can still find the
     * photo.
     */
    private File cameraPhotoFile;

    /**
     * Message sender
     */
    private MessageSender sendManager;

    private InputMethodManager inputMethodManager;

    /**
     * Draft manager
     */
    private DraftManager draftManager;

    /**
     * Message adapter
     */
    private MessageListAdapter messageAdapter;

    /**
     * Resource loader
     **/
    private VoiceResourceLoader resourceLoader;

    /**
     * Frames of the recording animation
     **/
    private Drawable[] voiceDrawables;

    /**
     * True from the moment loadMessages starts until finishRefresh runs, either from the presenter
     * or from the LOAD_MORE_FINISHED fallback timer. While it is true, the pull-to-refresh
     * listener refuses to start another load.
     */
    private boolean isLoadingMore;

    /**
     * Unread count returned by messagePresenter.loadHistory in initData. initQuickSkip uses it to
     * place the unread jump button and to build its label.
     */
    private int unreadCount;

    /**
     * Adapter position of the first @-me message or, when there is none, the first unread message.
     * skipToUnread jumps to it, and the scroll listener hides the jump button once it is on
     * screen.
     */
    private int firstUnreadPosition;

    private LinearLayout groupNoticeContainer;

    /**
     * A child screen returning this result code closes the chat with RESULT_OK, whatever the
     * request code was. onActivityResult checks it before any RESULT_OK handling.
     */
    private static final int RESULT_CODE_EMPTY = 7;

    private static final int REQUEST_CODE_CLEAR_CONVERSATION = 2;

    private static final int REQUEST_CODE_CAMERA = 18;

    public static final int REQUEST_CODE_PHOTO = 19;

    private static final int REQUEST_CODE_CHOOSE_VIDEO = 23;

    private static final int REQUEST_CODE_FILE = 24;

    /**
     * All request codes below are matched in onActivityResult. Only EXAMINE_ADD is handled for
     * results other than RESULT_OK.
     */
    private static final int REQUEST_CODE_MAP = 102;

    private static final int REQUEST_CODE_AT = 26;

    private static final int REQUEST_CODE_DUANG = 28;

    private static final int REQEUST_CODE_EDIT_TEXT = 29;

    private static final int REQEUST_CODE_EDIT_IMAGE = 30;

    private static final int REQUEST_CODE_BEAUTY = 21;
    private static final int EXAMINE_ADD = 10005;

    /**
     * Fallback, in milliseconds, after which LOAD_MORE_FINISHED ends the pull-to-refresh animation
     * if the presenter has not already done so.
     */
    private final int longDelay = 3000;

    /**
     * How long, in milliseconds, the "typing" title stays before CHANGE_TITLE_TO_TYPING restores
     * the real title.
     */
    private final int shortDelay = 1000;

    /**
     * Minimum gap, in milliseconds, between two typing notices sent from the input watcher in a
     * single chat.
     */
    private final int mediumDelay = 2000;

    private TextView groupNoticeText;

    private GroupNotice groupNotice;

    private SchedulePopMenu popMenu;

    /**
     * Message codes posted to uiHandler and dispatched in handleMessage.
     * LOAD_SINGLE_MESSAGE_FINISHED triggers a full refresh despite its name, and FOCUS_LAST_ITEM
     * refreshes and moves to the last row.
     */
    private static final int LOAD_MORE_FINISHED = 1001;

    private static final int LOAD_SINGLE_MESSAGE_FINISHED = 1002;

    private static final int FOCUS_LAST_ITEM = 1003;

    private static final int CHANGE_TITLE_TO_TYPING = 1004;

    private static final int REFRESH_MESSAGES = 1005;

    private static final int LOAD_MESSAGE_WITH_FIRST_VISIABLE_ITEM_POSITION = 1006;

    private MessagePresenter messagePresenter;

    private PreviewPresenter inputPresenter;

    private ClipboardManager clipboardManager;

    /**
     * Whether the emoji panel is shown
     */
    private boolean emojiPanelShown;

    /**
     * Save the internal data source
     */
    private List<MessageItem> messages;

    /**
     * Created lazily in createLog and reused for later launches.
     */
    private ApproveLauncher approveHelper;

    /**
     * Id of the message being sent as duang
     */
    private String pendingMessageId = "";

    /**
     * Used in onPause to push the latest state of this chat to the conversation list, and only
     * when the conversation has a last message.
     */
    private ConversationPresenter conversationPresenter;

    /**
     * Loads the group notice for chatId and reports back through showGroupNotice. It is attached
     * as the GroupNoticeView in initData.
     */
    private GroupNoticePresenter refreshHelper;

    /**
     * Time of the last typing notice. Together with mediumDelay it throttles typing notices from
     * the input watcher.
     */
    private long lastTypingTime;

    /**
     * Created once and reused. showPhoneDialog rebinds its buttons on every call so that they act
     * on the newest number.
     */
    private CustomDialog phoneDialog;

    private CustomDialog forwardDialog;

    private InputDialog2Buttons linkInputDialog;

    private LinkFetch linkFetcher;

    /**
     * Label attached to smart messages and schedules. The TemplateEvent handler sets it, and
     * handleScheduleResult reuses whatever value was last stored, which is the empty string if no
     * template event has arrived yet.
     */
    public String approvalTypeLabel = "";

    /**
     * Updates the microphone image while recording
     */
    private Handler voiceHandler = new Handler() {
        // VoiceRecorder receives this handler in initView. Each message's what is used directly as
        // an index into voiceDrawables, so it must stay within the frames returned by
        // resourceLoader.loadVoiceDrawables.
        @Override
        public void handleMessage(android.os.Message msg) {
            micImage.setImageDrawable(voiceDrawables[msg.what]);
        }
    };

    /**
     * Sends a screenshot notice to the other side of a single chat
     */
    private ChatRefreshBus.Listener networkListener = new ChatRefreshBus.Listener() {
        // Registered on ChatRefreshBus in onResume and unregistered in onPause, so screenshot
        // notices go out only while this chat is in the foreground.
        @Override
        public void onScreenShot(String path) {
            // sendManager is null only before initData has run. The check skips the notice in that
            // window.
            if (sendManager != null) {
                // Sends the screenshot notice to the other side first, then a local tip built from
                // two resource strings, and finally reloads the list so the tip appears.
                sendManager.sendScreenShotNotice(chatId, !isSingleChat());
                String tip = getResources().getString(R.string.you)
                        + getResources().getString(R.string.screen_shot_tip_postfix);
                sendManager.sendTipMessage(tip, chatId, !isSingleChat());
                reloadMessages();
            }
        }
    };

    /**
     * Group notice pushed over EventBus. Single chats ignore it. For groups the notice is stored
     * at once, then refreshHelper reloads it and the result arrives in showGroupNotice.
     */
    public void onEventMainThread(GroupNotice notice) {
        if (!isSingleChat()) {
            groupNotice = notice;
            refreshHelper.loadGroupNotice(chatId);
        }
    }


    /**
     * Plain onEvent, so EventBus delivers it on the posting thread. Event types 1 to 3 for this
     * group only trigger a notice reload; every other type is ignored.
     */
    public void onEvent(GroupChangeEvent event) {
        switch (event.getType()) {
            case 1:
            case 2:
            case 3:
                if (TextUtils.equals(event.getGroupId(), chatId)) {
                    refreshHelper.loadGroupNotice(chatId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receive approvals and logs from the event bus
     *
     * @param bean
     */
    public void onEventMainThread(TemplateEvent bean) {
        // Handles approval or log records coming back from the template screens. Records of other
        // types, empty lists and events that are neither added nor modified return without
        // sending. Any exception is logged rather than propagated into the EventBus dispatch.
        try {
            if (bean.type != null && (bean.type.equals("examine") || bean.type.equals("log"))) {
                List<TemplateRecord> datum = bean.getDataList(TemplateRecord.class);
                if (datum.isEmpty()) {
                    return;
                }
                // Each record is converted into a SmartMessage and sent as JSON, one message per
                // record. Nothing is sent if the conversation has not been created.
                if (bean.isAdded() || bean.isModified()) {
                    List<SmartMessage> messageList = TemplateManager.toSmartMessages(datum);
                    if (conversation != null) {
                        // The label depends only on the event type, so a batch of records shares
                        // one label.
                        if (bean.type.equals("examine")) {
                            approvalTypeLabel = StringResolver.getString(R.string.shenpi);
                        } else {
                            approvalTypeLabel = StringResolver.getString(R.string.rizhi);
                        }
                        for (SmartMessage message : messageList) {
                            String json = JsonUtil.toJson(message);
                            sendManager.sendSmartMessage(json, approvalTypeLabel, chatId, !isSingleChat());
                        }
                        // Scrolls, clears the input and sets RESULT_OK after the whole batch has
                        // been queued, not once per record.
                        scrollToBottom();
                        inputEdit.setText("");
                        setResult(RESULT_OK);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, Log.getStackTraceString(e));
        }
    }

    /** Received new messages */
    public void onEventMainThread(EMMessage message) {
        // Accepts a message when the chat id derived from it or its recipient equals this chat.
        // refreshMessages only posts REFRESH_MESSAGES, so the bottom check below measures the list
        // before the new row has been added.
        if (MessageUtils.getChatId(message).equals(chatId) || message.getTo().equals(chatId)) {
            AppLogger.info(TAG, "onEvent get new message: " + message.getMsgId());
            refreshMessages();
            boolean atBottom = isAtBottom(messageList);
            // When the user has scrolled up, the incoming-message banner shows the message inside
            // the shared tip container. The scroll listener hides the banner again once the last
            // row becomes visible.
            if (!atBottom && messageComingContainerView != null) {
                tipContainerView.setVisibility(View.VISIBLE);
                messageComingContainerView.setVisibility(View.VISIBLE);
                messageComingContainerView.setData(message);
            }
        }
    }

    /** Received group change Title notice */
    public void onEventMainThread(NewGroupNameMessage message) {
        // Group title changes, member additions and member removals all rebuild the title, because
        // it includes the member count.
        if (message.getGroupId().equals(chatId)) {
            updateGroupTitle();
        }
    }

    /** New group members, reset the group Title */
    public void onEventMainThread(NewGroupMemberMessage message) {
        if (message.getGroupId().equals(chatId)) {
            updateGroupTitle();
        }
    }

    /** Remove a member, re-set group Title */
    public void onEventMainThread(RMGroupMemberMessage message) {
        if (message.getGroupId().equals(chatId)) {
            updateGroupTitle();
        }
    }

    /** Group dismissed, exit the chat interface */
    public void onEventMainThread(DestroyGroupMessage message) {
        // The chat closes only when both the group id matches and the event status is 1.
        if (chatId.equals(message.getGroupId())
                && message.getStatus() == 1) {
            finish();
        }
    }

    public void onEventMainThread(ImRefreshEvent event) {
        handleRefreshEvent(event);
    }

    @Override
    public boolean isDataValid(Bundle savedInstanceState) {
        boolean canContinue = false;

        int chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_SINGLE);
        // Gets the session id.
        String chatId = getIntent().getStringExtra("chatId");

        boolean isSingleType = CHAT_TYPE_SINGLE == chatType;

        // Uses the create flag, so the conversation check passes for any non-null id. In practice
        // the employee or group lookup decides the result.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(chatId,
                        isSingleType ? EMConversation.EMConversationType.Chat
                                : EMConversation.EMConversationType.GroupChat, true);

        if (conversation != null
                &&
                (isSingleType ? (EmployeeManager.getInstance().getEmployee(EmployeeField.UID,
                        chatId) != null)
                        : (SOSApplication.getInstance().getGroupMap().get(chatId) != null))
                ) {
            canContinue = true;
        }

        return canContinue;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        messages = new ArrayList<MessageItem>();

        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_SINGLE);
        // Gets the session id.
        chatId = getIntent().getStringExtra("chatId");

        // Get the conversation object
        conversation = EMClient.getInstance().chatManager()
                .getConversation(chatId,
                        isSingleChat() ? EMConversation.EMConversationType.Chat
                                : EMConversation.EMConversationType.GroupChat,
                        true);

        instance = this;
        emojiPanelShown = false;

        // Unregistered in onDestroy. All onEvent and onEventMainThread methods in this class
        // receive events only between these two points.
        EventBus.getDefault().register(this);

        messagePresenter = new MessagePresenter(getApplicationContext(), this, chatId, !isSingleChat());
        conversationPresenter = new ConversationPresenter(getApplicationContext());
        // Assigned through getSendManager so the shared sender has its pipeline installed before
        // any send call.
        sendManager = getSendManager();
        draftManager = new DraftManager(getApplicationContext());

        resourceLoader = new VoiceResourceLoader();
        inputPresenter = new PreviewPresenter();
        // PreviewPresenter calls back into showPreview and hidePreview through this attachment.
        // onDestroy detaches it.
        inputPresenter.attachView(this);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here. It is acquired when recording starts in
        // VoiceTouchListener.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        voiceDrawables = resourceLoader.loadVoiceDrawables(getApplicationContext());

        // loadHistory returns the unread count, which initQuickSkip uses later in initView.
        unreadCount = messagePresenter.loadHistory();
        // Three refresh requests queued through uiHandler's delayed-message mechanism: a
        // bottom-aware refresh, a full refresh, and finally a refresh that moves the list to its
        // last row.
        uiHandler.addDelayedMessage(new DelayedMessage(REFRESH_MESSAGES));
        uiHandler.addDelayedMessage(new DelayedMessage(LOAD_SINGLE_MESSAGE_FINISHED));
        uiHandler.addDelayedMessage(new DelayedMessage(FOCUS_LAST_ITEM));

        // Created after the message presenter. showGroupNotice can only arrive once attachView has
        // run.
        refreshHelper = new GroupNoticePresenter(getApplicationContext());
        refreshHelper.attachView(this);
    }

    private MessageSender getSendManager() {
        // Takes the process-wide sender and installs a new pipeline holding one
        // DefaultSendHandler. The field is set only here, so later calls return the same instance
        // without touching the pipeline again.
        if (sendManager == null) {
            sendManager = MessageSender.getInstance();
            SendPipeline pipeline = new SendPipeline();
            pipeline.addHandler(new DefaultSendHandler());
            sendManager.setPipeline(pipeline);
        }
        return sendManager;
    }

    @Override
    public void initView() {
        // ButterKnife.bind must follow setContentView. The @BindView fields such as
        // tipContainerView and messageComingContainerView stay null until it runs.
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        View rootView = findViewById(R.id.root_layout);
        // The colour values are passed through as they stand. The ripple background replaces the
        // layout background only when the preference is on.
        if (PreferenceUtil.isPatternBackgroundEnabled()) {
            RippleBackground bg = new RippleBackground();
            bg.setEndColor(-2039584);
            bg.setStartColor(-1315861);
            rootView.setBackgroundDrawable(bg);
        }

        backLongTextContainer = findViewById(R.id.back_long_text_container);
        // Both long-text entries start hidden. updateLongTextEntry decides their visibility on
        // every pre-draw.
        backLongTextContainer.setVisibility(View.GONE);
        backLongTextContainer.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.name);

        groupNoticeContainer = (LinearLayout) findViewById(R.id.ll_group_notice);
        groupNoticeContainer.setOnClickListener(this);
        groupNoticeText = (TextView) findViewById(R.id.notice_text);

        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageList = (ListView) findViewById(R.id.list);

        inputEdit = (PasteEditText) findViewById(R.id.input_edit);
        inputEdit.setOnClickListener(this);

        btnSetKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        btnSetKeyboard.setOnClickListener(this);

        inputEditContainer = findViewById(R.id.input_edit_container);

        quickSkipContainer = findViewById(R.id.quick_skip_message_container);
        voiceSendHint = (TextView) findViewById(R.id.tv_voice_send_hint);
        quickSkipText = (TextView) findViewById(R.id.quick_skip_message);

        btnSetVoice = findViewById(R.id.btn_set_mode_voice);
        btnSetVoice.setOnClickListener(this);

        btnSend = findViewById(R.id.btn_send);
        btnPressToSpeak = findViewById(R.id.btn_press_to_speak);

        emojiKeyboard = (EmojiKeyboardView) findViewById(R.id.emoji_keyboard);
        // The emoji keyboard writes into inputEdit, which is why inputEdit must be found before
        // this call.
        emojiKeyboard.setInputEditView(inputEdit);
        emojiKeyboard.setEmojiItemClickListener(new EmojiAdapter.OnEmojiItemClickListener() {
            @Override
            public void onItemClick(View view, String desc, int position) {
                sendManager.sendEmoji(desc, String.valueOf(position), chatId, !isSingleChat());
                refreshMessages();
                setResult(RESULT_OK);
                if (!isAtBottom(messageList)) {
                    ToastUtils.show(ChatActivity.this, StringResolver.getString(R.string.yifasong));
                }
            }
        });
        emojiKeyboard.initEmojis();

        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emojiInputButton = (ImageView) findViewById(R.id.emoji_input);
        emojiInputButton.setOnClickListener(this);

        longTextContainer = findViewById(R.id.long_text_container);
        longTextContainer.setVisibility(View.GONE);
        longTextContainer.setOnClickListener(this);

        moreInputButton = (ImageView) findViewById(R.id.more_input);
        moreInputButton.setOnClickListener(this);

        // more container
        moreContainer = findViewById(R.id.more);
        moreContainer.setVisibility(View.GONE);

        groupContainer = findViewById(R.id.container_to_group);
        groupContainer.setOnClickListener(this);

        // Focus goes to the container rather than the EditText, which fits with initContent
        // keeping the soft keyboard hidden on entry.
        inputEditContainer.requestFocus();

        voiceRecorder = new VoiceRecorder(voiceHandler);
        // Voice recording is driven entirely by the touch listener. The press-to-speak button gets
        // no click listener.
        btnPressToSpeak.setOnTouchListener(new VoiceTouchListener());
        inputEdit.addTextChangedListener(inputWatcher);

        messageComingContainerView.setMessageComingClickListener(new ChatMessageComingView.OnMessageComingClickListener() {
            // Tapping the banner hides it and scrolls to the bottom. The shared tip container is
            // hidden only if the link preview card is hidden too.
            @Override
            public void onMessageClick(View v) {
                messageComingContainerView.setVisibility(View.GONE);
                // tipContainerView hosts both the incoming-message banner and the link preview
                // card. Each hide path in this class checks that the other child is gone before
                // hiding the container.
                if (previeUrlCardContainer.getVisibility() == View.GONE) {
                    tipContainerView.setVisibility(View.GONE);
                }
                scrollToBottom();
            }

            @Override
            public void onCloseClick(View v) {

            }
        });

        // initContent calls initMessageList, which creates messageAdapter. Code that touches the
        // adapter must therefore run after this point.
        initMoreMenu();
        initContent();
        itemsDialog = new MessageOperateDialog(this, itemsListener);

        // The project detail bar appears only for project groups that have a code. For single
        // chats its visibility is left as the layout sets it.
        if (!isSingleChat()) {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
            if (group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode())) {
                projectDetailContainerView.setVisibility(View.VISIBLE);
            } else {
                projectDetailContainerView.setVisibility(View.GONE);
            }
        }
    }

    private TextView voiceSendHint;

    @BindView(R.id.tipContainer)
    View tipContainerView;

    @Override
    public void showPreview(String url) {
        tipContainerView.setVisibility(View.VISIBLE);
        previeUrlCardContainer.setVisibility(View.VISIBLE);
        PreviewUrlCardView cardView = new PreviewUrlCardView(this);
        cardView.setOnPreviewCardListener(new PreviewUrlCardView.OnPreviewCardListener() {
            @Override
            public void onClick(View v) {
                // The card keeps the parsed link as a tag under R.id.data. It is serialised to
                // JSON with Gson and sent as a link message.
                LinkBean link = (LinkBean) v.getTag(R.id.data);
                String json = new Gson().toJson(link);
                sendManager.sendLink(json, chatId, !isSingleChat());

                // 1. clean up input box
                inputEdit.setText("");
                // 2. refresh messages
                refreshMessages();
                // 3.Hide the url card
                previeUrlCardContainer.setVisibility(View.GONE);
                if (messageComingContainerView.getVisibility() == View.GONE) {
                    // 4. Hide the preceding space
                    tipContainerView.setVisibility(View.GONE);
                }
            }
        });
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.addView(cardView);
        cardView.setUrl(url);
    }

    @Override
    public void hidePreview() {
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.setVisibility(View.GONE);
        if (messageComingContainerView.getVisibility() == View.GONE) {
            tipContainerView.setVisibility(View.GONE);
        }
    }

    private void initContent() {
        // Keeps the soft keyboard closed when the screen opens, even though focusEditText may
        // request focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (isSingleChat()) {
            // Single chats show the contact's name and a person icon. Groups use updateGroupTitle,
            // which also adds a label icon.
            setTitleText(getSingleChatTitle());
            ((ImageView) (groupContainer.findViewById(R.id.iv_group)))
                    .setImageResource(R.drawable.chat_person_bg);
        } else {
            updateGroupTitle();
        }

        // A saved draft is restored with emoji rendering and the cursor is placed at the draft
        // length. Without a draft the input is cleared and focused.
        String draft = draftManager.getDraftContent(chatId);
        // If no draft is obtained, restore state
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.append(EmojiUtils.getSmiledText(this, draft));
            inputEdit.setSelection(draft.length());
        } else {
            clearInput();
        }

        inputEdit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Runs on every pre-draw of the input box, so the long-text entries follow line-count
            // changes. Returning true lets drawing continue.
            @Override
            public boolean onPreDraw() {
                updateLongTextEntry();
                return true;
            }
        });

        // Quick skip needs the conversation and unreadCount from initData, and it must run before
        // initMessageList starts scrolling.
        initQuickSkip();
        initMessageList();
    }

    private String getSingleChatTitle() {
        // Looks the contact up by LOGIN_ID. An unknown contact yields an empty title and a log
        // line with both ids, not an exception.
        Employee employee = EmployeeManager.getInstance()
                .getEmployee(EmployeeField.LOGIN_ID, chatId);
        String title = "";
        if (employee != null) {
            title = employee.getName();
        } else {
            AppLogger.info(TAG, "single chat-->> chatId:" + chatId + ";current user id:"
                    + UserInfo.getUserInfo().getImLoginId());
        }

        return title;
    }

    private void initQuickSkip() {
        // The @-me position from findSeekIndex takes priority. The unread position is computed
        // only when there is none. Either position must be greater than 0 to count, so a match at
        // position 0 shows no button.
        boolean hasDead = false, hasUnread = false;
        // Set the button state
        int deadPosition = messagePresenter.findSeekIndex();
        if (deadPosition > 0) {
            hasDead = true;
            firstUnreadPosition = deadPosition;
            quickSkipText.setText(getString(R.string.at_me));
        }

        if (!hasDead) {
            // Example: with 5 unread, positionForCount returns the index of the oldest of those 5,
            // and the label becomes "5" followed by the unread suffix string.
            int unreadPosition = messagePresenter.positionForCount(conversation, unreadCount);
            if (unreadPosition > 0) {
                hasUnread = true;
                firstUnreadPosition = unreadPosition;
                quickSkipText.setText(unreadCount + getString(R.string.unread_msg_count));
                List<EMMessage> conversationList = conversation.getAllMessages();
                // The same position is used as an index into the conversation's loaded messages,
                // so the flagged message is the one at firstUnreadPosition in that list.
                oneKeyMessage = conversationList.get(firstUnreadPosition);
                oneKeyMessage.setAttribute("one_key_to_top", true);
            }
        }

        // show the skip button for @ me or unread messages
        if (hasDead || hasUnread) {
            // The click listener is installed only when there is a target. When there is none, the
            // container is hidden.
            quickSkipContainer.setVisibility(View.VISIBLE);
            quickSkipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipToUnread();
                }
            });
        } else {
            quickSkipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Load the latest messages and the group notice.
        loadMessages(System.currentTimeMillis(), true, null);
        if (!isSingleChat()) {
            refreshHelper.loadGroupNotice(chatId);
        }
    }

    // Filter according to timestamp data
    private void loadMessages(long timestamp, boolean prefetch, String firstMsgId) {
        // Marks loading and delegates to the presenter. The LOAD_MORE_FINISHED timer is reset
        // rather than stacked, so the fallback always ends the refresh longDelay after the most
        // recent load request.
        isLoadingMore = true;
        if (messagePresenter != null) {
            messagePresenter.loadMessages(firstMsgId, prefetch, timestamp);
        }
        uiHandler.removeMessages(LOAD_MORE_FINISHED);
        uiHandler.sendEmptyMessageDelayed(LOAD_MORE_FINISHED, longDelay);
    }

    private boolean isVipCustomerGroup() {
        // Returns false for single chats, because no group is found under their id.
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
        return group != null ? group.isVipCustomerGroup() : false;
    }

    private void initMoreMenu() {
        // Builds the attachment grid in display order. The work, schedule, approval and log
        // entries appear only when their plugin or permission check passes, and approval and log
        // are also dropped in VIP customer groups.
        GridMenuBuilder addMenu = new GridMenuBuilder(this, btnContainer);

        addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver
                .getString(R.string.zhaopian), R.drawable.chat_image_selector,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        selectImages();
                    }
                }));
        addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.shipin),
                R.drawable.chat_video_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo();
            }
        }));
        addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.paizhao),
                R.drawable.chat_takepic_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        }));
        //URL link
        addMenu.addItem(new GridMenuBuilder.MenuItem(getResources().getString(R.string.urllianjie),
                R.drawable.add_url_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on the more button goes through onClick to toggleMore, which closes
                // the panel before the dialog or screen opens. The other conditional entries below
                // use the same step.
                moreInputButton.performClick();
                showLinkInputDialog();
            }
        }));
        //Execute work
        if (PluginCommonUtils.isWorkEnabled()) {
            addMenu.addItem(new GridMenuBuilder.MenuItem(getResources().getString(R.string.zhixinggongzuo),
                    R.drawable.im_add_work_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreInputButton.performClick();
                    startExecuteWork();
                }
            }));
        }
        //New schedule
        if (ContactTypeChecker.isScheduleEnabled()) {
            addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.xinzengricheng),
                    R.drawable.im_add_visit_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreInputButton.performClick();
                    // Passing null means no source message, so the schedule menu opens without
                    // prefilled content or @ list.
                    showPopMenu((EMMessage) null);
                }
            }));
        }
        //Not available in VIP customer groups
        if (!isVipCustomerGroup()) {
            if (AuthorityManager.getInstance().hasModule("F_APPROVAL")) {
                //Start an approval
                addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.faqishenpi),
                        R.drawable.im_add_approve_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreInputButton.performClick();
                        createApproval();
                    }
                }));
            }
            if (AuthorityManager.getInstance().hasModule("F_JOURNEL")) {
                //Start a log
                addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.faqirizhi),
                        R.drawable.im_add_log_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreInputButton.performClick();
                        createLog();
                    }
                }));
            }
        }
        //File
        addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.wenjian),
                R.drawable.chat_file_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFile();
            }
        }));
        //Location
        addMenu.addItem(new GridMenuBuilder.MenuItem(StringResolver.getString(R.string.weizhi),
                R.drawable.chat_location_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLocation();
            }
        }));
        // build must come after the last addItem. Items added later would not be shown.
        addMenu.build();
    }

    private void startExecuteWork() {
        ExecuteWorkListActivity.start(this);
    }

    protected void initMessageList() {
        // The adapter reads the messages field directly, which is why every presenter callback
        // refills that list in place instead of replacing it.
        mPullToRefreshContainerView.setOnRefreshListener(refreshListener);
        messageAdapter = new MessageListAdapter(this, messages, messageItemListener);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ScrollListener());
        // The 200 ms delay gives the list time to lay out its first rows before the scroll-to-last
        // request is posted.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);

        messageList.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the list closes the keyboard, the more panel, the emoji keyboard and
            // the link card. It returns false so the list still receives the touch and scrolls.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                moreContainer.setVisibility(View.GONE);
                emojiPanelShown = false;
                emojiKeyboard.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                if (previeUrlCardContainer.getVisibility() == View.VISIBLE) {
                    previeUrlCardContainer.setVisibility(View.GONE);
                    if (messageComingContainerView.getVisibility() == View.GONE) {
                        tipContainerView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Starts true, so the first showPhoneDialog call shows the dialog. onContentClick sets it to
     * false; a later showPhoneDialog call while it is false only resets it to true and returns.
     * Dismissing the operation menu also sets it back to true.
     */
    private boolean phoneDialogSuppressed = true;

    // Call or copy a phone number found in a message
    private void showPhoneDialog(final String phone) {

        // shield the second click
        if (!phoneDialogSuppressed) {
            phoneDialogSuppressed = true;
            return;
        }

        // The dialog is built once and kept. The listeners and the text below are rebound on every
        // call, so they always refer to the latest phone number.
        if (phoneDialog == null) {
            phoneDialog = new CustomDialog(this, R.layout.dialog_identify_phone,
                    true);
        }

        phoneDialog.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        ((TextView) phoneDialog.findView(R.id.content)).setText(phone + StringResolver
                .getString(R.string.kenengshiyigedianhuahaoma));
        phoneDialog.findView(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
                callPhone(phone);
            }
        });
        phoneDialog.findView(R.id.copy_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
                ClipboardUtils.copy(ChatActivity.this, phone);
            }
        });

        phoneDialog.show();
    }

    /**
     * Call the phone directly
     */
    private void callPhone(String phone) {
        // Runs the call task through a host wrapper around this activity. runOnUiThread runs it
        // immediately when already on the main thread.
        runOnUiThread(new CallPhoneTask(new FragmentActivityHost(this), phone));
    }

    private void openContactInfo(final MessageItem item) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        // Opens the contact card of the message sender, passing the sender id under
        // "im_contact_id".
        intent.putExtra("im_contact_id", item.getFrom());
        startActivity(intent);
    }

    /***
     * Long press on an avatar in a group chat appends an @ mention of the sender
     */
    private boolean appendAtMention(MessageItem item) {
        // Appends a mention only for a received group message whose sender is a known employee.
        // Returns true when text was appended and false otherwise.
        if (inputEdit != null) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, item.getFrom());
            if (employee != null) {
                if (item.getChatType() == EMMessage.ChatType.GroupChat && item.getDirection() == EMMessage.Direct.RECEIVE) {
                    String id = item.getFrom();
                    String name = "@" + employee.getName() + " ";
                    // The span covers "@name " including the trailing space.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge outside the
                    // mention. The input watcher and onSpanChanged rely on these bounds.
                    AtSpan span = new AtSpan(id, name);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
                    spannableStringBuilder.setSpan(span, 0, spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputEdit.getText().append(spannableStringBuilder);
                    return true;
                }
            }
        }
        return false;
    }

    private void showPopMenu(EMMessage message) {
        // The menu is created once. Project, participants and @ data are reset on every call, so
        // values from an earlier message do not carry over.
        if (popMenu == null) {
            popMenu = new SchedulePopMenu(this, false);
        }
        String projectId = null;
        if (!isSingleChat()) {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
            if (group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode())) {
                projectId = group.getCode();
            }
        }
        popMenu.setProjectCode(projectId);
        popMenu.setCustomerCode(null);
        popMenu.setParticipantCodes(getGroupMemberCodes());
        popMenu.setParticipantName(getResources().getString(R.string.qunchengyuan));
        // If it is a text message, set the @ list and the content
        if (message != null && MessageTypeResolver.getInstance().isType(message, "0")) {
            String content = ((EMTextMessageBody) message.getBody()).getMessage();
            popMenu.setAtEmployees(SeekCache.getInstance().getAtEmployees(message));
            popMenu.setContent(content);
        }
        popMenu.showAtLocation(messageList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Comma-separated codes of the group members.
     *
     * @return
     */
    private String getGroupMemberCodes() {
        // Joins member employee codes with commas, in the order getMembers returns them. A member
        // without an employee record contributes an empty code but keeps its comma: members with
        // codes c1, none and c3 give "c1,,c3". No members give "".
        List<GroupMember> linkmans = new GroupMemberDao().getMembers(chatId);
        EmployeeRepository repository = EmployeeManager.getEmployeeRepository();
        StringBuilder employeeSb = new StringBuilder();
        if (linkmans != null && linkmans.size() > 0) {
            int count = linkmans.size();
            for (int i = 0; i < count; i++) {
                GroupMember linkman = linkmans.get(i);
                String uid = linkman.getUid();

                Employee employee = repository.getByUid(uid);
                if (employee != null) {
                    String code = employee.getCode();
                    employeeSb.append(code);
                }
                if (i != count - 1) {
                    employeeSb.append(",");
                }
            }
        }
        return employeeSb.toString();
    }


    /**
     * Forward, multi-forward or edit the image of a message
     */
    private void showForwardDialog(final EMMessage message) {
        // A new dialog is built on each call, so its listeners always capture the current message.
        forwardDialog = new CustomDialog(this, R.layout.dialog_forward_choose, true);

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
                Intent intent = new Intent(ChatActivity.this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_forward");
                intent.putExtra("message_id", message.getMsgId());
                intent.putExtra("extra_key_large_image_mode", true);
                startActivity(intent);
            }
        });
        forwardDialog.findView(R.id.mult_forward_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();
                // toggleMultiChoose clears the selection and enters multi-choose mode. The
                // long-pressed message is then added as the first selected item.
                toggleMultiChoose();
                setMessageChecked(message, true);
            }
        });
        forwardDialog.findView(R.id.edit_image_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();
                String localPath = ImageMessageModel.getInstance().getLocalPath(message);
                String outputPath = ImageMessageModel.getInstance().createEditedImagePath();
                EditImageActivity.start(ChatActivity.this, localPath, outputPath, REQEUST_CODE_EDIT_IMAGE);
            }
        });
        // The edit-image row is shown only for messages of type "2", the same type whose local
        // image path the edit action reads.
        if (MessageTypeResolver.getInstance().isType(message, "2")) {
            forwardDialog.findView(R.id.edit_image_container).setVisibility(View.VISIBLE);
        } else {
            forwardDialog.findView(R.id.edit_image_container).setVisibility(View.GONE);
        }
        forwardDialog.show();
    }

    private void setMessageChecked(EMMessage message, boolean isChecked) {
        // Wraps the SDK message so that it can be stored and compared like the adapter rows.
        MessageItem msg = new MessageItem(message);
        setItemChecked(msg, isChecked);
    }

    /**
     * Select the data processing
     */
    private void setItemChecked(MessageItem message, boolean isChecked) {
        // Adds or removes the message in selectedMessages, then flags the matching row by message
        // id. The adapter is not notified here, so the visible check state depends on the item
        // view or the next refresh.
        if (isChecked) {
            selectedMessages.add(new MessageInfo(message));
        } else {
            selectedMessages.remove(new MessageInfo(message));
        }
        // Set the model of state
        if (messages != null && messages.size() > 0) {
            for (MessageItem msg : messages) {
                if (TextUtils.equals(msg.getMsgId(), message.getMsgId())) {
                    msg.setSelected(isChecked);
                    break;
                }
            }
        }
    }

    /** Handle a revoked message */
    private void onMessageRevoked(EMMessage message){
        // Order matters: the deletion event goes out before the message is removed from the local
        // conversation. A tip message then records the revoke, and the list is refreshed last so
        // that both changes show.
        AppLogger.info(TAG, "revoke message from http success -->>msgId:" + message.getMsgId());

        // removed in the data cache
        if (conversation != null && sendManager != null) {
            // notify that the message was deleted
            EventBus.getDefault().post(new MessageEvent()
                    .setAction(1)
                    .setMsgId(message.getMsgId())
                    .setConverstaionId(MessageUtils.getChatId(message))
            );

            conversation.removeMessage(message.getMsgId());

            // send a tip that a message was revoked
            sendManager.sendTipMessage(
                    getResources().getString(R.string.wochehuiyitiaoxiaoxi),
                    chatId,
                    !(isSingleChat())
            );

            refreshMessages();
        }
    }

    private void handleBack(boolean hasBack) {
        // hasBack is true for the toolbar back, which always saves the draft and finishes. The
        // hardware back first leaves multi-choose, then closes the more panel, and only then saves
        // the draft and finishes.
        if (hasBack) {
            if (draftManager != null) {
                draftManager.saveDraft(inputEdit.getText().toString(), chatId);
            }
            finish();
        } else {
            if (multChooseOperateContainerView.getVisibility() == View.VISIBLE) {
                toggleMultiChoose();
            } else if (moreContainer.getVisibility() == View.VISIBLE) {
                moreContainer.setVisibility(View.GONE);
                emojiPanelShown = false;
                emojiInputButton.setVisibility(View.VISIBLE);
            } else {
                if (draftManager != null) {
                    draftManager.saveDraft(inputEdit.getText().toString(), chatId);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch order: RESULT_CODE_EMPTY closes the chat, RESULT_OK results are routed by
        // request code, and any other result code is handled only for EXAMINE_ADD.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_EMPTY) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CLEAR_CONVERSATION) {
                // Deletes the conversation and its stored messages, then reloads the list, which
                // becomes empty.
                EMClient.getInstance().chatManager().deleteConversation(chatId, true);
                reloadMessages();
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera can report success without writing the file, so the photo is sent
                // only if it exists. It is added to the media library only when external storage
                // is enabled.
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    toggleMore();
                    sendImage(cameraPhotoFile.getAbsolutePath());
                    if (ExternalStorage.isEnabled()) {
                        DisplayUtil.scanMediaFile(cameraPhotoFile.getAbsolutePath());
                    }
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
                if (data != null) {
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    toggleMore();
                    // The video picker reports the duration in milliseconds; the sender receives
                    // whole seconds, so 65400 ms becomes 65.
                    sendVideo(videoPath, duration / 1000);
                }
            } else if (requestCode == REQUEST_CODE_PHOTO) {
                if (data != null) {
                    toggleMore();
                    // Images are sent in the order of the "all_path" array.
                    String[] paths = data.getStringArrayExtra("all_path");
                    sendImages(paths);
                }
            } else if (requestCode == REQUEST_CODE_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        toggleMore();
                        sendFile(uri);
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // Receive position information
                handleLocationResult(data);
            } else if (requestCode == REQUEST_CODE_AT) {
                insertAtMentions(data, inputEdit);
            } else if (requestCode == REQUEST_CODE_DUANG) {
                if (data != null) {
                    onDuangSent();
                }
            } else if (requestCode == REQEUST_CODE_EDIT_TEXT) { // Result of the long text editor
                if (data != null) {
                    // The response extra is read only when present, so its default of 3 is never
                    // used. The clear-content flag is checked independently, so a single result
                    // can do both.
                    boolean hasExtra = data.hasExtra("intent_key_response");
                    if (hasExtra) {
                        handleLongTextResponse(data.getIntExtra("intent_key_response", 3));
                    }

                    hasExtra = data
                            .hasExtra("intent_key_response_clear_content");
                    if (hasExtra) {
                        boolean clear = data.getBooleanExtra(
                                "intent_key_response_clear_content", false);
                        if (clear) {
                            clearInput();
                        }
                    }
                }
            } else if (requestCode == REQEUST_CODE_EDIT_IMAGE) {
                // The edited image is forwarded when "image_is_edit" is set; otherwise the
                // original "file_path" is forwarded. Either way the path opens ShareActivity in
                // share mode instead of being sent into this chat.
                String newPath = data.getStringExtra("extra_output");
                String filePath = data.getBooleanExtra("image_is_edit", false) ? newPath : data.getStringExtra("file_path");
                Intent intent = new Intent(ChatActivity.this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_share");
                intent.putExtra("file_path", filePath);
                startActivity(intent);
            } else {
                // Other RESULT_OK requests reload the list and set RESULT_OK when the conversation
                // holds messages. REQUEST_CODE_BEAUTY reaches its own branch only when the
                // conversation is empty.
                if (conversation.getAllMessages() != null
                        && conversation.getAllMessages().size() > 0) {
                    reloadMessages();
                    setResult(RESULT_OK);
                } else if (requestCode == REQUEST_CODE_BEAUTY) {
                    reloadMessages();
                }
            }
        } else if (requestCode == EXAMINE_ADD && data != null) {
            handleScheduleResult(data, resultCode);
        }
    }

    private void handleLocationResult(Intent data) {
        // The picked point is converted with GeoUtils.convertToMapPoint before sending, so the
        // message carries the converted coordinates and the POI's address.
        if (data != null) {
            Poi poi = data.getParcelableExtra("result_poi");
            MapPoint point = GeoUtils.convertToMapPoint(poi.getLatitude(), poi.getLongitude());
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();

            String locAddress = poi.getAddress();
            String locAddressDetail = poi.getDetailAddress();
            sendLocation(latitude, longitude, locAddress);
        }
    }

    private void insertAtMentions(Intent data, EditText editText) {
        // The id and name lists are read as parallel lists, id i paired with name i, and handed to
        // AtSpanHelper to become mention spans.
        if (data == null || editText == null) {
            return;
        }

        AtSpanHelper.insertAtSpans(
                editText,
                data.getStringArrayListExtra("idList"),
                data.getStringArrayListExtra("nameList")

        );
    }

    private void clearInput() {
        // Clears the text and makes the box focusable in touch mode before requesting focus, so
        // that a later tap opens the keyboard.
        if (inputEdit != null) {
            inputEdit.setText("");
            focusEditText(inputEdit);
        }
    }

    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void onDuangSent() {
        // Called when the duang screen returns data. It records the duang state of the pending
        // message in the cache database, refreshes, and always clears the pending id, so a second
        // result without a new duang does nothing.
        if (!TextUtils.isEmpty(pendingMessageId)) {
            new DbCacheHelper().updateDuangState(pendingMessageId, chatId);
            messagePresenter.refreshAll();
        }
        pendingMessageId = "";
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        String st2 = getResources().getString(
                R.string.not_connect_to_server);
        int id = v.getId();

        // btn_send passes the Editable itself, so @ spans inside the text reach the sender.
        if (id == R.id.btn_send) {
            sendText(inputEdit.getText());
        } else if (id == R.id.emoji_input) {
            // Showing emoji reuses the more panel with the emoji keyboard in place of the button
            // grid and puts the bar in text mode. The first visible row is captured before the
            // panel shrinks the list, and the list is re-anchored to it 100 ms later.
            if (!emojiPanelShown) {
                moreContainer.setVisibility(View.VISIBLE);
                btnContainer.setVisibility(View.GONE);
                btnSetVoice.setVisibility(View.VISIBLE);
                btnSetKeyboard.setVisibility(View.GONE);
                btnPressToSpeak.setVisibility(View.GONE);
                inputEditContainer.setVisibility(View.VISIBLE);
                emojiKeyboard.setVisibility(View.VISIBLE);

                hideKeyboard();
                focusEditText(inputEdit);
                loadWithFirstVisiblePosition();
            } else {
                // Hiding emoji shows the button grid again but hides the whole more panel, then
                // opens the soft keyboard.
                btnContainer.setVisibility(View.VISIBLE);
                emojiKeyboard.setVisibility(View.GONE);
                moreContainer.setVisibility(View.GONE);
                KeyboardUtil.showKeyboard(getApplicationContext(), inputEdit);
            }
            emojiPanelShown = !emojiPanelShown;
        } else if (id == R.id.long_text_container) {
            openLongTextEditor();
        } else if (id == R.id.back_long_text_container) {
            openLongTextEditor();
        } else if (id == R.id.container_to_group) {
            if (!isSingleChat()) {
                // Go to group Settings
                Intent group = new Intent(this, ChatGroupSettingActivity.class);
                group.putExtra("intent_group_id", chatId);
                startActivity(group);
            } else {
                Intent single = new Intent(this, ChatSingleSettingActivity.class);
                single.putExtra("userId", chatId);
                startActivity(single);
            }
        } else if (id == R.id.ll_group_notice) {
            openGroupNoticeDetail();
        } else if (id == R.id.more_input) {
            toggleMore();
        } else if (id == R.id.btn_set_mode_voice) {
            setModeVoice();
        } else if (id == R.id.btn_set_mode_keyboard) {
            setModeKeyboard();
        } else if (id == R.id.input_edit) {
            onInputClick();
        }
    }

    /**
     * On multi choose
     */

    private void toggleMultiChoose() {
        // The selection is cleared both when entering and when leaving multi-choose. Leaving also
        // resets every row's selected flag and gives the input box focus back.
        selectedMessages.clear();
        if (multChooseOperateContainerView.getVisibility() == View.GONE) {
            bottomInputContainerView.setVisibility(View.GONE);
            multChooseOperateContainerView.setVisibility(View.VISIBLE);
            messageAdapter.setEditable(true);
        } else {
            bottomInputContainerView.setVisibility(View.VISIBLE);
            multChooseOperateContainerView.setVisibility(View.GONE);
            messageAdapter.setEditable(false);
            inputEdit.requestFocus();
            if (messages != null && messages.size() > 0) {
                for (MessageItem msg : messages) {
                    msg.setSelected(false);
                }
            }
        }
    }

    @OnClick(R.id.multi_choose_operate_container_v_chat)
    public void multForwardClick(View v){
        // get the data that you want to forward
        final ArrayList<String> messageIds = new ArrayList<>();
        for (MessageInfo info : selectedMessages) {
            messageIds.add(info.getMsgId());
        }
        final ArrayList<String> names = new ArrayList<>();
        names.add(StringResolver.getString(R.string.zhutiaozhuanfa_title));
        names.add(StringResolver.getString(R.string.hebingzhuanfa_title));
        ItemsInfoDialog dialog = ItemsInfoDialog.newInstance(names);
        dialog.setOnItemClickListener(new ItemsInfoDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                String item = names.get(index);
                // The choice is matched by its label text rather than by index. The two labels
                // must therefore stay distinct strings.
                if (TextUtils.equals(item, StringResolver.getString(R.string.hebingzhuanfa_title))) {
                    Intent intent = new Intent(ChatActivity.this, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_combine_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", messageIds);
                    startActivity(intent);
                } else if (TextUtils.equals(item, StringResolver.getString(R.string.zhutiaozhuanfa_title))) {
                    Intent intent = new Intent(ChatActivity.this, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_one_by_one_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", messageIds);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "long");
        toggleMultiChoose();
    }

    @OnClick(R.id.projectDetailContainer)
    public void projecDetailClick(View v){
        // The group code is parsed as a long to open the project detail, and only for project
        // groups that have a code.
        if (!isSingleChat()) {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
            if (group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode())) {
                ProjectInfoDetailActivity.start(this, Long.valueOf(group.getCode()));
            }
        }
    }



    private void openLongTextEditor() {
        // Checks whether you have saved draft
        boolean hasLongText = false;
        if (draftManager != null) {
            draftManager.saveDraft(inputEdit.getText().toString(), chatId);
            hasLongText = draftManager.hasExtendDraft(chatId);
        }

        Intent intent = new Intent();
        intent.setClass(this, LongTextMessageActivity.class);
        intent.putExtra("intent_key_userid", chatId);
        intent.putExtra("intent_key_has_long_text", hasLongText);
        intent.putExtra("intent_key_chat_type", (!isSingleChat()));
        startActivityForResult(intent, REQEUST_CODE_EDIT_TEXT);
    }

    private void handleLongTextResponse(int responseMode) {
        // Any response hides the expand entry. Mode 1 refreshes the list and hides the back entry,
        // mode 2 only hides it, mode 3 shows it, and other values leave it unchanged.
        if (longTextContainer != null) {
            longTextContainer.setVisibility(View.GONE);
        }

        if (backLongTextContainer != null) {
            switch (responseMode) {
                case 1:
                    refreshMessages();
                    backLongTextContainer.setVisibility(View.GONE);
                    break;

                case 2:
                    backLongTextContainer.setVisibility(View.GONE);
                    break;

                case 3:
                    backLongTextContainer.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    private void updateLongTextEntry() {
        // Checked in priority order: voice mode hides the expand entry, a visible back entry keeps
        // it hidden, an extended draft shows the back entry, and otherwise more than 6 lines shows
        // it. For example, 7 lines show the entry and 6 do not.
        if (btnPressToSpeak != null && btnPressToSpeak.getVisibility() == View.VISIBLE) {
            longTextContainer.setVisibility(View.GONE);
        } else if (backLongTextContainer != null && backLongTextContainer.getVisibility() == View.VISIBLE) {
            if (longTextContainer != null && longTextContainer.getVisibility() != View.GONE) {
                longTextContainer.setVisibility(View.GONE);
            }
        } else if (draftManager.hasExtendDraft(chatId)) {
            if (backLongTextContainer != null && backLongTextContainer.getVisibility() != View.VISIBLE) {
                backLongTextContainer.setVisibility(View.VISIBLE);
            }
        } else {
            boolean moreThanSixLines = inputEdit.getLineCount() > 6;
            if (moreThanSixLines) {
                longTextContainer.setVisibility(View.VISIBLE);
            } else {
                longTextContainer.setVisibility(View.GONE);
            }
        }
    }

    private void refreshMessages() {
        // Only posts REFRESH_MESSAGES, so the list changes later on the handler. Callers that
        // check isAtBottom right after see the list before the refresh.
        uiHandler.obtainMessage(REFRESH_MESSAGES).sendToTarget();
    }

    /**
     * Whether the list is scrolled to the bottom
     *
     * @param listView
     * @return
     */
    public boolean isAtBottom(ListView listView) {
        // True only when the last adapter row is visible and its bottom edge fits within the list
        // height. A null list, an empty list or a partly cut-off last row all give false; for
        // example, a bottom of 820 in an 800-pixel list gives false.
        if (listView != null) {
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                View lastView = listView.getChildAt(listView.getChildCount() - 1);
                return lastView != null
                        && listView.getHeight() >= lastView.getBottom();
            }
        }

        return false;
    }

    /***
     * Take a photo with the camera
     */
    public void takePhoto() {
        // Runs after the camera permission is granted. It needs external storage, picks the app
        // directory or the SDK image path, and names the file with the current millisecond time so
        // each photo gets a new file.
        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),  com.talnodex.permission.PermissionConstants.CAMERA, new com.talnodex.permission.PermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> tags) {
                showPermissionDenied();
            }

            @Override
            public void onGranted(@NonNull List<String> tags) {
                if (!ExternalStorage.isAvailable()) {
                    String message = getResources().getString(R.string.sd_card_does_not_exist);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
                File cameraDir = ExternalStorage.isEnabled() ? AppDirectory.getDir("chatPic") : PathUtil.getInstance().getImagePath();

                cameraPhotoFile = new File(cameraDir, "talnodex_" + System.currentTimeMillis() + ".jpg");
                // mkdirs creates the parent directory because the camera app writes straight to
                // this path and does not create missing folders.
                cameraPhotoFile.getParentFile().mkdirs();

                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(ChatActivity.this, getPackageName() + ".fileprovider", cameraPhotoFile) : Uri.fromFile(cameraPhotoFile)),
                        REQUEST_CODE_CAMERA);
            }
        }, "camera_tag");
    }

    private void showPermissionDenied() {
        ToastUtils.show(this, StringResolver.getString(R.string.huoququanxianshibai));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null file is saved. Restore then reads it back and gets null when nothing was
        // saved.
        if (cameraPhotoFile != null) {
            outState.putSerializable("camera_photo_file", cameraPhotoFile);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPhotoFile = (File) savedInstanceState.getSerializable("camera_photo_file");
    }
    /**
     * Position information
     */
    public void selectLocation() {
        // After the location permission is granted, the map picker opens and its result comes back
        // as REQUEST_CODE_MAP.
        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),  com.talnodex.permission.PermissionConstants.LOCATION, new com.talnodex.permission.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> tags) {
                CustomerMapActivity.startForResult(ChatActivity.this, REQUEST_CODE_MAP);
            }

            @Override
            public void onDenied(@NonNull List<String> tags) {
                showPermissionDenied();
            }
        }, "location_tag");
    }

    private void selectFile() {
        // Opens the system picker for any MIME type and limits it to openable content, so the
        // returned URI can be read by sendFile.
        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),  com.talnodex.permission.PermissionConstants.STORAGE, new com.talnodex.permission.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> tags) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(intent, REQUEST_CODE_FILE);

            }

            @Override
            public void onDenied(@NonNull List<String> tags) {
                showPermissionDenied();
            }
        }, "storage_tag");
    }

    /**
     * Pick pictures
     */
    public void selectImages() {

        // After the storage permission is granted, the image selector opens and returns "all_path"
        // under REQUEST_CODE_PHOTO.
        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),  com.talnodex.permission.PermissionConstants.STORAGE, new com.talnodex.permission.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> tags) {
                ImageSelectorActivity.startForResult(ChatActivity.this, REQUEST_CODE_PHOTO);
            }

            @Override
            public void onDenied(@NonNull List<String> tags) {
                showPermissionDenied();
            }
        }, "storage_tag");

    }

    private void selectVideo() {
        // Storage and camera permissions are requested together, and the video list opens only
        // when both are granted.
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(com.talnodex.permission.PermissionConstants.STORAGE));
        list.addAll(Arrays.asList(com.talnodex.permission.PermissionConstants.CAMERA));

        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),
                list.toArray(new String[]{}),
                new com.talnodex.permission.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> tags) {
                Intent intent = new Intent(ChatActivity.this, VideoListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO);
            }

            @Override
            public void onDenied(@NonNull List<String> tags) {
                showPermissionDenied();
            }
        }, "storage_tag");
    }

    /**
     * Send sends a message
     *
     * @param content message content
     */
    private void sendText(CharSequence content) {
        // Whitespace-only or null text shows a tip and sends nothing. Otherwise the input is
        // cleared after sending, and a toast reports the send when the list is not at the bottom.
        if (checkText(content)) {
            sendManager.sendText(content, chatId, !isSingleChat());

            // 1. refresh messages and clean up input box
            refreshMessages();
            inputEdit.setText("");

            // tell the user when the new message is out of sight
            boolean atBottom = isAtBottom(messageList);
            if (!atBottom) {
                ToastUtils.show(this, StringResolver.getString(R.string.yifasong));
            }
        }
    }

    private boolean checkText(CharSequence text) {
        // Trims before testing, so "   " is rejected. The tip dialog is shown only while the
        // activity is alive.
        boolean can = false;
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {

            if (isAlive()) {
                final TipDialog dialog = new TipDialog(this);
                dialog.setMessage(R.string.toast_input_empty_text)
                        .setConfirmText(R.string.common_confirm)
                        .show();
            }
        } else {
            can = true;
        }

        return can;
    }

    private void sendLink(String json) {
        // Sends the JSON returned by the link fetcher and then follows the same clear-and-notify
        // steps as sendText.
        sendManager.sendLink(json, chatId, !isSingleChat());

        // 1. refresh messages and clean up input box
        refreshMessages();
        inputEdit.setText("");

        // tell the user when the new message is out of sight
        boolean atBottom = isAtBottom(messageList);
        if (!atBottom) {
            ToastUtils.show(this, StringResolver.getString(R.string.yifasong));
        }
    }

    private void sendVoice(String voicePath, int voiceTime) {
        // A missing voice file is skipped without any message to the user.
        File voiceFile = new File(voicePath);
        if (voiceFile.exists()) {
            sendManager.sendVoice(voicePath, voiceTime, chatId, !isSingleChat());
            refreshMessages();

            boolean atBottom = isAtBottom(messageList);
            if (!atBottom) {
                ToastUtils.show(this, StringResolver.getString(R.string.yifasong));
            }
        }
    }

    private void sendImage(String filePath) {
        sendManager.sendImage(filePath, chatId, !isSingleChat());
        afterSendMedia();
    }

    private void sendImages(String[] paths) {
        // Each image is posted 80 ms after the previous one, so the third image (index 2) goes out
        // at 160 ms. afterSendMedia runs at once, before the delayed sends, and each send
        // refreshes the list again.
        for (int i = 0; i < paths.length; i++) {
            final String path = paths[i];
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendManager.sendImage(path, chatId, !isSingleChat());
                    refreshMessages();
                }
            }, i * 80);
        }

        afterSendMedia();
    }

    private void afterSendMedia() {
        // Hides the button grid but leaves the more panel's visibility unchanged.
        refreshMessages();

        btnContainer.setVisibility(View.GONE);

        boolean atBottom = isAtBottom(messageList);
        if (!atBottom) {
            ToastUtils.show(this, StringResolver.getString(R.string.yifasong));
        }
    }

    private void sendVideo(String videoPath, int time) {
        File video = new File(videoPath);
        // A missing video file is skipped without any message to the user.
        if (video.exists()) {
            sendManager.sendVideo(getApplicationContext(), videoPath, time, chatId, !isSingleChat());
            afterSendMedia();
        }
    }

    private void sendLocation(double latitude, double longitude, String address) {
        sendManager.sendLocation(latitude, longitude, address, chatId, !isSingleChat());
        afterSendMedia();
    }

    private void sendFile(Uri uri) {
        // The path is resolved only to check the file. The URI itself is what gets sent. A null
        // path sends nothing, and a missing or zero-length file shows a toast instead.
        String filePath = FileUtils2.getPath(getApplicationContext(), uri);
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                String message = getResources().getString(R.string.File_does_not_exist);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.length() == 0) {
                String message = getResources().getString(R.string.The_file_cannot_by_empty);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }

            sendManager.sendFile(getApplicationContext(), uri, chatId, !isSingleChat());
            afterSendMedia();
        }
    }

    public void setModeVoice() {
        // Voice mode hides the text row, the long-text entry, emoji and the more panel, and shows
        // the press-to-speak button, the keyboard switch and the more button.
        hideKeyboard();

        longTextContainer.setVisibility(View.GONE);

        inputEditContainer.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        btnSetVoice.setVisibility(View.GONE);
        btnSetKeyboard.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.GONE);
        moreInputButton.setVisibility(View.VISIBLE);
        btnPressToSpeak.setVisibility(View.VISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        emojiKeyboard.setVisibility(View.GONE);
    }

    public void setModeKeyboard() {
        // Shows the text row and chooses the send or more button by whether the text is empty, the
        // same rule the input watcher applies on every change.
        inputEditContainer.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        btnSetKeyboard.setVisibility(View.GONE);
        btnSetVoice.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        btnPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inputEdit.getText())) {
            moreInputButton.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        } else {
            moreInputButton.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }
        updateLongTextEntry();
        KeyboardUtil.showKeyboard(getApplicationContext(), inputEdit);
    }

    public void toggleMore() {
        // Three states: a closed panel opens with the button grid and hides the keyboard; an open
        // panel showing emoji switches to the grid; an open grid closes the panel.
        if (moreContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            moreContainer.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiKeyboard.setVisibility(View.GONE);
        } else if (emojiKeyboard.getVisibility() == View.VISIBLE) {
            emojiKeyboard.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
        } else {
            moreContainer.setVisibility(View.GONE);
            emojiPanelShown = false;
        }
    }

    public void onInputClick() {
        // Tapping the input box closes every panel so that the soft keyboard has the space to
        // itself.
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        emojiKeyboard.setVisibility(View.GONE);
        btnContainer.setVisibility(View.GONE);
    }

    private void updateGroupTitle() {
        // The title shows the name with the member count. The label icon is chosen by the first
        // match among types 1 or 2, type 3, project group and business opportunity group. When
        // none matches, any icon set earlier stays.
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
        if (group != null) {
            setTitleText(group.getNameWithMemberCount());
            if (group.getType() == 1 || group.getType() == 2) {
                Drawable labelIcon = getResources().getDrawable(R.drawable.im_label_business);
                if (labelIcon != null) {
                    labelIcon.setBounds(0, 0, labelIcon.getMinimumWidth(), labelIcon.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, labelIcon, null);
                }
            } else if (group.getType() == 3) {
                Drawable labelIcon = getResources().getDrawable(R.drawable.default_vip);
                if (labelIcon != null) {
                    labelIcon.setBounds(0, 0, labelIcon.getMinimumWidth(), labelIcon.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, labelIcon, null);
                }
            } else if (group.isProjectGroup()) {
                Drawable labelIcon = getResources().getDrawable(R.drawable.communicate_label_project);
                if (labelIcon != null) {
                    labelIcon.setBounds(0, 0, labelIcon.getMinimumWidth(), labelIcon.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, labelIcon, null);
                }
            } else if (group.isBusinessOpportunityGroup()) {
                Drawable labelIcon = new ProjectIcon(this);
                if (labelIcon != null) {
                    labelIcon.setBounds(0, 0, labelIcon.getMinimumWidth(), labelIcon.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, labelIcon, null);
                }
            }
        }
    }

    private void setTitleText(String name) {
        // Empty or null names become "", so the title view never receives null.
        if (titleView != null) {
            if (TextUtils.isEmpty(name)) {
                titleView.setText("");
            } else {
                titleView.setText(name);
            }
        }
    }

    @Override
    public void setMessages(List<MessageItem> messages) {
        // Refills the field list in place because the adapter holds a reference to that same list.
        // Selection flags are reapplied before the adapter is notified.
        if (messageAdapter != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            restoreSelection(this.messages);

            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendMessages(List<MessageItem> messages) {
        if (messageAdapter != null && messageList != null) {

            this.messages.clear();
            this.messages.addAll(messages);
            restoreSelection(this.messages);

            messageAdapter.notifyDataSetChanged();
            messageList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void setMessagesAndSelect(List<MessageItem> messages, int position) {
        if (messageAdapter != null && messageList != null && messageList != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            restoreSelection(this.messages);
            messageList.setAdapter(messageAdapter);
            messageList.setSelection(position);
        }
    }

    // Message count before loading earlier messages
    private int loadedCountBefore = 0;

    @Override
    public void prependMessages(List<MessageItem> messages) {
        if (messageAdapter != null && messageList != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            restoreSelection(this.messages);

            if (messageList.getFirstVisiblePosition() == 0) {
                int selection = messages.size() - loadedCountBefore - 1;
                messageList.setAdapter(messageAdapter);
                messageList.setSelection(Math.max(selection, 0));

            } else {
                reloadMessages();
            }

        }
    }

    /** Restore selection */
    private void restoreSelection(List<MessageItem> messages) {
        // Works only in multi-choose mode. Membership is tested with a new MessageInfo under the
        // set's time comparator, so a row counts as selected when a selected message has the same
        // time.
        if (multChooseOperateContainerView.getVisibility() != View.GONE) {
            for (MessageItem msg : messages) {
                if (selectedMessages.contains(new MessageInfo(msg))) {
                    msg.setSelected(true);
                } else {
                    msg.setSelected(false);
                }
            }
        }
    }

    @Override
    public void showGroupNotice(final GroupNotice notice) {
        // Posted to uiHandler so the views are updated on the main thread. A null or deleted
        // notice hides the bar; otherwise the text is the author prefix followed by the notice
        // content.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (notice != null && !notice.isDeleted()) {
                    groupNotice = notice;
                    groupNoticeContainer.setVisibility(View.VISIBLE);
                    String uid = notice.uid;
                    String name = getNoticeAuthorPrefix(uid);
                    groupNoticeText.setText(name + notice.content);
                    adjustGroupNoticeHeight();
                } else {
                    groupNoticeContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes what initData set up: clears the static instance, unregisters from EventBus,
        // resets the first-unread flag and detaches the preview presenter.
        super.onDestroy();
        instance = null;

        // Unregister from the event bus
        EventBus.getDefault().unregister(this);

        if (oneKeyMessage != null) {
            oneKeyMessage.setAttribute("one_key_to_top", false);
        }

        if (inputPresenter != null) {
            inputPresenter.detach();
            inputPresenter = null;
        }

    }

    @Override
    protected void onResume() {
        // Marks this chat as the current one and listens for screenshots while it is visible.
        // Every resume reloads the list and, for groups, the title.
        super.onResume();
        CurrentChatManager.getInstance().setCurrentChatId(chatId);
        ChatRefreshBus.getInstance(getApplicationContext()).register(networkListener);
        if (!isSingleChat()) {
            updateGroupTitle();
        }
        reloadMessages();
    }

    @Override
    protected void onPause() {
        // Undoes onResume, then stops every piece of audio: releases the wake lock, stops voice
        // playback and discards an unfinished recording. After that it marks everything read and
        // pushes the conversation state to the list.
        super.onPause();
        CurrentChatManager.getInstance().clear();
        ChatRefreshBus.getInstance(getApplicationContext()).unregister(networkListener);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (VoiceClickListener.isPlaying && VoiceClickListener.currentPlayer != null) {
            VoiceClickListener.currentPlayer.stopPlayVoice();
        }

        try {
            // Stop recording voice
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        markAllRead();

        // For groups, the SeekCache entries of this chat are cleared and the group is removed from
        // the concern set on every pause, not only when leaving the screen for good.
        if (chatType == CHAT_TYPE_GROUP) {
            SeekCache.getInstance().clear(chatId);

            // the user has left the group chat page, stop paying attention to the group
            SOSApplication.getInstance().getConcernSetReal().remove(chatId);
        }

        // update the conversation list
        updateConversationList();
    }

    private void markAllRead() {
        // Marks the SDK conversation read and resets the stored "con" plus id counter to 0. It
        // then posts ImRefreshEvent state 5, which this still-registered activity also receives
        // through handleRefreshEvent.
        if (getConversation() != null) {
            getConversation().markAllMessagesAsRead();
            PreferenceUtil.putInt("con" + getConversation().conversationId(), 0);
            AppLogger.info(TAG, "conversationId:" + chatId + " after markAllMessagesAsRead unread message count:" + conversation.getUnreadMsgCount());
            EventBus.getDefault().post(new ImRefreshEvent().setState(5));
        }
    }

    private EMConversation getConversation() {
        // Lazily refetches the conversation with the create flag, so callers get a non-null
        // conversation once chatId is set.
        if (conversation == null) {
            conversation = EMClient.getInstance().chatManager()
                    .getConversation(chatId,
                            isSingleChat() ? EMConversation.EMConversationType.Chat
                                    : EMConversation.EMConversationType.GroupChat,
                            true);
        }
        return conversation;
    }

    private void updateConversationList() {
        // Skips the update when the conversation has no messages at all.
        if (hasLastMessage() && conversationPresenter != null) {
            conversationPresenter.updateConversation(chatId, !isSingleChat());
        }
    }

    private boolean hasLastMessage() {
        return conversation != null && conversation.getLastMessage() != null;
    }

    private boolean isSingleChat() {
        return chatType == CHAT_TYPE_SINGLE;
    }

    private void hideKeyboard() {
        // Hides the keyboard only when some view has focus, because its window token is needed to
        // hide it.
        if (this.getWindow()
                .getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void back(View view) {
        handleBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the panel-aware handleBack(false). The method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(false);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    /**
     * Restart the page when a different chat is opened
     *
     */
    @Instrumented
    @Override
    protected void onNewIntent(Intent intent) {
        // A different chat id finishes this screen and starts a fresh one from the new intent. The
        // same id leaves the current state untouched.
        String chatId = intent.getStringExtra("chatId");
        if (!this.chatId.equals(chatId)) {
            finish();
            startActivity(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    private void handleRefreshEvent(Object o) {
        // State 6 is a typing notice and is shown only in single chats whose derived chat id
        // matches this one. Smooth-bottom events for this chat scroll down, and every other
        // refresh event reloads the list.
        if (o instanceof ImRefreshEvent) {
            ImRefreshEvent event = (ImRefreshEvent) o;
            // typing notice from the other side of a single chat
            if (event.getState() == 6) {
                if (isSingleChat()) {
                    String chatId = MessageUtils.getChatId(event.getMessage());
                    if (this.chatId != null && this.chatId.equals(chatId)) {
                        showTyping();
                    }
                }
            } else if (event.isSmoothBottom() && TextUtils.equals(event.getChatId(), chatId)) {
                scrollToBottom();
            } else {
                reloadMessages();
            }
        }
    }

    /**
     * Show the typing hint in the title
     */
    private void showTyping() {
        // Each notice removes the pending restore and schedules a new one, so notices at 0 and 600
        // ms keep the typing title until 1600 ms.
        setTitleText(getResources().getString(R.string.duifangzhengzaishuru));
        android.os.Message message = uiHandler.obtainMessage();
        message.what = CHANGE_TITLE_TO_TYPING;
        uiHandler.removeMessages(CHANGE_TITLE_TO_TYPING);
        uiHandler.sendMessageDelayed(message, shortDelay);
    }

    private void loadWithFirstVisiblePosition() {
        // The position is read now, before the layout change, and passed as msg.obj. handleMessage
        // reloads seeking to it 100 ms later.
        int firstPosition = messageList.getFirstVisiblePosition();
        android.os.Message msg = uiHandler.obtainMessage(LOAD_MESSAGE_WITH_FIRST_VISIABLE_ITEM_POSITION, Integer.valueOf(firstPosition));
        uiHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * The message will scroll to the bottom
     */
    private void scrollToBottom() {
        // Posts FOCUS_LAST_ITEM, which asks the presenter to refresh and land on the last row.
        uiHandler.obtainMessage(FOCUS_LAST_ITEM).sendToTarget();
    }

    private void reloadMessages() {
        // Posts a full refresh that keeps the current scroll position.
        uiHandler.obtainMessage(LOAD_SINGLE_MESSAGE_FINISHED).sendToTarget();
    }

    /**
     * Reload the messages after a short delay
     */
    private void reloadMessagesDelayed() {
        // The 200 ms delay gives the resend time to update the message status before the list is
        // reloaded.
        Message delay = uiHandler.obtainMessage(LOAD_SINGLE_MESSAGE_FINISHED);
        uiHandler.sendMessageDelayed(delay, 200);
    }

    /**
     * quickly skip to the unread
     */
    private void skipToUnread() {
        // Hides the jump button and jumps only when the target position exists in the list, so a
        // stale position beyond the count is ignored.
        if (quickSkipContainer != null) {
            quickSkipContainer.setVisibility(View.GONE);
        }

        if (messageList != null) {
            messageList.clearFocus();

            int count = messageList.getCount();
            if (firstUnreadPosition < count) {
                messageList.setSelection(firstUnreadPosition);
            }
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (quickSkipContainer.getVisibility() == View.VISIBLE) {
                // firstUnreadPosition counts from the top, like firstVisibleItem: with the first
                // unread at 30 the skip button hides once the list holds it and the first visible
                // item is 30 or lower.
                if (firstUnreadPosition < totalItemCount && firstVisibleItem <= firstUnreadPosition) {
                    quickSkipContainer.setVisibility(View.GONE);
                }
            }
            // Seeing the last row hides the incoming-message banner. The shared tip container is
            // hidden only if the link card is also gone.
            if (ChatActivity.this.messageList != null) {
                int lastVisiblePosition = ChatActivity.this.messageList.getLastVisiblePosition();
                int count = ChatActivity.this.messageList.getCount() - 1;
                if (lastVisiblePosition == count) {
                    if (messageComingContainerView != null) {
                        messageComingContainerView.setVisibility(View.GONE);
                    }
                    if (previeUrlCardContainer.getVisibility() == View.GONE) {
                        tipContainerView.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Records voice while the button is pressed and sends it when released
     */
    class VoiceTouchListener implements View.OnTouchListener {
        /**
         * Press starts recording, a move above the button switches the hint to cancel, release
         * above the button discards and release on it sends. Any other action, such as a cancel,
         * discards the recording.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without external storage or microphone permission the gesture returns false.
                    // The permission callback does nothing on grant, so the user has to press
                    // again to record.
                    if (!ExternalStorage.isAvailable()) {
                        String st = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (!com.talnodex.permission.PermissionRequester.hasPermissions(ChatActivity.this,
                            com.talnodex.permission.PermissionConstants.MICROPHONE)) {
                        com.talnodex.permission.PermissionRequester.request(getSupportFragmentManager(),
                                com.talnodex.permission.PermissionConstants.MICROPHONE,
                                new com.talnodex.permission.PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> tags) {
                            }

                            @Override
                            public void onDenied(@NonNull List<String> tags) {
                                ToastUtils.show(ChatActivity.this, StringResolver.getString(R.string.huoququanxianshibai));
                            }
                        }, "microphone_tag");
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        voiceSendHint.setText(getResources().getString(R.string.button_unpress_to_send));
                        // The wake lock keeps the screen on while recording. It is released on
                        // release, on cancel, on start failure and in onPause.
                        wakeLock.acquire();
                        // Any playing voice message is stopped so that it is not recorded.
                        if (VoiceClickListener.isPlaying) {
                            VoiceClickListener.currentPlayer.stopPlayVoice();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        // Colour 0 is fully transparent, clearing the red cancel background that
                        // the move handler may set.
                        recordingHint.setBackgroundColor(0);
                        // If starting fails, the catch releases the lock, discards the recording
                        // and returns false, so no later events arrive for this gesture.
                        voiceRecorder.startRecording(null, chatId, getApplicationContext());
                        return true;
                    } catch (Exception e) {
                        AppLogger.error("IM", Log.getStackTraceString(e));
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    // Resets the button and hides the overlay before deciding between discarding
                    // and sending, so both paths leave the same UI.
                    v.setPressed(false);
                    voiceSendHint.setText(getResources().getString(R.string.button_pushtotalk));
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // A negative y means the finger was lifted above the top edge of the button.
                    if (event.getY() < 0) {
                        // released above the button: cancel
                        voiceRecorder.discardRecording();
                    } else {
                        String noPermission = getResources().getString(R.string.Recording_without_permission);
                        String tooShort = getResources().getString(R.string.The_recording_time_is_too_short);
                        String sendFailure = getResources().getString(R.string.send_failure_please);
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // A positive length other than 401 is sent as the voice duration.
                            // Other values only show a toast.
                            if (length == 401) {
                                Toast.makeText(getApplicationContext(), noPermission, Toast.LENGTH_SHORT).show();
                            } else if (length > 0) {
                                sendVoice(voiceRecorder.getVoiceFilePath(), length);
                            } else {
                                Toast.makeText(getApplicationContext(), tooShort, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            AppLogger.error("IM", Log.getStackTraceString(e));
                            Toast.makeText(ChatActivity.this, sendFailure, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The hint follows the finger. Above the button it warns that releasing
                    // cancels; on the button it asks to move up to cancel.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(0);
                    }
                    return true;
                default:
                    // Hides the overlay, releases the lock and discards the recording. Returning
                    // false stops this gesture.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }


    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart,
                              int nend) {
        // The activity is attached as a span over the whole input. When an @ span changes length,
        // for example when a character is inserted inside "@Ann " and it grows from 5 to 6
        // characters, the span is removed and the text stays as plain characters.
        if (what instanceof AtSpan) {
            if (oend - ostart != nend - nstart) {
                text.removeSpan(what);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so no refresh runs on
        // a screen that is closing.
        if (!isFinishing()) {
            switch (msg.what) {
                case LOAD_MORE_FINISHED:
                    finishRefresh();
                    break;
                case LOAD_SINGLE_MESSAGE_FINISHED:
                    messagePresenter.refreshAll();
                    break;
                case FOCUS_LAST_ITEM:
                    messagePresenter.refreshToLast();
                    break;
                case CHANGE_TITLE_TO_TYPING:
                    // Restores the real title after the typing hint: the contact name for single
                    // chats and the group title otherwise.
                    if (isSingleChat()) {
                        setTitleText(getSingleChatTitle());
                        break;
                    }
                    updateGroupTitle();
                    break;
                case REFRESH_MESSAGES:
                    // At the bottom the refresh lands on the last row so new messages stay in
                    // view. Otherwise a full refresh keeps the user's place.
                    if (isAtBottom(messageList)) {
                        messagePresenter.refreshToLast();
                        break;
                    }
                    messagePresenter.refreshAll();
                    break;
                case LOAD_MESSAGE_WITH_FIRST_VISIABLE_ITEM_POSITION: {
                    // msg.obj is the Integer boxed in loadWithFirstVisiblePosition.
                    int position = (Integer) msg.obj;
                    if (messageAdapter != null) {
                        messagePresenter.refreshSeekTo(position);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void adjustGroupNoticeHeight() {
        // Posted so the line count is read after the notice text has been laid out. One line gives
        // 40 dp, more lines give 52 dp. Any exception is swallowed and leaves the height
        // unchanged.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int lineCount = groupNoticeText.getLineCount();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupNoticeContainer.getLayoutParams();
                    if (lineCount == 1) {
                        layoutParams.height = DisplayUtil.dip2px(SOSApplication.getAppContext(), 40.0F);
                    } else {
                        layoutParams.height = DisplayUtil.dip2px(SOSApplication.getAppContext(), 52.0F);
                    }
                    groupNoticeContainer.setLayoutParams(layoutParams);
                    // The jump button sits below the notice bar, so it is moved whenever the bar's
                    // height changes.
                    adjustQuickSkipMargin();
                } catch (Exception e) {
                }
            }
        });
    }

    private String getNoticeAuthorPrefix(String uid) {
        // Unknown authors give an empty prefix, so the notice shows only its content.
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, uid);
        return employee != null ? employee.getName() + ": " : "";
    }

    private void openGroupNoticeDetail() {
        // Passes the group id and the notice last stored by the event handler or by
        // showGroupNotice.
        Intent intent = new Intent(this, IMGroupNoticeDetailActivity.class);
        intent.putExtra("groupCode", chatId);
        intent.putExtra("notice", groupNotice);
        startActivity(intent);
    }

    public void handleScheduleResult(Intent data, int resultCode) {
        // Sends one schedule message per entity in the "entity" list, using the label last set by
        // a template event. Nothing happens without a conversation or with an empty list, and any
        // exception is logged.
        try {
            if (conversation != null) {
                ArrayList<ScheduleEntity> entities = (ArrayList<ScheduleEntity>) data.getSerializableExtra("entity");
                if (entities != null && entities.size() != 0) {
                    for (ScheduleEntity entity : entities) {
                        String json = ScheduleMessageBuilder.toJson(entity);
                        sendManager.sendSchedule(json, entity.getScheduleId(), approvalTypeLabel, chatId, !isSingleChat());
                    }
                    refreshMessages();
                    inputEdit.setText("");
                    setResult(RESULT_OK);
                    if (!isAtBottom(messageList)) {
                        ToastUtils.show(this, StringResolver.getString(R.string.yifasong));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("chat", "exception:" + Log.getStackTraceString(e));
        }
    }

    public void showLinkInputDialog() {
        // The dialog is created once and kept, so later calls show the same instance with this
        // activity as its listener.
        if (linkInputDialog == null) {
            linkInputDialog = InputDialog2Buttons.newInstance(getResources().getString(R.string.urllianjie));
            linkInputDialog.setOnInputListener(this);
        }
        linkInputDialog.show(getSupportFragmentManager(), "url");
    }

    @Override
    public void onInputConfirmed(String url) {
        // The callback switches back to the UI thread before touching views. A null result or the
        // literal "{}" counts as a parse failure and shows a toast instead of sending.
        linkInputDialog.dismiss();
        showLoadingDialog();
        if (linkFetcher == null) {
            linkFetcher = new LinkFetch();
        }
        linkFetcher.get(url, new ResponseCallback() {
            @Override
            public void onResult(final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (result != null && !result.equals("{}")) {
                            sendLink((String) result);
                        } else {
                            com.talnodex.util.ToastUtils.show(ChatActivity.this,
                                    StringResolver.getString(R.string.jiexishibai_qingshaohouzaishi));
                        }
                    }
                });
            }
        });
    }

    private void adjustQuickSkipMargin() {
        // The top margin is 10 dp plus the notice height. At a density of 3, a 120-pixel notice
        // gives 30 + 120 = 150 pixels. It is posted so the new height is measured first, and it is
        // skipped while the button is hidden.
        if (quickSkipContainer != null && quickSkipContainer.getVisibility() == View.VISIBLE) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    int height = groupNoticeContainer.getHeight();
                    int topMargin = DisplayUtil.dip2px(SOSApplication.getAppContext(), 10.0F) + height;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quickSkipContainer.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    quickSkipContainer.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void showSpannableText(SpannableStringBuilder builder) {
        // Presenter callback that fills the input with a ready spannable, puts the cursor at its
        // end and switches to keyboard mode.
        inputEdit.setText(builder);
        inputEdit.setSelection(builder.length());
        focusEditText(inputEdit);
        setModeKeyboard();
    }

    public void createLog() {
        if (approveHelper == null) {
            approveHelper = new ApproveLauncher(this);
        }
        // Launches through the lazily created ApproveLauncher.
        approveHelper.launch();
    }

    public void createApproval() {
        // Opens the template picker with type "examine". The records come back later through
        // onEventMainThread(TemplateEvent).
        Intent intent = new Intent(this, SelectTemplateActivity.class);
        intent.putExtra("templateType", "examine");
        startActivity(intent);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        // spanStart, spanEnd and removeSpanPending carry a pending mention deletion from
        // beforeTextChanged to afterTextChanged. changeStart and changeCount record the latest
        // edit from onTextChanged, so an edit that exceeds the limit can be undone.
        private int spanStart;
        private int spanEnd;
        private boolean removeSpanPending;
        private int changeStart;
        private int changeCount;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button replaces the more button as soon as there is any text, and the more
            // button returns when the box is empty.
            changeStart = start;
            changeCount = count;
            if (!TextUtils.isEmpty(s)) {
                moreInputButton.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);

                // show @ user interface only in group chat
                if (chatType == CHAT_TYPE_GROUP) {
                    // input @ detected when prompting a list of choices
                    if (count == 1 && s.charAt(start) == '@') {
                        // Only a single typed '@' opens the member picker. Pasted text that
                        // contains '@' has a count above 1 and does not.
                        Intent intent = new Intent(ChatActivity.this, GroupAtSelectActivity.class);
                        intent.putExtra("group_id", chatId);
                        startActivityForResult(intent, REQUEST_CODE_AT);
                    }
                }

                updateLongTextEntry();
            } else {
                moreInputButton.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
            }

            // tell the other side of a single chat that we are typing
            if (isSingleChat() && sendManager != null
                    && !TextUtils.isEmpty(s)
                    && System.currentTimeMillis() - lastTypingTime > mediumDelay) {
                // Throttled by mediumDelay: keystrokes at 0, 1500 and 2100 ms send notices only at
                // 0 and 2100 ms.
                sendManager.sendTypingNotice(chatId, false);
                lastTypingTime = System.currentTimeMillis();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detects a single-character backspace with no selection that removes the last
            // character of an @ span. In "hi @Ann " with the span over [3,8), deleting index 7
            // gives spanStart 3 and spanEnd 7.
            int selectionStart = inputEdit.getSelectionStart();
            int selectionEnd = inputEdit.getSelectionEnd();

            if (s instanceof Spanned
                    && 1 == count
                    && 0 == after
                    && selectionStart == selectionEnd) {
                Spannable spannable = (Spannable) s;
                AtSpan[] spans = spannable.getSpans(start, start + count,
                        AtSpan.class);
                removeSpanPending = false;
                for (AtSpan span : spans) {
                    if (spannable.getSpanEnd(span) - 1 == start) {
                        removeSpanPending = true;
                        spanStart = spannable.getSpanStart(span);
                        spanEnd = start;
                        break;
                    }
                }
            } else {
                removeSpanPending = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Completes the mention deletion: after the space at 7 is gone, [3,7) "@Ann" is
            // removed, so the whole mention disappears with one backspace.
            if (removeSpanPending) {
                s.replace(spanStart, spanEnd, "");
                removeSpanPending = false;
            }

            // Above 5000 characters the latest insertion is removed: 4990 characters plus a
            // 20-character paste gives 5010, and the 20 inserted characters are deleted back to
            // 4990. setText runs this watcher again with the shorter text.
            if (s.length() > 5000) {
                int selectionStart = changeStart;
                Toast toast = Toast.makeText(ChatActivity.this,
                        StringResolver.getString(R.string.zishubudeduoyu5000), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, DisplayUtil.dip2px(ChatActivity.this, 100.0F));
                toast.show();

                s.delete(changeStart, changeStart + changeCount);
                inputEdit.setText(s);
                inputEdit.setSelection(selectionStart);
            } else if (s.length() > 0) {
                // The watcher span is removed and added again over the new full length so there is
                // only one. SPAN_INCLUSIVE_INCLUSIVE lets it grow with text typed at either end.
                s.removeSpan(ChatActivity.this);
                s.setSpan(ChatActivity.this, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Every change is passed to the preview presenter, which then shows or hides the link
            // card.
            inputPresenter.updatePreview(s.toString());
        }
    };

    private BaseMessageView.MessageViewCallback messageItemListener = new BaseMessageView.MessageViewCallback() {
        // Content taps open the operation menu for the tapped row and close any open phone dialog.
        // The flag is set to false, so the next showPhoneDialog call is swallowed until the menu
        // is dismissed.
        @Override
        public void onContentClick(View v) {
            if (itemsDialog != null && itemsListener != null) {
                itemsDialog.show(v, ((MessageItem) v.getTag(R.id.data)).getMessage());
            }
            itemsDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    phoneDialogSuppressed = true;
                }
            });
            // Click from anywhere reset phoneDialog
            if (phoneDialog != null && phoneDialog.isShowing()) {
                phoneDialog.dismiss();
            }
            phoneDialogSuppressed = false;
        }

        @Override
        public void onContentLongClick(View v) {
            // Despite its name, this path asks for confirmation and then resends the message. The
            // status and resend taps below route here as well.
            final MessageItem messageItem = (MessageItem) v.getTag(R.id.data);
            showConfirmDialog(StringResolver.getString(R.string.confirm_resend),
                    StringResolver.getString(R.string.common_cancel), null, StringResolver.getString(R.string.common_confirm),
                    new BaseDialogFragment.DialogClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Resends only when the conversation exists, then reloads after the
                            // short delay.
                            EMConversation conversation = ChatActivity.this.conversation;
                            if (conversation != null) {
                                sendManager.resend(messageItem.getMessage());
                                reloadMessagesDelayed();
                            }

                        }
                    });

        }

        @Override
        public void onMessageLongClick(View v) {
            // Long presses on the message or on the row open the same operation menu as a content
            // tap.
            onContentClick(v);
        }

        @Override
        public void onItemLongClick(View v) {
            onContentClick(v);
        }

        @Override
        public void onStatusClick(View v) {
            onContentLongClick(v);
        }

        @Override
        public void onResendClick(View v) {
            onContentLongClick(v);
        }

        @Override
        public void onHeaderClick(MessageItem item) {
            openContactInfo(item);
        }

        @Override
        public void onHeaderLongClick(MessageItem item) {
            // A long press on an avatar appends an @ mention, which applies only to received group
            // messages.
            appendAtMention(item);
        }

        @Override
        public void onCheckSelected(MessageItem item) {
            setItemChecked(item, true);
        }

        @Override
        public void onCheckDeselected(MessageItem item) {
            setItemChecked(item, false);
        }

        @Override
        public void onPhoneClick(String number) {
            showPhoneDialog(number);
        }

        @Override
        public void onUrlClick(String url) {
            // Links open in any app that handles ACTION_VIEW. Emails use ACTION_SENDTO with a
            // mailto URI so that only mail apps answer.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

        @Override
        public void onEmailClick(String mail) {
            Uri uri = Uri.parse("mailto:" + mail);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        }
    };

    private OperateDialog.OnItemClickListener itemsListener = new OperateDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int postion, View v) {
            // Only views tagged with an ItemTag act. Types 0 to 5 map to duang, schedule, revoke,
            // delete, copy and forward, and other types do nothing.
            if (v.getTag() instanceof MessageOperateDialog.ItemTag) {
                MessageOperateDialog.ItemTag info = (MessageOperateDialog.ItemTag) v.getTag();
                EMMessage msg = info.getMessage();
                if (msg != null) {
                    switch (info.getType()) {
                        case 0:
                            sendDuang(msg);
                            break;
                        case 1:
                            createSchedule(msg);
                            break;
                        case 2:
                            revoke(msg);
                            break;
                        case 3:
                            delete(msg);
                            break;
                        case 4:
                            copy(msg);
                            break;
                        case 5:
                            forward(msg);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /*** transfer messages*/
        private void forward(EMMessage message) {
            showForwardDialog(message);
        }

        /**
         * Revoke a message sent within the last five minutes
         */
        private void revoke(final EMMessage _message) {
            // Revoking is allowed for 5 minutes, 300000 ms, after the send time. A message sent 4
            // minutes ago gives 240000 and is revoked; at 6 minutes a toast explains the limit.
            // Failures show a toast on the UI thread.
            long offset = System.currentTimeMillis() - _message.getMsgTime();
            if (offset > 5 * 60 * 1000) {
                com.talnodex.util.ToastUtils.show(ChatActivity.this, StringResolver
                        .getString(R.string.jinkechehui5fenzhongneidexiao));
            } else {
                RevokeManager.getInstance().revoke(_message, chatId,
                        !(isSingleChat()), new RevokeCallback() {
                            @Override
                            public void onSuccess() {
                                onMessageRevoked(_message);
                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getApplicationContext(),
                                                StringResolver.getString(R.string.chehuixiaoxishibai));
                                    }
                                });
                            }
                        });
            }
        }

        /*** create a schedule from a text message*/
        private void createSchedule(EMMessage message) {
            // Schedules are created only from type "0" text messages. The keyboard is hidden first
            // so the pop menu has room.
            if (MessageTypeResolver.getInstance().isType(message, "0")) {
                DisplayUtil.hideSoftInput(messageList.getWindowToken());
                showPopMenu(message);
            }
        }

        /**
         * Send duangduang
         */
        private void sendDuang(EMMessage message) {
            // The pending id is stored before the type checks, so it is set for every message that
            // reaches here and cleared in onDuangSent when the duang screen returns data.
            ChatActivity.this.pendingMessageId = message.getMsgId();
            if (MessageTypeResolver.getInstance().isType(message, "0")) {
                // the original text of this time
                String content = ((EMTextMessageBody) message.getBody()).getMessage();
                // Group duang passes the group name, all member ids and the message's @ list.
                // Single duang passes the contact's employee code when the contact is known.
                if (chatType == CHAT_TYPE_GROUP) {
                    ArrayList<String> list = SeekCache.getInstance().getAtList(message);
                    DuangSendActivity.startForGroupText(ChatActivity.this, chatId, SOSApplication.getInstance().getGroupMap().get(chatId).getName(), StringUtils.getGroupMemberIds(chatId), content, REQUEST_CODE_DUANG, list);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    Employee employee = EmployeeManager.getInstance()
                            .getEmployee(EmployeeField.LOGIN_ID, chatId);
                    if (employee != null) {
                        list.add(employee.getCode());
                    }
                    DuangSendActivity.startForSingleText(ChatActivity.this, chatId, list, content, REQUEST_CODE_DUANG);
                }
            } else if (MessageTypeResolver.getInstance().isType(message, "2") && message.direct() == EMMessage.Direct.SEND) {
                // Images qualify only when this user sent them. The local file must also be
                // downloaded, otherwise a please-wait toast is shown.
                if (!ImageMessageModel.getInstance().isDownloaded(message)) {
                    com.talnodex.util.ToastUtils.show(ChatActivity.this, StringResolver.getString(R.string.tupianxiazaizhong_qingshaohoucao));
                } else {
                    // use the local path of the picture
                    String imagepath = ImageMessageModel.getInstance().getLocalPath(message);
                    if (chatType == CHAT_TYPE_GROUP) {
                        DuangSendActivity.startForGroupImage(ChatActivity.this, chatId, SOSApplication.getInstance().getGroupMap().get(chatId).getName(), StringUtils.getGroupMemberIds(chatId), imagepath, REQUEST_CODE_DUANG, null);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        Employee employee = EmployeeManager.getInstance()
                                .getEmployee(EmployeeField.LOGIN_ID, chatId);
                        if (employee != null) {
                            list.add(employee.getCode());
                        }
                        DuangSendActivity.startForSingleImage(ChatActivity.this, chatId, list, imagepath, REQUEST_CODE_DUANG);
                    }
                }
            }
        }

        private void delete(EMMessage message) {
            // Deletion is left to the presenter, which also updates the list.
            messagePresenter.deleteMessage(message);
        }

        /*** copy of chat content*/
        private void copy(final EMMessage message) {
            // Only text messages are copied. The spannable is kept in PasteEditText so that a
            // paste inside the app can restore spans, while the system clipboard gets the plain
            // text.
            if (MessageTypeResolver.getInstance().isType(message, "0")) {
                Spannable spannable = SeekCache.getInstance().getSpannable(ChatActivity.this, message);
                PasteEditText.setCopiedSpannable(spannable);
                ClipData cd = ClipData.newPlainText(null, spannable.toString());
                clipboardManager.setPrimaryClip(cd);
            }
        }
    };

    /**
     * Selection ordered and deduplicated by message time through the comparator. Two messages with
     * the same time count as one entry, and iteration runs oldest first.
     */
    private Set<MessageInfo> selectedMessages = new TreeSet<MessageInfo>(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByTimestamp((MessageInfo) o1, (MessageInfo) o2);
        }

        public int compareByTimestamp(MessageInfo info1, MessageInfo info2) {
            return Long.valueOf(info1.getMsgTime()).compareTo(Long.valueOf(info2.getMsgTime()));
        }
    });

    /**
     * Message operation dialog
     */
    private MessageOperateDialog itemsDialog;

    /**
     * Pull to load earlier messages
     */
    private PtrFrameLayout.OnRefreshListener refreshListener = new PtrFrameLayout.OnRefreshListener() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull starts a load only when none is running and the presenter reports more
            // history. Otherwise the refresh indicator is closed at once.
            if (!isLoadingMore && messagePresenter != null && messagePresenter.hasMore()) {
                loadMoreMessages();
            } else {
                finishRefresh();
            }
        }
    };

    private void loadMoreMessages() {
        // Older messages are loaded before the oldest loaded row, using its time and id. An empty
        // list falls back to the current time and a null id. The current count is saved for
        // prependMessages.
        long timestamp = System.currentTimeMillis();
        String firstMsgId = null;
        loadedCountBefore = messages.size();
        if (messages.size() > 0) {
            MessageItem firstItem = messages.get(0);
            EMMessage message = firstItem.getMessage();
            timestamp = message.getMsgTime();
            firstMsgId = message.getMsgId();
        }

        AppLogger.info(TAG, "loadMoreMessage-->>timestamp:" + timestamp + ";time:" + TimeFormatUtils.format(timestamp, getApplicationContext())
                + ";firstMsgId:" + firstMsgId + ";chatId:" + chatId);

        isLoadingMore = true;
        loadMessages(timestamp, false, firstMsgId);
    }

    @Override
    public void finishRefresh() {
        isLoadingMore = false;
        if (mPullToRefreshContainerView != null) {
            mPullToRefreshContainerView.refreshComplete();
        }
    }

}
