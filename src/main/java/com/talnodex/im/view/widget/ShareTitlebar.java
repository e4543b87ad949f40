/*
 * A title bar with a left and a right text button whose labels and callbacks depend on selectType.
 * setSelectType stores the type and refreshes the buttons, and the click handlers read the same
 * field. With type 1 the left button cancels and the right button is shown and confirms; with any
 * other type the right button is hidden and the left button goes back.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

public class ShareTitlebar extends FrameLayout {

    private static final String TAG = ShareTitlebar.class.getSimpleName();
    @BindView(R.id.tv_left_button)
    TextView mLeftTextView;
    @BindView(R.id.tv_right_button)
    TextView mRightTextView;
    @BindView(R.id.title)
    TextView mTitleView;

    /**
     * Starts at 1, but the buttons keep their layout text until setSelectType is first called,
     * because init does not refresh them.
     */
    int selectType = 1;
    ButtonClickListener listener;

    public ShareTitlebar(Context context) {
        this(context, null);
    }

    public ShareTitlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        refreshButtons();
    }

    private void refreshButtons() {
        // Any value other than 1, for example 2, hides the right button; the left label is the
        // same string in both branches.
        if (selectType == 1) {
            mLeftTextView.setText(StringResolver.getString(R.string.quxiao));
            mRightTextView.setText(StringResolver.getString(R.string.duoxuan));
            mRightTextView.setVisibility(View.VISIBLE);
        } else {
            mLeftTextView.setText(StringResolver.getString(R.string.quxiao));
            mRightTextView.setVisibility(GONE);
        }
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        inflate(getContext(), R.layout.view_titlebar_share, this);
        ButterKnife.bind(this);
    }

    /**
     * 左边按钮的点击事件处理
     */
    @OnClick(R.id.tv_left_button)
    public void onLeftProcess(View view) {
        // The same left button means cancel in type 1 and back in any other type.
        if(selectType == 1){
            if (listener != null) {
                listener.onCancel();
            }
        }
        else {
            if(listener != null){
                listener.onBack();
            }
        }
    }

    /**
     * 右边按钮的点击事件处理
     */
    @OnClick(R.id.tv_right_button)
    public void onRightProcess(View view) {
        // Fires onConfirm whatever the type, though the button is visible only in type 1.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface ButtonClickListener {
        void onCancel();

        void onConfirm();

        void onBack();
    }
}
