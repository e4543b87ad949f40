/*
 * Template permission rule. It holds two string flags that read as true only when exactly "1", a
 * statement text, and the list of VisitEntrance factors it covers.
 */
package com.talnodex.visit.entity;

import java.util.List;

public class VisitTemplateRule {
    private String allowOtherTemplate;//是否启用 0否，1是
    private String viewNothing;//权限模板上报项(1全都要看啦,0就部分上报项)
    private String statement;
    private List<VisitEntrance> factors;

    public boolean isViewNothing() {
        return "1".equals(viewNothing);
    }

    public boolean isAllowOtherTemplate() {
        return "1".equals(allowOtherTemplate);
    }


    public String getStatement() {
        return statement;
    }

    public List<VisitEntrance> getFactors() {
        return factors;
    }
}
