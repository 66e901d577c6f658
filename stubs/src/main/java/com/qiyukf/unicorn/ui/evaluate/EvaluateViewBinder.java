// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the host's binder for the evaluate menu item.
package com.qiyukf.unicorn.ui.evaluate;

import android.view.View;

public interface EvaluateViewBinder {
    void bind(View view, String value);
}
