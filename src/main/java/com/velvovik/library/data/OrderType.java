package com.velvovik.library.data;

/** Sort key of a search Condition; Condition writes it to JSON in lower case. */
public enum OrderType {
    LAST_DATELINE, FILENAME, FILESIZE
}
