/*
 * Shared setup for the screen tests: before each test it starts the back end through
 * AppTestSupport, registers PHONE, signs it in and adds a matching AccountManager account, and
 * after each test it stops the server. Engine replies arrive through one listener that stores each
 * result by api id, and reply waits for and removes them. waitFor polls by idling the main looper,
 * so both reply and the subclasses' view checks run queued main-thread work while waiting.
 */
package com.ixnezo.shoushua.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnezo.shoushua.AppTestSupport;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.velvovik.library.HttpEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BrushServer;

/** Starts the stand-in back end in-process, registers a user on it and logs that user in. */
abstract class ScreensTestBase {
    static final String PHONE = "13911112222";
    static final String PASSWORD = "abc123";

    final Application app = RuntimeEnvironment.getApplication();
    BrushServer server;
    final Map<Integer, Object> replies = new HashMap<>();
    /**
     * Keeps only the latest data per api id; errorCode and the start and end events are ignored,
     * so a failed request shows up as whatever data it delivers.
     */
    final HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        public void onReceivedData(int apiId, Object data, int errorCode) {
            replies.put(apiId, data);
        }

        public void onRequestStart(int apiId) {
        }

        public void onRequestEnd(int apiId) {
        }
    };

    @Before
    public void startServerAndLogIn() throws Exception {
        server = AppTestSupport.startServer();
        server.register(PHONE, PASSWORD, null);
        HandBrushHttpEngine.getInstance().SignIn(listener, PHONE, PASSWORD, "1", null);
        // reply removes the sign-in result, so a test that signs in again waits for a fresh one
        // rather than reading this one.
        reply(3);
        AccountManager.get(app).addAccountExplicitly(new Account(PHONE, Constants.ACCOUNT_TYPE), PASSWORD, null);
    }

    @After
    public void stopServer() throws Exception {
        AppTestSupport.stopServer(server);
    }

    /** Idles the main looper until the condition holds (requests run on background threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with a 10 ms sleep gives about five seconds plus idle time; the last
        // check after the loop fails the test with "timed out" if the condition still does not
        // hold.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    Object reply(final int apiId) throws Exception {
        waitFor(() -> replies.containsKey(apiId));
        // Removing the entry lets a later call for the same id wait for a new reply instead of
        // reusing this one.
        return replies.remove(apiId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
