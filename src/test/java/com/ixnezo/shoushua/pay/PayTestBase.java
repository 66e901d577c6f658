/*
 * Shared set-up and screen helpers for the pay and certification tests. Before each test it clears
 * FileProvider's cache, starts a BrushServer, registers and signs in PHONE through the engine,
 * stores the account and grants the permissions the screens ask for; after each test it stops the
 * server. Engine calls report through one DataListener that stores each reply in replies under its
 * api id. await polls until that id appears and then removes it, so each reply is taken once.
 * Screen helpers click views, read text, follow started activities, and answer camera, gallery and
 * picker requests through Robolectric shadows.
 */
package com.ixnezo.shoushua.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.NumberPicker;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.AppTestSupport;
import com.ixnezo.shoushua.activity.FaceLivenessExpActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.velvovik.library.HttpEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import myapplication.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BrushServer;

/** Starts the stand-in back end, registers and logs a user in, and drives screens under Robolectric. */
public abstract class PayTestBase {
    /**
     * PHONE is registered in logIn. ID, DEBIT and CREDIT are sent by certify and saveCard, and the
     * screens are checked against them.
     */
    static final String PHONE = "13912345678";
    static final String ID = "110101199003070011";
    static final String DEBIT = "6222021234567890";
    static final String CREDIT = "6225881234567890";
    final Application app = RuntimeEnvironment.getApplication();
    BrushServer server;
    final HandBrushHttpEngine engine = HandBrushHttpEngine.getInstance();
    /**
     * Keeps only the latest reply for each api id, so a reply not yet awaited is overwritten by
     * the next one with the same id.
     */
    final Map<Integer, Object> replies = new HashMap<>();
    final HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        public void onReceivedData(int apiId, Object data, int errorCode) {
            replies.put(apiId, data);
        }
        // Start and end callbacks are ignored; only data replies are waited for.
        public void onRequestStart(int apiId) {
        }
        public void onRequestEnd(int apiId) {
        }
    };
    UserData user;

    @Before
    public void logIn() throws Exception {
        // FileProvider keeps the roots of the first test's files folder in a static cache
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is reached by reflection. Clearing it makes FileProvider
        // build its roots again for this test's application.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = AppTestSupport.startServer();
        server.register(PHONE, "123456", null);
        // Api id 3 answers the sign-in. Its UserData gives the user number that later engine calls
        // send.
        engine.SignIn(listener, PHONE, "123456", "1", null);
        user = (UserData) await(3);
        // Stores the same account a login would, so screens that look for a stored account find
        // one.
        AccountManager.get(app).addAccountExplicitly(new Account(PHONE, Constants.ACCOUNT_TYPE), "123456", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        AppTestSupport.stopServer(server);
    }

    /**
     * A reply with null data still ends the wait, since only the key is checked. Removing the
     * reply means a second await on the same id waits for a fresh one.
     */
    Object await(int apiId) throws Exception {
        until(() -> replies.containsKey(apiId));
        return replies.remove(apiId);
    }

    /** Idles the main looper while requests run, until the condition holds (at most 10 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        // Each idle runs what is already posted to the main looper. The 10 ms sleep between rounds
        // gives request threads time to post their replies.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // A final check after the loop fails with "timed out", or passes if the condition became
        // true during the last sleep.
        assertTrue("timed out", condition.call());
    }

    /** Lets replies that change nothing one can wait for arrive. */
    static void settle() throws Exception {
        // 30 rounds of a 10 ms sleep and an idle, about 0.3 s in all, with no condition to test.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Certifies the user with a settlement card, as the certification screens do. */
    void certify() throws Exception {
        // Sends the certification data (api 63) and a face image (api 64). It then signs in again
        // so user holds the data returned after certification.
        engine.authInfo(listener, user.getSaruNum(), PHONE, DEBIT, "张三", ID, "102");
        await(63);
        engine.authImg(listener, user.getSaruNum(), "ZmFjZQ==");
        await(64);
        engine.SignIn(listener, PHONE, "123456", "1", null);
        user = (UserData) await(3);
    }

    /** Saves the credit card CREDIT for payments. */
    void saveCard() throws Exception {
        // Api 110 answers the saved-card request for CREDIT.
        engine.new_nocard_add(listener, user.getSaruNum(), "308", CREDIT, PHONE);
        await(110);
    }

    <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        // Extras are read as key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails if the view has no click listener, because performClick then returns false. It
        // then idles so work posted by the click runs.
        assertTrue("not clickable: " + v, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a control that ignores a click less than a second after the one before (Utils.isNotFastClick). */
    static void slowClick(Activity a, int id) throws Exception {
        // 1100 ms is just over the one-second guard.
        Thread.sleep(1100);
        click(a, id);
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
        // getNextStartedActivity removes the intent it returns, so the next call yields the start
        // after it, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A photo file, as a camera would leave it. */
    File photo(String name, int color) throws Exception {
        // Makes a 64 by 48 bitmap of one colour and saves it as JPEG at quality 90 in the app's
        // files folder. A name that is reused overwrites its earlier file.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent n = next(from);
        // Checking the class first means a wrong next screen fails here, naming both classes.
        assertEquals(cls.getName(), n.getComponent().getClassName());
        return Robolectric.buildActivity(cls, n).setup().get();
    }

    static android.view.ViewGroup root(Activity a) {
        // Returns the first child of the content frame, which is the layout the activity set.
        // cardPhoto and faceResult reach controls by their position in it.
        return (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** On the card camera screen the caller opened, picks a card picture from the gallery; hands its result back. */
    void cardPhoto(Activity a) throws Exception {
        CameraActivity cam = follow(a, CameraActivity.class);
        // The third child of the camera screen's layout opens a picker for a result.
        root(cam).getChildAt(2).performClick();
        Intent pick = shadowOf(cam).getNextStartedActivityForResult().intent;
        // next drops the same start from the plain list, so later peeks and follows see only later
        // starts.
        next(cam);
        // Answers the picker with the file URI of card.jpg.
        shadowOf(cam).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("card.jpg", 0xFF3366AA))));
        Intent photo = shadowOf(cam).getResultIntent();
        // The camera screen must mark its result as "bankCard". That result is then delivered to
        // the caller as an OK reply.
        assertEquals("bankCard", photo.getStringExtra("contentType"));
        shadowOf(a).receiveResult(new Intent(a, CameraActivity.class), Activity.RESULT_OK, photo);
    }

    /** Answers the camera request the screen made through UtilGetHeadImage with a photo file. */
    void cameraShot(Activity a, int color) throws Exception {
        cameraAnswers(a, Files.readAllBytes(photo("shot.jpg", color).toPath()));
    }

    /** The camera the screen started last leaves content in the photo file and answers OK. */
    void cameraAnswers(Activity a, byte[] content) throws Exception {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // Also drops the plain record of this start, for the same reason as in cardPhoto.
        next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The content is written to UtilGetHeadImage.photoPath, and the camera answers OK with
        // null data, so the file is all the screen receives.
        Files.write(new File(UtilGetHeadImage.photoPath).toPath(), content);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Sets the wheels of the picker dialog shown last and presses its submit button. */
    static void pick(int... values) {
        // Walks every view of the latest dialog in tree order. NumberPickers take the values in
        // the order they appear, and any extra pickers are left unchanged.
        Dialog d = ShadowDialog.getLatestDialog();
        java.util.List<android.view.View> all = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        int i = 0;
        android.widget.Button submit = null;
        for (android.view.View v : all) {
            if (v instanceof NumberPicker && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            } else if (v instanceof android.widget.Button && !"取消".contentEquals(((android.widget.Button) v).getText())) {
                // Takes the last button whose text is not 取消 as the submit button. If none exists,
                // submit stays null and the click throws NullPointerException.
                submit = (android.widget.Button) v;
            }
        }
        submit.performClick();
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        // Depth first, with each parent before its children.
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Takes a face photo on the liveness screen the caller opened and returns its result. */
    Intent faceResult(Activity caller) throws Exception {
        FaceLivenessExpActivity f = follow(caller, FaceLivenessExpActivity.class);
        android.view.ViewGroup root = root(f);
        // The second child of the liveness layout starts the camera.
        root.getChildAt(1).performClick();
        Intent camera = shadowOf(f).getNextStartedActivityForResult().intent;
        next(f);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The face photo is copied to face.jpg in the screen's files folder, replacing any earlier
        // one, before the camera answers OK.
        java.nio.file.Files.copy(photo("face0.jpg", 0xFFCC9966).toPath(), new java.io.File(f.getFilesDir(), "face.jpg").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The liveness screen finishes on the camera result, and its result intent is returned for
        // the caller to deliver.
        assertTrue(f.isFinishing());
        return shadowOf(f).getResultIntent();
    }

}
