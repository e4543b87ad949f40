/*
 * Contract for loading one page of goods that match a filter, with the result handed to a callback
 * instead of returned.
 */
package com.talnodex.goods.data;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.goods.model.Goods;
import com.talnodex.goods.model.GoodsFilter;

import java.util.List;

public interface GoodsDataSource {

    void loadGoods(GoodsFilter filter, int page, int pageSize, DataCallback<List<Goods>> cb);
}
