package com.velvovik.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.cloud.CloudServer;

/**
 * Starts the cloud stand-in once on a free port and points the library at it through the
 * velvovik.server property before HttpEngine is loaded. instrumentedPackages gives these tests a
 * sandbox of their own, so no other test has loaded HttpEngine with the default address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.cloud")
public abstract class CloudTestBase {
    static CloudServer server;
    static String base;
    private static final AtomicInteger users = new AtomicInteger();

    protected CustomApplication app;
    protected final List<Object[]> replies = new ArrayList<Object[]>();
    protected final HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        @Override
        public void onReceivedData(int apiId, Object data, int errorCode) {
            replies.add(new Object[]{apiId, data, errorCode});
        }

        @Override
        public void onRequestStart(int apiId) {
        }

        @Override
        public void onRequestEnd(int apiId) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new CloudServer();
            base = server.start(0);
            System.setProperty("velvovik.server", base);
        }
    }

    @Before
    public void setUpApp() {
        assertEquals(base, HttpEngine.URL_API);
        app = CustomApplication.getInstance();
        HttpEngine.realseEngine();
        CompareMananger.rlease();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    /** The status of a transfer row (-1 when there is none), closing the cursor. */
    protected static int status(Cursor c) {
        try {
            return c.moveToFirst() ? c.getInt(NetManager.COLUMNS_STATUS) : -1;
        } finally {
            c.close();
        }
    }

    protected Object[] awaitReply() throws Exception {
        await(() -> !replies.isEmpty());
        return replies.remove(0);
    }

    /** Registers a fresh account, signs in, caches its info and fills the mounts table; returns its mount id. */
    protected int signUp() throws Exception {
        String email = "user" + users.incrementAndGet() + "@example.com";
        HttpEngine engine = HttpEngine.getInstance();
        engine.registerAsyn(listener, "用户" + users.get(), email, "secret1");
        assertEquals(200, ((com.velvovik.library.data.BaseData) awaitReply()[1]).getCode());
        OauthData oauth = engine.loginSync(email, "secret1");
        assertEquals(200, oauth.getCode());
        com.velvovik.library.Config.saveToken(oauth.getToken(), app);
        assertTrue(engine.getAccountMountsInfo());
        ArrayList<CompareMount> mounts = CompareMananger.getAllMounts(null, null);
        assertEquals(1, mounts.size());
        return mounts.get(0).getMountId();
    }
}
