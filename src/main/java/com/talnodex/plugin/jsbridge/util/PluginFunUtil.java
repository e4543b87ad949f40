/*
 * Static helpers that turn a contact id into app navigation: a chat, an employee or contact detail
 * screen, or a customer detail. qualifyDeviceId normalises ids by adding the enterprise-code
 * prefix and lower-casing them. The chat and contact paths first confirm through EmployeeManager
 * that the person exists, and show a not-found toast otherwise.
 */
package com.talnodex.plugin.jsbridge.util;

import android.content.Context;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.customer.detail.CustomerDetailDelegate;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

/**
 * 联系人操作工具类
 */
public class PluginFunUtil {

    /**
     * Null or empty input returns "". With enterprise code ABC, "Tom" becomes "abc__tom", while
     * "X__Tom" already has the separator and only becomes "x__tom".
     */
    public static String qualifyDeviceId(String deviceId) {
        if (deviceId != null && deviceId.length() > 0) {

            // 未带企业编码前缀时补上 "企业编码__"
            if (!deviceId.contains("__")) {
                deviceId = UserInfo.getUserInfo().getEntCode()
                        + "__" + deviceId;
            }
        } else {
            deviceId = "";
        }

        return deviceId.toLowerCase();
    }

    /**
     * Returns the text after the first "__", so "abc__tom" gives "tom". Null, empty, or input
     * without the separator gives "". Case is kept, unlike in qualifyDeviceId.
     */
    public static String stripEntCode(String deviceId) {
        if (deviceId == null || deviceId.length() <= 0 || !deviceId.contains("__")) {
            return "";
        } else {
            return deviceId.substring(deviceId.indexOf("__") + 2, deviceId.length());
        }
    }

    public static void startChat(Context context, String deviceId, String nickName) {
        AppLogger.info("PluginFunUtil", " initiateChat deviceId:" + deviceId + ";nickName" + nickName);
        // The existence check uses the qualified id, and the same qualified form is passed to
        // ChatLauncher.
        if (isUserExists(deviceId)) {
            ChatLauncher.startChat(context, qualifyDeviceId(deviceId));
        } else {
            ToastUtils.show(context,
                    StringResolver.getString(R.string.renyuanbucunzai));
        }
    }

    public static void openCustomerDetail(Context context, String code) {
        // The CRM edition's customer detail, as CustomerDetailActivity.startByCode opens it first.
        CustomerDetailDelegate.getInstance().openFromContext(context, code);
    }

    public static void openEmployeeDetail(Context context, String empCode) {
        AppLogger.info("PluginFunUtil", " openUserDetail empCode:" + empCode);
        // Looks up by user code rather than login id, then passes the employee's login id to the
        // detail screen unchanged, without qualifyDeviceId.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
        if (employee == null) {
            ToastUtils.show(context,
                            StringResolver.getString(R.string.renyuanbucunzai));
        } else {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", employee.getLoginId());
            context.startActivity(intent);
        }
    }

    public static void openContactDetail(Context context, String deviceId) {
        AppLogger.info("PluginFunUtil", " openUserDetail deviceId:" + deviceId);
        if (isUserExists(deviceId)) {
            // Uses the same extra key as openEmployeeDetail, but here the value is the prefixed,
            // lower-cased id.
            String id = qualifyDeviceId(deviceId);

            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", id);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context,
                            StringResolver.getString(R.string.renyuanbucunzai));
        }
    }

    private static boolean isUserExists(String deviceId) {
        // Qualifies the id before the login-id lookup, so a bare id and its prefixed form find the
        // same employee. Null or empty input is searched as "".
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, qualifyDeviceId(deviceId));
        return (employee != null);
    }
}
