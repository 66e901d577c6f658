// Stand-in for the Baidu face-liveness capture screen (camera face SDK, not available here).
// It lists the liveness actions the caller configured (BrushApplication.livenessList), takes one
// face photo with the device camera, and returns it as the SDK screen does: RESULT_OK with
// "photostr", the JPEG in Base64 (decoded by the callers with Base64Utils.decode(s, 2)).
// No liveness check is made.
package com.ixnezo.shoushua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.ixnezo.shoushua.BrushApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shows the configured actions as a prompt, then a camera capture; the face photo is only whatever
 * the camera app returns.
 */
public class FaceLivenessExpActivity extends Activity {
    private static final int REQUEST_FACE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(getFilesDir(), "face.jpg");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        StringBuilder actions = new StringBuilder("请正对屏幕，依次完成：");
        for (LivenessTypeEnum t : BrushApplication.livenessList) {
            actions.append(t == LivenessTypeEnum.Eye ? " 眨眨眼" : t == LivenessTypeEnum.Mouth ? " 张张嘴" : " 左右摇头");
        }
        TextView tip = new TextView(this);
        tip.setText(actions);
        tip.setGravity(Gravity.CENTER);
        root.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button start = new Button(this);
        start.setText("开始拍摄");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo.delete();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                try {
                    startActivityForResult(intent, REQUEST_FACE);
                } catch (RuntimeException e) {
                    // A file Uri in EXTRA_OUTPUT can throw FileUriExposedException on newer
                    // Android; the plain capture then returns only a thumbnail in the "data"
                    // extra, which the result handler reads when the file stays empty.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FACE);
                }
            }
        });
        root.addView(start, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK) {
            return;
        }
        Bitmap face = null;
        if (photo.length() > 0) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Halves width and height, so the decoded bitmap has a quarter of the pixels.
            o.inSampleSize = 2;
            face = BitmapFactory.decodeFile(photo.getAbsolutePath(), o);
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            face = (Bitmap) data.getExtras().get("data");
        }
        if (face == null) {
            Toast.makeText(this, "未检测到人脸，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Intent result = new Intent();
        result.putExtra("photostr", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        setResult(RESULT_OK, result);
        finish();
    }
}
