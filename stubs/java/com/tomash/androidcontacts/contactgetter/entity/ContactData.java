/*
 * Stand-in written for this app: replaces com.tomash.androidcontacts.contactgetter.entity.ContactData
 * of the Android contacts getter library, which no registry here serves. One contact of the phone
 * with its phone numbers.
 */
package com.tomash.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

public class ContactData {

    private final List<PhoneNumber> phoneList = new ArrayList<>();

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }
}
