/*
 * Wraps one page of work items so a function list can be split into fixed-size pages and each page
 * passed around as a Parcelable. splitIntoPages copies consecutive slices of the input into new
 * wrappers, and the parcel form writes and reads the whole list in one call.
 */
package com.talnodex.work.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：分页显示时包装多个WorkItem
 */
public class WorkItemWrapper implements Parcelable {
    private ArrayList<WorkItem> workItemList;

    public WorkItemWrapper(ArrayList<WorkItem> workItemList) {
        this.workItemList = workItemList;
    }

    public WorkItemWrapper() {
    }

    public List<WorkItem> getWorkItems() {
        return workItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as -1, so a wrapper built without a list reads back as an empty
        // one.
        dest.writeList(this.workItemList);
    }

    protected WorkItemWrapper(Parcel in) {
        this.workItemList = new ArrayList<WorkItem>();
        in.readList(this.workItemList, WorkItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorkItemWrapper> CREATOR = new Parcelable.Creator<WorkItemWrapper>() {
        @Override
        public WorkItemWrapper createFromParcel(Parcel source) {
            return new WorkItemWrapper(source);
        }

        @Override
        public WorkItemWrapper[] newArray(int size) {
            return new WorkItemWrapper[size];
        }
    };


    /**
     * 将功能列表 workItemList 拆分为多个子列表存储到List中
     *
     * @return 多个子列表
     */
    public static ArrayList<WorkItemWrapper> splitIntoPages(@NonNull List<WorkItem> workItemList, int itemCountOfPage) {
        // An empty list gives null rather than an empty page list. itemCountOfPage must be
        // positive, since zero throws ArithmeticException in the division below.
        if (workItemList.size() < 1) {
            return null;
        }

        ArrayList<WorkItemWrapper> workItemWrappers = new ArrayList<WorkItemWrapper>();
        // Full pages come first, then one shorter page for the remainder: 10 items at 4 per page
        // give pages [0,4), [4,8) and [8,10), while 8 items give two full pages and no extra page.
        int workItemPageCount = workItemList.size() / itemCountOfPage; // 需要的页数
        int lastPageItemCount = workItemList.size() % itemCountOfPage; // 最后一页的item个数

        if (workItemPageCount > 0) {
            for (int i = 1; i <= workItemPageCount; i++) {
                // Each slice is copied into a new ArrayList, so later changes to the input do not
                // reach the pages.
                ArrayList<WorkItem> currentPageList = new ArrayList<WorkItem>(workItemList.subList(itemCountOfPage * (i - 1), itemCountOfPage * i));
                WorkItemWrapper workItemWrapper = new WorkItemWrapper(currentPageList);
                workItemWrappers.add(workItemWrapper);
            }
        }

        if (lastPageItemCount > 0) {
            ArrayList<WorkItem> lastPageList = new ArrayList<WorkItem>(workItemList.subList(workItemList.size() - lastPageItemCount, workItemList.size()));
            WorkItemWrapper workItemWrapper = new WorkItemWrapper(lastPageList);
            workItemWrappers.add(workItemWrapper);
        }

        return workItemWrappers;
    }
}
