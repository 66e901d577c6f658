/*
 * Drives file sync and the app's reactions to device state. It covers SyncService scanning a
 * MediaStore provider defined here, upload and compare filling the local file tables of a mount,
 * and local deletes and new folders reaching the server. It also covers connectivity and battery
 * broadcasts that pause or resume sync. Most tests sign up first and steer behaviour through
 * Config preferences written before the component under test starts. They then send broadcasts and
 * idle the main looper so receivers run before the assertions. The last two tests check
 * BaseActionBarActivity's no-SD-card dialog and its left title-bar view.
 */
package com.velvovik.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.ixnezo.shoushua.BrushApplication;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.SyncManager;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** File sync (SyncService over the MediaStore), compare and mount sync, the receivers and what the app does for them. */
public class VelvovikSyncTest extends CloudTestBase {

    /** The device's MediaStore for these tests: rows of path, size, date modified, date added (s). */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can fill it while Robolectric creates the provider instance; the
         * sync-pass test clears it before adding rows.
         */
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // args[0] is read as a date-added threshold in seconds, and only rows added
                // strictly after it are returned. Row index 3 must hold a Long or the cast fails.
                if ((Long) row[3] > Long.parseLong(args[0])) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a few bytes to the named file, then adds its row at the front of the media list with
     * the given time as both date modified and date added; returns the file's path.
     */
    private String photo(File dir, String name, long added) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(("jpeg bytes of " + name).getBytes("UTF-8"));
        out.close();
        Media.rows.add(0, new Object[]{f.getPath(), f.length(), added, added});
        return f.getPath();
    }

    @Test
    public void syncPassRecordsTheImagesItFinds() throws Exception {
        int mount = signUp();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Two images go into the camera folder and a third, newer one into the cache folder, so a
        // sync limited to the configured directory must record exactly two.
        photo(camera, "IMG_1.jpg", 1700000000L);
        photo(camera, "IMG_2.jpg", 1700000100L);
        photo(new File(app.getCacheDir().getPath()), "elsewhere.jpg", 1700000200L);
        // Sync must be configured before the service is created: the mount to sync into, the
        // directory to watch, sync on and image sync on.
        com.velvovik.library.Config.getPrefs(app).edit()
                .putInt(com.velvovik.library.Config.KEY_SYNC_MOUNT_ID, mount)
                .putString(com.velvovik.library.Config.KEY_SYNC_MOUNT_DIRS, camera.getPath())
                .putBoolean(com.velvovik.library.Config.KEY_SYNC_STATUS, true)
                .putBoolean("SyncImage", true).commit();
        app.activityResumed();

        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create();
        // Synced files land under Config's sync path plus a slash; the wait ends once both camera
        // images are listed there for the mount.
        String syncFolder = com.velvovik.library.Config.getSyncPath() + "/";
        await(() -> FileDataManager.getFilesFromPath(syncFolder, mount).size() == 2);
        // getSyncInfos with 0 and null returns one row per recorded image.
        Cursor found = SyncManager.getSyncInfos(0, null);
        assertEquals(2, found.getCount());
        found.close();
        FileData first = FileDataManager.getFileByPath(syncFolder + "IMG_1.jpg", mount);
        // A full 40-character hash is stored, not an empty or partial one.
        assertTrue(first.getFilehash().length() == 40);

        // the service's battery receiver is registered: low power is told
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.tip_is_low_power), ShadowToast.getTextOfLatestToast());
        service.destroy();
    }

    @Test
    public void compareFillsTheMountAndLocalDeletesReachTheServer() throws Exception {
        int mount = signUp();
        HttpEngine engine = HttpEngine.getInstance();
        File f = new File(app.getCacheDir(), "a.txt");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // The 3-byte file is uploaded with its hash given explicitly. The wait needs both the
        // upload queue to be empty and the server to list the file.
        engine.uploadFile(mount, "docs/a.txt", Uri.fromFile(f), 3, 0, "a9993e364706816aba3e25717850c26c9cd0d89d", 0);
        await(() -> NetManager.numberUploadItem(app) == 0 && engine.getFileInfoSync("docs/a.txt", mount, "").getCode() == 200);

        assertTrue(engine.getAccountMountsInfo());
        CompareMount sizes = CompareMananger.getAllMounts(null, null).get(0);
        // With the mounts re-read, used space equals the 3 uploaded bytes, and the total is 10
        // shifted left by 30, that is 10 GiB or 10,737,418,240 bytes.
        assertEquals(3, sizes.getUse());
        assertEquals(10L << 30, sizes.getTotal());

        // The results are read right after startToCompare returns, so the compare run with true
        // must finish before it returns.
        CompareMananger.getInstance(mount).startToCompare(true);
        // The mount root, the empty path, holds the docs/ folder, and that folder holds a.txt by
        // file name.
        assertEquals("docs/", FileDataManager.getFilesFromPath("", mount).get(0).getFullpath());
        ArrayList<FileData> docs = FileDataManager.getFilesFromPath("docs/", mount);
        assertEquals("a.txt", docs.get(0).getFilename());

        // The local delete reaches the server through sendRequestUnSyncList; afterwards the server
        // lookup fails with error code 40402 and the local folder lists nothing.
        FileDataManager.deleteFile(docs.get(0));
        FileDataManager.sendRequestUnSyncList();
        assertEquals(40402, engine.getFileInfoSync("docs/a.txt", mount, "").getErrorCode());
        assertTrue(FileDataManager.getFilesFromPath("docs/", mount).isEmpty());

        // folders made locally are created on the server by the pending-upload pass
        FileDataManager.addDirs("albums", mount);
        // addDirs takes the folder name without a slash, while the server lookup uses albums/ with
        // one; the pending-upload pass must create it remotely and count one created item.
        FileDataManager.addUploadingFiles();
        assertEquals(200, engine.getFileInfoSync("albums/", mount, "").getCode());
        assertEquals(1, CompareMananger.getMountCountCreated());
    }

    /** Puts the device on a mobile network with sync on, Wi-Fi only as given; returns the connectivity manager. */
    private ConnectivityManager onMobileNetwork(boolean wifiOnly) {
        // SyncWifi set means sync runs only on Wi-Fi; the network is a connected TYPE_MOBILE one,
        // so this flag alone decides whether sync may run.
        com.velvovik.library.Config.getPrefs(app).edit()
                .putBoolean(com.velvovik.library.Config.KEY_SYNC_STATUS, true)
                .putBoolean("SyncWifi", wifiOnly).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return cm;
    }

    @Test
    public void mobileNetworkResumesAPausedSyncWhenNotWifiOnly() throws Exception {
        int mount = signUp();
        onMobileNetwork(false);
        // Sync is paused before the upload is queued, so after the short sleep the row is still
        // pending instead of sent.
        app.pauseSyncManager();
        File f = new File(app.getCacheDir(), "IMG_3.jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        HttpEngine.getInstance().uploadFile(mount, "IMG_3.jpg", Uri.fromFile(f), 3, 1, "a9993e364706816aba3e25717850c26c9cd0d89d", 0);
        Thread.sleep(300);
        assertEquals(NetColumns.STATUS_PENDING, status(NetManager.getUploadingItems(app, "IMG_3.jpg")));

        // The connectivity broadcast makes the app re-check the network; on mobile with Wi-Fi-only
        // off, sync resumes and the queued upload completes.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> status(NetManager.getUploadingItems(app, "IMG_3.jpg")) == NetColumns.STATUS_SUCCESS);
        assertTrue(app.getSyncStatus());
    }

    @Test
    public void lowBatteryPausesSyncAndChargingResumesIt() throws Exception {
        // Config is com.velvovik.library.Config here. SynLowPowerFlag lets low battery pause sync,
        // and SyncWifi false keeps the network from pausing it.
        Config.getPrefs(app).edit().putBoolean(Config.KEY_SYNC_STATUS, true)
                .putBoolean("SynLowPowerFlag", true).putBoolean("SyncWifi", false).commit();
        app.resumeSyncManager();
        // The service must exist for its battery receiver to be registered. At 20 of 100,
        // discharging pauses sync and charging resumes it, so charging outweighs the low level.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSyncStatus());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSyncStatus());
        service.destroy();
    }

    @Test
    public void mobileNetworkPausesSyncWhenSyncIsWifiOnly() {
        ConnectivityManager cm = onMobileNetwork(true);
        // Sync starts running after activityResumed; the broadcast then finds a mobile network
        // with Wi-Fi-only set, pauses sync and shows the mobile-network toast.
        app.activityResumed();
        assertTrue(app.getSyncStatus());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(app.getSyncStatus());
        assertEquals(app.getString(R.string.tip_net_is_2g_or_3g_net), ShadowToast.getTextOfLatestToast());

        // With the network removed, the next broadcast shows the no-network toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.tip_net_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSdcardDialogButtonEndsTheApp() {
        // An extra activity is pushed on BrushApplication's stack so the OK button can be seen to
        // finish it as well as the host and to kill the process.
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        BrushApplication.getInstance().pushActivity(open);
        BaseActionBarActivity host = Robolectric.buildActivity(BaseActionBarActivity.class).setup().get();
        UtilDialog.showDialogNoSdcard(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        assertTrue(host.isFinishing());
        assertTrue(open.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void leftTitleBarViewTakesThePlaceOfTheBackButton() {
        BaseActionBarActivity host = Robolectric.buildActivity(BaseActionBarActivity.class).setup().get();
        final boolean[] clicked = {false};
        Button left = new Button(host);
        // setLeftFunctionView hides the home back button, places the given view in the same parent
        // and wires the listener to its clicks.
        host.setLeftFunctionView(left, v -> clicked[0] = true);
        assertEquals(View.GONE, host.getHomeBackBtn().getVisibility());
        assertEquals(host.getHomeBackBtn().getParent(), left.getParent());
        left.performClick();
        assertTrue(clicked[0]);
    }
}
