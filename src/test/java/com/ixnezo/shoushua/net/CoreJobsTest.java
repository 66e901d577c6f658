package com.ixnezo.shoushua.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.velvovik.library.HttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static UserData user(String saruNum, String key) {
        return new Gson().fromJson("{\"result\":\"0\",\"saruNum\":\"" + saruNum + "\",\"secretKey\":\"" + key
                + "\",\"renMark\":2,\"showFlag\":\"101\"}", UserData.class);
    }

    @Test
    public void userDataAndAccountAreStoredAndSignOutClearsThem() {
        HandBrushUtil.setUserInfoData(app, user("U1", "k"));
        UserData back = HandBrushUtil.getUserInfoData();
        assertEquals("U1", back.getSaruNum());
        assertEquals(2, back.getRenMark());
        assertEquals("101", back.getShowFlag());

        AccountManager.get(app).addAccountExplicitly(new Account("13800000000", "com.huikaiyundian.www"), "pw1", null);
        assertEquals("13800000000", HandBrushUtil.getPhoneNum(app));
        assertEquals("pw1", HandBrushUtil.getPassword(app));
        assertTrue(HandBrushUtil.checkAccountSign(app, back));

        HandBrushUtil.signOut(app);
        assertNull(HandBrushUtil.getUserInfoData());
        assertNull(HandBrushUtil.getPhoneNum(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixnezo.shoushua.authenticator.AuthenticatorActivity", next.getComponent().getClassName());
    }

    @Test
    public void checkAccountSignWithoutAccountOpensLogin() {
        assertFalse(HandBrushUtil.checkAccountSign(app, user("U1", "k")));
        assertEquals("com.ixnezo.shoushua.authenticator.AuthenticatorActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRequestReportsErrorCodeOne() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<String> calls = new ArrayList<String>();
        HttpEngine.DataListener listener = new HttpEngine.DataListener() {
            public void onReceivedData(int apiId, Object data, int errorCode) {
                calls.add("data " + apiId + " " + data + " " + errorCode);
            }
            public void onRequestStart(int apiId) {
                calls.add("start " + apiId);
            }
            public void onRequestEnd(int apiId) {
                calls.add("end " + apiId);
            }
        };
        assertNull(HandBrushHttpEngine.getInstance().SignIn(listener, "13800000000", "pw", "1", null));
        assertEquals("[data 3 null 1, end 3]", calls.toString());
    }

    @Test
    public void permissionListenerFollowsTheGrant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        MPermissionUtils.OnPermissionListener listener = new MPermissionUtils.OnPermissionListener() {
            public void onPermissionGranted() {
                calls.add("granted");
            }
            public void onPermissionDenied() {
                calls.add("denied");
            }
        };
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        MPermissionUtils.requestPermissionsResult(activity, 1, perms, listener);
        assertTrue(calls.isEmpty());
        MPermissionUtils.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MPermissionUtils.requestPermissionsResult(activity, 1, perms, listener);
        assertEquals("[denied, granted]", calls.toString());
    }
}
