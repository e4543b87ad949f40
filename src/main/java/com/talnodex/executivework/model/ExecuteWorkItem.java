package com.talnodex.executivework.model;

import android.text.TextUtils;

import com.talnodex.base.SortLettered;
import com.talnodex.util.PinyinHelper;

import java.util.Locale;

/**
 * A piece of work the user can execute: a form template (filled in through its edit page) or a
 * plugin (opened at its link). Items sort by the first letter of their name's pinyin.
 */
public class ExecuteWorkItem implements SortLettered {

    private String templateId;
    private String templateType;
    private String templateName;
    private String pluginUrl;

    public String getName() {
        return templateName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    /** A plugin: it has a link to open. */
    public boolean isPlugin() {
        return !TextUtils.isEmpty(pluginUrl);
    }

    /** A template: it has a template id and no plugin link. */
    public boolean isTemplate() {
        return !isPlugin() && !TextUtils.isEmpty(templateId);
    }

    /** The upper-case first letter of the name's pinyin, or "#" when it is not a letter. */
    @Override
    public String getSortLetter() {
        String letters = PinyinHelper.getInstance().getFirstLetters(templateName);
        if (letters.isEmpty() || !Character.isLetter(letters.charAt(0)) || letters.charAt(0) > 'z') {
            return "#";
        }
        return letters.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    @Override
    public char getFirstChar() {
        return getSortLetter().charAt(0);
    }
}
