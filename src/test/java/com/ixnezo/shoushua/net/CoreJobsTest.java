/*
 * Checks two guards. A settings screen with no stored account finishes and opens login, and a
 * sign-in while ConnectivityManager reports no active network reports an error without a request.
 * The offline test records every DataListener callback as a string, so one assertion compares the
 * callbacks' order and arguments.
 */
package com.ixnezo.shoushua.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ixnezo.shoushua.activity.SettingActivity;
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

    @Test
    public void screenWithoutAStoredAccountOpensLogin() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        // The target is compared by class name as a string.
        assertEquals("com.ixnezo.shoushua.authenticator.AuthenticatorActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRequestReportsErrorCodeOne() {
        // Null active network info is how ConnectivityManager reports no connection.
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
        // SignIn returns null and reports before returning, since the list is read without idling.
        // It sends data for api id 3 with null data and error code 1, then the end callback, and
        // never a start callback.
        assertNull(HandBrushHttpEngine.getInstance().SignIn(listener, "13800000000", "pw", "1", null));
        assertEquals("[data 3 null 1, end 3]", calls.toString());
    }
}
