// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): one selectable entry of an entry card.
package com.qiyukf.unicorn.model;

public class EntryItem {
    public int type;
    public long id;
    public long entryId;
    public String label;
    public String name;
    private long typeOneId;
    private long typeTwoId;

    public void setTypeOneId(long id) { this.typeOneId = id; }
    public void setTypeTwoId(long id) { this.typeTwoId = id; }
}
