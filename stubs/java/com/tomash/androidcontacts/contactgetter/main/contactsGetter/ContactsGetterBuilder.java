/*
 * Stand-in written for this app: replaces
 * com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder of the Android
 * contacts getter library, which no registry here serves. buildList() reads the phone rows of
 * ContactsContract through the context's ContentResolver and groups them by contact, in the order
 * the contacts first appear. It reads phone rows only, so every contact it lists has a phone,
 * which is what onlyWithPhones() asks for.
 */
package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsGetterBuilder {

    private final Context context;

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    public ContactsGetterBuilder onlyWithPhones() {
        return this;
    }

    public List<ContactData> buildList() {
        Map<Long, ContactData> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {
                    String number = cursor.getString(numberColumn);
                    if (number == null) {
                        continue;
                    }
                    long contactId = cursor.getLong(idColumn);
                    ContactData contact = contacts.get(contactId);
                    if (contact == null) {
                        contact = new ContactData();
                        contacts.put(contactId, contact);
                    }
                    contact.getPhoneList().add(new PhoneNumber(number));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
