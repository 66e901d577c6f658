/*
 * Reads the device's contacts through the Android contacts provider and turns them into
 * InviteContactData entries (name, emails, phone numbers) or ContactPhoneNum entries. The two
 * public invite methods first count contact rows with getContactRowCount. They then call a private
 * worker once per 100-row window and join the pages. Each worker runs one contacts query plus
 * per-contact phone or email queries, and fires the optional listener once for each entry it
 * keeps. getContactPhoneNum instead reads all contacts in one unpaged query, keeps only numbers
 * matching a mobile pattern, then appends rows from two SIM URIs through getSimContacts.
 */
package com.velvovik.library.phonecontact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velvovik.library.ContactPhoneNum;
import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取通讯录数据
 */
public class ContactManager {


    /**
     * Fired once for each entry a paged worker adds, at the moment it is added, so a caller can
     * count entries while later pages are still loading; a null listener is skipped.
     */
    public interface ContactCountListener {
        void onCountPlusOne();
    }

    /**
     * 获取有手机号码或邮箱的联系人列表
     */
    public static ArrayList<InviteContactData> getPhoneContactList(Context context, final ContactCountListener listenr) {
        // Gathers pages from the paged overload into one list. The loop goes on until the offset
        // reaches the number of contact rows, and the offset grows by the 100 rows of a page.
        ArrayList<InviteContactData> alls = new ArrayList<InviteContactData>();
        int offset = 0;
        // With 250 contact rows the loop calls the worker with offsets 0, 100 and 200, and the
        // last page holds 50 rows; a count of 0, which includes a provider that returns no cursor,
        // reads no page and returns an empty list.
        int count = getContactRowCount(context);
        while (offset < count) {
            ArrayList<InviteContactData> insert = getPhoneContactList(context, offset, listenr);
            alls.addAll(insert);
            // This step must stay equal to the LIMIT in the worker's sort order, otherwise rows
            // between pages would be skipped or read twice.
            offset += 100;
        }
        return alls;
    }

    /**
     * 获取有手机号码或邮箱的联系人列表,结果分页显示
     */
    private static ArrayList<InviteContactData> getPhoneContactList(Context context, int from, final ContactCountListener listenr) {
        ArrayList<InviteContactData> result = new ArrayList<InviteContactData>();
        // The query call has no paging parameter, so LIMIT 100 OFFSET from is appended to the sort
        // order string, and each call returns the next 100 rows in locale-collated name order.
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC LIMIT 100 OFFSET " + from);

        if (cur != null) {
            // An offset past the last row gives an empty cursor, so the loop is skipped and an
            // empty page is returned.
            if (cur.moveToFirst()) {
                int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                do {
                    String contactId = cur.getString(idColumn);
                    String disPlayName = cur.getString(displayNameColumn);
                    // Only when this flag is positive is the phone table queried, so contacts
                    // without numbers cost one query fewer.
                    int flag = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    ArrayList<String> phoneNumList = new ArrayList<>();

                    if (flag > 0) {
                        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        if (phoneCursor != null) {
                            if (phoneCursor.moveToFirst()) {
                                do {
                                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // A non-null number is kept when it starts with "1" once the
                                    // "+86" prefix is dropped. Any other number is left out of the list.
                                    if (phoneNumber != null && phoneNumber.replace("+86", "").replace("\t", "").trim().startsWith("1")) {
                                        // Worked case: "+86 138 0013 8000\t" becomes "138 0013
                                        // 8000" and is kept, with its inner spaces intact because
                                        // only the prefix, tabs and surrounding whitespace are
                                        // removed; "010 1234 5678" starts with "0" and is dropped.
                                        phoneNumList.add(phoneNumber.replace("+86", "").replace("\t", "").trim());
                                    }
                                } while (phoneCursor.moveToNext());
                            }
                            phoneCursor.close();
                        }
                    }

                    // Emails are looked up for every contact whatever its phone flag, so a contact
                    // with only an email still yields an entry.
                    Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);// 查找邮箱
                    ArrayList<String> phoneEmails = new ArrayList<>();
                    if (emailCursor != null) {
                        if (emailCursor.moveToFirst()) {
                            do {
                                String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                phoneEmails.add(email.trim());
                            } while (emailCursor.moveToNext());
                        }
                        emailCursor.close();
                    }

                    // An entry needs at least one email or one accepted number; a contact whose
                    // numbers were all filtered out and who has no email is dropped without a
                    // listener call.
                    if (phoneEmails.size() != 0 || phoneNumList.size() != 0) {
                        InviteContactData data = new InviteContactData(disPlayName, phoneEmails, phoneNumList);
                        result.add(data);
                        if (listenr != null) {
                            listenr.onCountPlusOne();
                        }
                    }

                } while (cur.moveToNext());
            }
            cur.close();
        }

        return result;
    }

    /**
     * 获取有邮箱的联系人列表
     */
    public static ArrayList<InviteContactData> getContactHasEmail(Context context, final ContactCountListener listenr) {
        ArrayList<InviteContactData> allItems = new ArrayList<InviteContactData>();
        int offset = 0;
        int count = getContactRowCount(context);
        // Same paging as getPhoneContactList: windows of 100 rows from offset 0 until the row
        // count is reached, in step with the worker's LIMIT.
        while (offset < count) {
            ArrayList<InviteContactData> insert = getContactHasEmail(context, offset, listenr);
            allItems.addAll(insert);
            offset += 100;
        }
        return allItems;
    }

    /**
     * 获取有邮箱的联系人列表,结果分页显示
     */
    private static ArrayList<InviteContactData> getContactHasEmail(Context context, int from, final ContactCountListener listenr) {
        ArrayList<InviteContactData> result = new ArrayList<InviteContactData>();
        // Same locale-sorted 100-row window as the phone worker, but no phone query is made here.
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC LIMIT 100 OFFSET " + from);

        if (cur != null) {
            if (cur.moveToFirst()) {
                int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                do {
                    String contactId = cur.getString(idColumn);
                    String disPlayName = cur.getString(displayNameColumn);

                    Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);// 查找邮箱

                    ArrayList<String> phoneEmails = new ArrayList<>();
                    if (emailCursor != null) {
                        if (emailCursor.moveToFirst()) {
                            do {
                                String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                phoneEmails.add(email.trim());
                            } while (emailCursor.moveToNext());
                        }
                        emailCursor.close();
                    }

                    // Only contacts with at least one email are kept, and their entry is built
                    // with a null phone list rather than an empty one.
                    if (phoneEmails.size() != 0) {
                        InviteContactData data = new InviteContactData(disPlayName, phoneEmails, null);
                        result.add(data);
                        if (listenr != null) {
                            listenr.onCountPlusOne();
                        }
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return result;
    }

    /**
     * Collects contacts with mobile numbers in one unpaged, unsorted query, then adds SIM rows;
     * there is no listener or paging here, unlike the invite methods.
     */
    public static ArrayList<ContactPhoneNum> getContactPhoneNum(Context context) {

        ArrayList<ContactPhoneNum> result = new ArrayList<ContactPhoneNum>();
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                do {
                    ContactPhoneNum data = new ContactPhoneNum();
                    String contactId = cur.getString(idColumn);
                    String disPlayName = cur.getString(displayNameColumn);
                    data.setContactName(disPlayName);
                    int flag = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // Contacts whose phone flag is not positive are never added, not even with
                    // just a name.
                    if (flag > 0) {
                        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        if (phoneCursor != null) {
                            if(phoneCursor.moveToFirst()){
                                // Created only on the first matching number, so a null list after
                                // the loop means no number matched.
                                ArrayList<String> phoneNumList = null;
                                do {
                                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    if (phoneNumber != null) {
                                        //去掉特殊符号和空格
                                        Pattern pattern = Pattern.compile("[^0-9]");
                                        Matcher matcher = pattern.matcher(phoneNumber);
                                        phoneNumber = matcher.replaceAll("");

                                        // Only digits remain after the replacement above, so "+86
                                        // 138-0013-8000" becomes the 13-digit "8613800138000" and
                                        // fails, while "138-0013-8000" becomes "13800138000" and
                                        // matches; the pattern accepts 11 digits starting with
                                        // 13x, 15x other than 154, 180, or 185 to 189.
                                        Pattern mobilePattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                                        Matcher mobileMatcher = mobilePattern.matcher(phoneNumber);
                                        if (mobileMatcher.matches()) {
                                            if (phoneNumList == null) {
                                                phoneNumList = new ArrayList<>();
                                            }
                                            phoneNumList.add(phoneNumber);
                                        }

                                    }
                                } while (phoneCursor.moveToNext());
                                if (phoneNumList != null && phoneNumList.size() > 0) {
                                    data.setPhoneNumList(phoneNumList);
                                } else {
                                    // Nulling data marks the contact as having no usable number,
                                    // and the check below then leaves it out.
                                    data = null;
                                }
                            }
                            phoneCursor.close();
                        }
                        if (data != null) {
                            result.add(data);
                        }
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }

        // Both SIM URIs are tried in turn and their rows appended after the provider contacts; a
        // URI with no provider behind it gives a null cursor and adds nothing.
        Uri ICCUri = Uri.parse("content://icc/adn");
        getSimContacts(context, result, ICCUri);
        Uri SIMUri = Uri.parse("content://sim/adn");
        getSimContacts(context, result, SIMUri);
        return result;
    }

    /**
     * Appends one ContactPhoneNum per SIM row whose name is not null, holding that row's single
     * number; the raw list parameter lets it add into the caller's typed list.
     */
    private static void getSimContacts(Context context, ArrayList result, Uri uri) {
        Cursor SIMCursor = context.getContentResolver().query(uri, null, null, null, "display_name COLLATE LOCALIZED ASC");
        if (SIMCursor != null) {
            DebugFlag.logInfo("contact num from sim card = ", "" + SIMCursor.getCount());
            if (SIMCursor.moveToFirst()) {
                do {
                    // The try is inside the loop, so a row that throws is printed and skipped
                    // while the remaining rows are still read.
                    try {
                        ContactPhoneNum contact = new ContactPhoneNum();
                        int NameColumn = SIMCursor.getColumnIndex("name");
                        int NumColumn = SIMCursor.getColumnIndex("number");
                        contact.setContactName(SIMCursor.getString(NameColumn));
                        if (contact.getContactName() != null) {
                            String phoneNum = SIMCursor.getString(NumColumn);
                            ArrayList<String> phoneNums = new ArrayList<String>();
                            phoneNums.add(phoneNum);
                            contact.setPhoneNumList(phoneNums);
                            if (contact.getPhoneNumList() != null || contact.getPhoneNumList().isEmpty()) {
                                result.add(contact);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (SIMCursor.moveToNext());
            }
            SIMCursor.close();
        }
    }

    /**
     * Counts rows with a one-column projection; a null cursor counts as 0, which makes both paging
     * loops read nothing.
     */
    private static int getContactRowCount(Context context) {
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cur == null) {
            return 0;
        }
        int rows = cur.getCount();
        cur.close();
        return rows;
    }
}
