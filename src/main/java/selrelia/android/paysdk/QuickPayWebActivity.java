/*
 * Shows an HTML page passed in the launching intent's "html_val" extra inside a WebView, with a
 * progress bar and a title bar that follows the page title. Page script reaches native code
 * through an object registered as "jsInjectedObj". Calling its startPoliceFaceAuth with a
 * 3DES-encrypted JSON string makes the activity decrypt it, fill FaceAuthSettings and start a
 * silent face check through RealMeFaceAuthManager. When the check finishes, the result is put into
 * a map, encrypted with the same key and passed to the page's global showFaceAuthResult function.
 */
package selrelia.android.paysdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import selrelia.android.paysdk.quickpay.IBaseJsInterfaceImpl;
import selrelia.android.paysdk.util.SecurityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.FaceAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;

import java.util.HashMap;
import java.util.Map;

public class QuickPayWebActivity extends Activity {


    private IBaseJsInterfaceImpl baseJsInterfaceImpl;
    private ProgressDialog dialog;
    private ProgressBar proBar;
    private TextView closeTv;
    private TextView tvTitle;
    private ImageView backView;

    /**
     * One key serves both directions: it decrypts the page's request and encrypts the reply, so
     * the page side must use the same key.
     */
    private static String SECRET_KEY_3DES = "YOUR_3DES_KEY";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selrelia_web_activity);

        String html_val;
        // With no extras, bd is null and getString throws; the catch closes the activity before
        // the WebView is configured.
        try {
            Bundle bd = getIntent().getExtras();
            html_val = bd.getString("html_val");
        } catch (Exception e) {
            finish();
            return;
        }
        // Must run before the settings below, because mWebView, proBar and tvTitle are only looked
        // up there and every later step uses them.
        initView();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size to 8 above whatever minimum the WebView started with.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);

        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Any progress below 100 shows the bar at that value, for example 40 shows the bar
                // at 40; reaching 100 hides it.
                if (newProgress != 100) {
                    proBar.setVisibility(View.VISIBLE);
                    proBar.setProgress(newProgress);
                } else {
                    proBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // A title of 11 or more characters is cut to its first 10, so a 15-character
                    // title shows characters 0 to 9, while a 10-character title is shown whole; a
                    // null or empty title clears the text.
                    if (title.length() >= 11) {
                        tvTitle.setText(title.substring(0, 10));
                    } else {
                        tvTitle.setText(title);
                    }
                } else {
                    tvTitle.setText("");
                }
                super.onReceivedTitle(view, title);
            }
        });

        try {
            // A failure here is only logged, and the activity keeps running.
            mWebView.loadDataWithBaseURL(null, html_val, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        baseJsInterfaceImpl = new IBaseJsInterfaceImpl(mWebView) {

            @JavascriptInterface
            @Override
            public void showFaceAuthResult(String jsonStrCallback) {
                // JSON.toJSONString on a String yields a quoted, escaped string literal, so the
                // encrypted text reaches the page function as one string argument.
                mWebView.loadUrl("javascript:showFaceAuthResult(" + JSON.toJSONString(jsonStrCallback) + ")");
            }

            @JavascriptInterface
            public void startPoliceFaceAuth(String encodeJsonStr) {
                String jsonStr = SecurityUtils.DESDecrypt(encodeJsonStr, SECRET_KEY_3DES);
                Map<String, Object> map = JSONObject.parseObject(jsonStr);
                FaceAuthSettings authSettings = new FaceAuthSettings();
                authSettings.setOrderId((String) map.get("orderId"));
                authSettings.setUserName((String) map.get("name"));
                authSettings.setUserIdNum((String) map.get("idNum"));

                String _appKey = (String) map.get("REALME_APPKEY");
                if (!TextUtils.isEmpty(_appKey)) {
                    authSettings.setAppKey(_appKey);
                }
                String _appToken = (String) map.get("REALME_APPTOKEN");
                if (!TextUtils.isEmpty(_appToken)) {
                    authSettings.setAppToken(_appToken);
                }

                String s = (String) map.get("needAntiHack");

                String _actionNum = (String) map.get("actionNum");
                if (!TextUtils.isEmpty(_actionNum)) {
                    // actionNum arrives as text, so "3" gives 3, and non-numeric text throws
                    // NumberFormatException.
                    authSettings.setActionNum(Integer.valueOf(_actionNum));
                }

                String _merUrl = (String) map.get("merUrl");
                if (!TextUtils.isEmpty(_merUrl)) {
                    authSettings.setMerUrl(_merUrl);
                }
                String _isDebug = (String) map.get("isDebug");
                // Defaults to true when the key is missing or empty; a present value counts as
                // true only if it equals "true" ignoring case, so "yes" gives false.
                boolean isDebug = true;
                if (!TextUtils.isEmpty(_isDebug)) {
                    isDebug = Boolean.valueOf(_isDebug);
                }
                RealMeFaceAuthManager.startSilentPoliceFaceAuth(QuickPayWebActivity.this, isDebug, authSettings, new FaceAuthCallback() {
                    @Override
                    public void onCertFinish(FaceAuthResult resultBean) {
                        // On success the map holds isSucceess, orderId, realmeSeqId, authStatus,
                        // an empty returnCode, returnMessage and mpSsim; on failure it holds only
                        // isSucceess, orderId and returnMessage.
                        Map<String, String> callbackData = new HashMap<>();

                        if (resultBean.isSuccess()) {
                            callbackData.put("isSucceess", "true");

                            callbackData.put("orderId", resultBean.getVerifyOrderId());
                            callbackData.put("realmeSeqId", resultBean.getRealmeSeqId());
                            callbackData.put("authStatus", resultBean.getAuthStatus());
                            callbackData.put("returnCode", "");
                            callbackData.put("returnMessage", resultBean.getMessage());

                            String mpSsim = "";
                            // mpSsim is sent as "" rather than null when there is no score, so the
                            // key always carries a string.
                            if (!TextUtils.isEmpty(resultBean.getVerifyScore())) {
                                mpSsim = resultBean.getVerifyScore();
                            }
                            callbackData.put("mpSsim", mpSsim);
                        } else {
                            callbackData.put("isSucceess", "false");
                            callbackData.put("orderId", resultBean.getVerifyOrderId());
                            callbackData.put("returnMessage", resultBean.getMessage());
                        }

                        String jsonString = JSON.toJSONString(callbackData);
                        String encodeJsonString = SecurityUtils.DESEncrypt(jsonString, SECRET_KEY_3DES);
                        // Goes through the override above, which hands the encrypted JSON to the
                        // page.
                        baseJsInterfaceImpl.showFaceAuthResult(encodeJsonString);
                    }
                });
            }
        };
        // Page script reaches the @JavascriptInterface methods as window.jsInjectedObj.
        mWebView.addJavascriptInterface(baseJsInterfaceImpl, "jsInjectedObj");

    }


    private void initView() {
        backView = (ImageView) findViewById(R.id.backView);
        mWebView = (WebView) findViewById(R.id.wv_h_common_web);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        closeTv = (TextView) findViewById(R.id.tv_h_common_close);
        proBar = (ProgressBar) findViewById(R.id.pb_h_common_bar);

        // The close text and the back image both end the activity through goBack.
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Every exit path reports RESULT_OK, so the result code says nothing about how the face check
     * went.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Child views are removed before destroy, errors from destroy are swallowed, and the field
        // is nulled so that a second pass skips this block.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }

            mWebView = null;

        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels that load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            proBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView is made visible only once a page has finished loading.
            mWebView.setVisibility(View.VISIBLE);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            return false;
        }
    }

}
