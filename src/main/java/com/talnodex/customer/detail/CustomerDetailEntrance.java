package com.talnodex.customer.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**统一客户详情入口*/
public interface CustomerDetailEntrance {
    /** 从context打开客户详情*/
    boolean openFromContext(Context context, String id);

    /** 从Activity打开客户详情*/
    boolean openFromActivity(Activity activity, String code);

    /** 从Fragment打开客户详情*/
    boolean openFromFragment(Fragment fragment, String code);

    /** 从Fragment打开客户详情*/
    boolean openFromFragmentAt(Fragment fragment, String code, int requestCode);
}
