/*
 * A read-only grid of contact roles. The adapter is built over the same list instance that setData
 * refills, so each call clears and refills that list and notifies the adapter. The grid shows a
 * separate empty layout whenever the list is empty.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.view.adapter.ContactRoleAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.GridViewInScrollView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class RoleDetailView extends FrameLayout{

    @BindView(R.id.gridview)
    GridViewInScrollView mAddedRoleGridView;

    private ContactRoleAdapter adapter;

    private List<ContactRoleInfo> roles = new ArrayList<>();

    public RoleDetailView(@NonNull Context context) {
        this(context, null);
    }

    public RoleDetailView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleDetailView(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_role_detail,this);
        ButterKnife.bind(this);

        // The adapter holds roles itself, so roles must be changed in place and never reassigned.
        adapter = new ContactRoleAdapter(getContext(), roles,true);
        mAddedRoleGridView.setAdapter(adapter);
        initEmptyView();
    }

    private void initEmptyView(){
        // The empty view is attached to the grid's parent, which must be a ViewGroup; GridView
        // then switches between the grid and this view according to the item count.
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup)mAddedRoleGridView.getParent()).addView(emptyView);
        mAddedRoleGridView.setEmptyView(emptyView);
    }

    public void setData(List<ContactRoleInfo> allRoles){
        roles.clear();
        // Null or empty input leaves the list empty, which shows the empty view.
        if(CollectionUtils.isNotEmpty(allRoles)) {
            roles.addAll(allRoles);
        }
        adapter.notifyDataSetChanged();
    }
}
