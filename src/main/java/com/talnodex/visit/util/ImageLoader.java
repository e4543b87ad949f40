package com.talnodex.visit.util;

import android.widget.ImageView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.AvatarUtils;

/**
 * Shows people's pictures in the visit and work pages as circles, with the person's default
 * avatar while loading and when there is no picture.
 */
public class ImageLoader {

    /** The picture of the employee with this code. */
    public static void loadHead(String employeeCode, ImageView view) {
        Employee employee = employeeCode == null ? null
                : EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employeeCode);
        String url = employee == null ? null : employee.getImage();
        com.talnodex.lib.image.ImageLoader.with(view.getContext()).load(url)
                .defaultImage(AvatarUtils.getDefaultAvatar(employeeCode)).circle().into(view);
    }

    public static void displayAvatar(String employeeCode, ImageView view) {
        loadHead(employeeCode, view);
    }

    /** The picture at the address. */
    public static void loadAvatar(String url, ImageView view) {
        com.talnodex.lib.image.ImageLoader.with(view.getContext()).load(url)
                .defaultImage(AvatarUtils.getDefaultAvatar(null)).circle().into(view);
    }

    /** The default avatar alone. */
    public static void loadDefault(ImageView view) {
        view.setImageResource(AvatarUtils.getDefaultAvatar(null));
    }

    public static void load(String url, ImageView view) {
        loadAvatar(url, view);
    }

    public static void loadHeader(String url, ImageView view) {
        loadAvatar(url, view);
    }

    public static void displayImage(String url, ImageView view) {
        loadAvatar(url, view);
    }
}
