/*
 * A plain mutable holder pairing one contact name with a list of that contact's phone numbers. It
 * does no parsing or checks.
 */
package com.velvovik.library;

import java.util.ArrayList;

/** One contact name with its phone numbers. */
public class ContactPhoneNum {
    private String contactName;
    /**
     * The setter stores the list it is given, so callers share one list object with this holder.
     * It is null until set.
     */
    private ArrayList<String> phoneNumList;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public ArrayList<String> getPhoneNumList() {
        return phoneNumList;
    }

    public void setPhoneNumList(ArrayList<String> phoneNumList) {
        this.phoneNumList = phoneNumList;
    }
}
