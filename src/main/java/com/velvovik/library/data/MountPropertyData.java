/*
 * Holds eighteen yes/no permission flags, each tied to one lowercase string constant, and moves
 * them between three forms: a JSON object whose "permissions" array lists the granted strings, a
 * plain list of strings, and an Android Parcel. create and createSpecialPropertyData set a flag
 * true for each recognised string and leave the rest false, ignoring unknown strings and
 * duplicates. createMySelfProperty builds the JSON form with every constant listed, which create
 * would read back with all flags set. writeToParcel and CREATOR must write and read the flags in
 * the same order, one byte each.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/// acl详情
public class MountPropertyData implements Parcelable{
    //acl
    public static final String FILE_READ="file_read";
    public static final String FILE_WRITE="file_write";
    public static final String FILE_PREVIEW="file_preview";
    public static final String FILE_DELETE="file_delete";
    public static final String FILE_RECYCLE="file_recycle";
    public static final String FILE_DELETE_COM="file_delete_com";
    public static final String FILE_HISTORY="file_history";
    public static final String FILE_DISCUSS="file_discuss";
    public static final String FILE_LINK="file_link";
    public static final String FILE_UPLOAD="file_upload";
    //群组
    public static final String ENT_GROUP="ent_group";
    public static final String ENT_ORG="ent_org";
    public static final String ENT_MEMBER="ent_member";

    public static final String ORG_DELETE = "org_delete";
    public static final String ORG_UPGRADE="org_upgrade";
    public static final String ORG_MEMBER="org_member";
    public static final String ORG_ADMIN="org_admin";
    public static final String ORG_QUIT="org_quit";

    /**
     * Lists each of the eighteen constants exactly once, and its order only sets the order of the
     * JSON array built by createMySelfProperty. A constant added above must also be added here, or
     * the all-permissions JSON will leave its flag false.
     */
    private static final String[] ALL_PROPERTY={
            FILE_UPLOAD,ENT_GROUP,ENT_ORG,ENT_MEMBER,ORG_DELETE,ORG_MEMBER,
            ORG_UPGRADE,ORG_ADMIN,ORG_QUIT,FILE_READ,FILE_WRITE,
            FILE_PREVIEW,FILE_DELETE,FILE_RECYCLE,FILE_DELETE_COM,FILE_HISTORY,
            FILE_DISCUSS,FILE_LINK
    };

    /**
     * One flag per constant above. All start false, and the class has no setters, so they only
     * become true through the factory methods or when read back from a Parcel.
     */
    private boolean fileRead;
    private boolean fileWrite;
    private boolean filePreview;
    private boolean fileDelete;
    private boolean fileRecycle;
    private boolean fileDeleteCom;
    private boolean fileHistory;
    private boolean fileDiscuss;
    private boolean fileLink;
    private boolean fileUpload;
    private boolean entGroup;
    private boolean entOrg;
    private boolean entMember;
    private boolean orgDelete;
    private boolean orgUpgrade;
    private boolean orgMember;
    private boolean orgAdmin;
    private boolean orgQuit;

    public boolean isFileRead() {
        return fileRead;
    }

    public boolean isFileWrite() {
        return fileWrite;
    }

    public boolean isFilePreview() {
        return filePreview;
    }

    public boolean isFileDelete() {
        return fileDelete;
    }

    public boolean isFileRecycle() {
        return fileRecycle;
    }

    public boolean isFileDeleteCom() {
        return fileDeleteCom;
    }

    public boolean isFileHistory() {
        return fileHistory;
    }

    public boolean isFileDiscuss() {
        return fileDiscuss;
    }

    public boolean isFileLink() {
        return fileLink;
    }

    public boolean isFileUpload() {
        return fileUpload;
    }

    public boolean isEntGroup() {
        return entGroup;
    }

    public boolean isEntOrg() {
        return entOrg;
    }

    public boolean isEntMember() {
        return entMember;
    }

    public boolean isOrgDelete() {
        return orgDelete;
    }

    public boolean isOrgUpgrade() {
        return orgUpgrade;
    }

    public boolean isOrgMember() {
        return orgMember;
    }

    public boolean isOrgAdmin() {
        return orgAdmin;
    }

    public boolean isOrgQuit() {
        return orgQuit;
    }

    /**
     * Returns null for a null object, but a missing or non-array "permissions" value gives an
     * instance with every flag false. Example: {"permissions":["file_read","org_quit","x"]} sets
     * only fileRead and orgQuit, because "x" matches no constant.
     */
    public static MountPropertyData create(JSONObject jsonObject){
        if(jsonObject==null){
            return null;
        }
        MountPropertyData data=new MountPropertyData();
        JSONArray jsonArray=jsonObject.optJSONArray("permissions");
        if(jsonArray!=null){
            for(int i=0;i<jsonArray.length();i++){
                // optString turns each element into a string, so elements that are not one of the
                // constants fail every comparison below and change nothing.
                String permission=jsonArray.optString(i);
                // The constant is the receiver of equals, so a null string cannot throw. This
                // chain matches the one in createSpecialPropertyData, and both must change
                // together when a permission is added.
                if(FILE_DELETE.equals(permission)){
                    data.fileDelete=true;
                }else if(FILE_DELETE_COM.equals(permission)){
                    data.fileDeleteCom=true;
                }else if(FILE_HISTORY.equals(permission)){
                    data.fileHistory=true;
                }else if(FILE_DISCUSS.equals(permission)){
                    data.fileDiscuss=true;
                }else if(FILE_LINK.equals(permission)){
                    data.fileLink=true;
                }else if(FILE_READ.equals(permission)){
                    data.fileRead=true;
                }else if(FILE_WRITE.equals(permission)){
                    data.fileWrite=true;
                }else if(FILE_PREVIEW.equals(permission)){
                    data.filePreview=true;
                }else if(FILE_RECYCLE.equals(permission)){
                    data.fileRecycle=true;
                }else if(FILE_UPLOAD.equals(permission)){
                    data.fileUpload=true;
                }else if(ENT_GROUP.equals(permission)){
                    data.entGroup=true;
                }else if(ENT_ORG.equals(permission)){
                    data.entOrg=true;
                }else if(ORG_ADMIN.equals(permission)){
                    data.orgAdmin=true;
                }else if(ORG_DELETE.equals(permission)){
                    data.orgDelete=true;
                }else if(ORG_QUIT.equals(permission)){
                    data.orgQuit=true;
                }else if(ORG_UPGRADE.equals(permission)){
                    data.orgUpgrade=true;
                }else if(ORG_MEMBER.equals(permission)){
                    data.orgMember=true;
                }else if(ENT_MEMBER.equals(permission)){
                    data.entMember=true;
                }
            }
        }

        return  data;
    }


    /**
     * 创建自己的medata
     */
    public static String createMySelfProperty(){
        // Gson serializes the map as one object with a "permissions" array holding ALL_PROPERTY in
        // its declared order. That is the same shape create reads, so the result grants every
        // permission.
        Gson gson=new Gson();
        HashMap<String,String[]> hashmap=new HashMap<String,String[]>();
        hashmap.put("permissions",ALL_PROPERTY);
        return gson.toJson(hashmap);
    }

    /**
     * Uses the same matching as create but takes its strings from varargs. A call with no
     * arguments returns an instance with all flags false, and a null element is ignored. Passing a
     * null array throws NullPointerException at the clone.
     */
    public static MountPropertyData createSpecialPropertyData(String... permissionsString){
        MountPropertyData data=new MountPropertyData();

        // The loop only reads this shallow copy of the argument array.
        String[] permissions=permissionsString.clone();

        for(int i=0;i<permissions.length;i++){
            final String permission=permissions[i];
            if(FILE_DELETE.equals(permission)){
                data.fileDelete=true;
            }else if(FILE_DELETE_COM.equals(permission)){
                data.fileDeleteCom=true;
            }else if(FILE_HISTORY.equals(permission)){
                data.fileHistory=true;
            }else if(FILE_DISCUSS.equals(permission)){
                data.fileDiscuss=true;
            }else if(FILE_LINK.equals(permission)){
                data.fileLink=true;
            }else if(FILE_READ.equals(permission)){
                data.fileRead=true;
            }else if(FILE_WRITE.equals(permission)){
                data.fileWrite=true;
            }else if(FILE_PREVIEW.equals(permission)){
                data.filePreview=true;
            }else if(FILE_RECYCLE.equals(permission)){
                data.fileRecycle=true;
            }else if(FILE_UPLOAD.equals(permission)){
                data.fileUpload=true;
            }else if(ENT_GROUP.equals(permission)){
                data.entGroup=true;
            }else if(ENT_ORG.equals(permission)){
                data.entOrg=true;
            }else if(ORG_ADMIN.equals(permission)){
                data.orgAdmin=true;
            }else if(ORG_DELETE.equals(permission)){
                data.orgDelete=true;
            }else if(ORG_QUIT.equals(permission)){
                data.orgQuit=true;
            }else if(ORG_UPGRADE.equals(permission)){
                data.orgUpgrade=true;
            }else if(ORG_MEMBER.equals(permission)){
                data.orgMember=true;
            }else if(ENT_MEMBER.equals(permission)){
                data.entMember=true;
            }
        }

        return  data;
    }



    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 or 0, so this object adds exactly 18 bytes to the
        // parcel. createFromParcel depends on this order, and reordering either side silently
        // swaps flags.
        dest.writeByte((byte) (fileRead ? 1 : 0));
        dest.writeByte((byte) (fileWrite ? 1 : 0));
        dest.writeByte((byte) (filePreview ? 1 : 0));
        dest.writeByte((byte) (fileDelete ? 1 : 0));
        dest.writeByte((byte) (fileRecycle ? 1 : 0));
        dest.writeByte((byte) (fileDeleteCom ? 1 : 0));
        dest.writeByte((byte) (fileHistory ? 1 : 0));
        dest.writeByte((byte) (fileDiscuss ? 1 : 0));
        dest.writeByte((byte) (fileLink ? 1 : 0));
        dest.writeByte((byte) (fileUpload ? 1 : 0));
        dest.writeByte((byte) (entGroup ? 1 : 0));
        dest.writeByte((byte) (entOrg ? 1 : 0));
        dest.writeByte((byte) (entMember ? 1 : 0));
        dest.writeByte((byte) (orgDelete ? 1 : 0));
        dest.writeByte((byte) (orgUpgrade ? 1 : 0));
        dest.writeByte((byte) (orgMember ? 1 : 0));
        dest.writeByte((byte) (orgAdmin ? 1 : 0));
        dest.writeByte((byte) (orgQuit ? 1 : 0));
    }

    /**
     * Rebuilds an instance by reading the bytes back in writeToParcel order, and any nonzero byte
     * counts as true.
     */
    public static final Parcelable.Creator<MountPropertyData> CREATOR = new Parcelable.Creator<MountPropertyData>() {
        @Override
        public MountPropertyData createFromParcel(Parcel in) {
            MountPropertyData data= new MountPropertyData();
            data.fileRead=in.readByte() != 0;
            data.fileWrite=in.readByte() != 0;
            data.filePreview=in.readByte() != 0;
            data.fileDelete=in.readByte() != 0;
            data.fileRecycle=in.readByte() != 0;
            data.fileDeleteCom=in.readByte() != 0;
            data.fileHistory=in.readByte() != 0;
            data.fileDiscuss=in.readByte() != 0;
            data.fileLink=in.readByte() != 0;
            data.fileUpload=in.readByte() != 0;
            data.entGroup=in.readByte() != 0;
            data.entOrg=in.readByte() != 0;
            data.entMember=in.readByte() != 0;
            data.orgDelete=in.readByte() != 0;
            data.orgUpgrade=in.readByte() != 0;
            data.orgMember=in.readByte() != 0;
            data.orgAdmin=in.readByte() != 0;
            data.orgQuit=in.readByte() != 0;
            return data;
        }

        @Override
        public MountPropertyData[] newArray(int size) {
            // This array factory is required by the Parcelable contract, and its elements start
            // null.
            return new MountPropertyData[size];
        }
    };
}
