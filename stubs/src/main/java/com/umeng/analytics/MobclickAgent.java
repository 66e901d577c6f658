/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which can't be had here. It keeps the
 * pages that are open in memory and reports nothing anywhere.
 */
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> openPages = new ArrayList<String>();

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static synchronized List<String> getOpenPages() {
        return new ArrayList<String>(openPages);
    }
}
