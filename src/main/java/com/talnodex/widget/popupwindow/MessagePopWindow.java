/*
 * Builds and places the action popup shown when a chat message bubble is long-pressed. The
 * constructor inflates the given layout into a PopupWindow, wires each button to pass the current
 * messageId to actionListener and then dismiss, and binds the hasDuang permission through
 * AuthorityBinder. showAt stores the message id and popType, then lets updateVisibility choose
 * between the text-style row and the media-style row and which buttons they show. It then measures
 * the content and places it just above the bubble, clamped to a top margin. Until
 * setActionListener is called, every action only writes a debug log.
 */
package com.talnodex.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.binding.AuthorityBinder;
import com.talnodex.lib.authority.provider.AuthorityProvider;
import com.talnodex.mgm.R;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.ScreenUtils;

/**
 * 长按聊天感情气泡弹出窗
 */
public class MessagePopWindow {
    private View contentView;

    /**
     * Wraps contentView at wrap-content size. Its transparent background together with
     * outside-touchable lets a tap outside close it.
     */
    private PopupWindow popupWindow;

    //图文消息三个按钮容器
    private LinearLayout fullLeftLayout;

    /**
     * Within the text row, shown only for popType 0 when hasDuang is true.
     */
    private LinearLayout bidaLayout;
    /**
     * 必答onclick
     */
    private Button bidaButton;
    /**
     * Hidden after any layout choice whenever DeviceUtils reports that schedules are unsupported.
     */
    private LinearLayout scheduleLayout;
    /**
     * 添加到日程onclick
     */
    private Button addScheduleButton;
    /**
     * 日程分割线
     */
    private ImageView scheduleImage;
    /**
     * 复制button
     */
    private Button copyButton;
    /**
     * 转发onclick
     */
    private Button forwardButton;
    /**
     * Shown only by applyImageLayout, that is for popType 2.
     */
    private LinearLayout quoteLayout;
    /**
     * 引用
     */
    private Button quoteButton;
    /**
     * Shown by applyDefaultLayout and hidden by applyImageLayout.
     */
    private LinearLayout revokeLayout;
    /**
     * 撤回onclick
     */
    private Button revokeButton;
    /**
     * 撤回右侧分割线
     */
    private ImageView revokeImage;

    //媒体消息容器
    private LinearLayout fullMediaLayout;

    /**
     * Within the media row, shown only for popType 6 when hasDuang is true.
     */
    private LinearLayout bidaMediaLayout;

    /**
     * Shown for popType 5 and 6 and hidden for 4 and 7.
     */
    private LinearLayout revokeMediaLayout;
    /**
     * 媒体消息必答
     */
    private Button bidaMediaButton;
    /**
     * 媒体消息转发
     */
    private Button forwardMediaButton;
    /**
     * 撤回media
     */
    private Button cheHuiMediaButton;
    /**
     * media转发分割线
     */
    private ImageView mediaZhuanfaArrow;
    /**
     * media撤回分割线
     */
    private ImageView mediaChehuiArrow;

    /**
     * 权限控制，注解value表示的是页面的全路径
     */
    @AuthorityPage("com.talnodex.duang.DuangSendActivity")
    boolean hasDuang;

    /**
     * Read once when the object is built, with index 0 as the width. showAt uses it to turn a
     * left-based x into an offset from the right edge.
     */
    private int screenWidth = ScreenUtils.getScreenSize(SOSApplication.getAppContext())[0];

    /**
     * Measured in initPopup and again in showAt after the visibility changes, so the placement
     * uses the size of the buttons actually shown.
     */
    private int popWidth, popHeight;
    /**
     * Picks the layout in updateVisibility and the anchoring in showAt. A value other than 0, 2,
     * 4, 5, 6 or 7 hides the media row and leaves the text row as the previous call left it.
     */
    public int popType;
    /**
     * Set by showAt before the popup appears; every button click passes it to the listener.
     */
    int messageId;

    /**
     * A logging default, so clicks before setActionListener do not throw.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void onLeftClick(int msgId) {
            AppLogger.debug("MessagePopWindow", "onLeftClick未实现");
        }

        @Override
        public void onMidClick(int msgId) {
            AppLogger.debug("MessagePopWindow", "onMidClick未实现");
        }

        @Override
        public void onRightClick(int msgId) {
            AppLogger.debug("MessagePopWindow", "onRightClick未实现");
        }

        @Override
        public void onBiDa(int msgId) {
            AppLogger.debug("MessagePopWindow", "onBiDa未实现");
        }

        @Override
        public void onSchedule(int msgId) {
            AppLogger.debug("MessagePopWindow", "onSchedule未实现");
        }

        @Override
        public void onRevoke(int msgId) {
            AppLogger.debug("MessagePopWindow", "onRevoke未实现");
        }
    };

    /**
     * hasDuang is read only by the layout methods that showAt calls, which run after this bind.
     */
    public MessagePopWindow(Activity activity, LayoutInflater inflater, int resId) {
        initPopup(inflater, resId);
        AuthorityBinder.bind(this, AuthorityProvider.create(activity));
    }

    /**
     * 是否有权限
     */
    private boolean canSendDuang() {
        return hasDuang;
    }

    /**
     * The media row reuses onBiDa, onLeftClick and onRevoke for its own buttons.
     */
    public static interface ActionListener {

        /**
         * 对应转发按钮
         *
         * @param msgId 消息id
         */
        void onLeftClick(int msgId);

        /**
         * 对应夹在中间的复制按钮
         *
         * @param msgId 消息id
         */
        void onMidClick(int msgId);

        /**
         * 对应引用按钮
         *
         * @param msgId 消息id
         */
        void onRightClick(int msgId);

        /**
         * 必答
         *
         * @param msgId 消息id
         */
        void onBiDa(int msgId);

        /**
         * 添加到日程
         *
         * @param msgId 消息id
         */
        void onSchedule(int msgId);

        /**
         * 撤回
         *
         * @param msgId 消息id
         */
        void onRevoke(int msgId);

    }

    /**
     * Replaces the logging default; a null listener makes the next button click throw
     * NullPointerException.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * @param view    气泡
     * @param dataId  数据ID
     * @param popType 窗口类型
     */
    public void showAt(View view, int dataId, int popType) {
        // Stored before anything else, because updateVisibility and the click handlers read these
        // fields.
        messageId = dataId;
        this.popType = popType;
        updateVisibility();
        int screenMarginHeight = AppEditionChecker.screenMarginHeight;
        int width = view.getWidth();
        //相对于窗体位置
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        // Re-measured after updateVisibility so that popHeight matches the buttons now visible.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWidth = contentView.getMeasuredWidth();
        popHeight = contentView.getMeasuredHeight();
        // If the popup would rise above screenMarginHeight it is pinned there; otherwise it sits
        // popHeight above the bubble, moved down 2 px so it overlaps the bubble slightly. Example:
        // with margin 100 and popHeight 120, y=400 gives 282, while y=180 gives 100.
        y = ((y - popHeight) < screenMarginHeight) ? screenMarginHeight : y - popHeight + 2;
        // Types 0, 5 and 6 anchor on the right. With Gravity.RIGHT the x offset counts from the
        // right edge, so screenWidth - x - width lines the popup's right edge up with the bubble's
        // right edge. Example: screenWidth 1080, x 600, width 300 gives 180.
        if (popType == 0
                || popType == 5
                || popType == 6) {
            if (popupWindow instanceof PopupWindow) {
                VdsAgent.showAtLocation(popupWindow, view, Gravity.TOP | Gravity.RIGHT, (screenWidth - x) - width, y);
            } else {
                popupWindow.showAtLocation(view,
                        Gravity.TOP | Gravity.RIGHT,
                        (screenWidth - x) - width,
                        y);
            }
        } else {
            // Every other type puts the popup's left edge at the bubble's left x.
            if (popupWindow instanceof PopupWindow) {
                VdsAgent.showAtLocation(popupWindow, view, Gravity.NO_GRAVITY, x, y);
            } else {
                popupWindow.showAtLocation(view,
                        Gravity.NO_GRAVITY,
                        x,
                        y);
            }
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Called after each button action as well as from outside code.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void initPopup(LayoutInflater inflater, int resId) {
        contentView = inflater.inflate(resId, null);
        popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The transparent background is what lets setOutsideTouchable close the popup on an
        // outside tap.
        popupWindow.setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // This first measurement uses the layout before any visibility change; showAt measures
        // again.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWidth = contentView.getMeasuredWidth();
        popHeight = contentView.getMeasuredHeight();

        //初始化控件
        fullLeftLayout = (LinearLayout) contentView.findViewById(R.id.popup_full_left);

        bidaLayout = (LinearLayout) contentView.findViewById(R.id.ll_bida);
        bidaButton = (Button) contentView.findViewById(R.id.btn_bida);
        // Every handler passes messageId to the listener first and dismisses afterwards, so the
        // listener runs while the popup is still showing.
        bidaButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onBiDa(messageId);
                dismiss();
            }
        });
        scheduleLayout = (LinearLayout) contentView.findViewById(R.id.ll_schedule);
        addScheduleButton = (Button) contentView.findViewById(R.id.btn_add_schedule);
        addScheduleButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onSchedule(messageId);
                dismiss();
            }
        });
        scheduleImage = (ImageView) contentView.findViewById(R.id.iv_schedule);

        // Copy has no layout of its own here, so it is visible whenever the text row is.
        copyButton = (Button) contentView.findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onMidClick(messageId);
                dismiss();
            }
        });
        // Forward maps to onLeftClick, matching the ActionListener docs.
        forwardButton = (Button) contentView.findViewById(R.id.btn_zhuangfa);
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onLeftClick(messageId);
                dismiss();
            }
        });
        quoteLayout = (LinearLayout) contentView.findViewById(R.id.ll_yinyong);
        quoteButton = (Button) contentView.findViewById(R.id.btn_yinyong);
        quoteButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onRightClick(messageId);
                dismiss();
            }
        });
        revokeLayout = (LinearLayout) contentView.findViewById(R.id.ll_chehui);
        revokeButton = (Button) contentView.findViewById(R.id.btn_chehui);
        revokeButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onRevoke(messageId);
                dismiss();
            }
        });
        revokeImage = (ImageView) contentView.findViewById(R.id.iv_chehui);
        // The media buttons are wired last and share the same listener and messageId.
        initMediaViews(contentView);
    }

    /**
     * 更新窗体view的显示
     */
    public void updateVisibility() {
        // The media row is hidden first so the text layouts do not have to hide it; the media
        // layouts turn it back on.
        fullMediaLayout.setVisibility(View.GONE);
        // Mapping: 0 is the default text row, 2 the image row, 5 and 6 the full media row, and 4
        // and 7 the reduced media row.
        if (popType == 0) {
            //正常的消息气泡：转发+必答+查看日程+撤回+复制
            applyDefaultLayout();
        } else if (popType == 2) {
            applyImageLayout();
        } else if (popType == 5 || popType == 6) {
            //媒体消息：转发+撤回
            applyMediaFullLayout();
        } else if (popType == 4 || popType == 7) {
            applyRevokeLayout();
        }
        // Runs after every branch, so it overrides whatever the chosen layout set for schedule.
        if (DeviceUtils.isScheduleUnsupported()) {
            scheduleLayout.setVisibility(View.GONE);
        }
    }

    public void applyDefaultLayout() {
        fullLeftLayout.setVisibility(View.VISIBLE);
        bidaLayout.setVisibility(canSendDuang() ? View.VISIBLE : View.GONE);
        // With bida shown, schedule becomes a middle button and takes btn_mid; without it,
        // schedule is leftmost and takes btn_left.
        addScheduleButton.setBackgroundResource(canSendDuang()
                ? R.drawable.btn_mid
                : R.drawable.btn_left);
        scheduleImage.setVisibility(View.INVISIBLE);
        quoteLayout.setVisibility(View.GONE);
        revokeLayout.setVisibility(View.VISIBLE);
        revokeImage.setVisibility(View.VISIBLE);
    }

    /**
     * bida is hidden here, so schedule is always leftmost. Quote is shown and revoke is hidden.
     */
    public void applyImageLayout() {
        fullLeftLayout.setVisibility(View.VISIBLE);
        bidaLayout.setVisibility(View.GONE);
        addScheduleButton.setBackgroundResource(R.drawable.btn_left);
        scheduleImage.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.VISIBLE);
        revokeLayout.setVisibility(View.GONE);
        revokeImage.setVisibility(View.INVISIBLE);
    }

    public void initMediaViews(View contentView) {
        fullMediaLayout = (LinearLayout) contentView.findViewById(R.id.popup_full_media);
        bidaMediaLayout = (LinearLayout) contentView.findViewById(R.id.ll_bida_media);
        revokeMediaLayout = (LinearLayout) contentView.findViewById(R.id.ll_chehui_media);
        bidaMediaButton = (Button) contentView.findViewById(R.id.btn_bida_media);
        bidaMediaButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onBiDa(messageId);
                dismiss();
            }
        });
        forwardMediaButton = (Button) contentView.findViewById(R.id.btn_zhuangfa_media);
        forwardMediaButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onLeftClick(messageId);
                dismiss();
            }
        });
        cheHuiMediaButton = (Button) contentView.findViewById(R.id.btn_chehui_media);
        cheHuiMediaButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onRevoke(messageId);
                dismiss();
            }
        });
        mediaZhuanfaArrow = (ImageView) contentView.findViewById(R.id.media_zhuanfa_arrow);
        mediaChehuiArrow = (ImageView) contentView.findViewById(R.id.media_chehui_arrow);
    }

    /**
     * Revoke is shown for both media types. bida is added only for popType 6 with hasDuang, and
     * forward's background switches between middle and left to match.
     */
    public void applyMediaFullLayout() {
        fullLeftLayout.setVisibility(View.GONE);
        fullMediaLayout.setVisibility(View.VISIBLE);
        revokeMediaLayout.setVisibility(View.VISIBLE);
        mediaChehuiArrow.setVisibility(View.VISIBLE);
        mediaZhuanfaArrow.setVisibility(View.INVISIBLE);
        if (popType == 6 && canSendDuang()) {
            bidaMediaLayout.setVisibility(View.VISIBLE);
            forwardMediaButton.setBackgroundResource(R.drawable.btn_mid);
        } else {
            bidaMediaLayout.setVisibility(View.GONE);
            forwardMediaButton.setBackgroundResource(R.drawable.btn_left);
        }
    }

    /**
     * bida and revoke are hidden in the media row, leaving forward with the btn_right_delete
     * background and its arrow shown.
     */
    public void applyRevokeLayout() {
        fullLeftLayout.setVisibility(View.GONE);
        fullMediaLayout.setVisibility(View.VISIBLE);
        bidaMediaLayout.setVisibility(View.GONE);
        revokeMediaLayout.setVisibility(View.GONE);
        mediaZhuanfaArrow.setVisibility(View.VISIBLE);
        forwardMediaButton.setBackgroundResource(R.drawable.btn_right_delete);
    }

}
