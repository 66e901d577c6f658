// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): shows an image URL inside a text view.
package com.qiyukf.unicorn.util;

import android.text.TextUtils;
import android.widget.TextView;

public class ImageLoader {
    public static void load(TextView textView, String url, int maxWidth, String sessionId, long messageId) {
        RichTextHelper.setRichText(textView, "<img src=\"" + TextUtils.htmlEncode(url == null ? "" : url) + "\">",
                maxWidth, sessionId, messageId);
    }
}
