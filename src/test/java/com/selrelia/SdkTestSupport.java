package com.selrelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stub.sdkserver.SdkServer;

/** The SDK stand-in server, started once in-process on a free port, and a wait helper. */
public final class SdkTestSupport {
    private static SdkServer server;

    public static synchronized SdkServer server() throws Exception {
        if (server == null) {
            server = new SdkServer(0);
            System.setProperty("selrelia.server", server.start());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
