/*
 * Tests the event reporter Postbe3 against the in-process SdkServer. Events pushed into a named
 * instance wait in its xUtils database until a package fills, are then sent together, and the
 * server records what it accepted. Each test uses its own index, and the helpers build a reporter,
 * open the database named POSTBE plus that index, and map the server's received events by
 * buryingId. The last two tests check that the face SDK applies the server's report config, and
 * that PostbeSetting.Builder demands an app token and limits the package count.
 */
package com.selrelia.android.report;

import static com.selrelia.SdkTestSupport.server;
import static com.selrelia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;
import com.selrelia.android.realmefaceauthsdk.views.CheckPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the report credentials and sets up a named instance with a package size of 2 and a
     * waiting limit of 2. Passing an appKey other than the registered one lets a test make the
     * server refuse the send.
     */
    private Postbe3 reporter(String index, String appKey) throws Exception {
        server().registerApp("report-token", "report-key");
        Postbe3 postbe = Postbe3.getMultiInstance(index);
        postbe.init(app, new PostbeSetting.Builder().setDebug(true).setAppName("shop").setAppVersion("5.0")
                .setAppToken("report-token").setAppKey(appKey).setMaxWaitCount(2).setPackageCount(2).create());
        return postbe;
    }

    private DbManager db(String index) {
        // Opens the database named POSTBE plus the index, version 2, in the files directory, so a
        // test can read the reporter's waiting and sending tables.
        return x.getDb(new DbManager.DaoConfig().setDbName("POSTBE" + index).setDbVersion(2).setDbDir(app.getFilesDir()));
    }

    /**
     * A null result counts the same as an empty list.
     */
    private static boolean isEmpty(java.util.List<?> rows) {
        return rows == null || rows.isEmpty();
    }

    private Map<String, JsonObject> received() throws Exception {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonObject event : server().reportedEvents()) {
            // If two events share a buryingId, the later one replaces the earlier in the map.
            byId.put(event.get("buryingId").getAsString(), event);
        }
        return byId;
    }

    @Test
    public void eventsWaitUntilAPackageIsFullAndAreThenSentTogether() throws Exception {
        Postbe3 postbe = reporter("jobs", "report-key");
        PostbeData first = new PostbeData("20000001");
        first.addCustoms("page", "home");
        PostbeData second = new PostbeData("20000002");
        // With a package size of 2, push returns false for the first event, which only waits, and
        // true for the second, which fills the package.
        assertFalse(postbe.push(first));
        assertTrue(postbe.push(second));

        // The wait ends once the second event has reached the server and the sending table is
        // empty again. The first event must then have been sent too, with its customs as a JSON
        // string.
        waitFor(() -> received().containsKey(second.getBuryingId()) && isEmpty(db("jobs").findAll(PostbeDataSendingBean.class)));
        JsonObject sent = received().get(first.getBuryingId());
        assertEquals("20000001", sent.get("functionId").getAsString());
        assertEquals("{\"page\":\"home\"}", sent.get("customs").getAsString());
        // Nothing may be left in the waiting table either.
        assertTrue(isEmpty(db("jobs").findAll(PostbeDataWaitingBean.class)));
    }

    @Test
    public void aRejectedEventStaysSavedForALaterTry() throws Exception {
        final Postbe3 postbe = reporter("wrongkey", "not-the-key");
        final PostbeData event = new PostbeData("20000003");
        final String[] answer = new String[1];
        // The listener keeps the text of msg.obj, so the test can wait for the server's answer to
        // arrive.
        postbe.setting.sendResultListener = msg -> {
            answer[0] = String.valueOf(msg.obj);
            return true;
        };
        postbe.send(event);

        waitFor(() -> answer[0] != null);
        // With the wrong key the answer contains 90105. The event never reaches the server's list
        // but stays in the waiting table under its buryingId.
        assertTrue(answer[0], answer[0].contains("90105"));
        assertFalse(received().containsKey(event.getBuryingId()));
        assertNotNull(db("wrongkey").findById(PostbeDataWaitingBean.class, event.getBuryingId()));
    }

    @Test
    public void theFaceSdksReporterTakesTheReportConfigTheServerGives() throws Exception {
        server().registerApp("shop-token", "shop-key");
        // These three values, package_num 3, max_cache_record 4 and retry_times 2, must end up as
        // packageCount, maxWaitCount and retryCount of Postbe3.instance once a verification has
        // run.
        server().putConfig("realme_face_auth_sdk", "config_postbe", null,
                "{\"package_num\":3,\"max_cache_record\":4,\"retry_times\":2}");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IDcardVerifySettings card = new IDcardVerifySettings();
        card.setAppToken("shop-token");
        card.setAppKey("shop-key");
        card.setOrderId("order-8");
        card.setFullName("Zhang San");
        card.setIdcardNumber("11010519491231002X");
        card.setIdcardFront(Bitmap.createBitmap(120, 76, Bitmap.Config.ARGB_8888));
        card.setIdcardBack(Bitmap.createBitmap(120, 76, Bitmap.Config.ARGB_8888));
        final List<IDcardAuthResult> results = new ArrayList<>();
        RealMeFaceAuthManager.startIDcardVerify(host, false, card, results::add);
        // Setting up the permission activity lets the verification go ahead. Waiting for its
        // result gives the reporter time to take the server's config.
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> !results.isEmpty());

        assertEquals(3, Postbe3.instance.setting.packageCount);
        assertEquals(4, Postbe3.instance.setting.maxWaitCount);
        assertEquals(2, Postbe3.instance.setting.retryCount);
    }

    @Test
    public void settingsNeedTheirRequiredFieldsAndKeepPackagesWithinTheWaitingLimit() throws Exception {
        server();
        // Building without setAppToken must throw with exactly this message.
        try {
            new PostbeSetting.Builder().setAppName("shop").setAppVersion("5.0").create();
            throw new AssertionError("created without an app token");
        } catch (RuntimeException expected) {
            assertEquals("Postbe setting need [appToken] !", expected.getMessage());
        }
        // A package count of 250 is cut to the waiting limit of 5. The server URL is the running
        // server's address plus the save path.
        PostbeSetting setting = new PostbeSetting.Builder().setDebug(true).setAppName("shop").setAppVersion("5.0")
                .setAppToken("t").setPackageCount(250).setMaxWaitCount(5).create();
        assertEquals(5, setting.packageCount);
        assertEquals(server().url() + "/api/jpostbeApi/userAction/save", setting.serverUrl);
    }
}
