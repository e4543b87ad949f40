/*
 * Bundles the three home cards (today's schedule, important attention and awaiting approval) as
 * fields with getters only. updateServerTime pushes one timestamp into every attention record so
 * that their relative-time labels are measured against it rather than the device clock.
 */
package com.talnodex.hqcrm.home.cards;

/**
 * 首页三大卡片
 */

public class CardGroup {

    private ScheduleSection F_Card_TodaySchedule;//今日日程

    private AttentionSection F_Card_ImportantAttention;//重点关注

    private PagedSection F_Card_AwaitApprove;//待审批

    public ScheduleSection getTodaySchedule() {
        return F_Card_TodaySchedule;
    }

    public AttentionSection getImportantAttention() {
        return F_Card_ImportantAttention;
    }

    public PagedSection getAwaitApprove() {
        return F_Card_AwaitApprove;
    }


    /**
     * Records stay untouched when the attention card is absent or its record list is null or
     * empty; when the card is present its page must be non-null.
     */
    public void updateServerTime(long serverTime) {
        if (F_Card_ImportantAttention != null && F_Card_ImportantAttention.getPage().getRecords() != null && !F_Card_ImportantAttention.getPage().getRecords().isEmpty()) {
            for (RecentItem item : F_Card_ImportantAttention.getPage().getRecords()) {
                item.setServerTime(serverTime);
            }
        }
    }

}
