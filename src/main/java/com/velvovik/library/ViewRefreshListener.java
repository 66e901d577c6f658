package com.velvovik.library;

/** Told when local file data changed, so a list on screen can reload. */
public interface ViewRefreshListener {
    void onRefreshData();
}
