/*
 * Holds shared app constants: account and preference key strings, intent request codes and
 * external-storage paths, plus a few mutable static fields that other classes write and read at
 * run time.
 */
package com.ixnezo.shoushua.utils;

import android.os.Environment;

public class Constants {
    public static final String ACCOUNT_TYPE             = "com.huikaiyundian.www";
    public static final String AUTHTOKEN_TYPE           = "com.huikaiyundian.www";
    public static final String CARD_READER_TYPE         = "device_type";
    public static final String CARD_READER_AUDIO        = "audio";
    public static final String CARD_READER_BLUETOOTH    = "bluetooth";
    public static final String TAG                      = "hand_brush";
    public static final String BRAND                    = "1";

    public static final String JHL_TAG                  = "jinhonglin";

    /**
     * Screen size in pixels, 0 until some caller assigns it; MainRedbagDialog derives its text
     * margins from displayWidth, so it must be set before that dialog is built.
     */
    public static int displayWidth;
    public static int displayHeight;


    //存储卡根目录
    public static final String FILE_ROOT_DIR    = Environment.getExternalStorageDirectory() + "/hand_brush/";
    //实名认证临时图片目录
    public static final String FILE_ACCOUNT_AUTH    = Environment.getExternalStorageDirectory() + "/hand_brush/AuthPhoto/";
    //系统相册目录
    public static final String DCIM             = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Three distinct codes so a single result handler can tell the camera, file-pick and crop
     * requests apart.
     */
    public static final int REQUESTCODE_PICK_FROM_CAMERA    = 113;
    public static final int REQUESTCODE_PICK_FROM_FILE      = 114;
    public static final int REQUESTCODE_CROP_FROM_CAMERA    = 115;


    public static final String USER_REFRESH_TOKEN       = "refresh_token";
    public static final String FIRST_LOG_IN             = "frist_log_in";

    public static boolean testBoolean = false;
}
