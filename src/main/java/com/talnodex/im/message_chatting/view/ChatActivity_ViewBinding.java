/*
 * Connects a ChatActivity's inflated layout to that activity's fields and sends clicks on two
 * containers to its handler methods. The constructor looks up each view by its id through
 * ButterKnife's Utils, which requires the view to be present and, where a class is passed, of that
 * type. It stores the two clickable views in its own fields so that unbind can later remove
 * exactly the listeners it attached. unbind nulls every field it filled, detaches both listeners
 * and then drops the target, so a second call finds no target and throws.
 */
package com.talnodex.im.message_chatting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    /**
     * These two are kept only so unbind can reach the views and clear their click listeners; the
     * target's own fields are nulled first.
     */
    private View multChooseOperateClickView;
    private View projectDetailClickView;

    @UiThread
    public ChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPullToRefreshContainerView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_container, "field 'mPullToRefreshContainerView'", PtrClassicFrameLayout.class);
        target.messageComingContainerView = Utils.findRequiredViewAsType(source, R.id.message_coming_container, "field 'messageComingContainerView'", ChatMessageComingView.class);
        target.bottomInputContainerView = Utils.findRequiredView(source, R.id.input_container, "field 'bottomInputContainerView'");
        // One lookup fills both the activity field and the click wiring, so the field and the
        // click source are always the same view.
        View view = Utils.findRequiredView(source, R.id.mult_choose_operate_container, "field 'multChooseOperateContainerView' and method 'multForwardClick'");
        target.multChooseOperateContainerView = view;
        multChooseOperateClickView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
        // multForwardClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.multForwardClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.project_detail_container, "field 'projectDetailContainerView' and method 'projecDetailClick'");
        target.projectDetailContainerView = view2;
        projectDetailClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.projecDetailClick(clickedView);
            }
        });
        target.previeUrlCardContainer = Utils.findRequiredViewAsType(source, R.id.preview_url_card_container, "field 'previeUrlCardContainer'", FrameLayout.class);
        target.tipContainerView = Utils.findRequiredView(source, R.id.tip_container, "field 'tipContainerView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local because it is nulled at the end; a null value means
        // unbind has already run.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPullToRefreshContainerView = null;
        target.messageComingContainerView = null;
        target.bottomInputContainerView = null;
        target.multChooseOperateContainerView = null;
        target.projectDetailContainerView = null;
        target.previeUrlCardContainer = null;
        target.tipContainerView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        multChooseOperateClickView.setOnClickListener(null);
        multChooseOperateClickView = null;
        projectDetailClickView.setOnClickListener(null);
        projectDetailClickView = null;

        this.target = null;
    }
}
