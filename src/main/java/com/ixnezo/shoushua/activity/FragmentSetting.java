/*
 * Hosts a WebView showing a mall page and opens every link tapped inside it in
 * DetailsWebVideoActivity. After the account check in onActivityCreated, init wires the back
 * button, title bar, WebView client and settings, finding views on the host activity rather than
 * on the fragment's own view. The page is loaded only when onHiddenChanged reports the fragment
 * shown, with the user number encrypted by ThreeDES using the key from string resource b. onResume
 * and onPause mark the "Shop" page start and end for MobclickAgent analytics.
 */
package com.ixnezo.shoushua.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.xiumin.shoushua.R;

public class FragmentSetting extends BaseFragment {

    private ProgressDialog progressDialog = null;
    private LinearLayout prent_ll;
    private RelativeLayout details_title_bg;
    private WebView webView;
    private ImageView return_btn, bannerImage, weixin, pengyou, details_web_close;
    private PopupWindow mPopWindow;
    private String url = "";
    private UserData userData;

    public FragmentSetting() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_coffers_layout, container, false);
        return mview;
    }

    @Override
    public View initView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
            // super must still run on this early-exit path, since fragments that skip it fail at
            // runtime.
            super.onActivityCreated(savedInstanceState);
            getActivity().finish();
            return;
        }
        init();

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Appends type=1 and the encrypted user number as saruLruid to the server-mapped mall
            // URL; runs only on a hidden-to-shown change, not on first creation.
            webView.loadUrl(HandBrushHttpEngine.server("https://shop.example/mobile/shoppingByn/mall/index") + "?type=1&saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
        }
    }

    private void init() {
        prent_ll = getActivity().findViewById(R.id.prent_ll);
        if (getActivity() != null) {
            Utils.fullScreen(getActivity(), prent_ll, R.color.color_f);
            NoticeUtils.setStatusTextColor(true, getActivity());
        }

        details_title_bg = getActivity().findViewById(R.id.details_title_bg);
        return_btn = getActivity().findViewById(R.id.return_btn);
        bannerImage = getActivity().findViewById(R.id.a);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back through WebView history only; with no history the button does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        webView = getActivity().findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title bar is hidden on the mall index page and shown on any other; both
                // branches reapply the same full-screen styling.
                if (url.contains("/mobile/shoppingByn/mall/index")) {
                    if (getActivity() != null) {
                        Utils.fullScreen(getActivity(), prent_ll, R.color.color_f);
                        NoticeUtils.setStatusTextColor(true, getActivity());
                    }
                    details_title_bg.setVisibility(View.GONE);
                } else {
                    if (getActivity() != null) {
                        Utils.fullScreen(getActivity(), prent_ll, R.color.color_f);
                        NoticeUtils.setStatusTextColor(true, getActivity());
                    }
                    details_title_bg.setVisibility(View.VISIBLE);
                }

                // Creates a progress dialog only when none is open and disables the WebView until
                // the page finishes.
                if (progressDialog == null) {
                    if (getActivity() != null) {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage("数据加载中，请稍后。。。");
                        progressDialog.show();
                        webView.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the field so the next page start can create a new dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    webView.setEnabled(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", "商城");
                intent.putExtra("type", "1");
                startActivity(intent);
                // Returning true stops the WebView from navigating itself, so each link opens the
                // detail screen titled "商城".
                return true;
            }

        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // File access is off while JavaScript and automatic window opening are on.
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Shop");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("Shop");


    }
}
