/*
 * Shows a chat's title row: the peer's employee name or the group's name with member count, a
 * setting icon that differs for group and single chats, and an info button shown only for project
 * groups with a code. setChatUser must be called before updateSettingIcon and refreshTitle, which
 * read chatUser without a null check. While attached to a window, the view listens on EventBus for
 * three group-change message types and retitles itself when they concern this group. Clicks are
 * forwarded to the registered listener.
 */
package com.talnodex.im.message_chatting.chatting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.conversation.view.binder.ApplyConversationBinder;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.messages.GroupChangeEventObject;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;

import de.greenrobot.event.EventBus;

import com.talnodex.mgm.R;

public class ChattingTitleBarView extends FrameLayout {
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.setting_image)
    ImageView settingImageView;
    @BindView(R.id.info_image_container)
    View infoContainerView;

    /**
     * Optional; when it is absent, only back has a fallback behaviour.
     */
    private ChattingTitleBarClickListener clickListener;
    private ChatUser chatUser;

    public ChattingTitleBarView(Context context) {
        this(context, null);
    }

    public ChattingTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and bound whether the view
     * comes from XML or from code.
     */
    public ChattingTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // inflate attaches the layout to this FrameLayout, which is the root that bind then
        // searches for the annotated children.
        inflate(getContext(), R.layout.view_chatting_titlebar, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to while the
        // view is in a window, and lets the bus drop its reference after removal.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NewGroupNameMessage msg) {
        onGroupChanged(msg);
    }

    public void onEventMainThread(NewGroupMemberMessage msg) {
        onGroupChanged(msg);
    }

    public void onEventMainThread(RMGroupMemberMessage msg) {
        onGroupChanged(msg);
    }

    private void onGroupChanged(GroupChangeEventObject msg) {
        // Events are ignored until setChatUser has run, for other groups, and when status is not
        // 1. Only the title is refreshed, not the icon or the info visibility.
        if (chatUser != null && TextUtils.equals(msg.getGroupId(), chatUser.getChatId())
                && msg.getStatus() == 1) {
            refreshTitle();
        }
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
        refreshAll();
    }

    private void refreshAll() {
        refreshTitle();
        updateSettingIcon();
        updateInfoVisibility();
    }

    public void setChattingTitleBarClickListener(ChattingTitleBarClickListener listener) {
        this.clickListener = listener;
    }

    @OnClick(R.id.back_container)
    void clickBackView(View view) {
        // Without a listener, back finishes the hosting activity when the context is one;
        // otherwise the click does nothing.
        if (clickListener != null) {
            clickListener.onBackClick(view);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @OnClick(R.id.setting_image_container)
    void clickSettingView(View view) {
        if (clickListener != null) {
            clickListener.onSettingClick(view);
        }
    }

    @OnClick(R.id.info_image_container)
    void clickInfoView(View view) {
        if (clickListener != null) {
            clickListener.onInfoClick(view);
        }
    }

    public void updateSettingIcon() {
        if (chatUser.getChatType().isGroup()) {
            settingImageView.setImageResource(R.drawable.to_group_details_selector);
        } else {
            settingImageView.setImageResource(R.drawable.chat_person_bg);
        }
    }

    public void updateInfoVisibility() {
        if (infoContainerView != null) {
            // Uses the same test ChattingActivity applies before opening project details: a group
            // chat whose group is in the map, is a project group and has a non-empty code.
            if (isProjectGroupChat()) {
                infoContainerView.setVisibility(VISIBLE);
            } else {
                infoContainerView.setVisibility(GONE);
            }
        }
    }

    private boolean isProjectGroupChat() {
        if (chatUser != null && chatUser.getChatType().isGroup()) {
            IMGroup imGroup = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
            if (imGroup != null && imGroup.isProjectGroup() && !TextUtils.isEmpty(imGroup.getCode())) {
                return true;
            }
        }
        return false;
    }

    private void refreshTitle() {
        if (chatUser.getChatType().isSingle()) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, chatUser.getChatId());
            // A missing employee or an empty name leaves the title blank rather than showing the
            // id.
            if (employee != null && !TextUtils.isEmpty(employee.getName())) {
                mTitleView.setText(employee.getName());
            } else {
                mTitleView.setText("");
            }
        } else {
            IMGroup iGroup = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
            // A group absent from the application's group map also gives a blank title.
            if (iGroup == null) {
                mTitleView.setText("");
            } else {
                mTitleView.setText(iGroup.getNameWithMemberCount());

                // Runs only when the group was found, after its name has been set on the same
                // view.
                ApplyConversationBinder.INSTANCE.bind(mTitleView, iGroup);
            }
        }
    }

    /**
     * Implemented by the host screen; each method receives the view that was clicked.
     */
    public interface ChattingTitleBarClickListener {
        void onBackClick(View view);

        void onSettingClick(View view);

        void onInfoClick(View view);
    }
}
