package com.selrelia.android.realmefaceauthsdk.bean.resultbean;

/**
 * face 请求对象的返回码
 */

public class ResponseCode {
    /**
     * 验证中
     */
    public static final String AUTHORITY_CERT_DEALING = "VERIFY_PROCESSING";

    /**
     * 身份认证未通过（防盗用未通过）
     */
    public static final String ANTI_HACK_FAILED = "VERIFY_UNPASS_HACK";

    /**
     * 通过并且成功
     */
    public static final String CERT_SUCCESS = "VERIFY_PASS";

    /**
     * 身份认证未通过(比对未通过)
     */
    public static final String CERTIFICATION_FAILED = "VERIFY_UNPASS_NOT_MATCH";

    /**
     * 身份认证未通过（活体检测失败）
     */
    public static final String MOTION_DETECTED_FAILED = "VERIFY_UNPASS_LIVING";

    /**
     * 身份认证失败(检测启动不成功)
     */
    public static final String DETCTION_START_FAILED = "DETCTION_START_FAILED";

    /**
     * 服务器异常
     */
    public static final String SERVER_ERROR = "ERROR_REALME_SERVICE";

    /**
     * 参数异常
     */
    public static final String PARAMS_ERROR = "ERROR_INPUT_DATA";

    /**
     * 网络异常
     */
    public static final String NETWORK_ERROR = "ERROR_NETWORK";
}
