/*
 * Shows one server page in a WebView. onCreate reads the extras, sets up the header and the
 * WebView, and loads the page. After that the back key walks the page's own history before
 * leaving, while the header's return button always leaves at once.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnezo.shoushua.utils.NoticeUtils;
import com.velvovik.library.BaseActionBarActivity;
import com.xiumin.shoushua.R;

/**
 * A web page of the server (promotions, upgrades, the shop, customer details, online service...):
 * extras "url" (the page), "name" (the title) and "type" (what kind of page it is).
 */
public class DetailsWebVideoActivity extends BaseActionBarActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web_video);
        LinearLayout prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        ((TextView) findViewById(R.id.details_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.return_btn).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.details_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets an HTTPS page still load some plain-HTTP content, following WebView's compatibility
        // rules.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Without a WebViewClient, following a link would hand the address to another app; this
        // one keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing "url" extra leaves the WebView empty, while the title still shows.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_btn) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the page has no history left does the key reach the activity, which then
        // closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
