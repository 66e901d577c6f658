package com.velvovik.library.data;

/** Sort direction of a search Condition; Condition writes it to JSON in lower case. */
public enum OrderMethod {
    DECS, ASC
}
