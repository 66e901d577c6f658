package com.ixnezo.shoushua.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnezo.shoushua.data.UserData;
import com.velvovik.library.HttpEngine;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BrushServer;

/** The engine against the stand-in back end: login URL (148), then sign-in (3), right and wrong password. */
@RunWith(RobolectricTestRunner.class)
public class EngineServerTest {

    private final BrushServer server = new BrushServer();
    private final Map<Integer, Object> replies = new HashMap<>();
    private final HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        @Override
        public void onReceivedData(int apiId, Object data, int errorCode) {
            replies.put(apiId, data);
        }

        @Override
        public void onRequestStart(int apiId) {
        }

        @Override
        public void onRequestEnd(int apiId) {
        }
    };

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("shoushua.server");
    }

    private Object await(int apiId) throws InterruptedException {
        for (int i = 0; i < 500 && !replies.containsKey(apiId); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.remove(apiId);
    }

    @Test
    public void loginUrlThenSignInReturnsTheRegisteredUser() throws Exception {
        String base = server.start(0);
        System.setProperty("shoushua.server", base);
        String saruNum = server.register("13800000000", "123456", null);
        HandBrushHttpEngine engine = HandBrushHttpEngine.getInstance();

        engine.login_url(listener);
        HandBrushHttpEngine.URL_API_SERVER = (String) await(148);
        assertEquals(base, HandBrushHttpEngine.URL_API_SERVER);

        engine.SignIn(listener, "13800000000", "123456", "1", null);
        UserData user = (UserData) await(3);
        assertEquals("0", user.getResult());
        assertEquals(saruNum, user.getSaruNum());

        engine.SignIn(listener, "13800000000", "654321", "1", null);
        UserData refused = (UserData) await(3);
        assertEquals("1", refused.getResult());
        assertEquals("密码错误", refused.getErrorMsg());
    }
}
