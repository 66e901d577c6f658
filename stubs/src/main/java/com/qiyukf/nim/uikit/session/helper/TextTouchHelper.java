// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): touch listener for links in message text.
package com.qiyukf.nim.uikit.session.helper;

import android.view.View;

public class TextTouchHelper {
    public static View.OnTouchListener getOnTouchListener() {
        return RichTextTouchHelper.getInstance();
    }
}
