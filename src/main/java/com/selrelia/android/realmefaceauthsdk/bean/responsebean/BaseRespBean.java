/*
 * Holds the code, message and seq id shared by every face-auth answer. Subclasses add the fields
 * of each call.
 */
package com.selrelia.android.realmefaceauthsdk.bean.responsebean;

/**
 * Fields every face-auth server answer carries.
 */
public class BaseRespBean {
    /**
     * A string, so checks compare it as text.
     */
    private String return_code;
    private String return_message;
    /**
     * The server's id for this exchange.
     */
    private String seq_id;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }
}
