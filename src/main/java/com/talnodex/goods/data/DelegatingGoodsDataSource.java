/*
 * Wraps two goods sources behind the GoodsDataSource interface and hands each load to the first of
 * them. createDefault builds the standard pairing: a mock source as primary and an error-reporting
 * source as fallback. Callers therefore get generated pages through the same callback contract a
 * real source would use.
 */
package com.talnodex.goods.data;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.goods.model.Goods;
import com.talnodex.goods.model.GoodsFilter;

import java.util.List;

public class DelegatingGoodsDataSource implements GoodsDataSource {

    private final GoodsDataSource primary;

    private final GoodsDataSource fallback;

    public static DelegatingGoodsDataSource createDefault() {
        GoodsDataSource dataSource = new MockGoodsDataSource();
        GoodsDataSource fallback = new ErrorGoodsDataSource();

        return new DelegatingGoodsDataSource(dataSource, fallback);
    }

    public DelegatingGoodsDataSource(GoodsDataSource primary, GoodsDataSource fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public void loadGoods(GoodsFilter filter, final int page, final int pageSize, DataCallback<List<Goods>> cb) {
        // The callback passes through untouched, so it fires exactly when and how primary fires
        // it.
        primary.loadGoods(filter, page, pageSize, cb);
    }
}
