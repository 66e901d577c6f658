// Example of the caller's part for com.velvovik.library (the app itself uses only its screens'
// base, dialogs and engine base): signs up and in on the cloud drive (HttpEngine.URL_API, set by
// velvovik.server), reads the mounts, creates, uploads through the transfer queue, lists,
// downloads and deletes a file of its own, opens TransManagerActivity, runs a sync pass with
// SyncService, and fills the chat, member and album stores. The IMethod that the library asks its
// caller for comes from the app's Application (BrushApplication, which the manifest names). run()
// returns what each call returned.
package stub.examples;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.Config;
import com.velvovik.library.ContactPhoneNum;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.SyncService;
import com.velvovik.library.TransManagerActivity;
import com.velvovik.library.data.AlbumShowData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.gallery.touchview.UrlTouchImageView;
import com.velvovik.library.net.AlbumShowDataManager;
import com.velvovik.library.net.ChatDataMananger;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataManager;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.phonecontact.ContactManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LibraryExample {
    static final String FOLDER = "examples/";
    static final String PICTURE = FOLDER + "picture.png";
    /** The names of NetColumns.STATUS_PENDING (1) to STATUS_CANCELED (6). */
    static final String[] STATUS = {"", "pending", "compressing", "running", "success", "error", "canceled"};

    /** Runs every step for the account email/password; activity is the app's open screen. */
    public static List<String> run(final Activity activity, final AndroidHost host, String email, String password)
            throws Exception {
        final List<String> out = new ArrayList<>();
        final CustomApplication app = CustomApplication.getInstance();
        final HttpEngine engine = HttpEngine.getInstance();
        out.add("cloud server: " + HttpEngine.URL_API);

        final List<Object> replies = new ArrayList<>();
        engine.registerAsyn(new HttpEngine.DataListener() {
            public void onReceivedData(int apiId, Object data, int errorCode) { replies.add(data); }
            public void onRequestStart(int apiId) { }
            public void onRequestEnd(int apiId) { }
        }, "示例用户", email, password);
        host.await(() -> !replies.isEmpty());
        BaseData registered = (BaseData) replies.get(0);
        out.add("registerAsyn(" + email + "): code " + registered.getCode() + " " + registered.getErrorMsg());
        OauthData refused = engine.loginSync(email, password + "x");
        out.add("loginSync with a wrong password: code " + refused.getCode() + " " + refused.getError());
        OauthData oauth = engine.loginSync(email, password);
        out.add("loginSync: code " + oauth.getCode() + ", token " + oauth.getToken());
        Config.saveToken(oauth.getToken(), app);
        out.add("getAccountInfo: member " + engine.getAccountInfo(app).getMemberId() + ", " + engine.getAccountInfo(app).getEmail());

        out.add("getAccountMountsInfo: " + engine.getAccountMountsInfo());
        CompareMount mount = CompareMananger.getAllMounts(null, null).get(0);
        final int mountId = mount.getMountId();
        out.add("mount " + mountId + " \"" + mount.getOrgName() + "\": used " + mount.getUse() + " of " + mount.getTotal() + " bytes");

        FileOperationData folder = engine.addFile(mountId, FOLDER, "", 0, app, 0);
        out.add("addFile(" + FOLDER + "): code " + folder.getCode());
        File picture = picture(activity.getCacheDir(), "picture.png", Bitmap.CompressFormat.PNG, Color.BLUE);
        final String hash = UtilFile.getFileInfo(app, Uri.fromFile(picture)).filehash;
        engine.uploadFile(mountId, PICTURE, Uri.fromFile(picture), picture.length(), 0, hash, 0);
        host.await(() -> status(NetManager.getUploadingItems(app, PICTURE)).equals(STATUS[NetColumns.STATUS_SUCCESS]));
        out.add("uploadFile(" + PICTURE + ", " + picture.length() + " bytes, sha1 " + hash + "): transfer status "
                + status(NetManager.getUploadingItems(app, PICTURE)));
        FileData listed = engine.getFileInfoSync(PICTURE, mountId, "");
        out.add("getFileInfoSync(" + PICTURE + "): code " + listed.getCode() + ", " + listed.getFilesize() + " bytes, sha1 " + listed.getFilehash());
        CompareMananger.getInstance(mountId).startToCompare(true);
        for (FileData f : FileDataManager.getFilesFromPath(FOLDER, mountId)) {
            out.add("listed in " + FOLDER + " after startToCompare: " + f.getFilename() + ", " + f.getFilesize() + " bytes");
        }
        engine.getAccountMountsInfo();
        CompareMount sized = CompareMananger.getAllMounts(null, null).get(0);
        out.add("mount sizes after the upload: used " + sized.getUse() + " of " + sized.getTotal() + " bytes");

        File local = new File(Config.getLocalFilePath(hash));
        out.add("local copy before the download: " + local.exists());
        Util.dealDownloadFile(app, mountId, PICTURE, hash, picture.length(), NetColumns.OPERATION_NORMAL, "", null);
        host.await(() -> status(NetManager.getSpecialItem(app, PICTURE, 0)).equals(STATUS[NetColumns.STATUS_SUCCESS]));
        out.add("dealDownloadFile(" + PICTURE + "): transfer status " + status(NetManager.getSpecialItem(app, PICTURE, 0))
                + ", " + local.length() + " bytes, same as uploaded: "
                + Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(local.toPath())));
        final String missing = FOLDER + "missing.txt";
        String missingHash = "1111111111111111111111111111111111111111";
        Util.dealDownloadFile(app, mountId, missing, missingHash, 10, NetColumns.OPERATION_NORMAL, "", null);
        host.await(() -> status(NetManager.getSpecialItem(app, missing, 0)).equals(STATUS[NetColumns.STATUS_ERROR]));
        out.add("dealDownloadFile(" + missing + "): transfer status " + status(NetManager.getSpecialItem(app, missing, 0))
                + ", file kept: " + new File(Config.getLocalFilePath(missingHash)).exists());

        final UrlTouchImageView gallery = new UrlTouchImageView(activity, (Bitmap) null);
        gallery.setUrl(listed);
        host.await(() -> gallery.getImageView().getDrawable() != null);
        out.add("UrlTouchImageView.setUrl(" + PICTURE + "): shows a " + gallery.getImageView().getDrawable().getIntrinsicWidth()
                + "x" + gallery.getImageView().getDrawable().getIntrinsicHeight() + " image");

        activity.startActivity(new Intent(activity, TransManagerActivity.class)
                .putExtra(TransManagerActivity.EXTRA_INTENT_TYPE, TransManagerActivity.INTENT_TYPE_UPLOAD));
        TransManagerActivity screen = (TransManagerActivity) host.openStartedActivity();
        ListView list = (ListView) screen.findViewById(R.id.list);
        String[] tabs = screen.getResources().getStringArray(R.array.transmit_queue_items);
        for (int tab = 0; tab < 3; tab++) {
            screen.setTab(tab);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.append(" [").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.download_title)).getText()).append(']');
            }
            out.add("TransManagerActivity tab " + tabs[tab] + ": " + list.getAdapter().getCount() + " row(s)" + rows);
        }
        Menu menu = ((Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        menu.performIdentifierAction(R.id.velvovik_menu_clear, 0);
        host.latestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        host.await(() -> true);
        out.add("menu clear, OK: tab " + tabs[2] + " has " + list.getAdapter().getCount() + " row(s)");
        screen.setTab(1);
        menu.performIdentifierAction(R.id.velvovik_menu_pause, 0);
        out.add("menu pause on tab " + tabs[1] + ": uploads running " + app.getUploadStatus());
        menu.performIdentifierAction(R.id.velvovik_menu_resume, 0);
        out.add("menu resume on tab " + tabs[1] + ": uploads running " + app.getUploadStatus());
        screen.finish();

        // Sync: photos of the camera folder go to the mount's sync folder, on Wi-Fi only.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = picture(camera, "IMG_0001.jpg", Bitmap.CompressFormat.JPEG, Color.GREEN);
        ContentValues media = new ContentValues();
        media.put(MediaStore.MediaColumns.DATA, photo.getPath());
        media.put(MediaStore.MediaColumns.SIZE, photo.length());
        media.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        media.put(MediaStore.MediaColumns.DATE_MODIFIED, photo.lastModified() / 1000);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        Config.getPrefs(app).edit().putInt(Config.KEY_SYNC_MOUNT_ID, mountId)
                .putString(Config.KEY_SYNC_MOUNT_DIRS, camera.getPath()).putBoolean(Config.KEY_SYNC_STATUS, true)
                .putBoolean("SyncImage", true).putBoolean("SyncWifi", true).commit();
        host.networkChanged(false);
        out.add("on a mobile network, Wi-Fi-only sync: sync running " + app.getSyncStatus());
        host.networkChanged(true);
        activity.startService(new Intent(activity, SyncService.class));
        host.openStartedService();
        final String synced = Config.getSyncPath() + "/" + photo.getName();
        host.await(() -> FileDataManager.getFileByPath(synced, mountId) != null);
        out.add("SyncService's pass recorded: " + synced + " " + (FileDataManager.getFileByPath(synced, mountId) != null));
        FileDataManager.addUploadingFiles();
        host.await(() -> !status(NetManager.getUploadingItems(app, synced)).equals("none"));
        out.add("addUploadingFiles on Wi-Fi: transfer status " + status(NetManager.getUploadingItems(app, synced))
                + ", sync running " + app.getSyncStatus());
        Config.getPrefs(app).edit().putBoolean("SyncWifi", false).commit();
        host.networkChanged(false);
        host.await(() -> status(NetManager.getUploadingItems(app, synced)).equals(STATUS[NetColumns.STATUS_SUCCESS]));
        out.add("Wi-Fi-only off, mobile network: sync running " + app.getSyncStatus() + ", transfer status "
                + status(NetManager.getUploadingItems(app, synced)));
        FileData uploaded = engine.getFileInfoSync(synced, mountId, "");
        out.add("getFileInfoSync(" + synced + "): code " + uploaded.getCode() + ", " + uploaded.getFilesize() + " bytes");

        FileOperationData deleted = engine.deleteFileSync(mountId, PICTURE);
        out.add("deleteFileSync(" + PICTURE + "): code " + deleted.getCode() + "; getFileInfoSync then: error "
                + engine.getFileInfoSync(PICTURE, mountId, "").getErrorCode());

        stores(out);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, 1);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "张三");
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        activity.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 1);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "138 0013 8000");
        activity.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        for (ContactPhoneNum found : ContactManager.getContactPhoneNum(activity)) {
            out.add("ContactManager.getContactPhoneNum: " + found.getContactName() + " " + found.getPhoneNumList());
        }
        return out;
    }

    /** The chat store (one table per org), the member names of an org and the album-show list. */
    private static void stores(List<String> out) {
        GroupAndMemberData alice = new GroupAndMemberData();
        alice.setMemberId(11);
        alice.setUserName("alice");
        alice.setName("爱丽丝");
        MemberDataManager.getInstance().saveMemberData(5, new ArrayList<>(Arrays.asList(alice)));
        out.add("MemberDataManager.getMemberNameFromOrg(5, alice): " + MemberDataManager.getInstance().getMemberNameFromOrg("5", "alice"));

        ChatDataMananger chat = ChatDataMananger.getInstance();
        chat.insertMessageData(new ArrayList<>(Arrays.asList(message(100, "alice", "早上好"), message(200, "alice", "it's Bob's turn"))));
        for (ChatMessageData m : chat.getMessageList(5, 1000, 0, 20)) {
            out.add("ChatDataMananger.getMessageList(5): " + m.getSender() + ": " + m.getContent());
        }
        out.add("ChatDataMananger.getLastMsgs(): org 5 -> " + chat.getLastMsgs().get(5).getMessage());

        AlbumShowData shown = new AlbumShowData();
        shown.setSearchId("s1");
        shown.setSender("alice");
        shown.setFilehash("f1");
        shown.setDateline(300);
        AlbumShowDataManager.getInstance().insertShowList(new ArrayList<>(Arrays.asList(shown)), "13800138000");
        AlbumShowDataManager.getInstance().initPage();
        for (AlbumShowData a : AlbumShowDataManager.getInstance().getShowList("13800138000")) {
            out.add("AlbumShowDataManager.getShowList(13800138000): " + a.getSender() + " shared " + a.getFilehash());
        }
    }

    private static ChatMessageData message(long time, String sender, String text) {
        ChatMessageData m = new ChatMessageData();
        m.setReceiver("5");
        m.setSender(sender);
        m.setType("text");
        m.setContent(text);
        m.setTime(time);
        m.setStatus(1);
        return m;
    }

    /** The status of a transfer row ("none" when there is none), closing the cursor. */
    private static String status(Cursor c) {
        try {
            return c.moveToFirst() ? STATUS[c.getInt(NetManager.COLUMNS_STATUS)] : "none";
        } finally {
            c.close();
        }
    }

    /** A 64x48 picture of one colour, written in the format given. */
    private static File picture(File dir, String name, Bitmap.CompressFormat format, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
