/*
 * Turns a response Bundle into a list of place records. The "response" string is parsed as a JSON
 * object, and the Bundle's "code" int chooses between reading error details and reading the "list"
 * array. Each element of that array is converted with LocationData.create. The search distance
 * comes from the Bundle itself, not from the JSON.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListData extends BaseData {

    private final static String KEY_LIST = "list";
    private final static String KEY_SEARCH_DISTANCE = "search_distance";

    /**
     * Stays null when the call failed or the response had no "list" array; an empty array gives an
     * empty list instead.
     */
    private ArrayList<LocationData> list;
    private int searchDistance;

    public ArrayList<LocationData> getList() {
        return list;
    }

    public void setList(ArrayList<LocationData> list) {
        this.list = list;
    }

    public int getSearchDistance() {
        return searchDistance;
    }

    public void setSearchDistance(int searchDistance) {
        this.searchDistance = searchDistance;
    }

    public static LocationListData create(Bundle data) {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(data.getString("response"));
        } catch (Exception e) {
        }
        if (dataObject != null) {
            LocationListData locationListData = new LocationListData();
            int code = data.getInt("code");
            // Bundle.getInt returns 0 for an absent key, so a caller that did not put a distance
            // gets 0.
            int searchDistance = data.getInt(KEY_SEARCH_DISTANCE);
            locationListData.setSearchDistance(searchDistance);
            locationListData.setCode(code);
            if (code != 200) {
                locationListData.setErrorCode(dataObject.optInt("error_code"));
                locationListData.setErrorMsg(dataObject.optString("error_msg"));
            } else {
                JSONArray listJsonArray = dataObject.optJSONArray(KEY_LIST);
                if (listJsonArray != null) {
                    ArrayList<LocationData> list = new ArrayList<LocationData>();
                    for (int i = 0; i < listJsonArray.length(); ++i) {
                        // Elements that are not JSON objects come back as null here.
                        // LocationData.create then returns null for them and they are skipped, so
                        // the list can be shorter than the array.
                        JSONObject jsonObject = listJsonArray.optJSONObject(i);
                        LocationData locationData = LocationData.create(jsonObject);
                        if (locationData != null) {
                            list.add(locationData);
                        }
                    }
                    locationListData.setList(list);
                }
            }
            return locationListData;
        }
        return null;
    }
}
