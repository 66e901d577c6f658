/*
 * Checks the local stores without calling the server: chat messages and member names kept per org,
 * album show entries kept per phone number, album history parsed from a reply Bundle, and
 * ContactManager reading a contacts provider defined here. Each test builds its data objects by
 * hand and reads them back through the same manager singletons. The assertions pin the stored
 * order, the derived text such as the last-message summary, and which contacts and numbers survive
 * the reader's filtering.
 */
package com.velvovik.library;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.velvovik.library.data.AlbumHistoryDataList;
import com.velvovik.library.data.AlbumShowData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.AlbumShowDataManager;
import com.velvovik.library.net.ChatDataMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.phonecontact.ContactManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The chat, member and album stores on their databases, and the phone-contacts reader. */
public class VelvovikStoresTest extends CloudTestBase {

    /**
     * Every message built here is addressed to receiver "5", the same id the chat test later
     * passes as the org to read and summarise.
     */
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

    @Test
    public void chatMessagesAreKeptPerOrgWithTheMemberNames() {
        GroupAndMemberData alice = new GroupAndMemberData();
        alice.setMemberId(11);
        alice.setUserName("alice");
        alice.setName("爱丽丝");
        // Member 11 is saved into org 5 with both a user name and a display name, so
        // getMemberNameFromOrg has a display name to map the sender's user name to.
        MemberDataManager.getInstance().saveMemberData(5, new ArrayList<>(Arrays.asList(alice)));

        ChatDataMananger chat = ChatDataMananger.getInstance();
        // Both messages go in a single insert call; the one with time 200 is the newer and is the
        // one the last-message summary must use.
        chat.insertMessageData(new ArrayList<>(Arrays.asList(message(100, "alice", "早上好"), message(200, "bob", "it's fine"))));
        // The list must come back oldest first: the time-100 message before the time-200 one.
        ArrayList<ChatMessageData> list = chat.getMessageList(5, 1000, 0, 20);
        assertEquals(2, list.size());
        assertEquals("早上好", list.get(0).getContent());
        assertEquals("it's fine", list.get(1).getContent());
        // The summary for org 5 is the newest sender's user name, a colon and the content, and the
        // apostrophe in the content must come back unchanged.
        assertEquals("bob:it's fine", chat.getLastMsgs().get(5).getMessage());
        // The lookup takes the org id and the user name as strings and returns the saved display
        // name, not the user name.
        assertEquals("爱丽丝", MemberDataManager.getInstance().getMemberNameFromOrg("5", "alice"));
    }

    @Test
    public void albumShowListIsStoredPerPhone() {
        AlbumShowData shown = new AlbumShowData();
        shown.setSearchId("s1");
        shown.setSender("alice");
        shown.setFilehash("f1");
        shown.setDateline(300);
        // The entry is stored under one phone number, and initPage runs before getShowList reads
        // it back under that same number.
        AlbumShowDataManager.getInstance().insertShowList(new ArrayList<>(Arrays.asList(shown)), "13800138000");
        AlbumShowDataManager.getInstance().initPage();
        ArrayList<AlbumShowData> list = AlbumShowDataManager.getInstance().getShowList("13800138000");
        assertEquals(1, list.size());
        assertEquals("f1", list.get(0).getFilehash());
    }

    @Test
    public void albumShowEntryIsKeptForEachPhone() {
        AlbumShowData shown = new AlbumShowData();
        shown.setSearchId("s2");
        shown.setSender("alice");
        shown.setFilehash("f2");
        shown.setDateline(300);
        // The same entry, same search id, is inserted under two phone numbers; reading the second
        // number must still find it, so storing it for one phone does not block storing it for
        // another.
        AlbumShowDataManager.getInstance().insertShowList(new ArrayList<>(Arrays.asList(shown)), "13800138000");
        AlbumShowDataManager.getInstance().insertShowList(new ArrayList<>(Arrays.asList(shown)), "13900139000");
        AlbumShowDataManager.getInstance().initPage();
        ArrayList<AlbumShowData> list = AlbumShowDataManager.getInstance().getShowList("13900139000");
        assertEquals(1, list.size());
        assertEquals("f2", list.get(0).getFilehash());
    }

    @Test
    public void albumHistoryRecordKeepsItsFiles() {
        Bundle reply = new Bundle();
        reply.putInt("code", 200);
        // The reply holds a list of one record with id 7 and one file; create must keep the files
        // array, so fhash is reachable as an entry of the file's map.
        reply.putString("response", "{\"list\":[{\"id\":7,\"fcount\":1,\"files\":[{\"fname\":\"a.jpg\",\"fhash\":\"h1\",\"fsize\":12}]}]}");
        AlbumHistoryDataList history = AlbumHistoryDataList.create(reply);
        assertEquals("h1", history.getList().get(0).getFiles().get(0).get("fhash"));
    }

    /** The device's contacts for this test: three people, one without a mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection becomes the column names, so each row's values must follow the order
            // the reader asks for: for the contacts URI an id, a display name and a has-phone
            // flag, for phone queries just the number.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                c.addRow(new Object[]{"1", "张三", 1});
                c.addRow(new Object[]{"2", "李四", 1});
                c.addRow(new Object[]{"3", "王五", 0});
            } else if (selection.endsWith(" 1")) {
                c.addRow(new Object[]{"138 0013 8000"});
            } else {
                c.addRow(new Object[]{"0571-8888888"});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsReaderKeepsPeopleWithAMobileNumber() {
        // Registering under ContactsContract.AUTHORITY routes the reader's queries to the Contacts
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ArrayList<ContactPhoneNum> found = ContactManager.getContactPhoneNum(app);
        // Only the first contact is kept: the third has flag 0, and the second only gets the
        // dashed number, which the reader drops. The kept number has its spaces removed.
        assertEquals(1, found.size());
        assertEquals("张三", found.get(0).getContactName());
        assertEquals(Arrays.asList("13800138000"), found.get(0).getPhoneNumList());
    }
}
