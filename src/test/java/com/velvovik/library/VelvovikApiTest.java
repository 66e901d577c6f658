/*
 * Exercises HttpEngine's account, token, file, device and password calls against the CloudServer
 * that CloudTestBase starts. Each test except the offline one first creates a fresh account
 * through signUp, so no two tests share a user. Synchronous calls hand back their data objects
 * directly. Asynchronous ones report through the shared listener, whose replies list awaitReply
 * drains in arrival order while idling the main looper. HttpEngine.realseEngine is called mid-test
 * where a new engine must rebuild its state from what was saved in files and preferences.
 */
package com.velvovik.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;
import com.velvovik.library.util.Util;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** HttpEngine's own calls against the cloud stand-in, and the rules they rest on. */
public class VelvovikApiTest extends CloudTestBase {

    @Test
    public void signInCachesAccountAndMounts() throws Exception {
        // signUp leaves the engine signed in with a saved token and exactly one mount; the id it
        // returns is only checked to be positive.
        int mount = signUp();
        AccountInfoData info = HttpEngine.getInstance().getAccountInfo(app);
        assertEquals(200, info.getCode());
        // The account id kept in Config must equal the member id the server reports, so
        // getAccountInfo stores it as a side effect.
        assertEquals(info.getMemberId(), com.velvovik.library.Config.getAccountId(app));
        assertTrue(mount > 0);

        // the user-info cache is scrambled on disk and read back whole
        String onDisk = UtilFile.readFileData(com.velvovik.library.Config.getRootPath() + "/userinfo", "UTF-8");
        // The raw file text must not contain the email, so the cache is written in a transformed
        // form rather than as readable text.
        assertFalse(onDisk.contains(info.getEmail()));
        // After realseEngine the next getInstance must still know the email, which it can only get
        // by reading the saved cache back in full.
        HttpEngine.realseEngine();
        assertEquals(info.getEmail(), HttpEngine.getInstance().getAccountInfoData().getEmail());
    }

    @Test
    public void wrongPasswordAndDuplicateRegistrationAreRefused() throws Exception {
        signUp();
        String email = HttpEngine.getInstance().getAccountInfoData().getEmail();
        // A bad password on an existing account comes back as a data object with HTTP 400 and the
        // OAuth invalid_grant error, not as an exception.
        OauthData refused = HttpEngine.getInstance().loginSync(email, "wrong-password");
        assertEquals(400, refused.getCode());
        assertEquals("invalid_grant", refused.getError());

        // The second registration goes through the asynchronous path, so its result arrives
        // through the listener; the server's 409 and its message must both pass through unchanged.
        HttpEngine.getInstance().registerAsyn(listener, "again", email, "secret1");
        BaseData dup = (BaseData) awaitReply()[1];
        assertEquals(409, dup.getCode());
        assertEquals("email already registered", dup.getErrorMsg());
    }

    @Test
    public void offlineCallsReportNetDisconnectWithoutRequest() {
        // With no active network, loginAsync returns null and reports through the listener before
        // returning, so replies is filled at once and no await is needed.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(HttpEngine.getInstance().loginAsync("a@example.com", "secret1", listener));
        // The reply is tagged API_ID_VERSION rather than a login id, with null data and
        // ERRORID_NETDISCONNECT in the error slot; the test pins this exact triple.
        assertArrayEquals(new Object[]{HttpEngine.API_ID_VERSION, null, HttpEngine.ERRORID_NETDISCONNECT}, replies.get(0));
    }

    @Test
    public void tokenRefreshAndKeyLoginGiveNewWorkingTokens() throws Exception {
        signUp();
        HttpEngine engine = HttpEngine.getInstance();
        String first = engine.getToken();
        // refreshToken must replace the token both in the engine and in Config's stored copy, and
        // the new one must still be accepted by the server.
        assertTrue(engine.refreshToken());
        String refreshed = com.velvovik.library.Config.getToken(app);
        assertNotEquals(first, refreshed);
        assertEquals(200, engine.getAccountInfo(app).getCode());

        // Signing in with the current token as the key reports through the listener, with the
        // status code in the third slot, and leaves the engine holding yet another token.
        engine.otherMethodToLoginAysnc(refreshed, listener);
        Object[] reply = awaitReply();
        assertEquals(HttpEngine.API_ID_OTHER_METHOD_LOGIN, reply[0]);
        assertEquals(200, reply[2]);
        assertNotEquals(refreshed, engine.getToken());
    }

    @Test
    public void refusedRefreshOnAWorkerThreadIsToldAndSignsOut() throws Exception {
        signUp();
        // The bad refresh token is written to the preferences and the engine is then released, so
        // the new engine loads it and the server refuses the refresh.
        com.velvovik.library.Config.getPrefs(app).edit().putString("refresh_token", "stale").commit();
        HttpEngine.realseEngine();
        HttpEngine engine = HttpEngine.getInstance();
        // The refresh runs off the main thread, so the toast and sign-out it triggers are only
        // seen after the main looper is idled following join.
        Thread worker = new Thread(() -> engine.refreshToken());
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The server's refusal text is shown as the toast as-is, and the stored token is cleared
        // to the empty string.
        assertEquals("refresh token is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("", com.velvovik.library.Config.getToken(app));
    }

    @Test
    public void fileCallsCreateDescribeAndDelete() throws Exception {
        int mount = signUp();
        HttpEngine engine = HttpEngine.getInstance();
        // A folder is added by a path with a trailing slash, an empty hash and size 0.
        FileOperationData folder = engine.addFile(mount, "photos/", "", 0, app, 0);
        assertEquals(200, folder.getCode());
        // The reply's server field must equal base, the address CloudTestBase published through
        // velvovik.server, and nothing is stored under this hash yet, so getUrlByFileHash gives an
        // empty array.
        FileOperationData file = engine.addFile(mount, "photos/a.jpg", "1234567890123456789012345678901234567890", 10, app, 0);
        assertEquals(0, file.getState());            // not stored yet: must be uploaded
        assertEquals(base, file.getServer());
        assertEquals(0, engine.getUrlByFileHash(mount, "1234567890123456789012345678901234567890").length);

        // After the asynchronous delete of the folder, the info lookup must fail with error code
        // 40402 and a second, synchronous delete must answer 404.
        engine.deleteFileAsync(mount, "photos/", listener, app);
        assertEquals(200, ((FileOperationData) awaitReply()[1]).getCode());
        assertEquals(40402, engine.getFileInfoSync("photos/", mount, "").getErrorCode());
        assertEquals(404, engine.deleteFileSync(mount, "photos/").getCode());
    }

    @Test
    public void findPasswordAndDeviceBind() throws Exception {
        signUp();
        HttpEngine engine = HttpEngine.getInstance();
        // Password recovery answers 200 for the signed-in account's email and 404 for an unknown
        // address, both through the listener.
        engine.findPassword(listener, engine.getAccountInfoData().getEmail());
        assertEquals(200, ((BaseData) awaitReply()[1]).getCode());
        engine.findPassword(listener, "nobody@example.com");
        assertEquals(404, ((BaseData) awaitReply()[1]).getCode());

        // Binding a device id must record the current member as its owner on the server, which
        // server.deviceOwner reads back.
        engine.pushGkBind(app, "device-42", 1, listener);
        assertEquals(200, ((BaseData) awaitReply()[1]).getCode());
        assertEquals(Integer.valueOf(engine.getMemberId()), server.deviceOwner("device-42"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheAccountInfoAskedAgain() throws Exception {
        signUp();
        HttpEngine engine = HttpEngine.getInstance();
        // The token field is overwritten with a value the server rejects; getAccountInfo is
        // expected to refresh it and repeat the request, ending in 200.
        engine.token = "expired-token";
        AccountInfoData info = engine.getAccountInfo(app);
        assertEquals(200, info.getCode());
        // Config resolves to com.velvovik.library.Config here, because this file does not import
        // the Robolectric annotation of the same name.
        assertEquals(info.getMemberId(), Config.getAccountId(app));
    }
}
