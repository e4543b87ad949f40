/*
 * A status banner for login: it inflates its layout, binds its loading and error containers, and
 * starts hidden. Callers drive it through setState, which stores the value and calls refreshState.
 * refreshState picks the background and the one container to show, and a SUCCESS state hides the
 * whole view.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.talnodex.mgm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginStateView extends FrameLayout{

    /**
     * These are plain ints checked only by source-level tooling, so nothing stops a caller from
     * passing another number at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {

        int ERROR = -1;
        int LOADING = 0;
        int SUCCESS = 1;
    }

    private Context mContext;
    @BindView(R.id.loading_container)
    View loadingContainerView;
    @BindView(R.id.error_container)
    View errorContainerView;

    /**
     * Starts as SUCCESS, which matches the view being hidden in init.
     */
    @LoginState
    private int state = LoginState.SUCCESS;

    public LoginStateView(Context context) {
        this(context, null);
    }

    public LoginStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_im_login_state, this);
        ButterKnife.bind(this);

        setVisibility(GONE);
    }

    public void setState(@LoginState int state) {
        this.state = state;
        refreshState();
    }

    public @LoginState
    int getState() {
        return state;
    }

    /**
     * Any value that is neither SUCCESS nor ERROR, for example 5, lands in the last branch and
     * shows the loading container.
     */
    private void refreshState() {
        if (state == LoginState.SUCCESS) {
            setVisibility(GONE);
        } else if (state == LoginState.ERROR) {
            setBackgroundResource(R.color.im_faild_red);
            setVisibility(VISIBLE);
            errorContainerView.setVisibility(VISIBLE);
            loadingContainerView.setVisibility(GONE);
        } else {
            setBackgroundResource(R.color.new_bg_color);
            setVisibility(VISIBLE);
            errorContainerView.setVisibility(GONE);
            loadingContainerView.setVisibility(VISIBLE);
        }
    }
}
