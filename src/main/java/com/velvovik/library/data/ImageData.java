package com.velvovik.library.data;

/** A media file found on the device: path, modification date text, size, and date added (ms). */
public class ImageData {
    private final String path;
    private final String filedate;
    private final long filesize;
    private final long dateline;

    public ImageData(String path, String filedate, long filesize, long dateline) {
        this.path = path;
        this.filedate = filedate;
        this.filesize = filesize;
        this.dateline = dateline;
    }

    public String getPath() { return path; }
    public String getFiledate() { return filedate; }
    public long getFilesize() { return filesize; }
    public long getDateline() { return dateline; }
}
