package com.talnodex.util;

import android.content.Context;
import android.widget.ImageView;

import com.talnodex.data.UserInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

/**
 * Avatars: the signed-in user's, and the default avatar shown for a person without a picture.
 * The default is one of a few, picked by the person's name or id, so a person always gets the same
 * one.
 */
public class AvatarUtils {

    private static final int[] DEFAULT_AVATARS = {
            R.drawable.avatar_default_0,
            R.drawable.avatar_default_1,
            R.drawable.avatar_default_2,
            R.drawable.avatar_default_3,
    };

    /** The default avatar for the person with this name or id (the first one for null). */
    public static int getDefaultAvatar(String key) {
        if (key == null || key.isEmpty()) {
            return DEFAULT_AVATARS[0];
        }
        return DEFAULT_AVATARS[Math.floorMod(key.hashCode(), DEFAULT_AVATARS.length)];
    }

    public static int getAvatarUrl(String uid) {
        return getDefaultAvatar(uid);
    }

    /** Shows the signed-in user's picture as a circle, or the default avatar without one. */
    public static void loadUserAvatar(Context context, ImageView view) {
        UserInfo user = UserInfo.getUserInfo();
        String url = user == null ? null : user.getHeaderUrl();
        String key = user == null ? null : user.getUid();
        ImageLoader.with(context).load(url).defaultImage(getDefaultAvatar(key)).circle().into(view);
    }
}
