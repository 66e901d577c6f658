// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): sent (Out) or received (In).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
