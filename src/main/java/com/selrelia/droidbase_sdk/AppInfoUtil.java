/*
 * Reads facts about the calling app from PackageManager and ActivityManager: its display name,
 * version name and code, a digest of its signing certificate, and whether its task is in front, in
 * the background or absent. Each method is static and takes a Context. A null context or a failed
 * package lookup gives an empty string, 0 or NOT_STARTED. Hashing for the signature digest is
 * delegated to EncryptUtil, chosen by one of the ENC_* keys.
 */
package com.selrelia.droidbase_sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

import java.util.List;

/**
 * <pre>
 *     desc   :APP工具类，提供APP的一些基本信息
 * </pre>
 */
public class AppInfoUtil {

    /**
     * These are the algorithm keys accepted by getSignFingerPrint. They are matched by a switch on
     * String, so the match is exact and case-sensitive.
     */
    public static final  String ENC_MD5 = "MD5";
    public static final  String ENC_SHA1 = "SHA1";
    public static final  String ENC_SHA256 = "SHA256";

    /**
     * 当前任务栈顶
     */
    public static final int STACK_TOP = 1;
    /**
     * 当前在后台
     */
    public static final int BACK_GROUNDER = 2;
    /**
     * 当前未启
     */
    public static final int NOT_STARTED = 3;

    /**
     * 获取应用的名字
     * @param ctx 上下文
     * @return APP名称String
     */
    public static String getAppName(Context ctx){
        // The empty string is returned for a null context or an unknown package.
        String name = "";
        if (ctx != null) {
            PackageManager packManager = ctx.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packManager.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return name;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            int labelRes = applicationInfo.labelRes;
            // A label resource ID is resolved through Resources, so it follows the current locale.
            // When the manifest label is literal text, labelRes is 0 and loadLabel supplies it
            // instead.
            name = labelRes != 0 ? ctx.getResources().getString(labelRes)
                    : String.valueOf(applicationInfo.loadLabel(packManager));
            // A null or empty label is normalised to the empty string.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
        }
        return name;
    }

    /**
     * 获取应用的版本名称
     * @param ctx 上下文
     * @return APP的版本号
     */
    public static String getVersionName(Context ctx){
        if (ctx != null) {
            String pkgName = ctx.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An empty versionName is treated like a failed lookup, so the caller sees "" in both
            // cases.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                return packageInfo.versionName;
            }
        }
        return "";
    }

    /**
     * 获取应用的版本号
     * @param ctx 上下文
     * @return APP的版本索引
     */
    public static int getVersionCode(Context ctx){
        if (ctx != null) {
            String pkgName = ctx.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 0 doubles as the failure value, so a real versionCode of 0 cannot be told apart from
            // a failed lookup.
            return packageInfo != null ? packageInfo.versionCode : 0;
        }
        return 0;
    }

    /**
     *获取应用签名
     * @param ctx 上下文
     * @param enc 加密方法：
     *            <p>1.{@link AppInfoUtil#ENC_MD5 }
     *            <p>2.{@link AppInfoUtil#ENC_SHA1 }
     *            <p>3.{@link AppInfoUtil#ENC_SHA256 }<br/>
     * @return 签名信息
     */
    public static String getSignFingerPrint(Context ctx,String enc) {
        String signFingerPring = "";
        if (ctx != null) {
            // A null or empty algorithm key returns "" before any package lookup is made.
            if (TextUtils.isEmpty(enc)) {
                return signFingerPring;
            }
            String pkgName = ctx.getPackageName();
            Signature[] sigs = null;
            try {
                // GET_SIGNATURES makes PackageInfo.signatures hold the certificates the app was
                // signed with.
                PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                sigs = pInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (sigs != null) {
                // Only the first certificate is hashed.
                Signature sig = sigs[0];
                switch (enc){
                    case ENC_SHA1:
                        signFingerPring =EncryptUtil.sha1(sig.toByteArray());
                        break;
                    case ENC_SHA256:
                        signFingerPring =EncryptUtil.sha256(sig.toByteArray());
                        break;
                    case ENC_MD5:
                        signFingerPring =EncryptUtil.md5Byte32(sig.toByteArray());
                        break;
                    // An unrecognised key, for example "sha1" in lower case, falls through here
                    // and leaves the result empty.
                    default:break;
                }
                return signFingerPring;
            }
        }
        return signFingerPring;
    }

    /**
     * APP的当前状态
     * @param ctx 上下文
     * @param taskCount 检查当前正在运行的 taskCount 个任务，不大于0时取20
     * @return APP状态：<br/>
     *         <p>1.运行在栈顶 {@link AppInfoUtil#STACK_TOP}<br/>
     *         <p>2.运行在后台 {@link AppInfoUtil#BACK_GROUNDER}<br/>
     *         <p>3.未启动 {@link AppInfoUtil#NOT_STARTED}<br/>
     */
    public static int getAppStatus(Context ctx,int taskCount){
        if (ctx!=null) {
            // A non-positive count, such as 0 or -5, becomes 20. The one-argument overload passes
            // 10.
            int maxNum=taskCount>0? taskCount: 20;
            ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am!=null) {
                // getRunningTasks lists the most recent task first, so index 0 is the foreground
                // task. On newer Android versions it may report only the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(maxNum);
                if((taskInfo != null)&& taskInfo.size()!=0){
                    String packName=ctx.getPackageName();
                    // A match on the first task means the app is in front. Otherwise any later
                    // task whose top activity belongs to this package means it is in the
                    // background. For example, with tasks [other app, this app], this check fails
                    // and the loop returns BACK_GROUNDER.
                    if(taskInfo.get(0).topActivity.getPackageName().equals(packName)) {
                        return STACK_TOP;
                    }else {
                        for (ActivityManager.RunningTaskInfo task : taskInfo) {
                            if(task.topActivity.getPackageName().equals(packName)) {
                                return BACK_GROUNDER;
                            }
                        }
                    }
                }
            }
        }
        return NOT_STARTED;
    }

    /**
     * APP的当前状态
     * @param ctx 上下文
     * @return APP状态：<br/>
     *          <p>1.运行在栈顶 {@link AppInfoUtil#STACK_TOP}<br/>
     *          <p>2.运行在后台 {@link AppInfoUtil#BACK_GROUNDER}<br/>
     *          <p>3.未启动 {@link AppInfoUtil#NOT_STARTED}<br/>
     */
    public static int getAppStatus(Context ctx){
        // At most the 10 most recent tasks are scanned, so a task lying further down the list
        // reports NOT_STARTED.
        return getAppStatus(ctx,10);
    }


}
