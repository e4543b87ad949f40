/*
 * Like CommonBizHelper, but it opens the picker through DataPickerHelper.start with only activity,
 * title, items and request code 1001. Because the code is still 1001, the inherited
 * onActivityResult still handles the result.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单业务辅助类
 *
 * 以较少的参数通过 DataPickerHelper 打开选择器
 */
public class SimpleBizHelper extends CommonBizHelper{
    @Override
    public void openPicker(List<MenuItem> items) {
        DataPickerHelper.start(getActivity() , getTitle() ,
            (ArrayList) items , 1001);
    }
}
