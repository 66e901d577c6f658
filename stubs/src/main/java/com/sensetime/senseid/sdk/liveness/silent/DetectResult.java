// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. What a detection produced, and the JSON bodies of its online checks.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.util.Base64;

import com.sensetime.senseid.sdk.liveness.silent.common.type.AbstractContentType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DetectResult extends AbstractContentType {
    public boolean passed;
    public byte[] protobuf;
    public List<byte[]> images = new ArrayList<byte[]>();
    public List<Rect> faceRects = new ArrayList<Rect>();

    public JSONObject generateContentJson(Context context, long duration, int quality, String version) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", context == null ? "" : context.getPackageName());
            json.put("duration", duration);
            json.put("quality", quality);
            json.put("sdk_version", version);
            json.put("liveness_data", protobuf == null ? "" : Base64.encodeToString(protobuf, Base64.NO_WRAP));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public JSONObject generateAntihackJson(String id, boolean returnImage) {
        JSONObject json = new JSONObject();
        try {
            json.put("liveness_id", id);
            json.put("return_image", returnImage);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
