/*
 * Lets the user edit named spec groups, each holding a list of item values, and returns them to
 * the caller under the "params_norms" extra. The list groups is kept in the same order as the
 * group views in container. Each listener removes or appends data and views at the same index.
 * Positions are taken from each view's current place in its parent through indexInParent, not from
 * the indexes stored at render time. saveNorms does not read the list; it rebuilds the result from
 * the text in the views.
 */
package com.talnodex.commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commodity.spec.NormGroup;
import com.talnodex.commodity.spec.NormGroupImpl;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityNormsSettingActivity extends UserTrackActivity {
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tv_add_norms)
    TextView tvAddNorms;
    /**
     * Spec groups in the same order as the group views in container; never null after readParams,
     * and holds at least one group when the screen first shows.
     */
    private ArrayList<NormGroup> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which initViews calls. readParams
        // must also run before initViews, because rendering and the add button read groups.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        readParams(savedInstanceState);
        initViews();
    }

    private void readParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast unchecked to ArrayList<NormGroup>. A missing extra leaves groups
            // null, and the next check replaces it with an empty list.
            groups = (ArrayList<NormGroup>) intent.getSerializableExtra("params_norms");
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // An empty list gets one blank group, so the screen opens with a group to fill in.
        if (groups.size() <= 0) {
            addGroup();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_commodity_norms_setting);
        ButterKnife.bind(this);
        topLeftText.setText(R.string.fanhui);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        topActivityName.setText(R.string.xinzengguige);
        topRightText.setText(R.string.baocun);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                saveNorms();
            }
        });
        tvAddNorms.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Adding through this button stops at three groups. Example: at size 2, a click
                // appends a third group and renders from index 2, so only the new group is
                // inflated and existing views stay as they are; a click at size 3 only shows the
                // toast.
                if (groups.size() >= 3) {
                    ToastUtils.show(CommodityNormsSettingActivity.this, R.string.zuiduosanzuguige);
                } else {
                    addGroup();
                    renderGroups(groups, container, groups.size() - 1);
                }
            }
        });
        //渲染之前添加的
        renderGroups(groups, container, 0);
    }

    /**
     * Appends one empty row to parent, matching the empty item that addEmptyItem just added to the
     * data; the delete listener works out the row's position from the view rather than from
     * childIndex.
     */
    private void addItemView(ViewGroup parent, int parentIndex, int childIndex) {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_commodity_group_item, null);
        ImageView ivDeleteItem = (ImageView) view.findViewById(R.id.iv_delete_item);
        ivDeleteItem.setTag(new ItemPosition(parent, parentIndex, childIndex));
        ivDeleteItem.setOnClickListener(deleteClickListener);
        TextView tvItemValue = (TextView) view.findViewById(R.id.tv_item_value);
        tvItemValue.setText("");
        parent.addView(view);
    }

    /**
     * Inflates views for groups from startIndex to the end. Each delete and add button is tagged
     * with group index i and item index j. The listeners pair a view with its data by the view's
     * current place in its parent instead. A group-level tag carries -1 as its item index.
     */
    private void renderGroups(List<NormGroup> groups, LinearLayout container, int startIndex) {
        for (int i = startIndex; i < groups.size(); i++) {
            NormGroup group = groups.get(i);
            LinearLayout groupView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_commodity_group, null);
            LinearLayout groupContainer = (LinearLayout) groupView.findViewById(R.id.ll_group_container);
            EditText etGroupName = (EditText) groupView.findViewById(R.id.et_group_name);
            ImageView ivDeleteGroup = (ImageView) groupView.findViewById(R.id.iv_delete_group);
            etGroupName.setText(group.getGroupName());
            // The group delete tag uses container as its parent, so the listener can find this
            // group among its siblings. The add-item tag uses groupContainer, so new rows land
            // inside this group.
            ivDeleteGroup.setTag(new ItemPosition(container, i, -1));
            ivDeleteGroup.setOnClickListener(deleteClickListener);
            TextView tvAddItem = (TextView) groupView.findViewById(R.id.tv_add_item);
            tvAddItem.setTag(new ItemPosition(groupContainer, i, -1));
            tvAddItem.setOnClickListener(addItemClickListener);
            for (int j = 0; j < group.getCount(); j++) {
                String item = group.getItem(j);
                LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_commodity_group_item, null);
                ImageView ivDeleteItem = (ImageView) itemView.findViewById(R.id.iv_delete_item);
                ivDeleteItem.setTag(new ItemPosition(groupContainer, i, j));
                ivDeleteItem.setOnClickListener(deleteClickListener);
                TextView tvItemValue = (TextView) itemView.findViewById(R.id.tv_item_value);
                tvItemValue.setText(item);
                groupContainer.addView(itemView);
            }
            container.addView(groupView);
        }
    }

    /**
     * Builds the result from the views, not from groups. Example: a group named with items "" and
     * "red" yields a group holding only "red", and an unnamed group is skipped whatever its items.
     * When no group keeps an item, no result is set before finish, so the caller gets the default
     * RESULT_CANCELED.
     */
    private void saveNorms() {
        ArrayList<NormGroupImpl> temp = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            NormGroupImpl group = new NormGroupImpl();
            ViewGroup groupContainer = (ViewGroup) container.getChildAt(i);
            EditText etGroupName = (EditText) groupContainer.findViewById(R.id.et_group_name);
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(etGroupName).toString())) {
                continue;
            }
            group.setGroupName(VdsAgent.trackEditTextSilent(etGroupName).toString());
            LinearLayout llContainer = (LinearLayout) groupContainer.findViewById(R.id.ll_group_container);
            for (int k = 0; k < llContainer.getChildCount(); k++) {
                ViewGroup itemContainer = (ViewGroup) llContainer.getChildAt(k);
                EditText etItemValue = (EditText) itemContainer.findViewById(R.id.tv_item_value);
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(etItemValue).toString())) {
                    continue;
                }
                group.addItem(VdsAgent.trackEditTextSilent(etItemValue).toString());
            }
            if(group.getCount() > 0) {
                temp.add(group);
            }
        }
        if (temp.size() > 0) {
            Intent intent = new Intent();
            // Written under the same "params_norms" key that readParams reads.
            intent.putExtra("params_norms", temp);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The list entry is removed only when CollectionUtils.isValidIndex accepts groupIndex.
     */
    private void removeGroup(int groupIndex) {
        if (CollectionUtils.isValidIndex(groups, groupIndex)) {
            groups.remove(groupIndex);
        }
    }

    private void removeItem(int groupIndex, int itemIndex) {
        if (CollectionUtils.isValidIndex(groups, groupIndex)) {
            groups.get(groupIndex).removeItem(itemIndex);
        }
    }

    private void addGroup() {
        groups.add(new NormGroupImpl());
    }

    /**
     * Climbs from v through its ancestors to the direct child of parent and returns that child's
     * position; v must lie inside parent. Example: for a button inside the second group view of
     * container, the loop stops at that group view and returns 1.
     */
    private int indexInParent(View v, ViewGroup parent) {
        View child = v;
        while (child.getParent() != parent) {
            child = (View) child.getParent();
        }
        return parent.indexOfChild(child);
    }

    /**
     * Adds a blank item to the data only; addItemClickListener adds the matching row view right
     * after.
     */
    private void addEmptyItem(int groupIndex) {
        if (CollectionUtils.isValidIndex(groups, groupIndex)) {
            groups.get(groupIndex).appendEmptyItem();
        }
    }

    /**
     * Tag on the delete and add buttons. parent holds the row, index is the group position, and
     * childIndex is the item position or -1 for a whole group, both as at render time.
     */
    public static class ItemPosition {
        public ViewGroup parent;
        public int index;
        public int childIndex;

        public ItemPosition(ViewGroup parent, int index, int childIndex) {
            this.parent = parent;
            this.index = index;
            this.childIndex = childIndex;
        }
    }

    /**
     * childIndex -1 marks a group delete. Example: with groups A and B, deleting A moves B's view
     * to position 0 while its tag still says 1; indexInParent returns 0, so a later delete on B
     * uses 0 for both the list and the view.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ItemPosition position = (ItemPosition) v.getTag();
            if (position != null) {
                if (position.childIndex < 0) {
                    // For a group tag, parent is container, so this position is also the group's
                    // index in groups.
                    int groupIndex = indexInParent(v, position.parent);
                    removeGroup(groupIndex);
                    position.parent.removeViewAt(groupIndex);
                } else {
                    // The item container's position in container gives the group index, and the
                    // row's position inside it gives the item index.
                    int groupIndex = indexInParent(position.parent, container);
                    int itemIndex = indexInParent(v, position.parent);
                    removeItem(groupIndex, itemIndex);
                    // Data and view are removed at the same position, using the row's current
                    // index in its parent.
                    position.parent.removeViewAt(itemIndex);
                }
            }
        }
    };

    /**
     * Example: for a group holding 2 items, addEmptyItem brings the count to 3, so the new row is
     * tagged childIndex 2.
     */
    View.OnClickListener addItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ItemPosition position = (ItemPosition) v.getTag();
            if (position != null) {
                int groupIndex = indexInParent(position.parent, container);
                addEmptyItem(groupIndex);
                addItemView(position.parent,
                        groupIndex,
                        groups.get(groupIndex).getCount() - 1);
            }
        }
    };
}
