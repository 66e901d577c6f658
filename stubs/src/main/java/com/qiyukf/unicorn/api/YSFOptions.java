// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the options the host passes to Unicorn.init.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

public class YSFOptions {
    public UICustomization uiCustomization;
    public TitleBarConfig titleBarConfig;
    public OnMessageItemClickListener onMessageItemClickListener;
    /** 0: entries only in the card; 1: also in a centred dialog; other positive: a bottom dialog. */
    public int categoryDialogStyle;
}
