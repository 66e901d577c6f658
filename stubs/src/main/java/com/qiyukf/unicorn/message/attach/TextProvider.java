// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): an attachment that has a text form.
package com.qiyukf.unicorn.message.attach;

import android.content.Context;

public interface TextProvider {
    String getText(Context context);
}
