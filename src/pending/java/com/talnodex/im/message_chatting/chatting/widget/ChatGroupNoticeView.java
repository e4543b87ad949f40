/*
 * Shows the current chat's group notice as a banner of sender name and content; the banner stays
 * hidden until a non-empty notice arrives. setData stores the ChatUser and asks
 * GroupNoticePresenter to load the notice. The presenter answers through showNotice, which sets
 * visibility and text on the UI thread. While attached to a window the view listens on EventBus,
 * and matching conversation events or group notice events trigger a reload. Tapping the banner
 * opens the notice detail screen.
 */
package com.talnodex.im.message_chatting.chatting.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.group_notice.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.GroupNoticeView;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;

import de.greenrobot.event.EventBus;

/**
 * 群公告显示view
 */
public class ChatGroupNoticeView extends FrameLayout implements GroupNoticeView {
    @BindView(R.id.notice_text)
    TextView mGroupNoticeTextView;

    private GroupNoticePresenter presenter;
    /**
     * Latest notice passed to showNotice; the click handler opens it.
     */
    private GroupNotice notice;
    /**
     * Set by setData; event handlers compare against it and do nothing while it is null.
     */
    private ChatUser chatUser;

    public ChatGroupNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatGroupNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistering in onDetachedFromWindow, so events reach
        // the view only while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        inflate(getContext(), R.layout.view_group_notice, this);
        ButterKnife.bind(this);
        presenter = new GroupNoticePresenter(getContext());
        // The presenter reports back to this view through showNotice.
        presenter.attach(this);
        //默认不显示
        setVisibility(GONE);
    }

    /**
     * 设置聊天用户信息
     */
    public void setData(ChatUser chatUser) {
        this.chatUser = chatUser;
        presenter.loadNotice(chatUser.getChatId());
    }

    /**
     * 监听会话事件，判断是否重新加载群公告
     */
    public void onEvent(ConversationEvent event) {
        // Types 1, 2 and 3 reload the notice, but only for this chat's conversation id; other
        // types are ignored.
        switch (event.getType()) {
            case 1:
            case 2:
            case 3:
                if (chatUser != null && TextUtils.equals(event.getConversationId(), chatUser.getChatId())) {
                    presenter.loadNotice(chatUser.getChatId());
                }
                break;
        }
    }

    public void onEvent(GroupNotice notice) {
        // Any notice event reloads for a group chat, whichever group it came from; single chats
        // ignore it.
        if (chatUser != null && !chatUser.getChatType().isSingleChat()) {
            presenter.loadNotice(chatUser.getChatId());
        }
    }

    @Override
    public void showNotice(GroupNotice notice) {
        // The field is set before posting, and the runnable reads the field, so it shows whatever
        // notice is current when it runs.
        this.notice = notice;
        SOSApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ChatGroupNoticeView.this.notice != null && !ChatGroupNoticeView.this.notice.isEmpty()) {
                    setVisibility(VISIBLE);
                    mGroupNoticeTextView.setText(getSenderLabel(ChatGroupNoticeView.this.notice.uid) + ChatGroupNoticeView.this.notice.content);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 获取公告发布人的显示前缀，找不到时返回空串
     */
    private String getSenderLabel(String uid) {
        // Yields the found employee's name followed by ": ", or an empty prefix for an unknown
        // uid.
        Employee employee = EmployeeManager.getInstance().getEmployee(
                EmployeeField.UID, uid);
        return employee != null ? employee.getName() + ": " : "";
    }

    /**
     * 点击查看详情
     */
    @OnClick(R.id.container)
    void clickContainerView(View view) {
        // Taps before a notice has arrived do nothing.
        if (notice != null) {
            openDetail(getContext(), notice);
        }
    }

    /**
     * 打开群公告详情
     */
    private void openDetail(Context context, GroupNotice notice) {
        Intent intent = new Intent(context, IMGroupNoticeDetailActivity.class);
        // The detail screen receives the chat id as the group code along with the notice itself.
        intent.putExtra("groupCode", chatUser.getChatId());
        intent.putExtra("notice", notice);
        context.startActivity(intent);
    }
}
