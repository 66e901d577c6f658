/*
 * Checks inputs and reports failures before any face or ID card flow starts, and prepares the
 * model and license files those flows read. copyLicensesFile copies the model and license assets
 * into a cache folder. It then rewrites the license file in place with its decrypted text, using a
 * key that is itself decrypted from a second asset. Each is...ParamsInvalid method runs an ordered
 * chain of checks: the first check that fails reports through onFaceStartFailed or
 * onCardStartFailed and returns true, so the caller only has to return. Those two reporters
 * dismiss any dialog and pass a failed result to whichever callback RealMeFaceAuthManager holds at
 * that moment, so the caller must store its callback before validating.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.realmefaceauthsdk.R;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;
import com.selrelia.android.realmefaceauthsdk.utils.AES128Util;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;
import com.selrelia.android.realmefaceauthsdk.views.widget.DialogManager;
import com.selrelia.droidbase_sdk.StringFilterUtil;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import java.io.File;

public class ManagerHelper {

    /**
     * Returns true only when the folder exists or can be created and the license decrypts to
     * non-empty text.
     */
    static boolean copyLicensesFile(Context context){
        // The folder name is appended to getDiskCacheDir's result by plain concatenation, and each
        // file path below is built the same way from fileParh.
        String fileParh = FileTools.getDiskCacheDir(context)+"HF_face_auth/";
        File folderPath = new File(fileParh);
        if(!folderPath.exists()) {
            // mkdirs also creates missing parent folders; if it fails, the method stops before any
            // asset is copied.
            if (!folderPath.mkdirs()){
                return false;
            }
        }

        String mAlignPath = fileParh+"M_Align_occlusion.model";
        String mDetectPath = fileParh+"M_Detect_Hunter_SmallFace.model";
        String mAntiPath = fileParh+"M_Liveness_Antispoofing.model";
        String mCnnPath = fileParh+"M_Liveness_Cnn_half.model";
        String silentPath = fileParh+"HF_Face_Certification_Silent.lic";
        // Every call copies all five assets again under their asset names, whether or not an
        // earlier call already succeeded.
        FileUtil.copyAssetsToFile(context, "M_Align_occlusion.model",mAlignPath);
        FileUtil.copyAssetsToFile(context, "M_Detect_Hunter_SmallFace.model",mDetectPath);
        FileUtil.copyAssetsToFile(context, "M_Liveness_Antispoofing.model",mAntiPath);
        FileUtil.copyAssetsToFile(context, "M_Liveness_Cnn_half.model",mCnnPath);
        FileUtil.copyAssetsToFile(context, "HF_Face_Certification_Silent.lic",silentPath);

        // decrypt licenses file
        String decryptKeyPram = FileTools.readStringFromAssetsFile(context, "HF_RealMe.lic");
        // If the key asset is missing or empty, the method returns false and leaves the copied
        // license file undecrypted.
        if(!TextUtils.isEmpty(decryptKeyPram)){
            // The key asset is decrypted with AES128Util first, and the result becomes the key for
            // the DES decryption of the license.
            String decryptStr = AES128Util.decrypt(decryptKeyPram);
            if(!TextUtils.isEmpty(decryptStr)){
                // The license just copied to silentPath is read back, decrypted, and saved over
                // the same path, so later readers of that path get the decrypted content.
                String content = FileUtil.getStringFromFile(silentPath);
                String licContent = Tools.DESDecrypt(content,decryptStr);
                // If decryption gives empty text, a fixed message replaces the license content, so
                // the encrypted text is not kept in the file either way, and the method returns
                // false.
                String out = TextUtils.isEmpty(licContent) ? "file decrypted failed" : licContent;
                FileUtil.saveDataToFile(out.getBytes(),silentPath);
                return !TextUtils.isEmpty(licContent);
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * The checks run in order: null activity or settings, then empty app token, then empty app
     * key, and only the first failure is reported. The null case uses a literal message because
     * without an activity no string resource can be loaded.
     */
    static boolean isComnonParamsInvalid(Activity activity, FaceDetectionSettings settings) {
        if(activity==null || settings==null){
            onFaceStartFailed("DETCTION_START_FAILED", "activity or settings can't be null");
            return true;
        }else if(TextUtils.isEmpty(settings.getAppToken())){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.apptoken_is_empty));
            return true;
        }else if(TextUtils.isEmpty(settings.getAppKey())){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.appkey_is_empty));
            return true;
        }

        return false;
    }

    static boolean isPoliceAuthParamsInvalid(Activity activity, FaceAuthSettings settings) {
        // The common checks run first and already reject a null activity or settings, so the
        // dereferences in the later branches only run when both are present.
        if(isComnonParamsInvalid(activity, settings)){
            return true;
        }else if(TextUtils.isEmpty(settings.getUserName())){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.username_is_empty));
            return true;
        }else if(TextUtils.isEmpty(settings.getUserIdNum()) || !StringFilterUtil.isIdentityNumber(settings.getUserIdNum())){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.user_id_num_is_invalid));
            return true;
        }else if(settings.getOrderId(activity).length()>128){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.orderid_overlength));
            return true;
        }else if(!TextUtils.isEmpty(settings.getAuthorizationInfo()) && settings.getAuthorizationInfo().length()>256){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.authinfo_overlength));
            return true;
        }

        return false;
    }

    /**
     * Runs the same chain as the police auth check without the name and ID number checks, so only
     * the token, key, order id and authorization info lengths are validated.
     */
    static boolean isFacePicMatchParamsInvalid(Activity activity, FaceDetectionSettings settings) {
        if(isComnonParamsInvalid(activity, settings)){
            return true;
        }else if(settings.getOrderId(activity).length()>128){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.orderid_overlength));
            return true;
        }else if(!TextUtils.isEmpty(settings.getAuthorizationInfo()) && settings.getAuthorizationInfo().length()>256){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.authinfo_overlength));
            return true;
        }

        return false;
    }

    /**
     * Rejects only null or empty text; the content itself is not examined here.
     */
    static boolean isFaceFileParamsInvalid(Activity activity, String fileStr) {
        if(TextUtils.isEmpty(fileStr)){
            onFaceStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.file_data_null));
            return true;
        }
        return false;
    }

    /**
     * The dialog is dismissed even when no callback is stored, in which case the failure is not
     * delivered anywhere. The response code becomes the result's authStatus.
     */
    static void onFaceStartFailed(String respCode, String failedMsg){
        DialogManager.dismiss();
        if(RealMeFaceAuthManager.getFaceAuthCallback()!=null){
            FaceAuthResult resultBean = new FaceAuthResult();
            resultBean.setSuccess(false);
            resultBean.setAuthStatus(respCode);
            resultBean.setMessage(failedMsg);
            RealMeFaceAuthManager.getFaceAuthCallback().onCertFinish(resultBean);
        }
    }

    /**
     * CheckPermissionActivity reports the outcome of a permission request through this interface;
     * each start method implements it to continue the flow or report a failure.
     */
    public interface PermissionResult{
        void onPermissionsGranted();
        void onPermissionsDenied();
    }

    /********************* ID card verification *************************************/

    static boolean isIDcardParamsInvalid(Activity activity, IDcardVerifySettings settings) {
        // Repeats the common checks here instead of calling isComnonParamsInvalid, so that
        // failures reach the ID card callback through onCardStartFailed. Missing front or back
        // image data is also rejected, before the order id and authorization length limits are
        // checked.
        if(activity==null || settings==null){
            onCardStartFailed("DETCTION_START_FAILED", "activity or settings can't be null");
            return true;
        }else if(TextUtils.isEmpty(settings.getAppToken())){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.apptoken_is_empty));
            return true;
        }else if(TextUtils.isEmpty(settings.getAppKey())){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.appkey_is_empty));
            return true;
        }else if(TextUtils.isEmpty(settings.getFullName())){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.username_is_empty));
            return true;
        }else if(TextUtils.isEmpty(settings.getIdcardNumber()) || !StringFilterUtil.isIdentityNumber(settings.getIdcardNumber())){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.user_id_num_is_invalid));
            return true;
        }else if(settings.getIdcardFront()==null || settings.getIdcardBack()==null){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.user_id_num_is_invalid));
            return true;
        }else if(settings.getOrderId(activity).length()>128){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.orderid_overlength));
            return true;
        }else if(!TextUtils.isEmpty(settings.getAuthorizationInfo()) && settings.getAuthorizationInfo().length()>256){
            onCardStartFailed("ERROR_INPUT_DATA", activity.getString(R.string.authinfo_overlength));
            return true;
        }

        return false;
    }

    /**
     * Works like onFaceStartFailed, but builds an IDcardAuthResult and delivers it to onVerified
     * of the stored ID card callback.
     */
    static void onCardStartFailed(String respCode, String failedMsg){
        DialogManager.dismiss();
        if(RealMeFaceAuthManager.getIDcardAuthCallback()!=null){
            IDcardAuthResult resultBean = new IDcardAuthResult();
            resultBean.setSuccess(false);
            resultBean.setAuthStatus(respCode);
            resultBean.setMessage(failedMsg);
            RealMeFaceAuthManager.getIDcardAuthCallback().onVerified(resultBean);
        }
    }

}
