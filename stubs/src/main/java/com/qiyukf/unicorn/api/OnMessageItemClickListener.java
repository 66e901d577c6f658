// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the host's handler for links tapped in messages.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
