/*
 * Keeps a local SQLite cache of organisation members, with one table per organisation named after
 * its id, so that orgId 42 uses "member_member_42". saveMemberData reconciles a fresh member list
 * against the cached rows, upserts new or changed members and deletes members that are gone, all
 * in one transaction. addMember and deleteMember change single rows, and the read methods rebuild
 * GroupAndMemberData objects from rows. Each method gets the database from
 * DataBaseHelper.getMemberDB through the application instance, and a missing table is created only
 * on the write paths of saveMemberData and addMember.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MemberDataManager {
	/**
	 * Shared instance, created lazily by getInstance on its first call and reused after that.
	 */
	public static MemberDataManager mIntance;

	public MemberDataManager() {
	}

	public static MemberDataManager getInstance() {
		if (mIntance == null) {
			mIntance = new MemberDataManager();
		}
		return mIntance;
	}

	/**
	 * The column order here fixes the cursor indexes in the COLUM_ constants below; index 2
	 * (orgid) is selected but never read back. Reordering this array means renumbering those
	 * constants.
	 */
	private static final String[] memberCols = { "membername", "avatarurl", "orgid",
		"memberid", "username", "invited", "email", "phone", "uuid" };
	private static final int COLUM_MEMBER_NAME = 0;
	private static final int COLUM_MEMBER_AVATAR = 1;
	private static final int COLUM_MEMBER_MEMBER_ID = 3;
	private static final int COLUM_MEMBER_USERNAME = 4;
	private static final int COLUM_MEMBER_INVITED = 5;
	private static final int COLUM_MEMBER_EMAIL = 6;
	private static final int COLUM_MEMBER_PHONE = 7;
	private static final int COLUM_MEMBER_UUID = 8;

	/**
	 * The caller's list is changed in place: members found unchanged in the cache are removed from
	 * data before the remaining ones are written.
	 */
	public void saveMemberData(int orgId, ArrayList<GroupAndMemberData> data) {
		if(data == null)
			return;
		DebugFlag.logInfo("sql", "saveMemberData list:" + data.size());
		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getWritableDatabase();
		// Returns without writing when no open database is available, so the cache keeps its
		// previous contents.
		if(db == null || !db.isOpen()){return;}

		String tableName = String.format("member_member_%s", orgId);
		if(!UtilSQLite.getInstance().isTableExists(tableName, db)){
			// Aborts the whole save if the table cannot be created, because every later query and
			// write targets it.
			if(!createMemberTable(db, tableName))
				return;
		}
		
		// Cached members left in cacheData after this loop no longer exist on the server
		ArrayList<GroupAndMemberData> cacheData = getMemberDataList(orgId);
		// Collects incoming members that equal their cached copy, as judged by
		// GroupAndMemberData.equals, so they can be skipped below.
		ArrayList<GroupAndMemberData> sameData = new ArrayList<GroupAndMemberData>();
		Iterator<GroupAndMemberData> it = cacheData.iterator();
		while(it.hasNext()){
			GroupAndMemberData cache = it.next();
			for(GroupAndMemberData member : data){
				// A cached entry with the same memberId but different content is dropped from
				// cacheData, so it is updated rather than deleted. Example: cache {1:A, 2:B, 3:C}
				// and incoming {1:A, 2:B'} leave cacheData {3:C}, sameData {1:A} and data {2:B'},
				// so 2 is updated and 3 is deleted.
				if(!cache.equals(member)){
					if(cache.getMemberId() == member.getMemberId()){
						it.remove();
						break;
					}
					continue;
				}
				sameData.add(member);
				it.remove();
				break;
			}
		}
		
		// Skip members that are unchanged in the cache
		Iterator<GroupAndMemberData> itFormNet = data.iterator();
		while(itFormNet.hasNext()){
			GroupAndMemberData member = itFormNet.next();
			Iterator<GroupAndMemberData> itSame = sameData.iterator();
			while(itSame.hasNext()){
				GroupAndMemberData same = itSame.next();
				if(member.equals(same)){
					itFormNet.remove();
				}
			}
		}
			
			
		// The upserts and deletes commit together; if any step throws, endTransaction runs without
		// setTransactionSuccessful and nothing is committed.
		db.beginTransaction();
		try {

		for (GroupAndMemberData memberList : data) {

			ContentValues value = new ContentValues();

			value.put("avatarurl", memberList.getLogUrl());

			value.put("orgid", orgId);

			value.put("memberid", memberList.getMemberId());

			value.put("membername", memberList.getName());
			value.put("username", memberList.getUserName());
			value.put("phone", memberList.getPhone());
			value.put("email", memberList.getEmail());
			value.put("invited", memberList.isInvited() ? 1 : 0);
			value.put("uuid", memberList.getGuid());

			// Upserts by memberid: a lookup that returns no row, or no cursor, leads to an insert,
			// and otherwise the existing row is updated.
			Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
					memberCols, "memberid="+memberList.getMemberId(),
					null, db, null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				UtilSQLite.getInstance().insert(tableName,
						Util.strArrayToString(memberCols, ","), value, db);
			} else {
				UtilSQLite.getInstance().update(tableName, value,
						"memberid="+memberList.getMemberId(), null, db);
			}

			if (cursor != null)
				cursor.close();
		}
		
		// Whatever is still in cacheData matched no incoming member by equality or by memberId, so
		// its row is removed.
		for(GroupAndMemberData cacheItem:cacheData){
			UtilSQLite.getInstance().delete(tableName, "memberid="+cacheItem.getMemberId(), null, db);
		}

		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Single-row upsert with no transaction. Phone and email are always stored as empty strings,
	 * whatever the member object holds.
	 */
	public void addMember(int orgId, GroupAndMemberData member){
		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getWritableDatabase();
		String tableName = String.format("member_member_%s", orgId);
		// Creates the organisation's table on first use; if creation fails, the member is not
		// stored and only a log line records it.
		if(!UtilSQLite.getInstance().isTableExists(tableName, db)){
			if(!createMemberTable(db, tableName)){
				DebugFlag.logInfo("sql", "addmember unsuccessful");
				return;
			}
		}
		
		ContentValues value = new ContentValues();

		value.put("avatarurl", member.getLogUrl());

		value.put("orgid", orgId);

		value.put("memberid", member.getMemberId());

		value.put("membername", member.getName());
		value.put("username", member.getUserName());
		value.put("phone", "");
		value.put("email", "");
		value.put("invited", member.isInvited() ? 1 : 0);
		value.put("uuid", member.getGuid());

		Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
				memberCols, "memberid="+member.getMemberId(),
				null, db, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			UtilSQLite.getInstance().insert(tableName,
					Util.strArrayToString(memberCols, ","), value, db);
		} else {
			UtilSQLite.getInstance().update(tableName, value,
					"memberid="+member.getMemberId(), null, db);
		}

		if (cursor != null)
			cursor.close();
	}
	
	/**
	 * Deletes by memberid without checking that the organisation's table exists first.
	 */
	public void deleteMember(int orgId, GroupAndMemberData member){
		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getWritableDatabase();
		String tableName = String.format("member_member_%s", orgId);
		UtilSQLite.getInstance().delete(tableName, "memberid="+member.getMemberId(), null, db);
	}
	
	/**
	 * Returns every cached member of the organisation keyed by username; rows sharing a username
	 * overwrite each other, so the last row read wins. A null cursor gives an empty map.
	 */
	public HashMap<String, GroupAndMemberData> getMemberData(int orgId) {
		HashMap<String, GroupAndMemberData> urlArray = new HashMap<String, GroupAndMemberData>();

		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		String tableName = String.format("member_member_%s", orgId);

		Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
				memberCols, null, null, db, null, null);

		if (cursor != null) {
			// moveToFirst on an empty cursor leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(COLUM_MEMBER_NAME);
				String logUrl = cursor.getString(COLUM_MEMBER_AVATAR);
				String userName = cursor.getString(COLUM_MEMBER_USERNAME);
				int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
				boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1;
				String phone = cursor.getString(COLUM_MEMBER_PHONE);
				String email = cursor.getString(COLUM_MEMBER_EMAIL);
				String uuid = cursor.getString(COLUM_MEMBER_UUID);

				GroupAndMemberData gmData = new GroupAndMemberData();
				gmData.setUserName(userName);
				gmData.setName(name);
				gmData.setLogUrl(logUrl);
				gmData.setMemberId(memberId);
				gmData.setInvited(invited);
				gmData.setEmail(email);
				gmData.setPhone(phone);
				gmData.setGuid(uuid);
				urlArray.put(userName, gmData);
				cursor.moveToNext();
			}

			cursor.close();
			return urlArray;
		}
		return urlArray;
	}
	
	/**
	 * Returns an empty list for a null or empty memberName without touching the database.
	 */
	public ArrayList<GroupAndMemberData> getMemberDataList(int orgId, String memberName) {
		ArrayList<GroupAndMemberData> result = new ArrayList<GroupAndMemberData>();
		
		if(TextUtils.isEmpty(memberName))
			return result;
		
		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		String tableName = String.format("member_member_%s", orgId);

		Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
				memberCols, null, null, db, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(COLUM_MEMBER_NAME);
				String logUrl = cursor.getString(COLUM_MEMBER_AVATAR);
				String userName = cursor.getString(COLUM_MEMBER_USERNAME);
				int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
				boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1 ? true
						: false;
				String phone = cursor.getString(COLUM_MEMBER_PHONE);
				String email = cursor.getString(COLUM_MEMBER_EMAIL);
				String uuid = cursor.getString(COLUM_MEMBER_UUID);

				GroupAndMemberData gmData = new GroupAndMemberData();
				gmData.setUserName(userName);
				gmData.setName(name);
				gmData.setLogUrl(logUrl);
				gmData.setMemberId(memberId);
				gmData.setInvited(invited);
				gmData.setEmail(email);
				gmData.setPhone(phone);
				gmData.setGuid(uuid);
				// Compares against membername, not username.
				if(!memberName.equals(name)){
					result.add(gmData);
				}else{
					// The own member goes first in the list
					gmData.setHeadType(3);
					// Inserting at index 0 means that if several rows share the name, the last one
					// read ends up first.
					result.add(0, gmData);
				}
				cursor.moveToNext();
			}

			cursor.close();
			return result;
		}
		
		return result;
	}
	
	/**
	 * Reads the cached rows for saveMemberData's comparison.
	 */
	private ArrayList<GroupAndMemberData> getMemberDataList(int orgId) {
		ArrayList<GroupAndMemberData> urlArray = new ArrayList<GroupAndMemberData>();

		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		String tableName = String.format("member_member_%s", orgId);

		Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
				memberCols, null, null, db, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(COLUM_MEMBER_NAME);
				String logUrl = cursor.getString(COLUM_MEMBER_AVATAR);
				String userName = cursor.getString(COLUM_MEMBER_USERNAME);
				int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
				boolean invited = cursor.getInt(COLUM_MEMBER_INVITED) == 1;
				String phone = cursor.getString(COLUM_MEMBER_PHONE);
				String email = cursor.getString(COLUM_MEMBER_EMAIL);

				GroupAndMemberData gmData = new GroupAndMemberData();
				gmData.setUserName(userName);
				gmData.setName(name);
				gmData.setLogUrl(logUrl);
				gmData.setMemberId(memberId);
				gmData.setInvited(invited);
				gmData.setEmail(email);
				gmData.setPhone(phone);
				urlArray.add(gmData);
				cursor.moveToNext();
			}

			cursor.close();
			return urlArray;
		}
		return urlArray;
	}
	
	/**
	 * Looks up a display name by username and falls back to the given userName when no row matches
	 * or the query gives no cursor. The value is quoted with DatabaseUtils.sqlEscapeString; a null
	 * userName becomes the text "null" through String.valueOf.
	 */
	public String getMemberNameFromOrg(String orgId, String userName) {
		DataBaseHelper cacheHelper = DataBaseHelper
				.getMemberDB(CustomApplication.getInstance());

		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		String tableName = String.format("member_member_%s", orgId);
		String result = userName;
		Cursor cursor = UtilSQLite.getInstance().openQuery(tableName,
				memberCols, "username=" + DatabaseUtils.sqlEscapeString(String.valueOf(userName)), null, db, null, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// Only the first matching row is used when several share the username.
					result = cursor.getString(COLUM_MEMBER_NAME);
				}
			}
			cursor.close();
		}

		return result;
	}
	
	/**
	 * Returns false if execSQL throws for any reason, for example when the table already exists,
	 * and callers then skip their write.
	 */
	private static boolean createMemberTable(SQLiteDatabase db, String tableName){
		DebugFlag.logInfo("longConnect", "createMemberTable:"+tableName);
		boolean result = true;
		try {
			String sqlSep = "CREATE TABLE " + tableName
					+ "(memberid int PRIVATE KEY,"
					+ "orgid int,"
					+ "membername char[50],"
					+ "username char[50],"
					+ "avatarurl char[200],"
					+ "invited int,"
					+ "phone varchar[20],"
					+ "email varchar[50],"
					+ "uuid varchar[50]);";
			db.execSQL(sqlSep);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
}
