/*
 * Drives the login, automatic login, registration, password reset and password change screens
 * under Robolectric against a BrushServer. A new server is started before each test with PHONE
 * registered, and stopped after it. Each test builds a screen, fills its fields with type, clicks
 * a button and then checks the outcome. Checks made on the click itself read the latest toast at
 * once. Checks that depend on a server reply go through awaitToast, idleUntil or the
 * AppTestSupport helpers, because replies reach the app asynchronously.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.AppTestSupport.awaitFinish;
import static com.ixnezo.shoushua.AppTestSupport.idleUntil;
import static com.ixnezo.shoushua.AppTestSupport.nextStarted;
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
import android.os.Environment;
import android.widget.EditText;

import com.ixnezo.shoushua.activity.BootActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.ModifyPasswordActivity;
import com.ixnezo.shoushua.activity.PhoneActiviy;
import com.ixnezo.shoushua.activity.RegisterActivity;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.xiumin.shoushua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.backend.BrushServer;

/** Login, automatic login, registration and the password screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The number registered with password 123456 in setUp. Tests log in with it, store it as an
     * account and request reset codes for it.
     */
    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private BrushServer server;

    @Before
    public void setUp() throws Exception {
        // PHONE must be registered before any screen sends a request, so this comes first.
        server = AppTestSupport.startServer();
        server.register(PHONE, "123456", null);
        // Every test runs with external storage reported as mounted and READ_PHONE_STATE granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() throws Exception {
        AppTestSupport.stopServer(server);
    }

    /**
     * Replaces the whole text of the field. A view that is not an EditText throws
     * ClassCastException, and an id missing from the screen throws NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles until the latest toast equals text. If the wait returns without a match, the final
     * assert fails with both the expected text and the actual last toast.
     */
    private static void awaitToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh login screen through setup (create, start, resume), fills both fields and
     * clicks login. The request may still be running when this returns, so callers wait for its
     * effect.
     */
    private AuthenticatorActivity login(String phone, String password) {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginOpensMainScreenAndStoresTheAccount() throws Exception {
        AuthenticatorActivity login = login(PHONE, "123456");
        // MainActivity is started only after a successful login, and the login screen finishes.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The account is stored under this type, with the phone as its name and the plain
        // password. The automatic-login tests put the same state in place by hand through
        // storeAccount.
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.huikaiyundian.www");
        assertEquals(PHONE, accounts[0].name);
        assertEquals("123456", AccountManager.get(app).getPassword(accounts[0]));
        // The engine's API base URL equals the test server's, which shows the login request went
        // there.
        assertEquals(server.baseUrl(), HandBrushHttpEngine.URL_API_SERVER);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AuthenticatorActivity login = login(PHONE, "654321");
        // The toast text is the message the server sent back, not a string resource.
        awaitToast("密码错误");
        assertFalse(login.isFinishing());
        // A refused login leaves no account stored.
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.huikaiyundian.www").length);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // Both checks read the toast without idling the looper, so the refusal happens on the
        // click itself.
        login("", "123456");
        assertEquals(app.getString(R.string.account_cannot_null), ShadowToast.getTextOfLatestToast());
        // A password made of a single space counts as empty.
        login(PHONE, " ");
        assertEquals(app.getString(R.string.password_cannot_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedPasswordIsFilledInNextTime() {
        // The controller is kept so the first screen can be paused and stopped before the second
        // one is built.
        org.robolectric.android.controller.ActivityController<AuthenticatorActivity> first =
                Robolectric.buildActivity(AuthenticatorActivity.class).setup();
        type(first.get(), R.id.account_edit, PHONE);
        type(first.get(), R.id.password_edit, "123456");
        // Clicks the check box user_protocol_cb1. After the first screen is paused and stopped, a
        // new login screen shows 123456 in its password field.
        first.get().findViewById(R.id.user_protocol_cb1).performClick();
        first.pause().stop();
        AuthenticatorActivity second = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        assertEquals("123456", ((EditText) second.findViewById(R.id.password_edit)).getText().toString());
    }

    private void storeAccount(String password) {
        // Sets the state after an earlier login: isFirstRun false in the "share" preferences, and
        // an account for PHONE with the given password.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        AccountManager.get(app).addAccountExplicitly(new Account(PHONE, "com.huikaiyundian.www"), password, null);
    }

    @Test
    public void storedAccountLogsInAutomatically() throws Exception {
        storeAccount("123456");
        // With the stored password matching the server, BootActivity's automatic login opens
        // MainActivity and leaves PHONE readable through HandBrushUtil.
        Robolectric.buildActivity(BootActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PHONE, HandBrushUtil.getPhoneNum(app));
    }

    @Test
    public void storedAccountWithAStalePasswordSignsOut() throws Exception {
        // 000000 is not PHONE's password on the server. The automatic login therefore fails, the
        // login screen opens and no phone number is kept.
        storeAccount("000000");
        Robolectric.buildActivity(BootActivity.class).setup();
        assertEquals(AuthenticatorActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(HandBrushUtil.getPhoneNum(app));
    }

    /**
     * Shared by registration and reset. It types the phone, clicks the get-code button and idles
     * until the server holds a code for either PHONE_NEW or PHONE.
     */
    private void obtainCode(Activity activity, int phoneId, int buttonId, String phone) throws Exception {
        type(activity, phoneId, phone);
        activity.findViewById(buttonId).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BrushServer.lastSmsCode(PHONE_NEW) != null || BrushServer.lastSmsCode(PHONE) != null;
            }
        });
    }

    /**
     * Not registered in setUp, so it can be registered as a new user.
     */
    private static final String PHONE_NEW = "13900000002";

    @Test
    public void registrationHandsThePhoneBackToTheLoginScreen() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        obtainCode(register, R.id.phone_num_edit1, R.id.obtian_auth_code_btn, PHONE_NEW);
        // Enters the code the server issued for PHONE_NEW, read back through BrushServer.
        type(register, R.id.auth_code_edit1, BrushServer.lastSmsCode(PHONE_NEW));
        type(register, R.id.password_edit2, "abcdef");
        // PHONE, an already registered user, is entered in the recomm_phone field.
        type(register, R.id.recomm_phone, PHONE);

        register.findViewById(R.id.regist_btn1).performClick();
        // While the agreement box is unticked, the click is refused at once with this toast and no
        // request is made.
        assertEquals("未同意用户协议的用户不可注册！", ShadowToast.getTextOfLatestToast());

        // Ticking the box lets the second click send the registration.
        register.findViewById(R.id.user_protocol_cb).performClick();
        register.findViewById(R.id.regist_btn1).performClick();
        awaitFinish(register);
        // On success the screen finishes with RESULT_OK and returns the new phone under
        // "phone_num".
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(PHONE_NEW, shadowOf(register).getResultIntent().getStringExtra("phone_num"));
    }

    @Test
    public void registrationWithAWrongCodeShowsTheServersMessage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        obtainCode(register, R.id.phone_num_edit1, R.id.obtian_auth_code_btn, PHONE_NEW);
        // Enters a fixed code instead of the issued one. The server's error text is awaited, and
        // the screen stays open.
        type(register, R.id.auth_code_edit1, "0000000");
        type(register, R.id.password_edit2, "abcdef");
        type(register, R.id.recomm_phone, PHONE);
        register.findViewById(R.id.user_protocol_cb).performClick();
        register.findViewById(R.id.regist_btn1).performClick();
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        PhoneActiviy phone = Robolectric.buildActivity(PhoneActiviy.class).setup().get();
        // The reset code is requested for PHONE, the registered user.
        obtainCode(phone, R.id.phone_num_edit11, R.id.obtian_auth_code_btn1, PHONE);
        type(phone, R.id.auth_code_edit11, BrushServer.lastSmsCode(PHONE));
        type(phone, R.id.password_edit11, "222222");
        type(phone, R.id.password_edit21, "333333");
        phone.findViewById(R.id.regist_btn11).performClick();
        // Differing new passwords are refused on the click, before any request is made.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        // Makes the confirmation match, so the next click sends the reset.
        type(phone, R.id.password_edit21, "222222");
        phone.findViewById(R.id.regist_btn11).performClick();
        awaitFinish(phone);
        // Logging in with the new password opens MainActivity, which shows the server stored it.
        login(PHONE, "222222");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInUserChangesThePassword() throws Exception {
        // Logs in first so the engine holds a signed-in user. Only that state is needed, not the
        // MainActivity that was started.
        login(PHONE, "123456");
        nextStarted();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // A wrong old password is answered with the server's error toast, and the screen stays
        // open.
        type(modify, R.id.old_pass_edit, "111111");
        type(modify, R.id.new_pass_edit, "444444");
        type(modify, R.id.confirm_pass_edit, "444444");
        modify.findViewById(R.id.submit_btn).performClick();
        awaitToast("原密码错误");

        // The new and confirm fields still hold 444444, so only the old password changes.
        type(modify, R.id.old_pass_edit, "123456");
        modify.findViewById(R.id.submit_btn).performClick();
        awaitFinish(modify);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        // The check reads the UserData the engine keeps and expects its result field to be "0".
        UserData user = HandBrushHttpEngine.getInstance().getUserData();
        assertEquals("0", user.getResult());
    }
}
