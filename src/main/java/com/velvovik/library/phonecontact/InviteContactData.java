package com.velvovik.library.phonecontact;

import java.util.ArrayList;

/** A phone contact that can be invited: display name, emails and phone numbers. */
public class InviteContactData {
    private final String name;
    private final ArrayList<String> emails;
    private final ArrayList<String> phones;

    public InviteContactData(String name, ArrayList<String> emails, ArrayList<String> phones) {
        this.name = name;
        this.emails = emails;
        this.phones = phones;
    }

    public String getName() { return name; }
    public ArrayList<String> getEmails() { return emails; }
    public ArrayList<String> getPhones() { return phones; }
}
