/*
 * Shows a three-button screen built in code and turns a camera shot or gallery pick into a JPEG
 * and a Base64 string. onCreate reads the target path and content type from the intent, finishing
 * as cancelled when the path is missing. onClick starts the camera or the picker under
 * REQUEST_TAKE or REQUEST_PICK. onActivityResult loads the picture through HandBrushImageUtil or
 * the camera's thumbnail, overwrites the target file with the JPEG and returns type, path and
 * Base64.
 */
package myapplication.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnezo.shoushua.utils.HandBrushImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the picture of an ID card or a bank card. The picture comes from the camera (written to
 * the extra "outputFilePath") or from the gallery; it is scaled down, stored in that file and
 * returned as RESULT_OK with "contentType" (the extra given: IDCardFront, IDCardBack or bankCard)
 * and "photoStr", the JPEG in Base64.
 */
public class CameraActivity extends Activity implements View.OnClickListener {
    /**
     * The same extra name is read from the request intent and written back into the result.
     */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    private File outputFile;
    private String contentType;
    private Button takeButton, pickButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        // May be null. It only chooses the tip text and is passed back unchanged in the result.
        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // Without a path there is nowhere to write. Finishing before building the screen means no
        // button can run with outputFile null.
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        outputFile = new File(path);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setText(tipText());
        root.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        takeButton = addButton(root, "拍照");
        pickButton = addButton(root, "从相册选择");
        cancelButton = addButton(root, "取消");
        setContentView(root);
    }

    private String tipText() {
        if (CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) return "请拍摄身份证人像面";
        if (CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) return "请拍摄身份证国徽面";
        // Any other type, including null, gets the bank card tip.
        return "请拍摄银行卡正面";
    }

    private Button addButton(LinearLayout root, String text) {
        Button b = new Button(this);
        b.setText(text);
        // All three buttons share this listener; onClick tells them apart by comparing the view
        // with each button field.
        b.setOnClickListener(this);
        root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    @Override
    public void onClick(View v) {
        if (v == takeButton) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Deleting first means a zero length after the camera returns shows the camera did not
            // write the file. onActivityResult relies on this to fall back to the thumbnail.
            outputFile.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            try {
                startActivityForResult(intent, REQUEST_TAKE);
            } catch (RuntimeException e) {
                // a file address may not be handed to another app: take the camera's small picture
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
            }
        } else if (v == pickButton) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } else if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves this screen open, so the user can try again.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_TAKE) {
                // A non-empty file means the camera wrote a full picture. Otherwise the small
                // Bitmap in the "data" extra is used, if present.
                if (outputFile.length() > 0) {
                    bitmap = HandBrushImageUtil.getImageByteArray(outputFile.getAbsolutePath());
                } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
                // The picked image is first copied over outputFile, so both sources are decoded by
                // the same path-based loader.
                copy(data.getData(), outputFile);
                bitmap = HandBrushImageUtil.getImageByteArray(outputFile.getAbsolutePath());
            }
        } catch (IOException e) {
            // A failed copy or decode is handled like a missing picture: the toast is shown and
            // the screen stays open.
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "未获取到图片，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The same quality-80 bytes are written to the file and encoded below, so the returned
        // file and photoStr always hold identical JPEGs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        byte[] bytes = jpeg.toByteArray();
        try {
            // Replaces the camera's original or the copied gallery image with the recompressed
            // JPEG.
            OutputStream out = new FileOutputStream(outputFile);
            out.write(bytes);
            out.close();
        } catch (IOException ignored) {
            // the picture is still returned in the result
        }
        Intent result = new Intent();
        result.putExtra(KEY_CONTENT_TYPE, contentType);
        result.putExtra(KEY_OUTPUT_FILE_PATH, outputFile.getAbsolutePath());
        // NO_WRAP leaves out line breaks, so photoStr is one unbroken Base64 string.
        result.putExtra("photoStr", Base64.encodeToString(bytes, Base64.NO_WRAP));
        setResult(RESULT_OK, result);
        finish();
    }

    private void copy(Uri uri, File to) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null. Turning that into an IOException routes it to
        // onActivityResult's catch.
        if (in == null) throw new IOException("no stream for " + uri);
        OutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read returns 0 or -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }
}
