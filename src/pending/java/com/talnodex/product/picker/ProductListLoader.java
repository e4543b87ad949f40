/*
 * Turns local product entities into Product2 view models. loadProducts does this for the whole
 * status-filtered product list off the main thread through runAsync with code 1. searchProducts
 * does it synchronously for keyword matches. Both copy the same basic fields and parse non-trivial
 * custom-field JSON. Both also get sub-items from ProductDataManager per product code, although
 * loadProducts can skip that and use empty lists instead.
 */
package com.talnodex.product.picker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.product.model.Product2;
import com.talnodex.template.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductListLoader extends BaseLoader {
    private ProductDao productDb = new ProductDao();

    /**
     * Provides the sub-item list for each product code.
     */
    private ProductDataManager productExtraLoader;

    public ProductListLoader(BaseView baseView) {
        super(baseView);
        productExtraLoader = new ProductDataManager(baseView);
    }

    /**
     * Status "1" is always included, and "0" is added only for a system administrator.
     */
    private ArrayList<String> buildStatusFilter() {
        ArrayList<String> statusList = new ArrayList<String>();
        statusList.add("1");
        if (Config.isSysAdmin()) {
            statusList.add("0");
        }
        return statusList;
    }

    public void loadProducts(boolean refreshDB, final boolean onlyfetchFirstLevel) {

        runAsync(new Callable<List<Product2>>() {
              @Override
              public List<Product2> call() throws Exception {
                  return buildProductList();
              }

              private List<Product2> buildProductList() throws Exception {
                  List<Product2> productList = new ArrayList<Product2>();

                  // Queried with an empty-string first argument and the status filter.
                  List<ProductEntity> allProductEntityList = productDb.queryProducts("", buildStatusFilter());

                  for (ProductEntity productEntity : allProductEntityList) {
                      Product2 prdetail = new Product2();
                      prdetail.setId(productEntity.getId());

                      prdetail.setCode(productEntity.getCode());
                      prdetail.setName(productEntity.getName());
                      prdetail.setSpec(productEntity.getSpec());
                      prdetail.setParentCode(productEntity.getParentCode());
                      prdetail.setChecked(false);
                      //获取自定义字段数据
                      if (TextUtils.isEmpty(productEntity.getCustomFields()) || "{}".equals(productEntity.getCustomFields())) {
                      } else {
                          // Reached only when the field is neither empty nor "{}". Otherwise
                          // custom fields are left at Product2's default.
                          prdetail.setCustomFields(new Gson().fromJson(productEntity.getCustomFields(), JsonObject.class));
                      }
                      // First-level-only mode gives each product an empty list and skips the
                      // per-product sub-item query.
                      if (!onlyfetchFirstLevel) {
                          prdetail.setSubItems(productExtraLoader.querySubItems(productEntity.getCode()));
                      }else{
                          prdetail.setSubItems(new ArrayList());
                      }
                      productList.add(prdetail);
                  }
                  return productList;

              }
          }, 1
        );

    }

    public List<Product2> searchProducts(String key) {
        List<Product2> searchRsList = new ArrayList<Product2>();
        // The key is wrapped in "%" on both sides, so a null key becomes the text "%null%".
        List<ProductEntity> rs = productDb.searchByKeyword("%" + key + "%", 50, 1);
        if (rs != null) {
            for (ProductEntity product : rs) {
                Product2 prdetail = new Product2();
                prdetail.setId(product.getId());
                prdetail.setCode(product.getCode());
                prdetail.setName(product.getName());
                prdetail.setSpec(product.getSpec());
                // One extra lookup per result resolves the parent's display name.
                String entName = resolveEntName(product.getParentCode());
                prdetail.setParentName(entName);
                prdetail.setParentCode(product.getParentCode());

                //获取自定义字段数据
                if (TextUtils.isEmpty(product.getCustomFields()) || "{}".equals(product.getCustomFields())) {
                } else {
                    prdetail.setCustomFields(new Gson().fromJson(product.getCustomFields(), JsonObject.class));
                }
                // Unlike loadProducts, search always loads sub-items.
                prdetail.setSubItems(productExtraLoader.querySubItems(product.getCode()));
                searchRsList.add(prdetail);
            }
        }
        return searchRsList;
    }

    /**
     * Returns the name of the product whose code is parentCode. If no such product exists, it
     * falls back to the user's enterprise name.
     */
    private String resolveEntName(String parentCode) {
        ProductEntity product = productDb.findByCode(parentCode);
        if (product != null) {
            return product.getName();
        } else {
            return UserInfo.getUserInfo().getEntName();
        }
    }
}
