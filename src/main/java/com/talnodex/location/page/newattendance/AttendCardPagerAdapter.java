/*
 * Pages attendance day cards in a ViewPager and decorates the matching TabLayout tabs. The adapter
 * keeps its own copy of the day list, which sets the page count and titles, while each page
 * fragment is created from its position alone. bindTabLayout walks the tabs, reusing or inflating
 * a custom tab view, writing the title and choosing left and right status icons from the day's two
 * sign records. The selected tab is drawn differently from the rest.
 */
package com.talnodex.location.page.newattendance;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.log.AppLogger;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.view.NAttendanceCardFragment;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;

import java.util.ArrayList;
import java.util.List;

class AttendCardPagerAdapter extends FragmentPagerAdapter {
    private List<SignAttendanceInfo.DaySignInfo> cardList = new ArrayList<>();

    NAttendanceManageActivity manageActivity;

    public AttendCardPagerAdapter(NAttendanceManageActivity manageActivity, FragmentManager fm, List<SignAttendanceInfo.DaySignInfo> cardList) {
        super(fm);
        this.manageActivity = manageActivity;
        // The incoming list is copied into this adapter's own list, so later changes to the
        // caller's list do not alter the pages until setCards is called.
        this.cardList.clear();
        this.cardList.addAll(cardList);
    }

    @Override
    public Fragment getItem(int position) {
        NAttendanceCardFragment fragment = NAttendanceCardFragment.newInstance(position);
        AppLogger.debug("AttendCardAdapter", fragment.toString());
        return fragment;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Any failure, such as a position past the end of the list, yields an empty title instead
        // of an exception.
        try {
            title = cardList.get(position).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public void bindTabLayout(TabLayout tabLayout) {
        int selectedItem = tabLayout.getSelectedTabPosition();
        // Each tab index is also used as an index into cardList, so the tab count must not exceed
        // the number of cards.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customTabView = null;
            // The custom view is inflated once per tab and reused on later calls, so rebinding
            // after a selection change only updates the text and icons.
            if (tab.getCustomView() == null) {
                customTabView = View.inflate(manageActivity, R.layout.attend_tab_state, null);
                tab.setCustomView(customTabView);
            } else {
                customTabView = tab.getCustomView();
            }

            TextView txtTime = (TextView) customTabView.findViewById(R.id.name);
            txtTime.setText(getPageTitle(i));

            ImageView leftAttendStateImage = (ImageView) customTabView.findViewById(R.id.image_label_left);
            ImageView rightAttendStateImage = (ImageView) customTabView.findViewById(R.id.image_label_right);

            // Icons are set only for days with exactly two sign records. The first record drives
            // the left icon and the second the right. Otherwise the image views keep what the
            // layout or an earlier bind gave them.
            if(null!=cardList.get(i)
                    && cardList.get(i).getSignRecords() != null
                    && cardList.get(i).getSignRecords().size() == 2
                    ){
                leftAttendStateImage.setImageResource(leftLabelImageRes(selectedItem == i, cardList.get(i).getSignRecords().get(0)));
                rightAttendStateImage.setImageResource(rightLabelImageRes(selectedItem == i, cardList.get(i).getSignRecords().get(1)));
            }
        }
    }

    private int leftLabelImageRes(boolean isTabSelected, SignAttendanceInfo.SignRecord checkInInfo) {
        boolean hasReminder = AttendanceTimeUtil.hasReminderSet(checkInInfo);
        boolean needCheckIn = AttendanceTimeUtil.isCheckInReminderDue(checkInInfo);

        // A set reminder outranks a due check-in, and the due state shows only on the selected
        // tab. For example, a selected tab with no reminder but a due check-in gets left_2, while
        // the same record on an unselected tab gets left_1.
        int id = R.drawable.label_image_left_1;
        if (isTabSelected) {
            // 选中tab
            if (hasReminder) {
                id = R.drawable.label_image_left_3;
            } else if (needCheckIn) {
                id = R.drawable.label_image_left_2;
            }
        } else {
            // 非选中tab
            if (hasReminder) {
                id = R.drawable.label_image_left_4;
            }
        }
        return id;
    }

    private int rightLabelImageRes(boolean isTabSelected, SignAttendanceInfo.SignRecord checkOutInfo) {
        boolean hasReminder = AttendanceTimeUtil.hasReminderSet(checkOutInfo);
        boolean needCheckOut = AttendanceTimeUtil.isCheckOutReminderDue(checkOutInfo);

        int id = R.drawable.label_image_right_1;
        if (isTabSelected) {
            // 选中tab
            if (hasReminder) {
                id = R.drawable.label_image_right_3;
            } else if (needCheckOut) {
                id = R.drawable.label_image_right_2;
            }
        } else {
            // 非选中tab
            if (hasReminder) {
                id = R.drawable.label_image_right_4;
            }
        }
        return id;
    }

    public void setCards(List<SignAttendanceInfo.DaySignInfo> cards) {
        // The pager picks up the new count only after notifyDataSetChanged is called on this
        // adapter.
        cardList.clear();
        cardList.addAll(cards);
    }
}
