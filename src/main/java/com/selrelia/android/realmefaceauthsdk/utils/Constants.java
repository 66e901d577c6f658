package com.selrelia.android.realmefaceauthsdk.utils;

import com.selrelia.droidbase_sdk.url.ServerUrl;

/**
 * Addresses of the face-auth service. The system property selrelia.server, when set before this
 * class is first used, replaces their host (see ServerUrl).
 */
public class Constants {
    private static final String BASE_URL = "https://realme.example/";

    /** POST: face photo against the police ID record; answers return_code 90000 and a seq_id. */
    public static final String AUTHORITY_URL = ServerUrl.resolve(BASE_URL + "api/v1/face/authority");
    /** GET: the result of a submitted verification by seq_id; resp_code 00 is a pass. */
    public static final String AUTHORITY_RESULT_URL = ServerUrl.resolve(BASE_URL + "api/v1/face/result");
    /** POST: compares two face photos. */
    public static final String FACE_1TO1_CERT_URL = ServerUrl.resolve(BASE_URL + "api/v1/face/compare");
    /** POST: ID-card photos against the police ID record; answers like AUTHORITY_URL. */
    public static final String IDCARD_VERIVY_URL = ServerUrl.resolve(BASE_URL + "api/v1/idcard/verify");
}
