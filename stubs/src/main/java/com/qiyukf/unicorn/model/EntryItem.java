// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): one selectable entry of an entry card.
package com.qiyukf.unicorn.model;

public class EntryItem {
    public int type;
    public long id;
    public long entryId;
    public String label;
    public String name;

    /** The per-type ids only matter to the SDK's entry request, which sends label and entryId here. */
    public void setTypeOneId(long id) { }
    public void setTypeTwoId(long id) { }
}
