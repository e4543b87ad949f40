/*
 * Builds a scrolling column of square avatar images, one per employee, and shows it in an
 * AlertDialog without buttons. Each element is resolved to an employee code, and the avatar is
 * loaded for that code.
 */
package com.talnodex.report;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.util.ImageLoader;

import java.util.List;

/**
 * Shows the photos of the given employees, one under another, in a dialog.
 */
public class PhotoPreview {

    /** employees are the employees' codes, or the report's employees. */
    public static void start(Context context, List<?> employees) {
        LinearLayout photos = new LinearLayout(context);
        photos.setOrientation(LinearLayout.VERTICAL);
        // 120 dp converted to pixels sets both sides of each photo.
        int size = DensityUtil.dip2px(context, 120);
        for (Object employee : employees) {
            // Elements that are not ReportEmployee are cast to String, so any other type throws
            // ClassCastException.
            String code = employee instanceof ReportEmployee ? ((ReportEmployee) employee).getEmployeeCode() : (String) employee;
            ImageView photo = new ImageView(context);
            ImageLoader.displayAvatar(code, photo);
            photos.addView(photo, new LinearLayout.LayoutParams(size, size));
        }
        // A ScrollView takes one child, so the photos go in as one column and many photos can
        // scroll.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(photos);
        new AlertDialog.Builder(context).setView(scrollView).show();
    }
}
