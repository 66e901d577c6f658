// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): message status.
package com.qiyukf.unicorn.api.msg;

public enum MsgStatusEnum {
    sending, success, fail
}
