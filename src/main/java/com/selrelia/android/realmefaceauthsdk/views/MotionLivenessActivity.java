/*
 * Camera screen that runs SilentLivenessApi liveness detection and then acts on the certification
 * mode from the intent: it either reports the result or passes the captured face to a verification
 * presenter. onCreate builds the views, the model and license paths and the camera. onPostCreate
 * calls SilentLivenessApi.init, and the listener's onInitialized starts detection and sets
 * startInputData so onPreviewFrame begins feeding NV21 frames. A pass compresses the first
 * returned image and calls onAntiHackSuccess, while failures, cancels and camera errors go through
 * onDetectFailed. onPause releases the API and camera, and onResume reinitializes while detection
 * has not yet passed.
 */
package com.selrelia.android.realmefaceauthsdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelia.android.realmefaceauthsdk.R;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.presenters.AuthorityCertImpl;
import com.selrelia.android.realmefaceauthsdk.presenters.Face1To1CertImpl;
import com.selrelia.android.realmefaceauthsdk.presenters.MotionDetectionImpl;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IAuthorityCertContract;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IFace1To1CertContract;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IMotionDetectionContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.FaceAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.views.widget.AbstractOverlayView;
import com.selrelia.android.realmefaceauthsdk.views.widget.CircleTimeView;
import com.selrelia.android.realmefaceauthsdk.views.widget.TimeViewContoller;
import com.selrelia.android.realmefaceauthsdk.views.widget.camera.SenseCamera;
import com.selrelia.android.realmefaceauthsdk.views.widget.camera.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.util.HashMap;
import java.util.List;

public class MotionLivenessActivity extends Activity implements View.OnClickListener, Camera.PreviewCallback, IMotionDetectionContract.IMotionDetectView,
        IAuthorityCertContract.IAuthorityView, IFace1To1CertContract.IFaceCertView {

    //是否开始取帧输入数据
    private boolean startInputData = false;

    private RelativeLayout layoutLoading;
    private ImageView ivLoadingIcon;

    //预览区域蒙层
    protected AbstractOverlayView mOverlayView = null;
    //照片
    private ImageView ivFaceProfile;
    private TextView tvTips;
    private FaceDetectionSettings authParams;
    /**
     * Mode 0 reports the liveness result straight to the SDK callback. Mode 1 runs the authority
     * certification presenter, and mode 2 runs the 1-to-1 presenter against localPicPath. The
     * value is read from the intent with 0 as the default.
     */
    private int certMode;
    /**
     * Read from the intent only in mode 2; in other modes it stays null.
     */
    private String localPicPath;

    //预览界面
    private SenseCameraPreview cameraPreviewView;
    //相机管理类
    private SenseCamera mSenseCamera;

    /**
     * Nulled on liveness success and in onDestroy. onResume reinitializes detection only while it
     * is still non-null.
     */
    private TimeViewContoller timerViewContoller;
    /**
     * Created in initData and used both for failure handling and for compressing the passed image.
     * The other two presenters are created only when their mode is reached in onAntiHackSuccess.
     */
    private IMotionDetectionContract.IMotionDetectPresenter iDetectPresenter;
    private IAuthorityCertContract.IAuthorityPresenter iAuthorityPresenter;
    private IFace1To1CertContract.IFaceCertPresenter iFaceCertPresenter;

    private String mAlignPath;     //对齐信息
    private String mAntiPath;
    private String mCnnPath;
    private String mDetectPath;
    private String silentPath;

    //活体检测是否已在 onPause 中释放
    private boolean livenessReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detection);
        // initData sets the model and license paths that initLiveness reads later in onPostCreate,
        // so it must run in onCreate before that call.
        initView();
        initData();
        initDetectLayout();
    }

    private void initView() {
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        ivLoadingIcon = (ImageView) findViewById(R.id.iv_loading_icon);
        mOverlayView = (AbstractOverlayView) findViewById(R.id.overlay_silent);
        ivFaceProfile = (ImageView) findViewById(R.id.iv_face_profile);
        ivFaceProfile.setImageDrawable(getResources().getDrawable(R.mipmap.common_face_profile));
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        cameraPreviewView = (SenseCameraPreview) findViewById(R.id.camera_preview);
    }

    private void initData() {
        certMode = getIntent().getIntExtra("certification_mode", 0);
        // Kept as FaceDetectionSettings and cast to FaceAuthSettings only for mode 1, so mode-1
        // callers must pass that subtype.
        authParams = (FaceDetectionSettings) getIntent().getSerializableExtra("veryfy_params");
        if (certMode == 2) {
            localPicPath = getIntent().getStringExtra("face_1to1_pic_path");
        }

        iDetectPresenter = new MotionDetectionImpl(this);

        // The paths are plain string concatenation of the cache directory, the folder name and
        // each file name, so whatever getDiskCacheDir returns is used as is.
        String filePath = FileTools.getDiskCacheDir(this) + "HF_face_auth/";
        mAlignPath = filePath + "M_Align_occlusion.model";
        mDetectPath = filePath + "M_Detect_Hunter_SmallFace.model";
        mAntiPath = filePath + "M_Liveness_Antispoofing.model";
        mCnnPath = filePath + "M_Liveness_Cnn_half.model";
        silentPath = filePath + "HF_Face_Certification_Silent.lic";
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDetectLayout() {
        // The 640x480 preview size is only requested; onPreviewFrame reads the actual size from
        // the camera for each frame.
        mSenseCamera = new SenseCamera.Builder(this)
                .setFacing(1).setRequestedPreviewSize(640, 480).build();
        CircleTimeView timerView = (CircleTimeView) findViewById(R.id.time_view);
        timerViewContoller = new TimeViewContoller(timerView);
        // When the countdown ends only the timer stops; detection is neither failed nor stopped by
        // it.
        timerViewContoller.setCallBack(new TimeViewContoller.CallBack() {
            @Override
            public void onTimeEnd() {
                timerViewContoller.stop();
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the paths from initData are already set.
        initLiveness();
    }

    private void initLiveness() {
        // Detection does not start here; start() and frame input begin in the listener's
        // onInitialized. The same call is repeated from onResume after a pause has released the
        // API.
        SilentLivenessApi.init(this, "YOUR_SENSEID_API_KEY", "YOUR_SENSEID_API_SECRET", silentPath,
                mDetectPath, mAlignPath, mCnnPath, mAntiPath, nLivenessListener);
        // 设置人脸在预览画面中的大小比例范围
        SilentLivenessApi.setFaceDistanceRate(0.4f, 0.8f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // onPause stops and releases the preview, so it is restarted on every resume with the
            // same SenseCamera.
            cameraPreviewView.start(mSenseCamera);// 启动预览
            mSenseCamera.setOnPreviewFrameCallback(this);
            // timerViewContoller 在活体通过后置空，此后不再重新检测
            if (livenessReleased && timerViewContoller != null) {
                // Cleared before reinitializing, so only one init follows each release.
                livenessReleased = false;
                initLiveness();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the camera ends the screen as a liveness failure, carrying the
            // exception message.
            onDetectFailed("VERIFY_UNPASS_LIVING", e.getMessage());
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before onInitialized, during a pause or after a result are dropped.
        if (startInputData) {
            int width = mSenseCamera.getPreviewSize().getWidth();
            int height = mSenseCamera.getPreviewSize().getHeight();
            // The detection region passed is only the part of the frame under the overlay mask,
            // converted from view to picture coordinates. The current camera rotation is passed
            // with it.
            SilentLivenessApi.inputData(data, PixelFormat.NV21, new Size(width, height),
                    cameraPreviewView.convertViewRectToPicture(mOverlayView.getMaskBounds()), true, mSenseCamera.getRotationDegrees());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Shared end path for camera errors, back presses, liveness failures and an empty image list.
     * It logs the failure event for the current mode, lets the detect presenter handle the failure
     * and closes the screen.
     */
    @Override
    public void onDetectFailed(String respCode, String failedMsg) {
        /**PostBe 事件记录*/
        PostbeUtils.setPostbeEndEvent(PostbeUtils.getEventTypeByMode(certMode),
                PostbeUtils.getDetectFailedPostbeData(certMode));
        iDetectPresenter.dealFailedTrans(respCode, failedMsg);
        finish();
    }

    /**
     * Receives the compressed face image string. A certMode outside 0 to 2 matches no case, so
     * nothing further happens and the screen stays open.
     */
    public void onAntiHackSuccess(String faceImg) {
        switch (certMode) {
            case 0:
                /**PostBe 事件记录*/
                PostbeUtils.setPostbeEndEvent("motion_verify", "11000003");
                // With no registered callback the result is dropped, but the event is still
                // flushed and the screen still finishes.
                FaceAuthCallback result = RealMeFaceAuthManager.getFaceAuthCallback();
                if (result != null) {
                    FaceAuthResult resultBean = new FaceAuthResult();
                    resultBean.setSuccess(true);
                    resultBean.setAuthStatus("VERIFY_PASS");
                    resultBean.setMessage(getString(R.string.verify_success));
                    // Turns the string produced by compressMotionPicture back into a bitmap for
                    // the caller.
                    resultBean.setFaceImage(FileTools.stringToBitmap(faceImg));
                    result.onCertFinish(resultBean);
                }
                /**PostBe 事件记录*/
                PostbeUtils.flush();
                finish();
                break;
            case 1:
                // Created here so that onDestroy cancels its request only when this mode actually
                // ran.
                iAuthorityPresenter = new AuthorityCertImpl(this);
                iAuthorityPresenter.startAuthorityCert("", faceImg, (FaceAuthSettings) authParams);
                break;
            case 2:
                iFaceCertPresenter = new Face1To1CertImpl(this);
                iFaceCertPresenter.start1To1Cert("", localPicPath, faceImg, authParams);
                break;
        }
    }

    @Override
    public void onVerifyFinish() {
        switch (certMode) {
            case 1:
                /**PostBe 事件记录*/
                PostbeUtils.setPostbeEndEvent("auth_verify", "12000003");
                break;
            case 2:
                /**PostBe 事件记录*/
                PostbeUtils.setPostbeEndEvent("face_1_to_1", "13000003");
                break;
        }
        /**PostBe 事件记录*/
        PostbeUtils.flush();
        finish();
    }

    @Override
    protected void onPause() {
        // Detection is released on every pause, together with the camera. livenessReleased tells
        // onResume to run init again.
        super.onPause();
        SilentLivenessApi.release();
        livenessReleased = true;
        tvTips.setVisibility(View.VISIBLE);
        startInputData = false;
        if (timerViewContoller != null) {
            timerViewContoller.stop();
        }
        // Stop comes before release, undoing the start done in onResume.
        cameraPreviewView.stop();
        cameraPreviewView.release();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. The cancel is then logged for the current mode and reported
        // as a liveness failure.
        super.onBackPressed();
        /**PostBe 事件记录*/
        String pageId = PostbeUtils.getFunctionIdbyMode(certMode,
                "11000002",
                "12000002",
                "13000002");
        PostbeUtils.sendPostbe(pageId);
        onDetectFailed("VERIFY_UNPASS_LIVING", getString(R.string.cert_cancelled));
    }

    @Override
    protected void onDestroy() {
        // Drops the timer callback and cancels any pending request of each presenter that was
        // created.
        super.onDestroy();
        if (timerViewContoller != null) {
            timerViewContoller.setCallBack(null);
            timerViewContoller = null;
        }
        if (iDetectPresenter != null) {
            iDetectPresenter.cancelRequest();
        }
        if (iAuthorityPresenter != null) {
            iAuthorityPresenter.cancelRequest();
        }
        if (iFaceCertPresenter != null) {
            iFaceCertPresenter.cancelRequest();
        }
    }

    /**
     * Initialized with the instance, so it is ready when initLiveness passes it in onPostCreate.
     * Only onSuccess posts its work through runOnUiThread.
     */
    private OnLivenessListener nLivenessListener = new OnLivenessListener() {
        // Starts at 0, so the first status change always updates the tip.
        private long lastStatusUpdateTime;

        @Override
        public void onInitialized() {
            // The pass condition is set before start so that it applies from the first frame.
            SilentLivenessApi.setPassCondition(2, 4);// 设置活体检测通过条件
            SilentLivenessApi.start();
            // Set only after start, so onPreviewFrame never feeds a detector that has not started.
            startInputData = true;
        }

        @Override
        public void onFaceStatusChanged(int statusCode, final FaceOcclusion occlusion, int distanceStatus) {
            // 非正常状态的提示至少间隔 300ms 才刷新
            if (SystemClock.elapsedRealtime() - lastStatusUpdateTime < 300 && statusCode != 0) {
                // Example: a non-zero status arriving 120 ms after the last update is skipped and
                // does not move the timestamp. Status 0 is always shown at once.
                return;
            }
            // Status 1 shows missed tracking whatever the distance. Otherwise a distanceStatus of
            // -1 falls to the final else and shows too close.
            if (statusCode == 1) {
                tvTips.setText(R.string.common_tracking_missed);
            } else if (distanceStatus != -1) {
                // Status 2 gives the same missed-tracking tip; any other status checks occlusion
                // before distance.
                switch (statusCode) {
                    case 2:
                        tvTips.setText(R.string.common_tracking_missed);
                        break;
                    default:
                        // Parts with status 2 are joined with 、, and the flag adds the separator
                        // only after the first part. For example, a covered eye and mouth give
                        // eye、mouth inside the face-covered text. Mouth comes last, so it does not
                        // set the flag.
                        if (occlusion != null && occlusion.isOcclusion()) {
                            StringBuilder sb = new StringBuilder();
                            boolean flag = false;
                            if (occlusion.getBrowOcclusionStatus() == 2) {
                                sb.append(MotionLivenessActivity.this.getString(R.string.common_covered_brow));
                                flag = true;
                            }
                            if (occlusion.getEyeOcclusionStatus() == 2) {
                                sb.append(flag ? "、" : "");
                                sb.append(MotionLivenessActivity.this.getString(R.string.common_covered_eye));
                                flag = true;
                            }
                            if (occlusion.getNoseOcclusionStatus() == 2) {
                                sb.append(flag ? "、" : "");
                                sb.append(MotionLivenessActivity.this.getString(R.string.common_covered_nose));
                                flag = true;
                            }
                            if (occlusion.getMouthOcclusionStatus() == 2) {
                                sb.append(flag ? "、" : "");
                                sb.append(MotionLivenessActivity.this.getString(R.string.common_covered_mouth));
                            }
                            tvTips.setText(MotionLivenessActivity.this.getString(R.string.common_face_covered, sb.toString()));
                        } else if (distanceStatus != 1) {
                            // Here distanceStatus is neither -1 nor 1, so the detecting tip shows;
                            // a value of 1 shows too far instead.
                            tvTips.setText(R.string.common_detecting);
                        } else {
                            tvTips.setText(R.string.face_too_far);
                        }
                        break;
                }

            } else {
                tvTips.setText(R.string.face_too_close);
            }
            // Only calls that reach this line move the timestamp, so throttled calls do not extend
            // the wait.
            lastStatusUpdateTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onFailure(ResultCode resultCode, byte[] faceData, List imageDataList, List<Rect> faceRectList,
                              String s, int i) {
            // Stops frame input first, then logs the result code as resp_code and ends the screen
            // with the mapped message.
            startInputData = false;
            HashMap<String, String> params = new HashMap<>();
            params.put("resp_code", resultCode + "");
            PostbeUtils.setPostbeEndEvent(PostbeUtils.getEventTypeByMode(certMode),
                    PostbeUtils.getFailedPostbeData(certMode), params);
            // getErrorNotice returns null for codes it does not list, and that null is passed on
            // as the message.
            onDetectFailed("VERIFY_UNPASS_LIVING", getErrorNotice(resultCode));
        }

        @Override
        public void onSuccess(byte[] autoSnapShotByteArray, List<byte[]> imageBytesList, List<Rect> faceRects,
                              String requestId, int requestStatusCode) {
            // Stops input and discards the timer, so a later onResume will not reinitialize
            // detection.
            startInputData = false;
            if (timerViewContoller != null) {
                timerViewContoller.setCallBack(null);
                timerViewContoller.hide();
                timerViewContoller = null;
            }
            /**PostBe 事件记录*/
            PostbeUtils.setPostbeEndEvent(PostbeUtils.getEventTypeByMode(certMode),
                    PostbeUtils.getSuccessPostbeData(certMode));
            // The image check, the compression and the mode handling all run on the UI thread.
            MotionLivenessActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pass that returns no images is still reported as a liveness failure.
                    if (imageBytesList == null || imageBytesList.size() == 0) {
                        /**PostBe 事件记录*/
                        PostbeUtils.setPostbeEndEvent(PostbeUtils.getEventTypeByMode(certMode),
                                PostbeUtils.getFailedPostbeData(certMode));
                        onDetectFailed("VERIFY_UNPASS_LIVING", getString(R.string.motion_detection_failed));
                        return;
                    }

                    // Only the first image is compressed and used; the rest are ignored.
                    byte[] facePictureByteArray = imageBytesList.get(0);
                    String faceBitmapString = iDetectPresenter.compressMotionPicture(facePictureByteArray);
                    onAntiHackSuccess(faceBitmapString);
                }
            });
        }

        @Override
        public void onOnlineCheckBegin() {
            // Stops feeding frames while the online check runs and shows the loading animation.
            // The icon drawable must be an AnimationDrawable for the cast to succeed.
            startInputData = false;
            layoutLoading.setVisibility(View.VISIBLE);
            AnimationDrawable animation = (AnimationDrawable) ivLoadingIcon.getDrawable();
            animation.start();
            // The timer is hidden but kept, so onResume can still reinitialize if the screen
            // pauses during the check.
            if (timerViewContoller != null) {
                timerViewContoller.setCallBack(null);
                timerViewContoller.hide();
            }
        }
    };

    /**
     * Maps a liveness result code to a user message. Detect failure and hack share one text, and
     * any code not listed returns null.
     */
    protected String getErrorNotice(ResultCode resultCode) {
        switch (resultCode) {
            case STID_E_DETECT_FAIL:
            case STID_E_HACK:
                return getResources().getString(R.string.common_silent_error_interactive_detection_fail);
            case STID_E_SERVER_TIMEOUT:
                return getResources().getString(R.string.common_silent_error_server_timeout);
            case STID_E_NOFACE_DETECTED:
                return getResources().getString(R.string.common_silent_error_action_over);
            case STID_E_TIMEOUT:
                return getResources().getString(R.string.common_silent_error_error_time_out);
            case STID_E_SERVER_ACCESS:
                return getResources().getString(R.string.common_silent_error_error_server);
            case STID_E_FACE_COVERED:
                return getResources().getString(R.string.common_silent_error_face_covered);
            case STID_E_CHECK_CONFIG_FAIL:
                return getResources().getString(R.string.common_silent_error_check_config_fail);
            case STID_E_INVALID_ARGUMENTS:
                return getResources().getString(R.string.common_silent_error_invalid_arguments);
            case STID_E_MODEL_INVALID:
                return getResources().getString(R.string.common_silent_error_check_model_fail);
            case STID_E_LICENSE_INVALID:
                return getResources().getString(R.string.common_silent_error_check_license_fail);
            case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                return getResources().getString(R.string.common_silent_error_platform_not_support);
            case STID_E_CAPABILITY_NOT_SUPPORTED:
                return getResources().getString(R.string.common_silent_error_capability_not_support);
            case STID_E_CALL_API_IN_WRONG_STATE:
                return getResources().getString(R.string.common_silent_error_wrong_state);
            case STID_E_MODEL_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_model_file_not_found);
            case STID_E_LICENSE_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_license_file_not_found);
            case STID_E_API_KEY_INVALID:
                return getResources().getString(R.string.common_silent_error_api_key_secret);
            case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_detection_model_not_found);
            case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_alignment_model_not_found);
            case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_frame_select_model_not_found);
            case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                return getResources().getString(R.string.common_silent_error_anti_spoofing_model_not_found);
            case STID_E_MODEL_EXPIRE:
                return getResources().getString(R.string.common_silent_error_model_expire);
            case STID_E_LICENSE_EXPIRE:
                return getResources().getString(R.string.common_silent_error_license_expire);
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                return getResources().getString(R.string.common_silent_error_license_package_name_mismatch);
        }
        return null;
    }
}
