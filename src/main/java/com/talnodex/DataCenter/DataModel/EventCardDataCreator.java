/*
 * Builds sample event-card model objects from fixed values instead of loaded data. Each static
 * factory creates a new model and fills it from the current clock, drawable resource ids and
 * strings looked up through StringResolver, then returns it. createConfigEventData reuses
 * createPhotoList for its photo list. No state is kept between calls, so every call returns new
 * objects and new lists.
 */
package com.talnodex.DataCenter.DataModel;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class EventCardDataCreator {

    public static AttendEventData createAttendEventData() {
        AttendEventData data = new AttendEventData();
        // Set to the time of the call in epoch milliseconds, so two calls usually give different
        // attend times.
        data.setAttendTime(System.currentTimeMillis());
        data.setAttendType(StringResolver.getString(R.string.qiandao));
        data.setImgPath("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        return data;
    }

    public static ConfigEventData createConfigEventData() {
        ConfigEventData data = new ConfigEventData();
        data.setHeadImgResId(R.drawable.icon_card_photo);
        data.setTitle(StringResolver.getString(R.string.zhaopiancaiji));
        data.setPhotoPathList(createPhotoList());
        return data;
    }

    public static SpecialConfigEventData createSpecialConfigEventData() {
        SpecialConfigEventData data = new SpecialConfigEventData();
        data.setHeadImgResId(R.drawable.icon_card_promotion);
        data.setTitle(StringResolver.getString(R.string.xinzengcuxiao));
        List<String> itemList = new ArrayList<String>();
        itemList.add(StringResolver.getString(R.string.chanpin__12xiang));
        itemList.add(StringResolver.getString(R.string.shuliang__200ge));
        // Unlike the two items above, this one is a literal rather than a resource lookup, so it
        // does not change with the app's locale.
        itemList.add("2500元");
        data.setSpecialConfigItemList(itemList);
        return data;
    }

    public static VisitEventData createVistEventData() {
        // The customer is a new DCCustomer with nothing set on it here. The visit work list holds
        // seven resolved strings in this fixed order.
        VisitEventData data = new VisitEventData();
        data.setCustomer(new DCCustomer());
        List<String> list = new ArrayList<String>();
        list.add(StringResolver.getString(R.string.xinzengdingdan));
        list.add(StringResolver.getString(R.string.cuxiaozhixing));
        list.add(StringResolver.getString(R.string.panku));
        list.add(StringResolver.getString(R.string.zhaopianliu));
        list.add(StringResolver.getString(R.string.xinzengdingdanchakan));
        list.add(StringResolver.getString(R.string.paizhao));
        list.add(StringResolver.getString(R.string.xinrenwu));
        data.setVisitWork(list);
        return data;
    }

    public static List<String> createPhotoList() {
        List<String> photoList = new ArrayList<>();
        // The loop always adds four entries, all the same image URL, so the list is never empty.
        for (int i = 0; i < 4; i++) {
            photoList.add("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        }

        return photoList;
    }
}
