package com.ixnezo.shoushua.activity;

/**
 * A product page of the home grid (extras "name" and "url"), shown like the other web pages with
 * scripts on.
 */
public class BridgeWebViewActivity extends DetailsWebVideoActivity {
}
