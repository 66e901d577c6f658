// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): touch listener that clicks the link span under the finger.
package com.qiyukf.nim.uikit.session.helper;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class RichTextTouchHelper implements View.OnTouchListener {
    private static final RichTextTouchHelper INSTANCE = new RichTextTouchHelper();

    public static RichTextTouchHelper getInstance() {
        return INSTANCE;
    }

    /** The message id only matters to the SDK's link tracking, which this stand-in lacks. */
    public void setMessageId(long messageId) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }
        TextView tv = (TextView) v;
        Layout layout = tv.getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            spans[0].onClick(tv);
        }
        return true;
    }
}
