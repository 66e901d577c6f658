package com.ixnezo.shoushua.data;

import java.util.ArrayList;

/**
 * One group of the bill list.
 */
public class generic {

    private ArrayList<common> c;

    public ArrayList<common> getC() {
        return c;
    }

    public void setC(ArrayList<common> c) {
        this.c = c;
    }
}
