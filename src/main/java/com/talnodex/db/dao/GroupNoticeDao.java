package com.talnodex.db.dao;

import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.user.data.entity.GroupNotice;

/**
 * The group notices kept on the device, by notice code, in the table group_notice.
 */
public class GroupNoticeDao {

    private final JsonTable<GroupNotice> table = new JsonTable<GroupNotice>(null, "group_notice", GroupNotice.class);

    public void save(GroupNotice notice) {
        table.save(notice.code, notice);
    }

    public int deleteByCode(String code) {
        return table.delete(code);
    }
}
