// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): message text to plain text (markup and entities removed).
package com.qiyukf.unicorn.util;

import android.text.Html;

public class TextFormatUtils {
    public static String format(String text) {
        return Html.fromHtml(text).toString();
    }
}
