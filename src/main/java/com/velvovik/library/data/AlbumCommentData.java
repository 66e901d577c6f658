/*
 * A mutable holder for a single photo comment: id, sender, text and time. It has no parsing and no
 * checks.
 */
package com.velvovik.library.data;

/** A comment on a shared photo. */
public class AlbumCommentData {
    private String id;
    private String sender;
    private String message;
    /**
     * 0 until set. Nothing here fixes its unit.
     */
    private long dateline;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
}
