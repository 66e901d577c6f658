// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): shows HTML message text; <img> sources that are local
// files or resources are drawn at most maxImageWidth wide, others as a grey box.
package com.qiyukf.unicorn.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;

public class RichTextHelper {
    public static void setRichText(final TextView textView, String html, final int maxImageWidth,
                                   String sessionId, long messageId) {
        if (html == null) {
            textView.setText(null);
            return;
        }
        textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable d = load(textView, source);
                int w = d == null ? maxImageWidth : Math.min(maxImageWidth, d.getIntrinsicWidth());
                int h = d == null ? maxImageWidth / 2 : d.getIntrinsicHeight() * w / Math.max(1, d.getIntrinsicWidth());
                if (d == null) {
                    d = new ColorDrawable(Color.LTGRAY);
                }
                d.setBounds(0, 0, w, h);
                return d;
            }
        }, null));
    }

    private static Drawable load(TextView view, String source) {
        try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(source))) {
            return Drawable.createFromStream(in, source);
        } catch (Exception e) {
            return null;
        }
    }
}
