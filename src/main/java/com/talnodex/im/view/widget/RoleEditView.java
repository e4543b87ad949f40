/*
 * An editor for a contact's roles with two grids, one for roles already added and one for roles
 * that can be added, each backed by its own adapter over a list this view owns. Taps on a role are
 * reported to RoleEditListener as a remove or an add request, and tapping a role that is not
 * removable shows a toast instead. The view never moves a role between the lists itself; the
 * caller applies the change and calls setData with both new lists.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.adapter.ContactRoleAdapter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class RoleEditView extends FrameLayout{

    public interface RoleEditListener{
        void onRoleRemove(ContactRoleInfo role);
        void onRoleAdd(ContactRoleInfo role);
    }

    @BindView(R.id.gridview)
    GridView mAddedRoleGridView;

    @BindView(R.id.addable_gridview)
    GridView mToAddRoleGridView;

    /**
     * addedAdapter shows addedRoles and toAddAdapter shows toAddRoles; each list is its adapter's
     * own data and is only refilled in place.
     */
    private ContactRoleAdapter addedAdapter, toAddAdapter;

    private RoleEditListener listener;

    private List<ContactRoleInfo> addedRoles = new ArrayList<>();

    private List<ContactRoleInfo> toAddRoles = new ArrayList<>();

    public RoleEditView(@NonNull Context context) {
        this(context, null);
    }

    public RoleEditView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleEditView(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_role_edit,this);
        ButterKnife.bind(this);

        addedAdapter = new ContactRoleAdapter(getContext(), addedRoles,true);
        toAddAdapter = new ContactRoleAdapter(getContext(), toAddRoles,false);
        mAddedRoleGridView.setAdapter(addedAdapter);
        mToAddRoleGridView.setAdapter(toAddAdapter);

        // The clicked item view carries its ContactRoleInfo as its tag, and taps on views without
        // one are ignored.
        addedAdapter.setOnRoleClickListener(new ContactRoleAdapter.OnRoleClickListener() {
             @Override
             @Instrumented
             public void onClick(View v) {
                 // Passes the click to the GrowingIO agent before the role is handled.
                 VdsAgent.onClick(this, v);
                 if(v.getTag() instanceof ContactRoleInfo){
                     ContactRoleInfo role = (ContactRoleInfo) v.getTag();
                     // Only removable roles reach the listener; any other role shows the unable
                     // message whether or not a listener is set.
                     if(role.isRemovable()){
                         if(listener != null){
                             listener.onRoleRemove(role);
                         }
                     }else {
                         ToastUtils.show(
                                 getContext(),
                                 StringResolver.getString(R.string.contact_role_edit_unable_message)
                         );
                     }
                 }
             }
         }
        );

        toAddAdapter.setOnRoleClickListener(new ContactRoleAdapter.OnRoleClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(v.getTag() instanceof ContactRoleInfo){
                    ContactRoleInfo role = (ContactRoleInfo) v.getTag();
                    // This side has no removability check, and without a listener the tap does
                    // nothing.
                    if(listener != null){
                        listener.onRoleAdd(role);
                    }
                }
            }
        });


        // Each empty view is added to its grid's parent, so both grids must sit inside a
        // ViewGroup; GridView shows the empty view while its adapter has no items.
        initToAddEmptyView();
        initAddedEmptyView();
    }

    private void initToAddEmptyView(){
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup)mToAddRoleGridView.getParent()).addView(emptyView);
        mToAddRoleGridView.setEmptyView(emptyView);
    }

    private void initAddedEmptyView(){
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup)mAddedRoleGridView.getParent()).addView(emptyView);
        mAddedRoleGridView.setEmptyView(emptyView);
    }

    /**
     * Both lists are replaced on every call, and null or an empty list for either side clears that
     * grid and shows its empty view.
     */
    public void setData(List<ContactRoleInfo> addedRoleInfos,List<ContactRoleInfo> toAddRoleInfos){
        addedRoles.clear();
        if(CollectionUtils.isNotEmpty(addedRoleInfos)){
            addedRoles.addAll(addedRoleInfos);
        }
        addedAdapter.notifyDataSetChanged();

        toAddRoles.clear();
        if(CollectionUtils.isNotEmpty(toAddRoleInfos)){
            toAddRoles.addAll(toAddRoleInfos);
        }
        toAddAdapter.notifyDataSetChanged();
    }

    /**
     * The listener may be null or set later, because each tap checks for it.
     */
    public void setRoleEditListener(RoleEditListener listener){
        this.listener = listener;
    }
}
