/*
 * Static helpers for sale-order amounts, all done in BigDecimal with HALF_UP rounding to two
 * decimals for shown values. They cover zero and limit checks, summing line totals, a line amount
 * from price and quantity, and a discount percentage. They also build a code-to-price map from
 * price list entries, join product codes with commas, turn a picked Product into a
 * SaleOrderProduct with default discount and quantity, and produce yuan and percent display texts.
 * No state is kept besides the constant 100.
 */
package com.talnodex.hqcrm.saleorder.calc;

import android.text.TextUtils;

import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;
import com.talnodex.product.model.Product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 销售订单的计算
 */
public class SaleOrderCalc {
    /**
     * Shared constant: calcAmount divides by it and calcDiscountRate multiplies a ratio by it to
     * get a percentage.
     */
    private static BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * Compares through double with a 0.00001 threshold, so any negative value also counts as zero;
     * input must not be null.
     */
    public static boolean isZero(BigDecimal input) {
        double value = input.doubleValue();
        return value < 0.00001;
    }

    public static boolean isZero(String input) {
        // Empty or null text counts as zero; other text must parse as a BigDecimal or a
        // NumberFormatException is thrown, then the same threshold applies.
        return TextUtils.isEmpty(input) || (new BigDecimal(input).doubleValue() < 0.00001);
    }

    public static boolean isLessThanHundred(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Rounding to two places happens before the compare, so "99.995" becomes 100.00 and
            // gives false while "99.994" gives true; empty text also gives false.
            BigDecimal roundValue = new BigDecimal(input).setScale(2, BigDecimal.ROUND_HALF_UP);
            double value = roundValue.doubleValue();
            return value < 100;
        }
        return false;
    }

    /**
     * 合计所有商品的总价
     */
    @SafeVarargs
    public static String sumAmount(List<SaleOrderProduct>... productList) {
        BigDecimal total = new BigDecimal("0");
        //转换成一个完整的
        List<SaleOrderProduct> collector = new ArrayList<>();
        // All given lists are flattened into one so a single loop adds them; calling with no lists
        // gives "0.00".
        for (List<SaleOrderProduct> sub : productList) {
            collector.addAll(sub);
        }

        //遍历相加
        for (SaleOrderProduct product : collector) {
            total = total.add(product.getTotalPrice());
        }
        //回收资源
        collector.clear();

        // Only the final sum is rounded, e.g. line totals 1.005 and 2 add to 3.005 and return
        // "3.01".
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String calcAmount(String priceText, String numText) {
        String value;
        // If either text is empty the amount is "0.00" without parsing.
        if (!TextUtils.isEmpty(priceText) && !TextUtils.isEmpty(numText)) {
            BigDecimal price = new BigDecimal(priceText);
            BigDecimal amount = new BigDecimal(numText);
            BigDecimal result = price.multiply(amount);
            // The product is divided by 100 to three places, then rounded to two: price "12.50"
            // and quantity "300" give 3750.00, then 37.500, returned as "37.50".
            BigDecimal total = result.divide(HUNDRED, 3, BigDecimal.ROUND_HALF_UP);
            value = total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            value = "0.00";
        }
        return value;
    }

    public static String calcDiscountRate(String priceText, String discountedPriceText) {
        BigDecimal price = new BigDecimal(priceText);
        BigDecimal discountedPrice = new BigDecimal(discountedPriceText);
        // A zero or negative price returns "100" instead of dividing; otherwise the ratio keeps
        // five places, e.g. price 80 and discounted 60 give 0.75000, times 100 is "75.00".
        if (isZero(price)) {
            return "100";
        } else {
            BigDecimal discount = discountedPrice.divide(price, 5, BigDecimal.ROUND_HALF_UP);
            return discount.multiply(HUNDRED).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    /**
     * 构建价格表
     */
    public static HashMap<String, String> buildPriceMap(List<PriceProduct> items) {
        HashMap<String, String> map = new HashMap<>();
        // Entries with both codes are keyed by specification code, entries with only a product
        // code by product code, and entries without a product code are skipped; a repeated key
        // keeps the later entry's price.
        for (PriceProduct priceItem : items) {
            //SPU
            if (!TextUtils.isEmpty(priceItem.getProductCode()) && !TextUtils.isEmpty(priceItem.getSpecificationCode())) {
                map.put(priceItem.getSpecificationCode(), priceItem.getPrice());
            }
            //SKU
            else if (!TextUtils.isEmpty(priceItem.getProductCode()) && TextUtils.isEmpty(priceItem.getSpecificationCode())) {
                map.put(priceItem.getProductCode(), priceItem.getPrice());
            }
        }
        return map;
    }

    /**
     * 拼接所有的code
     */
    public static String joinNames(List<SaleOrderProduct> productList) {
        String ids = "";
        StringBuffer sb = new StringBuffer();
        if (productList != null && !productList.isEmpty()) {
            List<String> existProductNames = new ArrayList<>();
            for (SaleOrderProduct product : productList) {
                // Each product contributes its specification code, or its product code when it has
                // none.
                String id = TextUtils.isEmpty(product.getSpecificationCode()) ? product.getProductCode() : product.getSpecificationCode();
                existProductNames.add(id);
            }

            for (String name : existProductNames) {
                sb.append(",").append(name);
            }

            // Every code was appended after a comma, so dropping the first character yields
            // "a,b,c"; a null or empty list returns an empty string.
            ids = sb.toString().substring(1);
        }
        return ids;
    }

    /**
     * SKU / SPU
     */
    public static SaleOrderProduct fromProduct(Product product) {
        SaleOrderProduct rtn = null;
        // Returns null for a null or unavailable product and for one that has children.
        if (product != null && product.isAvailable()) {
            SaleOrderProduct saleOrderProduct = new SaleOrderProduct();

            /*
             * 商品包含子商品时不处理数据
             */
            if (!product.hasChildren()) {
                // 不包含规格SKU
                if (product.isWithoutSpec()) {
                    // A product without specification uses its own name and code with an empty
                    // specification code.
                    saleOrderProduct.setProductName(product.getName());
                    saleOrderProduct.setSpecification("无规格");
                    saleOrderProduct.setProductCode(product.getCode());
                    saleOrderProduct.setSpecificationCode("");
                }
                // 有规格SPU
                if (product.hasSpec()) {
                    // 父商品名字
                    Product parentProduct = product.getParent();
                    // A specification product takes name and code from its parent and puts its own
                    // in the specification fields; getParent() must not return null here.
                    saleOrderProduct.setProductName(parentProduct.getName());
                    // 子商品名字
                    saleOrderProduct.setSpecification(product.getName());
                    saleOrderProduct.setProductCode(parentProduct.getCode());
                    saleOrderProduct.setSpecificationCode(product.getCode());
                }

                String price = product.getPrice();

                // An empty price becomes 0.00; price, discount "100" and quantity "1.0" are all
                // set before the two calc calls on this object, and the discounted price is stored
                // before its two-decimal text copy and the total are taken.
                saleOrderProduct.setProductPrice(new BigDecimal(TextUtils.isEmpty(price) ? "0.00" : price));
                saleOrderProduct.setProductDiscount("100");
                saleOrderProduct.setProductNum("1.0");
                saleOrderProduct.setProductPriceOff(saleOrderProduct.calcDiscountedPrice());
                saleOrderProduct.setFakeProductPriceOff(saleOrderProduct.getProductPriceOff().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                saleOrderProduct.setTotalPrice(saleOrderProduct.calcTotal());
                rtn = saleOrderProduct;
            }

        }
        return rtn;
    }

    public static String formatYuan(String amountText) {
        // Empty or null text shows as "¥ 0.00".
        return "¥ " + (TextUtils.isEmpty(amountText) ? "0.00" : amountText);
    }

    public static String formatPercent(String percentText) {
        // Empty or null text shows as "0.00 %".
        return (TextUtils.isEmpty(percentText) ? "0.00" : percentText) + " %";
    }
}
