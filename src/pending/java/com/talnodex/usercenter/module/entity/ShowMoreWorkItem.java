/*
 * A work item that stands for one of two extra tiles, SETTING or MORE, rather than a real module.
 * Its name and icon come from the type, and setName and launch do nothing. Launching from a
 * fragment opens AllModuleActivity, passing whether the type is SETTING.
 */
package com.talnodex.usercenter.module.entity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.usercenter.module.AllModuleActivity;
import com.talnodex.work.entity.WorkItem;

public class ShowMoreWorkItem extends WorkItem {
    public static final int SETTING = 1;
    public static final int MORE = 2;

    private int type;

    public ShowMoreWorkItem(int type) {
        this.type = type;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public String getName() {
        // Any type other than SETTING, not just MORE, gets the more-module label and icon.
        return (type == SETTING)
                ? StringResolver.getString(R.string.personal_center_set_sort)
                : StringResolver.getString(R.string.personal_center_more_module);
    }

    @Override
    public void loadIcon(ImageView imageView) {
        if (type == SETTING) {
            imageView.setImageResource(R.drawable.personal_center_sort);
        } else {
            imageView.setImageResource(R.drawable.template_12);
        }
    }

    @Override
    public void launch(Context context) {
    }

    @Override
    public void launchFromFragment(Fragment fragment) {
        AllModuleActivity.start(fragment, type == SETTING, 0x65);
    }
}
