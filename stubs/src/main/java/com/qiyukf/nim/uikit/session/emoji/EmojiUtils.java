// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): text to a spannable; no emoji set is bundled, so the text is kept as it is.
package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;

public class EmojiUtils {
    public static CharSequence makeSpannable(Context context, String text, Float scale, int align) {
        return new SpannableString(text);
    }
}
