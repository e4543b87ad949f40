/*
 * Goods source that never yields data: every load at once reports failure with code -256 and a
 * localized message, whatever the filter or paging.
 */
package com.talnodex.goods.data;

import com.talnodex.StringResolver;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.goods.model.Goods;
import com.talnodex.goods.model.GoodsFilter;
import com.talnodex.mgm.R;

import java.util.List;

public class ErrorGoodsDataSource implements GoodsDataSource {

    @Override
    public void loadGoods(GoodsFilter filter, int page, int pageSize, DataCallback<List<Goods>> cb) {
        cb.onFailure(-256, StringResolver.getString(R.string.wufahuoqushuju));
    }
}
