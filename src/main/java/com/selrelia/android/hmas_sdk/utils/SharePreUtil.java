/*
 * Caches config text in one private SharedPreferences file. Each entry is keyed by the MD5 of
 * configKey and encrypted with DES using configKey itself, so save, read and delete must all use
 * the same key string to reach the same entry.
 */
package com.selrelia.android.hmas_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

/**
 * 配置信息缓存工具类
 *
 */
public class SharePreUtil {

    /**
     * 保存config至SharePreference
     * <p>
     * 操作方式::
     * 1:使用des算法 将config内容加密为密文，configKey 作为密钥
     * 2:使用md5 对configKey 加密生成 32位md5字符串 作为key,密文作为value 存储至SharedPreference
     *
     * @param context       上下文
     * @param configKey     解密密钥
     * @param configContent 配置信息内容
     */
    public static void saveConfigToSp(Context context, String configKey, String configContent) {
        // An empty key or empty content is logged and nothing is written.
        if (TextUtils.isEmpty(configKey) || TextUtils.isEmpty(configContent)) {
            Log.w(ConstantUtil.LOG_TAG, "save failed,configKey or configContent can't be empty");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantUtil.CACHE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String encryImsi = EncryptUtil.md5Byte32(configKey);
        // If encryption fails, DESEncrypt returns an empty string, and that empty string is what
        // gets stored.
        String reuslt = SecurityUtils.DESEncrypt(configContent, configKey);
        editor.putString(encryImsi, reuslt);
        // apply writes to disk in the background, but a later read in the same process still sees
        // the new value through the in-memory preferences.
        editor.apply();
    }

    /**
     * 根据配置id 获取缓存的配置数据
     *
     * 操作方式:
     * 1:对configKey进行md5处理，生成32位md5字符串
     * 2:使用md5字符串作为key 从缓存文件中获取配置信息
     * 3:根据获取的密文,使用des算法进行解密，获取最终配置信息
     *
     * @param context   上下文
     * @param configKey     解密密钥
     * @return 配置信息
     */
    public static String getConfigfromSp(Context context, String configKey) {
        if (TextUtils.isEmpty(configKey)){
            Log.w(ConstantUtil.LOG_TAG, "configKey can't be empty");
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantUtil.CACHE_FILE_NAME, Context.MODE_PRIVATE);
        String encryImsi = EncryptUtil.md5Byte32(configKey);
        // A missing entry yields the empty default, which DESDecrypt turns into null. So reading a
        // key that was never saved returns null, while a stored value that fails to decrypt
        // returns an empty string.
        String resultStr = sharedPreferences.getString(encryImsi, "");
        return SecurityUtils.DESDecrypt(resultStr, configKey);
    }

    /**
     * 根据配置id 删除缓存的配置
     *
     * @param context   上下文
     * @param configKey 解密密钥
     */
    public static void deleteConfigfromSp(Context context, String configKey) {
        if (TextUtils.isEmpty(configKey)){
            Log.w(ConstantUtil.LOG_TAG, "delete failed,configKey can't be empty");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantUtil.CACHE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The hash must match the one saveConfigToSp used, or remove targets a different entry and
        // the cached value stays.
        String encryImsi = EncryptUtil.md5Byte32(configKey);
        editor.remove(encryImsi);
        editor.apply();
    }
}
