/*
 * Holds the two integer status criteria used to filter goods. Both default to 0 and can only be
 * set from outside, with toString as the one place that reads them back.
 */
package com.talnodex.goods.model;

public class GoodsFilter {

    /**
     * 上架状态
     */
    private int listStatus;

    /**
     * 销售状态
     */
    private int salesStatus;

    public GoodsFilter() {
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    @Override
    public String toString() {
        return "GoodsFilter{" +
                "listStatus=" + listStatus +
                ", salesStatus=" + salesStatus +
                '}';
    }
}
