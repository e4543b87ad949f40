/*
 * Holds options for picking a file to upload: type, multi-select flag, allowed sources, mark flag,
 * customer name and size.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import java.util.List;

/**
 * 功能：上传图片、文件
 */

public class ParamUploadFile extends ParamBase {
    public String fileType = "image"; //文件类型：img,
    public String mutilple = "0";  //是否允许多选：1为允许，0为不允许（变量为字符串型）
    public List<String> source; //可选值：camera,gallery多项时判断是否都存在就行 ，是否允许从相机获取：1为允许，0为不允许;是否允许从相册获取：1为允许，0为不允许(变量为字符串型)
    public int isMark;
    public String customerName;
    public int size;
    public boolean isFromCamera() {
        // Matches whole entries only, so ["camera","gallery"] makes both source checks true, while
        // a null list makes both false.
        return source != null && source.contains("camera");
    }

    public boolean isFromGallery() {
        return source != null && source.contains("gallery");
    }

    @Override
    public boolean isValid() {
        // The defaults satisfy this check. It fails only if fileType or mutilple is replaced with
        // null or empty. source is not checked.
        return !TextUtils.isEmpty(fileType) &&
                !TextUtils.isEmpty(mutilple);
    }
}
