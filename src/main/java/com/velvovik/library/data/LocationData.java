/*
 * Holds one place record that joins a geographic point with the details of an organisation, filled
 * from a JSON object by the static create method. Each JSON key maps to one setter. A few values
 * are converted on the way in, such as the password flag, which comes from an int, and the creator
 * name, which comes from the organisation member-name key. Missing keys fall back to org.json
 * defaults instead of failing.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class LocationData extends BaseData {

    private final static String KEY_GEO_LONGITUDE = "geo_longitude";
    private final static String KEY_GEO_LATITUDE = "geo_latitude";
    private final static String KEY_GEO_DATELINE = "geo_dateline";
    private final static String KEY_GEO_DISTANCE = "geo_distance";

    /**
     * Keys for the organisation part of the record; KEY_MEMBER_NAME fills the creator field, not a
     * member list.
     */
    private final static String KEY_ORG_ID = "org_id";
    private final static String KEY_ORG_NAME = "org_name";
    private final static String KEY_ORG_DISCRIPTION = "org_description";

    private final static String KEY_ORG_LOGO = "org_logo";
    private final static String KEY_SIGN = "sign";
    private final static String KEY_EXPIRES = "expires";
    private final static String KEY_ORG_PASSWORD = "org_password";
    private final static String KEY_BACKGROUND = "org_background";
    private final static String KEY_MEMBER_COUNT = "org_member_count";
    private final static String KEY_MEMBER_NAME = "org_member_name";

    private int orgId;
    /**
     * Starts as an empty string, so the getter never returns null before any setter runs. create
     * overwrites it with optString, which also gives an empty string when the key is missing.
     */
    private String orgName = "";
    private int distance;
    /**
     * create fills latitude and longtitude with optDouble, which yields NaN rather than 0 when a
     * coordinate key is missing or not numeric, so a missing coordinate turns any arithmetic on it
     * into NaN.
     */
    private double longtitude;
    private double latitude;
    private long dateline;
    private String orgDescription;
    private String orgLogo;
    private String sign;
    private int expires;
    /**
     * Stored as a boolean although the JSON carries a number; see the conversion in create.
     */
    private boolean orgPassword;
    private String background;
    private String creator;
    private int memberCount;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgDescription() {
        return orgDescription;
    }

    public void setOrgDescription(String orgDescription) {
        this.orgDescription = orgDescription;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    /**
     * Returns null for a null input and otherwise always returns a new object. Integer fields such
     * as orgId, distance, expires and memberCount become 0 when their keys are absent.
     */
    public static LocationData create(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LocationData locationData = new LocationData();
        locationData.setLongtitude(jsonObject.optDouble(KEY_GEO_LONGITUDE));
        locationData.setLatitude(jsonObject.optDouble(KEY_GEO_LATITUDE));
        // The dateline is read as a long, so values beyond the int range are kept.
        locationData.setDateline(jsonObject.optLong(KEY_GEO_DATELINE));
        locationData.setDistance(jsonObject.optInt(KEY_GEO_DISTANCE));

        locationData.setOrgId(jsonObject.optInt(KEY_ORG_ID));
        locationData.setOrgName(jsonObject.optString(KEY_ORG_NAME));
        locationData.setOrgDescription(jsonObject.optString(KEY_ORG_DISCRIPTION));
        locationData.setOrgLogo(jsonObject.optString(KEY_ORG_LOGO));

        locationData.setOrgLogo(jsonObject.optString(KEY_ORG_LOGO));
        // Only the value 1 maps to true. 0, any other number and a missing key all give false; for
        // example, "org_password": 2 gives false.
        locationData.setOrgPassword(jsonObject.optInt(KEY_ORG_PASSWORD)==1);
        locationData.setExpires(jsonObject.optInt(KEY_EXPIRES));
        locationData.setSign(jsonObject.optString(KEY_SIGN));
        locationData.setBackground(jsonObject.optString(KEY_BACKGROUND));
        locationData.setCreator(jsonObject.optString(KEY_MEMBER_NAME));
        locationData.setMemberCount(jsonObject.optInt(KEY_MEMBER_COUNT));

        return locationData;
    }

    public boolean isOrgPassword() {
        return orgPassword;
    }

    public void setOrgPassword(boolean orgPassword) {
        this.orgPassword = orgPassword;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
