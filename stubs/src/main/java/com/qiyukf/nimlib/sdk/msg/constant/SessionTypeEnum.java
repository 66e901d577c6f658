// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): session types.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    Ysf
}
