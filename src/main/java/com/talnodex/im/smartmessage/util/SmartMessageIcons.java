package com.talnodex.im.smartmessage.util;

import com.talnodex.mgm.R;

/** The icon drawn before the title of a plug-in card. */
public class SmartMessageIcons {

    /** Plug-in cards share one icon; no type of the first commit has an icon of its own. */
    public static int getIconRes(int messageType) {
        return R.drawable.smart_message_plugin_icon;
    }
}
