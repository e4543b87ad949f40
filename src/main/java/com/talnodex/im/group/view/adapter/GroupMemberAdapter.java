/*
 * Draws the member cells of a group settings grid from the item_group_setting_member layout. A row
 * whose code matches one of two placeholder codes shows an add or remove button image. Any other
 * row is a real member. Its name and avatar come from the local employee record matched by UID
 * when one exists, and otherwise from the GroupMember itself.
 */
package com.talnodex.im.group.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    public GroupMemberAdapter(List<GroupMember> data) {
        super(R.layout.item_group_setting_member, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupMember groupMember) {
        // Delegates to convertMember, which is protected so that subclasses can reuse or override
        // the row logic.
        convertMember(baseViewHolder, groupMember);
    }

    protected void convertMember(BaseViewHolder viewHolder, GroupMember member) {
        // These placeholder rows get an empty label and a button image. They load no avatar and
        // hide the owner tag.
        if (TextUtils.equals(member.getCode(), "code_add_member")) {
            viewHolder.setText(R.id.desc, "");
            viewHolder.setVisible(R.id.tag_group_owner, false);
            viewHolder.setImageResource(R.id.image, R.drawable.btn_add_group);
        } else if (TextUtils.equals(member.getCode(), "code_remove_member")) {
            viewHolder.setText(R.id.desc, "");
            viewHolder.setVisible(R.id.tag_group_owner, false);
            viewHolder.setImageResource(R.id.image, R.drawable.btn_reduce_group);
        } else {
            String memberCode = member.getCode();

            //先在本地数据库中根据员工的UID查询Employee，查到了就用员工表中存储的图像进行加载
            //若没有查询到就用群组中的图像来加载
            String imgUrl, name = null;
            // Looks the member's code up as an employee UID; a null result means no local record,
            // so the group's own name and image are used.
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, memberCode);
            if (employee != null) {
                imgUrl = employee.getImage();
                name = employee.getName();
            } else {
                imgUrl = member.getImageUrl();
                name = member.getName();
            }
            // Visibility is set in both branches because recycled rows keep whatever state the
            // previous member left.
            if (member.isOwner()) {
                viewHolder.setVisible(R.id.tag_group_owner, true);
            } else {
                viewHolder.setVisible(R.id.tag_group_owner, false);
            }
            viewHolder.setText(R.id.desc, name);
            // Loads a circular avatar into the image view and passes a default head image chosen
            // from the member code.
            ImageLoader.with(viewHolder.getConvertView().getContext())
                    .load(imgUrl)
                    .defaultImage(StringUtils.getDefaultHead(memberCode))
                    .circle()
                    .build()
                    .into((ImageView) viewHolder.getView(R.id.image));
        }
    }

}
