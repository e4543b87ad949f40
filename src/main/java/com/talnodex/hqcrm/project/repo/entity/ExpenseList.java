/*
 * Models an expense listing: a total money string and a list of Expense entries. Each Expense
 * carries its ids, approval data, dates and amount as strings. It links to shared types for its
 * customer (ProjectInfo.CustomerRef) and its type (ConfigItem), and to its owning project through
 * ExpenseProject, which exposes only a name.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.util.List;

public class ExpenseList {

    /**
     * The total is kept as text, and nothing here checks it against the sum of the entries' money
     * values.
     */
    private String totalMoney;
    private List<Expense> expenseList;

    /**
     * 总费用
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * 费用列表
     */
    public List<Expense> getExpenseList() {
        return expenseList;
    }

    /**
     * 费用项
     */
    public static class Expense {

        private String approveId;
        private String createdBy;
        private String createdOn;
        private String currentApproveStatus;
        private String currentApproveTime;
        /**
         * Reuses the project list's customer reference type; it has no getter in this class.
         */
        private ProjectInfo.CustomerRef customer;
        private String entCode;
        private String expenseCode;
        private String expenseTarget;
        private String flowId;
        private String happenTime;
        private String id;
        private String lastUpdatedBy;
        private String lastUpdatedOn;
        private String money;
        private String note;
        private ExpenseProject project;
        private String status;
        private ConfigItem type;
        /**
         * Pictures are untyped and have no getter in this class.
         */
        private List<Object> pictures;

        /**
         * 费用编码
         */
        public String getExpenseCode() {
            return expenseCode;
        }

        /**
         * 当前审批状态
         */
        public String getCurrentApproveStatus() {
            return currentApproveStatus;
        }

        /**
         * 费用审批流审批编号
         */
        public String getApproveId() {
            return approveId;
        }

        /**
         * 费用id
         */
        public String getId() {
            return id;
        }

        /**
         * 提交人id
         */
        public String getCreatedBy() {
            return createdBy;
        }

        /**
         * 创建时间
         */
        public String getCreatedOn() {
            return createdOn;
        }

        /**
         * 发生日期
         */
        public String getHappenTime() {
            return happenTime;
        }

        /**
         * 金额
         */
        public String getMoney() {
            return money;
        }

        /**
         * 费用类型
         */
        public ConfigItem getType() {
            return type;
        }

        /**
         * 费用对象
         */
        public String getExpenseTarget() {
            return expenseTarget;
        }

        /**
         * 归属项目
         */
        public ExpenseProject getProject() {
            return project;
        }


        /**
         * Holds both id and name, but only the name is readable through a getter.
         */
        public static class ExpenseProject {
            private String id;
            private String name;

            public String getName() {
                return name;
            }
        }
    }

}
