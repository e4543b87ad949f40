package com.talnodex.config.format;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.ScheduleRepeat;
import com.talnodex.mgm.AppResources;

/**
 * The label of a schedule's repeat: a custom rule shows its own text, the fixed cycles their
 * names (type "1" daily, "2" weekly, "3" monthly, "4" yearly) and anything else "none".
 */
public class RepeatFormatter {

    public static String format(String isCustom, String type, String definition) {
        if ("1".equals(isCustom)) {
            return TextUtils.isEmpty(definition)
                    ? StringResolver.resolve(AppResources.StringRes2.zidingyi) : definition;
        }
        if ("1".equals(type)) {
            return StringResolver.resolve(AppResources.StringRes2.meitian);
        } else if ("2".equals(type)) {
            return StringResolver.resolve(AppResources.StringRes2.meizhou);
        } else if ("3".equals(type)) {
            return StringResolver.resolve(AppResources.StringRes2.meiyue);
        } else if ("4".equals(type)) {
            return StringResolver.resolve(AppResources.StringRes2.meinian);
        }
        return StringResolver.resolve(AppResources.StringRes2.wu);
    }

    /** A missing repeat reads as none. */
    public static String format(ScheduleRepeat repeat) {
        if (repeat == null) {
            return format("0", "0", "");
        }
        return format(repeat.getIsCustom(), repeat.getType(), repeat.getDefinition());
    }
}
