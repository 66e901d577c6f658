/*
 * Keeps a local SQLite copy of a server's file listing for each mount, plus a shared table
 * describing the mounts themselves. Per-mount instances, cached by getInstance, read checkpoint
 * rows (path, version, dateline) from compare_version, ask HttpEngine.compareSync for the changes
 * since each checkpoint, and apply the returned entries to compare_sync inside one transaction
 * before advancing that checkpoint. Entries flagged with a command of 1000 or more add new
 * checkpoint rows, which startToCompare finds and syncs on later passes. Static methods read,
 * upsert, delete and reconcile compare_mounts rows in the separate mounts database, and two
 * helpers let callers write single file rows with a database they already hold.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AlbumMemberInfoData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareVersion;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.Iterator;

public class CompareMananger {
	/**
	 * When one compareSync response carries at least this many entries, getCompareData treats it
	 * as one page and requests again from the checkpoint that the response returned.
	 */
	public static final int COMPARE_LIST_SIZE = 1000;

	/**
	 * Column names of compare_sync, joined with commas and passed as the second argument of the
	 * insert calls below.
	 */
	public static final String[] syncCols = new String[] { "path", "parent",
			"dir", "filehash", "filesize", "uuidhash", "lasttime", "lastid",
			"lastname", "creatortime", "creatorid", "creatorname", "lock",
			"locktime", "lockid", "lockname", "status", "version",
			"diskversion", "actlast", "file_url", "photo_dateline",

	};

	public static final String versionCols[] = new String[] { "path",
			"version", "dateline", "changekey", "local", "org", "synctype", };

	/**
	 * Projection for compare_mounts reads; the MOUNTS_COLUMN_* values are positions in this order,
	 * so reordering entries needs matching index changes. The same strings, trailing spaces
	 * included, are used as ContentValues keys in initMountData.
	 */
	public static final String mountsCols[] = new String[] { "mountid ",
			"name", "use", "total", "orgid", "orgname ", "orguse", "orgtotal",
			"orglogurl", "orgfind", "orgdescription", "membertype",
			"orgbackground", "property", "orgtype", "adddateline" };

	/**
	 * Position in a cursor queried with mountsCols; for example, 4 matches "orgid", the fifth
	 * entry.
	 */
	public static int MOUNTS_COLUMN_MOUNTID = 0;
	public static int MOUNTS_COLUMN_NAME = 1;
	public static int MOUNTS_COLUMN_USE = 2;
	public static int MOUNTS_COLUMN_TOTAL = 3;
	public static int MOUNTS_COLUMN_ORGID = 4;
	public static int MOUNTS_COLUMN_ORGNAME = 5;
	public static int MOUNTS_COLUMN_ORGUSE = 6;
	public static int MOUNTS_COLUMN_ORGTOTAL = 7;
	public static int MOUNTS_COLUMN_ORG_LOG_URL = 8;
	public static int MOUNTS_COLUMN_ORG_FIND = 9;
	public static int MOUNTS_COLUMN_ORG_DESCRIPTION = 10;
	public static int MOUNTS_COLUMN_MEMBERTYPE = 11;
	public static int MOUNTS_COLUMN_ORG_BACKGROUND = 12;
	public static int MOUNTS_COLUMN_PROPERTY = 13;
	public static int MOUNTS_COLUMN_ORG_TYPE = 14;
	public static int MOUNTS_COLUMN_ADD_DATELINE = 15;

	public static int SYNC_COLUMN_PATH = 0;
	public static int SYNC_COLUMN_PARENT = 1;
	public static int SYNC_COLUMN_DIR = 2;
	public static int SYNC_COLUMN_FILEHASH = 3;
	public static int SYNC_COLUMN_FILESIZE = 4;
	public static int SYNC_COLUMN_UUIDHASH = 5;
	public static int SYNC_COLUMN_LASTTIME = 6;
	public static int SYNC_COLUMN_LASTID = 7;
	public static int SYNC_COLUMN_LASTNAME = 8;
	public static int SYNC_COLUMN_CREATORTIME = 9;
	public static int SYNC_COLUMN_CREATORID = 10;
	public static int SYNC_COLUMN_CREATORNAME = 11;
	public static int SYNC_COLUMN_LOCK = 12;
	public static int SYNC_COLUMN_LOCK_ID = 13;
	public static int SYNC_COLUMN_LOCK_NAME = 14;
	public static int SYNC_COLUMN_STATUS = 15;
	public static int SYNC_COLUMN_VERSION = 16;
	public static int SYNC_COLUMN_ACTLAST = 17;

	/**
	 * getAllVersionItem queries compare_version with a null projection, so these positions depend
	 * on the table's own column order starting with path, version, dateline, changekey.
	 */
	public static int VERSION_COLUMN_PATH = 0;
	public static int VERSION_COLUMN_VERSION = 1;
	public static int VERSION_COLUMN_DATELINE = 2;
	public static int VERSION_COLUMN_CHANGEKEY = 3;

	/**
	 * Selects the per-mount compare database that every instance method opens through
	 * DataBaseHelper.getCompareDB.
	 */
	private int mMountId = 0;

	public int getMountId() {
		return mMountId;
	}

	/**
	 * Holds one instance per mount id; getInstance fills it lazily and rlease drops it as a whole.
	 */
	private static SparseArray<CompareMananger> maps;

	/**
	 * Cached result of getSelfMountId; 0 means no row has been found yet, so the lookup is
	 * repeated until one is.
	 */
	private static int selfMoundId = 0;

	/**
	 * Seeds compare_version through initVersion(""), so a fresh mount has a root checkpoint that
	 * startToCompare can fetch.
	 */
	public CompareMananger(int mountId) {
		mMountId = mountId;
		initVersion("");
	}

	/**
	 * Synchronized, so concurrent callers asking for the same mount share one instance, and the
	 * constructor's database seeding runs once per mount id for as long as the cache lives.
	 */
	public static synchronized CompareMananger getInstance(int mountId) {
		if (maps == null) {
			maps = new SparseArray<CompareMananger>();
		}

		if (maps.get(mountId) == null) {
			maps.put(mountId, new CompareMananger(mountId));
		}

		return maps.get(mountId);
	}

	/**
	 * The next getInstance builds a new map and new instances, which runs initVersion again; that
	 * does nothing once compare_version has rows.
	 */
	public static void rlease() {
		maps = null;
	}

	/**
	 * Adds a checkpoint with version 0, dateline 0 and an empty changekey, so the first
	 * compareSync for that path sends zeros. Any exception is caught and ignored, so construction
	 * never fails on a database error.
	 */
	public void initVersion(String path) {
		DebugFlag.logInfo("sql", "insertVersion=>" + mMountId + " path=>" + path);
		DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
				CustomApplication.getInstance(), mMountId);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		if (db != null && db.isOpen()) {
			try {
				Cursor c = db.query("compare_version",
						null, null, null, null, null, null);
				// Tests whether the table has any row at all, not whether this path has one, so a
				// second path is not added while rows exist.
				if (c == null || c.getCount() == 0) {
					// Single quotes are doubled, so a path containing an apostrophe stays inside
					// the SQL string literal.
					String insertSql = "insert into "
							+ "compare_version"
							+ "(path,version,dateline,changekey) values('"
							+ path.replace("'", "''") + "',0,0,'');";
					db.execSQL(insertSql);
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns the mount id of the compare_mounts row with orgid 0. Once it is non-zero it is kept
	 * in the static field and the database is not asked again.
	 */
	public static int getSelfMountId() {
		if (selfMoundId == 0) {
			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getMountsDB(CustomApplication.getInstance());
			SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
			if (db != null && db.isOpen()) {
				Cursor cursor = UtilSQLite.getInstance().openQuery(
						"compare_mounts",
						new String[] { "mountid " }, "orgid=0", null, db, null,
						null);
				if (cursor == null || cursor.getCount() == 0) {
					if (cursor != null) {
						cursor.close();
					}
					return selfMoundId;
				}
				if (cursor.moveToFirst()) {
					selfMoundId = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return selfMoundId;
	}

	/**
	 * Returns a default CompareMount when the database is closed or no row matches. Only the name,
	 * org name, description, logo url, find flag, background, member type and org type are copied;
	 * usage, totals, org id and property are left unset.
	 */
	public static CompareMount getCompareMountData(int mountId) {
		CompareMount data = new CompareMount();
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		if (db != null && db.isOpen()) {
			Cursor cursor = UtilSQLite.getInstance().openQuery(
					"compare_mounts", mountsCols,
					"mountid =" + mountId, null, db, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return data;
			}
			if (cursor.moveToFirst()) {
				data.setMountId(mountId);
				data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
				data.setOrgName(cursor.getString(MOUNTS_COLUMN_ORGNAME));
				data.setOrgDesc(cursor
						.getString(MOUNTS_COLUMN_ORG_DESCRIPTION));
				data.setOrgLogUrl(cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL));
				// orgfind is stored as 1 for true, matching what initMountData writes.
				data.setOrgFind(cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1 ? true
						: false);
				data.setOrgBackgroud(cursor
						.getString(MOUNTS_COLUMN_ORG_BACKGROUND));
				data.setType(cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE));
				data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
				data.setOrgType(cursor.getInt(MOUNTS_COLUMN_ORG_TYPE));
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Removes every compare_mounts row with this org id, then drops that org's chat table. Neither
	 * step runs when the database is not open.
	 */
	public static void deleteMountData(int orgId) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		if (db != null && db.isOpen()) {
			UtilSQLite.getInstance().delete("compare_mounts",
					"orgid=" + orgId, null, db);
			ChatDataMananger.getInstance().deleteChatTable(orgId);
		}
	}

	/**
	 * Runs one upsert on the writable mounts database without opening a transaction.
	 */
	public static void initMountData(CompareMount data) {
		DebugFlag.logInfo("sql", "insert orgid:" + data.getOrgId());
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		initMountData(data, db);
	}

	/**
	 * Upserts keyed by mount id: inserts when no row has that id, otherwise updates. Optional
	 * fields are put only when they carry a value, so an update keeps the stored column for
	 * missing data. use, total, orgUse, orgTotal, orgfind and orglogurl are always written.
	 */
	private static void initMountData(CompareMount item, SQLiteDatabase db) {
		DebugFlag.logInfo("sql", "insert mountId:" + item.getMountId());
		Cursor cursor = UtilSQLite.getInstance().openQuery(
				"compare_mounts", null,
				"mountid =" + item.getMountId(), null, db, null, null);
		ContentValues values = new ContentValues();
		// An id of 0 or below is not put into the values; the update's where clause still uses the
		// raw id.
		if (item.getMountId() > 0) {
			values.put("mountid ", item.getMountId());
		}
		if (!TextUtils.isEmpty(item.getCreaterName())) {
			values.put("name", item.getCreaterName());
		}
		if (item.getOrgId() > 0) {
			values.put("orgid", item.getOrgId());
		}

		if (!TextUtils.isEmpty(item.getOrgName())) {
			values.put("orgname ", item.getOrgName());
		}
		values.put("orgtotal", item.getOrgTotal());
		values.put("orguse", item.getOrgUse());

		values.put("use", item.getUse());
		values.put("total", item.getTotal());

		if (!TextUtils.isEmpty(item.getOrgDesc())) {
			values.put("orgdescription", item.getOrgDesc());
		}
		values.put("orgfind", item.isOrgFind() ? 1 : 0);
		values.put("orglogurl", item.getOrgLogUrl());

		// -1 marks an unset member type, and the column is left as stored.
		if (item.getType() != -1) {
			values.put("membertype", item.getType());
		}
		// An empty background, or the string "-1", is treated as absent.
		if (!TextUtils.isEmpty(item.getOrgBackgroud())
				&& !item.getOrgBackgroud().equals("-1")) {
			values.put("orgbackground", item.getOrgBackgroud());
		}

		if (!TextUtils.isEmpty(item.getProperty())) {
			values.put("property", item.getProperty());
		}

		if (item.getOrgType() != -1) {
			values.put("orgtype", item.getOrgType());
		}

		// The double negation reduces to getAddDateline() > 0.
		if (!(item.getAddDateline() > 0 ? false : true)) {
			values.put("adddateline", item.getAddDateline());
		}

		String cols = Util.strArrayToString(mountsCols, ",");
		if (cursor == null || cursor.getCount() <= 0) {
			UtilSQLite.getInstance().insert("compare_mounts", cols,
					values, db);
		} else {
			UtilSQLite.getInstance().update("compare_mounts",
					values, "mountid =" + item.getMountId(), null, db);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Builds CompareVersion objects from path, version and dateline; changekey is not carried.
	 * Returns an empty list when the database is closed or the cursor is null.
	 */
	public ArrayList<CompareVersion> getAllVersionItem() {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
				CustomApplication.getInstance(), mMountId);
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		ArrayList<CompareVersion> list = new ArrayList<CompareVersion>();
		if (db != null && db.isOpen()) {
			Cursor cursor = UtilSQLite.getInstance().openQuery(
					"compare_version", null, null, null, db,
					null, null);
			if (cursor != null) {
				// On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
				// runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String path = cursor.getString(VERSION_COLUMN_PATH);
					int version = cursor.getInt(VERSION_COLUMN_VERSION);
					long dateline = cursor.getLong(VERSION_COLUMN_DATELINE);
					CompareVersion data = new CompareVersion(path, version,
							dateline);
					list.add(data);
					cursor.moveToNext();
				}
				cursor.close();
				return list;
			}
			return list;
		}
		return list;

	}

	/**
	 * Loads every mount whose membertype equals SUPER_MANAGER's ordinal and counts the list.
	 */
	public static int getMountCountCreated() {
		return getAllMounts(
				"membertype=" + CompareMount.MemberType.SUPER_MANAGER.ordinal(), null)
				.size();
	}

	/**
	 * selection and limit are handed to openQuery as given, and rows are ordered by membertype
	 * ascending. Each row fills all 16 CompareMount fields.
	 */
	public static ArrayList<CompareMount> getAllMounts(String selection,
			String limit) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		ArrayList<CompareMount> list = new ArrayList<CompareMount>();
		if (db != null && db.isOpen()) {
			Cursor cursor = UtilSQLite.getInstance().openQuery(
					"compare_mounts", mountsCols, selection, limit,
					db, "membertype ASC", null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int mountId = cursor.getInt(MOUNTS_COLUMN_MOUNTID);
					String name = cursor.getString(MOUNTS_COLUMN_NAME);
					String orgName = cursor.getString(MOUNTS_COLUMN_ORGNAME);
					int orgId = cursor.getInt(MOUNTS_COLUMN_ORGID);
					long total = cursor.getLong(MOUNTS_COLUMN_TOTAL);
					long use = cursor.getLong(MOUNTS_COLUMN_USE);
					long orgUse = cursor.getLong(MOUNTS_COLUMN_ORGUSE);
					long orgTotal = cursor.getLong(MOUNTS_COLUMN_ORGTOTAL);
					String orgLogUrl = cursor
							.getString(MOUNTS_COLUMN_ORG_LOG_URL);
					boolean orgFind = cursor
							.getInt(MOUNTS_COLUMN_ORG_FIND) == 1;

					String orgDescription = cursor
							.getString(MOUNTS_COLUMN_ORG_DESCRIPTION);

					int memberType = cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE);

					String background = cursor
							.getString(MOUNTS_COLUMN_ORG_BACKGROUND);

					String property = cursor.getString(MOUNTS_COLUMN_PROPERTY);

					int orgType = cursor.getInt(MOUNTS_COLUMN_ORG_TYPE);

					long addDateline = cursor
							.getLong(MOUNTS_COLUMN_ADD_DATELINE);

					CompareMount data = new CompareMount(mountId, name, orgId,
							orgName, use, total, orgUse, orgTotal, orgLogUrl,
							orgDescription, orgFind, memberType, background,
							property, orgType, addDateline);
					list.add(data);
					cursor.moveToNext();
				}
				cursor.close();
				return list;
			}
			return list;
		}
		return list;
	}

	public void updateVersion(String path, int version, long dateline,
			String key) {
		// Only the compare_version row for this path gets these values.
		// changekey is only rewritten when key is non-empty.
		String updatesql = "update " + "compare_version"
				+ " set version=" + version + ",dateline=" + dateline;
		updatesql += TextUtils.isEmpty(key) ? "" : " ,changekey='" + key.replace("'", "''") + "'";
		// Matches the path exactly; when no row has that path, nothing is written and no row is
		// created.
		updatesql += " where path='" + path.replace("'", "''") + "'";
		DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
				CustomApplication.getInstance(), mMountId);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		UtilSQLite.getInstance().execQuery(updatesql, db);
	}

	/**
	 * Passes an empty key, so the stored changekey is left as it is.
	 */
	public void updateVersion(String path, int version, long dateline) {
		DebugFlag.logInfo("sql", "updateVersion:" + "path=>" + path
				+ " version=>" + version + " dateline=>" + dateline);
		updateVersion(path, version, dateline, "");
	}

	/**
	 * Pass one syncs every checkpoint that existed at the start. Inserts with cmd >= 1000 add
	 * compare_version rows, so the table is reread and the paths already synced are dropped.
	 * Example: starting with "" only, a response carrying a cmd 1000 entry "a" leaves ["a"], which
	 * is synced; size 1 makes the method call itself, and that call syncs "" and "a" again.
	 * Recursion stops when a call's first pass adds no path.
	 */
	public void startToCompare(boolean init) {
		DebugFlag.logInfo("sql", "startToCompare,init:" + init);
		ArrayList<CompareVersion> list = getAllVersionItem();
		if (list != null) {
			for (CompareVersion compareVersion : list) {
				getCompareData(compareVersion.getFullPath(),
						compareVersion.getVersion(),
						compareVersion.getDateline(), init);
			}
			ArrayList<CompareVersion> allVersionItem = getAllVersionItem();

			Iterator<CompareVersion> it = allVersionItem.iterator();

			// keep only the versions that were added during this pass
			while (it.hasNext()) {
				CompareVersion shareitVerssion = it.next();
				for (CompareVersion itVersion : list) {
					if (itVersion.getFullPath().equals(
							shareitVerssion.getFullPath())) {
						it.remove();
						break;
					}
				}
			}

			for (CompareVersion compareVersion : allVersionItem) {
				getCompareData(compareVersion.getFullPath(),
						compareVersion.getVersion(),
						compareVersion.getDateline(), init);
			}
			if (allVersionItem.size() > 0) {
				startToCompare(init);
			}
			DebugFlag.logInfo("sql", "endCompare");
		}
	}

	/**
	 * Fetches the changes for one path since (version, dateline), with init sent as 1 or 0. The
	 * method returns without writing when the response is null, its list is null, or its code is
	 * not 200, in which case the error message is logged.
	 */
	private void getCompareData(String fullPath, int version, long dateline,
			boolean init) {
		DebugFlag.logInfo("sql", "getCompareData :" + "mountId=>" + mMountId
				+ "fullPath=>" + fullPath + " version=>" + version
				+ " dateline=>" + dateline);
		CompareListData listData = HttpEngine.getInstance().compareSync(
				fullPath, mMountId, version, dateline, init ? 1 : 0, 0);
		if (listData != null) {
			ArrayList<FileData> list = listData.getList();
			if (list != null) {
				if (listData.getCode() != 200) {
					DebugFlag.logInfo("compare", listData.getErrorMsg());
					return;
				}
				DebugFlag.logInfo("sql", "check insert update delete size"
						+ list.size());
				DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
						CustomApplication.getInstance(), mMountId);
				SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
				if (db != null && db.isOpen()) {
					db.beginTransaction();

					for (FileData data : list) {
						// Reads the row's current status; a path with no row counts as REMOTE.
						Cursor c = db.query("compare_sync",
								new String[] { "status" }, "path='"
										+ data.getFullpath().replace("'", "''")
										+ "'", null, null, null, null);
						int status = DatabaseColumns.SyncStatus.REMOTE.ordinal();
						if (c != null && c.getCount() > 0) {
							if (c.moveToFirst()) {
								status = c.getInt(0);
							}
						}

						// cmd 0 deletes both the sync row and any checkpoint row for the path,
						// except when the row is UPLOADING, so a local upload in progress is not
						// removed by a remote delete.
						if (data.getCmd() == 0) {// delete
							if (status != DatabaseColumns.SyncStatus.UPLOADING.ordinal()) {
								db.delete("compare_sync",
										"path='"
												+ data.getFullpath().replace(
														"'", "''") + "'", null);
								db.delete(
										"compare_version",
										"path='"
												+ data.getFullpath().replace(
														"'", "''") + "'", null);
							}
						} else if (data.getCmd() != -1) {// insert or update
							// New rows start as REMOTE with cleared lock fields, diskversion and
							// actlast 0, and photo_dateline taken from the creation time.
							if (c == null || c.getCount() == 0) {
								ContentValues values = new ContentValues();
								values.put("path", data.getFullpath());
								values.put("parent", data.getUpFullpath());
								values.put("filename", data.getFilename());
								values.put("dir", data.getDir());
								values.put("filehash", data.getFilehash());
								values.put("filesize", data.getFilesize());
								values.put("uuidhash", data.getUuidHash());
								values.put("lasttime", data.getDateline());
								values.put("lastid", data.getLastMemberId());
								values.put("lastname",
										data.getLastMemberName());
								values.put("creatortime", data.getCreateTime());
								values.put("creatorid", data.getCreateId());
								values.put("creatorname",
										data.getCreateMemberName());
								values.put("locktime", 0);
								values.put("lockid", 0);
								values.put("lockname", "");
								values.put("status", DatabaseColumns.SyncStatus.REMOTE.ordinal());
								values.put("version", data.getVersion());
								values.put("diskversion", 0);
								values.put("actlast", 0);
								values.put("photo_dateline",
										data.getCreateTime());
								db.insert(
										"compare_sync",
										Util.strArrayToString(syncCols, ","),
										values);
								// cmd >= 1000 also registers the path as its own checkpoint, with
								// the entry's version and the response's dateline; this only
								// happens on the insert branch, so an existing sync row gets no
								// checkpoint here.
								if (data.getCmd() >= 1000) {
									ContentValues cmdValues = new ContentValues();
									cmdValues.put("path", data.getFullpath());
									cmdValues.put("dateline",
											listData.getDateline());
									cmdValues.put("version", data.getVersion());
									cmdValues.put("synctype", 0);
									cmdValues.put("changekey", "");
									db.insert(
											"compare_version",
											Util.strArrayToString(versionCols,
													","), cmdValues);
								}

							} else {
								// Existing rows are refreshed only when not UPLOADING; status,
								// creator, lock time, lock id and diskversion keep their stored
								// values, while lockname is blanked.
								if (status != DatabaseColumns.SyncStatus.UPLOADING.ordinal()) {
									ContentValues values = new ContentValues();
									values.put("path", data.getFullpath());
									values.put("parent", data.getUpFullpath());
									values.put("filename", data.getFilename());
									values.put("dir", data.getDir());
									values.put("filehash", data.getFilehash());
									values.put("filesize", data.getFilesize());
									values.put("uuidhash", data.getUuidHash());
									values.put("lasttime", data.getDateline());
									values.put("lastid",
											data.getLastMemberId());
									values.put("lastname",
											data.getLastMemberName());
									values.put("lockname", "");
									values.put("version", data.getVersion());
									db.update(
											"compare_sync",
											values,
											"path='"
													+ data.getFullpath()
															.replace("'", "''")
													+ "'", null);
								}
							}
						}
						if (c != null) {
							c.close();
						}
					}

					// All entries from one response commit together.
					db.setTransactionSuccessful();
					db.endTransaction();
				}
				// Runs after the commit, and even when the database was closed, writing to the row
				// whose path equals the request path echoed in the response.
				updateVersion(listData.getRequestPath(),
						listData.getVersion(), listData.getDateline());
				// A response with 1000 entries triggers another request from the returned version
				// and dateline; one with 999 ends the chain.
				if (list.size() >= COMPARE_LIST_SIZE) {
					getCompareData(listData.getRequestPath(),
							listData.getVersion(), listData.getDateline(), init);
				}
			}
		}
	}

	/**
	 * Reconciles compare_mounts with the mounts received from the network. A cached row equal to
	 * an incoming one is dropped from cacheList and remembered in sameList; one that only shares
	 * the mount id is dropped too, because the upsert will overwrite it. What stays in cacheList
	 * matched no incoming mount and is deleted.
	 */
	public static void initMountsTable(ArrayList<CompareMount> list) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		ArrayList<CompareMount> cacheList = getAllMounts(null, null);
		ArrayList<CompareMount> sameList = new ArrayList<CompareMount>();

		Iterator<CompareMount> itCache = cacheList.iterator();
		while (itCache.hasNext()) {
			CompareMount cacheData = itCache.next();
			for (CompareMount newData : list) {
				if (!cacheData.equals(newData)) {
					if (cacheData.getMountId() == newData.getMountId()) {
						itCache.remove();
					}
					continue;
				}

				itCache.remove();
				sameList.add(newData);
			}
		}

		// Removes unchanged mounts from the caller's list in place, so only new or changed mounts
		// are written.
		Iterator<CompareMount> itFromNet = list.iterator();
		while (itFromNet.hasNext()) {
			CompareMount mount = itFromNet.next();
			for (CompareMount compareMount : sameList) {
				if (compareMount.equals(mount)) {
					itFromNet.remove();
				}
			}
		}

		// Upserts and deletes of stale rows run in one transaction.
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			for (CompareMount item : list) {
				initMountData(item, db);
			}

			for (CompareMount item : cacheList) {
				UtilSQLite.getInstance().delete("compare_mounts",
						"mountid =" + item.getMountId(), null, db);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns early when the first cached mount, ordered by membertype, already has this mount id.
	 * Otherwise it upserts a mount with org id 7 and type 1.
	 */
	public static void initAlbumMountsTable(AlbumMemberInfoData data) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getMountsDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		ArrayList<CompareMount> cacheList = getAllMounts(null, null);
		if (cacheList != null && cacheList.size() > 0) {
			if (cacheList.get(0).getMountId() == data.getMountId()) {
				return;
			}
		}
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			CompareMount mount = new CompareMount();
			mount.setMountId(data.getMountId());
			mount.setEmail(data.getPhoneNum());
			mount.setOrgId(7);
			mount.setType(1);
			initMountData(mount, db);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Performs the same upsert as getCompareData's per-entry branch but with no UPLOADING check
	 * and no photo_dateline. Its update branch also rewrites the creator fields. The caller
	 * supplies the database and any transaction.
	 */
	public static void insertBookFileData(FileData data, SQLiteDatabase db) {
		Cursor c = db.query("compare_sync", null, "path='"
				+ data.getFullpath().replace("'", "''") + "'", null, null,
				null, null);
		if (c == null || c.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("path", data.getFullpath());
			values.put("parent", data.getUpFullpath());
			values.put("filename", data.getFilename());
			values.put("dir", data.getDir());
			values.put("filehash", data.getFilehash());
			values.put("filesize", data.getFilesize());
			values.put("uuidhash", data.getUuidHash());
			values.put("lasttime", data.getDateline());
			values.put("lastid", data.getLastMemberId());
			values.put("lastname", data.getLastMemberName());
			values.put("creatortime", data.getCreateTime());
			values.put("creatorid", data.getCreateId());
			values.put("creatorname", data.getCreateMemberName());
			values.put("locktime", 0);
			values.put("lockid", 0);
			values.put("lockname", "");
			values.put("status", DatabaseColumns.SyncStatus.REMOTE.ordinal());
			values.put("version", data.getVersion());
			values.put("diskversion", 0);
			values.put("actlast", 0);
			db.insert("compare_sync",
					Util.strArrayToString(syncCols, ","), values);
		} else {
			ContentValues values = new ContentValues();
			values.put("path", data.getFullpath());
			values.put("parent", data.getUpFullpath());
			values.put("filename", data.getFilename());
			values.put("dir", data.getDir());
			values.put("filehash", data.getFilehash());
			values.put("filesize", data.getFilesize());
			values.put("uuidhash", data.getUuidHash());
			values.put("lasttime", data.getDateline());
			values.put("lastid", data.getLastMemberId());
			values.put("lastname", data.getLastMemberName());
			values.put("creatortime", data.getCreateTime());
			values.put("creatorid", data.getCreateId());
			values.put("creatorname", data.getCreateMemberName());
			values.put("lockname", "");
			values.put("version", data.getVersion());
			db.update("compare_sync", values,
					"path='" + data.getFullpath().replace("'", "''") + "'",
					null);
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Deletes the sync row and the checkpoint row for the path whatever the row's status is; a
	 * path with no rows is a no-op.
	 */
	public static void deleteBookFileData(FileData data, SQLiteDatabase db) {
		db.delete("compare_sync",
				"path='" + data.getFullpath().replace("'", "''") + "'", null);
		db.delete("compare_version",
				"path='" + data.getFullpath().replace("'", "''") + "'", null);
	}

}
