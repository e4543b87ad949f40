/*
 * Pairs a view that shows one SKU or a generated SKU list with a presenter fed a name, spec groups
 * and, optionally, previously chosen SKUs.
 */
package com.talnodex.commodity.contract;

import com.talnodex.commodity.spec.CommodityItem;
import com.talnodex.commodity.spec.NormGroup;

import java.util.ArrayList;

public interface SkuView {
    void showSkus(ArrayList<CommodityItem> skus);
    void showSku(CommodityItem sku);

    interface SkuPresenter {
        void setName(String name);

        void loadSpecs(String name, ArrayList<NormGroup> specs);

        void loadSkus(String name, ArrayList<NormGroup> specs, ArrayList<CommodityItem> skus);
    }
}
