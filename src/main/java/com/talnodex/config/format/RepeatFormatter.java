package com.talnodex.config.format;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.ScheduleRepeat;
import com.talnodex.mgm.R;

/**
 * The label of a schedule's repeat: a custom rule shows its own text, the fixed cycles their
 * names (type "1" daily, "2" weekly, "3" monthly, "4" yearly) and anything else "none".
 */
public class RepeatFormatter {

    public static String format(String isCustom, String type, String definition) {
        if ("1".equals(isCustom)) {
            return TextUtils.isEmpty(definition)
                    ? StringResolver.resolve(R.string.zidingyi) : definition;
        }
        if ("1".equals(type)) {
            return StringResolver.resolve(R.string.meitian);
        } else if ("2".equals(type)) {
            return StringResolver.resolve(R.string.meizhou);
        } else if ("3".equals(type)) {
            return StringResolver.resolve(R.string.meiyue);
        } else if ("4".equals(type)) {
            return StringResolver.resolve(R.string.meinian);
        }
        return StringResolver.resolve(R.string.wu);
    }

    /** A missing repeat reads as none. */
    public static String format(ScheduleRepeat repeat) {
        if (repeat == null) {
            return format("0", "0", "");
        }
        return format(repeat.getIsCustom(), repeat.getType(), repeat.getDefinition());
    }
}
