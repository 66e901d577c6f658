// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the visitor's user info the host passes in.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
