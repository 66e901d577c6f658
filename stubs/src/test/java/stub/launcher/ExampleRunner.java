/*
 * Runs one example under Robolectric and prints what each of its steps returned (the README's
 * example commands): -Dexample=library (stub.examples.LibraryExample on the cloud stand-in),
 * chat (com.qiyukf.example.ChatHostExample), rnhost (stub.rnhost.HmasRnHostExample on the SDK
 * stand-in) or sdk (stub.examples.SdkCallsExample on the SDK stand-in). It starts the stand-in
 * server the example calls in-process on a free port, and plays the system's side (AndroidHost):
 * it opens the activities and services the example starts, and serves the device's media and
 * contacts from what the example inserts.
 */
package stub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.qiyukf.example.ChatHostExample;
import com.velvovik.library.BaseActionBarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stub.cloud.CloudServer;
import stub.examples.AndroidHost;
import stub.examples.LibraryExample;
import stub.examples.SdkCallsExample;
import stub.rnhost.HmasRnHostExample;
import stub.sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleRunner implements AndroidHost {
    private static final String EXAMPLE = System.getProperty("example", "library");
    private static CloudServer cloud;
    private static SdkServer sdk;

    /** The servers start before the app does, so the libraries read their address settings. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (EXAMPLE.equals("library")) {
            cloud = new CloudServer();
            System.setProperty("velvovik.server", cloud.start(0));
        } else if (!EXAMPLE.equals("chat")) {
            sdk = new SdkServer(0);
            System.setProperty("selrelia.server", sdk.start());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (cloud != null) {
            cloud.stop();
        }
        if (sdk != null) {
            sdk.stop();
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceData.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
        List<String> lines;
        if (EXAMPLE.equals("library")) {
            String[] account = System.getProperty("account", "demo@example.com:secret1").split(":", 2);
            lines = LibraryExample.run(Robolectric.buildActivity(BaseActionBarActivity.class).setup().get(), this,
                    account[0], account[1]);
        } else if (EXAMPLE.equals("chat")) {
            lines = ChatHostExample.run(Robolectric.buildActivity(Activity.class).setup().get(), ShadowDialog::getLatestDialog);
        } else if (EXAMPLE.equals("rnhost")) {
            sdk.putConfig("rn_demo", "greeting", Collections.singletonMap("app_platform", "android"),
                    System.getProperty("config", "{\"text\":\"你好\"}"));
            System.out.println("config server: rn_demo/greeting for app_platform=android");
            lines = HmasRnHostExample.run(app, "rn_demo", "greeting");
        } else if (EXAMPLE.equals("sdk")) {
            sdk.registerApp("demo-token", "demo-key");
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            lines = SdkCallsExample.run(Robolectric.buildActivity(Activity.class).setup().get(), this, "demo-token", "demo-key");
        } else {
            throw new IllegalArgumentException("-Dexample= library, chat, rnhost or sdk");
        }
        for (String line : lines) {
            System.out.println(line);
        }
    }

    @Override
    public boolean await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1500 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Activity openStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Service openStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return null;
        }
        try {
            return Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Override
    public void networkChanged(boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public Object javascriptInterface(WebView view, String name) {
        return shadowOf(view).getJavascriptInterface(name);
    }

    @Override
    public String lastLoadedUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * The device's media and contacts providers: each URI's rows in a table of their own, as
     * inserted (numbers as INTEGER columns, the rest TEXT), queried with the caller's selection.
     */
    public static class DeviceData extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        private static String table(Uri uri) {
            return "t_" + uri.getPath().replaceAll("[^A-Za-z0-9]", "_");
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The device's providers have fixed tables, but here each URI path gets its own table,
            // built from the columns of the first insert. For example, inserting `_data` as a
            // string and `size` as a number creates `"_data" TEXT, "size" INTEGER`.
            StringBuilder columns = new StringBuilder();
            for (String column : values.keySet()) {
                columns.append(columns.length() == 0 ? "" : ", ").append('"').append(column).append('"')
                        .append(values.get(column) instanceof Number ? " INTEGER" : " TEXT");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + columns + ")");
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                return db.query(table(uri), projection, selection, args, null, null, sortOrder);
            } catch (RuntimeException noSuchTable) {
                return null;
            }
        }

        /**
         * The device's media and contacts providers report a MIME type for their URIs, but in this
         * stub getType always returns null.
         */
        @Override public String getType(Uri uri) { return null; }
        /**
         * The real providers remove matching rows, but this stub ignores the URI, selection and
         * arguments, keeps every row and always returns 0.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * The real providers change matching rows, but this stub ignores the values, keeps rows as
         * inserted and always returns 0.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
