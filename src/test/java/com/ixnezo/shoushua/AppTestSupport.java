package com.ixnezo.shoushua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.ixnezo.shoushua.net.HandBrushHttpEngine;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.backend.BrushServer;

/** Starts the stand-in back end for a test and waits for the engine's background requests. */
public final class AppTestSupport {

    private static final List<Activity> created = new ArrayList<Activity>();

    private AppTestSupport() {
    }

    /** A back end on a free port, with the app pointed at it. Stop it after the test. */
    public static BrushServer startServer() throws Exception {
        BrushServer server = new BrushServer();
        String base = server.start(0);
        System.setProperty("shoushua.server", base);
        HandBrushHttpEngine.URL_API_SERVER = base;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        return server;
    }

    /** Loads a page of the server the way the app's web view does, and returns it. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Lets the requests still queued finish and delivers their replies, so that nothing from this
     * test reaches the screens after it, then stops the back end.
     */
    public static void stopServer(BrushServer server) throws Exception {
        for (int round = 0; round < 3; round++) {
            final CountDownLatch drained = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    drained.countDown();
                }
            });
            drained.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The SMS-code screens run a 60-second countdown Timer that they never cancel; its ticks
        // would reach the main looper during later tests.
        for (Activity activity : created) {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(activity);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }
        created.clear();
        server.stop();
        System.clearProperty("shoushua.server");
    }

    /** Idles the main looper, letting its clock run, until the condition holds (the requests run on a background thread). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits until the activity finishes. */
    public static void awaitFinish(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
