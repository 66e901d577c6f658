/*
 * Serves as the static entry point that starts each face or ID card flow and keeps the state those
 * flows share: app context, debug flag, init flags, detection config and current callbacks. Each
 * start method first stores its callback so that any later failure can be reported, then sets up
 * dependencies if needed and validates input through ManagerHelper. Next it asks for permissions
 * through CheckPermissionActivity and waits for HmasSettings.getHmasConfig to load the config for
 * its mode. Only in onLoaded does it log the start event and either launch MotionLivenessActivity
 * with a mode number and the settings, or, for ID cards, pass the settings to an
 * IDcardVerificationImpl presenter.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrelia.android.hmas_sdk.ConfigManager;
import com.selrelia.android.realmefaceauthsdk.R;
import com.selrelia.android.realmefaceauthsdk.presenters.IDcardVerificationImpl;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IIDcardVerificationContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.FaceAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.IDcardAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.views.CheckPermissionActivity;
import com.selrelia.android.realmefaceauthsdk.views.MotionLivenessActivity;
import com.selrelia.droidbase_sdk.NetworkUtil;

import java.util.HashMap;

public class RealMeFaceAuthManager {

    /**
     * Stays null until setDetectConfigs is called; until then getDetectConfigs returns a default
     * object.
     */
    private static AuthConfigurations detectConfigs;
    /**
     * startSilentFaceBase64Match writes the decoded image under this fixed name in the cache
     * folder, so every call reuses the same file.
     */
    private static final String FILE_NAME = "real_me_sdk_img.png";
    /**
     * isInitialized changes only through setIsInitialized, and isLicensesCopied becomes true only
     * after copyLicensesFile succeeds, so a failed copy is tried again on the next face start.
     */
    private static boolean isInitialized, isAppDebug, isLicensesCopied;
    private static Context appContext;
    /**
     * These mode numbers are passed to getHmasConfig, and the launch intents put the matching
     * literal numbers into certification_mode.
     */
    public final static int MOTION_DETECTION = 0;
    public final static int AUTHORITY_CERT = 1;
    public final static int ONE_TO_ONE_CERT = 2;
    public static final int IDCARD_VERIFICATION = 3;
    /**
     * Each start call replaces the stored callback, and the failure reporters in ManagerHelper
     * read whatever callback is stored when they run.
     */
    private static FaceAuthCallback faceAuthCallback;
    private static IDcardAuthCallback idcardAuthCallback;
    final static String POSTBE_TAG_INIT = "init_sdk";

    /**
     * On failure it logs an init end event carrying an error code and reports through the face
     * callback; this is why each face start method sets faceAuthCallback before calling it.
     */
    private static boolean initFaceAuthSdk(Activity activity, boolean isDebug){
        initDependencedSdk(activity, isDebug);
        if(ManagerHelper.copyLicensesFile(appContext)){
            isLicensesCopied = true;
            return true;
        }else {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("resp_code", activity.getString(R.string.licence_error));
            PostbeUtils.setPostbeEndEvent(POSTBE_TAG_INIT, "10000002", paramsMap);
            ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", "licenses file error");
            return false;
        }
    }

    private static void initDependencedSdk(Activity activity, boolean isDebug){
        // Keeps the application context rather than the activity, so the static field does not
        // hold the activity.
        appContext = activity.getApplicationContext();

        isAppDebug = isDebug;

        PostbeUtils.initPostBe(activity.getApplication());
        // Begins the init_sdk event; initFaceAuthSdk ends it with an error code only when the
        // license setup fails.
        PostbeUtils.setPostbeBeginEvent(POSTBE_TAG_INIT);
        ConfigManager.init(appContext, isDebug);

        HmasSettings.registeGlobalValue(appContext);
    }

    static void setIsInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    static void setDetectConfigs(AuthConfigurations detectConfigs) {
        RealMeFaceAuthManager.detectConfigs = detectConfigs;
    }

    /**
     * Never returns null, but when no config is set each call builds a new default object, so
     * changes made to that object are not kept.
     */
    public static AuthConfigurations getDetectConfigs(){
        if(detectConfigs!=null){
            return detectConfigs;
        }
        return new AuthConfigurations();
    }

    public static boolean isDebug(){
        return isAppDebug;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static FaceAuthCallback getFaceAuthCallback() {
        return faceAuthCallback;
    }

    public static IDcardAuthCallback getIDcardAuthCallback() {
        return idcardAuthCallback;
    }

    /**
     * Liveness detection only: it applies the common checks and uses mode MOTION_DETECTION and
     * certification_mode 0.
     */
    public static void startSilentLivenessDetect(final Activity activity, boolean isDebug,
                                                 final FaceDetectionSettings settings, FaceAuthCallback callback){
        faceAuthCallback = callback;
        // Setup runs again whenever either flag is false, so a license failure is retried on the
        // next call; once both flags are true, the isDebug passed to later calls is not applied.
        if(!isInitialized || !isLicensesCopied) {
            if(!initFaceAuthSdk(activity, isDebug)){
                return;
            }
        }

        // Validation comes after setup, so ManagerHelper reports to the callback stored above even
        // when the input is invalid.
        if(ManagerHelper.isComnonParamsInvalid(activity, settings)){
            return;
        }

        // Permission is requested before the config is loaded; a denial ends the flow with
        // DETCTION_START_FAILED.
        CheckPermissionActivity.requestPermission(activity, new ManagerHelper.PermissionResult() {
            @Override
            public void onPermissionsGranted() {
                HmasSettings.getHmasConfig(activity, MOTION_DETECTION, new InitConfigCallback() {
                    @Override
                    public void onLoaded() {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("network", NetworkUtil.getNetworkType(appContext));
                        PostbeUtils.sendPostbe("11000001", paramsMap);
                        PostbeUtils.setPostbeBeginEvent("motion_verify");
                        // The intent is built with appContext but started from the caller's
                        // activity, so it opens in the caller's task without a new-task flag.
                        Intent intent = new Intent(appContext, MotionLivenessActivity.class);
                        intent.putExtra("certification_mode", 0);
                        // The settings object is passed as an intent extra, so
                        // FaceDetectionSettings must be Serializable or Parcelable.
                        intent.putExtra("veryfy_params", settings);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onPermissionsDenied() {
                ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", activity.getString(R.string.plz_open_permissions));
            }
        });
    }

    /**
     * Follows the same steps as startSilentLivenessDetect, adding the name, ID number and length
     * checks and using mode AUTHORITY_CERT with certification_mode 1.
     */
    public static void startSilentPoliceFaceAuth(final Activity activity, boolean isDebug,
                                                 final FaceAuthSettings settings, FaceAuthCallback callback){
        faceAuthCallback = callback;
        if(!isInitialized || !isLicensesCopied) {
            if(!initFaceAuthSdk(activity, isDebug)){
                return;
            }
        }

        if(ManagerHelper.isPoliceAuthParamsInvalid(activity, settings)){
            return;
        }

        CheckPermissionActivity.requestPermission(activity, new ManagerHelper.PermissionResult() {
            @Override
            public void onPermissionsGranted() {
                HmasSettings.getHmasConfig(activity, AUTHORITY_CERT, new InitConfigCallback() {
                    @Override
                    public void onLoaded() {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("network", NetworkUtil.getNetworkType(appContext));
                        PostbeUtils.sendPostbe("12000001", paramsMap);
                        PostbeUtils.setPostbeBeginEvent("auth_verify");
                        Intent intent = new Intent(appContext, MotionLivenessActivity.class);
                        intent.putExtra("certification_mode", 1);
                        intent.putExtra("veryfy_params", settings);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onPermissionsDenied() {
                ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", activity.getString(R.string.plz_open_permissions));
            }
        });
    }

    /**
     * The image path is not checked here; it is passed on unchanged as face_1to1_pic_path with
     * mode ONE_TO_ONE_CERT and certification_mode 2.
     */
    public static void startSilentFacePictureMatch(final Activity activity, boolean isDebug,
                                                   final FaceDetectionSettings settings, final String localPicPath, FaceAuthCallback callback){
        faceAuthCallback = callback;
        if(!isInitialized || !isLicensesCopied) {
            if(!initFaceAuthSdk(activity, isDebug)){
                return;
            }
        }

        if(ManagerHelper.isFacePicMatchParamsInvalid(activity, settings)){
            return;
        }

        CheckPermissionActivity.requestPermission(activity, new ManagerHelper.PermissionResult() {
            @Override
            public void onPermissionsGranted() {
                HmasSettings.getHmasConfig(activity, ONE_TO_ONE_CERT, new InitConfigCallback() {
                    @Override
                    public void onLoaded() {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("network", NetworkUtil.getNetworkType(appContext));
                        PostbeUtils.sendPostbe("13000001", paramsMap);
                        PostbeUtils.setPostbeBeginEvent("face_1_to_1");
                        Intent intent = new Intent(appContext, MotionLivenessActivity.class);
                        intent.putExtra("certification_mode", 2);
                        intent.putExtra("veryfy_params", settings);
                        intent.putExtra("face_1to1_pic_path", localPicPath);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onPermissionsDenied() {
                ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", activity.getString(R.string.plz_open_permissions));
            }
        });
    }

    /**
     * Takes the image as Base64 text: after the usual checks it writes the decoded image to the
     * fixed cache file and passes that path on, so calls that overlap share one file.
     */
    public static void startSilentFaceBase64Match(final Activity activity, boolean isDebug,
                                                  final FaceDetectionSettings settings, String imgData, FaceAuthCallback callback){
        faceAuthCallback = callback;
        if(!isInitialized || !isLicensesCopied) {
            if(!initFaceAuthSdk(activity, isDebug)){
                return;
            }
        }

        if(ManagerHelper.isFacePicMatchParamsInvalid(activity, settings)){
            return;
        }else if(ManagerHelper.isFaceFileParamsInvalid(activity, imgData)){
            return;
        }

        final String pathOfFile = FileTools.getDiskCacheDir(activity)+FILE_NAME;
        // The file is written before permission is requested; if saving fails, the flow stops with
        // an image file error and no permission prompt appears.
        if(!FileTools.saveBase64toFile(imgData, pathOfFile)){
            // image could not be saved
            ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", "image file error");
            return;
        }
        CheckPermissionActivity.requestPermission(activity, new ManagerHelper.PermissionResult() {
            @Override
            public void onPermissionsGranted() {
                HmasSettings.getHmasConfig(activity, ONE_TO_ONE_CERT, new InitConfigCallback() {
                    @Override
                    public void onLoaded() {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("network", NetworkUtil.getNetworkType(appContext));
                        PostbeUtils.sendPostbe("13000001", paramsMap);
                        PostbeUtils.setPostbeBeginEvent("face_1_to_1");
                        Intent intent = new Intent(appContext, MotionLivenessActivity.class);
                        intent.putExtra("certification_mode", 2);
                        intent.putExtra("veryfy_params", settings);
                        intent.putExtra("face_1to1_pic_path", pathOfFile);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onPermissionsDenied() {
                ManagerHelper.onFaceStartFailed("DETCTION_START_FAILED", activity.getString(R.string.plz_open_permissions));
            }
        });
    }

    /**
     * Runs initDependencedSdk without the license copy, and its flow ends in an
     * IDcardVerificationImpl presenter instead of MotionLivenessActivity.
     */
    public static void startIDcardVerify(final Activity activity, boolean isDebug,
                                         final IDcardVerifySettings settings, IDcardAuthCallback callback){
        idcardAuthCallback = callback;
        // isInitialized changes only through setIsInitialized, so this setup repeats on each call
        // until that method sets it.
        if(!isInitialized) {
            initDependencedSdk(activity, isDebug);
        }

        // Failures from this check go to the ID card callback, not the face callback.
        if(ManagerHelper.isIDcardParamsInvalid(activity, settings)){
            return;
        }

        CheckPermissionActivity.requestPermission(activity, new ManagerHelper.PermissionResult() {
            @Override
            public void onPermissionsGranted() {
                HmasSettings.getHmasConfig(activity, IDCARD_VERIFICATION, new InitConfigCallback() {
                    @Override
                    public void onLoaded() {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("network", NetworkUtil.getNetworkType(appContext));
                        PostbeUtils.sendPostbe("14000001", paramsMap);

                        PostbeUtils.setPostbeBeginEvent("id_card_auth");
                        // A new presenter is created for each call once the config has loaded, and
                        // it receives the settings that passed validation.
                        IIDcardVerificationContract.VerifyPresenter presenter = new IDcardVerificationImpl();
                        presenter.verifyIDcard(settings);
                    }
                });
            }

            @Override
            public void onPermissionsDenied() {
                ManagerHelper.onCardStartFailed("DETCTION_START_FAILED", activity.getString(R.string.plz_open_permissions));
            }
        });
    }

    /**
     * HmasSettings.getHmasConfig calls this once the config for a mode is ready. It has only
     * onLoaded, so each start method continues only when that method runs.
     */
    interface InitConfigCallback{
        void onLoaded();
    }
}
