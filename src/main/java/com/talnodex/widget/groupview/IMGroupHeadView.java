package com.talnodex.widget.groupview;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.StringUtils;

/**
 * The picture of a group chat: the group's image, or the default picture chosen by the group's
 * id when it has none.
 */
public class IMGroupHeadView extends GroupImageView {

    public IMGroupHeadView(Context context) {
        super(context);
    }

    public IMGroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMGroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGroupImage(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        ImageLoader.with(getContext())
                .load(group == null ? null : group.getImage())
                .placeholder(StringUtils.getDefaultAvatar(groupId))
                .circle()
                .into(this);
    }

    /** Shows the group's picture at the given size in dp. */
    public void setGroupImage(String groupId, int sizeDp) {
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
        if (getLayoutParams() != null) {
            getLayoutParams().width = size;
            getLayoutParams().height = size;
        }
        setGroupImage(groupId);
    }
}
