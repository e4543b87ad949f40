package com.talnodex.customer.page.detail.workrecord;

import android.view.View;

import com.talnodex.customer.data.entity.WorkRecord;

import java.util.List;

/**
 * Reacts to taps inside a work record's items: an attachment of an item, or one of its images.
 */
public interface WorkItemListener {

    void onAttachmentClick(List<WorkRecord.Item> list, int position, View view);

    void onImageClick(List<String> images, int position);
}
