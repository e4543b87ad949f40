package com.talnodex.debugsetting.pages.test_entrance;

import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.debugsetting.pages.TextViewLinkfyTestActivity;
import com.talnodex.goods.page.list.GoodsListActivity;

/**
 * Fixed table of two debug entries, each pairing a display name with the activity class it opens.
 * TestEntranceActivity shows them in this order.
 */
public class EntranceItems {
    static DebugEntry[] items = new DebugEntry[]{
            new DebugEntry("商品列表", GoodsListActivity.class),
            new DebugEntry("链接测试", TextViewLinkfyTestActivity.class),
    };
}
