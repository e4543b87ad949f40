/*
 * Downloads original images for image messages and saves a message's displayed image to the system
 * gallery. downloadImage gets the URL and paths from the media-package ImageMessageModel singleton
 * and downloads through FileDownloader. It then either marks the message downloaded or deletes the
 * partial file. saveImageToGallery copies the image into the app's chatPic directory and skips
 * inserting when the gallery already holds a matching title. Otherwise it inserts a power-of-two
 * downsampled bitmap, and the EXIF helpers carry the original orientation onto the gallery copy.
 */
package com.talnodex.im.message.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.im.message.callback.DownloadCallback;
import com.talnodex.im.message.callback.TransferListener;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.FileUtils2;
import com.talnodex.log.AppLogger;
import com.talnodex.template.Config;
import com.talnodex.util.FileCopier;
import com.talnodex.util.FileDownloader;
import com.hyphenate.EMCallBack;

import java.io.File;
import java.io.IOException;

/**
 * Description : 图片消息业务处理类
 */
public class ImageMessageModel {

    private static final String TAG = ImageMessageModel.class.getSimpleName();
    /**
     * These bounds are passed to decodeSampledBitmap for gallery inserts. They steer the
     * power-of-two sample size rather than fixing an exact output size.
     */
    private static final int MAXWIDTH = 2000;
    private static final int MAXHEIGHT = 3000;


    public static int readPictureOrientation(String filepath) {
        // 1 is the EXIF value for normal orientation. It is also returned when the file can't be
        // read or has no orientation tag.
        int result = 1;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (IOException e) {
            AppLogger.warn(TAG, "readPictureOrientation: " + Log.getStackTraceString(e));
        }
        return result;
    }

    public static void setPictureOrientation(String filepath, int result) {
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(result));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            AppLogger.warn(TAG, "setPictrueOrientation: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The listener may be null, so every callback is guarded. The target path is derived from the
     * message's local path and message id by the media-package model.
     */
    public void downloadImage(Context context, final MessageInfo message, final TransferListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        String remoteUrl = com.talnodex.im.message.model.media.ImageMessageModel.getInstance().getOriginalRemoteUrl(message);
        String localPath = com.talnodex.im.message.model.media.ImageMessageModel.getInstance().getLocalPath(message);
        final String localFilePath = com.talnodex.im.message.model.media.ImageMessageModel.getInstance().generateOriginalLocalPath(localPath, message.getMsgId());
        final File file = new File(localFilePath);
        FileDownloader.downloadFile(context, remoteUrl, localFilePath, null, new EMCallBack() {
            @Override
            public void onSuccess() {
                //原图下载成功
                com.talnodex.im.message.model.media.ImageMessageModel.getInstance().setResourceDownloaded(message, true);
                if (listener != null) {
                    listener.onSuccess(localFilePath);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed download deletes whatever was written, so a partial file is never later
                // taken as the downloaded original.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                if (listener != null) {
                    listener.onError(s);
                }
            }

            @Override
            public void onProgress(int i, String s) {
                if (listener != null) {
                    listener.onProgress(i);
                }
            }
        });
    }

    /**
     * The work runs on BackgroundExecutor, so the callback is invoked from inside the submitted
     * task. A missing or empty display path counts as failure.
     */
    public void saveImageToGallery(final Activity activity, final MessageInfo msg, final DownloadCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String imagePath = com.talnodex.im.message.model.media.ImageMessageModel.getInstance().getDisplayPath(msg);
                if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {//图片不存在
                    callback.onFailure();
                } else {
                    File source = new File(imagePath);
                    if (insertIntoGallery(activity, source)) {
                        callback.onSuccess();
                    } else {
                        //保存失败
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the image is already in the gallery or was inserted. Returns false when
     * the copy into chatPic produced no file or when insertion threw.
     */
    private boolean insertIntoGallery(Activity activity, File source) {
        boolean result = false;
        ContentResolver cr = activity.getContentResolver();
        String[] columns = new String[]{MediaStore.Images.Media.TITLE};
        //没有jpg/jpeg后缀时补上.jpg
        String sourceName = source.getName();
        // Example: "abc.png" becomes "abc.png.jpg", while "abc.jpg" is kept as is. The same name
        // is the gallery title checked below.
        String imageName = !sourceName.endsWith(".jpg") && !sourceName.endsWith(".jpeg") ? sourceName + ".jpg" : sourceName;
        File dstFile = new File(Config.getAppDirectory("chatPic"), imageName);

        // The copy, not the source, is what gets decoded, matched by name and scanned.
        FileCopier.copyFile(source, dstFile, false);

        if (dstFile.exists()) {
            String savePath = dstFile.getAbsolutePath();

            Cursor query = MediaStore.Images.Media.query(cr,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns);


            //遍历查看是否存在该文件
            boolean isAlreadyExist = false;
            try {
                // Scans every image title in external storage; the first title equal to the copy's
                // file name counts as already saved.
                while (query.moveToNext()) {
                    String title = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    if (dstFile.getName().equals(title)) {
                        isAlreadyExist = true;
                        break;
                    }
                }
            } finally {
                query.close();
            }

            // The orientation is read before inserting, because the bitmap that insertImage
            // re-encodes has no orientation tag of its own.
            int orientation = readPictureOrientation(savePath);//读取图片Orientation
            //不存在 才保存
            Bitmap bitmap = null;
            if (!isAlreadyExist) {
                try {
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    int w = dm.widthPixels;
                    int h = dm.heightPixels;
                    // The downsampled decode limits memory use. The finally block recycles the
                    // bitmap whether insertion succeeds or throws.
                    bitmap = decodeSampledBitmap(dstFile, MAXWIDTH, MAXHEIGHT);
                    String insertImage = MediaStore.Images.Media.insertImage(cr, bitmap,
                            dstFile.getName(), "");

                    //插入成功时把原图的Orientation写到图库中的图片上

                    if (TextUtils.isEmpty(insertImage)) {
                        //增加一条新的数据库记录，不用复制
                        ContentValues values = new ContentValues();
                        // When insertImage returns no URI, a row is added pointing at the source
                        // file's own path, with the current time as the date taken.
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.Media.DATA, source.getAbsolutePath());
                        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // On success, the returned content URI is resolved to a file path so that
                        // the saved orientation can be written there.
                        String path = FileUtils2.getPathFromUri(activity, Uri.parse(insertImage));
                        setPictureOrientation(path, orientation);
                    }

                    //更新媒体库

                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + savePath)));
                    result = true;

                } catch (Exception e) {
                    AppLogger.error(TAG, "save picture: " + Log.getStackTraceString(e));
                } finally {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } else {
                // An existing title is treated as success without inserting again.
                result = true;
            }
        }

        return result;
    }

    /**
     * 若返回值为2，表示该原图的长宽均为目标图长宽2倍;
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  ReqWidth
     * @param reqHeight ReqHeight
     * @return inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image within both bounds keeps 1, meaning it is decoded at full size.
        int inSampleSize = 1;
        // 计算出实际宽高和目标宽高的比率
        if (height > reqHeight || width > reqWidth) {
            // Sizes are halved first, so inSampleSize doubles only while half the scaled height
            // and width both still reach the targets. With 2000 by 3000, a 4000x6000 image gives
            // 3000 >= 3000 and 2000 >= 2000, so the value becomes 2. Then 1500 < 3000 stops the
            // loop, and the image decodes at 2000x3000. A 4000x5000 image stops at once with 1,
            // since 2500 < 3000.
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据计算的inSampleSize，得到压缩后图片
     *
     * @param file      图片文件
     * @param maxWidth  目标宽度
     * @param maxHeight 目标高度
     * @return 压缩后的图片
     */
    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels. The second
        // decode uses the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);

    }

}
