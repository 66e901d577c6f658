/*
 * Turns a Bundle into a list of ValidData items or an error result. On code 200 the "response"
 * must be a JSON array. Each element goes through ValidData.create and null results are dropped.
 * For any other code, the error message and code are read from a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidListData extends BaseData {

    private ArrayList<ValidData> list;

    public static ValidListData create(Bundle bundle) {

        // The code is set before branching, so both the success and error results carry it.
        ValidListData obj = new ValidListData();
        int code = bundle.getInt("code");
        obj.setCode(code);
        if (code == 200) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(bundle.getString("response"));
            } catch (Exception e) {

            }
            if (jsonArray != null) {
                ArrayList<ValidData> validDatas = new ArrayList<ValidData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ValidData vd = ValidData.create(jsonObject);
                    if (vd != null) {
                        validDatas.add(vd);
                    }
                }
                obj.setList(validDatas);
            } else {
                // On 200, a response that is not a JSON array gives null rather than an object
                // with an empty list.
                return null;
            }
        } else {
            // For non-200 codes the object is returned even when the error body does not parse. In
            // that case the error fields stay unset and only the code is known.
            try {
                JSONObject jsonObject = new JSONObject(bundle.getString("response"));
                obj.setErrorMsg(jsonObject.optString("error_msg"));
                obj.setErrorCode(jsonObject.optInt("error_code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public ArrayList<ValidData> getList() {
        return list;
    }

    public void setList(ArrayList<ValidData> list) {
        this.list = list;
    }

}
