/*
 * Describes a project's sales forecast: total money, payment time, template id and data, a
 * selection count, a remark and a list of ForecastProduct lines. Both classes are Serializable, so
 * they can be stored or passed whole. ForecastProduct bases its identity on product code plus spec
 * code. It pairs that equals with a constant hashCode, so in hash-based collections every product
 * shares one bucket and only equals tells entries apart.
 */
package com.talnodex.hqcrm.project.repo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Forecast implements Serializable {

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    private String projectId;
    private String totalMoney;
    /**
     * Line items of the forecast; the getter and setter hand the list over without copying it.
     */
    private List<ForecastProduct> forecastDetailVos;
    private String payTime;
    private String templateId;
    private String templateData;
    /**
     * Primitive int, so it defaults to 0 when unset.
     */
    private int sumSelection;
    /**
     * forecastId and remark can be set but not read back through this class.
     */
    private String forecastId;
    private String remark;

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public List<ForecastProduct> getForecastDetailVos() {
        return forecastDetailVos;
    }

    public int getSumSelection() {
        return sumSelection;
    }

    public void setSumSelection(int sumSelection) {
        this.sumSelection = sumSelection;
    }

    public void setForecastDetailVos(List<ForecastProduct> forecastDetailVos) {
        this.forecastDetailVos = forecastDetailVos;
    }

    public static class ForecastProduct implements Serializable {

        private String productCode;
        private String productName;
        private String money;
        private String specCode;
        private String specName;
        private String amount;
        private String price;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * Returning one value for every product keeps hashCode consistent with the custom equals.
         * In a HashSet or HashMap every product lands in the same bucket and matches are found by
         * equals alone.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Two products match only when both product codes are non-empty and equal, and their
            // spec codes are both null or equal. For example, ("P1", null) equals ("P1", null),
            // but ("P1", "S1") does not equal ("P1", null). A product with an empty code equals
            // nothing, not even itself.
            boolean result = false;
            if (null != obj && obj instanceof ForecastProduct) {
                ForecastProduct other = (ForecastProduct) obj;
                // TextUtils.isEmpty treats null and "" alike, so a missing product code and an
                // empty one both block a match.
                if (!TextUtils.isEmpty(other.getProductCode())
                        && !TextUtils.isEmpty(getProductCode())
                        && other.getProductCode().equals(getProductCode())
                        && ((other.getSpecCode() == null && getSpecCode() == null) || (getSpecCode() != null && getSpecCode().equals(other.getSpecCode())))) {
                    result = true;
                }
            }
            return result;
        }

        public void setSpecCode(String specCode) {
            this.specCode = specCode;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getSpecCode() {
            return specCode;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
