/*
 * Stand-in written for this app: replaces the phone entry of the Android contacts getter library
 * (com.tomash.androidcontacts.contactgetter), which no registry here serves. One phone number of
 * a contact, as the phone's contacts store it.
 */
package com.tomash.androidcontacts.contactgetter.entity;

public class PhoneNumber {

    private final String mainData;

    public PhoneNumber(String mainData) {
        this.mainData = mainData;
    }

    public String getMainData() {
        return mainData;
    }
}
