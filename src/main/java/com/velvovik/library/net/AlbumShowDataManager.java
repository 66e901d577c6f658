/*
 * Stores album-show entries in the album_show_dateline_record table, one row per entry id and
 * phone number, and reads them back twenty at a time for one phone. insertShowList creates the
 * table if it is missing, then inserts or updates each entry. getShowList walks the query result
 * backwards from the offset set by the shared page counter and advances that counter after each
 * non-empty read. Callers use initPage to restart from the first page, so the one shared instance
 * keeps paging state across calls.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.AlbumShowData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumShowDataManager {
    /**
     * Each index is a position in showCols, so the cursor reads in getShowList only line up while
     * these and that array keep the same order.
     */
    private static final int COLUMN_SHOW_SENDER = 0;
    private static final int COLUMN_SHOW_RECEIVER =1 ;
    private static final int COLUMN_SHOW_REFER = 2;
    private static final int COLUMN_SHOW_DATELINE = 3;
    private static final int COLUMN_SHOW_FILEHASH = 4;
    private static final int COLUMN_SHOW_ID = 5;
    private static final int COLUMN_SHOW_SECRET = 6;
    private static final int COLUMN_SHOW_LIKE = 7;
    private static final int COLUMN_SHOW_AVATAR = 8;
    private static final int COLUMN_SHOW_PHONE = 9;
    private static final int COLUMN_SHOW_UUIDHASH = 10;

	private static AlbumShowDataManager instance;

	/**
	 * Projection for every query here and the column list passed to insert; its order defines the
	 * COLUMN_SHOW_* indexes.
	 */
	private static final String[] showCols = { "sender", "receiver", "refer", "dateline", "filehash", "id", "secret" ,"like","avatar","phone","uuidHash"};

    /**
     * One-based number of the next page getShowList returns; it rises by one after each non-empty
     * read until initPage sets it back to 1.
     */
    private int page = 1;

    public static AlbumShowDataManager getInstance() {
        if (instance == null) {
            instance = new AlbumShowDataManager();
        }
        return instance;
    }

	/**
	 * If the table is missing and cannot be created, the method returns at once and the remaining
	 * entries of the list are not written.
	 */
	public void insertShowList(ArrayList<AlbumShowData> list,String phone) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getShowAlbumDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		for (AlbumShowData data : list) {
			
			if (db != null && db.isOpen()) {
				if (!UtilSQLite.getInstance().isTableExists("album_show_dateline_record", db)) {
					boolean isCreated = createAlbumShowTable(db,
							"album_show_dateline_record");
					if (!isCreated)
						return;
				}
				
				// The query only checks whether a row for this id and phone already exists, which
				// chooses between insert and update below.
				Cursor c = UtilSQLite.getInstance().openQuery("album_show_dateline_record", showCols,
						"id = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getSearchId()))
								+ " and phone = " + DatabaseUtils.sqlEscapeString(String.valueOf(phone)), null, db, null, null);

                ContentValues values = new ContentValues();
				values.put("dateline", data.getDateline());
				values.put("filehash", data.getFilehash());
				values.put("id", data.getSearchId());
				values.put("like", String.valueOf(data.getCommentCount()));
				values.put("receiver", data.getReceiver());
				values.put("refer", data.getRefer());
				// The cipher type is stored as text, and getShowList parses it back, reading an
				// empty value as 0.
				values.put("secret", String.valueOf(data.getCipherType()));
				values.put("sender", data.getSender());
				values.put("avatar", data.getAvatar());
				values.put("phone", phone);
				values.put("uuidHash", data.getUuidHash());

                if (c == null || c.getCount() == 0) {
                    UtilSQLite.getInstance().insert("album_show_dateline_record",
							Util.strArrayToString(showCols, ","), values, db);
                }else {

					UtilSQLite.getInstance().update("album_show_dateline_record",  values,"id = ? and phone =? ",new String[]{data.getSearchId(),phone},db);
                }

				if (c != null) {
					c.close();
				}
			}
		}
	}


    public ArrayList<AlbumShowData> getShowList(String phone) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getShowAlbumDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        ArrayList<AlbumShowData>  albumShowDatas = new ArrayList<AlbumShowData>();
        if(db !=null && db.isOpen() && UtilSQLite.getInstance().isTableExists("album_show_dateline_record",db)){
            // Without an ORDER BY, "newest" means the last row in the order the query returns.
            Cursor c = UtilSQLite.getInstance().openQuery("album_show_dateline_record", showCols, "phone = "+DatabaseUtils.sqlEscapeString(String.valueOf(phone)), null, db, null, null);
            if (c != null && c.getCount() > 0) {
                // pages of 20 are read backwards from the newest row
                c.moveToPosition(c.getCount() -1 -(page -1)* 20);
                int count = 0;
                while (count< 20 && !c.isBeforeFirst()){
                    AlbumShowData temp = new AlbumShowData();
                    temp.setSender(c.getString(COLUMN_SHOW_SENDER));
                    temp.setReceiver(c.getString(COLUMN_SHOW_RECEIVER));
                    temp.setFilehash(c.getString(COLUMN_SHOW_FILEHASH));
                    temp.setSearchId(c.getString(COLUMN_SHOW_ID));
                    temp.setRefer(c.getString(COLUMN_SHOW_REFER));
                    temp.setDateline(Long.valueOf(c.getString(COLUMN_SHOW_DATELINE)));
                    temp.setCommentCount(Integer.valueOf(c.getString(COLUMN_SHOW_LIKE)));
                    String secret = c.getString(COLUMN_SHOW_SECRET);
                    if(secret.equals("")){
                        secret = "0";
                    }
                    temp.setCipherType(Integer.valueOf(secret));
                    temp.setAvatar(c.getString(COLUMN_SHOW_AVATAR));
					temp.setUuidHash(c.getString(COLUMN_SHOW_UUIDHASH));
                    albumShowDatas.add(temp);
                    count++;
                    c.moveToPrevious();
                }
                page ++;
                // Rows were collected from high to low position, so reversing returns the page in
                // ascending cursor order.
                Collections.reverse(albumShowDatas);
                if(c!=null){
                    c.close();
                }
                return albumShowDatas;
            }
            if (c != null) {
                c.close();
            }
        }
        return albumShowDatas;
    }

	private static boolean createAlbumShowTable(SQLiteDatabase db,
			String tableName) {
		DebugFlag.logInfo("longConnect", "createTable:" + tableName);
		boolean isSuccess = true;
		try {
			// The statement names album_show_dateline_record directly, and tableName only goes
			// into the log line. Any exception, such as the table already existing, yields false.
			String sqlSep = "CREATE TABLE album_show_dateline_record(_id INTEGER PRIMARY KEY AUTOINCREMENT, sender varchar[50], receiver varchar[1000], refer varchar[1000], dateline varchar[30], filehash varchar[100], id varchar[50], secret varchar[10], like varchar[50], avatar varchar[1000], phone varchar[20], uuidHash varchar[100]);";
			db.execSQL(sqlSep);
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

    /**
     * Call this before showing the list again so the next getShowList starts from the newest page.
     */
    public void initPage(){
        page = 1;
    }
}
