/*
 * Binds each birthday group row: a year label, a formatted count, and up to ten avatar-and-name
 * slots filled from the group's employee codes. convert hands every row to bindGroup. bindGroup
 * finds slot views by building resource names at runtime and resolves each code to an employee
 * through the shared EmployeeManager. Slots beyond the list are hidden, so a recycled row never
 * shows avatars left over from a previous group.
 */
package com.talnodex.birthday.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.StringResolver;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.List;

public class BirthdayAvatarAdapter extends BaseQuickAdapter<BirthdayGroup, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BirthdayGroup group) {
        bindGroup(helper, group);
    }

    public BirthdayAvatarAdapter(List<BirthdayGroup> data) {
        // Every row inflates item_one_image, whose ids tv_year, tv_count, ll_group_N, iv_avatar_N
        // and iv_name_N are the ones looked up in bindGroup.
        super(R.layout.item_one_image, data);
    }

    protected void bindGroup(BaseViewHolder holder, BirthdayGroup group) {
        setTextOrEmpty((TextView) holder.getView(R.id.tv_year), group.getYear());
        // The group's count fills the placeholder of the resource format string, and the result
        // goes through setTextOrEmpty like the year.
        setTextOrEmpty((TextView) holder.getView(R.id.tv_count), String.format(StringResolver.getString(R.string.shoudao_geshengrizhufu), group.getCount()));
        List<String> avatars = group.getEmpCodes();
        Resources resources = mContext.getResources();
        // The layout holds at most 10 avatar slots: ll_group_1 .. ll_group_10
        if (CollectionUtils.isEmpty(avatars)) {
            for (int i = 1; i <= 10; i++) {
                // getIdentifier resolves an id from its name in the app package at bind time; a
                // name with no matching id yields 0.
                int id = resources.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                holder.getView(id).setVisibility(View.GONE);
            }
        } else {
            // There are three cases. No codes hides every slot. Fewer than 10 codes fills the
            // first n slots and hides the rest. 10 or more fills all ten and ignores any code past
            // the tenth, so 12 codes show codes 1 to 10.
            if (avatars.size() < 10) {
                for (int i = 1; i <= avatars.size(); i++) {
                    int id = resources.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                    int avatarId = resources.getIdentifier("iv_avatar_" + i, "id", mContext.getPackageName());
                    int nameId = resources.getIdentifier("iv_name_" + i, "id", mContext.getPackageName());
                    holder.getView(id).setVisibility(View.VISIBLE);
                    // Slot i shows the code at list index i - 1, since slots are numbered from 1.
                    Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, avatars.get(i - 1));
                    ImageLoader.with(mContext).load(employee.getAvatarUrl()).circle().placeholder(StringUtils.getAvatarPlaceholder(employee.getAvatarKey())).into((ImageView) holder.getView(avatarId));
                    setTextOrEmpty((TextView) holder.getView(nameId), employee.getName());
                }
                // With 3 codes, slots 1 to 3 are shown and 4 to 10 hidden here. Without this, a
                // reused row would keep the previous group's extra slots visible.
                for (int i = avatars.size() + 1; i <= 10; i++) {
                    int id = resources.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                    holder.getView(id).setVisibility(View.GONE);
                }
            } else {
                for (int i = 1; i <= 10; i++) {
                    int id = resources.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                    int avatarId = resources.getIdentifier("iv_avatar_" + i, "id", mContext.getPackageName());
                    int nameId = resources.getIdentifier("iv_name_" + i, "id", mContext.getPackageName());
                    holder.getView(id).setVisibility(View.VISIBLE);
                    Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, avatars.get(i - 1));
                    ImageLoader.with(mContext).load(employee.getAvatarUrl()).circle().placeholder(StringUtils.getAvatarPlaceholder(employee.getAvatarKey())).into((ImageView) holder.getView(avatarId));
                    setTextOrEmpty((TextView) holder.getView(nameId), employee.getName());
                }
            }
        }
    }

    /**
     * Writes the value, or an empty string when it is null or empty, so the view always receives a
     * non-null string.
     */
    private void setTextOrEmpty(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }
}
