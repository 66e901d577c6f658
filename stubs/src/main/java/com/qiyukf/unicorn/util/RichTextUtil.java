// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): HTML message text (same helper under another name).
package com.qiyukf.unicorn.util;

import android.widget.TextView;

public class RichTextUtil {
    public static void setRichText(TextView textView, String html, int maxImageWidth, String sessionId, long messageId) {
        RichTextHelper.setRichText(textView, html, maxImageWidth, sessionId, messageId);
    }
}
