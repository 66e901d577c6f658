// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): adds one card cell (image or text) to a row.
package com.qiyukf.unicorn.ui.card;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtil;
import com.qiyukf.nim.uikit.ImageLoader;
import com.qiyukf.unicorn.protocol.attach.bot.template.CardTemplate.CardContentItem;

public class CardContentBinder {
    public static void bindContent(CardContentItem item, LinearLayout layout, int maxLines, boolean bold) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (item == null) {
            return;
        }
        if ("image".equals(item.getType())) {
            ImageView image = new ImageView(layout.getContext());
            params.height = ScreenUtil.dip2px(60);
            ImageLoader.loadImage(item.getValue(), image, 0, params.height);
            layout.addView(image, params);
        } else {
            TextView text = new TextView(layout.getContext());
            text.setText(item.getValue());
            if (maxLines > 0) {
                text.setMaxLines(maxLines);
            }
            text.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
            layout.addView(text, params);
        }
    }
}
