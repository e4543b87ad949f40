package com.talnodex.im.model;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.IMEntity;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;

import java.util.List;

/**
 * The secretary's and the work messages: a page of them from the server (newest first, of one
 * category and optionally one kind, older than a time when one is given), kept on the device by
 * code in the table im_message, where they are marked read.
 */
public class IMDataHelper {

    private static JsonTable<IMEntity> table() {
        return new JsonTable<IMEntity>(null, "im_message", IMEntity.class);
    }

    /** Loads a page from the server and keeps it; runs on the calling thread. */
    public static List<IMEntity> loadPage(int category, String kind, int pageIndex, int pageSize, long before) {
        RequestParams params = RequestParamsBuilder.builder()
                .put("empCode", UserInfo.getUserInfo().getEmpCode())
                .put("category", category)
                .put("kind", kind)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .put("before", before)
                .build();
        List<IMEntity> page = CrmRequests.observeType(Config.getEntBaseUrl() + "message/getImMessages.do", params,
                new TypeToken<List<IMEntity>>() {
                }).blockingGet();
        for (IMEntity entity : page) {
            IMEntity kept = table().get(entity.getCode());
            entity.setRead(kept != null && kept.isRead());
            table().save(entity.getCode(), entity);
        }
        return page;
    }

    public static IMEntity queryByCode(String code) {
        return table().get(code);
    }

    public static void markRead(String code) {
        IMEntity entity = table().get(code);
        if (entity != null) {
            entity.setRead(true);
            table().save(code, entity);
        }
    }
}
