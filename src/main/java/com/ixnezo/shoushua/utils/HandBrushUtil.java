package com.ixnezo.shoushua.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.UserData;
import com.qiyukf.unicorn.api.Unicorn;
import com.velvovik.library.CustomApplication;

/**
 * The signed-in state of the app: the UserData of the last login (kept as JSON in
 * SharedPreferences) and the stored account (AccountManager, name = phone number).
 */
public class HandBrushUtil {

    private static final String PREFS = "hand_brush_user";
    private static final String KEY_USER_DATA = "user_data";
    private static final String LOGIN_ACTIVITY = "com.ixnezo.shoushua.authenticator.AuthenticatorActivity";

    public static UserData getUserInfoData() {
        Context context = CustomApplication.getInstance();
        if (context == null) {
            return null;
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setUserInfoData(Context context, UserData userData) {
        if (context == null) {
            context = CustomApplication.getInstance();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (userData == null) {
            editor.remove(KEY_USER_DATA);
        } else {
            editor.putString(KEY_USER_DATA, new Gson().toJson(userData));
        }
        editor.commit();
    }

    /**
     * True when an account is stored and the user data carries the user's number and key.
     * Otherwise the user is signed out (which opens the login screen) and false is returned.
     */
    public static boolean checkAccountSign(Context context, UserData userData) {
        if (userData != null && !TextUtils.isEmpty(userData.getSaruNum())
                && !TextUtils.isEmpty(userData.getSecretKey()) && getAccount(context) != null) {
            return true;
        }
        signOut(context);
        return false;
    }

    /** Clears the stored account and user data, closes the open screens and opens the login screen. */
    public static void signOut(Context context) {
        clearAccount();
        setUserInfoData(context, null);
        Unicorn.logout();
        BrushApplication application = BrushApplication.getInstance();
        if (application != null) {
            application.finishAll();
        }
        Context starter = context != null ? context : application;
        Intent intent = new Intent();
        intent.setClassName(starter, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        starter.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static String getPhoneNum(Context context) {
        Account account = getAccount(context);
        return account == null ? null : account.name;
    }

    public static String getPassword(Context context) {
        Account account = getAccount(context);
        return account == null ? null : AccountManager.get(context).getPassword(account);
    }

    /** Removes every stored account of the app's type. */
    public static void clearAccount() {
        AccountManager am = AccountManager.get(CustomApplication.getInstance());
        for (Account account : am.getAccountsByType(Constants.ACCOUNT_TYPE)) {
            if (Build.VERSION.SDK_INT >= 22) {
                am.removeAccountExplicitly(account);
            } else {
                am.removeAccount(account, null, null);
            }
        }
    }

    private static Account getAccount(Context context) {
        if (context == null) {
            context = CustomApplication.getInstance();
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(Constants.ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
