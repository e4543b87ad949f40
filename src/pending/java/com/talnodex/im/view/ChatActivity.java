/*
 * Runs the chat screen for one Hyphenate conversation, either one-to-one or group, chosen by the
 * "chatType" intent extra. initData reads the chat id, creates the presenters and fetches or
 * creates the EMConversation; initView then builds the panels, emoji pages and action menu, and
 * setupInput restores the draft, title, unread hint and message list, so initData has to run
 * before initView. Sends go through MessageSender and end with notifyAdapterChanged or
 * refreshAdapter, which post codes to uiHandler so every list refresh happens in handleMessage.
 * EventBus events and SDK callbacks trigger the same refreshes. The draft is saved through
 * DraftStore whenever the screen is left by exitChat.
 */
package com.talnodex.im.view;

import android.os.Bundle;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.AddVisitActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResponseCallback;
import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.constant.ImConstants;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.contact.cache.GroupStatusManager;
import com.talnodex.contact.cache.ImStatusManager;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.MessageDao;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.im.ScheduleFormatter;
import com.talnodex.im.model.DraftStore;
import com.talnodex.im.model.MessageChecker;
import com.talnodex.im.model.MessageRevoker;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.dao.LinkFetch;
import com.talnodex.im.model.event.GroupChangeEvent;
import com.talnodex.im.model.template.TemplateRecord;
import com.talnodex.im.presenter.ChatPresenter;
import com.talnodex.im.presenter.ChatStatPresenter;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.presenter.UnreadPresenter;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.presenter.sender.MessageSender;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.utils.EmojiPageHelper;
import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.utils.ScreenshotMonitor;
import com.talnodex.im.utils.SdCardUtils;
import com.talnodex.im.utils.TimeUtils;
import com.talnodex.im.utils.UriUtils;
import com.talnodex.im.view.activity.AlertDialog;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.im.view.activity.IMGroupNoticeDetailActivity;
import com.talnodex.im.view.activity.IMGroupSettingActivity;
import com.talnodex.im.view.activity.IMUserSettingActivity;
import com.talnodex.im.view.activity.ImageGridActivity;
import com.talnodex.im.view.adapter.MessageAdapter;
import com.talnodex.im.view.adapter.ViewPagerAdapter;
import com.talnodex.im.view.adapter.VoicePlayer;
import com.talnodex.im.view.impl.LongTextMessageActivity;
import com.talnodex.im.view.widget.AtMentionSpan;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.im.view.widget.emoji.EmojiWithNavigationView;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.AppLogger;
import com.talnodex.map.MapActivity;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateEvent;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.user.dialog.ConfirmDialog;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.userdefined.approve.ApproveDialog;
import com.talnodex.userdefined.approve.DailyDialog;
import com.talnodex.util.ChatUtils;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.JsonUtil;
import com.talnodex.util.ScreenUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.InputDialog2Buttons;
import com.talnodex.widget.NightModeDrawable;
import com.talnodex.widget.popMenu.PopMenu;
import com.talnodex.widget.popupwindow.MessagePopWindow;
import com.talnodex.widget.widget.ActionMenu;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VoiceRecorder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 */
@AuthorityRule(value = "M_CHAT_CONTACT")
@Page("com.talnodex.im.view.ChatActivity")
public class ChatActivity extends BaseActivity implements SpanWatcher, View.OnClickListener, EmojiPageHelper.InsertListener, EmpInfo, GroupNoticeView, InputDialog2Buttons.ResultListener {
    /**
     * 待重发消息的id
     */
    public static String pendingMessageId;

    /**
     * Both chat types are stored as SDK enum ordinals; the "chatType" intent extra is compared
     * against them and defaults to CHAT_TYPE_CHAT, so a missing extra opens a one-to-one chat.
     */
    public static final int CHAT_TYPE_CHAT = EMMessage.ChatType.Chat.ordinal();
    public static final int CHAT_TYPE_GROUP = EMMessage.ChatType.GroupChat.ordinal();

    private static final String TAG = "ChatActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each value
     * must stay distinct from the others or two results would take the same branch.
     */
    private static final int REQUEST_CODE_EXIT_CHAT = 2;
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_LOCAL = 19;
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 23;
    private static final int REQUEST_CODE_FILE = 24;
    private static final int REQUEST_CODE_OPEN_LOCATION = 102;
    /**
     * A result for any of these six codes only marks the message in pendingMessageId for
     * resending; none of them sends anything new.
     */
    private static final int REQUEST_CODE_PICTURE = 5;
    private static final int REQUEST_CODE_LOCATION = 6;
    private static final int REQUEST_CODE_NET_DISK = 7;
    private static final int REQUEST_CODE_FILE2 = 8;
    private static final int REQUEST_CODE_COPY_AND_PASTE = 14;
    private static final int REQUEST_CODE_ADD_TO_BLACKLIST = 10;
    private static final int REQUEST_CODE_BIDA_SELECT_CUSTOMER = 28;
    private static final int REQUEST_CODE_LONG_TEAXT = 29;

    /**
     * Used by the input watcher when a single '@' is typed in a group chat; the result is turned
     * into mention spans by handleAtResult.
     */
    public static final int REQUEST_AT_MEMBER = 26;
    /**
     * Result code returned for REQUEST_ADD_VISIT; it is checked outside the RESULT_OK branch. It
     * shares the number 1005 with MSG_REFRESH_SELECT_ONLY, but result codes and handler codes are
     * never compared with each other.
     */
    private static final int RESULT_CLEAR_INPUT = 1005;

    /**
     * Id of the message handed to DuangSendActivity in onBiDa; deleteForwardMessage consumes it
     * and resets it to "" once that screen returns data.
     */
    private String forwardMessageId = "";

    private static final int REQUEST_ADD_VISIT = 27;

    /**
     * Checked as a request code in the final else branch of onActivityResult, where it refreshes
     * the list only when the conversation holds no messages.
     */
    private static final int RESULT_CODE_FORWARD = 21;

    /**
     * Handler codes dispatched in handleMessage; every list refresh in this screen is funnelled
     * through these.
     */
    private static final int MSG_DISMISS_LOADMORE = 1001;
    private static final int MSG_REFRESH_ADAPTER = 1002;
    private static final int MSG_NOTIFY_LIST_CHANGED = 1003;
    private static final int MSG_CLEAR_PEER_TYPING = 1004;
    private static final int MSG_REFRESH_SELECT_ONLY = 1005;

    private static final int RECORD_TIMEOUT_MS = 3 * 1000;
    private static final int SCROLL_DELAY_MS = 1 * 1000;
    private static final int LOAD_DELAY_MS = 2 * 1000;

    /**
     * Public static handle to the open chat screen, set in initData and cleared in onDestroy.
     */
    public static ChatActivity instance = null;
    private PasteEditText inputEdit;
    private View recordingContainer;
    private ImageView moreInputButton;
    private ImageView emojiInputButton;
    private EmojiWithNavigationView emojiNavigationView;
    private RelativeLayout userFaceContainer;
    private ImageView micImage;
    private View longTextContainer;//长文本跳转箭头
    private View backLongTextContainer;//返回长文本箭头
    private View keyboardModeButton;
    private TextView nameView;
    private LinearLayout groupNoticeLayout;
    private TextView groupNoticeText;
    private View voiceModeButton;
    private TextView recordingHint;
    private TextView quickSkipText;
    private ListView listView;
    private MessageAdapter messageAdapter;
    private View inputContainer;
    private ProgressBar loadingBar;
    private LinearLayout buttonContainer;
    private View moreContainer;
    private View quickSkipContainer;
    public RelativeLayout groupSettingContainer;
    private TextView voiceSendHint;

    private View sendButton;
    private View pressToSpeakButton;

    /**
     * Created in initView with micImageHandler, which receives its messages and swaps the
     * microphone image.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * The first unread message marked with the "one_key_to_top" attribute in updateUnreadHint;
     * onDestroy sets that attribute back to false.
     */
    public EMMessage lastMessage;

    private ViewPager userViewPager;
    private RelativeLayout faceContainer;
    private LinearLayout pointsLayout;
    private View emojiTab, userTab;
    private PopMenu popMenu;

    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;
    private List<String> smileyNames;

    private Drawable[] micDrawables;
    /**
     * Holds an EMMessage.ChatType ordinal; isSingleChat compares it with CHAT_TYPE_CHAT and every
     * send passes !isSingleChat() as the group flag.
     */
    private int chatType;
    /**
     * Fetched with the create flag set in initData, so it exists even for a chat with no stored
     * messages.
     */
    private EMConversation conversation;
    /**
     * The peer's login id for a one-to-one chat or the group id for a group chat, taken from the
     * "userId" or "groupId" extra.
     */
    private String chatId;
    /**
     * Screen-dim wake lock held from touch-down on the talk button until release, cancel or
     * onPause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Camera output file chosen in takePhoto and read back when REQUEST_CODE_CAMERA returns
     * RESULT_OK.
     */
    private File photoFile;

    private ChatPresenter chatPresenter; // 相关业务流程处理
    private UnreadPresenter unreadPresenter; // 未读消息相关业务
    private MessageSender messagePresenter; // 消息发送相关业务
    private DraftStore draftModel; // 聊天草稿相关
    private ChatStatPresenter localStore; // 本地类资源相关


    /**
     * True while a history load is in flight; ScrollListener skips new loads while it is set. It
     * is cleared by onDataLoaded, onMessagesReceived or the MSG_DISMISS_LOADMORE timeout.
     */
    private boolean loadingMore;
    /**
     * Tracks whether the emoji button last opened the face panel; other panel actions reset it to
     * false so the next emoji tap opens the panel again.
     */
    private boolean emojiPanelShown;
    /**
     * Message count taken just before a load; onMessagesReceived subtracts it from the new count
     * to find where to keep the list scrolled.
     */
    private int messageCountBeforeLoad;
    private GroupNoticePresenter groupNoticePresenter;
    private DailyDialog addDailyDialog;
    private ApproveDialog addApproveDialog;
    private GroupNotice groupNotice;
    private long lastTypingTime;//最后发送typing时间

    /**
     * Title attached to schedule and template messages; set by startAddVisit and by the template
     * event handler before sending.
     */
    public String visitTitle = "";
    /**
     * Set to startAddVisit's type plus one, giving 1 to 4.
     */
    public int visitType;


    /**
     * Read once in initData, before onPause marks the conversation read, and used to find the
     * first unread message.
     */
    private int unreadCount;
    /**
     * List position the quick-skip hint jumps to; hideQuickSkip and ScrollListener both compare it
     * with the list's item count.
     */
    private int firstUnreadPosition;

    /**
     * Created on first use in showUrlDialog and reused afterwards; this activity is its result
     * listener.
     */
    private InputDialog2Buttons urlInputDialog;
    private LinkFetch linkFetcher;
    private MessageChecker messageChecker;//消息可用性检查器

    /**
     * Passed to EmojiPageHelper.createPages; the number of pages it returns decides how many page
     * dots addPageDots creates.
     */
    private int pageCount = 8;

    // 录音时根据音量切换话筒图片
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The recorder's message code is used directly as an index into micDrawables, so it
            // has to stay within that array's range.
            micImage.setImageDrawable(micDrawables[msg.what]);
        }
    };

    /**
     * Handles only "examine" and "log" templates that were created or edited and carry items. Each
     * record is sent as its own template message with the matching title, then the list scrolls to
     * the end, the input is cleared and RESULT_OK is set. Any exception is logged and nothing more
     * is done.
     */
    public void onEventMainThread(TemplateEvent event) {
        try {
            if (event.type != null && (event.type.equals("examine") || event.type.equals("log"))) {
                List items = event.getItems(TemplateItem.class);
                if (!items.isEmpty() && (event.isCreated() || event.isEdited())) {
                    List<TemplateRecord> records = TemplateManager.toRecords(items);
                    // Without a conversation nothing is sent and visitTitle keeps its old value.
                    if (conversation != null) {
                        if (event.type.equals("examine")) {
                            visitTitle = StringResolver.getString(R.string.shenpi);
                        } else {
                            visitTitle = StringResolver.getString(R.string.rizhi);
                        }
                        for (TemplateRecord record : records) {
                            String content = JsonUtil.toJson(record.getData());
                            messagePresenter.sendTemplate(content, visitTitle, chatId, !isSingleChat());
                        }
                        notifyAdapterChanged();
                        inputEdit.setText("");
                        setResult(RESULT_OK);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on the posting thread, so it only posts MSG_REFRESH_SELECT_ONLY to uiHandler instead of
     * touching the list. The conversation id is the sender for one-to-one messages and the target
     * for group or room messages. Example: in a chat with user A, a message from A matches on the
     * first test, and a message sent to A matches on the second.
     */
    public void onEvent(EMMessage message) {
        final String conversationId = (message.getChatType() != EMMessage.ChatType.GroupChat
                && message.getChatType() != EMMessage.ChatType.ChatRoom) ? message.getFrom() : message.getTo();
        if (conversationId.equals(chatId) || message.getTo().equals(chatId)) {
            AppLogger.info(TAG, "onEvent get new message: " + message.getMsgId());
            refreshOnNewMessage();
        }
    }

    public void onEventMainThread(NewGroupNameMessage message) {
        // A rename to ImConstants.IGNORED_GROUP_NAME leaves the header as it is.
        if (message.getGroupId().equals(chatId) && !ImConstants.IGNORED_GROUP_NAME.equals(message.getGroupName())) {
            refreshGroupHeader();
        }
    }

    public void onEventMainThread(NewGroupMemberMessage message) {
        if (message.getGroupId().equals(chatId)) {
            refreshGroupHeader();
        }
    }

    public void onEventMainThread(RMGroupMemberMessage message) {
        if (message.getGroupId().equals(chatId)) {
            refreshGroupHeader();
        }
    }

    public void onEventMainThread(DestroyGroupMessage message) {
        // Only status 1 closes the screen; exitChat saves the draft before finishing.
        if (chatId.equals(message.getGroupId()) && message.getStatus() == 1) {
            exitChat();
        }
    }

    public void onEventMainThread(ImRefreshEvent event) {
        handleRefreshEvent(event);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        instance = this;

        emojiPanelShown = false;
        // When the group is missing, exitChat only asks the activity to finish, so the rest of
        // initData still runs for that chat id.
        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_CHAT);

        if (isSingleChat()) {
            chatId = getIntent().getStringExtra("userId");
        } else {
            chatId = getIntent().getStringExtra("groupId");
            // 如果该群组在本地不存在, 直接退出
            final IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
            if (group == null) {
                Log.i(TAG, "current group not exist");
                exitChat();
            }
        }

        EventBus.getDefault().register(this);

        chatPresenter = new ChatPresenter(this, getApplicationContext());
        unreadPresenter = new UnreadPresenter(getApplicationContext());
        messagePresenter = new MessageSender();
        draftModel = new DraftStore(getApplicationContext());
        localStore = new ChatStatPresenter();

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The wake lock is created here but acquired only while a voice clip is being recorded.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        smileyNames = localStore.getSmileyNames();
        micDrawables = localStore.getMicDrawables(getApplicationContext());

        // Conversation type follows the chat type; the final true creates a local conversation if
        // none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(chatId, isSingleChat() ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat, true);
        unreadCount = chatPresenter.getUnreadCount(chatId, !isSingleChat());
        // Queues the three refresh codes through uiHandler.addDelayedMessage; handleMessage
        // applies them to messageAdapter, which setupMessageList creates later in initView.
        uiHandler.addDelayedMessage(new DelayedMessage(MSG_REFRESH_SELECT_ONLY));
        uiHandler.addDelayedMessage(new DelayedMessage(MSG_REFRESH_ADAPTER));
        uiHandler.addDelayedMessage(new DelayedMessage(MSG_NOTIFY_LIST_CHANGED));

        groupNoticePresenter = new GroupNoticePresenter(getApplicationContext());
        // The presenter reports back through onGroupNoticeLoaded on this activity.
        groupNoticePresenter.attachView(this);

        messageChecker = new MessageChecker();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat);
        View rootLayout = findViewById(R.id.root_layout);
        // With watermarking on, the root background is replaced by a NightModeDrawable using fixed
        // light grey text and background colours.
        if (ConfigConstant.isWatermark()) {
            NightModeDrawable nightModeDrawable = new NightModeDrawable();
            nightModeDrawable.setTextColor(0xffe0e0e0);
            nightModeDrawable.setBackgroundColor(0xffebebeb);
            rootLayout.setBackgroundDrawable(nightModeDrawable);
        }
        backLongTextContainer = findViewById(R.id.back_long_text_container);
        // Both long-text arrows start hidden; updateLongTextVisibility decides on every pre-draw
        // pass whether one of them shows.
        backLongTextContainer.setVisibility(View.GONE);
        backLongTextContainer.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        groupNoticeLayout = (LinearLayout) findViewById(R.id.ll_group_notice);
        groupNoticeLayout.setOnClickListener(this);
        groupNoticeText = (TextView) findViewById(R.id.notice_text);
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        listView = (ListView) findViewById(R.id.list);
        inputEdit = (PasteEditText) findViewById(R.id.input_edit);
        inputEdit.setOnClickListener(this);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        keyboardModeButton.setOnClickListener(this);
        inputContainer = findViewById(R.id.input_edit_container);
        quickSkipContainer = findViewById(R.id.quick_skip_message_container);
        voiceSendHint = (TextView) findViewById(R.id.tv_voice_send_hint);
        quickSkipText = (TextView) findViewById(R.id.quick_skip_message);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        voiceModeButton.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        userViewPager = (ViewPager) findViewById(R.id.vPager_user);
        faceContainer = (RelativeLayout) findViewById(R.id.rl_face_container);
        emojiTab = findViewById(R.id.ll_emoji);
        // The two tab listeners switch between the emoji view and the user face pager. They read
        // userTab, emojiNavigationView and userFaceContainer only when clicked, and by then the
        // later lines of initView have assigned those fields.
        emojiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                emojiTab.setBackgroundColor(Color.parseColor("#e6ebea"));
                userTab.setBackgroundColor(Color.parseColor("#ffffff"));
                emojiNavigationView.setVisibility(View.VISIBLE);
                userFaceContainer.setVisibility(View.GONE);
            }
        });
        userTab = findViewById(R.id.ll_user);
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                emojiTab.setBackgroundColor(Color.parseColor("#ffffff"));
                userTab.setBackgroundColor(Color.parseColor("#e6ebea"));
                emojiNavigationView.setVisibility(View.GONE);
                userFaceContainer.setVisibility(View.VISIBLE);
            }
        });
        // The emoji tab starts highlighted to match the emoji view being the visible one.
        emojiTab.setBackgroundColor(Color.parseColor("#e6ebea"));
        emojiNavigationView = (EmojiWithNavigationView) findViewById(R.id.ll_face_container);
        // The edit text is handed over before init so the emoji view has a target for inserted
        // emoji.
        emojiNavigationView.setInputEditView(inputEdit);
        emojiNavigationView.init();
        userFaceContainer = (RelativeLayout) findViewById(R.id.rl_user_face);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points_user);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emojiInputButton = (ImageView) findViewById(R.id.emoji_input);
        emojiInputButton.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.pb_load_more);

        longTextContainer = findViewById(R.id.long_text_container);
        longTextContainer.setVisibility(View.GONE);
        longTextContainer.setOnClickListener(this);

        moreInputButton = (ImageView) findViewById(R.id.more_input);
        moreInputButton.setOnClickListener(this);
        moreContainer = findViewById(R.id.more);
        moreContainer.setVisibility(View.GONE);
        groupSettingContainer = (RelativeLayout) findViewById(R.id.container_to_group);
        groupSettingContainer.setOnClickListener(this);
        // This activity is the pages' InsertListener, so a pick from the user face pages arrives
        // in insertAtText.
        List<View> views = EmojiPageHelper.createPages(pageCount, this);
        addPageDots(views.size());
        userViewPager.setAdapter(new ViewPagerAdapter(views));
        userViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int page) {
                // The old page's dot is disabled and the new one enabled, and currentPage keeps
                // the index for the next change.
                pointsLayout.getChildAt(currentPage).setEnabled(false);
                pointsLayout.getChildAt(page).setEnabled(true);
                currentPage = page;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        inputContainer.requestFocus();
        // The recorder reports to micImageHandler while recording, which swaps the microphone
        // image.
        voiceRecorder = new VoiceRecorder(micImageHandler);
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
        inputEdit.addTextChangedListener(inputTextWatcher);

        // setupInput comes last because it needs every view above plus the presenters and
        // conversation from initData.
        setupAddMenu();

        setupInput();
    }

    /**
     * 初始化草稿、标题、未读提示及消息列表
     */
    private void setupInput() {
        // The keyboard stays hidden when the screen opens, even if the draft fills the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (isSingleChat()) {
            setTitle(getChatTitle());
            ((ImageView) groupSettingContainer.findViewById(R.id.iv_group))
                    .setImageResource(R.drawable.tabbar_personal_press);
        } else {
            // 如果是群组, 不显示"删除好友"按钮
            findViewById(R.id.container_remove).setVisibility(View.GONE);
            refreshGroupHeader();
        }

        // A saved draft is restored with its emoji rendered and the cursor at its end; without a
        // draft the input is cleared and focused.
        final String draft = draftModel.getDraft(chatId);
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.append(EmojiUtils.getSmiledText(this, draft));
            inputEdit.setSelection(draft.length());
        } else {
            clearInput();
        }

        // Runs before every draw of the input, so the long-text arrows follow line count and mode
        // changes without extra calls; returning true lets the draw go ahead.
        inputEdit.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        updateLongTextVisibility();
                        return true;
                    }
                });

        //setup quick skip view
        updateUnreadHint();
        setupMessageList();
    }

    /**
     * 获取单聊页标题
     */
    private String getChatTitle() {
        // Falls back to an empty title when the peer is not in the employee data, and logs both
        // ids.
        String name = "";
        Employee emp = EmployeeManager.getInstance().find(EmployeeField.LOGIN_ID, chatId);
        if (emp != null) {
            name = emp.getName();
        } else {
            AppLogger.info(TAG, "single chat-->> chatId:" + chatId + ";current user id:" + UserInfo.getUserInfo().getImLoginId());
        }
        return name;
    }

    /**
     * Picks one quick-skip hint: an unread mention of the current user comes first, otherwise the
     * first unread message. Position 0 counts as no hit for both searches. Example: unreadCount 3
     * and first unread at 27 gives firstUnreadPosition 27 and a hint starting with "3".
     */
    private void updateUnreadHint() {
        boolean shown = false;
        final int unreadAtMePos = chatPresenter.findAtMePosition(conversation, chatId);
        if (unreadAtMePos > 0) {
            firstUnreadPosition = unreadAtMePos;
            // show "at me" hint
            quickSkipText.setText(getString(R.string.at_me));
            shown = true;
        }

        boolean unreadHintShown = false;
        if (!shown) {
            final int unreadPos = chatPresenter.findFirstUnreadPosition(conversation, unreadCount);
            if (unreadPos > 0) {
                firstUnreadPosition = unreadPos;
                quickSkipText.setText(unreadCount + getString(R.string.unread_msg_count));
                unreadHintShown = true;
                // The position is used as an index into the conversation's loaded messages, and
                // that message is flagged so the list can mark where the jump lands.
                lastMessage = conversation.getAllMessages().get(firstUnreadPosition);
                //增加添加一键置顶的额外扩展信息
                lastMessage.setAttribute("one_key_to_top", true);
            }
        }
        if (shown || unreadHintShown) {
            quickSkipContainer.setVisibility(View.VISIBLE);
            // Tapping the hint hides it and scrolls to firstUnreadPosition.
            quickSkipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    hideQuickSkip();
                }
            });
        } else {
            quickSkipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the selected user face page, kept in step with the enabled dot.
     */
    private int currentPage = 0;

    @Override
    public void onRefresh() {
        // A refresh loads from the current time forward rather than older history, and group chats
        // also reload their notice.
        loadMessages(System.currentTimeMillis(), false, null);

        if (!isSingleChat()) {
            groupNoticePresenter.loadNotice(chatId);
        }
    }

    /**
     * Takes the message count before loading so onMessagesReceived can keep the scroll position,
     * then sets loadingMore. The MSG_DISMISS_LOADMORE posted after 3000 ms hides the spinner and
     * clears the flag even if no load callback ever arrives.
     */
    private void loadMessages(long timestamp, boolean older, String startMsgId) {
        if (conversation != null) {
            messageCountBeforeLoad = (conversation.getAllMessages() != null) ?
                    conversation.getAllMessages().size() : 0;
        }
        loadingMore = true;
        if (chatPresenter != null) {
            chatPresenter.loadMessages(chatId, !isSingleChat(), startMsgId, older, timestamp);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADMORE, 3000L);
    }

    /**
     * Each dot is a disabled 7 dp square with a 7 dp right margin; the dot for currentPage is then
     * enabled. There must be at least one page, because getChildAt(currentPage) is dereferenced.
     */
    private void addPageDots(int pageCount) {
        for (int i = 0; i < pageCount; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.expression_bottom_point_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtils.dip2px(this, 7.0F), ScreenUtils.dip2px(this, 7.0F));
            params.rightMargin = ScreenUtils.dip2px(this, 7.0F);
            point.setLayoutParams(params);
            point.setEnabled(false);
            pointsLayout.addView(point);
        }
        pointsLayout.getChildAt(currentPage).setEnabled(true);
        userViewPager.setCurrentItem(0);
    }

    /**
     * 是否为VIP（大客户）群
     */
    private boolean isVipGroup() {
        // False when no group is mapped to chatId, so the full menu is shown in that case.
        final IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
        return (group != null ? group.isVipCustomerGroup() : false);
    }


    /**
     * Items appear in the order they are added. A non-VIP, unrestricted chat gets twelve items, a
     * restricted non-VIP chat nine, and a VIP group six, since the approval, visit, log and
     * training items need a non-VIP group, and the task, meeting and training items also need
     * DeviceUtils.isRestricted() to be false.
     */
    private void setupAddMenu() {
        final ActionMenu menu = new ActionMenu(this, buttonContainer);
        menu.addItem(
                new ActionMenu.Item(StringResolver.getString(R.string.zhaopian),
                        R.drawable.chat_image_selector, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        chooseImage();
                    }
                }));

        menu.addItem(
                new ActionMenu.Item(StringResolver.getString(R.string.paizhao),
                        R.drawable.chat_takepic_selector, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        takePhoto();
                    }
                }));

        menu.addItem(
                new ActionMenu.Item(StringResolver.getString(R.string.weizhi),
                        R.drawable.chat_location_selector, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        openLocation();
                    }
                }));

        if (!isVipGroup()) {
            menu.addItem(
                    new ActionMenu.Item(StringResolver.getString(R.string.faqishenpi), R.drawable.appro_card,
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    // Runs toggleMoreMenu through the more button; with the button
                                    // grid showing this closes the bottom panel before the dialog
                                    // appears.
                                    moreInputButton.performClick();
                                    showApproveDialog();
                                }
                            }));
            menu.addItem(
                    new ActionMenu.Item(StringResolver.getString(R.string.xinzengbaifang), R.drawable.im_add_visit_btn,
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    // startAddVisit maps 0 to 3 onto the visit, task, meeting and
                                    // training forms.
                                    startAddVisit(0);
                                }
                            }));
            if (!DeviceUtils.isRestricted()) {
                menu.addItem(
                        new ActionMenu.Item(StringResolver.getString(R.string.xinzengrenwu), R.drawable.im_add_task_btn,
                                new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        startAddVisit(1);
                                    }
                                }));
                menu.addItem(
                        new ActionMenu.Item(StringResolver.getString(R.string.xinzenghuiyi), R.drawable.im_add_meeting_btn,
                                new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        startAddVisit(2);
                                    }
                                }));
            }
            menu.addItem(new ActionMenu.Item(StringResolver.getString(R.string.faqirizhi),
                    R.drawable.daily_card, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moreInputButton.performClick();
                    showDailyDialog();
                }
            }));
        }

        menu.addItem(
                new ActionMenu.Item(StringResolver.getString(R.string.shipin), R.drawable.chat_video_selector,
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                chooseVideo();
                            }
                        }));

        menu.addItem(
                new ActionMenu.Item(StringResolver.getString(R.string.wenjian), R.drawable.chat_file_selector,
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                chooseFile();
                            }
                        }));

        menu.addItem(
                new ActionMenu.Item(getResources().getString(R.string.urllianjie), R.drawable.add_url_link,
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                moreInputButton.performClick();
                                showUrlDialog();
                            }
                        }));

        if (!isVipGroup() && !DeviceUtils.isRestricted()) {
            menu.addItem(
                    new ActionMenu.Item(StringResolver.getString(R.string.xinzengpeixun), R.drawable.im_add_train_btn,
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    startAddVisit(3);
                                }
                            }));
        }

        menu.build();
    }

    public ListView getListView() {
        return listView;
    }

    protected void setupMessageList() {

        // The adapter is given the input field as well as the chat id and type, so actions inside
        // the list can write into it.
        messageAdapter = new MessageAdapter(this, chatId, isSingleChat() ? EMMessage.ChatType.Chat
                : EMMessage.ChatType.GroupChat, inputEdit);
        messageAdapter.setActionListener(messageMenuListener);
        // 显示消息
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new ScrollListener());
        // Shows the messages and scrolls to the last one through MSG_NOTIFY_LIST_CHANGED.
        notifyAdapterChanged();

        // 按照messageId来定位
        final String messageId = getIntent().getStringExtra("message_id");
        if (!TextUtils.isEmpty(messageId)) {
            final EMMessage message = conversation.getMessage(messageId, true);
            final List<EMMessage> messages = conversation.getAllMessages();
            // indexOf gives -1 when the target message is not among the loaded messages, and that
            // value is passed to refreshSeekTo as it is.
            messageAdapter.refreshSeekTo(messages.indexOf(message));
        }

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the keyboard and every bottom panel; returning false
                // leaves the touch to the list so it still scrolls and handles taps.
                hideKeyboard();
                moreContainer.setVisibility(View.GONE);
                emojiPanelShown = false;
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /*
    =======================================================================================================
    =================================================  消息长按弹框操作  ==================================
    =======================================================================================================
     */
    MessagePopWindow.ActionListener messageMenuListener = new MessagePopWindow.ActionListener() {
        // Copying only acts on text messages: the rich text is kept for PasteEditText and a
        // plain-text copy goes to the system clipboard.
        @Override
        public void onMidClick(int pos) {
            EMMessage emMessage = messageAdapter.getMessage(pos);

            if (emMessage.getType() == EMMessage.Type.TXT) {
                Spannable copiedText = ChatUtils.getCopyText(ChatActivity.this, emMessage);
                PasteEditText.setCopiedSpannable(copiedText);
                ClipData clipData = ClipData.newPlainText(null, copiedText.toString());
                clipboardManager.setPrimaryClip(clipData);
            }
        }

        @Override
        public void onRightClick(int pos) {
            recallMessage(pos);
        }

        // Text goes to DuangSendActivity with a list of recipients to leave out: the group's
        // excluded uids, or the peer's employee code in a one-to-one chat. Images go only when
        // they were sent from this device and the local file still exists. The group branches need
        // the group in the group map.
        @Override
        public void onBiDa(int pos) {
            EMMessage emMessage = messageAdapter.getMessage(pos);
            forwardMessageId = emMessage.getMsgId();
            if (emMessage.getType() == EMMessage.Type.TXT) {
                String msg = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                if (chatType == CHAT_TYPE_GROUP) {
                    ArrayList<String> mRemoveCustomerList = GroupStatusManager.getInstance().getExcludedUids(emMessage);
                    IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
                    DuangSendActivity.startWithText(ChatActivity.this, chatId, group.getName(), ChatUtils.getGroupCode(chatId), msg, REQUEST_CODE_BIDA_SELECT_CUSTOMER, mRemoveCustomerList);
                } else {
                    ArrayList<String> mRemoveCustomerList = new ArrayList<>();
                    Employee emp = EmployeeManager.getInstance().find(EmployeeField.LOGIN_ID, chatId);
                    if (emp != null) {
                        mRemoveCustomerList.add(emp.getCode());
                    }
                    DuangSendActivity.startWithText(ChatActivity.this, chatId, mRemoveCustomerList, msg, REQUEST_CODE_BIDA_SELECT_CUSTOMER);
                }

            } else if (emMessage.getType() == EMMessage.Type.IMAGE && emMessage.direct() == EMMessage.Direct.SEND) {
                String path = ((EMImageMessageBody) emMessage.getBody()).getLocalUrl();
                if (path != null && new File(path).exists()) {
                    if (chatType == CHAT_TYPE_GROUP) {
                        IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
                        DuangSendActivity.startWithImage(ChatActivity.this, chatId, group.getName(), ChatUtils.getGroupCode(chatId), path, REQUEST_CODE_BIDA_SELECT_CUSTOMER, null);
                    } else {
                        ArrayList<String> mRemoveCustomerList = new ArrayList<>();
                        Employee emp = EmployeeManager.getInstance().find(EmployeeField.LOGIN_ID, chatId);
                        if (emp != null) {
                            mRemoveCustomerList.add(emp.getCode());
                        }
                        DuangSendActivity.startWithImage(ChatActivity.this, chatId, mRemoveCustomerList, path, REQUEST_CODE_BIDA_SELECT_CUSTOMER);
                    }
                } else {
                    ToastUtil.show(ChatActivity.this, StringResolver.getString(R.string.tupianbucunzai_wufafasong));
                }

            }
        }

        @Override
        public void onSchedule(int pos) {
            // Only text messages open the schedule menu. The menu is created once and reused, so
            // every field is reset before the new text and, for group messages, the customer list
            // are set.
            EMMessage emMessage = messageAdapter.getMessage(pos);
            if (emMessage.getType() == EMMessage.Type.TXT) {
                ScreenUtils.hideSoftInput(listView.getWindowToken());
                final String message = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                if (popMenu == null) {
                    popMenu = new PopMenu(ChatActivity.this, false);
                }
                popMenu.setText(null);
                popMenu.setCode(null);
                popMenu.setLinkId(null);
                popMenu.setCustomerList(null);
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {//群聊
                    popMenu.setCustomerList(ChatUtils.getCustomerList(emMessage));
                }
                popMenu.setText(message);
                PopMenu menu = popMenu;
                ListView anchor = listView;
                if (!(menu instanceof PopupWindow)) {
                    menu.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) menu, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }

        // Messages older than 5 * 60 * 1000 = 300000 ms cannot be revoked and only get a toast.
        // Otherwise the revoke runs, and only onConfirm removes the local copy; reject and cancel
        // leave it in place.
        @Override
        public void onRevoke(int pos) {
            final EMMessage msg = messageAdapter.getMessage(pos);
            if (System.currentTimeMillis() - msg.getMsgTime() > 5 * 60 * 1000) {
                ToastUtil.show(ChatActivity.this, StringResolver.getString(R.string.jinkechehui5fenzhongneidexiao));
            } else {
                if (messagePresenter != null) {
                    messagePresenter.revoke(msg, chatId, !isSingleChat(), new MessageRevoker.RevokeListener() {
                        @Override
                        public void onConfirm() {
                            removeRevokedMessage(msg);
                        }

                        @Override
                        public void onReject() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }

        @Override
        public void onLeftClick(int pos) {
            // A null message at that position is ignored.
            EMMessage message = messageAdapter.getMessage(pos);
            if (message != null) {
                shareMessage(message);
            }
        }
    };


    /**
     * Media must be usable before forwarding: images and videos must be ready, and file and voice
     * messages need their local file, otherwise the method returns early. Other types go straight
     * to ShareActivity in forward mode with the message id.
     */
    private void shareMessage(EMMessage message) {
        if (message.getType().equals(EMMessage.Type.IMAGE)) {
            if (!messageChecker.isImageReady(message)) {
                ToastUtil.show(ChatActivity.this, StringResolver.getString(R.string.tupianxiazaizhong_qingshaohoucao));
                return;
            }
        } else if (message.getType().equals(EMMessage.Type.FILE)) {
            if (!ChatUtils.checkFileExists(this, ((EMNormalFileMessageBody) message.getBody()).getLocalUrl())) {
                return;
            }
        } else if (message.getType().equals(EMMessage.Type.VIDEO)) {
            if (!messageChecker.isVideoReady(message)) {
                ToastUtil.show(ChatActivity.this, "无法获取文件源，请点击下载");
                return;
            }
        } else if (message.getType().equals(EMMessage.Type.VOICE)) {
            if (!ChatUtils.checkFileExists(ChatActivity.this, ((EMVoiceMessageBody) message.getBody()).getLocalUrl())) {
                return;
            }
        }

        Intent intent = new Intent(ChatActivity.this, ShareActivity.class);
        intent.putExtra("start_mode", "start_mode_forward");
        intent.putExtra("message_id", message.getMsgId());
        intent.putExtra("extra_key_large_image_mode", true);
        startActivity(intent);
    }

    /*
    =======================================================================================================
    =================================================  END  ==================================
    =======================================================================================================
     */

    /**
     * 撤回成功后删除本地消息并插入提示
     */
    private void removeRevokedMessage(EMMessage message) {
        // The message is removed from the local conversation, then a local tip takes its place and
        // the list is refreshed with the select-last-if-at-bottom rule.
        AppLogger.info(TAG, "remove revoke message succes");
        if (conversation != null && messagePresenter != null) {
            conversation.removeMessage(message.getMsgId());
            messagePresenter.sendLocalTip(getResources().getString(R.string.wochehuiyitiaoxiaoxi), chatId, !isSingleChat());
            refreshOnNewMessage();
        }
    }

    /**
     * 保存草稿并退出
     */
    private void exitChat() {
        // The current input text is saved as the draft whatever it contains, then the activity
        // finishes.
        if (draftModel != null) {
            draftModel.saveDraft(inputEdit.getText().toString(), chatId);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 7 from any request sets RESULT_OK and closes the chat before request
        // codes are looked at.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            exitChat();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EXIT_CHAT) {
                // The confirm dialog from emptyHistory returned OK: the conversation and its
                // messages are deleted and the list reloaded.
                EMClient.getInstance().chatManager().deleteConversation(chatId, true);
                refreshAdapter();
            } else if (requestCode == REQUEST_CODE_CAMERA) {// 发送照片
                if (photoFile != null && photoFile.exists()) {
                    sendImage(photoFile.getAbsolutePath());
                }

            } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
                //发送视频
                if (data != null) {
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");

                    // The duration extra is in milliseconds and is sent in whole seconds, e.g.
                    // 12500 becomes 12. The thumbnail is made from the same path through
                    // thumbailThreadPool.
                    sendVideo(videoPath, messageChecker.createVideoThumbnail(thumbailThreadPool, videoPath), duration / 1000);
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) {// 发送本地图片
                if (data != null) {
                    sendImages(data.getStringArrayExtra("all_path"));
                }
            } else if (requestCode == REQUEST_CODE_FILE) { // 通过选择文件发送文件
                if (data != null) {
                    Uri fileUri = data.getData();
                    if (fileUri == null) {
                        return;
                    }
                    sendFileUri(fileUri);
                }

            } else if (requestCode == REQUEST_CODE_OPEN_LOCATION) {

                if (data != null) {
                    PointInfo pkg = data.getParcelableExtra("pointInfo");
                    double latitude = pkg.getLatitude();
                    double longitude = pkg.getLongitude();
                    String address = pkg.getAddress();
                    // A missing or empty address only shows a toast; a valid one closes the more
                    // menu first and then sends the location.
                    if (address == null || address.equals("")) {
                        Toast toast = Toast.makeText(this, StringResolver.getString(R.string.wufahuoqudaonindeweizhixin), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        toggleMoreMenu();
                        sendLocation(latitude, longitude, address);
                    }
                }

            } else if (requestCode == REQUEST_CODE_PICTURE
                    || requestCode == REQUEST_CODE_LOCATION || requestCode == REQUEST_CODE_NET_DISK || requestCode == REQUEST_CODE_FILE2
                    || requestCode == REQUEST_CODE_COPY_AND_PASTE || requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {
                // Re-queues the message in pendingMessageId and scrolls to it.
                resendMessage();

            } else if (requestCode == REQUEST_AT_MEMBER) {
                handleAtResult(data, inputEdit);
            } else if (requestCode == REQUEST_CODE_BIDA_SELECT_CUSTOMER) {
                if (data != null) {
                    // The forwarded message is deleted locally only when DuangSendActivity returns
                    // data.
                    deleteForwardMessage();
                }

            } else if (requestCode == REQUEST_CODE_LONG_TEAXT) {
                //长文本页面返回
                if (data != null) {
                    if (data.hasExtra("intent_key_response")) {
                        // The long-text screen can report a response code for the arrows and ask
                        // for the input to be cleared; each is applied only when its extra is
                        // present.
                        handleLongTextResponse(data.getIntExtra("intent_key_response", 3));
                    }
                    if (data.hasExtra("intent_key_response_clear_content")) {
                        if (data.getBooleanExtra("intent_key_response_clear_content", false)) {
                            clearInput();
                        }

                    }
                }
            } else {
                // Any other OK result refreshes the list and passes RESULT_OK on when there are
                // messages. With an empty conversation only RESULT_CODE_FORWARD refreshes.
                if (conversation.getAllMessages() != null && conversation.getAllMessages().size() > 0) {
                    refreshAdapter();
                    setResult(RESULT_OK);
                } else if (requestCode == RESULT_CODE_FORWARD) {
                    refreshAdapter();
                }

            }
        } else if (requestCode == REQUEST_ADD_VISIT && resultCode == RESULT_CLEAR_INPUT) {
            // Schedules from AddVisitActivity arrive with RESULT_CLEAR_INPUT rather than
            // RESULT_OK, so this branch sits outside the RESULT_OK block.
            if (data != null) {
                handleScheduleResult(data, resultCode);
            }

        }
    }

    private void handleAtResult(Intent data, EditText contentEdit) {
        if (data == null || contentEdit == null) {
            return;
        }
        List<String> ids = data.getStringArrayListExtra("idList");
        List<String> names = data.getStringArrayListExtra("nameList");
        SpannableStringBuilder span = buildAtSpannable(ids, names);
        int cursor = inputEdit.getSelectionStart();

        Editable editable = inputEdit.getText();
        editable.replace(cursor - 1, cursor, span);
        if (editable.getSpanStart(ChatActivity.this) == -1) {
            editable.setSpan(ChatActivity.this, 0, editable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
            // Clearing also gives the input focus, so typing can start without a tap.
            focusInput(inputEdit);
        }
    }

    private void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 删除转发的消息
     */
    private void deleteForwardMessage() {
        if (!TextUtils.isEmpty(forwardMessageId)) {
            // Removes the forwarded message from the local message table and reloads the adapter;
            // the id is reset even when it was empty.
            new MessageDao().delete(forwardMessageId, chatId);
            if (messageAdapter != null) {
                messageAdapter.reload();
            }
        }
        forwardMessageId = "";
    }

    private SpannableStringBuilder buildAtSpannable(List<String> ids, List<String> names) {
        final SpannableStringBuilder span = new SpannableStringBuilder();
        final int size = ids.size();
        for (int i = 0; i < size; i++) {
            String id = ids.get(i);
            String name = "@" + names.get(i) + " ";
            final AtMentionSpan mention = new AtMentionSpan(id, name);

            final int start = span.length();
            span.append(name);
            final int end = start + name.length();
            span.setSpan(mention, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    @Instrumented
    public void onClick(View vw) {
        VdsAgent.onClick(this, vw);
        getResources().getString(R.string.not_connect_to_server);

        int i = vw.getId();
        if (i == R.id.btn_send) {
            // 发送文本信息
            sendText(inputEdit.getText());

        } else if (i == R.id.emoji_input) {
            // Opening shows the face panel inside the bottom container, hides the button grid and
            // switches to keyboard-mode controls without the keyboard. Closing brings back the
            // button grid and the keyboard. The flag flips either way, and the list scrolls to its
            // last row 200 ms later.
            if (!emojiPanelShown) {
                moreContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                voiceModeButton.setVisibility(View.VISIBLE);
                keyboardModeButton.setVisibility(View.GONE);
                pressToSpeakButton.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.VISIBLE);

                hideKeyboard();
                focusInput(inputEdit);

            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                moreContainer.setVisibility(View.GONE);

                KeyboardUtils.showKeyboard(getApplicationContext(), inputEdit);//获取焦点，弹出软键盘
            }
            emojiPanelShown = !emojiPanelShown;
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(listView.getCount() - 1);
                }
            }, 200L);

        } else if (i == R.id.long_text_container || i == R.id.back_long_text_container) {
            openLongText();

        } else if (i == R.id.container_to_group) {
            // Opens group settings for a group chat, otherwise the peer's user settings.
            if (!isSingleChat()) {  //群聊
                Intent intent = new Intent(this, IMGroupSettingActivity.class);
                intent.putExtra("intent_group_id", chatId);
                startActivity(intent);
            } else {//单聊
                Intent intent = new Intent(this, IMUserSettingActivity.class);
                intent.putExtra("userId", chatId);
                startActivity(intent);
            }

        } else if (i == R.id.ll_group_notice) {
            openGroupNotice();

        } else if (i == R.id.more_input) {
            toggleMoreMenu();

        } else if (i == R.id.btn_set_mode_voice) {
            showVoiceMode();

        } else if (i == R.id.btn_set_mode_keyboard) {
            showKeyboardMode();

        } else if (i == R.id.input_edit) {
            // Tapping the input closes every bottom panel so the keyboard can take their place.
            hideAllPanels();

        }
    }

    private void openLongText() {
        boolean hasContent = false;
        if (draftModel != null) {
            // The current text is saved as the draft before hasLongText is asked, so the long-text
            // screen and the flag both reflect what is in the input now.
            final String draft = inputEdit.getText().toString();
            draftModel.saveDraft(draft, chatId);
            hasContent = draftModel.hasLongText(chatId);
        }
        Intent intent = new Intent();
        intent.setClass(this, LongTextMessageActivity.class);
        intent.putExtra("intent_key_userid", chatId);
        intent.putExtra("intent_key_has_long_text", hasContent);
        intent.putExtra("intent_key_chat_type", !isSingleChat());
        startActivityForResult(intent, REQUEST_CODE_LONG_TEAXT);
    }

    /**
     * 处理响应长文本页面结果
     *
     * @param response
     */
    private void handleLongTextResponse(int response) {
        // The forward arrow is hidden first. Response 1 also refreshes the list and hides the back
        // arrow, 2 only hides the back arrow, 3 shows it, and any other value leaves it as it is.
        if (longTextContainer != null) {
            longTextContainer.setVisibility(View.GONE);
        }

        if (backLongTextContainer != null) {
            switch (response) {
                case 1:
                    notifyAdapterChanged();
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

    /**
     * 更新底部长文本/返回箭头显示状态
     */
    private void updateLongTextVisibility() {
        // Checked on every pre-draw pass, in this order: voice mode hides the forward arrow; a
        // visible back arrow hides it too; stored long text shows the back arrow; more than six
        // input lines show the forward arrow; otherwise it is hidden. Example: seven lines with no
        // stored long text show the forward arrow.
        if (pressToSpeakButton != null && pressToSpeakButton.getVisibility() == View.VISIBLE) {
            longTextContainer.setVisibility(View.GONE);
        } else {
            if (backLongTextContainer != null && backLongTextContainer.getVisibility() == View.VISIBLE) {
                if (longTextContainer != null && longTextContainer.getVisibility() != View.GONE) {
                    longTextContainer.setVisibility(View.GONE);
                }
            } else {
                if (draftModel.hasLongText(chatId)) {
                    if (backLongTextContainer != null && backLongTextContainer.getVisibility() != View.VISIBLE) {
                        backLongTextContainer.setVisibility(View.VISIBLE);
                    }
                } else if (inputEdit.getLineCount() > 6) {
                    longTextContainer.setVisibility(View.VISIBLE);
                } else {
                    longTextContainer.setVisibility(View.GONE);

                }
            }
        }
    }

    private void refreshOnNewMessage() {
        // Handled as MSG_REFRESH_SELECT_ONLY, which scrolls to the newest message only when the
        // list is already at the bottom.
        uiHandler.obtainMessage(MSG_REFRESH_SELECT_ONLY).sendToTarget();
    }

    /**
     * True when the last row is the last visible one and its bottom edge lies within the list's
     * height. Example: 20 rows, last visible 19, bottom 980 in a 1000 px list gives true; a bottom
     * at 1040 gives false. An empty list has no child at the end and gives false.
     */
    public boolean isListAtBottom(ListView listView) {
        boolean atBottom = false;
        if (listView != null
                && listView.getLastVisiblePosition() == listView.getCount() - 1) {
            View li = listView.getChildAt(listView.getChildCount() - 1);
            if (li != null && listView.getHeight() >= li.getBottom()) {
                atBottom = true;
            }
        }
        return atBottom;
    }

    public void takePhoto() {
        // Without external storage only a toast is shown and no file is made.
        if (!SdCardUtils.isSdCardExist()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast toast = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
        // The timestamped file name gives each capture its own file; its parent folders are
        // created before the camera is asked to write there.
        photoFile = new File(PathUtil.getInstance().getImagePath(), "talnodex_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile)), REQUEST_CODE_CAMERA);
    }

    public void openLocation() {
        MapActivity.start(this, REQUEST_CODE_OPEN_LOCATION);
    }

    private void chooseFile() {
        // Accepts any MIME type but only openable content, so the result URI can be read as a
        // stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    public void chooseImage() {
        ImageSelectorActivity.start(ChatActivity.this,
                REQUEST_CODE_LOCAL);
    }

    public void chooseVideo() {
        startActivityForResult(new Intent(ChatActivity.this, ImageGridActivity.class), REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * 文本信息
     *
     * @param content message content
     */
    private void sendText(CharSequence content) {
        // Blank input shows a confirm dialog instead of sending; after a send the input is
        // cleared, which puts the watcher back into more-button mode.
        if (!checkInputNotEmpty(content)) {
            return;
        }
        messagePresenter.sendText(content, chatId, !isSingleChat());
        notifyAdapterChanged();

        inputEdit.setText("");
    }

    private boolean checkInputNotEmpty(CharSequence content) {
        // Whitespace-only input counts as empty, e.g. "   " trims to "" and is rejected.
        final boolean validContent = (content != null) && !TextUtils.isEmpty(content.toString().trim());
        if (!validContent) {
            final String msg = getResources().getString(R.string.toast_input_empty_text);
            String confirm = getResources().getString(R.string.common_confirm);
            ConfirmDialog.show((Activity) this, msg, confirm, (ConfirmDialog.OnConfirmListener) null);
        }
        return validContent;
    }

    private void sendTextMessage(String content) {
        // Sends without the blank check; it is used for text built by the link fetch rather than
        // typed.
        messagePresenter.sendText(content, chatId, !isSingleChat());
        notifyAdapterChanged();

        inputEdit.setText("");
    }

    /**
     * 音频信息
     *
     * @param filePath
     * @param length
     */
    private void sendVoice(String filePath, int length) {
        // A recording whose file is missing is dropped without any message.
        if (!(new File(filePath).exists())) {
            return;
        }

        messagePresenter.sendVoice(filePath, length, chatId, !isSingleChat());
        notifyAdapterChanged();
    }

    /**
     * 图片信息
     *
     * @param imagePath
     */
    private void sendImage(final String imagePath) {

        messagePresenter.sendImage(imagePath, chatId, !isSingleChat());
        notifyAdapterChanged();
        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Each send is posted 80 ms after the previous one, so three paths go at 0, 80 and 160 ms in
     * their given order. The array must not be null.
     */
    private void sendImages(final String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            final String path = paths[i];
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messagePresenter.sendImage(path, chatId, !isSingleChat());
                    notifyAdapterChanged();
                }
            }, i * 80);
        }

        buttonContainer.setVisibility(View.GONE);
    }


    /**
     * 视频信息
     *
     * @param videoPath
     * @param imagePath
     * @param length
     */
    private void sendVideo(String videoPath, String imagePath, int length) {
        // A missing video file is dropped without a message, and the button grid stays as it was.
        if (!(new File(videoPath).exists())) {
            return;
        }
        messagePresenter.sendVideo(videoPath, imagePath, length, chatId, !isSingleChat());
        notifyAdapterChanged();

        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * 位置信息
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    private void sendLocation(double latitude, double longitude, String locationAddress) {
        // 发送地理位置
        messagePresenter.sendLocation(latitude, longitude, locationAddress, chatId, !isSingleChat());
        notifyAdapterChanged();

        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * 发送文件消息
     *
     * @param uri
     */
    private void sendFileUri(Uri uri) {
        // A path that cannot be resolved is dropped without a message. A missing file, one over 10
        // * 1024 * 1024 = 10485760 bytes, or an empty file gets a toast and is not sent. The file
        // is then sent by its URI, not the resolved path.
        String path = UriUtils.getPath(getApplicationContext(), uri);
        if (path == null) {
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            // 不存在的file，进行toast
            String st = getResources().getString(R.string.File_does_not_exist);
            Toast toast = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String st = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            Toast toast = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        } else if (file.length() == 0) {
            String st = getResources().getString(R.string.The_file_cannot_by_empty);
            Toast toast = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
        messagePresenter.sendFile(getApplicationContext(), uri, chatId, !isSingleChat());
        notifyAdapterChanged();

        buttonContainer.setVisibility(View.GONE);
    }

    private void resendMessage() {
        if (conversation != null) {
            // pendingMessageId must name a message in this conversation. Its status is set back to
            // CREATE and the list scrolls to its position.
            final EMMessage msg = conversation.getMessage(pendingMessageId, false);
            msg.setStatus(EMMessage.Status.CREATE);

            final int position = conversation.getMessagePosition(msg);
            messageAdapter.refreshSeekTo(position);
        }
    }

    public void showVoiceMode() {
        // Voice mode hides the keyboard, the input row and the bottom panel, and shows the
        // press-to-talk button with the button grid.
        hideKeyboard();
        longTextContainer.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        voiceModeButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreInputButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
    }

    public void showKeyboardMode() {
        // Keyboard mode shows the send button only when there is text, otherwise the more button,
        // and then rechecks the long-text arrows before showing the keyboard.
        inputContainer.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);

        if (TextUtils.isEmpty(inputEdit.getText())) {
            moreInputButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreInputButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        updateLongTextVisibility();

        KeyboardUtils.showKeyboard(getApplicationContext(), inputEdit);//获取焦点，弹出软键盘
    }

    /**
     * Down starts recording with the wake lock held and any voice playback stopped. Up above the
     * button's top edge, where y is negative, discards the clip; any other up stops and sends it.
     * Move only updates the cancel hint. Other actions, such as a cancelled gesture, discard.
     * Returning true on down claims the gesture so move and up arrive here.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!SdCardUtils.isSdCardExist()) {
                        String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast toast = Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        // Without external storage the gesture is not claimed and nothing is
                        // recorded.
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        voiceSendHint.setText(getResources().getString(R.string.button_unpress_to_send));
                        wakeLock.acquire();
                        if (VoicePlayer.playing) {
                            VoicePlayer.player.stopPlaying();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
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
                        Toast toast = Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // On every release the button, hint, overlay and wake lock go back to their
                    // idle state before the clip is sent or discarded.
                    voiceSendHint.setText(getResources().getString(R.string.button_pushtotalk));
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (event.getY() < 0) {
                        // 手指移出按钮，放弃录音
                        voiceRecorder.discardRecording();

                    } else {
                        // 试图去发送音频
                        String st1 = getResources().getString(R.string.Recording_without_permission);
                        String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                        String st3 = getResources().getString(R.string.send_failure_please);
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // A positive length other than the 401 no-permission code is treated as
                            // a successful recording and is sent. Any non-positive value shows the
                            // "too short" toast.
                            if (length > 0 && length != 401) {
                                sendVoice(voiceRecorder.getVoiceFilePath(), length);
                            } else if (length == 401) {
                                Toast toast = Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.error("IM", Log.getStackTraceString(e));
                            Toast toast = Toast.makeText(ChatActivity.this, st3, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // The hint switches to release-to-cancel as soon as the finger goes above the
                    // button and back when it returns.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }

                default:
                    // Other actions clean up like a cancelled recording and return false.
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


    public void emptyHistory(View view) {
        // Opens the confirm dialog as an activity; only a RESULT_OK for REQUEST_CODE_EXIT_CHAT
        // deletes the conversation.
        String st = StringResolver.getString(R.string.shifouqingkongsuoyouliaotianjilu);
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("titleIsCancel", true).putExtra("msg", st)
                .putExtra("cancel", true), REQUEST_CODE_EXIT_CHAT);
    }

    /**
     * 显示或隐藏图标按钮页
     */
    public void toggleMoreMenu() {
        // Three cases: a closed panel opens on the button grid with the keyboard hidden; an open
        // face panel switches to the grid; an open grid closes the panel and resets the emoji
        // flag.
        if (moreContainer.getVisibility() == View.GONE) {
            hideKeyboard();//隐藏键盘
            moreContainer.setVisibility(View.VISIBLE);//显示底部面板。
            buttonContainer.setVisibility(View.VISIBLE);//显示底部面板按钮。
            faceContainer.setVisibility(View.GONE);
        } else if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);//显示底部面板按钮。
        } else {
            moreContainer.setVisibility(View.GONE);
            emojiPanelShown = false;
        }
    }

    public void hideAllPanels() {
        // Closes the bottom panel together with its face and button contents and resets the emoji
        // flag.
        moreContainer.setVisibility(View.GONE);
        emojiPanelShown = false;
        faceContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
    }

    private void refreshGroupHeader() {
        // Sets the title with the member count and adds a label after the name: one drawable for
        // types 1 and 2, another for type 3. Other types keep whatever label was there. Bounds
        // must be set because setCompoundDrawables uses them as given.
        final IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
        if (group != null) {
            setTitle(group.getNameWithMemberCount());
            if (group.getType() == 1 || group.getType() == 2) {
                Drawable nameDrawable = getResources().getDrawable(R.drawable.im_label_business);
                if (nameDrawable != null) {
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, nameDrawable, null);
                }
            } else if (group.getType() == 3) {
                Drawable nameDrawable = getResources().getDrawable(R.drawable.default_vip);
                if (nameDrawable != null) {
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, nameDrawable, null);
                }
            }
        }
    }

    /**
     * String arguments pick this overload instead of the activity title, so it writes the header
     * text view; a null or empty title becomes "".
     */
    private void setTitle(String title) {
        if (nameView != null) {
            if (TextUtils.isEmpty(title)) {
                nameView.setText("");
            } else {
                nameView.setText(title);
            }
        }
    }

    @Override
    public void onDataLoaded() {
        // Scrolls to the newest message and lets ScrollListener start loads again.
        notifyAdapterChanged();
        loadingMore = false;
    }

    @Override
    public void onMessagesReceived(int messageCount) {
        // Wrapped in runOnUiThread so the caller's thread does not matter. When the top row is
        // showing, the list seeks to keep the old first message in place; otherwise it is
        // refreshed. Example: 20 messages before and 40 after gives position 19, the last of the
        // newly loaded older messages.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (listView != null) {
                    boolean isFirstVisible = false;
                    if (listView.getFirstVisiblePosition() == 0) {
                        isFirstVisible = true;
                    }
                    if (messageAdapter != null) {
                        if (isFirstVisible) {
                            if (conversation != null) {
                                int positionOfDiff = (conversation.getAllMessages() != null ? conversation.getAllMessages().size() : 0) - messageCountBeforeLoad - 1;
                                messageAdapter.refreshSeekTo(Math.max(positionOfDiff, 0));
                            }
                        } else {
                            refreshAdapter();
                        }
                    }
                    hideLoadMore();
                    loadingMore = false;
                }
            }
        });
    }

    @Override
    public void onGroupNoticeLoaded(final GroupNotice notice) {
        // A null or empty notice hides the bar. Otherwise the notice is kept for openGroupNotice
        // and shown as the sender name plus content, and the bar height is adjusted after layout.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (notice == null || notice.isEmpty()) {
                    groupNoticeLayout.setVisibility(View.GONE);
                } else {
                    groupNotice = notice;

                    groupNoticeLayout.setVisibility(View.VISIBLE);
                    final String lastNotice = getSenderName(notice.uid) + notice.content;
                    groupNoticeText.setText(lastNotice);
                    adjustNoticeHeight();
                }
            }
        });
    }

    /**
     * Group chats store the notice and reload it through the presenter, whose answer arrives in
     * onGroupNoticeLoaded; one-to-one chats ignore it.
     */
    public void onEventMainThread(GroupNotice notice) {
        if (!isSingleChat()) {
            groupNotice = notice;
            groupNoticePresenter.loadNotice(chatId);
        }

    }

    public void onEvent(GroupChangeEvent event) {
        // Group change types 1 to 3 for this group reload the notice; other types do nothing.
        switch (event.getType()) {
            case 1:
            case 2:
            case 3:
                if (TextUtils.equals(event.getGroupId(), chatId)) {
                    groupNoticePresenter.loadNotice(chatId);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle and the event subscription, and removes the jump marker from
        // the first unread message.
        instance = null;
        EventBus.getDefault().unregister(this);
        if (lastMessage != null) {
            lastMessage.setAttribute("one_key_to_top", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as the current one while the screen is in front and listens for
        // screenshots only then.
        ImStatusManager.getInstance().setCurrentChat(chatId);
        // 注册截屏监听器
        ScreenshotMonitor.getInstance(this.getApplicationContext()).register(screenshotListener);

        // Group headers are rebuilt on every resume so name or member changes made elsewhere show
        // up.
        if (!isSingleChat()) {
            refreshGroupHeader();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes what onResume set up, releases the wake lock, stops playback and discards an
        // unfinished recording; exceptions from the recorder are ignored.
        ImStatusManager.getInstance().clearCurrentChat();

        // 移除截屏监听器
        ScreenshotMonitor.getInstance(this.getApplicationContext()).unregister(screenshotListener);

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlayer.playing && VoicePlayer.player != null) {
            VoicePlayer.player.stopPlaying();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
        if (conversation != null) {
            AppLogger.info("IM", "resetUnreadMsgCount: " + conversation.getUnreadMsgCount());
            // Everything is marked read on leaving, after the unread count was logged.
            conversation.markAllMessagesAsRead();
        }

        // For groups the group status is updated and the chat is removed from the application's
        // concern set.
        if (this.chatType == CHAT_TYPE_GROUP) {
            GroupStatusManager.getInstance().update(chatId);
            SOSApplication.getInstance().getConcernSetReal().remove(chatId);
        }
        saveLastMessageState();
    }

    private boolean hasLastMessage() {
        return conversation != null && conversation.getLastMessage() != null;
    }

    private boolean isSingleChat() {
        return chatType == CHAT_TYPE_CHAT;
    }

    private void hideKeyboard() {
        // Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view
        // has focus, since there is then no window token to hide from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void back(View v) {
        exitChat();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the draft and finishes unless a bottom panel is open; then the key
        // goes on to onBackPressed, which closes the panel.
        if (keyCode == KeyEvent.KEYCODE_BACK && moreContainer.getVisibility() != View.VISIBLE) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back with the bottom panel open only closes it and shows the emoji button again.
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emojiPanelShown = false;
            emojiInputButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // The same user id keeps this screen. A different one finishes it and starts a new chat
        // with the intent. A group intent carries "groupId" rather than "userId", so userId is
        // null there and the screen is restarted.
        final String userId = intent.getStringExtra("userId");
        if (chatId.equals(userId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * 处理刷新事件相关
     */
    private void handleRefreshEvent(final Object refreshEvent) {
        // State 1 is a typing notice and is shown only in a one-to-one chat when it comes from the
        // peer. Any other state is a new-message notice: for this chat with smooth-bottom set the
        // list scrolls to the newest message, otherwise it is refreshed in place.
        if (refreshEvent instanceof ImRefreshEvent) {
            final ImRefreshEvent imRefreshEvent = (ImRefreshEvent) refreshEvent;
            if (imRefreshEvent.getState() == 1) {//如果是正在输入指令
                if (isSingleChat()) {//单聊
                    final String from = MessageUtils.getFrom(imRefreshEvent.getMessage());
                    if (chatId != null && chatId.equals(from)) {
                        showPeerTyping();
                    }
                }
            } else {//否则收到的是新的消息指令
                if (imRefreshEvent.isSmoothBottom() && TextUtils.equals(imRefreshEvent.getChatId(), chatId)) {
                    notifyAdapterChanged();
                } else {
                    refreshAdapter();
                }
            }
        }
    }

    // 展示对方正在输入信息
    private void showPeerTyping() {
        // Any earlier clear message is removed before a new one is queued, so repeated typing
        // notices extend the label. Example: notices at 0 and 600 ms bring the title back at 1600
        // ms.
        final String message = getResources().getString(R.string.duifangzhengzaishuru);
        setTitle(message);
        final Message msg = uiHandler.obtainMessage();
        msg.what = MSG_CLEAR_PEER_TYPING;
        uiHandler.removeMessages(MSG_CLEAR_PEER_TYPING);
        uiHandler.sendMessageDelayed(msg, 1000L);
    }

    private void notifyAdapterChanged() {
        // Handled as MSG_NOTIFY_LIST_CHANGED, which refreshes and selects the last message.
        uiHandler.obtainMessage(MSG_NOTIFY_LIST_CHANGED).sendToTarget();
    }

    private void refreshAdapter() {
        // Handled as MSG_REFRESH_ADAPTER, which refreshes without moving to the end.
        uiHandler.obtainMessage(MSG_REFRESH_ADAPTER).sendToTarget();
    }

    // 隐藏快速跳转提示并定位到对应消息
    private void hideQuickSkip() {
        if (quickSkipContainer != null) {
            quickSkipContainer.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.clearFocus();
            final int count = listView.getCount();
            // The jump is skipped when the stored position is not among the list's current rows.
            if (firstUnreadPosition < count) {
                listView.setSelection(firstUnreadPosition);
            }
        }
    }

    private void saveLastMessageState() {
        // Runs from onPause and needs both a last message and the unread presenter.
        if (hasLastMessage() && unreadPresenter != null) {
            unreadPresenter.saveLastMessage(chatId, !isSingleChat());
        }
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend,
                              int nstart, int nend) {
        // This activity is attached as a SpanWatcher over the whole input. When an edit changes a
        // mention's length, the span is dropped so the text stops counting as a mention. Example:
        // "@Ann " spanning 0–5 edited to six characters loses its span.
        if (what instanceof AtMentionSpan && (oend - ostart) != (nend - nstart)) {
            text.removeSpan(what);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_REFRESH_ADAPTER:
                messageAdapter.refresh();
                break;
            case MSG_NOTIFY_LIST_CHANGED:
                messageAdapter.refreshSelectLast();
                break;
            case MSG_REFRESH_SELECT_ONLY:
                // At the bottom the list follows the new message; otherwise it is refreshed in
                // place so the reader's position is kept.
                if (isListAtBottom(listView)) {
                    messageAdapter.refreshSelectLast();
                } else {
                    messageAdapter.refresh();
                }
                break;
            case MSG_CLEAR_PEER_TYPING:
                if (isSingleChat()) {
                    // Once the typing label expires, the title is rebuilt from the employee name
                    // or the group header.
                    setTitle(getChatTitle());
                } else {
                    refreshGroupHeader();
                }
                break;

            case MSG_DISMISS_LOADMORE:// 隐藏下拉刷新的动画
                hideLoadMore();
                loadingMore = false;
                break;

            default:
                break;
        }
    }

    /**
     * 根据公告行数调整公告栏高度
     */
    private void adjustNoticeHeight() {
        // Posted so the line count is read after the text has been laid out. One line gives 40 dp;
        // any other count, 0 included, gives 52 dp. Exceptions are ignored, and the quick-skip
        // hint then moves below the bar.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int lineNumber = groupNoticeText.getLineCount();
                    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) groupNoticeLayout.getLayoutParams();
                    if (lineNumber == 1) {
                        lp.height = ScreenUtils.dip2px(SOSApplication.getAppContext(), 40.0F);
                    } else {
                        lp.height = ScreenUtils.dip2px(SOSApplication.getAppContext(), 52.0F);
                    }
                    groupNoticeLayout.setLayoutParams(lp);
                    adjustQuickSkipMargin();
                } catch (Exception e) {
                }
            }
        });
    }

    private String getSenderName(String uid) {
        // Gives "name: " for a known uid and "" otherwise, so unknown senders show the content
        // alone.
        String name = "";
        final Employee emp = EmployeeManager.getInstance().find(EmployeeField.UID, uid);
        if (emp != null) {
            name = emp.getName() + ": ";
        }
        return name;
    }

    /**
     * 查看群公告详情
     */
    private void openGroupNotice() {
        Intent intent = new Intent(this, IMGroupNoticeDetailActivity.class);
        intent.putExtra("groupCode", chatId);
        // The notice is whatever was last stored and may be null when none has loaded.
        intent.putExtra("notice", groupNotice);
        startActivity(intent);
    }

    private void startAddVisit(int type) {
        Intent intent = new Intent();
        intent.setClass(this, AddVisitActivity.class);
        // Each case picks the form type, one more than the argument, and the title that later goes
        // with the schedule message. Any other value starts the form with no extras.
        switch (type) {
            case 0://拜访
                intent.putExtra("type", 1);
                intent.putExtra("titleName", StringResolver.getString(R.string.xinzengbaifang));
                visitTitle = StringResolver.getString(R.string.xinzengbaifang);
                visitType = type + 1;
                break;
            case 1://任务
                intent.putExtra("titleName", StringResolver.getString(R.string.xinzengrenwu));
                intent.putExtra("type", 2);
                visitTitle = StringResolver.getString(R.string.xinzengrenwu);
                visitType = type + 1;
                break;
            case 2://会议
                intent.putExtra("titleName", StringResolver.getString(R.string.xinzenghuiyi));
                intent.putExtra("type", 3);
                visitTitle = StringResolver.getString(R.string.xinzenghuiyi);
                visitType = type + 1;
                break;
            case 3:
                intent.putExtra("titleName", StringResolver.getString(R.string.xinzengpeixun));
                intent.putExtra("type", 4);
                visitTitle = StringResolver.getString(R.string.xinzengpeixun);
                visitType = type + 1;
                break;
            default:
                break;
        }
        startActivityForResult(intent, REQUEST_ADD_VISIT);
    }

    public void handleScheduleResult(Intent data, int resultCode) {
        try {
            // Each returned schedule is formatted and sent with the title chosen in startAddVisit;
            // an empty or missing list sends nothing. Afterwards the list scrolls to the end, the
            // input is cleared and RESULT_OK is set, and any exception is logged.
            if (resultCode == RESULT_CLEAR_INPUT && conversation != null) {
                final ArrayList<ScheduleEntity> mScheduleList = (ArrayList<ScheduleEntity>) data.getSerializableExtra("entity");
                if (mScheduleList == null || mScheduleList.size() == 0) {
                    return;
                }
                String content;
                String id;
                for (ScheduleEntity mScheduleEntity : mScheduleList) {
                    content = ScheduleFormatter.format(mScheduleEntity);
                    id = mScheduleEntity.getScheduleId();
                    messagePresenter.sendSchedule(content, id, visitTitle, chatId, !isSingleChat());
                }

                notifyAdapterChanged();
                inputEdit.setText("");
                setResult(RESULT_OK);
            }
        } catch (Exception ex) {
            AppLogger.error("chat", "exception:" + Log.getStackTraceString(ex));
        }
    }


    public void showUrlDialog() {
        if (urlInputDialog == null) {
            // Created on first use and reused; shown under the fragment tag "url".
            urlInputDialog = InputDialog2Buttons.newInstance(getResources().getString(R.string.urllianjie));
            urlInputDialog.setResultListener(this);
        }
        InputDialog2Buttons dialog = urlInputDialog;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, "url");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "url");
        }
    }

    @Override
    public void onUrlSubmitted(String url) {
        // The dialog closes and a loading dialog stays until the fetch answers. The callback is
        // moved onto the UI thread, a null or "{}" result shows a failure toast, and any other
        // result is sent as text through sendTextMessage.
        urlInputDialog.dismiss();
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
                        hideLoadingDialog();
                        if (result == null || result.equals("{}")) {
                            ToastUtil.show(ChatActivity.this, StringResolver.getString(R.string.jiexishibai_qingshaohouzaishi));
                        } else {
                            sendTextMessage(((String) result));
                        }
                    }
                });
            }

        });

    }

    private void adjustQuickSkipMargin() {
        if (quickSkipContainer != null && quickSkipContainer.getVisibility() == View.VISIBLE) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The hint's top margin is the notice bar height plus 10 dp, read in a post so
                    // the height is measured. Example: a 40 dp bar at density 3 gives 120 + 30 =
                    // 150 px. A hidden hint is left alone.
                    int height = groupNoticeLayout.getHeight() + ScreenUtils.dip2px(SOSApplication.getAppContext(), 10.0F);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) quickSkipContainer.getLayoutParams();
                    lp.setMargins(0, height, 0, 0);
                    quickSkipContainer.setLayoutParams(lp);
                }
            });
        }
    }

    @Override
    public void onRetryMessage(int position, String msgId) {
        try {
            // Resends by id, refreshes to the newest message and passes RESULT_OK back; a failure
            // is only logged.
            messagePresenter.resend(msgId, chatId, !isSingleChat());
            notifyAdapterChanged();
            setResult(RESULT_OK);
        } catch (Exception ex) {
            AppLogger.error("chat", Log.getStackTraceString(ex));
        }
    }

    public void recallMessage(int position) {
        EMMessage message = messageAdapter.getMessage(position);
        // Recall goes through ChatPresenter, unlike onRevoke, which uses MessageSender.
        chatPresenter.recallMessage(message);
    }

    @Override
    public void insertAtText(SpannableStringBuilder at) {
        // Replaces the whole input with the spannable, puts the cursor at its end and switches to
        // keyboard mode.
        inputEdit.setText(at);
        inputEdit.setSelection(at.length());
        focusInput(inputEdit);
        showKeyboardMode();
    }


    /**
     * 日志
     */
    public void showDailyDialog() {
        // Created once and reused on later taps; showApproveDialog below does the same.
        if (addDailyDialog == null) {
            addDailyDialog = new DailyDialog(this);
        }
        addDailyDialog.show();
    }

    /**
     * 发起审批
     */
    public void showApproveDialog() {
        if (addApproveDialog == null) {
            addApproveDialog = new ApproveDialog(this);
        }
        addApproveDialog.show();
    }

    private void hideLoadMore() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void loadMoreMessages() {
        // The oldest loaded message gives the time and id to load before; with no loaded messages
        // the load starts from now with no anchor id.
        long timestamp = System.currentTimeMillis();
        String firstMsgId = null;

        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            EMMessage message = messageAdapter.getMessage(0);
            timestamp = message.getMsgTime();
            firstMsgId = message.getMsgId();
        }

        String timeDes = TimeUtils.format(timestamp, getApplicationContext());
        AppLogger.info(TAG, "loadMoreMessage-->>timestamp:" + timestamp + ";time:" + timeDes + ";firstMsgId:" + firstMsgId + ";chatId:" + chatId);
        loadingMore = true;
        loadingBar.setVisibility(View.VISIBLE);
        loadMessages(timestamp, true, firstMsgId);
    }

    private TextWatcher inputTextWatcher = new TextWatcher() {
        // Fields carry state from one watcher callback to the next: beforeTextChanged records the
        // mention to remove, and onTextChanged records the range that afterTextChanged may undo.
        private boolean spanRemovePending;
        private int spanStart, spanEnd;

        private int changeStart;
        private int changeCount;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept so afterTextChanged can cut exactly the inserted range when the 5000-character
            // limit is passed.
            changeStart = start;
            changeCount = count;

            if (!TextUtils.isEmpty(s)) {
                moreInputButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                if (chatType == CHAT_TYPE_GROUP) {
                    // Only a single '@' typed or pasted in a group chat opens the member picker; a
                    // longer paste containing '@' does not.
                    if (count == 1 && s.charAt(start) == '@') {
                        final Intent intent = new Intent(ChatActivity.this, GroupAtSelectActivity.class);
                        intent.putExtra("group_id", chatId);
                        startActivityForResult(intent, REQUEST_AT_MEMBER);
                    }
                }
                updateLongTextVisibility();
            } else {
                moreInputButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);

            }

            if (isSingleChat()) {
                // Typing notices go out at most once every 2000 ms in one-to-one chats. Example:
                // keys at 0, 1500 and 2100 ms send at 0 and 2100 ms.
                if (messagePresenter != null && !TextUtils.isEmpty(s) &&
                        (System.currentTimeMillis() - lastTypingTime) > 2000L) {
                    messagePresenter.sendTyping(chatId, false);
                    lastTypingTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 单字符退格删到@提及的末尾时，记下整段@提及的位置，在afterTextChanged中整体删除
            final int selectionStart = inputEdit.getSelectionStart();
            final int selectionEnd = inputEdit.getSelectionEnd();

            // Only a single-character deletion with a collapsed cursor can remove a mention;
            // anything else clears the pending flag.
            if (!(s instanceof Spanned) || count != 1 || after != 0 || selectionStart != selectionEnd) {
                spanRemovePending = false;
                return;
            }

            Spannable oldSpan = (Spannable) s;
            final int end = start + count;
            AtMentionSpan[] spans = oldSpan.getSpans(start, end, AtMentionSpan.class);

            spanRemovePending = false;
            for (AtMentionSpan atSpan : spans) {
                // Matches when the deleted character is the mention's last one, its trailing
                // space. Example: "@Ann " spanning 0–5 with index 4 deleted records 0–4, so
                // afterTextChanged removes "@Ann" too.
                if ((oldSpan.getSpanEnd(atSpan) - 1) == start) {
                    spanRemovePending = true;
                    spanStart = oldSpan.getSpanStart(atSpan);
                    spanEnd = start;
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (spanRemovePending) {
                s.replace(spanStart, spanEnd, "");
                spanRemovePending = false;
            }

            // Past 5000 characters the just-inserted range is cut and the cursor goes back to
            // where it began. Example: pasting 300 characters into 4800 gives 5100, so those 300
            // are removed. setText runs this watcher again on the shorter text.
            if (s.length() > 5000) {

                int index = changeStart;
                final String st = StringResolver.getString(R.string.zishubudeduoyu5000);
                final Toast toast = Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, ScreenUtils.dip2px(ChatActivity.this, 100.0F));
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                s.delete(changeStart, changeStart + changeCount);
                inputEdit.setText(s);
                inputEdit.setSelection(index);
            } else if (s.length() > 0) {
                // Removing before adding keeps one SpanWatcher range over the whole text as its
                // length changes, so onSpanChanged keeps seeing mention edits.
                s.removeSpan(ChatActivity.this);
                s.setSpan(ChatActivity.this, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    };

    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // A load of older messages starts only when scrolling stops at the top row, no
                    // load is running and the presenter reports more history.
                    if (absListView.getFirstVisiblePosition() == 0 && !loadingMore) {
                        if (chatPresenter != null && chatPresenter.hasMoreMessages()) {
                            loadMoreMessages();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
            // 已滚动到目标消息时移除quickSkip
            if (quickSkipContainer.getVisibility() == View.VISIBLE) {
                // The hint goes away once the first visible row reaches or passes the target
                // position, which means the target is on screen.
                if (firstUnreadPosition < totalItemCount && firstVisibleItemIndex <= firstUnreadPosition) {
                    quickSkipContainer.setVisibility(View.GONE);
                }
            }
        }

    }

    // 截屏时发送截屏提示
    private final ScreenshotMonitor.ScreenshotListener screenshotListener = new ScreenshotMonitor.ScreenshotListener() {
        @Override
        public void onScreenshot(String path) {
            if (messagePresenter != null) {
                // A screenshot sends a notice to the chat and adds a local tip naming the current
                // user, then refreshes the list in place.
                messagePresenter.sendScreenshotNotice(chatId, !isSingleChat());
                final String content = getResources().getString(R.string.you) + getResources().getString(R.string.screen_shot_tip_postfix);
                messagePresenter.sendLocalTip(content, chatId, !isSingleChat());

                refreshAdapter();
            }
        }
    };
}
