/*
 * Runs identity verification by face. The submit button opens a liveness capture screen, and the
 * photo it returns is compressed, Base64-encoded and uploaded for the signed-in account. initViews
 * must run first: it checks the account, sets up the image helper and writes the liveness actions
 * and quality thresholds into the shared face SDK config. Server replies arrive through
 * onReceivedData. On success, request 64 broadcasts action.auth1 and shows a popup whose dismissal
 * closes the screen, while request 130 shows a toast and closes it. onActivityResult also routes
 * camera and picker results through UtilGetHeadImage and stores the file path in the slot chosen
 * by flag.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.io.File;

public class AccountAuthActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    /**
     * Read once, when the class is loaded, not on each launch.
     */
    private static String sdState = Environment.getExternalStorageState();
    private LoadingDialog dialog;
    private AccountAuthActivity context=this;
    private UtilGetHeadImage mUtilGetHeadImage;
    private ImageView auth_account1_return;
    private PopupWindow mPopWindow1;
    private LinearLayout prent_ll;
    private String authType;
    private UserData userData;
    private String authState;
    File sdcard = Environment.getExternalStorageDirectory();


    private ImageView mIV_Id1 = null, mIV_Id3 = null;
    /**
     * Request codes checked in onActivityResult alongside 111 (liveness capture) and 153.
     */
    private final int CONFIRM_AUTH = 1, CONFIRM_TAKE_PHOTO = 2;
    private String id1ImageString, id1ImageString3;
    private String id3ImageString;
    /**
     * Chooses where the next photo path is stored: 1 means id1ImageString, 3 means id3ImageString,
     * and 0 stores nothing.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_renzheng);

        initViews();
         // Restores the path kept by onSaveInstanceState so the preview survives when the activity
         // is recreated.
         if(savedInstanceState!=null){
             id3ImageString=savedInstanceState.getString("id3ImageString");
             if (!TextUtils.isEmpty(id3ImageString)) {
                 Bitmap bitmap3 = HandBrushImageUtil.getImageByteArray(id3ImageString);
                 mIV_Id3.setImageBitmap(bitmap3);
             }
         }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May be null if no photo was taken. onCreate checks for empty before using it.
        outState.putString("id3ImageString",id3ImageString);
    }

    private void initViews() {

        dialog=new LoadingDialog(this);
        prent_ll=(LinearLayout)findViewById(R.id.prent_ll);
        Utils.fullScreen(this,prent_ll,R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);

        authType = getIntent().getStringExtra("authType");
        mIV_Id3 = (ImageView) findViewById(R.id.shenfenq);
        auth_account1_return = (ImageView) findViewById(R.id.auth_account1_return);
        mIV_Id3.setOnClickListener(this);
        auth_account1_return.setOnClickListener(this);
        findViewById(R.id.submit_bt).setOnClickListener(this);
        // Targets mIV_Id3 by default. onActivityResult may point it at another view with
        // setmIB_HeadImg.
        mUtilGetHeadImage = new UtilGetHeadImage(this, mIV_Id3);


        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the account check fails, the face SDK below is never configured and the screen
        // closes.
        if (!HandBrushUtil.checkAccountSign(context, userData)) {
            finish();
            return;
        }

        /**
         * 百度人脸识别
         */
        // 设置活体动作
        BrushApplication.livenessList.clear();
        // The shared list is cleared first so repeated launches don't add the same actions again.
        // Three actions are then placed on the SDK config.
        BrushApplication.livenessList.add(LivenessTypeEnum.Eye);
        BrushApplication.livenessList.add(LivenessTypeEnum.Mouth);
        BrushApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);

        // The config is read from the SDK, changed and written back with setFaceConfig. Whether
        // the actions come in random order follows BrushApplication.isLivenessRandom.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setLivenessTypeList(BrushApplication.livenessList);

        config.setLivenessRandom(BrushApplication.isLivenessRandom);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);

        config.setCheckFaceQuality(true);

        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * Dims the whole window: 0.7 while the popup is open, and 1 restores full opacity when it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The popup is focusable (last constructor argument true) and is shown centred over prent_ll.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_auth, null);
        mPopWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow1.setContentView(contentView);

        TextView auth_vip = (TextView) contentView.findViewById(R.id.auth_vip);
        auth_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account number goes through ThreeDES.encryptThreeDESECB, with string
                // resource b as the second argument, before it is added to the URL query. This
                // activity then finishes.
                Intent detailsIntent = new Intent(AccountAuthActivity.this, DetailsWebVideoActivity.class);
                detailsIntent.putExtra("type", "vip");
                detailsIntent.putExtra("name", "账户升级");
                detailsIntent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/upgrade/introduceNew?saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
                startActivity(detailsIntent);
                finish();
            }
        });

        // 设置popWindow的背景
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部可以消失
        mPopWindow1.setOutsideTouchable(true);
        // Touches outside the popup dismiss it, and that triggers the dismiss listener below.
        mPopWindow1.setTouchable(true);
        backgroundAlpha(0.7f); //透明度


        // 设置popWindow被关闭的监听
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup, an outside tap included, restores the window and
                // ends this activity.
                backgroundAlpha(1f);
                finish();
            }
        });
        // 设置popWindow的触摸监听
        mPopWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets the popup handle each touch as usual, so the interceptor
                // only logs.
                return false;
            }
        });

        // 设置popWindow的背景
        mPopWindow1.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));
        // 在屏幕居中显示popWindow
        mPopWindow1.showAtLocation(prent_ll, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (mUtilGetHeadImage == null) {
            mUtilGetHeadImage = new UtilGetHeadImage(this, null);
        }
        switch (view.getId()) {
            case R.id.auth_account1_return:
                finish();
                break;
            case R.id.submit_bt:
                // Request code 111 links the liveness screen's result to the upload branch in
                // onActivityResult.
                final Intent faceIntent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(faceIntent,111);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 returns before apiId is checked, so every request shares the disconnect
        // dialog.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 64) {
            if (object != null) {
                AuthData data = (AuthData) object;
                // Any result other than "0" shows the server's error text and leaves the screen
                // open.
                if (data.getResult().equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("action.auth1");
                    // Receivers registered for action.auth1 are notified before the popup appears.
                    this.sendBroadcast(intent);
                    showPopupWindow();
                } else {
                    UtilDialog.showNormalToast(data.getError());
                }

            } else {
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }


        }

        else if (apiId==130){
            if (object != null) {
                AuthData data = (AuthData) object;
                if (data.getResult().equals("0")) {
                    UtilDialog.showNormalToast("认证成功");
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getError());
                }

            } else {
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }



        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only request 64 drives the loading dialog. Request 130 runs without it.
        if (apiId == 64) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 64) {
            dialog.dismiss();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to MPermissionUtils first and then to the base class.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * base64转换为bitmap
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        // decodeByteArray returns null when the bytes are not a supported image format.
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The liveness screen returns the photo as a Base64 string in the photostr extra. It is
        // decoded to a Bitmap, recompressed with compressImageToByteArray1 and Base64-encoded
        // again for authImg.
        if (requestCode==111&&resultCode==RESULT_OK){
            if (data!=null){
                String photostr=data.getStringExtra("photostr");
                HandBrushHttpEngine.getInstance().authImg(this,userData.getSaruNum(), Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray1(base64ToBitmap(photostr))));
            }
        }else if (requestCode == CONFIRM_AUTH && resultCode == RESULT_OK) {
            // CONFIRM_AUTH results are passed straight back to this screen's caller, and the
            // method returns before the photo routing below.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Request 111 has no return above, so it also reaches the final else branch and is handed
        // to teamDealActivityResult.
        if (requestCode == CONFIRM_TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Requests 2 and 153 point the helper at an image view and record the slot before
            // capture starts. The file path arrives in a later result.
            flag = 3;
            mUtilGetHeadImage.setmIB_HeadImg(mIV_Id3);
            mUtilGetHeadImage.captureImageInitialization();
        } else if (requestCode == 153 && resultCode == RESULT_OK && data != null) {
            flag = 1;
            mUtilGetHeadImage.setmIB_HeadImg(mIV_Id1);
            mUtilGetHeadImage.captureImageInitialization();
        } else {
            String photoPath = mUtilGetHeadImage.teamDealActivityResult(requestCode, resultCode, data);
            // Nothing is stored unless the helper returns a path to a file that exists.
            if (TextUtils.isEmpty(photoPath) || !new File(photoPath).exists()) return;

            switch (flag) {
                case 1:
                    id1ImageString = photoPath;
                    if (!TextUtils.isEmpty(id1ImageString)) {
                        DebugFlag.logBugTracer("照片1已经填充！");
                    }
                    break;
                case 3:
                    id3ImageString = photoPath;
                    if (!TextUtils.isEmpty(id3ImageString)) {
                        DebugFlag.logBugTracer("照片3已经填充！");
                    }
                    break;
            }

        }
    }
}
