/*
 * Collects the column names, content URIs, MIME types and integer codes that the app's database
 * and content-provider code share. Interfaces such as IAccount, ICompare and INet hold plain
 * column-name strings. The final classes AccountColumns, CompareColums and NetColumns take those
 * names by implementing the interfaces, and AccountColumns and NetColumns also inherit
 * BaseColumns' _ID and _COUNT. Each content URI is built from AUTHORITY when its nested class is
 * first initialized. NetColumns adds integer codes for transfer type, status, operation and
 * visibility, plus a few predicates that test status values.
 */
package com.velvovik.library.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DatabaseColumns {

    /**
     * This field is static but not final, so it is not a compile-time constant. Each CONTENT_URI
     * reads it once, when its class is initialized, and reassigning it later leaves URIs that were
     * already built unchanged.
     */
    public static String AUTHORITY = "com.velvovik.cloud";

    /**
     * Ordinals follow declaration order, so UPLOADING is 0, NORMALLY is 3 and UUIDELETE is 8.
     * Inserting or reordering constants shifts every ordinal after that point.
     */
    public enum SyncStatus {
        UPLOADING, ORG_FOLDER_CREATE, DOWNLOADING, NORMALLY, SYNCED, REMOTE, DELETED, DISKDELETE, UUIDELETE
    }

    /**
     * Column names for a saved bank card record. The constant names do not always match the stored
     * strings: BANK_CARD_NUM is "num_bank_card", so code should refer to the constant rather than
     * retype the literal.
     */
    public interface SavedBanks {
        public static final String NAME_CARD_HOLDER = "name_card_holder";
        public static final String BANK_CARD_NUM = "num_bank_card";
        public static final String BANK_NAME = "bank_name";
    }

    /**
     * Puts IAccount's name and domain columns together with BaseColumns' _ID, so a projection can
     * use AccountColumns.C_NAME and AccountColumns._ID through one type.
     */
    public static final class AccountColumns implements IAccount, android.provider.BaseColumns {

        public static final String TABLE_NAME = "account";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        /**
         * These follow Android's convention: vnd.android.cursor.dir for a set of rows and
         * vnd.android.cursor.item for a single row, as returned by a ContentProvider's getType().
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.netease.account";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.netease.account";

    }

    /**
     * Column names for an event record: start, stop, end and active times, sponsor, member,
     * location, group, enterprise, attendance count and attendance and creator flags.
     */
    public static interface IConfirm {

        public static final String C_UUID = "uuid";
        public static final String C_START_TIME = "start_time";
        public static final String C_STOP_TIME = "stop_time";
        public static final String C_END_TIME = "end_time";
        public static final String C_ACTIVE_TIME = "active_time";
        public static final String C_EVENT_STATE = "event_state";
        public static final String C_SPONSOR = "sponsor";
        public static final String C_MEMBER_ID = "member_id";
        public static final String C_POSITION = "position";
        /**
         * The constants carry a POSITION prefix, but the stored columns are just "longitude" and
         * "latitude".
         */
        public static final String C_POSITION_LONGITUDE = "longitude";
        public static final String C_POSITION_LATITUDE = "latitude";
        /**
         * The constant says CIRCLE, but the stored column is plain "group_id".
         */
        public static final String C_CIRCLE_GROUP_ID = "group_id";
        public static final String C_SEND_TIME = "send_time";
        public static final String C_ENT_ID = "ent_id";
        public static final String C_ENT_NAME = "ent_name";
        public static final String C_TITLE = "title";
        public static final String C_CONTEXT = "context";
        public static final String C_PHONE = "phone";
        public static final String C_HEAD = "head";
        public static final String C_ATTEND_NUM = "attend_num";
        public static final String C_STYLE = "style";
        public static final String C_IS_ATTEND = "is_attend";
        public static final String C_GROUP_NAME = "group_name";
        public static final String C_IS_MY_CREATE = "is_my_create";
    }

    /**
     * Column names for a timed reminder entry. Two stored names are camelCase ("isRemind",
     * "isOverdue") even though their constants are C_REMIND and C_OVERDUE.
     */
    public static interface IConfrimMemorial {

        public static final String C_UID = "uid";
        public static final String C_TIME = "time";
        public static final String C_TITLE = "title";
        public static final String C_REMIND = "isRemind";
        public static final String C_REPEAT = "repeat";
        public static final String C_OVERDUE = "isOverdue";
    }

    /**
     * Column names for a notification entry, including the acting member's id, name and avatar.
     */
    public static interface IConfrimNotifyInfo {
        public static final String C_INFO_TYPE = "info_type";
        public static final String C_URL = "url";
        public static final String C_PROPERTY = "property";
        /**
         * C_RENDER_TEXT maps to "render_context", which is a separate column from
         * C_RENDER_CONTENT's "render_content".
         */
        public static final String C_RENDER_TEXT = "render_context";
        public static final String C_RENDER_CONTENT = "render_content";
        public static final String C_UUID = "uuid";
        public static final String C_MEMBER_ID = "member_id";
        public static final String C_TIME = "time";
        public static final String C_NOTIFY_INFO_ID = "notify_info_id";
        public static final String C_ACTION = "action";
        public static final String C_ACTION_MEMBER_ID = "action_member_id";
        public static final String C_ACTION_MEMBER_NAME = "action_member_name";
        public static final String C_ACTION_MEMBER_AVATAR = "action_member_avatar";
    }

    /**
     * Column names for shared album entries. C_UUIDHASH is stored as "uuidHash", while
     * ICompare.C_SYNC_UUIDHASH uses "uuidhash".
     */
    public static interface IAlbumShow {
        public static final String C_ID = "id";
        public static final String C_SENDER = "sender";
        public static final String C_SECRET = "secret";
        public static final String C_PHONE = "phone";
        public static final String C_AVATAR = "avatar";
        public static final String C_LIKE = "like";
        public static final String C_REFER = "refer";
        public static final String C_DATELINE = "dateline";
        public static final String C_FILEHASH = "filehash";
        public static final String C_UUIDHASH = "uuidHash";
        public static final String C_RECEIVER = "receiver";
    }

    /**
     * C_MEMBER_AVATAR is stored as "avatarurl". C_MEMBER_ORG_ID uses the same "orgid" literal as
     * ICompare.C_MOUNTS_ORGID and IChat's record key.
     */
    public static interface IMember {
        public static final String C_MEMBER_MEMBER_ID = "memberid"; // 成员id
        public static final String C_MEMBER_MEMBER_NAME = "membername"; // 成员姓名
        public static final String C_MEMBER_USERNAME = "username";
        public static final String C_MEMBER_UUID = "uuid";
        public static final String C_MEMBER_PHONE = "phone";
        public static final String C_MEMBER_EMAIL = "email";
        public static final String C_MEMBER_ISINVITED = "invited";
        public static final String C_MEMBER_AVATAR = "avatarurl";
        public static final String C_MEMBER_ORG_ID = "orgid";
    }

    /**
     * Declares no members of its own and does not implement BaseColumns, so it exposes ICompare's
     * names but has no _ID constant.
     */
    public static final class CompareColums implements ICompare {
    }

    public static interface IAccount {
        public static final String C_NAME = "name";
        public static final String C_DOMAIN = "domain";
    }

    /**
     * The first group names the columns of a chat message. The second group names a
     * per-organization record of the latest chat activity.
     */
    public static interface IChat {

        public static final String C_CHAT_CONTENT = "content";
        public static final String C_CHAT_SENDER = "sender";
        public static final String C_CHAT_TIME = "time";
        public static final String C_CHAT_STAT = "stat";
        public static final String C_CHAT_TYPE = "type";
        public static final String C_CHAT_METADATA = "metadata";

        /**
         * orgid keys the record, and lastmessage and lastdateline hold the newest message and its
         * time.
         */
        public static final String C_CHAT_DATLINE_RECORD_ORG_ID = "orgid";
        public static final String C_CHAT_DATLINE_RECORD_LASTMSG = "lastmessage";
        public static final String C_CHAT_DATLINE_RECORD_LASTDATELINE = "lastdateline";

        /** 缓存 聊天获取消息的时间点，读取历史聊天 时 用这个时间点当作访问服务器的时间点 **/
        public static final String C_CHAT_DATLINE_RECORD_GETMESSAGE_DATELINE = "getmessagedateline";
    }

    /**
     * Mixes three column groups: C_VERSION_* for version entries, C_SYNC_* for synced files, and
     * C_MOUNTS_* for mounts and their organizations. Some constants share a literal, for example
     * C_VERSION_PATH and C_SYNC_PATH are both "path", and C_VERSION_VERSION and C_SYNC_VERSION are
     * both "version".
     */
    public static interface ICompare {

        public static final String C_VERSION_PATH = "path";
        public static final String C_VERSION_DATELINE = "dateline";
        public static final String C_VERSION_SYNCTYPE = "synctype";
        public static final String C_VERSION_LOCAL = "local";
        public static final String C_VERSION_ORG = "org";
        public static final String C_VERSION_VERSION = "version";
        public static final String C_VERSION_CHANGEKEY = "changekey";

        public static final String C_SYNC_TYPE = "type";
        public static final String C_SYNC_FILEHASH = "filehash";
        public static final String C_SYNC_FILENAME = "filename";
        public static final String C_SYNC_FILESIZE = "filesize";
        public static final String C_SYNC_VERSION = "version";
        public static final String C_SYNC_PARENT = "parent";
        public static final String C_SYNC_CREATORID = "creatorid";
        public static final String C_SYNC_CREATORNAME = "creatorname";
        public static final String C_SYNC_CREATORTIME = "creatortime";
        public static final String C_SYNC_LASTMEMBERID = "lastid";
        public static final String C_SYNC_LASTMEMBERNAME = "lastname";
        public static final String C_SYNC_LASTTIME = "lasttime";
        public static final String C_SYNC_LOCKID = "lockid";
        public static final String C_SYNC_LOCKTIME = "locktime";
        public static final String C_SYNC_LOCKMEMBERNAME = "lockname";
        public static final String C_SYNC_DISKVERSION = "diskversion";
        public static final String C_SYNC_STATUS = "status";
        public static final String C_SYNC_PATH = "path";
        public static final String C_SYNC_DIR = "dir";
        public static final String C_SYNC_UUIDHASH = "uuidhash";
        public static final String C_SYNC_ACTLAST = "actlast";
        public static final String C_MOUNTS_MOUNTID = "mountid ";
        public static final String C_MOUNTS_NAME = "name";
        public static final String C_MOUNTS_TOTAL = "total";
        public static final String C_MOUNTS_USE = "use";
        public static final String C_MOUNTS_ADD_DATELINE = "adddateline";
        public static final String C_MOUNTS_MEMBER_TYPE = "membertype";
        public static final String C_MOUNTS_ORGID = "orgid";
        public static final String C_MOUNTS_ORGNAME = "orgname ";
        public static final String C_MOUNTS_ORG_TOTAL = "orgtotal";
        public static final String C_MOUNTS_ORG_USE = "orguse";
        public static final String C_MOUNTS_ORG_TYPE = "orgtype";
        public static final String C_MOUNTS_ORG_LOG_URL = "orglogurl";
        /**
         * Uses the same "property" literal as IConfrimNotifyInfo.C_PROPERTY.
         */
        public static final String C_MOUNTS_ORG_PROPERTY = "property";
        public static final String C_MOUNTS_ORG_BAKCGROUND = "orgbackground";
        public static final String C_MOUNTS_ORG_DESCRIPTION = "orgdescription";
        public static final String C_MOUNTS_ORG_FIND = "orgfind";

        public static final String C_SYNC_LOCK = "lock";
        public static final String C_SYNC_FILE_URL = "file_url";
        public static final String C_SYNC_PHOTO_DATELINE = "photo_dateline";
    }

    /**
     * Column names for a transfer record. C_TOTALBYTES and C_CURRENTBYTES are stored under "total"
     * and "current".
     */
    public static interface INet {
        public static final String C_STATUS = "status";
        public static final String C_TOTALBYTES = "total";
        public static final String C_CREATE_DATELINE = "createdateline";
        public static final String C_LASTMODIFY = "lastmodify";
        public static final String C_TYPE = "type";
        public static final String C_VISIBLE = "visible";
        /**
         * "_data" is the column that ContentProvider.openFileHelper() reads to find the file it
         * opens.
         */
        public static final String C_DATA = "_data";
        public static final String C_FILEHASH = "filehash";
        public static final String C_TITLE = "title";
        public static final String C_MOUNTID = "mount_id";
        public static final String C_URI = "uri";
        public static final String C_SYNC = "sync";
        public static final String C_CURRENTBYTES = "current";
        public static final String C_MIMETYPE = "mimetype";
        public static final String C_DATA_TYPE = "data_type";
        public static final String C_OPERATION = "operation";
        /**
         * The stored name "account" is the same string as AccountColumns.TABLE_NAME.
         */
        public static final String C_ACCOUNT_ID = "account";
        public static final String C_FILE_VERSION = "file_version";
        public static final String C_UPLOAD_SESSION = "upload_session";
        public static final String C_UPLOAD_SERVER = "upload_server";
        public static final String C_SERVER_PATH = "server_path";

    }

    /**
     * Adds integer codes to INet's columns. The prefixes VISIBLE_, SYNC_, TYPE_, OPERATION_,
     * STATUS_ and DATA_TYPE_ match the INet columns of the same names.
     */
    public static final class NetColumns implements INet, BaseColumns {
        /**
         * The visibility codes run opposite to the sync codes below: 0 means visible here, while 1
         * means sync.
         */
        public static final int VISIBLE_YES = 0;
        public static final int VISIBLE_NO = 1;

        public static final int SYNC_YES = 1;
        public static final int SYNC_NO = 0;

        /**
         * The running codes are 1 and 2, and neither is 0.
         */
        public static final int RUNNUNG_YES = 1;
        public static final int RUNNUNG_NO = 2;

        /**
         * The transfer direction is either 1 for download or 2 for upload.
         */
        public static final int TYPE_DOWNLOAD = 1;
        public static final int TYPE_UPLOAD = 2;

        /**
         * download from download process
         */
        public static final int OPERATION_NORMAL = 0;
        /**
         * download from open process
         */
        public static final int OPERATION_OPEN = 1;
        /**
         * download from share process
         */
        public static final int OPERATION_SHARE = 2;

        /**
         * download from open in gallery process
         */
        public static final int OPERATION_GALLERY = 3;

        /**
         * download from versionfile process
         */
        public static final int OPERATION_VERSION_VIEW = 4;

        /**
         * initiate
         */
        public static final int STATUS_PENDING = 1;

        /**
         * compressing
         */
        public static final int STATUS_COMPRESSING = 2;


        /**
         * running
         */
        public static final int STATUS_RUNNING = 3;

        /**
         * success
         */
        public static final int STATUS_SUCCESS = 4;

        /**
         * These continue the status sequence, which runs from pending (1) through canceled (6).
         */
        public static final int STATUS_ERROR = 5;

        public static final int STATUS_CANCELED = 6;

        /**
         * This is the only code declared for C_DATA_TYPE.
         */
        public static final int DATA_TYPE_DOWNLOAD_STORAGE = 0;

        /**
         * Built from AUTHORITY plus the literal path "netinfo", the same string as TABLE_NAME.
         * Unlike AccountColumns.CONTENT_URI, this field is not final.
         */
        public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/netinfo");
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * net infos.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.netease.netinfo";

        /**
         * The MIME type of a single net info of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.netease.netinfo";

        public static final String TABLE_NAME = "netinfo";

        public static boolean isStatusCompleted(int status) {
            return false;
        }

        /**
         * Returns true only for STATUS_PENDING (1). For example, STATUS_RUNNING (3) gives false.
         */
        public static boolean isStatusSuspended(int status) {
            return (status == STATUS_PENDING);
        }

        /**
         * Tests the range 200 to 299 inclusive: 200 and 299 return true, and 300 returns false.
         */
        public static boolean isStatusSuccess(int status) {
            return (status >= 200 && status < 300);
        }

        /**
         * Tests the range 400 to 599 inclusive: 400 and 599 return true, and 600 returns false.
         */
        public static boolean isStatusError(int status) {
            return (status >= 400 && status < 600);
        }

    }
}
