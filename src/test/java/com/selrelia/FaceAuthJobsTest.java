/*
 * Drives the face-authentication SDK under Robolectric against the in-process SdkServer through
 * three paths: the pay web page's JavaScript bridge, ID-card verification through
 * CheckPermissionActivity, and silent liveness detection through MotionLivenessActivity. Each test
 * registers the shop token and key with the server, then starts a flow from a blank host activity
 * and collects results through the SDK callback into a list. Where the SDK asks the host to start
 * an activity, the test builds that activity by hand, then polls with waitFor until a result
 * arrives. The page and liveness flows are expected to end in a licence refusal.
 */
package com.selrelia;

import static com.selrelia.SdkTestSupport.server;
import static com.selrelia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Process;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;
import com.selrelia.android.realmefaceauthsdk.views.CheckPermissionActivity;
import com.selrelia.android.realmefaceauthsdk.views.MotionLivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import selrelia.android.paysdk.QuickPayWebActivity;
import selrelia.android.paysdk.R;
import selrelia.android.paysdk.util.SecurityUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAuthJobsTest {
    /**
     * An ID number that passes the SDK's format check; the invalid-number test uses a five-digit
     * one instead.
     */
    private static final String ID_NUMBER = "11010519491231002X";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // server() starts the server on first use, and registering this token and key pair lets
        // requests made with the same credentials in idCard and the page request be checked
        // against it.
        server().registerApp("shop-token", "shop-key");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void policeFaceAuthFromThePageEndsInTheLicenceRefusal() throws Exception {
        // The page takes its HTML from the html_val extra. The bridge object is then read from the
        // WebView under the name the page registered it with.
        Intent intent = new Intent(app, QuickPayWebActivity.class).putExtra("html_val", "<html><body>pay</body></html>");
        QuickPayWebActivity page = Robolectric.buildActivity(QuickPayWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_h_common_web);
        Object js = shadowOf(web).getJavascriptInterface("jsInjectedObj");
        // The bridge method is found by reflection because the bridge's class is not visible to
        // the test. setAccessible lets the call go through even when that class is not public.
        Method start = js.getClass().getMethod("startPoliceFaceAuth", String.class);
        start.setAccessible(true);
        String request = "{\"orderId\":\"A1\",\"name\":\"Zhang San\",\"idNum\":\"" + ID_NUMBER
                + "\",\"REALME_APPKEY\":\"shop-key\",\"REALME_APPTOKEN\":\"shop-token\",\"isDebug\":\"true\"}";
        // The request JSON goes in encrypted with SecurityUtils.DESEncrypt under this key, and the
        // answer is decrypted with the same key below.
        start.invoke(js, SecurityUtils.DESEncrypt(request, "YOUR_3DES_KEY"));

        // The page answers by loading a javascript: URL. The text between the first '(' and the
        // last ')' is a quoted string argument. Wrapping it in brackets lets fastjson parse it as
        // a one-element string array, which also removes the quoting.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:showFaceAuthResult("));
        String encrypted = JSON.parseObject("[" + url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')) + "]",
                String[].class)[0];
        Map<String, Object> answer = JSON.parseObject(SecurityUtils.DESDecrypt(encrypted, "YOUR_3DES_KEY"));
        assertEquals("false", answer.get("isSucceess"));
        assertEquals("licenses file error", answer.get("returnMessage"));
    }

    @Test
    public void idCardVerificationRunsToTheServersResult() throws Exception {
        // Granting CAMERA up front lets CheckPermissionActivity pass its permission check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final List<IDcardAuthResult> results = new ArrayList<>();
        RealMeFaceAuthManager.startIDcardVerify(host, false, idCard(ID_NUMBER), results::add);
        // Robolectric records started activities instead of launching them. The intent the SDK
        // asked the host to start is built and set up here, and only then does the flow move on to
        // a result.
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> !results.isEmpty());

        IDcardAuthResult result = results.get(0);
        // The status message is used as the failure text if the status differs. The result must
        // carry the order id set in idCard and two files.
        assertEquals(result.getMessage(), "VERIFY_PASS", result.getAuthStatus());
        assertTrue(result.isSuccess());
        assertEquals("order-7", result.getVerifyOrderId());
        assertEquals(2, result.getFileList().size());
    }

    @Test
    public void anInvalidIdNumberIsRefusedBeforeAnyScreenOpens() {
        final List<IDcardAuthResult> results = new ArrayList<>();
        // A five-digit number is refused before startIDcardVerify returns. The callback has
        // already run with ERROR_INPUT_DATA and the invalid-number message, and no activity start
        // was requested.
        RealMeFaceAuthManager.startIDcardVerify(host, false, idCard("12345"), results::add);
        assertEquals("ERROR_INPUT_DATA", results.get(0).getAuthStatus());
        assertEquals(app.getString(com.selrelia.android.realmefaceauthsdk.R.string.user_id_num_is_invalid),
                results.get(0).getMessage());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void livenessScreenEndsInTheEnginesLicenceRefusal() throws Exception {
        // Registering a front-facing camera at index 0 gives the liveness screen a camera to find.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        FaceDetectionSettings settings = new FaceDetectionSettings();
        final List<FaceAuthResult> results = new ArrayList<>();
        // From the plain host the call reports DETCTION_START_FAILED at once. The test then opens
        // MotionLivenessActivity itself with the mode and settings extras, and that screen's
        // result reaches the same listener as a second entry.
        RealMeFaceAuthManager.startSilentLivenessDetect(host, false, settings, results::add);
        assertEquals("DETCTION_START_FAILED", results.get(0).getAuthStatus());

        Intent intent = new Intent(app, MotionLivenessActivity.class)
                .putExtra("certification_mode", 0).putExtra("veryfy_params", settings);
        MotionLivenessActivity screen = Robolectric.buildActivity(MotionLivenessActivity.class, intent).setup().get();
        waitFor(() -> results.size() == 2);
        assertEquals("VERIFY_UNPASS_LIVING", results.get(1).getAuthStatus());
        assertEquals(app.getString(com.selrelia.android.realmefaceauthsdk.R.string.common_silent_error_license_file_not_found),
                results.get(1).getMessage());
        // The refusal also finishes the screen and is not reported as a success.
        assertTrue(screen.isFinishing());
        assertFalse(results.get(1).isSuccess());
    }

    @Test
    public void cameraBlockedThroughAppOpsIsReportedAsDenied() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Even with CAMERA granted, setting the camera app-op to MODE_IGNORED for this uid and
        // package makes the check report a denial. Exactly one result is present right after the
        // activity is set up, so no wait is needed.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        final List<IDcardAuthResult> results = new ArrayList<>();
        RealMeFaceAuthManager.startIDcardVerify(host, false, idCard(ID_NUMBER), results::add);
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(1, results.size());
        assertEquals("DETCTION_START_FAILED", results.get(0).getAuthStatus());
        assertEquals(app.getString(com.selrelia.android.realmefaceauthsdk.R.string.plz_open_permissions), results.get(0).getMessage());
    }

    @Test
    public void livenessScreenLeftAndResumedStillEndsInTheLicenceRefusal() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        FaceDetectionSettings settings = new FaceDetectionSettings();
        final List<FaceAuthResult> results = new ArrayList<>();
        RealMeFaceAuthManager.startSilentLivenessDetect(host, false, settings, results::add);
        // The immediate start failure is dropped, so results holds only what the screen reports.
        results.clear();
        Intent intent = new Intent(app, MotionLivenessActivity.class)
                .putExtra("certification_mode", 0).putExtra("veryfy_params", settings);
        ActivityController<MotionLivenessActivity> screen = Robolectric.buildActivity(MotionLivenessActivity.class, intent);
        // Taking the screen through pause and stop, then restart and resume, checks that a trip to
        // the background still ends in the licence refusal and finishes the screen.
        screen.create().start().postCreate(null).resume().pause().stop();
        screen.restart().start().resume();
        waitFor(() -> !results.isEmpty());
        assertEquals(app.getString(com.selrelia.android.realmefaceauthsdk.R.string.common_silent_error_license_file_not_found),
                results.get(0).getMessage());
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Builds verification settings with the credentials registered in setUp, order-7, and the
     * given number. The card's front and back images are two solid-colour 120×76 bitmaps.
     */
    private static IDcardVerifySettings idCard(String number) {
        IDcardVerifySettings settings = new IDcardVerifySettings();
        settings.setAppToken("shop-token");
        settings.setAppKey("shop-key");
        settings.setOrderId("order-7");
        settings.setFullName("Zhang San");
        settings.setIdcardNumber(number);
        settings.setIdcardFront(card(Color.BLUE));
        settings.setIdcardBack(card(Color.GRAY));
        return settings;
    }

    private static Bitmap card(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 76, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
