/*
 * A mutable holder for one handover record: record id, the sending and receiving members (id and
 * name), a count field, a time, and the list of files passed. It has no parsing, so a caller fills
 * every field through the setters.
 */
package com.velvovik.library.data;

import java.util.ArrayList;
import java.util.HashMap;

/** One record of photos passed from one member to another. */
public class AlbumHistoryData {
    private int recordId;
    private int fromId;
    private String fromName;
    private int toId;
    private String toName;
    /**
     * Stored and returned as is, with no check on its range.
     */
    private int fount;
    /**
     * Kept as an int here, while the other data classes keep dateline as a long.
     */
    private int dateline;
    /**
     * Each file is an untyped map, so its keys are set by whoever fills the list. The list is
     * stored by reference.
     */
    private ArrayList<HashMap> files;

    public int getRecordId() { return recordId; }
    public void setRecordId(int recordId) { this.recordId = recordId; }
    public int getFromId() { return fromId; }
    public void setFromId(int fromId) { this.fromId = fromId; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public int getToId() { return toId; }
    public void setToId(int toId) { this.toId = toId; }
    public String getToName() { return toName; }
    public void setToName(String toName) { this.toName = toName; }
    public int getFount() { return fount; }
    public void setFount(int fount) { this.fount = fount; }
    public int getDateline() { return dateline; }
    public void setDateline(int dateline) { this.dateline = dateline; }
    public ArrayList<HashMap> getFiles() { return files; }
    public void setFiles(ArrayList<HashMap> files) { this.files = files; }
}
