/*
 * Builds cache paths under Config's root and photos root, deletes cache and user folders, and
 * saves data objects as JSON files that are read back with Gson. Setters go through
 * convertJsonToFile, which serializes with Gson and writes UTF-8. Only the user info file also
 * passes through Util.strEnDecodeXor, once on write and again on read. Each getter builds the same
 * file name as its setter and returns null when the file is missing.
 */
package com.velvovik.library.util;

import com.velvovik.library.Config;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ContactAndGroupListData;
import com.velvovik.library.data.FavourateListData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.MessageListData;
import com.velvovik.library.data.PhotoFriendInfoListData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

public class UtilOffline {

    /**
     * Every cache file is root + CACHEPATH + a sub-path; for example the favourites file is root +
     * "/cache/" + "file" + "/" + "favourate", that is root/cache/file/favourate.
     */
    private static final String CACHEPATH = "/cache/";
    private static final String CACHEPATH_FILE = "file/";
    private static final String CACHEPATH_TEMP = ".temp/";
    public static final String CACHEPATH_CONTACTS_AND_GROUP = ".contacts_and_group/";

    public static final String CACHE_FILENAME_USERINFO = "userinfo";
    private static final String CACHE_FILENAME_RECENT_MODIFIES = "recent_modified";
    private static final String CACHE_FILENAME_FAVOURATE = "favourate";
    private static final String CACHE_MESSAGE_DATELINE = "dateline";
    public static final String CACHE_EXTENDMENU_ICON = ".extendmenu/";
    private static final String CACHEPATH_FILENAME_CACHE = "last_message";
    private static final String FRIENDS_INFO_CACHE = "friends_info";
    private static final String CACHE_FILENAME_CONTACTS_AND_GROUP = "contacts_and_group";

    public static final String CACHE_OPEN_TEMP_PATH = "open_temp_path/";
    public static final String CACHE_THUMNAIL = ".thumbnail/";
    public static final String CACHE_FILE = "file";
    public static final String CACHE_FILE_QR_IMG = "qr_share.jpeg";


    public static String getCachePath() {
        return Config.getRootPath() + CACHEPATH;
    }

    public static String getPhotosCachePath() {
        return Config.getPhotosRootPath() + CACHEPATH;
    }

    public static String getCacheTempPath() {
        return Config.getRootPath() + CACHEPATH + CACHEPATH_TEMP;
    }

    public static String getOpenTempPath() {
        return Config.getRootPath() + CACHEPATH + CACHE_OPEN_TEMP_PATH;
    }

    /**
     * 删除缓存
     */
    public static void delCache() {
        // Targets the one directory that every getCachePath-based file lives under.
        Util.deleteFile(Config.getRootPath() + CACHEPATH);
    }

    /**
     * 删除登陆信息
     */
    public static void delUserInfo() {
        Util.deleteFile(Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO);
    }

    /**
     * 删除用户目录文件
     */
    public static void delUserAppPath() {
        Util.deleteFile(Config.getUserPath());
    }

    /**
     * 删除消息数据库
     */
    public static void clearUserChatDb() {
        // The chat database file name is appended directly to the user path, with no separator
        // added here.
        Util.deleteFile(Config.getUserPath() + "chat.db");
    }

    public static String objectToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static void setUserInfoData(AccountInfoData data) {
        // The JSON is passed through Util.strEnDecodeXor before writing, and getUserInfoData
        // applies the same function after reading, so the stored file is not plain JSON.
        String jsonStr = Util.strEnDecodeXor(objectToJson(data));
        String fileName = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UtilOffline", "fileName:" + fileName);
        UtilFile.writeFileData(fileName, jsonStr, "UTF-8");
    }

    public static AccountInfoData getUserInfoData() {
        String fileName = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UserInfo", fileName);
        File file = new File(fileName);
        if (file.exists()) {
            String strResult = Util.strEnDecodeXor(UtilFile.readFileData(fileName, "UTF-8"));
            // data stays null when Gson throws, so a corrupt file and a missing file both return
            // null to the caller.
            AccountInfoData data = null;
            try {
                Gson gson = new Gson();
                data = gson.fromJson(strResult, AccountInfoData.class);
            } catch (JsonSyntaxException e) {

            } catch (IllegalArgumentException e) {

            }
            return data;
        } else {
            DebugFlag.logInfo("UserInfo", "not exist");
            return null;
        }
    }

    public static void setFavourateData(FavourateListData data) {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHE_FILENAME_FAVOURATE;
        convertJsonToFile(fileName, data);
    }

    public static FileListData getRecentModified() {
        // Starts as an empty FileListData: a missing file returns null, a parse error returns this
        // empty instance, and otherwise Gson's result is returned, which is null for an empty
        // file.
        FileListData fileListData = new FileListData();
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHE_FILENAME_RECENT_MODIFIES;
        File file = new File(fileName);
        if (file.exists()) {
            String strResult = UtilFile.readFileData(fileName, "UTF-8");
            try {
                Gson gson = new Gson();
                fileListData = gson.fromJson(strResult, FileListData.class);
            } catch (JsonSyntaxException e) {

            } catch (IllegalArgumentException e) {

            }
            return fileListData;
        } else {
            return null;
        }
    }

    public static void setMessageContent(MessageListData data) {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHEPATH_FILENAME_CACHE;
        convertJsonToFile(fileName, data);
    }

    public static MessageListData getMessageContent() {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHEPATH_FILENAME_CACHE;
        File file = new File(fileName);
        // Same rule as getRecentModified: null for a missing file, this empty instance when
        // parsing fails.
        MessageListData data = new MessageListData();
        if (file.exists()) {
            String strResult = UtilFile.readFileData(fileName, "UTF-8");
            try {
                Gson gson = new Gson();
                data = gson.fromJson(strResult, MessageListData.class);
            } catch (JsonSyntaxException e) {

            } catch (IllegalArgumentException e) {

            }
            return data;
        } else {
            return null;
        }
    }

    public static void setFriendsInfoContent(PhotoFriendInfoListData data) {
        String fileName = getPhotosCachePath() + CACHE_FILE + "/" + FRIENDS_INFO_CACHE;
        convertJsonToFile(fileName, data);
    }

    public static PhotoFriendInfoListData getFriendsInfoContent() {
        // Reads the file setFriendsInfoContent writes under the photos root cache, with the same
        // null-versus-empty rule as the other getters.
        String fileName = getPhotosCachePath() + CACHE_FILE + "/" + FRIENDS_INFO_CACHE;
        File file = new File(fileName);
        PhotoFriendInfoListData data = new PhotoFriendInfoListData();
        if (file.exists()) {
            String strResult = UtilFile.readFileData(fileName, "UTF-8");
            try {
                Gson gson = new Gson();
                data = gson.fromJson(strResult, PhotoFriendInfoListData.class);
            } catch (JsonSyntaxException e) {

            } catch (IllegalArgumentException e) {

            }
            return data;
        } else {
            return null;
        }
    }

    public static void setRecentModified(FileListData data) {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHE_FILENAME_RECENT_MODIFIES;
        convertJsonToFile(fileName, data);
    }

    public static FileListData getSmartFolder(int smartFolderId) {
        FileListData fileListData = new FileListData();
        // Each smart folder has its own file beside recent_modified; id 7 reads
        // root/cache/file/recent_modified_7.
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHE_FILENAME_RECENT_MODIFIES + "_" + smartFolderId;
        File file = new File(fileName);
        if (file.exists()) {
            String strResult = UtilFile.readFileData(fileName, "UTF-8");
            try {
                Gson gson = new Gson();
                fileListData = gson.fromJson(strResult, FileListData.class);
            } catch (JsonSyntaxException e) {

            } catch (IllegalArgumentException e) {

            }
            return fileListData;
        } else {
            return null;
        }
    }

    public static void setSmartFolder(FileListData data, int smartFolderId) {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHE_FILENAME_RECENT_MODIFIES + "_" + smartFolderId;
        convertJsonToFile(fileName, data);
    }

    /**
     * 保存文件同步数据
     */
    public static void setStorageData(FileListData data, int dir, int mountId, String path, int start, int bool) {
        // The name is mountId, then the path encoded by URLEncoder.encodeUTF8, with an empty path
        // written as "%2F", the percent-encoded slash; mountId 3, empty path, dir 1, start 0 and
        // bool 1 give "3_%2F_1_0_1". path must not be null, since its length is read.
        String relatePath = mountId + "_" + (path.length() == 0 ? "%2F" : URLEncoder.encodeUTF8(path));
        String fileName = getCachePath() + CACHE_FILE + "/" + relatePath + "_" + dir + "_" + start + "_" + bool;
        convertJsonToFile(fileName, data);
    }

    public static void setContactAndGroupData(ContactAndGroupListData contactAndGroupListData) {
        // Stored in its own .contacts_and_group folder inside the cache, not under the file folder
        // the other lists use.
        String fileName = getCachePath() + CACHEPATH_CONTACTS_AND_GROUP + CACHE_FILENAME_CONTACTS_AND_GROUP;
        convertJsonToFile(fileName, contactAndGroupListData);
    }

    /**
     * Writes plain JSON with no XOR step, so of the files written here only the user info file is
     * in a different format.
     */
    private static void convertJsonToFile(String fileName, Object data) {
        String strResultRecentModified = objectToJson(data);
        UtilFile.writeFileData(fileName, strResultRecentModified, "UTF-8");
    }
}
