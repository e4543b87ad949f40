/*
 * Holds the options for a plugin list query: a required sort order, an optional industry code and
 * a list of department codes.
 */
package com.talnodex.ent_plugin.data.entity;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.util.List;

public class PluginFilter {

    public enum SortOrder {

        /**
         * Each constant pairs the code sent as the request parameter with a display label. The
         * label is resolved once, when the enum is first initialised, not on each getText call.
         */
        INSTALL("1", StringResolver.resolve(R.string.anzhuangshijian)),
        MODIFY("2", StringResolver.resolve(R.string.xiugaishijian));

        SortOrder(String paramCode, String text) {
            this.paramCode = paramCode;
            this.text = text;
        }

        String paramCode;
        String text;

        public String getParamCode() {
            return paramCode;
        }

        public String getText() {
            return text;
        }
    }

    private SortOrder sort;

    private String industryCode;

    private List<String> deptCodes;

    /**
     * The sort order is set at construction, while industryCode starts as null until
     * setIndustryCode is called.
     */
    public PluginFilter(SortOrder sort) {
        this.sort = sort;
    }

    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public List<String> getDeptCodes() {
        return deptCodes;
    }

    @Override
    public String toString() {
        return "PluginFilter{" +
                "sort='" + sort + '\'' +
                ", industry='" + industryCode + '\'' +
                ", departments=" + deptCodes +
                '}';
    }
}
