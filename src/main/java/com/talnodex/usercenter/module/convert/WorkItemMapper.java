/*
 * Converts between the work-screen item type and the stored module record, and supplies an RxJava
 * function that filters module lists by permission. A plugin record keeps its own name and icon
 * URL. A common module keeps only its code and takes its icon and label from a fixed table in
 * toWorkItem.
 */
package com.talnodex.usercenter.module.convert;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.R;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.work.entity.WorkItem;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class WorkItemMapper {

    /**
     * Any funDiv other than the plugin type, including null, is stored as the common type, and
     * only plugins copy their icon URL.
     */
    public static AppInfo toEntity(WorkItem item) {
        AppInfo entity = new AppInfo();

        entity.setFunCode(item.getId());
        entity.setFunName(item.getName());
        if (TextUtils.equals(item.getFunDiv(), WorkItem.TYPE_PLUGIN)) {
            entity.setFunDiv(WorkItem.TYPE_PLUGIN);
            entity.setIcon(item.getIconUrl());
        } else {
            entity.setFunDiv(WorkItem.TYPE_COMMON);
        }

        return entity;
    }

    /**
     * Plugin records use the stored icon and mobile URL, while common records are looked up by
     * code. A funDiv that matches neither type returns null.
     */
    public static WorkItem toWorkItem(AppInfo entity) {
        WorkItem item = null;

        if (TextUtils.equals(entity.getFunDiv(), WorkItem.TYPE_PLUGIN)) {

            item = new WorkItem(WorkItem.TYPE_PLUGIN, entity.getFunCode(),
                    entity.getFunName(), entity.getIcon(), entity.getMobileUrl());

        } else if (TextUtils.equals(entity.getFunDiv(), WorkItem.TYPE_COMMON)) {

            int imageId;
            String desc;

            // funCode must not be null here, since switching on a null String throws. Unknown
            // codes fall back to the visit-route icon and label, so "M_OTHER" shows as a
            // visit-route tile yet keeps its own code.
            switch (entity.getFunCode()) {
                case "M_ANNOUNCEMENT":
                    imageId = R.drawable.new_work_new_notice_btn;
                    desc = StringResolver.getString(R.string.gonggao);
                    break;
                case "M_JOURNEL":
                    imageId = R.drawable.new_work_new_work_daily_btn;
                    desc = StringResolver.getString(R.string.rizhi);
                    break;
                case "M_VISIT_ROUTE":
                    imageId = R.drawable.new_work_new_visit_route_btn;
                    desc = StringResolver.getString(R.string.baifangxianlu);
                    break;
                case "M_ATTENDANCE":
                    imageId = R.drawable.new_work_new_attendance_btn;
                    desc = StringResolver.getString(R.string.kaoqin);
                    break;
                case "M_APPROVAL":
                    imageId = R.drawable.new_work_new_approve_btn;
                    desc = StringResolver.getString(R.string.shenpi);
                    break;
                case "M_PROJECT":
                    imageId = R.drawable.new_work_project_btn;
                    desc = StringResolver.getString(R.string.xiangmu);
                    break;
                case "M_PRODUCT":
                    imageId = R.drawable.new_work_my_product_icon;
                    desc = StringResolver.getString(R.string.chanpin);
                    break;
                default:
                    imageId = R.drawable.new_work_new_visit_route_btn;
                    desc = StringResolver.getString(R.string.baifangxianlu);
                    break;
            }
            item = new WorkItem(entity.getFunCode(), desc, imageId);
        }

        return item;
    }

    /**
     * The returned function removes, in place, each common record whose code the AuthorityManager
     * does not report as authorized, and keeps plugin records. It returns the same list, so that
     * list must support Iterator.remove.
     */
    public static Function<List<AppInfo>, List<AppInfo>> visibleItemsFilter() {
        return new Function<List<AppInfo>, List<AppInfo>>() {
            @Override
            public List<AppInfo> apply(@NonNull List<AppInfo> list) throws Exception {
                AuthorityManager authorityManager = AuthorityManager.getInstance();
                // Removal goes through the iterator to avoid a ConcurrentModificationException.
                for (Iterator<AppInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                    AppInfo appInfo = iterator.next();

                    if (TextUtils.equals(appInfo.getFunDiv(), WorkItem.TYPE_COMMON)
                            && !authorityManager.isModuleAuthorized(appInfo.getFunCode())) {
                        iterator.remove();
                    }
                }
                return list;
            }
        };
    }
}
