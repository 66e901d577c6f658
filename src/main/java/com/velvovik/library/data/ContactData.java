/*
 * Parses one contact or share member from a JSON object and keeps a UI selection flag alongside
 * it. Both static factories read the member keys with optInt and optString, so a missing key gives
 * 0 or an empty string rather than an exception. Only the share-member factory also rewrites the
 * photo path and reads the delete and edit permission flags. Callers build instances through a
 * factory and then read or change fields through the accessors.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ContactData {
    public static final int CONTACT_RIGHTS_VIEWER = 0;
    public static final int CONTACT_RIGHTS_EDITOR = 1;
    public static final int CONTACT_RIGHTS_OWNER = 2; 
	private int id = 0;
	private String email = "";
	private String name = "";
	private int fromOrgId = 0;
	/**
	 * photo has no default, so it is null until a setter or factory runs; both factories set it
	 * from optString, which gives an empty string when the key is absent.
	 */
	private String photo;
	private String phone = "";
	private String fromOrgName = "";
	private boolean selected;
	private boolean delEnable;
	private boolean editEnable;
	
	private static final String KEY_MEMBER_ID = "member_id";
	private static final String KEY_MEMBER_EMAIL = "member_email";
	private static final String KEY_MEMBER_NAME = "member_name";
	private static final String KEY_FROM_ORG_ID= "from_org_id";
	private static final String KEY_MEMBER_PHOTO = "member_photo";
	private static final String KEY_MEMBER_PHONE = "member_phone";
	private static final String KEY_FROM_ORG_NAME = "from_org_name";
	private static final String KEY_EDIT_ENABLE= "edit_enable";
	private static final String KEY_DEL_ENABLE = "del_enable";

	/**
	 * Fills the basic member fields only, so delEnable and editEnable keep their default false on
	 * contacts built here. A null jo throws NullPointerException at the first optInt.
	 */
	public static ContactData create(JSONObject jo){
		ContactData contactData = new ContactData();
		contactData.setId(jo.optInt(KEY_MEMBER_ID));
		contactData.setEmail(jo.optString(KEY_MEMBER_EMAIL));
		contactData.setName(jo.optString(KEY_MEMBER_NAME));
		contactData.setFromOrgId(jo.optInt(KEY_FROM_ORG_ID));
        contactData.setPhoto(jo.optString(KEY_MEMBER_PHOTO));
        contactData.setPhone(jo.optString(KEY_MEMBER_PHONE));
        contactData.setFromOrgName(jo.optString(KEY_FROM_ORG_NAME));
		return contactData;
	}
	
	public static ContactData createShareMemeber(JSONObject jo){
        ContactData contactData = new ContactData();
        contactData.setId(jo.optInt(KEY_MEMBER_ID));
        contactData.setEmail(jo.optString(KEY_MEMBER_EMAIL));
        contactData.setName(jo.optString(KEY_MEMBER_NAME));
        contactData.setFromOrgId(jo.optInt(KEY_FROM_ORG_ID));
        String mePhoto = jo.optString(KEY_MEMBER_PHOTO);
        // A photo path without the fixed host gets the host prepended, so the stored value is
        // absolute; a value that already contains the host is kept as is. For example "/u/p.png"
        // becomes the host followed by "/u/p.png", and an absent photo becomes the host alone.
        if(mePhoto.contains("http://oss.aliyuncs.com") == false){
            mePhoto = "http://oss.aliyuncs.com" + mePhoto;
        }
        contactData.setPhoto(mePhoto);
        contactData.setPhone(jo.optString(KEY_MEMBER_PHONE));
        contactData.setFromOrgName(jo.optString(KEY_FROM_ORG_NAME));
        // Each flag is true only when the JSON value is exactly 1; 0, 2 or an absent key all give
        // false.
        contactData.setDelEnable(jo.optInt(KEY_DEL_ENABLE) == 1);
        contactData.setEditEnable(jo.optInt(KEY_EDIT_ENABLE) == 1);
        return contactData;
    }

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getFromOrgId() {
		return fromOrgId;
	}
	public void setFromOrgId(int friendOrgId) {
		this.fromOrgId = friendOrgId;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getFromOrgName() {
		return fromOrgName;
	}
	public void setFromOrgName(String friendOrgName) {
		this.fromOrgName = friendOrgName;
	}
	
	/**
	 * Writes the stored fields one per line for debugging; selected, delEnable and editEnable are
	 * left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("id is:"+id+"\n");
		sb.append("name is:"+name+"\n");
		sb.append("email is:"+email+"\n");
		sb.append("friendOrgId is:"+fromOrgId+"\n");
		sb.append("photo is:"+photo+"\n");
		sb.append("phone is:"+phone+"\n");
		sb.append("fromOrgName"+fromOrgName+"\n");
		return sb.toString();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDelEnable() {
		return delEnable;
	}

	public void setDelEnable(boolean delEnable) {
		this.delEnable = delEnable;
	}

	public boolean isEditEnable() {
		return editEnable;
	}

	public void setEditEnable(boolean editEnable) {
		this.editEnable = editEnable;
	}
}
