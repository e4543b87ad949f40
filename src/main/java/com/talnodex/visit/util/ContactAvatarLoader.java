package com.talnodex.visit.util;

import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

/**
 * Shows a contact's head picture, round, with the empty picture while it loads or when it has
 * none.
 */
public class ContactAvatarLoader {

    public static void load(String headImage, ImageView view) {
        ImageLoader.with(view.getContext()).load(headImage).placeholder(R.drawable.empty_photo).circleCrop().into(view);
    }
}
