/*
 * Holds one order line and keeps its quantity, discount percentage, final unit price and line
 * total consistent with each other. Each update method takes raw text from an input field. An
 * empty string sets the matching empty flag and keeps the previous value; otherwise the new value
 * is stored. The dependent figures are then recomputed: price and discount are each derived from
 * the other, and the total is unit price times quantity. The transient flags and the display
 * string serve the edit screen and are left out of Java serialization.
 */
package com.talnodex.hqcrm.saleorder.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单产品
 */
public class SaleOrderProduct implements Serializable {

    private static final transient BigDecimal PERCENT = new BigDecimal(100);

    private String productCode;
    private String productName;
    private String specificationCode;
    private String specification;
    private BigDecimal productPrice;
    private BigDecimal productPriceOff;          //最终单价
    private String productNum;
    private String productDiscount;              //折扣
    private BigDecimal totalPrice;               // 优惠后总价
    private transient boolean isNumEmpty;        //数量为空
    private transient boolean isOffEmpty;        //折扣为空
    private transient boolean isPriceOffEmpty;   //优惠价格为空
    /**
     * Text shown for the final unit price while the user edits it. When it is non-null it takes
     * precedence over the numeric value, so partial input such as "12." is shown as typed.
     */
    private transient String mFakeProductPriceOff;
    /**
     * Second source for the final unit price. setProductPriceOff keeps it equal to
     * productPriceOff.
     */
    private BigDecimal productDiscountPrice;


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

    public String getSpecificationCode() {
        return specificationCode;
    }

    public void setSpecificationCode(String specificationCode) {
        this.specificationCode = specificationCode;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public BigDecimal getProductPriceOff() {
        // Falls back from productPriceOff to productDiscountPrice and then to 0.00, so this never
        // returns null.
        return productPriceOff == null ? (productDiscountPrice == null ? new BigDecimal("0.00") : productDiscountPrice) : productPriceOff;
    }

    public void setProductPriceOff(BigDecimal productPriceOff) {
        this.productPriceOff = productPriceOff;
        this.productDiscountPrice = productPriceOff;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getProductNumValue(){
        // Throws if the quantity is null or not numeric, and so do calcTotal and every update
        // method that calls it.
        return new BigDecimal(getProductNum());
    }

    public BigDecimal getDiscountRate(){
        // Converts the percentage string to a fraction with four decimals, for example "85"
        // becomes 0.8500.
        return new BigDecimal(getProductDiscount()).divide(PERCENT,4, BigDecimal.ROUND_HALF_UP);
    }

    public boolean isNumEmpty() {
        return isNumEmpty;
    }

    public void setNumEmpty(boolean numEmpty) {
        isNumEmpty = numEmpty;
    }

    public boolean isOffEmpty() {
        return isOffEmpty;
    }

    public void setOffEmpty(boolean offEmpty) {
        isOffEmpty = offEmpty;
    }

    public boolean isPriceOffEmpty() {
        return isPriceOffEmpty;
    }

    public void setPriceOffEmpty(boolean priceOffEmpty) {
        isPriceOffEmpty = priceOffEmpty;
    }

    public String getDisplayPriceOff(){
        // With no display text set, the numeric price is rounded to two places, for example
        // 17.0000 shows as "17.00".
        if(mFakeProductPriceOff == null){
            return getProductPriceOff().setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        }else{
            return mFakeProductPriceOff;
        }
    }

    public void setFakeProductPriceOff(String productPriceOff) {
        this.mFakeProductPriceOff = productPriceOff;
    }

    /**
     * Example: with productPrice 20, quantity "3" and input "15", the unit price becomes 15, the
     * display text "15", the discount "75.00" and the total 45.
     */
    public synchronized void updatePriceOff(String productPriceOff){
        setPriceOffEmpty(TextUtils.isEmpty(productPriceOff));
        // An empty input keeps the current unit price, rounded to two decimals.
        setProductPriceOff(isPriceOffEmpty()?getProductPriceOff().setScale(2,BigDecimal.ROUND_HALF_UP):new BigDecimal(productPriceOff));
        setFakeProductPriceOff(isPriceOffEmpty()?
                getProductPriceOff().setScale(2,BigDecimal.ROUND_HALF_UP).toString() :
                productPriceOff);
        // The discount is recomputed from the new unit price, so the discount field follows price
        // edits.
        setProductDiscount(calcDiscountPercent().setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        setTotalPrice(calcTotal());
    }

    /**
     * Example: with productPrice 20, quantity "2" and input "85", the unit price becomes 17.0000,
     * the display text "17.00" and the total 34.0000. This requires a non-null productPrice and a
     * numeric discount.
     */
    public synchronized void updateDiscount(String productDiscount){
        setOffEmpty(TextUtils.isEmpty(productDiscount));
        setProductDiscount(isOffEmpty() ? getProductDiscount() : productDiscount);
        setProductPriceOff(calcDiscountedPrice());
        // Overwrites any partial price text the user typed, so the price field shows the value
        // derived from the discount.
        setFakeProductPriceOff(getProductPriceOff().setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        setTotalPrice(calcTotal());
    }

    public synchronized void updateNum(String productNum){
        setNumEmpty(TextUtils.isEmpty(productNum));
        // An empty input keeps the previous quantity, and only the total is recomputed.
        setProductNum(isNumEmpty()?getProductNum():productNum);
        setTotalPrice(calcTotal());
    }

    /**
     * 按照原价格和折扣计算,折扣后单价
     *
     * @return 单价
     */
    public BigDecimal calcDiscountedPrice() {
        // Throws if productPrice is null or the discount is not numeric.
        return getProductPrice().multiply(getDiscountRate());
    }

    /**
     * 计算订单价格
     *
     * @return 最终价格
     */
    public BigDecimal calcTotal() {
        // No rounding is applied here; callers round when displaying, as with the two-decimal
        // total in the adapter.
        return getProductPriceOff().multiply(getProductNumValue());
    }


    /**
     * 按照原价和单价计算折扣百分比
     *
     * @return 百分比
     */
    public BigDecimal calcDiscountPercent() {
        BigDecimal discountPercent;
        try {
            // Divides to five places before scaling by 100, for example 15 / 20 = 0.75000, which
            // gives 75.00.
            discountPercent = getProductPriceOff().divide(getProductPrice(), 5, BigDecimal.ROUND_HALF_UP)
                    .multiply(PERCENT).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            // A zero or null productPrice makes the division throw, and the discount then defaults
            // to 100.00.
            discountPercent = new BigDecimal(100D).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return discountPercent;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SaleOrderProduct that = (SaleOrderProduct) obj;

        if (productNum != null ? !productNum.equals(that.productNum) : that.productNum != null) return false;
        if (productCode != null ? !productCode.equals(that.productCode) : that.productCode != null) return false;
        if (specificationCode != null ? !specificationCode.equals(that.specificationCode) : that.specificationCode != null)
            return false;
        if (productDiscount != null ? !productDiscount.equals(that.productDiscount) : that.productDiscount != null)
            return false;
        // Totals are compared at two decimals, so 45 and 45.0000 are equal. The unit price and
        // names are not compared.
        if (totalPrice != null ?
                (that.totalPrice == null
                        || !totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).equals(that.totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP))) :
                that.totalPrice != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        int result = productCode != null ? productCode.hashCode() : 0;
        result = 31 * result + (specificationCode != null ? specificationCode.hashCode() : 0);
        result = 31 * result + (productNum != null ? productNum.hashCode() : 0);
        result = 31 * result + (productDiscount != null ? productDiscount.hashCode() : 0);
        // Rounds the same way equals does, which keeps equal lines hashing equally.
        result = 31 * result + (totalPrice != null ? totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).hashCode() : 0);
        return result;
    }
}
