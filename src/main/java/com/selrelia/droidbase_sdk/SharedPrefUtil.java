/*
 * Wraps one SharedPreferences file with typed save and get helpers, all keyed by non-empty
 * strings. The file is "app_cache" unless a non-empty name is given. Strings are DES-encrypted
 * through DESUtil with the class's fixed key and parameter, then stored Base64-encoded. Long, int
 * and boolean values are stored as they are. Writes use apply, so they take effect in memory at
 * once and reach disk later.
 */
package com.selrelia.droidbase_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.selrelia.droidbase_sdk.encrypt.DESUtil;

public class SharedPrefUtil {
    private final static String DEFAULT_NAME = "app_cache";
    private final static String LOCAL_KEY = "YOUR_KEY";
    private final static String PARAMETER = "12345678";
    /**
     * Stays null when the constructor gets a null context. Only clearAll, clearByKey and contains
     * guard against that.
     */
    private SharedPreferences sp;

    /**
     * mode is passed straight to getSharedPreferences. A null or empty name falls back to
     * DEFAULT_NAME.
     */
    public SharedPrefUtil(Context context, String name, int mode) {
        if (context != null) {
            sp = context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_NAME : name, mode);
        }
    }

    public SharedPrefUtil(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public SharedPrefUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    // 保存缓存数据
    public boolean saveSharedStr(String key, String value) throws Exception {
        // An empty key or a null value returns false without writing, but an empty string is still
        // encrypted and stored. getBytes uses the platform default charset, matching the new
        // String decode in getShareStr. DESUtil exceptions propagate to the caller.
        if (TextUtils.isEmpty(key) || value == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();

        byte[] encrypted = DESUtil.DESEncrypt(value.getBytes(), LOCAL_KEY, PARAMETER);
        editor.putString(key, Base64.encodeToString(encrypted, Base64.DEFAULT));
        editor.apply();
        return true;
    }

    // 获取缓存数据
    public String getShareStr(String key, String defValue) throws Exception {
        // The default is encrypted the same way and given as the fallback, so a missing key and a
        // stored value share one decrypt path. A null or empty decryption result returns defValue;
        // for example, a stored "" reads back as defValue.
        if (!TextUtils.isEmpty(key)) {
            byte[] encryptedDef = DESUtil.DESEncrypt((defValue == null ? "" : defValue).getBytes(), LOCAL_KEY, PARAMETER);
            String value = sp.getString(key, Base64.encodeToString(encryptedDef, Base64.DEFAULT));
            byte[] decrypted = DESUtil.DESDecrypt(Base64.decode(value, Base64.DEFAULT), LOCAL_KEY, PARAMETER);

            return decrypted == null ? defValue : !TextUtils.isEmpty(new String(decrypted)) ? new String(decrypted) : defValue;
        }
        return defValue;
    }

    // 保存缓存数据
    public boolean saveSharedLong(String key, long value) {
        // These typed setters store plain values and return false only for an empty key.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    // 获取缓存数据
    public long getShareLong(String key, long defValue) {
        if (!TextUtils.isEmpty(key)) {
            // getLong, getInt and getBoolean throw ClassCastException if the key holds a value of
            // a different type, including an encrypted string.
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    // 保存缓存数据
    public boolean saveSharedInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    // 获取缓存数据
    public int getShareInt(String key, int defValue) {
        if (!TextUtils.isEmpty(key)) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    // 保存缓存数据
    public boolean saveSharedBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    // 获取缓存数据
    public boolean getShareBoolean(String key, boolean defValue) {
        if (!TextUtils.isEmpty(key)) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Clears every key in the file, including keys not written through this class.
     */
    public boolean clearAll() {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            return true;
        }
        return false;
    }

    public boolean clearByKey(String key) {
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
            return true;
        }
        return false;
    }

    public boolean contains(String key) {
        // Checks the raw entry, so a key saved with saveSharedStr also counts.
        return !(sp == null || TextUtils.isEmpty(key)) && sp.contains(key);
    }
}
