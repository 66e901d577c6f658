/*
 * Shows the HTML passed in the launching intent's "html_val" extra inside a WebView, and gives
 * that page a JavaScript bridge named "jsInjectedObj" through which it starts a police face
 * authentication. The page passes startPoliceFaceAuth a 3DES-encrypted JSON string, which is
 * decrypted with the class key, copied into FaceAuthSettings and handed to RealMeFaceAuthManager.
 * When onCertFinish reports back, the result map is turned into JSON, encrypted with the same key
 * and sent to the page's showFaceAuthResult function through a javascript: URL posted to the
 * WebView. The bridge is registered before the HTML loads, and MyWebViewClient removes it once
 * navigation leaves about:blank.
 */
package com.ixnezo.shoushua.activity.facePay;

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
import com.xiumin.shoushua.R;

import java.util.HashMap;
import java.util.Map;

public class TestWebActivity extends Activity {
    /** WebView */
    private WebView mWebView;

    /**加载H5页面显示的标题*/
    private TextView tvTitle;

    private ImageView backView;

    /**结束加载框*/
    private TextView closeTv;

    /**加载进度条*/
    private ProgressBar proBar;

    private ProgressDialog dialog;

    /**
     * The same key decrypts the page's request in startPoliceFaceAuth and encrypts the reply in
     * onCertFinish, so the page has to use the matching key in both directions.
     */
    private static String SECRET_KEY_3DES = "YOUR_3DES_KEY";

    // 交易接口对象
    private IBaseJsInterfaceImpl baseJsInterfaceImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selrelia_web_activity);
        Bundle extras;
        // Any exception while reading the extras closes the activity before a view or WebView is
        // set up.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        // Holds a whole HTML document, not a URL; it is loaded with loadDataWithBaseURL at the end
        // of onCreate.
        String html_val = extras.getString("html_val");
        // Has to run before the settings below, because mWebView is only looked up inside
        // initView.
        initView();
        // 定义WebView
        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载
        // 设置是否允许执行JavaScript脚本，默认为false。设置为true时，会提醒可能造成XSS漏洞
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // 设置是否支持多窗口。如果设置为true,
        // 主程序要实现onCreateWindow(WebView, boolean, boolean, Message)
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置最小字体大小
        int fontSize = settings.getMinimumFontSize();
        // Raises the floor by 8 over whatever value the settings report; a reported 8 would become
        // 16.
        settings.setMinimumFontSize(fontSize + 8);
        settings.setAllowFileAccess(false); // 禁止访问文件，防止网页通过file域访问本地资源文件
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // 处理进度提示
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a report of 100 hides the bar; any other value, such as 40, shows it and
                // sets its progress to that number.
                if (newProgress == 100) {
                    proBar.setVisibility(View.GONE);
                } else {
                    proBar.setVisibility(View.VISIBLE);
                    proBar.setProgress(newProgress);
                }
            }

            /**
             * 显示页面标题，超过10个字时截断
             */
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText("");
                } else {
                    // A title of up to 10 characters is shown whole, while a 15-character title
                    // shows only its first 10 characters.
                    if (title.length() < 11) {
                        tvTitle.setText(title);
                    } else {
                        tvTitle.setText(title.substring(0, 10));
                    }
                }
                super.onReceivedTitle(view, title);
            }

        });

        /**========================JS调用合单中实名认证====================================*/
        // js交易
        baseJsInterfaceImpl = new IBaseJsInterfaceImpl(mWebView) {

            // Called from onCertFinish with the encrypted result; it builds a javascript: URL that
            // calls the page's global showFaceAuthResult with the string as a single-quoted
            // argument.
            public void showFaceAuthResult(final String jsonStrCallback) {
                // 回传处理结果 (the bridge runs on the WebView's JavaBridge thread; the WebView takes calls on its own)
                mWebView.post(new Runnable() {
                    public void run() {
                        mWebView.loadUrl("javascript:" + "showFaceAuthResult('" + jsonStrCallback + "')");
                    }
                });
            }

            @JavascriptInterface
            public void startPoliceFaceAuth(String encodeJsonStr) {
                // parseObject returns a fastjson JSONObject, which is a Map, so the values are
                // read by key and cast to String.
                String jsonStr = SecurityUtils.DESDecrypt(encodeJsonStr,SECRET_KEY_3DES);
                Map<String, Object> map = JSONObject.parseObject(jsonStr);
                FaceAuthSettings settings = new FaceAuthSettings();
                // 订单号
                settings.setOrderId((String) map.get("orderId"));
                // 姓名
                settings.setUserName((String) map.get("name"));
                // 身份证号
                settings.setUserIdNum((String) map.get("idNum"));

                // set AppKey
                String _appKey = (String) map.get("REALME_APPKEY");
                // AppKey, AppToken, actionNum and merUrl are optional; a missing or empty key
                // leaves that FaceAuthSettings value unset.
                if (!TextUtils.isEmpty(_appKey)) {
                    settings.setAppKey(_appKey);
                }
                // set AppToken
                String _appToken = (String) map.get("REALME_APPTOKEN");
                if (!TextUtils.isEmpty(_appToken)) {
                    settings.setAppToken(_appToken);
                }
                // need Anti Hack
                String s = (String) map.get("needAntiHack");
                // set ActionNum
                String _actionNum = (String) map.get("actionNum");
                if (!TextUtils.isEmpty(_actionNum)) {
                    // actionNum arrives as text, so "3" becomes 3, and non-numeric text throws
                    // NumberFormatException before authentication starts.
                    settings.setActionNum(Integer.valueOf(_actionNum));
                }
                // set MerUrl
                String _merUrl = (String) map.get("merUrl");
                if (!TextUtils.isEmpty(_merUrl)) {
                    settings.setMerUrl(_merUrl);
                }
                // Debug mode stays on unless isDebug is present; Boolean.valueOf gives true only
                // for "true" in any letter case, so "TRUE" keeps it on and "yes" turns it off.
                boolean _isDebug = true;
                // 是否调试模式
                String _isDebug_str = (String) map.get("isDebug");
                if (!TextUtils.isEmpty(_isDebug_str)) {
                    _isDebug = Boolean.valueOf(_isDebug_str).booleanValue();
                }
                // 开始人脸认证
                RealMeFaceAuthManager.startSilentPoliceFaceAuth(TestWebActivity.this,
                        _isDebug, settings, new FaceAuthCallback() {
                            @Override
                            public void onCertFinish(FaceAuthResult resultBean) {
                                // A failure reply carries only isSucceess, orderId and
                                // returnMessage, while a success reply adds realmeSeqId,
                                // authStatus, an empty returnCode and mpSsim.
                                Map<String, String> callbackData = new HashMap<String, String>();
                                if (!resultBean.isSuccess()) {
                                    callbackData.put("isSucceess", "false");
                                    callbackData.put("orderId", resultBean.getVerifyOrderId());
                                    callbackData.put("returnMessage", resultBean.getMessage());
                                } else {
                                    callbackData.put("isSucceess", "true");
                                    callbackData.put("orderId", resultBean.getVerifyOrderId());
                                    callbackData.put("realmeSeqId", resultBean.getRealmeSeqId());
                                    callbackData.put("authStatus", resultBean.getAuthStatus());
                                    callbackData.put("returnCode", "");// 无用
                                    callbackData.put("returnMessage",resultBean.getMessage());
                                    // Falls back to an empty string, so a success reply always
                                    // contains mpSsim even when there is no verify score.
                                    String mpSsim = "";
                                    if (!TextUtils.isEmpty(resultBean
                                            .getVerifyScore())) {
                                        mpSsim = resultBean.getVerifyScore();
                                    }
                                    callbackData.put("mpSsim", mpSsim);
                                }
                                // 提供JSON
                                String jsonString = JSON.toJSONString(callbackData);
                                //加密返回渠道商测试。
                                String encodeJsonString = SecurityUtils.DESEncrypt(jsonString,SECRET_KEY_3DES);
                                // Sends the reply back through the bridge method above, which
                                // posts the JavaScript call onto the WebView.
                                baseJsInterfaceImpl
                                        .showFaceAuthResult(encodeJsonString);
                            }
                        });
            }

        };
        // The name "jsInjectedObj" must match the one removed in
        // MyWebViewClient.shouldOverrideUrlLoading.
        mWebView.addJavascriptInterface(baseJsInterfaceImpl, "jsInjectedObj");
        // Loaded after the bridge is added, so that the page's script finds it.
        // WebView加载web资源
        try {
            // A null base URL makes the WebView treat the page as about:blank, which is the one
            // prefix that keeps the bridge attached during navigation. A load exception is only
            // printed, and the activity stays open.
            mWebView.loadDataWithBaseURL(null, html_val, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**初始化View控件**/
    private void initView() {
        backView = (ImageView) findViewById(R.id.backView);
        mWebView = (WebView)findViewById(R.id.wv_h_common_web);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        closeTv = (TextView)findViewById(R.id.tv_h_common_close);
        proBar = (ProgressBar)findViewById(R.id.pb_h_common_bar);

        // The close text and the back icon both go through goBack, as does the back key.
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

    private void goBack() {

        // RESULT_OK is returned whatever the authentication outcome, because that outcome reaches
        // the page and not the calling activity.
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * The back key does not step back through the WebView history; it closes the activity.
     */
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
        // Child views are removed before destroy, a Throwable from destroy is swallowed so
        // teardown finishes, and the field is nulled so the destroyed view is not used again.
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
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation to a null URL or to one not starting with about:blank removes the
            // bridge, so only the page loaded from html_val can call it. Returning false lets the
            // WebView load the URL itself.
            if (url == null || !url.startsWith("about:blank")) {
                view.removeJavascriptInterface("jsInjectedObj");
            }
            return false;
        }

        /**
         * 当接收到https错误时，会回调此函数，在其中可以做错误处理
         * 网页https 网页证书有效期错误
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时拒绝加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown when each page starts and hidden again in onPageFinished or
            // onReceivedError.
            proBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView is made visible only once a page finishes loading.
            mWebView.setVisibility(View.VISIBLE);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the bar on a load error, so it does not stay on screen.
            proBar.setVisibility(View.GONE);
        }
    }
}
