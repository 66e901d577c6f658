/*
 * A mutable holder for a shared photo: who sent it to whom, the file's hash and ids, the sender's
 * avatar, a time, a cipher type and a comment count. It has no parsing and no checks, so string
 * fields stay null and numbers stay 0 until their setter runs.
 */
package com.velvovik.library.data;

/** A photo shown to friends, as kept in album_show.db. */
public class AlbumShowData {
    private String sender;
    private String receiver;
    private String refer;
    private String filehash;
    private String searchId;
    private String avatar;
    private String uuidHash;
    private long dateline;
    /**
     * Stored as given; no value is checked here.
     */
    private int cipherType;
    /**
     * A plain stored number, set by the caller. Nothing in this class counts comments.
     */
    private int commentCount;

    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getRefer() { return refer; }
    public void setRefer(String refer) { this.refer = refer; }
    public String getFilehash() { return filehash; }
    public void setFilehash(String filehash) { this.filehash = filehash; }
    public String getSearchId() { return searchId; }
    public void setSearchId(String searchId) { this.searchId = searchId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getUuidHash() { return uuidHash; }
    public void setUuidHash(String uuidHash) { this.uuidHash = uuidHash; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
    public int getCipherType() { return cipherType; }
    public void setCipherType(int cipherType) { this.cipherType = cipherType; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
}
