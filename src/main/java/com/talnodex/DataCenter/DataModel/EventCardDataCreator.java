package com.talnodex.DataCenter.DataModel;

import com.talnodex.StringResolver;
import com.talnodex.mgm.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds event card data filled with fixed values. Every call returns new objects, so callers may
 * change the result without affecting later calls.
 */
public class EventCardDataCreator {

    public static AttendEventData createAttendEventData() {
        AttendEventData data = new AttendEventData();
        // The attend time is taken when this method is called, so two cards built a moment apart
        // carry different times.
        data.setAttendTime(System.currentTimeMillis());
        data.setAttendType(StringResolver.getString(AppResources.StringRes2.qiandao));
        data.setImgPath("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        return data;
    }

    public static ConfigEventData createConfigEventData() {
        ConfigEventData data = new ConfigEventData();
        data.setHeadImgResId(AppResources.DrawableRes.icon_card_photo);
        data.setTitle(StringResolver.getString(AppResources.StringRes2.zhaopiancaiji));
        data.setPhotoPathList(createPhotoList());
        return data;
    }

    public static SpecialConfigEventData createSpecialConfigEventData() {
        SpecialConfigEventData data = new SpecialConfigEventData();
        data.setHeadImgResId(AppResources.DrawableRes.icon_card_promotion);
        data.setTitle(StringResolver.getString(AppResources.StringRes2.xinzengcuxiao));
        List<String> itemList = new ArrayList<String>();
        itemList.add(StringResolver.getString(AppResources.StringRes2.chanpin__12xiang));
        itemList.add(StringResolver.getString(AppResources.StringRes2.shuliang__200ge));
        // This amount is a literal and is not resolved through StringResolver like the two items
        // before it.
        itemList.add("2500元");
        data.setSpecialConfigItemList(itemList);
        return data;
    }

    public static VisitEventData createVistEventData() {
        VisitEventData data = new VisitEventData();
        // The customer is a new DCCustomer with no values set here.
        data.setCustomer(new DCCustomer());
        List<String> list = new ArrayList<String>();
        list.add(StringResolver.getString(AppResources.StringRes2.xinzengdingdan));
        list.add(StringResolver.getString(AppResources.StringRes2.cuxiaozhixing));
        list.add(StringResolver.getString(AppResources.StringRes2.panku));
        list.add(StringResolver.getString(AppResources.StringRes2.zhaopianliu));
        list.add(StringResolver.getString(AppResources.StringRes2.xinzengdingdanchakan));
        list.add(StringResolver.getString(AppResources.StringRes2.paizhao));
        list.add(StringResolver.getString(AppResources.StringRes2.xinrenwu));
        data.setVisitWork(list);
        return data;
    }

    /**
     * Always returns a new list of exactly four entries, all the same image URL.
     */
    public static List<String> createPhotoList() {
        List<String> photoList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            photoList.add("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        }

        return photoList;
    }
}
