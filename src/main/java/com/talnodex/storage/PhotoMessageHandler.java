/*
 * Stores a batch of business photos locally as one header row, plus one detail row per file
 * pointing back to it. It then hands that header's id to an upload task. savePhotoMessage has to
 * run first, because uploadPhotos needs the id it returns.
 */
package com.talnodex.storage;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.upload.PhotoUploadTask;
import com.talnodex.util.DateUtils;

public class PhotoMessageHandler extends DbHandler {

    public PhotoMessageHandler(Context context) {
        super(context);
    }

    /**
     * 保存业务照片到本地数据库
     */
    public long savePhotoMessage(String employcode, String filePaths) {
        ContentValues cv = new ContentValues();
        cv.put("code", employcode);
        cv.put("name", StringResolver.getString(R.string.yewushujupaizhao));
        cv.put("renderTime", String.valueOf(DateUtils.now()));
        cv.put("off_line_identification", "-1");
        // The returned pid becomes photo_msg_id on every detail row written below, linking them to
        // this header.
        long pid = mDbOperator.insert("sosgps_photoMessage_tb", null, cv);

        // filePaths is comma separated, and each entry needs a '/', otherwise substring(0, -1)
        // throws. For example, "/sd/p/1.jpg,/sd/p/2.jpg" gives two detail rows: "/sd/p" with
        // "1.jpg", and "/sd/p" with "2.jpg".
        for (String item : filePaths.split("\\,")) {
            String prefix = item.substring(0, item.lastIndexOf("/"));
            // The '/' itself goes to neither part: the path ends before it and the name starts
            // just after it.
            String suffix = item.substring(item.lastIndexOf("/") + 1, item.length());
            savePhotoDetail(pid, prefix, suffix);
        }
        return pid;
    }

    /**
     * 保存业务照片信息到本地数据库
     */
    private void savePhotoDetail(long photoMessageId, String picPath, String picName) {
        ContentValues cv = new ContentValues();
        cv.put("description", StringResolver.getString(R.string.dongtaishujutupian));
        cv.put("category", "");
        cv.put("picPath", picPath);
        cv.put("picName", picName);
        cv.put("photo_msg_id", photoMessageId);
        mDbOperator.insert("sosgps_photoMessage_tb_dl", null, cv);
    }

    /**
     * 上传拍照信息
     */
    public void uploadPhotos(long pid) {
        // The header id given here must be one returned by savePhotoMessage, so the task can find
        // the stored rows.
        PhotoUploadTask task = new PhotoUploadTask(mContext, pid, StringResolver.getString(R.string.yewupaizhaoxinxi));
        task.execute();
    }
}
