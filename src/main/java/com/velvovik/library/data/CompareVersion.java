package com.velvovik.library.data;

/** A folder's compare position: the version and dateline the last compare reached. */
public class CompareVersion {
    private final String fullPath;
    private final int version;
    private final long dateline;

    public CompareVersion(String fullPath, int version, long dateline) {
        this.fullPath = fullPath;
        this.version = version;
        this.dateline = dateline;
    }

    public String getFullPath() { return fullPath; }
    public int getVersion() { return version; }
    public long getDateline() { return dateline; }
}
