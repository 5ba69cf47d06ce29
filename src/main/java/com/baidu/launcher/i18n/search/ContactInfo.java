/*
 * Holds one contact's name, phone number, photo bitmap and id for ContactsView's grid.
 */
package com.baidu.launcher.i18n.search;

import android.graphics.Bitmap;

public class ContactInfo {

    String name;
    String phoneNum;
    Bitmap bitmap;
    long contactId;

    ContactInfo(String phone, String name, Bitmap icon, long id) {
        this.phoneNum = phone;
        this.name = name;
        this.bitmap = icon;
        this.contactId = id;
    }

    /**
     * Equality uses contactId alone, so two entries for one contact with different numbers or
     * names compare equal.
     */
    public boolean equals(Object obj) {
        return this.contactId == ((ContactInfo) obj).contactId;
    }

    public String toString() {
        return "ContactInfo [phoneNum=" + this.phoneNum + ", contactId=" + this.contactId + ", name=" + this.name + ", bitmap="
                + this.bitmap + "]";
    }
}
