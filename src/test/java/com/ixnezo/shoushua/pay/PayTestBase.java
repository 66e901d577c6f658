package com.ixnezo.shoushua.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.velvovik.library.HttpEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BrushServer;

/** Starts the stand-in back end, registers and logs a user in, and drives screens under Robolectric. */
public abstract class PayTestBase {
    static final String PHONE = "13912345678";
    static final String ID = "110101199003070011";
    static final String DEBIT = "6222021234567890";
    static final String CREDIT = "6225881234567890";
    final Application app = RuntimeEnvironment.getApplication();
    final BrushServer server = new BrushServer();
    final HandBrushHttpEngine engine = HandBrushHttpEngine.getInstance();
    final Map<Integer, Object> replies = new HashMap<>();
    final HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        public void onReceivedData(int apiId, Object data, int errorCode) {
            replies.put(apiId, data);
        }
        public void onRequestStart(int apiId) {
        }
        public void onRequestEnd(int apiId) {
        }
    };
    UserData user;

    @Before
    public void logIn() throws Exception {
        String base = server.start(0);
        System.setProperty("shoushua.server", base);
        HandBrushHttpEngine.URL_API_SERVER = base;
        server.register(PHONE, "123456", null);
        engine.SignIn(listener, PHONE, "123456", "1", null);
        user = (UserData) await(3);
        AccountManager.get(app).addAccountExplicitly(new Account(PHONE, HandBrushUtil.ACCOUNT_TYPE), "123456", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("shoushua.server");
    }

    Object await(int apiId) throws Exception {
        until(() -> replies.containsKey(apiId));
        return replies.remove(apiId);
    }

    /** Idles the main looper while requests run, until the condition holds (at most 10 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Certifies the user with a settlement card, as the certification screens do. */
    void certify() throws Exception {
        engine.authInfo(listener, user.getSaruNum(), PHONE, DEBIT, "张三", ID, "102");
        await(63);
        engine.authImg(listener, user.getSaruNum(), "ZmFjZQ==");
        await(64);
        engine.SignIn(listener, PHONE, "123456", "1", null);
        user = (UserData) await(3);
    }

    <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("not clickable: " + v, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the screen started last, or null. */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A photo file, as a camera would leave it. */
    File photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }
}
