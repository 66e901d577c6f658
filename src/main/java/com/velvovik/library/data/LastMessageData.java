package com.velvovik.library.data;

/** Time and text of an org's last chat message. */
public class LastMessageData {
    private final long dateline;
    private final String message;

    public LastMessageData(long dateline, String message) {
        this.dateline = dateline;
        this.message = message;
    }

    public long getDateline() { return dateline; }
    public String getMessage() { return message; }
}
