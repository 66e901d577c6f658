package com.ixnezo.shoushua.views;

/** Told by PaintView when a stroke starts (true) and ends (false). */
public interface CallBackGes {
    void isFouces(boolean isFouces);
}
