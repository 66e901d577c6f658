/*
 * Covers the transfer queue end to end: chunked uploads and an upload from a content URI, whole
 * and resumed downloads, and an upload and a download that fail. It also covers the
 * TransManagerActivity screen and its menu, reached through BaseActionBarActivity's touch gesture,
 * and UrlTouchImageView loading an image not yet held locally. Progress is watched through the
 * NetManager rows. The base class's status helper reads their status column and closes the cursor,
 * and each wait polls it while idling the main looper.
 */
package com.velvovik.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.net.Uri;

import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.gallery.touchview.UrlTouchImageView;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The transfer queue: chunked upload through the provider-backed queue, then a whole download. */
public class VelvovikTransferTest extends CloudTestBase {

    /**
     * Writes the bytes into the app's cache directory, so uploads read them through a file URI.
     */
    private File localFile(String name, byte[] content) throws Exception {
        File f = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        return f;
    }

    /** A swipe from x0 to x1 (a tap when equal), starting at time t ms. */
    private static void touch(View v, float x0, float x1, long t) {
        // All three events share down time t; the move comes at t+20 at the midpoint and the up at
        // t+40 at x1, all at y 100. With x0 400 and x1 50 that is a 350-pixel swipe to the left in
        // 40 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, 100, 0));
    }

    @Test
    public void fileUploadedInChunksIsListedAndDownloadedWhole() throws Exception {
        int mount = signUp();
        // 150000 bytes in 64 KiB pieces are 65536 + 65536 + 18928, so the last chunk is partial.
        byte[] content = new byte[150000]; // three 64 KiB chunks
        // The fixed seed makes the content the same on every run.
        new Random(7).nextBytes(content);
        File f = localFile("report.bin", content);
        // The hash comes from UtilFile.getFileInfo, so the upload carries the hash the library
        // itself derives for this content.
        String hash = UtilFile.getFileInfo(app, Uri.fromFile(f)).filehash;

        HttpEngine.getInstance().uploadFile(mount, "docs/report.bin", Uri.fromFile(f), f.length(), 0, hash, 0);
        await(() -> status(NetManager.getUploadingItems(app, "docs/report.bin")) == NetColumns.STATUS_SUCCESS);

        // The first broadcast the app sends must be the upload-complete intent carrying the full
        // path, and the receiver resolved for it is NetReceiver.
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent done = shadowOf(app).getBroadcastIntents().get(0);  // told to the manifest's NetReceiver
        assertEquals(UIConstant.ACTION_UPLOAD_COMPLETE, done.getAction());
        assertEquals("docs/report.bin", done.getStringExtra(UIConstant.EXTRA_FULLPATH));
        assertEquals(NetReceiver.class, shadowOf(app).getReceiversForIntent(done).get(0).getClass());

        FileData listed = HttpEngine.getInstance().getFileInfoSync("docs/report.bin", mount, "");
        assertEquals(200, listed.getCode());
        // The server lists all 150000 bytes under the same hash, so the chunks were joined in
        // order.
        assertEquals(content.length, listed.getFilesize());
        assertEquals(hash, listed.getFilehash());

        // The download is saved at Config.getLocalFilePath(hash), a path chosen by the hash, and
        // the bytes there must equal the uploaded ones.
        Util.dealDownloadFile(app, mount, "docs/report.bin", hash, content.length, NetColumns.OPERATION_NORMAL, "", null);
        await(() -> status(NetManager.getSpecialItem(app, "docs/report.bin", 0)) == NetColumns.STATUS_SUCCESS);
        assertArrayEquals(content, Files.readAllBytes(new File(Config.getLocalFilePath(hash)).toPath()));
    }

    @Test
    public void resumedDownloadOfUnknownSizeEndsWhole() throws Exception {
        int mount = signUp();
        byte[] content = new byte[150000];
        new Random(11).nextBytes(content);
        File f = localFile("album.bin", content);
        String hash = UtilFile.getFileInfo(app, Uri.fromFile(f)).filehash;
        HttpEngine.getInstance().uploadFile(mount, "album.bin", Uri.fromFile(f), f.length(), 0, hash, 0);
        await(() -> status(NetManager.getUploadingItems(app, "album.bin")) == NetColumns.STATUS_SUCCESS);

        File local = new File(Config.getLocalFilePath(hash));
        local.getParentFile().mkdirs();
        // Size 0 passes the length as unknown; even with 1000 bytes already on disk, the file must
        // end up exactly the full content, not longer and not truncated.
        Files.write(local.toPath(), java.util.Arrays.copyOf(content, 1000));  // an earlier, broken-off download
        Util.dealDownloadFile(app, mount, "album.bin", hash, 0, NetColumns.OPERATION_NORMAL, "", progress -> { });
        // Any status ordered at or after success ends the wait, so a failing end also stops it;
        // the exact status is then asserted.
        await(() -> status(NetManager.getSpecialItem(app, "album.bin", 0)) >= NetColumns.STATUS_SUCCESS);
        assertEquals(NetColumns.STATUS_SUCCESS, status(NetManager.getSpecialItem(app, "album.bin", 0)));
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void fileSharedAsAContentUriIsUploaded() throws Exception {
        int mount = signUp();
        Uri shared = Uri.parse("content://com.example.files/shared/7");
        // The shadow resolver serves this text for the content URI, so the upload must read
        // through the ContentResolver; 21 is the text's length in bytes.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("shared by another app".getBytes("UTF-8")));
        HttpEngine.getInstance().uploadFile(mount, "shared.txt", shared, 21, 0, "a2d41c219b67be54c9fc4d3dd97eb3f4ce3e73b8", 0);
        await(() -> status(NetManager.getUploadingItems(app, "shared.txt")) == NetColumns.STATUS_SUCCESS);
        assertEquals(200, HttpEngine.getInstance().getFileInfoSync("shared.txt", mount, "").getCode());
    }

    @Test
    public void failedUploadShowsInTheTransferScreenAndCanBeDeleted() throws Exception {
        int mount = signUp();
        File f = localFile("wrong.txt", "hello".getBytes("UTF-8"));
        String otherHash = "0000000000000000000000000000000000000000"; // not the content's hash

        // The given hash does not match the bytes, so the upload ends in STATUS_ERROR and the
        // server never lists the file.
        HttpEngine.getInstance().uploadFile(mount, "wrong.txt", Uri.fromFile(f), f.length(), 0, otherHash, 0);
        await(() -> status(NetManager.getUploadingItems(app, "wrong.txt")) == NetColumns.STATUS_ERROR);
        assertEquals(40402, HttpEngine.getInstance().getFileInfoSync("wrong.txt", mount, "").getErrorCode());

        // the screen opens on the secret gesture: fling left, fling right, double tap
        BaseActionBarActivity host = Robolectric.buildActivity(BaseActionBarActivity.class).setup().get();
        View pad = new View(host);
        host.enableViewTransmit(pad);
        // A left swipe, a right swipe one second later, then two taps 100 ms apart as a double
        // tap, must start TransManagerActivity.
        touch(pad, 400, 50, 0);
        touch(pad, 50, 400, 1000);
        touch(pad, 200, 200, 2000);
        touch(pad, 200, 200, 2100);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TransManagerActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is reused with the upload tab type added, so the screen opens on
        // uploads, where the failed row is the only item.
        TransManagerActivity screen = Robolectric.buildActivity(TransManagerActivity.class,
                next.putExtra(TransManagerActivity.EXTRA_INTENT_TYPE, TransManagerActivity.INTENT_TYPE_UPLOAD)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("wrong.txt", ((TextView) row.findViewById(R.id.download_title)).getText().toString());
        // Deleting the row must remove it from both the pending count and the upload cursor, so
        // their sum is 0.
        row.findViewById(R.id.download_delete).performClick();
        assertEquals(0, NetManager.numberUploadItem(app) + NetManager.getUploadCursor(app).getCount());

        // Tab 0 is the download list; with no downloads it shows the empty-list text.
        screen.setTab(0);
        assertEquals(app.getString(R.string.tip_dwonload_empty),
                ((TextView) screen.findViewById(R.id.empty_view)).getText().toString());
    }

    @Test
    public void downloadOfAMissingFileEndsFailedAndKeepsNoFile() throws Exception {
        int mount = signUp();
        String hash = "1111111111111111111111111111111111111111";
        // The server holds nothing for this path and hash, so the download ends in error, leaves
        // no local file and adds nothing to the completed list.
        Util.dealDownloadFile(app, mount, "不存在.csv", hash, 10, NetColumns.OPERATION_NORMAL, "", null);
        await(() -> status(NetManager.getSpecialItem(app, "不存在.csv", 0)) == NetColumns.STATUS_ERROR);
        assertFalse(new File(Config.getLocalFilePath(hash)).exists());
        assertEquals(0, NetManager.getCompleteCursor(app).getCount());
    }

    @Test
    public void transferMenuClearsTheCompletedListAndPausesAndResumesThePools() throws Exception {
        int mount = signUp();
        File f = localFile("done.txt", "abc".getBytes("UTF-8"));
        HttpEngine.getInstance().uploadFile(mount, "done.txt", Uri.fromFile(f), 3, 0, "a9993e364706816aba3e25717850c26c9cd0d89d", 0);
        await(() -> status(NetManager.getUploadingItems(app, "done.txt")) == NetColumns.STATUS_SUCCESS);

        TransManagerActivity screen = Robolectric.buildActivity(TransManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Tab 2 lists completed transfers; clearing asks for confirmation, so the list only
        // empties after the dialog's OK is clicked.
        screen.setTab(2);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(screen).clickMenuItem(R.id.velvovik_menu_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        // the menu offers the opposite of the shown tab's pool state
        Menu menu = ((Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // Pause and resume act on the pool of the shown tab: tab 0 controls downloads and tab 1
        // uploads, and pausing uploads leaves downloads running.
        screen.setTab(0);
        shadowOf(screen).clickMenuItem(R.id.velvovik_menu_pause);
        assertFalse(app.getDownloadStatus());
        assertTrue(menu.findItem(R.id.velvovik_menu_resume).isVisible());
        shadowOf(screen).clickMenuItem(R.id.velvovik_menu_resume);
        assertTrue(app.getDownloadStatus());
        assertTrue(menu.findItem(R.id.velvovik_menu_pause).isVisible());
        screen.setTab(1);
        shadowOf(screen).clickMenuItem(R.id.velvovik_menu_pause);
        assertFalse(app.getUploadStatus());
        assertTrue(app.getDownloadStatus());
    }

    @Test
    public void galleryViewQueuesTheDownloadOfAMissingImageThenShowsIt() throws Exception {
        int mount = signUp();
        // A real PNG from the app's drawables is used, so the view has an image it can decode once
        // downloaded.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/no_photo.png").toPath());
        File f = localFile("pic.png", png);
        String hash = UtilFile.getFileInfo(app, Uri.fromFile(f)).filehash;
        HttpEngine.getInstance().uploadFile(mount, "pic.png", Uri.fromFile(f), f.length(), 0, hash, 0);
        await(() -> status(NetManager.getUploadingItems(app, "pic.png")) == NetColumns.STATUS_SUCCESS);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a local copy, setUrl queues a download of the file and shows the text view as a
        // placeholder. reExcute after the download succeeds loads the saved file and hides the
        // text.
        UrlTouchImageView view = new UrlTouchImageView(activity, (Bitmap) null);
        view.setUrl(HttpEngine.getInstance().getFileInfoSync("pic.png", mount, ""));
        await(() -> view.getTextView().getVisibility() == View.VISIBLE);   // placeholder while it loads
        await(() -> status(NetManager.getSpecialItem(app, "pic.png", 0)) == NetColumns.STATUS_SUCCESS);

        view.reExcute();
        await(() -> view.getTextView().getVisibility() == View.GONE);
        assertArrayEquals(png, Files.readAllBytes(new File(Config.getLocalFilePath(hash)).toPath()));
    }

    @Test
    public void galleryViewOpenedOfflineSaysTheImageCannotOpen() throws Exception {
        int mount = signUp();
        // With no active network, the view cannot fetch the image, and its text view ends up
        // showing the open-failed message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlTouchImageView view = new UrlTouchImageView(activity, (Bitmap) null);
        view.setUrl(HttpEngine.getInstance().getFileInfoSync("pic.png", mount, ""));
        await(() -> app.getString(R.string.tip_open_image_failed).equals(view.getTextView().getText().toString()));
    }
}
