// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): one-line file name, shortened in the middle so the
// extension stays visible.
package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class FileNameTextView extends TextView {
    public FileNameTextView(Context context) {
        this(context, null);
    }

    public FileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setFileName(String name) {
        setText(name);
    }
}
