/*
 * Presenter for the sale order edit screen. It rebuilds the order's product lines when a different
 * price list is chosen, turns picked catalogue products into order lines, and checks an order
 * before saving. loadOrderItems resets the order on the calling thread. On a BackgroundExecutor
 * thread it then fetches the receipt products and the enabled price products of the list, and
 * posts results to the view with postOnMainThread. The SaleOrder is written on the background
 * thread and read in the posted runnables. priceTableId and orgId must be set beforehand, or only
 * the price map is loaded.
 */
package com.talnodex.hqcrm.saleorder.presenter;

import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.price.facade.ProductPriceFacade;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.saleorder.calc.SaleOrderCalc;
import com.talnodex.hqcrm.saleorder.model.ProductInfo;
import com.talnodex.hqcrm.saleorder.model.SaleOrder;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.product.model.Product;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 移动订货 订单编辑界面presenter
 */
public class SaleOrderEditPresenter extends SearchBasePresenter<SaleOrderEditPresenter.SaleOrderEditView> {

    private ProductPriceFacade priceService;

    private String priceTableId;

    private String orgId;

    public SaleOrderEditPresenter() {
        priceService = new ProductPriceFacade();
    }

    public void showSaleOrderItems(String priceTableName, String discount, List<SaleOrderProduct> items) {
        getView().showOrderDetail(priceTableName, discount, items);
    }

    public void setPriceTableId(String priceTableId) {
        this.priceTableId = priceTableId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Called only from onPriceTableChanged. The loading dialog opens here, and every path that
     * reaches the price list fetch closes it from the main thread.
     */
    private void loadOrderItems(final PriceList priceList, final SaleOrder saleOrder) {
        getView().showLoadingDialog();
        saleOrder.reset();
        saleOrder.setPriceListId(priceList.getId());
        saleOrder.setPriceListName(priceList.getName());
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(priceTableId) && !TextUtils.isEmpty(orgId)) {
                    try {
                        // Any failure in this block is told to the user. The whole product list is
                        // then skipped, and loading goes on to the price map.
                        List<ProductInfo> productInfoList = priceService.getReceiptProducts(priceTableId, orgId, priceList.getId()).getProducts();
                        List<SaleOrderProduct> orderProductList = new ArrayList<SaleOrderProduct>();
                        for (ProductInfo productInfo : productInfoList) {
                            SaleOrderProduct saleOrderProduct = new SaleOrderProduct();
                            BigDecimal totalMoney = productInfo.getTotalMoney();
                            // The fallback price of 1 is written into productInfo itself, so both
                            // setProductPrice calls below see the same value.
                            if (productInfo.getPrice() == null) {
                                //异常情况设定单价为1
                                productInfo.setPrice(new BigDecimal(1));
                            }
                            // Set before the discount branch, which calls calcDiscountPercent or
                            // calcDiscountedPrice on this same object.
                            saleOrderProduct.setProductPrice(productInfo.getPrice());
                            if (totalMoney != null) {
                                // Discounted unit price = totalMoney / num; for example, 90 / 3 =
                                // 30. A quotient with no exact decimal form, such as 100 / 3,
                                // is rounded to 34 significant digits. Num 0 throws
                                // ArithmeticException.
                                saleOrderProduct.setProductPriceOff(totalMoney.divide(new BigDecimal(productInfo.getAmount()), MathContext.DECIMAL128));
                                // The percent is rounded half-up to two places. For example,
                                // 33.335 gives "33.34".
                                saleOrderProduct.setProductDiscount(saleOrderProduct.calcDiscountPercent().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            } else {
                                // No total money means the line is undiscounted. The discount is
                                // 100, and the price off is derived from the unit price.
                                saleOrderProduct.setProductDiscount("100");
                                saleOrderProduct.setProductPriceOff(saleOrderProduct.calcDiscountedPrice());
                            }
                            saleOrderProduct.setProductCode(productInfo.getCode());
                            saleOrderProduct.setProductName(productInfo.getName());
                            // An empty specification name is replaced by a fixed placeholder text.
                            saleOrderProduct.setSpecification(TextUtils.isEmpty(productInfo.getSpecName()) ? "无规格" : productInfo.getSpecName());
                            saleOrderProduct.setSpecificationCode(productInfo.getSpecCode());
                            saleOrderProduct.setProductPrice(productInfo.getPrice());
                            saleOrderProduct.setProductNum("" + productInfo.getAmount());
                            // Only the display copy is rounded. calcTotal uses the
                            // unrounded price off.
                            saleOrderProduct.setFakeProductPriceOff(saleOrderProduct.getProductPriceOff().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            saleOrderProduct.setTotalPrice(saleOrderProduct.calcTotal());
                            orderProductList.add(saleOrderProduct);
                        }
                        // The list is set only when every product converts. A failure midway
                        // leaves the product list as reset() left it.
                        saleOrder.setProductList(orderProductList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoadMoreError(StringResolver.getString(R.string.jiazaishibai));
                            }
                        });
                    }
                }
                try {
                    // Both page arguments are passed as strings: "1" and
                    // String.valueOf(Integer.MAX_VALUE).
                    List<PriceProduct> productList = priceService.listProducts(priceList.getId(), "" + 1, String.valueOf(Integer.MAX_VALUE));
                    // The order is shown only when a list is returned; otherwise the failure is
                    // shown.
                    if (productList != null) {
                        // Disabled entries are removed through the iterator, because removing from
                        // the list inside a for-each would throw ConcurrentModificationException.
                        Iterator<PriceProduct> it = productList.iterator();
                        while (it.hasNext()) {
                            PriceProduct p = it.next();
                            if (!p.isEnable()) {
                                it.remove();
                            }
                        }
                        // The price map is built only from enabled price products.
                        saleOrder.setProductPriceMap(SaleOrderCalc.buildPriceMap(productList));
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().dismissLoading();
                                getView().showOrderDetail(saleOrder.getPriceListName(), saleOrder.getWholeDiscount(), saleOrder.getProductList());
                            }
                        });
                    } else {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().dismissLoading();
                                getView().showLoadMoreError(StringResolver.getString(R.string.jiazaishibai));
                            }
                        });
                    }
                } catch (final Exception e) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().dismissLoading();
                            // The view shows the exception's own message, which may be null.
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * A null or empty selection returns without calling the view. Group products are flattened one
     * level: their children are added and the group itself is not. Any product that
     * SaleOrderCalc.fromProduct turns into null is skipped.
     */
    public void loadProducts(List<Product> products) {
        if (products == null || products.isEmpty()) return;
        List<SaleOrderProduct> items = new ArrayList<SaleOrderProduct>();
        for (Product product : products) {
            if (product.isGroup()) {//分组
                for (Product childProduct : product.getChildren()) {
                    SaleOrderProduct saleOrderProduct = SaleOrderCalc.fromProduct(childProduct);
                    if (saleOrderProduct != null) {
                        items.add(saleOrderProduct);
                    }
                }
            } else {
                SaleOrderProduct saleOrderProduct = SaleOrderCalc.fromProduct(product);
                if (saleOrderProduct != null) {
                    items.add(saleOrderProduct);
                }
            }
        }
        getView().showProducts(items);
    }

    /**
     * Checks run in order, and only the first failing check is warned about: price list first,
     * then products, then a zero sales price.
     */
    public boolean validate(SaleOrder saleOrder) {
        if (TextUtils.isEmpty(saleOrder.getPriceListId())) {
            getView().showWarning(StringResolver.getString(R.string.qingguanlianjiagebiao));
            return false;
        }
        if (saleOrder.getProductList() == null || saleOrder.getProductList().isEmpty()) {
            getView().showWarning(StringResolver.getString(R.string.qingtianjiachanpin));
            return false;
        }
        // The sales price string is parsed and tested with SaleOrderCalc.isZero, so an order whose
        // price after discount counts as zero is not saved.
        BigDecimal total = new BigDecimal(saleOrder.getSalesPrice());
        if (SaleOrderCalc.isZero(total)) {
            getView().showWarning(StringResolver.getString(R.string.zhehoujinebunengweiling));
            return false;
        }
        return true;
    }

    public void onPriceTableChanged(PriceList priceList, SaleOrder saleOrder) {
        // Lines are reloaded only when the id differs. Picking the same price list again keeps the
        // current lines and edits.
        if (!priceList.getId().equals(saleOrder.getPriceListId())) {//切换价格表，刷新商品
            loadOrderItems(priceList, saleOrder);
        }
    }

    public interface SaleOrderEditView {

        void showOrderDetail(String priceTableName, String discount, List<SaleOrderProduct> items);

        void showWarning(String warning);

        void showProducts(List<SaleOrderProduct> products);

        void showLoadingDialog();

        void dismissLoading();

        void showLoadMoreError(String errorMsg);
    }
}
