/*
 * Holds four String values for a tile, each stored and returned unchanged.
 */
package com.ixnezo.shoushua.data;

/**
 * One tile of the home screen.
 */
public class MainPosData {

    private String hpgName;
    /**
     * The two fields with "url" in their names are plain Strings. Nothing here checks that they
     * parse as URLs.
     */
    private String hpgGoodurl;
    /**
     * gdsId is text, so compare IDs with equals, not ==.
     */
    private String gdsId;
    private String hpgPicurl;

    public String getHpgName() {
        return hpgName;
    }

    public void setHpgName(String hpgName) {
        this.hpgName = hpgName;
    }

    public String getHpgGoodurl() {
        return hpgGoodurl;
    }

    public void setHpgGoodurl(String hpgGoodurl) {
        this.hpgGoodurl = hpgGoodurl;
    }

    public String getGdsId() {
        return gdsId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public String getHpgPicurl() {
        return hpgPicurl;
    }

    public void setHpgPicurl(String hpgPicurl) {
        this.hpgPicurl = hpgPicurl;
    }
}
