/*
 * Builds one scrolling list of receivers: a titled block of chat groups followed by any number of
 * titled employee sections, each row selectable by checkbox. items and itemTypes are parallel
 * lists, where type 0 is a title string, 1 an IMGroup and 2 an Employee. getItemViewType reads
 * itemTypes to pick the holder and layout. Selection is kept in checkedStates by adapter position
 * and seeded from the preselected ids as rows are appended. Each toggle reports the id and name to
 * the ReceiverSelectListener. Callers fill the list with clear, then addGroups and addEmployees in
 * display order, because positions are fixed when rows are appended.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.widget.ProjectIcon;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.template.CommonStrings;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.ArrayList;
import java.util.List;

public class ReceiverChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        CheckBox checkBox;
        RelativeLayout itemLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView
                    .findViewById(R.id.name_of_friend);
            avatarView = (ImageView) itemView
                    .findViewById(R.id.avatar_of_friend);
            checkBox = (CheckBox) itemView
                    .findViewById(R.id.checkbox_of_group_pick);
            itemLayout = (RelativeLayout) itemView
                    .findViewById(R.id.friend_item);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        View container;
        IMGroupHeadView groupHead;
        TextView nameView;
        ImageView iconView;
        TextView numberView;
        CheckBox checkBox;

        public GroupViewHolder(View itemView) {
            super(itemView);

            container = itemView
                    .findViewById(R.id.ll);
            groupHead = (IMGroupHeadView) itemView
                    .findViewById(R.id.select_group_icon);
            nameView = (TextView) itemView
                    .findViewById(R.id.select_group_name);
            iconView = (ImageView) itemView
                    .findViewById(R.id.iv_business);
            numberView = (TextView) itemView
                    .findViewById(R.id.number);
            checkBox = (CheckBox) itemView
                    .findViewById(R.id.select_checkbox);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView
                    .findViewById(R.id.text_title);
        }
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * Row payloads by position; index i here and index i in itemTypes describe the same row.
     */
    private List<Object> items = new ArrayList<>();
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Maps each employee section title to the position of its title row; getSectionPosition reads
     * it back and returns null for an unknown title.
     */
    private android.support.v4.util.ArrayMap<String, Integer> sectionPositions = new android.support.v4.util.ArrayMap<>();

    /**
     * Holds the checked positions; a missing key reads as false. Keys are absolute positions, so
     * they hold only for the current fill and are wiped by clear.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public interface ReceiverSelectListener {
        public void onGroupSelected(String id, String idName);
        public void onGroupUnselected(String id, String idName);
        public void onFriendSelected(String id, String idName);
        public void onFriendUnselected(String id, String idName);
    }

    private ReceiverSelectListener listener;

    /**
     * Ids shown as already checked. The constructor replaces this list, and the add methods
     * iterate it, so a null argument there throws once rows are added.
     */
    private List<String> preselected = new ArrayList<String>();;

    public ReceiverChooseAdapter(Context context, List<String> preselected) {
        this.context = context;
        this.preselected = preselected;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnReceiverSelectListener(ReceiverSelectListener listener) {
        this.listener = listener;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Resets all four structures together, so positions and checked states never outlive the rows
     * they index.
     */
    public void clear() {
        checkedStates.clear();
        itemTypes.clear();
        sectionPositions.clear();
        items.clear();
    }

    public Integer getSectionPosition(String sectionTitle) {
        return sectionPositions.get(sectionTitle);
    }

    /**
     * Worked case on an empty adapter: two groups put the title at 0 and the groups at 1 and 2. If
     * the second group's id is preselected, position 2 is checked. An empty list adds no title.
     * This method does not notify observers.
     */
    public void addGroups(List<IMGroup> result) {
        if (!result.isEmpty()) {
            itemTypes.add(0);
            items.add(StringResolver.getString(R.string.qun));
        }

        for (IMGroup item : result) {
            items.add(item);
            itemTypes.add(1);
            for (String uid : preselected) {
                if (uid.equals(item.getImGroupId()))
                    checkedStates.put(items.size() - 1, true);
            }
        }
    }

    /**
     * Appends a titled section and records its title position. For example, after the two groups
     * above, section "A" with three employees puts the title at 3, maps "A" to 3 in
     * sectionPositions, and places the employees at 4 to 6. Preselected uids are checked by
     * position, as with groups.
     */
    public void addEmployees(List<Employee> result, String sectionTitle) {
        int length = result.size();
        if (!result.isEmpty()) {
            itemTypes.add(0);
            items.add(sectionTitle);
            sectionPositions.put(sectionTitle, itemTypes.size() - 1);
        }

        for (Employee item : result) {
            items.add(item);
            itemTypes.add(2);
            for (String uid : preselected) {
                if (uid.equals(item.getUid()))
                    checkedStates.put(items.size() - 1, true);
            }
        }
    }

    /**
     * Title rows return their own text and groups return the group heading. Employees return the
     * upper-cased first letter of the pinyin of their name; for example, a name whose pinyin
     * starts with "li" gives "L".
     */
    public String getSectionName(int position) {
        String sectionTitle = null;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            sectionTitle = (String) items.get(position);
        } else if (viewType == 2) {
            Employee item = (Employee) items.get(position);
            sectionTitle = PinyinHelper.getInstance().getPinyin(item.getName())
                    .trim().substring(0,1).toUpperCase();
        } else if (viewType == 1){
            sectionTitle = StringResolver.getString(R.string.qun);
        }
        return sectionTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ret = null;
        // A view type other than 0, 1 or 2 gets a null holder.
        if (viewType == 2) {
            View view = inflater.inflate(
                    R.layout.item_receiver_choose_friend, parent, false);
            ret = new FriendViewHolder(view);
        } else if (viewType == 1) {
             View view = inflater.inflate(
                    R.layout.item_receiver_choose_group, parent, false);
             ret = new GroupViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(
                    R.layout.item_receiver_choose_title, parent, false);
            ret = new TitleViewHolder(view);
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            final FriendViewHolder friendHolder = (FriendViewHolder) holder;
            final Employee item = (Employee) items.get(position);
            // The box state comes from checkedStates, not from the reused view, so a recycled row
            // shows this position's state.
            friendHolder.checkBox.setChecked(checkedStates.get(position));
            // The box and the whole row both route to toggleFriend, using the position captured at
            // bind time.
            friendHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFriend(friendHolder, position, item);
                }
            });
            friendHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFriend(friendHolder, position, item);
                }
            });
            friendHolder.nameView.setText(item.getName());
            ImageLoader.with(context).load(item.getImage()).circle().placeholder(StringUtils.getAvatarPlaceholder(item.getUid())).into(friendHolder.avatarView);
        } else if (viewType == 1) {
            final GroupViewHolder groupHolder = (GroupViewHolder)holder;
            groupHolder.container.setVisibility(View.VISIBLE);
            final IMGroup item = (IMGroup) items.get(position);
            String groupId = item.getImGroupId();
            groupHolder.groupHead.setGroupImage(groupId);
            // A group carrying the default group name shows its generated default name; any other
            // group shows its trimmed name.
            String groupName = item.getGroupName().equals(CommonStrings.DEFAULT_GROUP_NAME)
                    ? item.getDefaultName() : item.getGroupName().trim();
                        groupHolder.nameView.setText(groupName);
                        int memberCount = item.getMemberList().size();
                        // The count is the size of the group's member list, followed by a suffix
                        // string.
                        groupHolder.numberView.setText(memberCount + StringResolver.getString(R.string.ren));

                        // Company and department groups get the business label and project groups
                        // the project label. Business-opportunity groups get a ProjectIcon
                        // drawable, and all other groups get no label. Each shown label sets its
                        // width explicitly because the holder may still carry the width used for
                        // another group.
                        if (StringUtils.isCompanyGroup(item.getImGroupId())
                                || StringUtils.isDepartmentGroup(item.getImGroupId())) {
                            groupHolder.iconView.setVisibility(View.VISIBLE);
                            groupHolder.iconView.setImageResource(R.drawable.im_label_business);

                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) groupHolder.iconView.getLayoutParams();
                            //设置group_business_iv宽度
                            linearParams.width = DisplayUtil.dip2px(SOSApplication
                                    .getAppContext(), 13);
                            groupHolder.iconView.setLayoutParams(linearParams);

                        } else {
                            if (item.isProjectGroup()) {
                                groupHolder.iconView.setVisibility(View.VISIBLE);
                                groupHolder.iconView.setImageResource(R.drawable.communicate_label_project);

                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) groupHolder.iconView.getLayoutParams();
                                //设置group_business_iv宽度
                                linearParams.width = DisplayUtil.dip2px(SOSApplication
                                        .getAppContext(), 13);
                                groupHolder.iconView.setLayoutParams(linearParams);

                            } else if(item.isBusinessOpportunityGroup()) {
                                groupHolder.iconView.setVisibility(View.VISIBLE);
                                groupHolder.iconView.setImageResource(R.drawable.icon_business_opportunity);

                                // The ProjectIcon drawable replaces the resource image set just
                                // above.
                                ProjectIcon projectIcon = new ProjectIcon(context);
                                groupHolder.iconView.setImageDrawable(projectIcon);

                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) groupHolder.iconView.getLayoutParams();
                                //设置group_business_iv宽度
                                if (!TextUtils.isEmpty(projectIcon.crmProjectName) && projectIcon.crmProjectName.length() == 1) {
                                    linearParams.width = DisplayUtil.dip2px(SOSApplication
                                            .getAppContext(), 14);
                                } else {
                                    linearParams.width = DisplayUtil.dip2px(SOSApplication
                                            .getAppContext(), 28);
                                }
                                groupHolder.iconView.setLayoutParams(linearParams);

                            } else {
                                groupHolder.iconView.setVisibility(View.GONE);
                            }
                        }

            groupHolder.checkBox.setChecked(checkedStates.get(position));
            groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleGroup(groupHolder, position, item);
                }
            });
            groupHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleGroup(groupHolder, position, item);
                }
            });
        } else if (viewType == 0) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleView.setText((String)items.get(position));
        }
    }

    /**
     * Updates the box, checkedStates and the listener callback together so they stay in step. With
     * no listener set, this method changes none of them.
     */
    private void toggleFriend(FriendViewHolder holder, int position, Employee item) {
        boolean checked = checkedStates.get(position);
        if (listener != null) {
            if (checked) {
                holder.checkBox.setChecked(false);
                checkedStates.delete(position);
                listener.onFriendUnselected(item.getUid(), item.getName());
            } else {
                holder.checkBox.setChecked(true);
                checkedStates.put(position, true);
                listener.onFriendSelected(item.getUid(), item.getName());
            }
        }
    }

    /**
     * Works like toggleFriend but reports the group id and name.
     */
    private void toggleGroup(GroupViewHolder holder, int position, IMGroup item) {
        boolean checked = checkedStates.get(position);
        if (listener != null) {
            if (checked) {
                holder.checkBox.setChecked(false);
                checkedStates.delete(position);
                listener.onGroupUnselected(item.getImGroupId(), item.getName());
            } else {
                holder.checkBox.setChecked(true);
                checkedStates.put(position, true);
                listener.onGroupSelected(item.getImGroupId(), item.getName());
            }
        }
    }
}
