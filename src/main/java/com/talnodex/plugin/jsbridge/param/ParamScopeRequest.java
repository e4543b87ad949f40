/*
 * Wraps a get or set request for a scope. The outer class delegates each check to the nested
 * ScopeParam, whose type string selects the operation and whose ScopeData carries the scope type
 * with employee and organisation lists. Each outer method first guards a null params, so calls on
 * an empty request return false or null instead of throwing.
 */
package com.talnodex.plugin.jsbridge.param;

import com.talnodex.ent_plugin.data.entity.CodeName;

import java.util.List;

public class ParamScopeRequest extends ParamBase {
    private ScopeParam params;

    @Override
    public boolean isValid() {
        // A type other than exactly "get" or "set", such as "GET", fails.
        return params != null && params.isGetOrSet();
    }

    /**
     * Only "get" returns true. A missing params object returns false.
     */
    public boolean isGet() {
        return params != null && params.isGet();
    }

    public boolean isSet() {
        return params != null && params.isSet();
    }

    /**
     * Returns null when params is missing, and also when params has no data. Callers must check
     * for null before reading the lists.
     */
    public ScopeParam.ScopeData getScope() {
        return params == null ? null : params.getData();
    }

    /**
     * The type string is compared exactly against these constants, with case mattering.
     */
    public static class ScopeParam {

        public static final String TYPE_GET = "get";
        public static final String TYPE_SET = "set";

        private String type;
        private ScopeData data;

        public ScopeData getData() {
            return data;
        }

        public boolean isGetOrSet() {
            return isGet() || isSet();
        }

        public boolean isGet() {
            return TYPE_GET.equals(type);
        }

        public boolean isSet() {
            return TYPE_SET.equals(type);
        }

        /**
         * empList and orgList may each be null. Nothing here checks them against scopeType.
         */
        public static class ScopeData {
            private String scopeType;
            private List<CodeName> empList;
            private List<CodeName> orgList;

            public String getScopeType() {
                return scopeType;
            }

            public List<CodeName> getEmpList() {
                return empList;
            }

            public List<CodeName> getOrgList() {
                return orgList;
            }

            @Override
            public String toString() {
                return "Scope{" +
                        "scopeType='" + scopeType + '\'' +
                        ", empList=" + empList +
                        ", orgList=" + orgList +
                        '}';
            }
        }
    }
}
